/*
 * Backs a dance-style list that runs in one of two modes chosen at construction. In
 * multi-selection mode each row is one style from the flattened style lists of all menu entries,
 * and picked styles are collected in a list. In single mode each row is a menu category and one
 * checked position is tracked. Both modes keep a running count of picks in the "danceStyleCount"
 * shared preference, which is read and written on every click and caps new picks at 3.
 */
package com.pririnex.dancewithmadhuri.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.holders.DWMDanceStyleHolder;
import com.pririnex.dancewithmadhuri.holders.DWMMenuHolder;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;
import com.pririnex.dancewithmadhuri.utils.SharedPrefUtils;

import java.util.ArrayList;
import java.util.List;

public class DWMDanceStyleAdapter extends BaseAdapter {
    LayoutInflater mInflater = null;
    List<DWMMenuHolder> mHolder = null;
    /**
     * Index of the checked row in single mode; -1 means none is checked yet, which lets getView
     * fall back to the preselected category.
     */
    private int mCheckedItemPosition = -1;
    boolean mbMultipleSelection = false;
    List<DWMDanceStyleHolder> mSelectedDanceStyle = null;
    /**
     * Every style of every menu entry, in menu order; rows in multi-selection mode index into this
     * list.
     */
    List<DWMDanceStyleHolder> mDanceList = null;
    View preselectedView = null;
    DWMMenuHolder mDanceStyleSlected = null;
    /**
     * Mirrors the "danceStyleCount" preference; click handlers reread the stored value, so the
     * preference is the authoritative count.
     */
    int dancestylecount= 0;


    public DWMDanceStyleAdapter(Context context, List<DWMMenuHolder> menuList, boolean bMultipleselection, String selectedDanceStyles, DWMMenuHolder selectedDanceStyle) {
        this.mHolder = menuList;
        mInflater = LayoutInflater.from(context);
        mbMultipleSelection = bMultipleselection;
        mDanceStyleSlected = selectedDanceStyle;
        // Built in both modes, but only read by rows, clicks and preselection when multiple
        // selection is on.
        this.mDanceList = new ArrayList<DWMDanceStyleHolder>(); //For multiselection
        this.mSelectedDanceStyle = new ArrayList<DWMDanceStyleHolder>();
        for (DWMMenuHolder dancestyleHolder : mHolder) {
            this.mDanceList.addAll(dancestyleHolder.getDanceStyleList());
        }

        // The comma-separated string is only parsed in multi-selection mode, so in single mode the
        // stored count below ends as 0.
        if (mbMultipleSelection) {
            setAsSelected(selectedDanceStyles);
        }
        dancestylecount = 0;
        SharedPrefUtils.getInstance(mInflater.getContext()).saveIntegerPrefernce("danceStyleCount",dancestylecount);
        dancestylecount = this.mSelectedDanceStyle.size();
        // The stored count ends equal to the number of preselected styles, e.g. "Salsa, Kathak"
        // matching two styles stores 2.
        SharedPrefUtils.getInstance(mInflater.getContext()).saveIntegerPrefernce("danceStyleCount",dancestylecount);
        Log.d("dancestyle",String.valueOf(dancestylecount));
    }

    /**
     * Marks each style whose name matches an entry of the comma-separated string and adds it to
     * the selected list. Matching ignores case and surrounding spaces: " salsa" matches "Salsa".
     */
    private void setAsSelected(String selectedDanceStyles) {
        if(selectedDanceStyles == null || TextUtils.isEmpty(selectedDanceStyles))
            return;

        if(null != mDanceList){
            // With no comma the whole string is compared as a single name.
            if(selectedDanceStyles.contains(",")){
                String[] danceStyles = selectedDanceStyles.split(",");
                for (DWMDanceStyleHolder dwmDanceStyleHolder : mDanceList) {
                    for (int i = 0; i < danceStyles.length; i++) {
                        if(danceStyles[i].trim().toLowerCase().equals(dwmDanceStyleHolder.getDanceStyle().toLowerCase().trim())){
                            dwmDanceStyleHolder.setSelected(true);
                            mSelectedDanceStyle.add(dwmDanceStyleHolder);
                        }
                    }
                }
            }else {
                for (DWMDanceStyleHolder dwmDanceStyleHolder : mDanceList) {
                    if(selectedDanceStyles.trim().toLowerCase().equals(dwmDanceStyleHolder.getDanceStyle().toLowerCase().trim())){
                        dwmDanceStyleHolder.setSelected(true);
                        mSelectedDanceStyle.add(dwmDanceStyleHolder);
                    }
                }
            }

        }
    }

    @Override
    public int getCount() {
        // Multi-selection rows come from the flattened style list and single-mode rows from the
        // menu list, so the row count follows the mode.
        if (mbMultipleSelection) {
            return mDanceList != null ? mDanceList.size() : 0;
        } else {
            return mHolder != null ? mHolder.size() : 0;
        }
    }

    /**
     * Always indexes the menu list, so it is only meaningful for single-mode positions.
     */
    @Override
    public DWMMenuHolder getItem(int position) {
        return mHolder.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listitem_dance_style, parent, false);
            holder = new ViewHolder();
            holder.tv = (TextView) convertView.findViewById(R.id.dance_style_name);
            holder.checkBox = (ImageView) convertView.findViewById(R.id.check_button);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (mbMultipleSelection) {
            holder.tv.setText(mDanceList.get(position).getDanceStyle());
        } else {
            // Clears the reused row's check; the block after the click listener then sets every
            // single-mode row's final state.
            if (position == 0) {
                holder.checkBox.setSelected(false);
            }
            DWMMenuHolder menuHolder = getItem(position);
            holder.tv.setText(menuHolder.getCategoryName());
        }

        // Reused rows must take their check state from the style's own flag, otherwise a recycled
        // view would show the previous row's mark.
        if (mbMultipleSelection) {
            if (mDanceList.get(position).isSelected()) {
                holder.checkBox.setSelected(true);
            } else {
                holder.checkBox.setSelected(false);
            }
        }
        // The listener reads the position from the tag, so it must be refreshed on each bind of a
        // recycled view.
        holder.position = position;
        convertView.setTag(holder);
        //Handling check the selection
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewHolder holder = (ViewHolder) view.getTag();
                if (!holder.checkBox.isSelected()) {
                    mCheckedItemPosition = holder.position;

                    // Reads the shared count rather than the field, so picks made through other
                    // adapters writing the same preference count too.
                    dancestylecount = SharedPrefUtils.getInstance(
                            mInflater.getContext()).fetchIntegerPrefernce("danceStyleCount",0);
                    // At 3 picks the click is refused: a toast is shown and the row stays
                    // unchecked.
                    if(dancestylecount==3){
                        Toast.makeText(mInflater.getContext(), "3 dancestyles can be selected", Toast.LENGTH_SHORT).show();
                        if(mbMultipleSelection)
                            mDanceList.get(holder.position).setSelected(false);
                        holder.checkBox.setSelected(false);
                    }else {
                        dancestylecount++;
                        SharedPrefUtils.getInstance(mInflater.getContext()).saveIntegerPrefernce("danceStyleCount",dancestylecount);
                        if(mbMultipleSelection)
                            mDanceList.get(holder.position).setSelected(true);
                        holder.checkBox.setSelected(true);
                    }

                    // Only a style that was actually marked (not refused by the cap) joins the
                    // selected list.
                    if(mbMultipleSelection){
                        if(mDanceList.get(holder.position).isSelected()){
                            mSelectedDanceStyle.add(mDanceList.get(holder.position));
                        }
                    }else{
                        // Rebinding all rows lets the single-mode block below uncheck the
                        // previously checked row and check the new one.
                        notifyDataSetChanged();
                    }
                } else {
                    // Unchecking releases one pick from the shared count, e.g. 3 becomes 2 and a
                    // new pick is allowed again.
                    dancestylecount--;
                    SharedPrefUtils.getInstance(mInflater.getContext()).saveIntegerPrefernce("danceStyleCount",dancestylecount);
                    if(mbMultipleSelection)
                        mDanceList.get(holder.position).setSelected(false);
                    if(mbMultipleSelection)
                        if(mSelectedDanceStyle.contains(mDanceList.get(holder.position))){
                            mSelectedDanceStyle.remove(mDanceList.get(holder.position));
                        }
                    holder.checkBox.setSelected(false);

                    // In single mode the currently checked row is shown checked again after the
                    // tap.
                    if(!mbMultipleSelection){
                        if(mCheckedItemPosition == holder.position){
                            holder.checkBox.setSelected(true);
                        }
                    }
                }
            }
        });

        if (!mbMultipleSelection) {
            // Before any click, the row whose category name equals the preselected menu's becomes
            // the checked one.
            if (mCheckedItemPosition == -1 && mDanceStyleSlected != null) {
                DWMMenuHolder menuHolder = getItem(position);
                if (mDanceStyleSlected.getCategoryName().equals(menuHolder.getCategoryName())) {
                    mCheckedItemPosition = position;
                    holder.checkBox.setSelected(true);
                }
            } else if (mCheckedItemPosition == position) {
                DWMUtils.Log("dancestyle", "dance selected :  " + position);
                holder.checkBox.setSelected(true);
            } else {
                DWMUtils.Log("dancestyle", "dance un selected :  " + position);
                holder.checkBox.setSelected(false);
            }
        }


        return convertView;
    }

    /**
     * Returns the adapter's own list, which later clicks keep adding to and removing from.
     */
    public List<DWMDanceStyleHolder> getSelectedDanceList() {
        return mSelectedDanceStyle;
    }

    /**
     * Null until a row has been checked, either by a click or by matching the preselected
     * category.
     */
    public DWMMenuHolder getCheckedDanceStyle() {
        if (mCheckedItemPosition == -1) {
            return null;
        }
        return getItem(mCheckedItemPosition);
    }

    /**
     * Cached row views plus the row's current position, stored as the view's tag.
     */
    static class ViewHolder {
        TextView tv = null;
        ImageView checkBox = null;
        int position;
    }
}
