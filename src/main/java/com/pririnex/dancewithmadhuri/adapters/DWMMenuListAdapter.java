/*
 * Feeds an ExpandableListView with string group headers and, under each header, a list of
 * dance-style entries looked up in a map keyed by that header's text. Group and child rows are
 * inflated once and then recycled, with the header text or the entry's dance-style name written
 * into a single TextView. Data comes from the constructor or from setDataSource later. Either
 * reference may be null, and the count methods then report zero groups and zero children.
 */
package com.pririnex.dancewithmadhuri.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.holders.DWMDanceStyleHolder;

import java.util.HashMap;
import java.util.List;

/**
 * Custom Adapter for Menus
 */
public class DWMMenuListAdapter extends BaseExpandableListAdapter {

    private Context mContext = null;
    /**
     * Children are found by header string, so each header in mListDataHeader needs a matching key
     * here.
     */
    private HashMap<String, List<DWMDanceStyleHolder>> mListDataChild = null;
    private List<String> mListDataHeader = null;

    /**
     * DWMMenuListAdapter
     *
     * @param context
     * @param listDataHeader
     * @param listChildData
     */
    public DWMMenuListAdapter(Context context, List<String> listDataHeader, HashMap<String, List<DWMDanceStyleHolder>> listChildData) {
        this.mContext = context;
        this.mListDataHeader = listDataHeader;
        this.mListDataChild = listChildData;
    }

    /**
     * Only swaps the references; the list redraws once the caller calls notifyDataSetChanged or
     * sets the adapter again.
     */
    public void setDataSource(List<String> listDataHeader, HashMap<String, List<DWMDanceStyleHolder>> listChildData) {
        this.mListDataHeader = listDataHeader;
        this.mListDataChild = listChildData;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Two-step lookup: the header at groupPosition is the map key, and childPosition indexes
        // that header's list, e.g. group 1 with header "X" returns item childPosition of the list
        // mapped to "X".
        return this.mListDataChild.get(this.mListDataHeader.get(groupPosition))
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final DWMDanceStyleHolder childText = (DWMDanceStyleHolder) getChild(groupPosition, childPosition);

        // A non-null convertView is reused as it is and only its text is rewritten, so the child
        // layout must keep textview_child.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.listitem_menuchild, null);
        }
        TextView txtListChild = (TextView) convertView
                .findViewById(R.id.textview_child);
        txtListChild.setText(childText.getDanceStyle());

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null list means no data has been set yet, so every group reports zero children without
        // touching the map.
        if ((this.mListDataChild == null) || (this.mListDataHeader == null)) {
            return 0;
        } else {
            return this.mListDataChild.get(this.mListDataHeader.get(groupPosition))
                    .size();
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        // The group object is the header string itself, which getGroupView casts back to String.
        return this.mListDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        if (this.mListDataHeader == null) {
            return 0;
        }

        return this.mListDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.listitem_menugroup, null);
        }

        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.textview_list_header);
        lblListHeader.setText(headerTitle);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions that shift when the data changes, so they are declared unstable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        // Every child is selectable, so the list delivers child taps to its OnChildClickListener.
        return true;
    }
}
