/*
 * Shows an artist's cover card from a user holder passed in the fragment arguments, and lets a
 * logged-in viewer follow that artist or share the profile. onCreateView reads the holder,
 * initViews fills the name, style, location, counts and picture, and then the host activity is
 * notified. For a logged-in user, a background query of the local followed table switches the
 * follow button to its disabled following state when a row for this artist exists. A follow tap
 * posts a request through the shared client, and its callback updates the counter, the button and
 * the stored artist record, or shows a retry dialog or the server's message. The host activity
 * must implement both listener interfaces, since onAttach casts to them.
 */
package com.pririnex.dancewithmadhuri.fragments.unite;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.analytics.GATracker;
import com.pririnex.dancewithmadhuri.client.DWMClient;
import com.pririnex.dancewithmadhuri.client.DWMImgDownloader;
import com.pririnex.dancewithmadhuri.client.DWMRequestListener;
import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.client.DWMSession;
import com.pririnex.dancewithmadhuri.dao.DWMArtistListDao;
import com.pririnex.dancewithmadhuri.dao.DWMFollowedDao;
import com.pririnex.dancewithmadhuri.dialogs.DWMShareDialog;
import com.pririnex.dancewithmadhuri.holders.DWMFollowedHolder;
import com.pririnex.dancewithmadhuri.holders.DWMUserHolder;
import com.pririnex.dancewithmadhuri.parsers.DWMFollowFollowingParser;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager;
import com.pririnex.dancewithmadhuri.utils.DWMConstants;
import com.pririnex.dancewithmadhuri.utils.DWMProgressUtils;
import com.pririnex.dancewithmadhuri.utils.DWMRetryDialog;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DWMArtistCoverFragment extends Fragment implements View.OnClickListener {
	/**
	 * Host activity that receives taps on the followers and following areas; it is set in onAttach
	 * and cleared in onDestroy.
	 */
	private  IArtistProfileEventsListener mListener =null;
	/**
	 * A follow tap only sends a request while this is false.
	 */
	boolean mIsFollowing  =false;
	ImageView mImageViewFollow;
	View mRoot;
	DWMFollowedDao mFollowedDao;
	DWMUserHolder mUserHolder;
	IArtistLoaded mArtistLoadedListener=null;
	FirebaseAnalytics mFirebaseAnalytics;
	/**
	 * Callbacks for the two count areas; onClick forwards taps on followers_layout and
	 * following_layout here.
	 */
	public interface IArtistProfileEventsListener{
		public void onFollowersClick();
		public void onFollowingClick();
	}

	/**
	 * Called from onCreateView after the views are filled, so the host can act once the cover is
	 * populated.
	 */
	public interface IArtistLoaded{
		public void onArtistLoaded();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRoot =inflater.inflate(R.layout.frag_artist_cover , container,false);
		// Without arguments or the extra_user_holder key, mUserHolder stays null and initViews
		// skips filling the artist fields.
		Bundle e =getArguments();
		if(e!=null) {
			if( e.containsKey("extra_user_holder"))
				mUserHolder = e.getParcelable("extra_user_holder");
		}
		mFirebaseAnalytics=FirebaseAnalytics.getInstance(getActivity());
		initViews();
		// onAttach runs before onCreateView in the fragment lifecycle, so this is normally already
		// set.
		if(mArtistLoadedListener!=null){
			mArtistLoadedListener.onArtistLoaded();
		}
		return mRoot;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the view, DAO and listener references on destroy; mUserHolder and
		// mFirebaseAnalytics are kept.
		mRoot = null;
		mListener =null;
		mImageViewFollow =null;
		mFollowedDao =null;
		mArtistLoadedListener=null;
	}
	/**
	 * Collect all views from the  inflated resource via findviewbyid and set listener and other things as required.
	 */
	private void initViews() {
		// Built with the application context, so the DAO does not hold on to the activity.
		mFollowedDao = new DWMFollowedDao(getActivity().getApplicationContext());	
		mRoot.findViewById(R.id.imageview_share).setOnClickListener(this);
		mRoot.findViewById(R.id.imageview_back).setOnClickListener(this);
		mImageViewFollow =(ImageView) mRoot.findViewById(R.id.imageview_follow);
		mImageViewFollow.setVisibility(View.VISIBLE);
		mImageViewFollow.setOnClickListener(this);
		TextView mTextViewFollowingCount=(TextView) mRoot.findViewById(R.id.following_count);
		TextView mTextViewFollowedByCount=(TextView) mRoot.findViewById(R.id.followers_count);
		mRoot.findViewById(R.id.following_layout).setOnClickListener(this);
		mRoot.findViewById(R.id.followers_layout).setOnClickListener(this);
		if(mUserHolder!=null){
			if(mUserHolder.isVerifiedAccount()){
				mRoot.findViewById(R.id.img_tick).setVisibility(View.VISIBLE);
			}
			((TextView) mRoot.findViewById(R.id.txt_artist_nm)).setText(mUserHolder.getmFnm() + " "+mUserHolder.getmLnm());
			((TextView) mRoot.findViewById(R.id.txt_artist_catagory)).setText(mUserHolder.getmDanceStyle());
			// The country is kept in a local named state. The location line reads "city, country"
			// when both are non-null, shows whichever one is non-null otherwise, and is left
			// unchanged when both are null.
			String city=mUserHolder.getmCity();
			String state=mUserHolder.getmCountry();
			if(city!=null && state!=null)
				((TextView) mRoot.findViewById(R.id.txt_artist_city)).setText(city +", "+state);
			else if(city!=null){
				((TextView) mRoot.findViewById(R.id.txt_artist_city)).setText(city);
			}
			else if(state!=null){
				((TextView) mRoot.findViewById(R.id.txt_artist_city)).setText(state);
			}
			((TextView) mRoot.findViewById(R.id.txt_followers))
			.setText(DWMUtils.getFollowersFormatted(getActivity(), mUserHolder.getMiFollByCnt()));

			DWMImgDownloader.setImageSource((ImageView) mRoot.findViewById(R.id.img_artist_cover), mUserHolder.getmProfPic(), R.drawable.default_m);

			// Counts become text by string concatenation, so 12 shows as "12"; txt_followers above
			// gets the formatted version of the same followers count.
			mTextViewFollowedByCount.setText(""+mUserHolder.getMiFollByCnt());
			mTextViewFollowingCount.setText(""+mUserHolder.getMiFollCnt());

		}

		// Only a logged-in user has local follow records worth checking, so the query is skipped
		// otherwise.
		if(DWMSession.isUserLoggedIn(getActivity())){
			new UpdateUI().execute();
		}
	}

	/**
	 * Looks up follow records for the shown artist off the main thread, then, back on the main
	 * thread, locks the button into the following state if any records exist.
	 */
	private class UpdateUI extends AsyncTask<Void,Void,List<DWMFollowedHolder>>{
		/**
		 * Captured when the task is constructed, so onDestroy clearing mFollowedDao later does not
		 * affect a running query.
		 */
		private final DWMFollowedDao mDao = mFollowedDao;

		@Override
		protected List<DWMFollowedHolder> doInBackground(Void... params) {
			return mDao.findAll("where userId=\""+mUserHolder.getmId()+"\"");
		}

		@Override
		protected void onPostExecute(List<DWMFollowedHolder> result) {
			super.onPostExecute(result);
			// The fragment may have been detached while the query ran; returning early avoids
			// updating a layout that is no longer shown.
			if(!isAdded())
				return;
			// A null or empty result leaves the default follow image and keeps the button
			// clickable.
			if(result!=null &&result.size()>0){
				mImageViewFollow.setImageResource(R.drawable.following);
				mImageViewFollow.setEnabled(false);
			}
		}
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the activity does not implement both interfaces.
		mListener =(IArtistProfileEventsListener) activity;
		mArtistLoadedListener=(IArtistLoaded) activity;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageview_back :
			getActivity().finish();
			break ;
		case R.id.imageview_follow:
			// A login type of 103 opens the login dialog instead of sending a follow request.
			if(DWMSession.getLoginType(getActivity())==103){
				DWMUtils.showLoginDialog(getActivity());
				return ;
			}else{
				if(!mIsFollowing){
					// Without connectivity, a no-internet alert is shown and no request or
					// progress bar is started.
					if(!DWMUtils.isInternetOn(getActivity())){
						DWMAlertManager.showNoInternet(getActivity());
						return ;
					}
					postFollow(mUserHolder.getmId(),DWMServerUtils.REQ_FOLLOW_A_USER,"follow");
				}
			}
			break;
		case R.id.imageview_share:
			// Sharing also requires a login; otherwise the login dialog is shown.
			if(DWMSession.isUserLoggedIn(getActivity())){
				openShareDialog();
			}else {
				DWMUtils.showLoginDialog(getActivity());
			}
			break;
		case R.id.followers_layout:
			mListener.onFollowersClick();
			break;
		case R.id.following_layout:
			mListener.onFollowingClick();
			break;
		default :
			break;
		}

	}
	/**
	 * Sends a follow or unfollow request for userId with the userid and follow form fields, and
	 * shows the progress bar until the callback runs. The parser is chosen by reqType:
	 * REQ_FOLLOW_A_USER gets a follow parser and any other value an unfollow parser, both keyed to
	 * the shown artist's id. In the callback, the first argument is the request type handed to
	 * onFollowSuccess, and the second is a status that counts as success when it is 0.
	 */
	private void postFollow(final String userId, final int reqType, final String follow){
		DWMProgressUtils.showProgressBar(getActivity(), mRoot, R.id.progressBar);


		List<NameValuePair> mDataList =new ArrayList<NameValuePair>(4);
		mDataList.add(new BasicNameValuePair("userid",userId));
		mDataList.add(new BasicNameValuePair("follow",follow));

		DWMFollowFollowingParser parser =null;
		if(reqType ==DWMServerUtils.REQ_FOLLOW_A_USER){
			parser =new DWMFollowFollowingParser(DWMServerUtils.REQ_FOLLOW_A_USER,mUserHolder.getmId());
		}else{
			parser =new DWMFollowFollowingParser(DWMServerUtils.REQ_UNFOLLOW_A_USER,mUserHolder.getmId());
		}
		DWMUtils.Log("follow user : " +parser);
		// Final copy so the anonymous listener can read the parser's status message when the
		// request fails.
		final DWMFollowFollowingParser mFllowfolloweingParser =parser;
		DWMClient.getInstance().request(getActivity().getApplicationContext(), reqType, mDataList,null, null, parser, new DWMRequestListener() {

			@Override
			public void onComplete(int arg1, int arg2) {
				// If the fragment was detached before the response arrives, nothing is updated,
				// not even the progress bar.
				if(!isAdded())
					return ;
				if(arg2 ==0){
					onFollowSuccess(arg1);
					if(reqType ==DWMServerUtils.REQ_FOLLOW_A_USER){
						Bundle bundle =new Bundle();
						mFirebaseAnalytics.logEvent("splash", bundle);
						GATracker.getInstance().LogFollowEvent(userId, DWMSession.getUserID(getActivity()));
					}else if(reqType ==DWMServerUtils.REQ_UNFOLLOW_A_USER){
						GATracker.getInstance().LogUnFollowEvent(userId, DWMSession.getUserID(getActivity()));
					}
				}else if(arg2==DWMConstants.ERROR_CODE_SERVER_NOT_ACCESSIBLE){
					// The retry dialog repeats the request as a follow of the shown artist.
					DWMAlertManager.showRetry(getActivity(), reqType, new DWMRetryDialog.OnRetryClickListener() {
						@Override
						public void onRetryClick(int type) {
							postFollow(mUserHolder.getmId(),DWMServerUtils.REQ_FOLLOW_A_USER,"follow");
						}
					});
				}else{
					// Any other status restores the follow image and shows the status message the
					// parser read from the response.
					mImageViewFollow.setImageResource(R.drawable.sel_btn_follow);
					Toast.makeText(getActivity(), mFllowfolloweingParser.getStatusMessage(), Toast.LENGTH_LONG).show();
				}
				// Runs after every handled status, including the branch that opens the retry
				// dialog.
				DWMProgressUtils.hideProgressBar(mRoot, R.id.progressBar);
			}
		}, null);
	}
	/**
	 * For a follow, the visible followers count is set to the stored count plus one, so 41 shows
	 * 42, before the holder itself is incremented and saved. For an unfollow, only the button
	 * image reverts.
	 */
	private void onFollowSuccess(int reqtype){
		if(reqtype==DWMServerUtils.REQ_FOLLOW_A_USER){
			TextView mTextViewFollowersCount=(TextView) mRoot.findViewById(R.id.followers_count);
			mTextViewFollowersCount.setText(""+ (mUserHolder.getMiFollByCnt()+1));
			// show the non clickable image
			mImageViewFollow.setImageResource(R.drawable.following);
			// disable further clicks
			mImageViewFollow.setEnabled(false);

			// update the local holder and persist it
			mUserHolder.setMiFollByCnt(mUserHolder.getMiFollByCnt()+1);
			// Saves the incremented holder through the artist list DAO, so local artist lists
			// reflect the new followers count.
			new DWMArtistListDao(getActivity().getApplicationContext()).update(mUserHolder);
		}else if(reqtype==DWMServerUtils.REQ_UNFOLLOW_A_USER){
			mImageViewFollow.setImageResource(R.drawable.sel_btn_follow);
		}
	}
	/**
	 * Shows a fixed failure toast and puts the button image back to its state before the request:
	 * the follow image after a failed follow, the following image after a failed unfollow.
	 */
	private void onFollowFail(int reqType){
		Toast.makeText(getActivity(), "Could not follow the user", Toast.LENGTH_LONG).show();
		if(reqType==DWMServerUtils.REQ_FOLLOW_A_USER){
			mImageViewFollow.setImageResource(R.drawable.sel_btn_follow);
		}else if(reqType==DWMServerUtils.REQ_UNFOLLOW_A_USER){
			mImageViewFollow.setImageResource(R.drawable.following);
		}
	}

	/**
	 * Opens the share dialog with the user-share content type and this artist's id; mUserHolder
	 * must be set.
	 */
	protected  void openShareDialog(){
		DWMShareDialog mShareDialog =new DWMShareDialog(getActivity());
		mShareDialog.setData(DWMServerUtils.REQ_SHARE_CONTENT_USER, mUserHolder.getmId());
		mShareDialog.show();
	}
}
