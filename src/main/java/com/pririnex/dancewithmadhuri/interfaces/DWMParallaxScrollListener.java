/*
 * Scroll callback that adds a scrollOffset to the usual AbsListView scroll arguments, plus a
 * height adjustment hook.
 */
package com.pririnex.dancewithmadhuri.interfaces;

import android.widget.AbsListView;

public interface DWMParallaxScrollListener {

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int scrollOffset);

    public void adjustScroll(int scrollHeight);
}
