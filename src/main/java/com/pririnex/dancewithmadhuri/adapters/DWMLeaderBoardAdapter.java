/*
 * Shows leaderboard entries one per row: name, upper-cased level, follower count, XP, rank, a
 * country flag and a round profile picture. setDataSource adds each new batch to the end of the
 * current list, so pages can be loaded in turn. clearDataSource drops the list so the next call
 * starts over. The flag drawable is looked up at run time from the entry's country code.
 */
package com.pririnex.dancewithmadhuri.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.client.DWMImgDownloader;
import com.pririnex.dancewithmadhuri.holders.DWMLeaderBoardHolder;
import com.pririnex.dancewithmadhuri.interfaces.IDWMOnProfilePicListener;

import java.util.ArrayList;

public class DWMLeaderBoardAdapter extends BaseAdapter {
	ArrayList<DWMLeaderBoardHolder> mLeaderList;
	Context mContext = null;
	LayoutInflater mInflater;
	private IDWMOnProfilePicListener mProfilePicListener = null;
	private final String JAVA_KEY_WORD = "do";
	private final String CHANGE_KEY_WORD = "dp";

	public DWMLeaderBoardAdapter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * The first call keeps the passed list itself, and later calls addAll into that same object,
	 * so the caller's first list grows as well. For example, two pages of 20 give 40 rows.
	 */
	public void setDataSource(ArrayList<DWMLeaderBoardHolder> searchList) {
		ArrayList<DWMLeaderBoardHolder> currentList = this.mLeaderList;
		if (currentList == null)
			this.mLeaderList = searchList;
		else
			this.mLeaderList.addAll(searchList);
	}

	public void clearDataSource() {
		// After this, getCount is 0 until setDataSource is called again.
		this.mLeaderList = null;
	}

	public void setProfilePicListener(IDWMOnProfilePicListener listener) {
		this.mProfilePicListener = listener;
	}

	@Override
	public int getCount() {
		if (this.mLeaderList == null)
			return 0;
		else
			return this.mLeaderList.size();
	}

	@Override
	public Object getItem(int position) {

		// Requires a list to be set; the list is null before setDataSource and after
		// clearDataSource.
		return this.mLeaderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("DefaultLocale")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflates against the parent with attachToRoot false, so the row gets layout params
			// from the parent while the list view still adds it itself.
			convertView = mInflater.inflate(R.layout.listitem_leader_board,
					parent, false);
			holder = new ViewHolder();

			holder.mProfilePic = (ImageView) convertView
					.findViewById(R.id.profile_img);
			holder.mCountry = (ImageView) convertView
					.findViewById(R.id.country_icon);
			holder.mUserName = (TextView) convertView
					.findViewById(R.id.profile_name);
			holder.mLevelName = (TextView) convertView
					.findViewById(R.id.level_name);
			holder.mFollowerCount = (TextView) convertView
					.findViewById(R.id.followers_count_txt);
			holder.mXpCount = (TextView) convertView
					.findViewById(R.id.xp_count);
			holder.mRank = (TextView) convertView
					.findViewById(R.id.rank_txt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (this.mLeaderList != null) {
			DWMLeaderBoardHolder leaderHolder = this.mLeaderList.get(position);
			// First and last name are joined with one space.
			holder.mUserName.setText(leaderHolder.getMfirstName() + " "
					+ leaderHolder.getmLastName());
			holder.mLevelName.setText(leaderHolder.getmLevelName()
					.toUpperCase());
			holder.mFollowerCount.setText(String.valueOf(leaderHolder
					.getmFollowed()));
			holder.mXpCount.setText(String.valueOf(leaderHolder.getmXp()));
			holder.mRank.setText(String.valueOf(leaderHolder.getmRank()));
			if (leaderHolder.getmCountry() != null) {
				// Country codes are lower-cased to match drawable names, so "US" looks up a
				// drawable named us; an empty code leaves the flag as it was.
				String strCountry = leaderHolder.getmCountry().toLowerCase();
				if (!strCountry.equals("")) {
					// "do" is a Java keyword and cannot be a resource name
					if (strCountry.equals(JAVA_KEY_WORD))
						strCountry = CHANGE_KEY_WORD;
					// getIdentifier resolves a drawable by name at run time, returning its id
					// within this app's package.
					int id = this.mContext.getResources().getIdentifier(
							strCountry, "drawable", this.mContext.getPackageName());
					holder.mCountry.setImageResource(id);
				}
			}
			// Resets the picture to the default before the download, so a recycled row does not
			// keep the previous user's photo in the meantime.
			holder.mProfilePic.setImageResource(R.drawable.default_image_round);
			DWMImgDownloader.setCircularImg(holder.mProfilePic, leaderHolder.getmProfilePic(),R.drawable.default_image_round);
		}

		return convertView;

	}

	private static class ViewHolder {
		ImageView mProfilePic;
		ImageView mCountry;
		TextView mUserName;
		TextView mLevelName;
		TextView mFollowerCount;
		TextView mXpCount;
		TextView mRank;
	}
}
