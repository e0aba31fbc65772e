/*
 * Binds a two-level expandable list in which each group is a discussion post and each child is a
 * comment on it. Children are looked up in a map keyed by the group object itself. Row views are
 * reused through holder objects stored as view tags. Each tappable subview is also tagged with its
 * row's holder, so one shared listener instance per action can recover the row's positions and
 * data. Reply, load-more, image and profile taps are handed to listener interfaces owned by the
 * host. Data is swapped wholesale by setDiscussion, or changed one piece at a time by
 * setCreatedDiscussion and setCommentsOnDiscussion, which also trigger a refresh.
 */
package com.pririnex.dancewithmadhuri.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.client.DWMImgDownloader;
import com.pririnex.dancewithmadhuri.fragments.profile.IOnDiscussionImageClickedListener;
import com.pririnex.dancewithmadhuri.holders.DWMDiscussionHolder;
import com.pririnex.dancewithmadhuri.interfaces.IDWMOnProfilePicListener;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DWMDiscussionAdapter extends BaseExpandableListAdapter{

	private LayoutInflater mInflater = null;
	private Context mContext = null;
	private List<DWMDiscussionHolder> mGroupDiscussionHolder = null;
	private Map<DWMDiscussionHolder, List<DWMDiscussionHolder>> mChildDiscussionHolder = null;
	private IDiscussionAdapterListener mDiscussionAdapterListener = null;
	private IOnDiscussionImageClickedListener mDiscussionImageClickedListener = null;
	private IDWMOnProfilePicListener mProfilePicListener = null;

	/**
	 * Opens the reply input row for this discussion and hides the reply link that was tapped. The
	 * holder comes from the tag set in setTagsForGroupViews.
	 */
	View.OnClickListener groupReplyOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			GroupHolder holder = (GroupHolder) v.getTag();
			holder.replyLayout.setVisibility(View.VISIBLE);
			v.setVisibility(View.GONE);
		}
	};

	/**
	 * Post button on a discussion row; checking, forwarding and resetting the input all happen in
	 * sendDiscussionReply.
	 */
	View.OnClickListener groupPostReplyOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			GroupHolder holder = (GroupHolder) v.getTag();
			sendDiscussionReply(holder);
		}
	};

	/**
	 * Lets the keyboard's Send action post the reply. Only IME_ACTION_SEND returns true and is
	 * consumed; any other action returns false, so the default editor handling still runs.
	 */
	TextView.OnEditorActionListener groupPostReplyOnEditActionListener = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
			boolean handled = false;
			if(actionId == EditorInfo.IME_ACTION_SEND) {
				GroupHolder holder = (GroupHolder) textView.getTag();
				sendDiscussionReply(holder);
				handled = true;
			}
			return handled;
		}
	};

	/**
	 * Asks the host for more comments on the row's parent discussion, then flips the button's own
	 * visibility. Since it can only be tapped while visible, it ends up hidden. The toggle runs
	 * even when no adapter listener is set.
	 */
	View.OnClickListener loadMoreOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ChildHolder holder = (ChildHolder) v.getTag();
			if(mDiscussionAdapterListener != null) {
				DWMDiscussionHolder discussionHolder = (DWMDiscussionHolder) getGroup(holder.groupPosition);
				mDiscussionAdapterListener.onLoadMore(discussionHolder);
			}

			if(v.getVisibility() == View.VISIBLE) {
				v.setVisibility(View.GONE);
			} else {
				v.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * Same as the discussion reply link, but for a comment row, using its ChildHolder tag.
	 */
	View.OnClickListener childReplyOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ChildHolder holder = (ChildHolder) v.getTag();
			holder.replyLayout.setVisibility(View.VISIBLE);
			v.setVisibility(View.GONE);
		}
	};

	/**
	 * Post button on a comment row; the work is done in sendCommentReply.
	 */
	View.OnClickListener childPostReplyOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ChildHolder holder = (ChildHolder) v.getTag();
			sendCommentReply(holder);
		}
	};

	/**
	 * Keyboard Send on a comment's reply field; returns true only for IME_ACTION_SEND.
	 */
	TextView.OnEditorActionListener childPostReplyOnEditActionListener = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
			boolean handled = false;
			if(actionId == EditorInfo.IME_ACTION_SEND) {
				ChildHolder holder = (ChildHolder) textView.getTag();
				sendCommentReply(holder);
				handled = true;
			}
			return handled;
		}
	};

	/**
	 * The tag holds the comment image URL set in setGroupView; it can be null when the image view
	 * is hidden.
	 */
	View.OnClickListener discussionImageClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String url = (String) v.getTag();
			if(mDiscussionImageClickedListener != null) {
				mDiscussionImageClickedListener.onDiscussionImageClicked(url);
			}
		}
	};

	/**
	 * Reads the discussion from the position stored in the row's holder and passes its user name,
	 * visibility and commenter id on. Nothing happens until setProfilePicListener has been called.
	 */
	View.OnClickListener onGroupProfileClickListener  = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			GroupHolder holder = (GroupHolder) v.getTag();
			if(mProfilePicListener != null) {
				DWMDiscussionHolder dHolder = (DWMDiscussionHolder) getGroup(holder.groupPosition);
				if(holder != null) {
					mProfilePicListener.onProfilePicSelected(dHolder.getUserName(), dHolder.getVisibility(), dHolder.getCommenterId());
				}
			}			
		}
	};

	/**
	 * Same as the group version, but uses both stored positions to find the comment's data through
	 * getChild.
	 */
	View.OnClickListener onChildProfileClickListener  = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ChildHolder holder = (ChildHolder) v.getTag();
			if(mProfilePicListener != null) {
				DWMDiscussionHolder dHolder = (DWMDiscussionHolder) getChild(holder.groupPosition,holder.childPosition);
				if(holder != null) {
					mProfilePicListener.onProfilePicSelected(dHolder.getUserName(), dHolder.getVisibility(),dHolder.getCommenterId());
				}
			}			
		}
	};

	/**
	 * The list and map are held by reference, so later changes the caller makes to them show up on
	 * the next refresh. The profile listener is not part of the constructor and must be set
	 * through setProfilePicListener.
	 */
	public DWMDiscussionAdapter(Context context,List<DWMDiscussionHolder> groupDiscussion,
			Map<DWMDiscussionHolder, List<DWMDiscussionHolder>> childDiscussion,
			IDiscussionAdapterListener listener,
			IOnDiscussionImageClickedListener imageClickedListener) {
		mInflater = LayoutInflater.from(context);
		mGroupDiscussionHolder = groupDiscussion;
		mChildDiscussionHolder = childDiscussion;
		mDiscussionAdapterListener = listener;
		mDiscussionImageClickedListener = imageClickedListener;
		mContext = context;
	}

	public void setProfilePicListener(IDWMOnProfilePicListener listener) {
		mProfilePicListener = listener;
	}

	@Override
	public int getGroupCount() {
		// A null group list counts as zero groups.
		return (mGroupDiscussionHolder == null ? 0 : mGroupDiscussionHolder.size());
	}

	/**
	 * Comments are found by using the group object as the map key, so the map's keys must equal
	 * the entries of the group list. A null map, a null group or a missing key all give zero
	 * children.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		int count = 0;
		DWMDiscussionHolder groupHolder = mGroupDiscussionHolder.get(groupPosition);
		if(groupHolder != null && mChildDiscussionHolder != null) {
			List<DWMDiscussionHolder> childHolder = mChildDiscussionHolder.get(groupHolder);
			count = (childHolder == null ? 0 : childHolder.size());
		}
		return count;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// No bounds check; the position must be within the group list.
		return mGroupDiscussionHolder.get(groupPosition);
	}

	/**
	 * Returns null when the group slot is null or the group has no comment list. Otherwise the
	 * child index must be within that list.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		DWMDiscussionHolder groupHolder = (DWMDiscussionHolder) getGroup(groupPosition);
		if(groupHolder == null) {
			return null;
		}

		DWMDiscussionHolder childHolder = null;
		List<DWMDiscussionHolder> chilList = mChildDiscussionHolder.get(groupHolder);
		if(chilList != null) {
			childHolder = chilList.get(childPosition); 
		}

		return childHolder;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Every group and child id is 0, and hasStableIds returns false, so the list cannot track
		// rows by id when the data changes.
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Inflates and wires a row only when no recycled view is given; otherwise it reuses the holder
	 * from the view's tag. The listeners are set again on every bind.
	 */
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
		GroupHolder holder = null;
		if(view == null) {
			view = mInflater.inflate(R.layout.exp_discussion_group_item, parent, false);
			holder = new GroupHolder();
			holder.profileIv = (ImageView) view.findViewById(R.id.profile_iv);
			holder.profileIv.setOnClickListener(onGroupProfileClickListener);
			holder.profileNameTv = (TextView) view.findViewById(R.id.profile_name);
			holder.profileLevelNameTv = (TextView) view.findViewById(R.id.profile_badge_level);
			holder.discussionText = (TextView) view.findViewById(R.id.discussion_text);
			holder.replyTv = (TextView) view.findViewById(R.id.reply_tv);
			holder.discussionImageView = (ImageView) view.findViewById(R.id.discussion_image);
			holder.postReplyTv = (TextView) view.findViewById(R.id.post_reply_tv);
			holder.replyEditText = (EditText) view.findViewById(R.id.reply_et);
			holder.replyLayout = view.findViewById(R.id.reply_layout);
			holder.postTime = (TextView) view.findViewById(R.id.post_time);
			holder.groupDivider = view.findViewById(R.id.divider);
			// Swallow clicks so the row does not collapse the group
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
			view.setTag(holder);
		} else {
			holder = (GroupHolder) view.getTag();
		}

		// Every group is always shown expanded
		((ExpandableListView)parent).expandGroup(groupPosition);
		// The position must be stored before binding and tagging, because setGroupView and every
		// click listener read it back from the holder.
		holder.groupPosition = groupPosition;
		setGroupView(holder);
		setTagsForGroupViews(holder);
		holder.replyTv.setOnClickListener(groupReplyOnClickListener);
		holder.postReplyTv.setOnClickListener(groupPostReplyOnClickListener);
		holder.replyEditText.setOnEditorActionListener(groupPostReplyOnEditActionListener);
		return view;
	}

	/**
	 * All tappable subviews share the row holder as their tag, which is how the shared listener
	 * fields know which row was tapped.
	 */
	private void setTagsForGroupViews(GroupHolder holder) {
		holder.replyTv.setTag(holder);
		holder.postReplyTv.setTag(holder);
		holder.replyEditText.setTag(holder);
		holder.profileIv.setTag(holder);
	}

	/**
	 * TextUtils.isEmpty is true only for a length of 0, so whitespace-only text passes this check.
	 * Empty text shows an alert and leaves the input open. Otherwise the text goes to onComment
	 * with the discussion's data, and the input is cleared and collapsed whether or not a listener
	 * is set.
	 */
	private void sendDiscussionReply(GroupHolder holder) {
		String string = holder.replyEditText.getText().toString();
		if(TextUtils.isEmpty(string)) {
			DWMAlertManager.showAlertWithOneBtn(mContext, "Please add reply text!", null);
			return;
		}

		if(mDiscussionAdapterListener != null) {
			DWMDiscussionHolder discussionHolder = (DWMDiscussionHolder) getGroup(holder.groupPosition);
			mDiscussionAdapterListener.onComment(discussionHolder, string);
		}

		holder.replyEditText.setText("");
		holder.replyLayout.setVisibility(View.GONE);
		holder.replyTv.setVisibility(View.VISIBLE);
	}

	/**
	 * The text is forwarded as it is, even when empty. It is addressed to the parent discussion
	 * through groupPosition, not to the comment itself. The input is reset only when a listener
	 * exists.
	 */
	private void sendCommentReply(ChildHolder holder) {
		String string = holder.replyEditText.getText().toString();
		if(mDiscussionAdapterListener != null) {
			DWMDiscussionHolder discussionHolder = (DWMDiscussionHolder) getGroup(holder.groupPosition);
			mDiscussionAdapterListener.onComment(discussionHolder, string);
			holder.replyEditText.setText("");
			holder.replyLayout.setVisibility(View.GONE);
			holder.replyTv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Built the same way as the group row; the extra childPosition lets the listeners reach the
	 * exact comment.
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View view, ViewGroup parent) {
		ChildHolder holder = null;
		if(view == null) {
			view = mInflater.inflate(R.layout.exp_discussion_child_item, parent, false);
			holder = new ChildHolder();
			holder.profileIv = (ImageView) view.findViewById(R.id.profile_iv);
			holder.profileIv.setOnClickListener(onChildProfileClickListener);
			holder.profileNameTv = (TextView) view.findViewById(R.id.profile_name);
			holder.profileLevelNameTv = (TextView) view.findViewById(R.id.profile_badge_level);
			holder.discussionText = (TextView) view.findViewById(R.id.discussion_text);
			holder.replyTv = (TextView) view.findViewById(R.id.reply_tv);
			holder.replyEditText = (EditText) view.findViewById(R.id.reply_et);
			holder.postTime = (TextView) view.findViewById(R.id.post_time);
			holder.replyLayout = view.findViewById(R.id.reply_layout);
			holder.loadMoreBtn = (TextView) view.findViewById(R.id.load_more_btn);
			holder.postReplyTv = (TextView) view.findViewById(R.id.post_reply_tv);

			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
			view.setTag(holder);
		} else {
			holder = (ChildHolder) view.getTag();
		}

		// Both positions are stored before binding, because setChildViews and the listeners read
		// them back from the holder.
		holder.childPosition = childPosition;
		holder.groupPosition = groupPosition;

		setChildViews(holder);
		setChildViewTags(holder);

		holder.loadMoreBtn.setOnClickListener(loadMoreOnClickListener);
		holder.replyTv.setOnClickListener(childReplyOnClickListener);
		holder.postReplyTv.setOnClickListener(childPostReplyOnClickListener);
		holder.replyEditText.setOnEditorActionListener(childPostReplyOnEditActionListener);

		return view;
	}

	/**
	 * Same tagging scheme as for groups, with the load-more button added.
	 */
	private void setChildViewTags(ChildHolder holder) {
		holder.loadMoreBtn.setTag(holder);
		holder.replyTv.setTag(holder);
		holder.postReplyTv.setTag(holder);
		holder.replyEditText.setTag(holder);
		holder.profileIv.setTag(holder);
	}

	/**
	 * Fills a comment row from getChild. The level name is shown upper-cased. Each bind hides the
	 * load-more button, the reply input and the reply link, so a recycled row does not carry over
	 * an open reply from an earlier position.
	 */
	private void setChildViews(ChildHolder holder) {
		DWMDiscussionHolder discussionHolder = (DWMDiscussionHolder) getChild(holder.groupPosition, holder.childPosition);
		DWMImgDownloader.setCircularImg(holder.profileIv, discussionHolder.getProfilePic(), R.drawable.default_image_round);
		String firstName = discussionHolder.getUserName();
		String levelName = discussionHolder.getUserLevel();
		if(firstName != null) {
			holder.profileNameTv.setText(firstName);
		}
		if(levelName != null) {
			holder.profileLevelNameTv.setText(levelName.toUpperCase());
		}
		holder.discussionText.setText(discussionHolder.getCommentText());
		String time = DWMUtils.getDiffernceTime(discussionHolder.getCreatedTimestamp());
		holder.postTime.setText(time);
		holder.loadMoreBtn.setVisibility(View.GONE);
		holder.replyLayout.setVisibility(View.GONE);
		holder.replyTv.setVisibility(View.GONE);
	}

	/**
	 * Fills a discussion row. Comment text and the image are hidden when null. The divider is
	 * hidden only for the first group, so there is no line above the top post.
	 */
	private void setGroupView(GroupHolder holder) {
		DWMDiscussionHolder discussionHolder = (DWMDiscussionHolder) getGroup(holder.groupPosition);
		DWMImgDownloader.setCircularImg(holder.profileIv, discussionHolder.getProfilePic(), R.drawable.default_image_round);
		String firstName = discussionHolder.getUserName();
		String levelName = discussionHolder.getUserLevel();
		if(firstName != null) {
			holder.profileNameTv.setText(firstName);
		}
		if(levelName != null) {
			holder.profileLevelNameTv.setText(levelName.toUpperCase());
		}
		if(discussionHolder.getCommentText() != null ) {
			holder.discussionText.setVisibility(View.VISIBLE);
			holder.discussionText.setText(discussionHolder.getCommentText());
		} else {
			holder.discussionText.setVisibility(View.GONE);
		}
		// The tag is set before the null check, so the image click listener reads this row's URL,
		// or null, rather than one left on a recycled view.
		holder.discussionImageView.setTag(discussionHolder.getCommentImage());
		holder.discussionImageView.setOnClickListener(discussionImageClickListener);
		if(discussionHolder.getCommentImage() != null) {
			holder.discussionImageView.setVisibility(View.VISIBLE);
			DWMUtils.Log("imageurl", "image url : "+discussionHolder.getCommentImage());
			DWMImgDownloader.setImageSource(holder.discussionImageView, discussionHolder.getCommentImage(), R.drawable.default_m);
		} else {
			holder.discussionImageView.setVisibility(View.GONE);
		}
		String time = DWMUtils.getDiffernceTime(discussionHolder.getCreatedTimestamp());
		holder.postTime.setText(time);
		holder.replyLayout.setVisibility(View.GONE);
		holder.replyTv.setVisibility(View.VISIBLE);
		// For example, position 0 has no divider, while positions 1 and later show it above the
		// post.
		if(holder.groupPosition == 0) {
			holder.groupDivider.setVisibility(View.GONE);
		} else {
			holder.groupDivider.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Replaces both data sources by reference without calling notifyDataSetChanged, so the caller
	 * must refresh the list afterwards.
	 */
	public void setDiscussion(List<DWMDiscussionHolder> groupDiscussion,
			Map<DWMDiscussionHolder, List<DWMDiscussionHolder>> childDiscussion) {
		mGroupDiscussionHolder = groupDiscussion;
		mChildDiscussionHolder = childDiscussion;
	}

	/**
	 * Inserts a new discussion at the top and creates the list if needed; a null discussion is
	 * ignored. Every existing group moves down by one position before the refresh.
	 */
	public void setCreatedDiscussion(DWMDiscussionHolder holder) {
		if(holder == null) {
			return;
		}
		if(mGroupDiscussionHolder == null) {
			mGroupDiscussionHolder = new ArrayList<DWMDiscussionHolder>();
		}
		mGroupDiscussionHolder.add(0, holder);
		notifyDataSetChanged();
	}

	/**
	 * Replaces the comments of one discussion. An existing list is cleared and refilled in place,
	 * otherwise a new list is stored under that key. A null list is ignored, while an empty list
	 * clears the comments. The map is created on first use.
	 */
	public void setCommentsOnDiscussion(DWMDiscussionHolder discussion, List<DWMDiscussionHolder> list) {
		if(list == null) {
			DWMUtils.Log("discussion", "comment list null ");
			return;
		}

		if(mChildDiscussionHolder == null) {
			DWMUtils.Log("discussion", "creating child discussionnull");
			mChildDiscussionHolder = new HashMap<DWMDiscussionHolder, List<DWMDiscussionHolder>>();
		}

		List<DWMDiscussionHolder> childList = mChildDiscussionHolder.get(discussion);
		if(childList == null) {
			DWMUtils.Log("discussion", "childe du=iscussion on null");
			childList = new ArrayList<DWMDiscussionHolder>();
			mChildDiscussionHolder.put(discussion, childList);
		} else {
			DWMUtils.Log("discussion", "childe du=iscussion on not null");
			childList.clear();
		}
		DWMUtils.Log("discussion", "childe adding ");
		childList.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Cached views of one discussion row; groupPosition is rewritten on every bind.
	 */
	static class GroupHolder {
		ImageView profileIv = null;
		TextView profileNameTv = null;
		TextView profileLevelNameTv = null;
		TextView discussionText = null;
		ImageView discussionImageView = null;
		TextView replyTv = null;
		TextView postReplyTv = null;
		EditText replyEditText = null;
		View replyLayout = null;
		TextView postTime = null;
		View groupDivider = null;
		int groupPosition = 0;
	}

	/**
	 * Cached views of one comment row; childPosition is its index in the parent discussion's
	 * comment list.
	 */
	static class ChildHolder {
		ImageView profileIv = null;
		TextView profileNameTv = null;
		TextView profileLevelNameTv = null;
		TextView discussionText = null;
		TextView replyTv = null;
		EditText replyEditText = null;
		TextView postTime = null;
		TextView postReplyTv = null;
		View replyLayout = null;
		TextView loadMoreBtn = null;
		int groupPosition = 0;
		int childPosition = 0;
	}

	/**
	 * Host callbacks. onComment is used for both discussion replies and comment replies, and both
	 * pass the group-level data.
	 */
	public interface IDiscussionAdapterListener{

		abstract void onComment(DWMDiscussionHolder discussionHolder, String text);
		abstract void onLoadMore(DWMDiscussionHolder discussionHolder);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
