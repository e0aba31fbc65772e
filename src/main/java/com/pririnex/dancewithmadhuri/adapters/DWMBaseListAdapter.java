package com.pririnex.dancewithmadhuri.adapters;

import android.widget.BaseAdapter;

/**
 * Base of the card list adapters shown in a DWMListView. The list size is handed in through
 * setParams (DWMListIndicator) or set by the subclass.
 */
public abstract class DWMBaseListAdapter extends BaseAdapter {

	protected int mListWidth;
	protected int mListHeight;

	public void setParams(int width, int height) {
		mListWidth = width;
		mListHeight = height;
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an id names a different item once the list changes.
		return position;
	}
}
