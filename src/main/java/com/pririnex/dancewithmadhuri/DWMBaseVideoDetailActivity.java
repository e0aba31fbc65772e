/*
 * Shows the detail screen for one video, taken as a parcelable holder from the launching intent's
 * extras, and fills in its title, description and like and watch counts. It also wires up the
 * like, favorite, discussion and share icons. For videos whose origin is "youtube" it shows the
 * social bar and, if the user is logged in, asks the favorite singleton for the current like and
 * favorite state. Results of that request and of the like and favorite posts come back through
 * onAPIStatus, which turns icons to their filled drawables and refreshes counts. Subclasses can
 * put a player layout into the video frame with setVideoView.
 */
package com.pririnex.dancewithmadhuri;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayer;
import com.pririnex.dancewithmadhuri.analytics.GATracker;
import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.client.DWMSession;
import com.pririnex.dancewithmadhuri.dialogs.DWMLoadingDialog;
import com.pririnex.dancewithmadhuri.dialogs.DWMShareDialog;
import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMBaseStoryHolder;
import com.pririnex.dancewithmadhuri.holders.DWMBaseVideoHolder;
import com.pririnex.dancewithmadhuri.social.DWMFavoriteUtils;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;
import com.pririnex.dancewithmadhuri.youtube.DWMYouTubeFailureRecoveryActivity;

import java.util.ArrayList;

public class DWMBaseVideoDetailActivity extends DWMYouTubeFailureRecoveryActivity
								implements View.OnClickListener,DWMFavoriteUtils.IOnLikeFavoriteListener{

	/**
	 * The video shown on this screen; every other method reads its id, origin and counts from
	 * here.
	 */
	DWMBaseVideoHolder mVideoHolder;
	/**
	 * Set in initUi; onAPIStatus later switches these to their filled drawables.
	 */
	ImageView          mImgViewFav = null;
	ImageView          mImgViewLike = null;
	
	TextView mTextViewVideoViews;
	TextView mTextViewVideoLikes;

	/**
	 * At most one loading dialog exists at a time, because showProgressDialog dismisses the
	 * previous one before creating another.
	 */
	private DWMLoadingDialog mProgressDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_videodetail);
		DWMUtils.lockPhoneOrientation(this);

		final Bundle bundle = getIntent().getExtras();
		if (bundle != null) 
		{
			if (bundle.containsKey("extra_base_holder")) 
			{
				// Launchers must supply this extra, because the log lines below and initUi read
				// the holder without checking it.
				mVideoHolder = (DWMBaseVideoHolder) bundle.getParcelable("extra_base_holder");

			}
			DWMUtils.Log("Debug",""+mVideoHolder.getmTitle());
			DWMUtils.Log("Debug",""+mVideoHolder.getmVideoId());
			DWMUtils.Log("Debug",""+mVideoHolder.getmVideoOrigin());
		}

		// Registered before initUi so that the like-status request that initUi may start reports
		// back to this activity.
		DWMFavoriteUtils.getInstance().setFavListener(this);
		initUi();
		
	}
	
	/**
	 * Inflates the given layout, whose root must be a LinearLayout because of the cast, and adds
	 * it full width, content height and centred inside lin_vid_frame. Each call adds another child
	 * and nothing removes earlier ones.
	 */
	protected void setVideoView(int layoutResourceId){
		
		RelativeLayout linearLayout = (RelativeLayout) this.findViewById(R.id.lin_vid_frame);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout view = (LinearLayout) inflater.inflate(layoutResourceId, null);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		linearLayout.addView(view, params);
	}	

	
	private void initUi(){
		
		((TextView) findViewById(R.id.textview_video_title)).setText(""+mVideoHolder.getmTitle());
		// With a null description the layout's own text stays instead of showing "null".
		if(mVideoHolder.getmVideoDescp()!=null)
			((TextView) findViewById(R.id.textview_video_desc)).setText(""+mVideoHolder.getmVideoDescp());
		
		
		mTextViewVideoLikes = ((TextView) findViewById(R.id.num_of_likes_tv));
		
		// These starting counts come from the passed holder and are replaced when the like-status
		// reply arrives.
		setLikeViewCount(mVideoHolder.getmLikeCount(),mVideoHolder.getmViewCount());
		mImgViewFav = (ImageView) findViewById(R.id.favorite_icon);
		mImgViewFav.setOnClickListener(this);
		mImgViewLike = (ImageView) findViewById(R.id.like_icon);
		mImgViewLike.setOnClickListener(this);		
		// Like and favorite icons get listeners for every origin, but the social bar, discussion
		// and reply icons are only shown or wired for "youtube". The origin must be non-null here.
		if (mVideoHolder.getmVideoOrigin().equals("youtube")) {

			findViewById(R.id.layout_social).setVisibility(View.VISIBLE);
			findViewById(R.id.like_watch_item).setVisibility(View.VISIBLE);
			findViewById(R.id.discussion_icon).setOnClickListener(this);
			findViewById(R.id.reply_icon).setOnClickListener(this);
			// fetch the current like / favourite state of the video
			if (DWMSession.isUserLoggedIn(DWMBaseVideoDetailActivity.this))
				DWMFavoriteUtils.getInstance().requestAPI(this,
						DWMSession.getUsrAccToken(DWMBaseVideoDetailActivity.this),DWMServerUtils.REQ_GET_LIKE_STATUS
								,mVideoHolder.getmId(), mVideoHolder);
		}
		
		
		// The hidden-social-buttons flag wins even for youtube videos, making the bar invisible
		// after it was shown above.
		if(mVideoHolder.ismHasSocialBtnHidden()){
			hideBottomTabForSubmission();
		}
		
	}
	
	private void hideBottomTabForSubmission(){
		// INVISIBLE rather than GONE, so the bar keeps its space in the layout.
		findViewById(R.id.layout_social).setVisibility(View.INVISIBLE);
	}
	
	
	
	/**
	 * Builds a fresh list on each call that holds only the rel_views id.
	 */
	public ArrayList<Integer> getViewListToHide(){
		ArrayList<Integer> arrayList = new ArrayList<Integer>();
		arrayList.add(R.id.rel_views);
		return arrayList;
	}

	@Override
	protected YouTubePlayer.Provider getYouTubePlayerProvider() {
		return null;
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider,
			YouTubePlayer youTubePlayer, boolean wasRestored) {
		
	}


	@Override
	public void onClick(View v) {
		// The connectivity check runs first, so with no connection no icon does anything, not even
		// discussion, which needs no login.
		if (!DWMUtils.isInternetOn(this)) {
			DWMAlertManager.showNoInternet(this);
			return;
		}
		int id = v.getId();
		if (id == R.id.discussion_icon) {
			startActivity(DWMRedirectDiscussionActivity.getInstance(this, mVideoHolder.getmId(),
					"story","Videos"));
		} else if (id == R.id.favorite_icon) {
			if (DWMSession.isUserLoggedIn(this)) {

				// The request uses the application context rather than this activity and sends the
				// video id and holder along with the token.
				DWMFavoriteUtils.getInstance().requestAPI(DWMSalsaApplication.getContext(),
						DWMSession.getUsrAccToken(DWMBaseVideoDetailActivity.this), DWMServerUtils.REQ_FAVORITE_POST
								, mVideoHolder.getmId(), mVideoHolder);
			} else {
				DWMUtils.showLoginDialog(this);
			}
		} else if (id == R.id.like_icon) {
			if (DWMSession.isUserLoggedIn(this)) {
				DWMFavoriteUtils.getInstance().requestAPI(DWMSalsaApplication.getContext(),
						DWMSession.getUsrAccToken(DWMBaseVideoDetailActivity.this), DWMServerUtils.REQ_LIKE_POST
								, mVideoHolder.getmId(), mVideoHolder);
			} else {
				DWMUtils.showLoginDialog(this);
			}
		} else if (id == R.id.reply_icon) {
			if (DWMSession.isUserLoggedIn(this)) {
				openShareDialog();
			} else {
				DWMUtils.showLoginDialog(this);
			}
		}
	}

	protected void openShareDialog() {

		DWMShareDialog shareDialog = new DWMShareDialog(this);
		shareDialog.setData(DWMServerUtils.REQ_SHARE_CONTENT_STORY, mVideoHolder.getmId());
		shareDialog.show();
	}
	
	/**
	 * Does nothing once the activity is finishing, so no dialog is attached to a closing window.
	 * Any earlier dialog is dismissed so dialogs never stack.
	 */
	public void showProgressDialog() {
		if (!isFinishing()) {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
			mProgressDialog = new DWMLoadingDialog(this, R.style.Theme_Dialog_Transparent);
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}
	}

	public void hideProgressDialog() {
		// Posts the dismissal to the UI thread, so this can be called from a background callback.
		this.runOnUiThread(new Runnable() {

			public void run() {
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
			}
		});
	}

	@Override
	public void onAPIStatus(int id, boolean success,DWMBaseHolder holder) {
		// A null holder ends handling for every request id, even when success is true.
		if(holder==null)
			return;
		DWMUtils.Log("onapistatus","on api status");
		switch (id) {
		case DWMServerUtils.REQ_GET_LIKE_STATUS:
			// The like-status reply holder is treated as a story holder. Flags only ever switch
			// icons to filled; a false flag leaves the current drawable alone.
			DWMBaseStoryHolder mBaseHolder = (DWMBaseStoryHolder)holder;
			if(mBaseHolder!=null){
				if(mBaseHolder.isMbIsFavorite()){
					DWMUtils.Log("onapistatus","on api status fav");
					mImgViewFav.setImageResource(R.drawable.star_filled);
				}
				if(mBaseHolder.isMbIsLiked()){
					DWMUtils.Log("onapistatus","on api status like");
					mImgViewLike.setImageResource(R.drawable.like_filled);
				}
			}
			DWMUtils.Log("onapistatus","view count : " + mBaseHolder.getmViewCount());
			// The counts shown here come from the reply holder, not from mVideoHolder.
			setLikeViewCount(mBaseHolder.getmLikeCount(),mBaseHolder.getmViewCount());
			
			break;
		case DWMServerUtils.REQ_FAVORITE_POST:
			if (success) {
				GATracker.getInstance().LogFavouriteEvent(mVideoHolder.getmId(),"Video",
						DWMSession.getUserID(DWMBaseVideoDetailActivity.this));

				// Only reached on success, so this always stores true on the local holder.
				mVideoHolder.setMbIsFavorite(success);
				mImgViewFav.setImageResource(R.drawable.star_filled);
			}
			break;

		case DWMServerUtils.REQ_LIKE_POST:
			if (success) {
				GATracker.getInstance().LogLikeEvent(mVideoHolder.getmId(),"Video",
						DWMSession.getUserID(DWMBaseVideoDetailActivity.this));

				mImgViewLike.setImageResource(R.drawable.like_filled);
				// Only the like count is refreshed from the reply; the watch count keeps its last
				// value.
				mTextViewVideoLikes.setText(""+((DWMBaseStoryHolder)holder).getmLikeCount());
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Both counts are shown as plain decimal text; for example, likeCount 12 and watchCount 340
	 * show "12" and "340".
	 */
	private void setLikeViewCount(int likeCount,int watchCount){
		
		((TextView) findViewById(R.id.num_of_watches_tv)).setText(""+watchCount);
		((TextView) findViewById(R.id.num_of_likes_tv)).setText(""+likeCount);
	}
}
