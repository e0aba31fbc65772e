/*
 * Shows one event's details: onCreate reads the event holder parcelled under "extra_user_holder",
 * hands it to the fragment with id 133 in R.id.frame_unite, and then looks that fragment up as the
 * favourite listener. Share and star clicks both need a network connection and a logged-in user. A
 * star click sends a favourite request whose callback fills the star icon and notifies the
 * listener. Fragments use the participants setter and getter to share one list through this
 * activity. Further screens are stacked by tag, and getActiveFragmentTag reads the top of that
 * stack.
 */
package com.pririnex.dancewithmadhuri;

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
import com.pririnex.dancewithmadhuri.fragments.unite.DWMEventDetailFragment;
import com.pririnex.dancewithmadhuri.holders.DWMEventHolder;
import com.pririnex.dancewithmadhuri.holders.DWMEventParticipantHolder;
import com.pririnex.dancewithmadhuri.parsers.DWMStatusParser;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager;
import com.pririnex.dancewithmadhuri.utils.DWMConstants;
import com.pririnex.dancewithmadhuri.utils.DWMRetryDialog;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DWMEventDetailsActivity extends DWMBaseActivity implements View.OnClickListener {
	DWMEventHolder mEventHolder;
	DWMContestDetailActivity.ContestFavouriteListener mFavListener;
	ViewParticipantsSelectedListener mViewParticipantsSelectedListener;
	List<DWMEventParticipantHolder> mParticipants;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActivityView(R.layout.activity_dwmevent_detail, true);
		
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null && bundle.containsKey("extra_user_holder")){
			mEventHolder = bundle.getParcelable("extra_user_holder");
		}
		// The star is hidden when the logged-in user's ID equals the event's uid, so an event's
		// owner cannot favourite it.
		if(DWMSession.isUserLoggedIn(this) && DWMSession.getUserID(this).equals(mEventHolder.getmUid())) {
			findViewById(R.id.img_hm_star).setVisibility(View.GONE);
		}
		
		Bundle args = new Bundle();
		args.putParcelable("extra_user_holder", mEventHolder);
		setCurrentFragment(args, 133, 2, R.id.frame_unite);
		
		// Runs after setCurrentFragment so the tag lookup can find the fragment just requested; if
		// it is not found, mFavListener stays null and onComplete skips the callback.
		setFavouriteListener();

	}
	
	private void setFavouriteListener() {

		// The cast requires the fragment registered under tag 133 to implement
		// ContestFavouriteListener.
		mFavListener = (DWMContestDetailActivity.ContestFavouriteListener) getSupportFragmentManager().findFragmentByTag(DWMUtils.getFragmentTag(133));
	
	}
	
	public void setAsFavourite(boolean visible) {
		if(visible) {
			((ImageView)findViewById(R.id.img_hm_star)).setImageResource(R.drawable.star_filled);	
		} else {
			((ImageView)findViewById(R.id.img_hm_star)).setImageResource(R.drawable.star);			
		}
	}
	
	/**
	 * Posts the event id to REQ_FAV_EVENT, and the parser collects the server status.
	 */
	public void requestAsFavorite() {
		
		DWMStatusParser parser = new DWMStatusParser();
		List<NameValuePair> args=new ArrayList<NameValuePair>(2);
		args.add(new BasicNameValuePair("performance", mEventHolder.getmEventId()));
		args.add(new BasicNameValuePair("performance", "favorite"));
		
		DWMClient.getInstance().request(DWMSalsaApplication.getContext(), DWMServerUtils.REQ_FAV_EVENT, args, null, null, parser, new DWMRequestListener() {
			
			@Override
			public void onComplete(int requestId, int statusCode) {
				// Status 0 counts as success: it logs the analytics event, fills the star and
				// notifies the fragment.
				if(statusCode == 0) {
					GATracker.getInstance().LogFavouriteEvent(mEventHolder.getmEventId(), "Event", DWMSession.getUserID(DWMEventDetailsActivity.this));
					setAsFavourite(true);
					if(mFavListener != null) {
						mFavListener.OnFavorited();
					}
				} else if(statusCode == DWMConstants.ERROR_CODE_SERVER_NOT_ACCESSIBLE) {
					// When the server cannot be reached, the retry dialog calls requestAsFavorite
					// again, which builds and sends a fresh request.
					DWMAlertManager.showRetry(DWMEventDetailsActivity.this, DWMServerUtils.REQ_FAV_EVENT, new DWMRetryDialog.OnRetryClickListener() {
						
						@Override
						public void onRetryClick(int requestId) {
							requestAsFavorite();
						}
					});
				} else {
					
					// Any other status shows the message the parser read from the response.
					DWMAlertManager.showAlertWithOneBtnMsg(DWMEventDetailsActivity.this, parser.getStatusMessage());
				}
				
			}
		}, null);
	}
	protected void openShareDialog() {
		DWMShareDialog dialog = new DWMShareDialog(this);
		dialog.setData(DWMServerUtils.REQ_EVENTS, mEventHolder.getmEventId());
		dialog.show();
	}
	
	public void onClick(View v) {
		// The connectivity check runs before super.onClick, so without a network neither this
		// class nor the base class handles the click.
		if(!DWMUtils.isInternetOn(this)) {
			DWMAlertManager.showNoInternet(this);
			return;
		}
		super.onClick(v);
		
		switch(v.getId()) {
		case R.id.img_hm_share:
			if(DWMSession.isUserLoggedIn(this)) {
				openShareDialog();
			} else {
				DWMUtils.showLoginDialog(this);
			}
			break;
		case R.id.img_hm_star:
			if(DWMSession.isUserLoggedIn(this)) {
				requestAsFavorite();
			} else {
				DWMUtils.showLoginDialog(this);
			}
			break;
		}
		
	}

	
public interface ViewParticipantsSelectedListener {
    	public void onViewParticipants(List<DWMEventParticipantHolder> participantsList); 
    }
	
	@Override
	protected void addContentFragWithAnim(Fragment fragment, String tag) {
		// The fragment is added on top of the current one rather than replacing it, and the back
		// stack entry is named with the tag so getActiveFragmentTag can return it.
		getSupportFragmentManager().beginTransaction().add(R.id.frame_unite, fragment)
		.setCustomAnimations(R.anim.anim_slidein_bottom, R.anim.anim_slideout_bottom)
		.addToBackStack(tag).commit();
	}
	
	@Override
	public String getActiveFragmentTag() {
		// Returns null when nothing has been stacked, otherwise the name of the newest back stack
		// entry.
		if(getSupportFragmentManager().getBackStackEntryCount()==0){
			return null;
		}
		return getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount()-1).getName();
	}
	
	
	public void setViewParticipantsSelectedListener(ViewParticipantsSelectedListener listener){
		this.mViewParticipantsSelectedListener = listener;
	}
	
	/**
	 * Opens the fragment with id 136 with no arguments; the participants reach it through
	 * getParticipantsList.
	 */
	public void viewParticipantsClicked(List<DWMEventParticipantHolder> participantsList){
		setCurrentFragment(null, 136, 4, R.id.frame_unite);
	}
	
	/**
	 * setter for participants' list
	 * @param participantsList
	 */
	public void setParticipantsList(List<DWMEventParticipantHolder> participantsList){
		this.mParticipants = participantsList;
	}
	
	
	/**
	 * getter for participants' list
	 * @return participantsList
	 */
	public List<DWMEventParticipantHolder> getParticipantsList(){
		return mParticipants;
	}
	
	public void onBackPressed(){
		DWMEventDetailFragment fragment = (DWMEventDetailFragment) getSupportFragmentManager().findFragmentByTag(DWMUtils.getFragmentTag(133));
		// While the detail fragment is visible, the whole stack is cleared before the default back
		// handling runs.
		if(fragment != null && fragment.isVisible()) {
			popAllFromStack();
		}
		super.onBackPressed();
	}
	
}
