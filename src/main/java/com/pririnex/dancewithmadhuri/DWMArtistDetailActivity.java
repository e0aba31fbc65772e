/*
 * Loads one user by the id in the launching intent and, once the server answers, builds a tabbed
 * profile whose tabs swap fragments into a detail container. In portrait the tabs are radio
 * buttons handled by onCheckedChanged. In landscape they are text views handled by onClick, and a
 * cover fragment is also placed in its own container. Both tab paths go through updateScreen,
 * which packs the loaded user into a bundle and calls setCurrentFragment with state 2. Fragments
 * are found and created by the tag DWMUtils.getFragmentTag returns for a numeric key, so that tag
 * also serves as the fragment class name.
 */
package com.pririnex.dancewithmadhuri;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pririnex.dancewithmadhuri.client.DWMClient;
import com.pririnex.dancewithmadhuri.client.DWMRequestListener;
import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.fragments.profile.DWMDiscussionFragment;
import com.pririnex.dancewithmadhuri.fragments.profile.DWMFollowFollowingFragment;
import com.pririnex.dancewithmadhuri.fragments.profile.DWMPerformanceFragment;
import com.pririnex.dancewithmadhuri.fragments.profile.DWMPhotoFragment;
import com.pririnex.dancewithmadhuri.fragments.profile.IBackButtonListener;
import com.pririnex.dancewithmadhuri.fragments.unite.DWMArtistCoverFragment;
import com.pririnex.dancewithmadhuri.holders.DWMPerformanceHolder;
import com.pririnex.dancewithmadhuri.holders.DWMPhotHolder;
import com.pririnex.dancewithmadhuri.holders.DWMUserHolder;
import com.pririnex.dancewithmadhuri.parsers.DWMArtistListParser;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager;
import com.pririnex.dancewithmadhuri.utils.DWMConstants;
import com.pririnex.dancewithmadhuri.utils.DWMProgressUtils;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DWMArtistDetailActivity extends DWMBaseActivity implements
		CompoundButton.OnCheckedChangeListener, DWMPhotoFragment.IphotoEventListener,
		IBackButtonListener, View.OnClickListener,
		DWMPerformanceFragment.IPerformanceEventListener, DWMArtistCoverFragment.IArtistProfileEventsListener, DWMArtistCoverFragment.IArtistLoaded  {

	/**
	 * Id of the last tab accepted by onCheckedChanged, used to restore the check when the network
	 * is down; 0 until a tab is accepted.
	 */
	int mPrevCheckedButtonId;
	/**
	 * Null until getUser succeeds; updateScreen and setFollowFollowingFragment leave out user
	 * fields while it is null.
	 */
	DWMUserHolder mUserHolder;
	String mUserId;
	String mUserType;
	/**
	 * These four tab views are assigned only in the landscape branch of initUi, and onClick relies
	 * on that branch having run.
	 */
	TextView mTextViewAbout;
	TextView mTextViewPhotos;
	TextView mTextViewPerformances;
	TextView mTextViewDiscussions;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setActivityView(R.layout.activity_artist_detail, true);
		
		
		// Without extras carrying "entity_id" no request is sent and the tabs are never wired,
		// because initUi runs only from getUser's success callback.
		Bundle bundle= getIntent().getExtras();
		if(bundle !=  null)
		{
			if(bundle.containsKey("entity_id"))
			{
				mUserId = bundle.getString("entity_id");
				// Read without its own containsKey check, so it is null when absent; it is
				// forwarded unchanged to every tab.
				mUserType = bundle.getString("artist_or_institute_entityid");
				getUser(mUserId);
			}
		}
	

	}

	

	/**
	 * Wires the tab controls for the current orientation; called once per successful user load.
	 */
	private void initUi() {
		// In portrait, rad_about is checked after its listener is attached, so if it was not
		// already checked, onCheckedChanged records it and loads key 116.
		if (DWMUtils.isPortrait(this)) {
			((RadioButton) findViewById(R.id.rad_about))
					.setOnCheckedChangeListener(this);
			((RadioButton) findViewById(R.id.rad_about)).setChecked(true);

			((RadioButton) findViewById(R.id.rad_photos))
					.setOnCheckedChangeListener(this);
			((RadioButton) findViewById(R.id.rad_video))
					.setOnCheckedChangeListener(this);
			((RadioButton) findViewById(R.id.rad_discussion))
					.setOnCheckedChangeListener(this);

		}

		else {


			// All four landscape tabs share one color state list, and the selected state marks the
			// active tab, starting with About.
			mTextViewAbout = (TextView) findViewById(R.id.txt_about);
			mTextViewAbout.setOnClickListener(this);
			mTextViewAbout.setTextColor(getResources().getColorStateList(R.color.sel_btn_about));
			mTextViewAbout.setSelected(true);
			
			mTextViewDiscussions = (TextView) findViewById(R.id.txt_discussions);
			mTextViewDiscussions.setOnClickListener(this);
			mTextViewDiscussions.setTextColor(getResources().getColorStateList(R.color.sel_btn_about));
			mTextViewPerformances = (TextView) findViewById(R.id.txt_videos);
			mTextViewPerformances.setOnClickListener(this);
			mTextViewPerformances.setTextColor(getResources().getColorStateList(R.color.sel_btn_about));
			mTextViewPhotos = (TextView) findViewById(R.id.txt_photos);
			mTextViewPhotos.setOnClickListener(this);
			mTextViewPhotos.setTextColor(getResources().getColorStateList(R.color.sel_btn_about));

		}

	}

	/**
	 * Rebuilds the arguments on each call, so every tab gets the current holder plus "entity_id"
	 * and "userid" both set to the user id, and the user type even when the holder is null.
	 */
	private void updateScreen(int fragKey)
	  { 
	    Bundle localBundle = new Bundle();
	    
	    if (this.mUserHolder != null)
	    {
	    	localBundle.putParcelable("extra_user_holder", mUserHolder);
	  	    localBundle.putString("entity_id", this.mUserHolder.getmId());
		    localBundle.putString("entity", "user");
		    localBundle.putString("userid", this.mUserHolder.getmId());
	    }
	    localBundle.putString("artist_or_institute_entityid", mUserType);
	    // 118 is the artist cover, which has its own container
	    if (fragKey == 118)
    		setCurrentFragment(localBundle, fragKey, 2, R.id.frame_artist_cover);
	    else
	    	setCurrentFragment(localBundle, fragKey, 2, R.id.frame_artist_detail);
	     
	  }

	/**
	 * fragState picks the path: 1 adds to contId on the back stack, 2 replaces the container's
	 * content, 3 hands a new instance to addContentFragWithAnim, 4 shows the fragment as a dialog.
	 */
	@Override
	protected void setCurrentFragment(Bundle bundle, int fragKey, int fragState, int contId) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// For every state other than 2, an existing fragment with this tag is detached here and
		// reattached below rather than recreated.
		Fragment frag = fm.findFragmentByTag(DWMUtils.getFragmentTag(fragKey));
		/*Detach the existing instance of this fragment before adding it again*/
		if(fragState == 4 || fragState != 2)
		{
			if(frag != null)
			{
				transaction.detach(frag);
			}
		}else
		{
			// For state 2, popAllFromStack runs first and frag is cleared, so a new instance built
			// from the given bundle always replaces what occupies contId; for example
			// updateScreen(114) after 116 swaps in a fresh fragment for key 114.
			popAllFromStack();
			if(frag!= null)
				transaction.detach(frag);
			frag = null;
		}
		/*Dialog fragments need to be handled differently*/
		if(fragState == 4)
		{
			if(frag ==null)
			frag = Fragment.instantiate(this, DWMUtils.getFragmentTag(fragKey), bundle);
			((DialogFragment)frag).show(fm, DWMUtils.getFragmentTag(fragKey));
		}
		/*For any other fragments,base decision on state*/
		if (frag == null) {
			// The tag is passed to Fragment.instantiate as a class name, so getFragmentTag must
			// return a Fragment subclass name for each key used.
			frag = Fragment.instantiate(this, DWMUtils.getFragmentTag(fragKey), bundle);

			if (fragState == 1) {
				transaction.add(contId, frag,
						DWMUtils.getFragmentTag(fragKey));
				// The back-stack entry is named by the tag, so pressing Back removes the added
				// fragment.
				transaction.addToBackStack(DWMUtils.getFragmentTag(fragKey));
			} else if (fragState == 2)
				transaction.replace(contId, frag,
						DWMUtils.getFragmentTag(fragKey));

			else if (fragState == 3) {
				addContentFragWithAnim(Fragment.instantiate(this, DWMUtils.getFragmentTag(fragKey),
						bundle), DWMUtils.getFragmentTag(fragKey));
			}
		} else {
			// Keeps the existing instance, so the bundle passed in is not applied to a reattached
			// fragment.
			transaction.attach(frag);
		}
		transaction.commit();
	}

	/**
	 * Adds the fragment over the detail container and records it on the back stack under
	 * fragmentTag, so Back pops it.
	 */
	@Override
	protected void addContentFragWithAnim(Fragment fragment, String fragmentTag) {
		FragmentTransaction fragTransaction = getSupportFragmentManager()
				.beginTransaction();
		fragTransaction.add(R.id.frame_artist_detail, fragment);
		fragTransaction.setCustomAnimations(R.anim.anim_slidein_bottom,
				R.anim.anim_slideout_bottom);
		fragTransaction.addToBackStack(fragmentTag);
		fragTransaction.commit();
	}

	

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking events are ignored; only the newly checked button loads a tab.
		if (isChecked) {
			// Connectivity is checked before mPrevCheckedButtonId changes, so on failure the
			// previous tab id is still there to restore.
			if (!DWMUtils.isInternetOn(this)) {
				displayAlertOnNoInterner(buttonView);
				return;
			}
			mPrevCheckedButtonId = buttonView.getId();
			// Radio tabs map to keys about 116, photos 114, video 119 and discussion 108; onClick
			// uses the same keys for the landscape tabs.
			switch (buttonView.getId()) {
			case R.id.rad_about:
				
				updateScreen(116);
				break;
			case R.id.rad_photos:
				
				updateScreen(114);
				
				break;
			case R.id.rad_video:
				
				updateScreen(119);
				break;

			case R.id.rad_discussion:
				updateScreen(108);
				break;

			}
		}

	}

	/**
	 * Shows the no-internet alert and puts the check back on the last accepted tab.
	 */
	private void displayAlertOnNoInterner(CompoundButton compoundbutton) {
		DWMAlertManager.showNoInternet(this);
		RadioButton prevCkeckedBtn = (RadioButton) findViewById(mPrevCheckedButtonId);
		if (prevCkeckedBtn != null) {
			// The listener is removed while re-checking so setChecked does not re-enter
			// onCheckedChanged and raise the alert again.
			prevCkeckedBtn.setOnCheckedChangeListener(null);
			prevCkeckedBtn.setChecked(true);
			prevCkeckedBtn.setOnCheckedChangeListener(this);
		}
	}

	@Override
	public void onBackButton() {
		finish();
	}

	/**
	 * Opens the album for the given title with state 1, so it is added over the current tab on the
	 * back stack instead of replacing it.
	 */
	@Override
	public void onSeeAll(String albumName) {
		Bundle bundle = new Bundle();
		bundle.putString("extra_album_title", albumName);
		setCurrentFragment(bundle, 115, 1, R.id.frame_artist_detail);

	}

	/**
	 * Hands the whole photo list and the tapped position to a separate activity.
	 */
	@Override
	public void onSeeImageFullScreen(List<DWMPhotHolder> list, int currentPosition) {
		startActivity(DWMPhotoDetailActivity.createInstance(this, list,
				currentPosition, false, false));
	}

	@Override
	public void onAddPhotos() {


	}

	

	@Override
	public void refreshPhotos() {


	}

	@Override
	public void onClick(View v) {
		// The base activity handles the click first; then the tapped landscape tab loads its key
		// and becomes the only selected text view.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.txt_about:
			updateScreen(116);
			mTextViewAbout.setSelected(true);
			mTextViewPhotos.setSelected(false);
			mTextViewPerformances.setSelected(false);
			mTextViewDiscussions.setSelected(false);
			break;
		case R.id.txt_photos:
			updateScreen(114);
			mTextViewAbout.setSelected(false);
			mTextViewPhotos.setSelected(true);
			mTextViewPerformances.setSelected(false);
			mTextViewDiscussions.setSelected(false);
			break;
		case R.id.txt_videos:
			updateScreen(119);
			mTextViewAbout.setSelected(false);
			mTextViewPhotos.setSelected(false);
			mTextViewPerformances.setSelected(true);
			mTextViewDiscussions.setSelected(false);
			break;
		case R.id.txt_discussions:
			updateScreen(108);
			mTextViewAbout.setSelected(false);
			mTextViewPhotos.setSelected(false);
			mTextViewPerformances.setSelected(false);
			mTextViewDiscussions.setSelected(true);
			break;

		}

	}

	@Override
	public void refreshPerformances() {


	}
	
	
	@Override
	public void onFollowingClick() {
		setFollowFollowingFragment(R.id.following_radio_button);
	}

	@Override
	public void onFollowersClick() {
		setFollowFollowingFragment(R.id.follower_radio_button);
	}
	
	/**
	 * Shows the follow lists as a dialog fragment, with pCheckedId forwarded under
	 * "extra_check_id"; counts default to 0 and id and name to null when no user is loaded.
	 */
	private void setFollowFollowingFragment(final int pCheckedId) {
		if (!DWMUtils.isInternetOn(this)) {
			DWMAlertManager.showNoInternet(this);
			return;
		}
		int followerCount = 0;
		int followingCount = 0;
		String userId = null;
		String userName = null;
		if (mUserHolder != null) {
			userId = this.mUserHolder.getmId();
			// getMiFollByCnt feeds the follower count and getMiFollCnt the following count.
			followerCount = this.mUserHolder.getMiFollByCnt();
			followingCount = this.mUserHolder.getMiFollCnt();
			userName = DWMUtils.getFullName(this.mUserHolder.getmFnm(), this.mUserHolder.getmLnm());
		}
		DWMFollowFollowingFragment followFollowingFragment = new DWMFollowFollowingFragment();
		Bundle bundle = new Bundle();
		bundle.putString("extra_user_name", userName);
		bundle.putInt("extra_check_id", pCheckedId);
		bundle.putString("extra_user_id", userId);
		bundle.putInt("extra_follower_count", followerCount);
		bundle.putInt("extra_following_count", followingCount);
		followFollowingFragment.setArguments(bundle);
		followFollowingFragment.setArguments(bundle);
		followFollowingFragment.show(getSupportFragmentManager(), DWMFollowFollowingFragment.TAG);
	}


	@Override
	public void onPlayVideo(DWMPerformanceHolder pPerformanceHolder) {

		// Null holders are ignored; otherwise the video screen opens for this performance.
		if (pPerformanceHolder != null) {
			showVideoDetailScreen(pPerformanceHolder);
		}
	
	}
	@Override
	protected void onActivityResult(final int pRequestCode, final int pResultCode, final Intent pIntent)
	{
		super.onActivityResult(pRequestCode, pResultCode, pIntent);
		// An OK result for request code 101 goes to the fragment tagged for key 108 if the manager
		// holds it; the cast expects that tag to belong to a DWMDiscussionFragment.
		if ((pResultCode == RESULT_OK) && (pRequestCode == 101)) {
			DWMUtils.Log("discussion", "on activity result");
			DWMDiscussionFragment frag = (DWMDiscussionFragment)getSupportFragmentManager().
					findFragmentByTag(DWMUtils.getFragmentTag(108));

			if(frag != null)
				frag.onActivityResult(pRequestCode, pResultCode, pIntent);
		}
	}

	/**
	 * Hides the retry frame, shows progress and sends one "userid" pair as a REQ_USERS request,
	 * with the parser filling the result.
	 */
	private void getUser(String userId) {
		hideRetryFrame();
		final DWMArtistListParser parser = new DWMArtistListParser(this);
		DWMProgressUtils.showProgressBar(this, findViewById(R.id.root), R.id.progressBar);
		List<NameValuePair> nameValueList = new ArrayList<NameValuePair>(1);
		nameValueList.add(new BasicNameValuePair("userid", userId));
		DWMClient.getInstance().request(DWMSalsaApplication.getContext(), DWMServerUtils.REQ_USERS, nameValueList, null, null,
				parser,new DWMRequestListener() {

					@Override
					public void onComplete(int requestType, int resultCode) {
					// Code 0 stores the parsed holder, wires the tabs, opens key 116 in the detail
					// frame and, in landscape, key 118 in the cover frame; a server-not-accessible
					// code shows the retry frame, and any other code shows the parser's status
					// message.
					if (resultCode == 0) {
							mUserHolder = (DWMUserHolder) parser.getDataHolder();
							
							initUi();
							updateScreen(116);
							if(!DWMUtils.isPortrait(DWMArtistDetailActivity.this))
							{
								updateScreen(118);
							}
						} else if (resultCode == DWMConstants.ERROR_CODE_SERVER_NOT_ACCESSIBLE)
							showRetryFrame(DWMServerUtils.REQ_USERS);
						else
							DWMAlertManager.showAlertWithOneBtnMsg(
									DWMArtistDetailActivity.this,
									parser.getStatusMessage(), null);
						// Progress is hidden after each of the three outcomes.
						DWMProgressUtils.hideProgressBar(findViewById(R.id.root), R.id.progressBar);

					}
				},null);

	}

	/**
	 * Each call replaces the retry button's listener; only REQ_USERS is acted on, rerunning
	 * getUser with the stored mUserId.
	 */
	public void showRetryFrame(final int req_type) {
		View rootFrame = findViewById(R.id.retry_frame);
		rootFrame.setVisibility(View.VISIBLE);
		ImageView retryBtn = (ImageView) rootFrame.findViewById(R.id.retry_btn);
		retryBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (req_type == DWMServerUtils.REQ_USERS) {
					getUser(mUserId);

				}

			}
		});
	}

	public void hideRetryFrame() {
		// INVISIBLE keeps the frame's layout space while it is hidden.
		findViewById(R.id.retry_frame).setVisibility(View.INVISIBLE);
	}



	@Override
	public void onArtistLoaded() {
		// The tab strip is shown only in landscape, once the cover fragment reports the artist as
		// loaded.
		if (!DWMUtils.isPortrait(this)) {
			findViewById(R.id.lin_rad_tabs).setVisibility(View.VISIBLE);
		}
		DWMUtils.Log("Debug", "onArtistLoaded");
	}





	@Override
	public void onAddPerformance() {
		
	}


}
