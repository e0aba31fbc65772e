/*
 * Shows three pages in a ViewPager, each an ExpandableListView backed by its own
 * DWMMenuListAdapter, header list and child map. setDataSource stores the three data pairs in
 * arrays indexed by page; instantiateItem reads them when a page is built, and because
 * getItemPosition returns POSITION_NONE, notifyDataSetChanged rebuilds the pages with the current
 * data. One adapter instance listens to every page's list: setPrimaryItem records the visible page
 * in mCurrentPage, and the expand, group-click and child-click handlers resolve positions through
 * that page's list adapter. Selections are passed on to the listener given by setListener.
 */
package com.pririnex.dancewithmadhuri.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ExpandableListView.OnGroupExpandListener;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.holders.DWMDanceStyleHolder;
import com.pririnex.dancewithmadhuri.utils.DWMConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DWMMenuPagerAdapter extends PagerAdapter implements OnGroupExpandListener, OnChildClickListener, OnGroupClickListener {


    /**
     * setDataSource fills exactly slots 0 to 2, so changing this count also means changing that
     * method's parameters.
     */
    private static final int NO_OF_PAGES = 3;
    private Context mContext = null;

    /**
     * Per-page state: each of these arrays is indexed by page position, 0 to NO_OF_PAGES - 1.
     */
    DWMMenuListAdapter[] mListAdapter = null;
    ExpandableListView[] mExpListView = null;
    List<String>[] mListGroup = null;
    HashMap<String, List<DWMDanceStyleHolder>> mListChild[] = null;
    /**
     * Page that ViewPager last made primary; the list callbacks need it because a single listener
     * serves all three pages.
     */
    int mCurrentPage = 0;
    /**
     * Receives the group name together with the tapped child entry, or with null for group-only
     * menu entries.
     */
    IOnDanceStyleSelected mListener = null;

    public interface IOnDanceStyleSelected {
        public void onDanceStyleSelected(String danceStyleName, DWMDanceStyleHolder selectedDSPackageHolder);
    }

    /**
     * Initiate DWMMenuPagerAdapter
     *
     * @param context
     */
    public DWMMenuPagerAdapter(Context context) {
        this.mContext = context;
        mListAdapter = new DWMMenuListAdapter[NO_OF_PAGES];
        mExpListView = new ExpandableListView[NO_OF_PAGES];
        // Java cannot create arrays of parameterized types, so raw ArrayList and HashMap arrays
        // are created and assigned to the typed fields.
        mListGroup = new ArrayList[NO_OF_PAGES];
        mListChild = new HashMap[NO_OF_PAGES];
    }

    /**
     * Only stores references; pages that are already built keep their old list adapters until
     * notifyDataSetChanged makes ViewPager rebuild them.
     */
    public void setDataSource(List<String> listGroup1, HashMap<String, List<DWMDanceStyleHolder>> listChild1, List<String> listGroup2, HashMap<String, List<DWMDanceStyleHolder>> listChild2, List<String> listGroup3, HashMap<String, List<DWMDanceStyleHolder>> listChild3) {
        mListGroup[0] = listGroup1;
        mListGroup[1] = listGroup2;
        mListGroup[2] = listGroup3;

        this.mListChild[0] = listChild1;
        this.mListChild[1] = listChild2;
        this.mListChild[2] = listChild3;
    }

    public void setListener(IOnDanceStyleSelected listener) {
        mListener = listener;
    }

    private void setDataIfNull(HashMap<String, List<DWMDanceStyleHolder>> data1, HashMap<String, List<DWMDanceStyleHolder>> data2) {
    }

    private void setDataIfNull(List<String> data1, List<String> data2) {
    }

    @Override
    public int getCount() {
        return NO_OF_PAGES;
    }

    @Override
    public boolean isViewFromObject(View v, Object obj) {
        // Each page object is the root view returned by instantiateItem, so an identity check is
        // enough.
        return v == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int pos) {
        LayoutInflater inflater = (LayoutInflater) container.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Not attached here because the view is added to the ViewPager explicitly below.
        View v = inflater.inflate(R.layout.listitem_menulist, container, false);

        mExpListView[pos] = null;
        mExpListView[pos] = (ExpandableListView) v.findViewById(R.id.lvExp);
        mExpListView[pos].setOnGroupExpandListener(this);
        // A fresh list adapter is made for each build and then given this slot's data, so the page
        // shows whatever setDataSource last stored.
        mListAdapter[pos] = new DWMMenuListAdapter(mContext, null, null);
        mListAdapter[pos].setDataSource(mListGroup[pos], mListChild[pos]);
        mExpListView[pos].setAdapter(mListAdapter[pos]);
        mExpListView[pos].setOnChildClickListener(this);
        mExpListView[pos].setOnGroupClickListener(this);

        ((ViewPager) container).addView(v, 0);

        // The returned view is the key that ViewPager later passes to isViewFromObject and
        // destroyItem.
        return v;
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages take their lists when built, so data that arrives later rebuilds them.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // ViewPager calls this as the visible page changes, keeping mCurrentPage in step with
        // swipes; the handlers below rely on it to pick the right list.
        mCurrentPage = position;
        mExpListView[position].setOnGroupExpandListener(this);
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // Accordion behaviour: expanding one group collapses every other group in the current
        // page's list, e.g. with 4 groups and group 2 expanded, groups 0, 1 and 3 are collapsed.
        if (mListAdapter != null) {
            if (mListAdapter[mCurrentPage] == null)
                return;

            int groupCount = mListAdapter[mCurrentPage].getGroupCount();
            for (int i = 0; i < groupCount; i++) {
                if (i != groupPosition) {
                    mExpListView[mCurrentPage].collapseGroup(i);
                }
            }
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Reports the group header and the DWMDanceStyleHolder tapped under it. Returning false
        // leaves the click unconsumed.
        mListener.onDanceStyleSelected((String) mListAdapter[mCurrentPage].getGroup(groupPosition), (DWMDanceStyleHolder) mListAdapter[mCurrentPage].getChild(groupPosition, childPosition));
        return false;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

        String groupName = mListAdapter[mCurrentPage].getGroup(groupPosition).toString();
        // A group matching one of these menu-type constants acts as a direct menu entry: the
        // listener gets its name with a null holder, and returning true consumes the click so the
        // group does not expand. Any other group returns false, expands normally and triggers
        // onGroupExpand.
        if (groupName.equals(DWMConstants.MENU_TYPE_GURUS)
                || groupName.equals(DWMConstants.MENU_TYPE_JOBS)
                || groupName.equals(DWMConstants.MENU_TYPE_ARTISTS)
                || groupName.equals(DWMConstants.MENU_TYPE_INSTITUTES)
                || groupName.equals(DWMConstants.MENU_TYPE_MADZ_MINUTES)
                || groupName.equals(DWMConstants.MENU_TYPE_LEADERBOARD)
                || groupName.equals(DWMConstants.MENU_TYPE_EVENTS)
                || groupName.equals(DWMConstants.MENU_TYPE_CONTESTS)) {
            mListener.onDanceStyleSelected(groupName, null);
            return true;
        }
        return false;
    }
}
