/*
 * Binds a list of performance holders to rows showing a thumbnail, dance style, title, view and
 * like counts, plus a check image whose selected state mirrors each holder's selected flag.
 * Tapping the check toggles that flag, and mSelectCnt, the running number of selected holders,
 * keeps the total at no more than three. setDataSource must run before getSelectedDanceList,
 * because it creates the list that method fills and adds the holders already selected to
 * mSelectCnt.
 */
package com.pririnex.dancewithmadhuri.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.client.DWMImgDownloader;
import com.pririnex.dancewithmadhuri.holders.DWMPerformanceHolder;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.util.ArrayList;
import java.util.List;

public class DWMShowcaseAdapter extends BaseAdapter {
	LayoutInflater mInflater = null;
	List<DWMPerformanceHolder> mPerformanceList = null;
	Context mContext = null;
	List<DWMPerformanceHolder> mSelectedPerformance = null;
	/**
	 * Holds the same list reference passed to setDataSource, not a copy, so selection changes made
	 * through the rows also show up in it.
	 */
	List<DWMPerformanceHolder> mPrevPerformance = null;
	int mSelectCnt = 0;

	public interface ShowcaseListener {
		void OnShowcaseEdited(int pos);
	}

	public DWMShowcaseAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Adds the number of holders already flagged as selected to mSelectCnt; on a fresh adapter
	 * with two preselected, the user can tick only one more before the limit of three is reached.
	 */
	public void setDataSource(List<DWMPerformanceHolder> performaceList) {
		mPerformanceList = performaceList;
		mSelectedPerformance = new ArrayList<DWMPerformanceHolder>();
		mPrevPerformance = mPerformanceList;

		for (DWMPerformanceHolder performanceHolder : performaceList) {
			if (performanceHolder.isSelected()) {
				mSelectCnt++;
			}
		}
	}

	@Override
	public int getCount() {
		return (mPerformanceList == null) ? 0 : mPerformanceList.size();
	}

	@Override
	public DWMPerformanceHolder getItem(int position) {
		return mPerformanceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	static class ViewHolder {
		ImageView mThumbNailImg;
		TextView mUserName;
		TextView mTitle;
		TextView mViewCount;
		TextView mLikeCount;
		ImageView checkBox = null;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_showcase, null);
			viewHolder = new ViewHolder();
			viewHolder.mThumbNailImg = (ImageView) convertView
					.findViewById(R.id.performance_iv);
			viewHolder.mUserName = (TextView) convertView
					.findViewById(R.id.performer_name);
			viewHolder.mTitle = (TextView) convertView
					.findViewById(R.id.performance_name);
			viewHolder.mViewCount = (TextView) convertView
					.findViewById(R.id.num_of_watches_tv);
			viewHolder.mLikeCount = (TextView) convertView
					.findViewById(R.id.num_of_likes_tv);
			viewHolder.checkBox = (ImageView) convertView
					.findViewById(R.id.check_button);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final DWMPerformanceHolder performanceHolder = getItem(position);
		// The label field named mUserName is filled with the dance style, not a person's name.
		viewHolder.mUserName.setText(performanceHolder.getDanceStyle());
		viewHolder.mTitle.setText(performanceHolder.getmTitle());
		viewHolder.mViewCount.setText(String.valueOf(performanceHolder
				.getmViewCount()));
		viewHolder.mLikeCount.setText(String.valueOf(performanceHolder
				.getmLikeCount()));
		DWMImgDownloader.setImageSource(viewHolder.mThumbNailImg,
				performanceHolder.getmVideoThumb(), R.drawable.default_m);
		DWMUtils.Log("EDT",
				" :: Selected  pos " + position + " sele "
						+ performanceHolder.isSelected());
		// The selected state is set on every bind because a recycled row still carries the state
		// of the item it last showed.
		if (performanceHolder.isSelected()) {
			viewHolder.checkBox.setSelected(true);
		} else {
			viewHolder.checkBox.setSelected(false);
		}

		// A new listener is attached on each bind and captures this row's position, so a tap
		// updates the holder now shown in the row.
		viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.isSelected()) {
					getItem(position).setSelected(false);
					mSelectCnt--;
					v.setSelected(false);
				} else {
					// At most three performances can be selected
					if (mSelectCnt >= 3) {
						DWMAlertManager.showAlertWithOneBtn(mContext,
								mContext.getString(R.string.showcase_error),
								null);
						// With three already selected, tapping a fourth shows the alert, leaves
						// the count at three and leaves the item unselected.
						v.setSelected(false);
					} else {
						mSelectCnt++;
						getItem(position).setSelected(true);
						v.setSelected(true);
					}
				}
			}
		});
		return convertView;
	}

	/**
	 * Appends every holder whose flag is set to the list created in setDataSource and returns that
	 * same list, or returns null if no data source was set.
	 */
	public List<DWMPerformanceHolder> getSelectedDanceList() {
		if (mPerformanceList == null) {
			return null;
		}
		for (DWMPerformanceHolder performanceHolder : mPerformanceList) {
			if (performanceHolder.isSelected()) {
				mSelectedPerformance.add(performanceHolder);
			}
		}

		return mSelectedPerformance;
	}

	public List<DWMPerformanceHolder> getPrevList() {
		return mPrevPerformance;
	}
}
