/*
 * Lists the lessons a user is enrolled in. For each lesson it shows the name, the dance style and
 * the start date, plus a completion percentage. The percentage is worked out from finished against
 * total videos and drawn both as text and on a DWMRatingProgressBar. Row widgets are cached in a
 * ViewHolder kept as the view's tag, so recycled views skip the lookups. setDataSource swaps the
 * list without notifying the view.
 */
package com.pririnex.dancewithmadhuri.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.holders.DWMEnrollHolder;
import com.pririnex.dancewithmadhuri.utils.DWMDateUtils;
import com.pririnex.dancewithmadhuri.views.DWMRatingProgressBar;

import java.util.ArrayList;

public class DWMEnrollListAdapter extends BaseAdapter {
    Context mContext;
    ArrayList<DWMEnrollHolder> mEnrollList;
    LayoutInflater mInflater;

    public DWMEnrollListAdapter(Context context) {

        mContext = context;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setDataSource(ArrayList<DWMEnrollHolder> enrollList) {
        mEnrollList = enrollList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before data arrives.
        return mEnrollList == null ? 0 : mEnrollList.size();
    }

    @Override
    public Object getItem(int index) {
        return mEnrollList.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    private static class ViewHolder {
        DWMRatingProgressBar mRatingProgressBar;
        TextView mTxtProgressValue, mTxtLessName, mTxtDanceStyle, mTxtCreatedDate;
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {
        ViewHolder holder;

        if (view == null) {
            view = mInflater.inflate(R.layout.listitem_enroll, null);

            holder = new ViewHolder();
            holder.mTxtProgressValue = (TextView) view
                    .findViewById(R.id.txt_progress_value);
            holder.mTxtLessName = (TextView) view.findViewById(R.id.txt_less_name);
            holder.mTxtDanceStyle = (TextView) view
                    .findViewById(R.id.txt_dance_style);
            holder.mTxtCreatedDate = (TextView) view.findViewById(R.id.txt_date);
            // The progress bar is a custom view, so the cast relies on the layout declaring
            // DWMRatingProgressBar under this id.
            holder.mRatingProgressBar = (DWMRatingProgressBar) view.findViewById(R.id.rating_progress_bar);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        DWMEnrollHolder holderObj = mEnrollList.get(index);

        // Progress stays 0 when a lesson has no videos, which avoids dividing by zero.
        float progress = 0;
        // Multiplying by 100 before dividing gives a whole percentage; for example, 3 finished of
        // 4 gives 300 / 4 = 75.
        if (holderObj.getVideoCount() != 0)
            progress = (holderObj.getFinishedVideoCount() * 100) / holderObj.getVideoCount();

        holder.mTxtLessName.setText(holderObj.getmLessonNm());
        holder.mTxtDanceStyle.setText(holderObj.getmDanceStyle());
        // The date is prefixed with "started" and a tab, and formatted with the "dd MMM yyyy"
        // pattern.
        holder.mTxtCreatedDate.setText("started\t" + DWMDateUtils.getDateFormatted(holderObj.getDate(), "dd MMM yyyy"));
        // The same truncated value feeds both the label and the bar, so the two always agree; 75
        // shows as "75%".
        holder.mTxtProgressValue.setText((int) progress + "%");
        holder.mRatingProgressBar.setProgress((int) progress);
        return view;
    }
}
