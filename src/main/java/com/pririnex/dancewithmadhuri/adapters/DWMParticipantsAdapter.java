/*
 * Lists participants of either events or contests in one row layout that shows a round photo, full
 * name, upper-cased level and dance style. updateDataList swaps the list and refreshes it. getView
 * reuses rows through a ViewHolder tag and then delegates to setData, which branches on the item's
 * runtime type. A DWMEventParticipantHolder is read through its own getters, and any other item is
 * cast to DWMContestParticipantHolder. Both branches fall back to the default round image and the
 * no_dance_styles string.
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
import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMContestParticipantHolder;
import com.pririnex.dancewithmadhuri.holders.DWMEventParticipantHolder;

import java.util.List;

/**
 * @description: BaseAdapter implementation of displaying Participants list
 * */
public class DWMParticipantsAdapter extends BaseAdapter {

	LayoutInflater mInflater = null;
	/**
	 * The wildcard type accepts a list of either participant subtype. Items are only read from it,
	 * as DWMBaseHolder.
	 */
	List<? extends DWMBaseHolder> mParticipants = null;
	Context mContext;

	public DWMParticipantsAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);

	}

	/**
	 * @description: replace the data source and refresh the list
	 * */
	public void updateDataList(List<? extends DWMBaseHolder> list) {
		mParticipants = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mParticipants == null ? 0 : mParticipants.size();
	}

	/**
	 * Narrowing the return type to DWMBaseHolder lets setData test the item's type without casting
	 * from Object first.
	 */
	@Override
	public DWMBaseHolder getItem(int position) {
		return (DWMBaseHolder) mParticipants.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.listitem_eventparticipants, parent,false);
			holder = new ViewHolder();
			holder.imgParticipants = (ImageView)convertView.findViewById(R.id.img_participant);
			holder.txtName = (TextView)convertView.findViewById(R.id.txt_participants_name);
			holder.txtLevel = (TextView)convertView.findViewById(R.id.txt_level);
			holder.txtDanceStyle = (TextView)convertView.findViewById(R.id.txt_dancestyle);
			
			convertView.setTag(holder);			
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		setData(holder, position);
		return convertView;
	}

	/**
	 * @description: check the participant holder type and place the data in the UI
	 * 
	 * */
	void setData(ViewHolder holder, int position) {
		DWMBaseHolder baseHolder = getItem(position);
		//check the participant holder type and place the data in the UI
		if(baseHolder instanceof DWMEventParticipantHolder){
			DWMEventParticipantHolder participantHolder = (DWMEventParticipantHolder) baseHolder;
			// The image is loaded when a URL is present; otherwise the default image is shown.
			if(participantHolder.getmProfilePic() != null){
				DWMImgDownloader.setCircularImg(holder.imgParticipants,((DWMEventParticipantHolder) getItem(position)).getmProfilePic(), R.drawable.default_image_round);
			}else{
				holder.imgParticipants.setImageResource(R.drawable.default_image_round);
			}
			
			holder.txtName.setText(participantHolder.getmFName()+" "+participantHolder.getmLName());
			// The empty-string prefix turns the result into a String for setText. A non-null level
			// is upper-cased, so "beginner" shows as "BEGINNER".
			holder.txtLevel.setText(""+(participantHolder.getmLevelName() != null ? participantHolder.getmLevelName().toUpperCase() : participantHolder.getmLevelName()));
			// Null and empty dance styles both show the no_dance_styles text, and the text is set
			// on every bind, so recycled rows are overwritten.
			if(participantHolder.getmDanceStyle() != null &&
					!participantHolder.getmDanceStyle().equals("")){
				holder.txtDanceStyle.setText(""+participantHolder.getmDanceStyle());
			}
			else{
				holder.txtDanceStyle.setText(mContext.getString(R.string.no_dance_styles));
			}
		}else{
			// This branch mirrors the event branch, using the contest holder's differently named
			// getters for photo, names and level.
			DWMContestParticipantHolder participantHolder = (DWMContestParticipantHolder) baseHolder;
			if(participantHolder.getmParticipantPhoto()!= null){
				DWMImgDownloader.setCircularImg(holder.imgParticipants,((DWMContestParticipantHolder) getItem(position)).getmParticipantPhoto(), R.drawable.default_image_round);
			}else{
				holder.imgParticipants.setImageResource(R.drawable.default_image_round);
			}
			
			holder.txtName.setText(participantHolder.getmFirstName()+" "+participantHolder.getmLastName());
			holder.txtLevel.setText(""+(participantHolder.getmLevelNm() != null ?participantHolder.getmLevelNm().toUpperCase() : participantHolder.getmLevelNm()));
			if(participantHolder.getmDanceStyle() != null &&
					!participantHolder.getmDanceStyle().equals("")){
				holder.txtDanceStyle.setText(""+participantHolder.getmDanceStyle());
			}
			else{
				holder.txtDanceStyle.setText(mContext.getString(R.string.no_dance_styles));
			}
		}
	}

	/**
	 * @description:declare the views used in the custom layout holder image, name, level, dance style
	 * */
	static class ViewHolder {
		ImageView imgParticipants;		
		TextView txtName;
		TextView txtLevel;
		TextView txtDanceStyle;
	}

}
