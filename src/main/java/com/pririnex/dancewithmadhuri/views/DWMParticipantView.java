/*
 * Shows one contest participant slot, gold, silver or bronze, with the type fixed at construction
 * from a layout attribute. The constructor inflates view_participant, centres it, looks up its
 * child views and styles the empty slot with the type label and a dark medal icon. setParticipant
 * fills in name, level badge, award medal and photo from a holder and hides the type label;
 * resetView brings back the empty look and drops the holder. destroyView nulls the child views
 * that the setters dereference, so it has to be the last call.
 */
package com.pririnex.dancewithmadhuri.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.client.DWMImgDownloader;
import com.pririnex.dancewithmadhuri.holders.DWMContestParticipantHolder;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

/**
 * This class is for showing a participant view with its award type.
 */
public class DWMParticipantView extends RelativeLayout{

/**
 * Slot types; mPartType is matched against these in setupViews and setParticipant, and resetView
 * takes one as its argument.
 */
public static final int PTYPE_GOLD = 0;
public static final int PTYPE_SILVER = 1;
public static final int PTYPE_BRONZE = 2;

TextView		mTxtPartType, mTxtName, mTxtBadge, mTxtPoints;
ImageView		mImgAward, mImgProfile;
View	 		mRoot;
/**
 * Read once from styleable index 0 with gold as the default; a value outside 0..2 matches no
 * switch case, so the slot gets no label styling, medal or photo.
 */
int				mPartType;
DWMContestParticipantHolder mHolder;
		
	public DWMParticipantView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		TypedArray styleParams = context.obtainStyledAttributes(attrs, R.styleable.participant_view);
		mPartType = styleParams.getInteger(0, PTYPE_GOLD);
		// Inflated with no parent, so its layout params are built by hand below before it is
		// added.
		mRoot = inflater.inflate(R.layout.view_participant, null);
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		mRoot.setLayoutParams(params);
		addView(mRoot);
		// Runs after mPartType is read, because setupViews styles the slot by that type.
		initViews(mRoot);
	}

	
	private void initViews(View view){
		
		mTxtName = (TextView)view.findViewById(R.id.txt_part_name);
		mTxtBadge = (TextView)view.findViewById(R.id.txt_part_badge);
		mTxtPartType = (TextView)view.findViewById(R.id.txt_part_type);
		mTxtPoints = (TextView)view.findViewById(R.id.txt_part_points);
		mImgProfile = (ImageView)view.findViewById(R.id.part_image);
		mImgAward = (ImageView)view.findViewById(R.id.img_profile_award);
		setupViews();
	}
	
/**
 * This method is to set the points on the view
 * @param points
 */
	public void setPoints(int points){

		// For example, 120 shows as "120 Points".
		mTxtPoints.setText(points+" Points");
	}

/**
 * This is the method which handles the set the participant holder according to the values. 
 * @param holder
 */
	public void setParticipant(DWMContestParticipantHolder holder){
		// A null holder leaves both the views and mHolder as they were.
		if(holder == null)
			return;

		// The type label is hidden only while a participant fills the slot; resetView shows it
		// again.
		mTxtPartType.setVisibility(View.GONE);
		mHolder = holder;
		// The name is shown only when a first name exists; otherwise the name view keeps its
		// earlier visibility, which is hidden after resetView.
		if(holder.getmFirstName() != null){
			mTxtName.setText(holder.getmFirstName()+" "+holder.getmLastName());
			mTxtName.setVisibility(View.VISIBLE);
		}

		// The badge container appears only for a non-null level name and otherwise keeps its
		// previous visibility.
		if(holder.getmLevelNm() != null){
			mTxtBadge.setText(holder.getmLevelNm());
			mRoot.findViewById(R.id.rel_part_badge).setVisibility(View.VISIBLE);
		}

		// Clears the dark medal placeholder so it cannot remain under the photo.
		mImgProfile.setImageResource(0);
		// Each case sets its medal, shows the award container, and loads the photo as a circular
		// image, or the round default image when there is no photo URL.
		switch(mPartType){
		case PTYPE_GOLD:
			mImgAward.setImageResource(R.drawable.gold_small);
			mRoot.findViewById(R.id.rel_prof_award).setVisibility(View.VISIBLE);
			if(mHolder.getmParticipantPhoto() != null)
				DWMImgDownloader.setCircularImg(mImgProfile, mHolder.getmParticipantPhoto(), R.drawable.default_image_round);
			else{
				mImgProfile.setImageResource(R.drawable.default_image_round);
				DWMUtils.Log("Debug", "image is set");
			}

			break;

		case PTYPE_SILVER:
			mImgAward.setImageResource(R.drawable.silver_small);
			mRoot.findViewById(R.id.rel_prof_award).setVisibility(View.VISIBLE);
			if(mHolder.getmParticipantPhoto() != null)
				DWMImgDownloader.setCircularImg(mImgProfile, mHolder.getmParticipantPhoto(), R.drawable.default_image_round);
			else
				mImgProfile.setImageResource(R.drawable.default_image_round);
			break;

		case PTYPE_BRONZE:
			mImgAward.setImageResource(R.drawable.bronze_small);
			mRoot.findViewById(R.id.rel_prof_award).setVisibility(View.VISIBLE);
			if(mHolder.getmParticipantPhoto() != null)
				DWMImgDownloader.setCircularImg(mImgProfile, mHolder.getmParticipantPhoto(), R.drawable.default_image_round);
			else
				mImgProfile.setImageResource(R.drawable.default_image_round);
			break;
		}

		mImgProfile.invalidate();
	}

	public DWMContestParticipantHolder getParticipantHolder(){

		return  mHolder;
	}

	/**
	 * Gives the empty-slot look for the type given at construction, including the label colour.
	 */
	private void setupViews(){
		switch(mPartType){
		case PTYPE_GOLD:
			mTxtPartType.setVisibility(View.VISIBLE);
			mTxtPartType.setText(getResources().getString(R.string.gold));
			mTxtPartType.setTextColor(getResources().getColor(R.color.clr_gold_participants));
			mImgProfile.setImageResource(R.drawable.gold_dark_icon);
			break;

		case PTYPE_SILVER:
			mTxtPartType.setVisibility(View.VISIBLE);
			mTxtPartType.setText(getResources().getString(R.string.silver));
			mTxtPartType.setTextColor(getResources().getColor(R.color.clr_silver_participants));
			mImgProfile.setImageResource(R.drawable.silver_dark_icon);
			break;

		case PTYPE_BRONZE:
			mTxtPartType.setVisibility(View.VISIBLE);
			mTxtPartType.setText(getResources().getString(R.string.bronze));
			mTxtPartType.setTextColor(getResources().getColor(R.color.clr_bronze_participants));
			mImgProfile.setImageResource(R.drawable.bronze_dark_icon);
			break;

		}
	}
	
	/**
	 * Changes only the label text and icon to pType; mPartType and the label colour stay as
	 * constructed, so a later setParticipant still uses the construction type's medal.
	 */
	public void resetView(int pType){

		mTxtName.setVisibility(View.GONE);
		mRoot.findViewById(R.id.rel_part_badge).setVisibility(View.GONE);
		mRoot.findViewById(R.id.rel_prof_award).setVisibility(View.GONE);
		mTxtPartType.setVisibility(View.VISIBLE);
		mImgProfile.setImageResource(0);
		switch(pType){
		case PTYPE_GOLD:
			mTxtPartType.setText(getResources().getString(R.string.gold));
			mImgProfile.setImageResource(R.drawable.gold_dark_icon);
			break;
			
		case PTYPE_SILVER:
			mTxtPartType.setText(getResources().getString(R.string.silver));
			mImgProfile.setImageResource(R.drawable.silver_dark_icon);
			break;
			
		case PTYPE_BRONZE:
			mTxtPartType.setText(getResources().getString(R.string.bronze));
			mImgProfile.setImageResource(R.drawable.bronze_dark_icon);
			break;
		}
		
		mImgProfile.invalidate();
		mHolder = null;

	}
	
	public void destroyView(){
		
		mImgProfile = null;
		mTxtName = null;
		mTxtBadge = null;
		mTxtPoints = null;
		mTxtPartType = null;
		mImgAward = null;
	}
}
