/*
 * Feeds an expandable menu. Group titles come from a list of strings, and each group's children
 * are looked up in a map keyed by that title. Data arrives only through setData, which replaces
 * both and refreshes, so there are no groups before it is called. Group rows alternate between two
 * icons by position. Child rows show a title and an image downloaded in the background, with a
 * progress bar visible until the download callback hides it.
 */
package com.pririnex.dancewithmadhuri.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.client.DWMImgDownloader;
import com.pririnex.dancewithmadhuri.holders.DWMQuckStartHolder;

import java.util.HashMap;
import java.util.List;

public class DWMGlobalMenuAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Children for each group, keyed by the exact title string held in mMenuList; a title with no
	 * entry has no children.
	 */
	private HashMap<String, List<DWMQuckStartHolder>> mSubMenuList;
	private List<String> mMenuList;

	public DWMGlobalMenuAdapter(Context context) {
		this.mContext = context;
		mInflater = this.mInflater;
		mInflater = LayoutInflater.from(this.mContext);
	}

	public void setData(List<String> menuList,
			HashMap<String, List<DWMQuckStartHolder>> subMenuList) {
		mMenuList = menuList;
		mSubMenuList = subMenuList;
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return mMenuList == null ? 0 : mMenuList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null map and a missing key both give zero. For example, a title absent from the map
		// counts 0 children instead of failing.
		return mSubMenuList == null ? 0
				: mSubMenuList.get(mMenuList.get(groupPosition)) == null ? 0
						: mSubMenuList.get(mMenuList.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mMenuList.get(groupPosition);
	}

	/**
	 * Expects the map to hold a list for this group's title, because the lookup result is used
	 * with no null check.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mSubMenuList.get(mMenuList.get(groupPosition)).get(
				childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are the positions themselves, and hasStableIds reports false, so an id does not
		// follow its data across setData.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.globalmenu_group_layout,
					parent, false);
			holder = new GroupViewHolder();
			holder.mImgIcon = (ImageView) convertView
					.findViewById(R.id.img_menu_icon);
			holder.mTxtGroupTitle = (TextView) convertView
					.findViewById(R.id.tv_menugroup_title);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}

		// Even positions (0, 2, ...) get the quick start icon, and odd positions get the surprise
		// icon.
		if (groupPosition % 2 == 0) {
			holder.mImgIcon
					.setImageResource(R.drawable.quickstart_small_button_pressed);
		} else {
			holder.mImgIcon
					.setImageResource(R.drawable.surprise_small_button_pressed);
		}
		
		holder.mTxtGroupTitle.setText(mMenuList.get(groupPosition)+" ");
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder = null;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_quck_strt_child,
					parent, false);
			holder = new ChildViewHolder();
			holder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.progressBar);
			holder.mImgQuck = (ImageView) convertView
					.findViewById(R.id.fragment_qck_strt_img_list);
			holder.mTxtQuck = (TextView) convertView
					.findViewById(R.id.fragment_qck_strt_text_list);

			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}

		// The image and progress bar are made visible again because this view may be recycled from
		// a row that had hidden them.
		holder.mImgQuck.setVisibility(View.VISIBLE);
		holder.progressBar.setVisibility(View.VISIBLE);
		final DWMQuckStartHolder entry = (DWMQuckStartHolder) getChild(
				groupPosition, childPosition);

		holder.mTxtQuck.setText(""+ entry.getmTitle());
		holder.progressBar.setVisibility(View.VISIBLE);
		// A final copy lets the anonymous download listener refer to the progress bar.
		final ProgressBar progressBar = holder.progressBar;
		// The download starts only when the entry's title is non-null. Its completion callback
		// hides the progress bar.
		if(entry.getmTitle() != null) {
			DWMImgDownloader.setSquareImg(holder.mImgQuck, entry.getmImageBase(), 0, new DWMImgDownloader.OnImageDownloadListener() {
				
				@Override
				public void OnImageDownloaded() {
					progressBar.setVisibility(View.GONE);
				}
			});
		}
		// The first child of the first group hides the image and progress bar, and its text is
		// pinned to the parent's left edge with the larger margin. Every other child places its
		// text to the right of the image.
		if(groupPosition == 0 && childPosition == 0) {
			holder.mImgQuck.setVisibility(View.INVISIBLE);
			holder.progressBar.setVisibility(View.INVISIBLE);
			// New layout params are built on every bind because a recycled child view may still
			// carry the other arrangement.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			layoutParams.setMargins((int)mContext.getResources().getDimension(R.dimen.margin_s_sxxl), 0, 0, 0);
			holder.mTxtQuck.setLayoutParams(layoutParams);
		} else {
			holder.mImgQuck.setVisibility(View.VISIBLE);
			holder.progressBar.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.fragment_qck_strt_img_list);
			layoutParams.setMargins((int)mContext.getResources().getDimension(R.dimen.margin_s_ss), 0, 0, 0);
			holder.mTxtQuck.setLayoutParams(layoutParams);
		}
	return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child row can be selected.
		return true;
	}

	private static class GroupViewHolder {
		ImageView mImgIcon;
		TextView mTxtGroupTitle;
	}

	private static class ChildViewHolder {
		ImageView mImgQuck;
		TextView mTxtQuck;
		ProgressBar progressBar;
	}
}
