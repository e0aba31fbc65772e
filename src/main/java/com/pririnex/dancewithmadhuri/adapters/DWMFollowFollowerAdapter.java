/*
 * Binds a list of user rows for the follow and follower screens and turns taps on those rows into
 * callbacks. The FOLLOW_TYPE given at construction decides which buttons a row shows. The
 * logged-in user's followers get follow and block buttons. Another user's lists get a follow
 * button only. The logged-in user's own following list gets an unfollow button. The followed and
 * blocked id lists decide each button's label; their setters do not refresh rows themselves. Each
 * row's ViewHolder is set as the tag of its clickable views, so onClick reads holder.position to
 * find the item that was tapped.
 */
package com.pririnex.dancewithmadhuri.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.client.DWMImgDownloader;
import com.pririnex.dancewithmadhuri.client.DWMSession;
import com.pririnex.dancewithmadhuri.holders.DWMBlockedHolder;
import com.pririnex.dancewithmadhuri.holders.DWMFollowFollowingHolder;
import com.pririnex.dancewithmadhuri.holders.DWMFollowedHolder;
import com.pririnex.dancewithmadhuri.interfaces.IDWMOnProfilePicListener;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.util.List;

public class DWMFollowFollowerAdapter extends BaseAdapter implements View.OnClickListener {

	private LayoutInflater mInflater = null;
	/**
	 * Rows in display order. This is the list object the caller passed in, so setUnfollowed
	 * removes entries from the caller's list too.
	 */
	private List<DWMFollowFollowingHolder> mFollowFollowingHolderList = null;
	/**
	 * Width that setLayoutParams subtracts margins from when it sizes each newly inflated row.
	 */
	private int mScreenWidth;
	private Context mContext = null;
	private IFollowListener mListener = null;
	/**
	 * Users the logged-in user already follows. Lookups use contains, so a match depends on
	 * DWMFollowedHolder's equals; null is treated as no matches.
	 */
	private List<DWMFollowedHolder> mFollwedIds = null;
	/**
	 * Users the logged-in user has blocked. Lookups use contains with DWMBlockedHolder's equals;
	 * null is treated as no matches.
	 */
	private List<DWMBlockedHolder> mBlockedIds = null;
	/**
	 * Read from the session once, at construction; a row whose user id equals this gets no visible
	 * follow button.
	 */
	private String mUserID = null;
	private IDWMOnProfilePicListener mProfilePicListener = null;
	private FOLLOW_TYPE mFollowType;

	/**
	 * Which user's list is shown and in which direction. It is fixed for the adapter's life and is
	 * passed back in follow callbacks.
	 */
	public enum FOLLOW_TYPE {
		LOGGED_IN_USER_FOLLOWING, LOGGED_IN_USER_FOLLOWERS, OTHER_USER_FOLLOWING, OTHER_USER_FOLLOWERS
	}

	/**
	 * Receives the actions the row buttons trigger. The adapter does not itself change the
	 * followed or blocked lists when these are called.
	 */
	public interface IFollowListener {
		public void follow(DWMFollowFollowingHolder holder, FOLLOW_TYPE type);

		public void unFollow(DWMFollowFollowingHolder holder);
		
		public void block(DWMFollowFollowingHolder holder);
		
		public void unBlock(DWMFollowFollowingHolder holder);
	}

	public DWMFollowFollowerAdapter(Context context,
			List<DWMFollowFollowingHolder> followList, int screenWidth,
			FOLLOW_TYPE followType, List<DWMFollowedHolder> followId,
			List<DWMBlockedHolder> blockedIdList, IFollowListener listener) {
		mInflater = LayoutInflater.from(context);
		mFollowFollowingHolderList = followList;
		mScreenWidth = screenWidth;
		mContext = context;
		mFollowType = followType;
		mListener = listener;
		mFollwedIds = followId;
		mUserID = DWMSession.getUserID(mContext);
		mBlockedIds = blockedIdList;
	}
	
	/**
	 * Replaces the followed list without calling notifyDataSetChanged, so rows show the change
	 * only on their next bind.
	 */
	public void setFollowedIds(List<DWMFollowedHolder> followIds) {
		mFollwedIds = followIds;
	}
	
	public void setBlockedIds(List<DWMBlockedHolder> blockIds) {
		mBlockedIds = blockIds;
	}
	
	public void setProfilePicListener(
			IDWMOnProfilePicListener profilePicListener) {
		mProfilePicListener = profilePicListener;
	}

	@Override
	public int getCount() {
		return mFollowFollowingHolderList == null ? 0
				: mFollowFollowingHolderList.size();
	}

	@Override
	public Object getItem(int position) {
		return mFollowFollowingHolderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0; rows are matched to data by position instead.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row gets its click listeners on the layout and picture once, and recycled rows
		// keep them.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_follow_following_item, parent, false);
			holder = new ViewHolder();
			holder.profilePicIv = (ImageView) convertView.findViewById(R.id.profile_pic);
			holder.profileNameTv = (TextView) convertView.findViewById(R.id.profile_name);
			holder.followTv = (TextView) convertView.findViewById(R.id.follow_button);
			holder.blockTv = (TextView) convertView.findViewById(R.id.block_button);
			holder.layout = convertView.findViewById(R.id.follow_parent_layout);
			holder.layout.setOnClickListener(this);
			holder.profilePicIv.setOnClickListener(this);
			holder.divider = convertView.findViewById(R.id.divider);
			// Row size and margins are applied only when a row is inflated, not on each rebind.
			setLayoutParams(holder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Refreshed on every bind because a recycled row may now show a different position, and
		// onClick relies on this value.
		holder.position = position;

		DWMFollowFollowingHolder followFollowingHolder = (DWMFollowFollowingHolder) getItem(position);
		// A null or empty picture URL falls back to the default round image, which also replaces a
		// picture left over from a recycled row.
		if (followFollowingHolder.getProfilePic() != null
				&& !followFollowingHolder.getProfilePic().equals("")) {
			DWMImgDownloader.setCircularImg(holder.profilePicIv,
					followFollowingHolder.getProfilePic(),
					R.drawable.default_image_round);
		} else {
			holder.profilePicIv.setImageResource(R.drawable.default_image_round);
		}

		setProfileName(holder, followFollowingHolder);

		setViews(holder, followFollowingHolder);

		return convertView;
	}

	private void setViews(ViewHolder holder,
			DWMFollowFollowingHolder followFollowingHolder) {
		// Reset first because setFollowButton hides the button on the user's own row, and a
		// recycled row may still carry that hidden state.
		holder.followTv.setVisibility(View.VISIBLE);
		switch (mFollowType) {

		case LOGGED_IN_USER_FOLLOWERS:
			setFollowButton(holder, followFollowingHolder);

			setBlockButton(holder, followFollowingHolder);

			holder.blockTv.setVisibility(View.VISIBLE);

			break;
			
		case OTHER_USER_FOLLOWING:
		case OTHER_USER_FOLLOWERS:
			setFollowButton(holder, followFollowingHolder);

			holder.blockTv.setVisibility(View.GONE);

			break;

		// Every row here is someone the logged-in user follows, so the button always reads
		// unfollow and neither lookup list is consulted.
		case LOGGED_IN_USER_FOLLOWING:
			holder.followTv.setText(R.string.un_follow);
			holder.followTv.setTextColor(mContext.getResources().getColor(
					R.color.follow_following_color));
			holder.followTv.setBackgroundResource(R.drawable.shape_unfollow);

			holder.blockTv.setVisibility(View.GONE);

			break;
		}

		// Tags are set on each bind so that clicks on these views reach the current holder.
		holder.profilePicIv.setTag(holder);
		holder.layout.setTag(holder);

		holder.followTv.setTag(holder);
		holder.followTv.setOnClickListener(this);
	}

	private void setBlockButton(ViewHolder holder,
			DWMFollowFollowingHolder followFollowingHolder) {
		
		DWMBlockedHolder blockedHolder = new DWMBlockedHolder();
		blockedHolder.setUserId(followFollowingHolder.getUserId());
		
		// The label chosen here is also stored in blockTextId, which onClick uses to decide
		// between block and unblock.
		if(mBlockedIds != null && mBlockedIds.contains(blockedHolder)) {
			holder.blockTv.setText(R.string.unblock);
			holder.blockTextId = R.string.unblock;
		} else {
			holder.blockTv.setText(R.string.block);
			holder.blockTextId = R.string.block;
		}
		
		holder.blockTv.setTag(holder);
		holder.blockTv.setOnClickListener(this);
	}

	private void setFollowButton(ViewHolder holder,
			DWMFollowFollowingHolder followFollowingHolder) {
		if (followFollowingHolder.getUserId().equals(mUserID)) {
			// INVISIBLE rather than GONE keeps the button's space in the row layout.
			holder.followTv.setVisibility(View.INVISIBLE);
		} else {

			DWMFollowedHolder followedHolder = new DWMFollowedHolder();
			followedHolder.setUserId(followFollowingHolder.getUserId());
			if (mFollwedIds != null && mFollwedIds.contains(followedHolder)) {

				// An already-followed user is shown as followed, and the button is disabled so it
				// cannot be tapped again.
				holder.followTv.setText(R.string.followed);
				holder.followTv.setTextColor(mContext.getResources().getColor(
						R.color.follow_following_color));
				holder.followTv.setBackgroundResource(R.drawable.shape_followed);
				holder.followTv.setEnabled(false);
			} else {
				holder.followTv.setText(R.string.follow);
				holder.followTv.setTextColor(mContext.getResources().getColor(
						R.color.follow_green));
				holder.followTv.setBackgroundResource(R.drawable.shape_follow);
				holder.followTv.setEnabled(true);
			}
		}
	}

	private void setProfileName(ViewHolder holder,
			DWMFollowFollowingHolder followHolder) {
		String name = DWMUtils.getFullName(followHolder.getFirstName(),
				followHolder.getLastName());
		if (name != null) {
			holder.profileNameTv.setText(name);
		}
	}

	public void setFollowList(List<DWMFollowFollowingHolder> followList) {
		Log.d("followers", "holder : " + followList);
		for (DWMFollowFollowingHolder holder : followList) {
			Log.d("followers", "holder : " + holder.getFirstName());
		}
		mFollowFollowingHolderList = followList;
		notifyDataSetChanged();
	}

	static class ViewHolder {
		int position;

		ImageView profilePicIv = null;
		TextView profileNameTv = null;
		TextView followTv = null;
		TextView blockTv = null;
		View layout = null;
		View divider = null;
		
		int blockTextId;
	}

	/**
	 * Only refreshes the rows. Followed state is read from the followed id list, which the caller
	 * replaces through setFollowedIds.
	 */
	public void setFollowed(DWMFollowFollowingHolder followFollowingHolder) {
		notifyDataSetChanged();
	}

	public void setUnfollowed(DWMFollowFollowingHolder followFollowingHolder) {
		if (mFollowFollowingHolderList == null)
			return;
		// Removal uses DWMFollowFollowingHolder's equals. If nothing matches, the list stays the
		// same, but the rows are still refreshed.
		mFollowFollowingHolderList.remove(followFollowingHolder);
		notifyDataSetChanged();
	}

	/**
	 * In portrait, the width is the screen width minus one margin, with a left margin and an equal
	 * right padding. In landscape, the width is the screen width minus two margins, with margins
	 * on both sides. For example, a width of 1080 and a margin of 20 gives 1060 in portrait and
	 * 1040 in landscape.
	 */
	private void setLayoutParams(ViewHolder holder) {
		int marginRight = (int) mContext.getResources().getDimension(
				R.dimen.margin_s_sx);
		if (DWMUtils.isPortrait(mContext)) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					mScreenWidth - marginRight, RelativeLayout.LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			params.leftMargin = marginRight;
			holder.layout.setLayoutParams(params);
			holder.layout.setPadding(0, 0, marginRight, 0);
		} else {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					mScreenWidth - marginRight - marginRight,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			params.rightMargin = marginRight;
			params.leftMargin = marginRight;
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			holder.layout.setLayoutParams(params);
		}
	}


	public FOLLOW_TYPE getFollowType() {
		return mFollowType;
	}

	@Override
	public void onClick(View v) {

		// This check comes before anything else, so with no connection a tap only shows the
		// no-internet alert.
		if(! DWMUtils.isInternetOn(mContext)) {
			DWMAlertManager.showNoInternet(mContext);
			return;
		}
		ViewHolder holder = (ViewHolder) v.getTag();
		switch (v.getId()) {

		case R.id.follow_button:

			// On the logged-in user's following list the button means unfollow. Everywhere else it
			// means follow, but only if the row's holder permits following.
			if (mFollowType == FOLLOW_TYPE.LOGGED_IN_USER_FOLLOWING) {
				mListener.unFollow((DWMFollowFollowingHolder) getItem(holder.position));
			} else {
				DWMFollowFollowingHolder holder2 = (DWMFollowFollowingHolder)getItem(holder.position);
				if(holder2.isPermittedToFollow()) {
					mListener.follow(
							(DWMFollowFollowingHolder) getItem(holder.position),
							mFollowType);
					
				} else {
					String name = DWMUtils.getFullName(holder2.getFirstName(), holder2.getLastName());
					// The alert text is a format string with the user's full name substituted in.
					String msg = String.format(mContext.getString(R.string.alert_not_permitted_to_follow), name);
					DWMAlertManager.showAlertWithOneBtn(mContext, msg, null);
				}
			}

			break;

		case R.id.follow_parent_layout:
		case R.id.profile_pic:

			// Taps on the picture or the row do nothing until a profile picture listener has been
			// set.
			if (mProfilePicListener != null) {
				DWMFollowFollowingHolder followHolder = (DWMFollowFollowingHolder) getItem(holder.position);

				if (followHolder != null) {
					String name = DWMUtils.getFullName(
							followHolder.getFirstName(),
							followHolder.getLastName());
					mProfilePicListener.onProfilePicSelected(name,
							followHolder.getVisibility(),
							followHolder.getUserId());
				}
			}

			break;

		case R.id.block_button:
			
			// Both labels are checked explicitly, so a blockTextId that matches neither label
			// triggers no callback.
			if(holder.blockTextId == R.string.block) {
				mListener.block((DWMFollowFollowingHolder) getItem(holder.position));				
			} else if(holder.blockTextId == R.string.unblock){
				mListener.unBlock((DWMFollowFollowingHolder) getItem(holder.position));
			}
			
			break;
		}

	}

}
