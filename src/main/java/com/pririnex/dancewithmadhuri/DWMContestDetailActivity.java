/*
 * Hosts the contest detail fragment (tag 135) for a contest holder passed as "extra_user_holder",
 * under an action bar with favorite star and share buttons. Favoriting sends REQ_FAV_CONTEST
 * through DWMClient. On status 0 it fills the star and tells the hosted fragment, if that fragment
 * was found as a ContestFavouriteListener, and other failures offer a retry or show the server's
 * message. The activity also holds a participant list that fragments can set and read, and passes
 * activity results on to fragment 135.
 */
package com.pririnex.dancewithmadhuri;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.pririnex.dancewithmadhuri.analytics.GATracker;
import com.pririnex.dancewithmadhuri.client.DWMClient;
import com.pririnex.dancewithmadhuri.client.DWMRequestListener;
import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.client.DWMSession;
import com.pririnex.dancewithmadhuri.dialogs.DWMShareDialog;
import com.pririnex.dancewithmadhuri.fragments.unite.DWMContestDetailFragment;
import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMContestHolder;
import com.pririnex.dancewithmadhuri.holders.DWMContestParticipantHolder;
import com.pririnex.dancewithmadhuri.parsers.DWMStatusParser;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager;
import com.pririnex.dancewithmadhuri.utils.DWMConstants;
import com.pririnex.dancewithmadhuri.utils.DWMRetryDialog;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DWMContestDetailActivity extends DWMBaseActivity implements View.OnClickListener{
	
	DWMContestHolder mContestHolder;
	/**
	 * Null until setParticipantsList is called; getParticipantsList returns whatever was stored
	 * last.
	 */
	List<? extends DWMBaseHolder> mParticipants;
	/**
	 * The fragment tagged 135, cast to the listener. It may be null, and every use checks for
	 * that.
	 */
	ContestFavouriteListener mFavListener;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActivityView(R.layout.activity_contest_detail, true);
		
		Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("extra_user_holder")) {
            	mContestHolder = (DWMContestHolder) bundle.getParcelable("extra_user_holder");
            }
        }
        
        // The logged-in user who owns the contest gets no star, so they cannot favorite their own
        // contest.
        if(DWMSession.isUserLoggedIn(this) && DWMSession.getUserID(this).equals(mContestHolder.getmUid())){
			findViewById(R.id.img_hm_star).setVisibility(View.GONE);
		}
        
        updateScreen();

		// Looked up right after updateScreen. Fragment commits run asynchronously, so this lookup
		// can return null.
		mFavListener = (ContestFavouriteListener) getSupportFragmentManager()
				.findFragmentByTag(DWMUtils.getFragmentTag(135));
	}
	
	private void updateScreen(){
    	Bundle bundle = new Bundle();
    	bundle.putParcelable("extra_user_holder", mContestHolder);
    	// Puts fragment 135 into frame_contest_detail with the holder under the same key it
    	// arrived with.
    	setCurrentFragment(bundle, 135, 2,R.id.frame_contest_detail);
    }
	
	public void setParticipantsList(List<? extends DWMBaseHolder> participantsList){
		mParticipants = participantsList;
	}
	
	
	 public List<? extends DWMBaseHolder> getParticipantsList(){
		return mParticipants;
	}

	@Override
	protected void addContentFragWithAnim(Fragment contentFrag,String tag) {
		// The fragment is added on top of the current one and put on the back stack under its tag,
		// so back removes it again.
		getSupportFragmentManager().beginTransaction().add(R.id.frame_contest_detail,contentFrag)
		.setCustomAnimations(R.anim.anim_slidein_bottom, R.anim.anim_slideout_bottom)
		.addToBackStack(tag).commit();
	}
	
	public interface ContestFavouriteListener{
		void OnFavorited();
	}
	
	/**
	 * true shows the filled star and false shows the outline star.
	 */
	public void setAsFavourite(boolean mbFavourite) {
		if (mbFavourite) {
			((ImageView) findViewById(R.id.img_hm_star)).setImageResource(R.drawable.star_filled);
		} else {
			((ImageView) findViewById(R.id.img_hm_star)).setImageResource(R.drawable.star);
		}
	}
	
	public void viewContestParticipantsClicked(List<DWMContestParticipantHolder> participantsList){
		// Opens fragment 136 in the same frame with no argument bundle.
		setCurrentFragment(null, 136, 4,R.id.frame_contest_detail);
	}

	public void requestAsFavorite() {

		DWMStatusParser statusParser = new DWMStatusParser();

		List<NameValuePair> singleParam = new ArrayList<NameValuePair>(2);
		singleParam.add(new BasicNameValuePair("performance", mContestHolder.getmContestId()));
		singleParam.add(new BasicNameValuePair("performance", "favorite"));

		// The same parser instance is passed to the request and read in the callback to get the
		// failure message.
		DWMClient.getInstance().request(DWMSalsaApplication.getContext(),
				DWMServerUtils.REQ_FAV_CONTEST, singleParam, null, null,
				statusParser, new DWMRequestListener() {

					@Override
					public void onComplete(int msgId, int statusCode) {
						// Status 0 counts as success. It logs the analytics event, fills the star
						// and notifies the fragment listener if one exists.
						if (statusCode == 0) {
							GATracker.getInstance().LogFavouriteEvent(mContestHolder.getmContestId(),
									"Contest",
									DWMSession.getUserID(DWMContestDetailActivity.this));
							setAsFavourite(true);
							if(mFavListener!=null)
								mFavListener.OnFavorited();
						} else if (statusCode == DWMConstants.ERROR_CODE_SERVER_NOT_ACCESSIBLE) {
							// session expired: offer to retry the request

							DWMAlertManager.showRetry(DWMContestDetailActivity.this,
									DWMServerUtils.REQ_FAV_CONTEST,
									new DWMRetryDialog.OnRetryClickListener() {
										@Override
										public void onRetryClick(int msgId) {
											// A retry runs the whole request again with a new
											// parser and parameter list, so repeated failures can
											// show another retry prompt each time.
											requestAsFavorite();
										}
									});

						} else {
							// Any other status shows the message the parser took from the server
							// reply.
							DWMAlertManager.showAlertWithOneBtnMsg(DWMContestDetailActivity.this,
									statusParser.getStatusMessage());
						}
					}
				}, null);
	}
	protected void openShareDialog() {

		DWMShareDialog shareDialog = new DWMShareDialog(this);
		shareDialog.setData(DWMServerUtils.REQ_CONTESTS, mContestHolder.getmContestId());
		shareDialog.show();
	}
	
	@Override
	public void onClick(View v) {
		// Connectivity is checked before login, so an offline user who is not logged in sees the
		// no-internet alert rather than the login dialog.
		if (!DWMUtils.isInternetOn(this)) {
			DWMAlertManager.showNoInternet(this);
			return;
		}

		int id = v.getId();
		if (id == R.id.img_hm_star) {
			if (DWMSession.isUserLoggedIn(this)) {
				requestAsFavorite();
			} else {
				DWMUtils.showLoginDialog(this);
			}
		} else if (id == R.id.img_hm_share) {
			if (DWMSession.isUserLoggedIn(this)) {
				openShareDialog();
			} else {
				DWMUtils.showLoginDialog(this);
			}
		}
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Activity results are passed on to fragment 135 by hand, and only when that fragment is
		// present.
		DWMContestDetailFragment contestDetailFragment = (DWMContestDetailFragment)getSupportFragmentManager()
		.findFragmentByTag(DWMUtils.getFragmentTag(135));
		if(contestDetailFragment!=null){
			contestDetailFragment.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * Disabling both clears the click listeners and disables the views, so taps do nothing until
	 * this is called again with true.
	 */
	public void enableActionBarBtns(boolean enable){
		if(enable){
			findViewById(R.id.img_hm_share).setOnClickListener(this);
			findViewById(R.id.img_hm_star).setOnClickListener(this);
		}else{
			findViewById(R.id.img_hm_share).setOnClickListener(null);
			findViewById(R.id.img_hm_star).setOnClickListener(null);
		}
		findViewById(R.id.img_hm_share).setEnabled(enable);
		findViewById(R.id.img_hm_star).setEnabled(enable);
	}
	
}
