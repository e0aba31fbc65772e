/*
 * Shows blocked users, each with a picture, a name and an unblock button, and routes taps on the
 * picture or the button to a listener. The adapter is the click handler for both buttons in every
 * row. Each button's tag holds the row's ViewHolder, whose position is refreshed on every bind, so
 * a click resolves to the user the row currently shows. A tap on the unblock button calls unBlock
 * and a tap on the picture calls loadProfile with that user.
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
import com.pririnex.dancewithmadhuri.holders.DWMBlockedUserHolder;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.util.List;

public class DWMBlockedFollowersAdapter extends BaseAdapter implements View.OnClickListener {

	private LayoutInflater mInflater = null;
	private Context mContext = null;
	private List<DWMBlockedUserHolder> mDWMBlockedUserHolderList = null;
	private IUnblockListener mListener = null;
	/**
	 * Last user a click was resolved to; onClick sets it just before calling the listener.
	 */
	private DWMBlockedUserHolder mHolder = null;
	public DWMBlockedFollowersAdapter(Context context, List<DWMBlockedUserHolder> adapterList, IUnblockListener listener)
	{
		this.mInflater = LayoutInflater.from( context );
		this.mContext = context;
		this.mDWMBlockedUserHolderList = adapterList;
		// Logs each first name once at construction, so the list must already be non-null here.
		for(DWMBlockedUserHolder user : mDWMBlockedUserHolderList)
		{
			DWMUtils.Log("Debug","constr" + user.getFirstName());
		}
		this.mListener = listener;
	}
	@Override
	public int getCount() {
		return mDWMBlockedUserHolderList.size();
	}

	@Override
	public Object getItem(int pos) {
		return mDWMBlockedUserHolderList.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return 0;
	}

	@Override
	public View getView(final int pos, View convert, ViewGroup parent) {
		ViewHolder holder = null;
		DWMUtils.Log("Get View Called");
		if(convert == null)
		{   
			// If it does not, inflate the view
			convert = this.mInflater.inflate(R.layout.listitem_blocked_follower, parent, false);
			// Make a new ViewHolder to contain it
			holder = new ViewHolder();

			holder.profilePic = (ImageView) convert.findViewById(R.id.blocked_user_profile_pic);
			// One handler serves all rows; onClick tells the two buttons apart by view id.
			holder.profilePic.setOnClickListener(this);

			holder.profileName = (TextView)convert.findViewById(R.id.blocked_user_profile_name);

			holder.unblockUser = (ImageView)convert.findViewById(R.id.img_block_button);
			holder.unblockUser.setOnClickListener(this);
			convert.setTag(holder);

		}
		else
		{
			// If it does, we need to grab it and not make a new one.
			holder = (ViewHolder) convert.getTag();

		}
		// Updated on every bind, recycled rows included, so clicks map to the user now displayed.
		holder.position = pos;
		DWMBlockedUserHolder user = (DWMBlockedUserHolder)getItem(pos);
		DWMUtils.Log("Debug","getview" + user.getFirstName() + " pos - " + pos);

		// With no picture the default image is shown, so a recycled row does not keep the
		// previous user's picture.
		if(null != user.getProfilePic())
		{
			DWMImgDownloader.setCircularImg(holder.profilePic, user.getProfilePic(), R.drawable.default_image_round);
		}
		else
		{
			holder.profilePic.setImageResource(R.drawable.default_image_round);
		}
		 setProfileName(holder,user);

		setViews(holder, user);


		return convert;
	}
	private void setViews(ViewHolder holder,DWMBlockedUserHolder user)
	{
		// The holder is stored on each clickable view because onClick receives only the clicked
		// view.
		holder.profilePic.setTag(holder);
		holder.unblockUser.setTag(holder);
		
	}
	
	private void setProfileName(ViewHolder holder,DWMBlockedUserHolder user)
	{
		
		String userName = DWMUtils.getFullName(user.getFirstName(), user.getLastName());
		
		// When no name comes back, the row keeps whatever text it showed before.
		if (null != userName) {
			holder.profileName.setText(userName);
		} 
	}
	
	@Override
	public void onClick(View v) {
		// Depends on setViews having tagged the clicked view with its row holder.
		ViewHolder holder = (ViewHolder)v.getTag();
		switch(v.getId())
		{
		case R.id.img_block_button:
			mHolder = (DWMBlockedUserHolder)getItem(holder.position);
			if (null != mHolder) {
				if (null != mListener) {
					mListener.unBlock(mHolder);
				}
				
			}
			
			break;
		case R.id.blocked_user_profile_pic:
			mHolder = (DWMBlockedUserHolder)getItem(holder.position);
			mListener.loadProfile(mHolder);
		}
	}
	
	static class ViewHolder {
		int position;
		ImageView profilePic = null;
		TextView profileName = null;
		ImageView unblockUser = null;

	}
	
	public interface IUnblockListener
	{
		public void unBlock(DWMBlockedUserHolder holder);
		public void loadProfile(DWMBlockedUserHolder holder);
	}

}
