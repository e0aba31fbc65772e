/*
 * Feeds an ExpandableListView a timeline of intro lessons as groups, each with lesson videos as
 * children, found by using the group holder as a key into the child map. Group rows show a full
 * filler and the selected color once the intro is finished; child rows pick their filler and text
 * color from their timeline state, and selected children are recolored last. During binding, the
 * child in STATE_PLAY records its position in mCurGrp and miCurChild and moves the earlier
 * position into mPrevGrp and miPrevChild, which IsPrevFirstVideo reads. These values therefore
 * reflect rows that have been bound, not a scan of the data. setDataSource stores the references
 * without notifying.
 */
package com.pririnex.dancewithmadhuri.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.holders.DWMIntroLessonHolder;
import com.pririnex.dancewithmadhuri.holders.DWMLessonVideoHolder;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;
import com.pririnex.dancewithmadhuri.views.DWMFillerView;

import java.util.List;
import java.util.Map;

public class DWMTimelineAdapter extends BaseExpandableListAdapter {

	private LayoutInflater mInflater = null;
	private List<DWMIntroLessonHolder> mGroupItem = null;
	/**
	 * Keyed by the group holder objects, so lookups depend on DWMIntroLessonHolder's equals and
	 * hashCode.
	 */
	private Map<DWMIntroLessonHolder, List<DWMLessonVideoHolder>> mChildItems = null;
	private boolean mAnimate = false;
	/**
	 * Position of the child last bound in STATE_PLAY; starts at group 0, child 0.
	 */
	int mCurGrp = 0;
	int miCurChild = 0;

	/**
	 * The position held in mCurGrp and miCurChild before the latest change of playing child.
	 */
	int mPrevGrp = 0;
	int miPrevChild = 0;

	Context mContext = null;

	public DWMTimelineAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
	}

	public void setDataSource(List<DWMIntroLessonHolder> gList,
			Map<DWMIntroLessonHolder, List<DWMLessonVideoHolder>> cItems) {
		mGroupItem = gList;
		mChildItems = cItems;
	}

	@Override
	public int getGroupCount() {
		return (mGroupItem == null) ? 0 : mGroupItem.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null group entry counts as zero children, and so does a group with no list in the map.
		DWMIntroLessonHolder groupHolder = mGroupItem.get(groupPosition);
		if (groupHolder == null) {
			return 0;
		}
		List<DWMLessonVideoHolder> lessonList = mChildItems.get(groupHolder);
		return (lessonList != null) ? lessonList.size() : 0;
	}

	/**
	 * True when the previously playing item was group 0, child 0; false before any data is set.
	 * Both start at 0, so this is true until the bound playing position has changed twice.
	 */
	public boolean IsPrevFirstVideo() {
		DWMUtils.Log("CRS", " mPrevGrp " + mPrevGrp + " miPrevChild "
				+ miPrevChild);
		return (mGroupItem == null) ? false : ((mPrevGrp == 0 && miPrevChild == 0) ? true
				: false);
	}

	@Override
	public Object getGroup(int groupPosition) {
		return (mGroupItem == null) ? null : mGroupItem.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		DWMLessonVideoHolder lessonVideoHolder = null;
		// Returns null until a data source has been set.
		if (mGroupItem == null) {
			return null;
		} else if (childPosition < 0) {
			// A negative child position yields null instead of an index error.
			return null;
		}
		DWMIntroLessonHolder groupHolder = mGroupItem.get(groupPosition);
		lessonVideoHolder = (groupHolder != null) ? mChildItems
				.get(groupHolder).get(childPosition) : null;
		return lessonVideoHolder;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	/**
	 * Every group and child id is 0, so ids are reported as not stable.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	static class GroupHolder {
		DWMFillerView fillerCustomView = null;
		TextView groupTextView = null;
	}

	/**
	 * Reuses the GroupHolder from the tag of a recycled view; when getGroup returns null the row
	 * is returned without rebinding.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View dwm_convertView, ViewGroup parent) {
		GroupHolder dwm_groupholder = null;
		if (dwm_convertView == null) {
			dwm_convertView = mInflater.inflate(R.layout.listitem_timeline,
					parent, false);
			dwm_groupholder = new GroupHolder();
			dwm_groupholder.fillerCustomView = (DWMFillerView) dwm_convertView
					.findViewById(R.id.filler_view);
			dwm_groupholder.groupTextView = (TextView) dwm_convertView
					.findViewById(R.id.textview_item);
			dwm_convertView.setTag(dwm_groupholder);
		} else {
			dwm_groupholder = (GroupHolder) dwm_convertView.getTag();
		}
		DWMIntroLessonHolder groupHolder = (DWMIntroLessonHolder) getGroup(groupPosition);
		if (null != groupHolder) {
			dwm_groupholder.groupTextView.setText(groupHolder.getmTitle());
			// Only STATE_FINISHED gets the full filler; every other intro state draws no fill and
			// uses the normal header color.
			if (groupHolder.getIntroState() == DWMIntroLessonHolder.INTRO_STATES.STATE_FINISHED) {
				dwm_groupholder.fillerCustomView.drawFiller(
						DWMFillerView.FillerType.FILL_COMPLETE, false, true);
				dwm_groupholder.groupTextView.setTextColor(mContext
						.getResources().getColor(R.color.clr_time_selected));
			} else {
				dwm_groupholder.fillerCustomView.drawFiller(
						DWMFillerView.FillerType.DO_NOT_FILL, false, true);
				dwm_groupholder.groupTextView.setTextColor(mContext
						.getResources().getColor(R.color.clr_time_vid_header_n));
			}
		}
		return dwm_convertView;
	}

	static class ChildHolder {
		DWMFillerView fillerCustomView = null;
		TextView childTextView = null;
		TextView childTextTime = null;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View dwm_convertView, ViewGroup parent) {
		ChildHolder dwm_childholder = null;
		if (dwm_convertView == null) {
			dwm_convertView = mInflater.inflate(
					R.layout.listitem_timeline_lesson, parent, false);
			dwm_childholder = new ChildHolder();
			dwm_childholder.fillerCustomView = (DWMFillerView) dwm_convertView
					.findViewById(R.id.filler_view);
			dwm_childholder.childTextView = (TextView) dwm_convertView
					.findViewById(R.id.textview_item);
			dwm_childholder.childTextTime = (TextView) dwm_convertView
					.findViewById(R.id.textview_time);
			dwm_convertView.setTag(dwm_childholder);
		} else {
			dwm_childholder = (ChildHolder) dwm_convertView.getTag();
		}
		DWMLessonVideoHolder lessonHolder = (DWMLessonVideoHolder) getChild(
				groupPosition, childPosition);
		if (null != lessonHolder) {
			dwm_childholder.childTextView.setText(lessonHolder.getmTitle());
			dwm_childholder.childTextTime
					.setText(lessonHolder.getmDuration());

			// STATE_FINISH_SEQUENCE gets the complete filler, while plain STATE_FINISHED keeps an
			// empty filler but still uses the selected text color.
			if (lessonHolder.getTimelineState() == DWMLessonVideoHolder.TIMELINE_STATES.STATE_FINISH_SEQUENCE) {
				dwm_childholder.fillerCustomView.drawFiller(DWMFillerView.FillerType.FILL_COMPLETE,
						false, false);
				dwm_childholder.childTextView.setTextColor(mContext
						.getResources().getColor(R.color.clr_time_selected));
			} else if (lessonHolder.getTimelineState() == DWMLessonVideoHolder.TIMELINE_STATES.STATE_PLAY) {
				// Remember the previously playing position before moving to this one
				if (groupPosition != mCurGrp || childPosition != miCurChild) {
					// Example: when play moves from group 0, child 2 to group 1, child 0, the
					// previous position becomes 0,2 and the current one 1,0; binding 1,0 again
					// leaves the previous position at 0,2.
					mPrevGrp = mCurGrp;
					miPrevChild = miCurChild;
				}
				mCurGrp = groupPosition;
				miCurChild = childPosition;
				dwm_childholder.fillerCustomView.drawFiller(
						DWMFillerView.FillerType.FILL_FIRST_HALF, true, false);
				dwm_childholder.childTextView.setTextColor(mContext
						.getResources().getColor(R.color.clr_time_normal));
			} else if (lessonHolder.getTimelineState() == DWMLessonVideoHolder.TIMELINE_STATES.STATE_FINISHED) {
				dwm_childholder.fillerCustomView.drawFiller(DWMFillerView.FillerType.DO_NOT_FILL,
						false, false);
				dwm_childholder.childTextView.setTextColor(mContext
						.getResources().getColor(R.color.clr_time_selected));
			} else {
				// Only this branch also resets the duration text color; the other states leave it
				// as last set.
				dwm_childholder.fillerCustomView.drawFiller(DWMFillerView.FillerType.DO_NOT_FILL,
						false, false);
				dwm_childholder.childTextView.setTextColor(mContext
						.getResources().getColor(R.color.clr_time_normal));
				dwm_childholder.childTextTime.setTextColor(mContext
						.getResources().getColor(R.color.clr_time_normal));
			}

			// Runs after the state branches, so a selected child shows the current-play color
			// whatever its state.
			if (lessonHolder.isSelected()) {
				dwm_childholder.childTextView.setTextColor(mContext
						.getResources().getColor(R.color.clr_time_cur_play));
			}
		}
		return dwm_convertView;
	}

	public void setAnimate(boolean mAnimate) {
		this.mAnimate = mAnimate;
	}

	/**
	 * Returning true lets child rows receive click and selection events.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
