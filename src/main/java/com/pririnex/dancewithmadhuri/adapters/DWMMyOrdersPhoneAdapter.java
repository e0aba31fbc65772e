/*
 * Shows subscription plans in an ExpandableListView. Each group is a DWMSubPlanHolder drawn by a
 * DWMSubPlanHeaderView, and its children are the plan's feature values found in a map keyed by
 * that holder. A child row shows its value as a cross, a green tick, an "unlimited" label or plain
 * text, depending on the value string. Payment taps from the header views reach this adapter,
 * which passes them to the IDWMPaymentListener from setPaymentListener or drops them if none is
 * set. Either data reference may be null, and the count methods then report empty.
 */
package com.pririnex.dancewithmadhuri.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.holders.DWMCoursePayHolder;
import com.pririnex.dancewithmadhuri.holders.DWMSubPlanHolder;
import com.pririnex.dancewithmadhuri.holders.DWMSubPlanValueHolder;
import com.pririnex.dancewithmadhuri.interfaces.IDWMPaymentListener;
import com.pririnex.dancewithmadhuri.views.DWMSubPlanHeaderView;

import java.util.HashMap;
import java.util.List;

public class DWMMyOrdersPhoneAdapter extends BaseExpandableListAdapter implements IDWMPaymentListener {
    private Context mContext;
    private List<DWMSubPlanHolder> mListGroupData;
    /**
     * Each group holder in mListGroupData needs a matching key here for its children to be found.
     */
    private HashMap<DWMSubPlanHolder, List<DWMSubPlanValueHolder>> mListChildData;
    IDWMPaymentListener mListener;


    /**
     * DWMMyOrdersPhoneAdapter
     *
     * @param context
     * @param listGroupData
     * @param listChildData
     */
    public DWMMyOrdersPhoneAdapter(Context context, List<DWMSubPlanHolder> listGroupData, HashMap<DWMSubPlanHolder, List<DWMSubPlanValueHolder>> listChildData) {
        this.mContext = context;
        this.mListGroupData = listGroupData;
        this.mListChildData = listChildData;
    }

    /**
     * Only swaps the references; the caller triggers the refresh.
     */
    public void setDataSource(List<DWMSubPlanHolder> listGroupData, HashMap<DWMSubPlanHolder, List<DWMSubPlanValueHolder>> listChildData) {
        this.mListGroupData = listGroupData;
        this.mListChildData = listChildData;
    }

    public void setPaymentListener(IDWMPaymentListener listener) {
        mListener = listener;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // The group holder at groupPosition is the map key, and childPosition indexes that
        // holder's value list.
        return this.mListChildData.get(this.mListGroupData.get(groupPosition))
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final DWMSubPlanValueHolder childText = (DWMSubPlanValueHolder) getChild(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.listitem_order_child, null);
        }

        TextView txtName = (TextView) convertView.findViewById(R.id.txt_name);
        txtName.setText(childText.getType());

        TextView txtValue = (TextView) convertView.findViewById(R.id.txt_value);
        ImageView imgValue = (ImageView) convertView.findViewById(R.id.img_value);

        // Value mapping: "0" or "false" shows the x image, "true" the green tick, "-1" the
        // unlimited string, and anything else the raw text, e.g. "5" shows "5". Every branch sets
        // the visibility of both views, because a recycled row may have been drawn by a different
        // branch; getValue() has to be non-null here.
        if (childText.getValue().equals("0") || childText.getValue().equals("false")) {
            imgValue.setVisibility(View.VISIBLE);
            imgValue.setImageResource(R.drawable.x);
            txtValue.setVisibility(View.GONE);
        } else if (childText.getValue().equals("true")) {
            txtValue.setVisibility(View.GONE);
            imgValue.setVisibility(View.VISIBLE);
            imgValue.setImageResource(R.drawable.tick_green);
        } else if (childText.getValue().equals("-1")) {
            imgValue.setVisibility(View.GONE);
            txtValue.setVisibility(View.VISIBLE);
            txtValue.setText(mContext.getString(R.string.unlimited));
        } else {
            imgValue.setVisibility(View.GONE);
            // Resource id 0 removes any background from the text view before the raw value is
            // shown.
            txtValue.setBackgroundResource(0);
            txtValue.setVisibility(View.VISIBLE);
            txtValue.setText(childText.getValue());
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if ((this.mListChildData == null) || (this.mListGroupData == null)) {
            return 0;
        } else {
            return this.mListChildData.get(this.mListGroupData.get(groupPosition))
                    .size();
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.mListGroupData.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        if (this.mListGroupData == null) {
            return 0;
        }

        return this.mListGroupData.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        DWMSubPlanHolder group = (DWMSubPlanHolder) getGroup(groupPosition);
        if (convertView == null) {

            LayoutInflater infalInflater = (LayoutInflater) this.mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.listitem_order_group, null);
        }

        DWMSubPlanHeaderView header = (DWMSubPlanHeaderView) convertView.findViewById(R.id.sub_plan_view);
        // A recycled header is pointed back at this adapter and rebound on each call, so its
        // listener, data and selection state follow the row's current group.
        header.setPaymentListener(this);
        header.setDataHolder(group);
        // Selected and disabled flags come straight from the plan holder.
        header.setSelected(group.isSelected(), group.isDisabled());

        return convertView;
    }

    @Override
    public void onPaymentClicked(DWMCoursePayHolder coursePayHolder) {
        // The null check means header taps before setPaymentListener are ignored.
        if (mListener != null) {
            mListener.onPaymentClicked(coursePayHolder);
        }
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they are declared unstable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        // All children are selectable, so the list still reports child taps.
        return true;
    }
}
