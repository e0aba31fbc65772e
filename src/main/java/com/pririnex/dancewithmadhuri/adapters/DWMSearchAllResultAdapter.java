/*
 * Feeds an expandable search-results list in which each group is a result category key and its
 * children are the results stored under that key. setDataSource stores a list of keys, which fixes
 * the group order, and a map from key to result list. The count and get methods resolve a group
 * through its key in that map, and the view methods reuse rows through small holders kept as view
 * tags. Group headers are derived from the key text, and each child row shows a name or title
 * chosen by the result's runtime type.
 */
package com.pririnex.dancewithmadhuri.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMBaseVideoHolder;
import com.pririnex.dancewithmadhuri.holders.DWMContestHolder;
import com.pririnex.dancewithmadhuri.holders.DWMEventHolder;
import com.pririnex.dancewithmadhuri.holders.DWMJobHolder;
import com.pririnex.dancewithmadhuri.holders.DWMLessonHolder;
import com.pririnex.dancewithmadhuri.holders.DWMUserHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** 
 * @Project: DanceWithMadhuri
 *
 */

public class DWMSearchAllResultAdapter extends BaseExpandableListAdapter {

	private LayoutInflater mInflater = null;

	private List<String> mGroupItem = null;
	/**
	 * Keyed by the strings in mGroupItem; each key's list gives that group's children in display
	 * order.
	 */
	private Map<String, ArrayList<DWMBaseHolder>> mChildItems = null;

	static class GroupHolder {
		TextView groupTextView = null;
	}

	static class ChildHolder {
		TextView childTextView = null;
	}

	public DWMSearchAllResultAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Stores both references without notifying, so a caller that replaces them on a shown list
	 * must call notifyDataSetChanged.
	 */
	public void setDataSource(List<String> groupItem,
			Map<String, ArrayList<DWMBaseHolder>> childItems) {
		mGroupItem = groupItem;
		mChildItems = childItems;

	}

	@Override
	public int getGroupCount() {
		return (mGroupItem == null) ? 0 : mGroupItem.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null key and a key absent from the map both count as an empty group.
		final String key = mGroupItem.get(groupPosition);
		if (key == null) {
			return 0;
		}
		final List<DWMBaseHolder> childList = mChildItems.get(key);

		return (null != childList) ? childList.size() : 0;
	}

	@Override
	public String getGroup(int groupPosition) {
		if (mGroupItem == null) {
			return null;
		}
		return mGroupItem.get(groupPosition);
	}

	@Override
	public DWMBaseHolder getChild(int groupPosition, int childPosition) {
		// Returns null when no data has been set or the group key is null; otherwise the child
		// index must be inside that group's list.
		if (mGroupItem == null) {
			return null;
		}
		DWMBaseHolder holder = null;
		final String key = mGroupItem.get(groupPosition);
		if (key != null) {
			final List<DWMBaseHolder> childList = mChildItems.get(key);
			holder =  childList.get(childPosition);
		}
		return holder;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are always 0 and hasStableIds returns false, so the list view does not rely on them.
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View view, ViewGroup parent) {

		GroupHolder groupHolder = null;
		if (view == null) {
			view = mInflater.inflate(R.layout.listitem_srchall_header, parent,
					false);
			groupHolder = new GroupHolder();
			groupHolder.groupTextView = (TextView) view
					.findViewById(R.id.txt_srch_header);
			view.setTag(groupHolder);
		} else {
			groupHolder = (GroupHolder) view.getTag();
		}

		// The key is lower-cased and its first character upper-cased, so "VIDEOS" becomes
		// "Videos"; the key must be non-empty for charAt(0).
		String groupModel = getGroup(groupPosition).toString().toLowerCase();
		String headerText = Character.toString(groupModel.charAt(0))
				.toUpperCase() + groupModel.substring(1);
		// The keys "lessons" and "users" are shown as Courses and Members, compared without regard
		// to case.
		if (headerText.equalsIgnoreCase("lessons")) {
			headerText = "Courses";
		}
		else if (headerText.equalsIgnoreCase("users")) {
			headerText = "Members";
		}
		groupHolder.groupTextView.setText(headerText);

		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View view, ViewGroup parent) {

		ChildHolder childHolder = null;
		if (view == null) {
			view = mInflater
					.inflate(R.layout.listitem_search, parent, false);
			childHolder = new ChildHolder();
			childHolder.childTextView = (TextView) view
					.findViewById(R.id.txt_srch);
			view.setTag(childHolder);
		} else {
			childHolder = (ChildHolder) view.getTag();
		}

		DWMBaseHolder childBaseHolder = getChild(groupPosition, childPosition);
		if (null != childBaseHolder) {
			String textToShow=null;
			// The first matching type in this order picks the text: lesson name, the user's first
			// and last name joined by one space, the video, contest or event title, or the job
			// title.
			if (childBaseHolder instanceof DWMLessonHolder) {
				DWMLessonHolder holder = ((DWMLessonHolder) childBaseHolder);
				textToShow=holder.getmLessonNm();
			}else if (childBaseHolder instanceof DWMUserHolder) {
				DWMUserHolder holder = ((DWMUserHolder) childBaseHolder);
				textToShow=holder.getmFnm()+" "+holder.getmLnm();
			}else if (childBaseHolder instanceof DWMBaseVideoHolder) {
				DWMBaseVideoHolder holder = ((DWMBaseVideoHolder) childBaseHolder);
				textToShow=holder.getmTitle();
			}else if (childBaseHolder instanceof DWMContestHolder) {
				DWMContestHolder holder = ((DWMContestHolder) childBaseHolder);
				textToShow=holder.getmTitle();
			}else if (childBaseHolder instanceof DWMEventHolder) {
				DWMEventHolder holder = ((DWMEventHolder) childBaseHolder);
				textToShow=holder.getmTitle();				
			}else if (childBaseHolder instanceof DWMJobHolder) {
				DWMJobHolder holder = ((DWMJobHolder) childBaseHolder);
				textToShow=holder.getmJobTitle();
			}
			if(null != textToShow){
				childHolder.childTextView.setText(textToShow);
			}
		}
		
		return view;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		return true;
	}

}
