/*
 * Shows the user's activity feed in a grid and, on a tap, opens the right detail screen for the
 * item's content type. Creating the view sets up the header, the adapter and the empty message.
 * Once the activity exists, a request for up to five entries goes out through DWMDwnldDataUtils
 * with a parser but no DAO. The callback then pulls the parsed list straight from the kept parser.
 * Clicks pass through a connectivity check and a switch on content type, activity kind and story
 * type. That switch picks the detail screen and the holder class to cast to. The host activity
 * must implement IBackButtonListener, and onDestroy releases the adapter, the listeners and the
 * callback.
 */
package com.pririnex.dancewithmadhuri.fragments.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.pririnex.dancewithmadhuri.DWMBaseActivity;
import com.pririnex.dancewithmadhuri.DWMContestDetailActivity;
import com.pririnex.dancewithmadhuri.DWMCourseDetailActivity;
import com.pririnex.dancewithmadhuri.DWMDancerciseDetailActivity;
import com.pririnex.dancewithmadhuri.DWMEventDetailsActivity;
import com.pririnex.dancewithmadhuri.DWMJobsActivity;
import com.pririnex.dancewithmadhuri.DWMPhotoDetailActivity;
import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.adapters.DWMActivityFeedAdapter;
import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.client.DWMSession;
import com.pririnex.dancewithmadhuri.holders.DWMActivityFeedHolder;
import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMCertificateHolder;
import com.pririnex.dancewithmadhuri.holders.DWMContestHolder;
import com.pririnex.dancewithmadhuri.holders.DWMContestResultHolder;
import com.pririnex.dancewithmadhuri.holders.DWMEventHolder;
import com.pririnex.dancewithmadhuri.holders.DWMJobHolder;
import com.pririnex.dancewithmadhuri.holders.DWMLessonHolder;
import com.pririnex.dancewithmadhuri.holders.DWMPhotHolder;
import com.pririnex.dancewithmadhuri.holders.DWMStoriesHolder;
import com.pririnex.dancewithmadhuri.holders.DWMUserHolder;
import com.pririnex.dancewithmadhuri.parsers.DWMActivityFeedParser;
import com.pririnex.dancewithmadhuri.updatePattern.DWMDwnldDataUtils;
import com.pririnex.dancewithmadhuri.updatePattern.DWMRequestModel;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager;
import com.pririnex.dancewithmadhuri.utils.DWMConstants;
import com.pririnex.dancewithmadhuri.utils.DWMProgressUtils;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DWMActivityFeedFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener{

	public static final String TAG="DWMActivityFeedFragment";
	
	private GridView mGridView=null;
	/**
	 * Set from the host activity in onAttach and cleared in onDestroy. onClick does nothing while
	 * it is null.
	 */
	private IBackButtonListener mBackListener=null;
	private DWMActivityFeedAdapter mActivityFeedAdapter=null; 
	/**
	 * Kept as a field because the download callback reads the parsed entries from this parser
	 * rather than from a DAO.
	 */
	private DWMActivityFeedParser mActivityFeedParser=null;
	private View mRoot=null;
	
	/**
	 * @return DWMActivityFeedFragment instance
	 */
	public static Fragment createInstance(){
		return new DWMActivityFeedFragment();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws if the host activity does not implement IBackButtonListener, so every
		// host of this fragment must.
		mBackListener = (IBackButtonListener) activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {
		mRoot = inflator.inflate(R.layout.fragment_activityfeed, container, false);
		setUpView();
		return mRoot;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The request starts here rather than in onCreateView, because requestActivityFeed and the
		// callback reach views through getView(), which is only set after onCreateView returns.
		requestActivityFeed();
	}
	
	/**
	 * View related initialization
	 */
	private void setUpView(){
		setUpHeaderLayout();
		// The adapter starts with no list; the callback hands it the entries through setActivity.
		mActivityFeedAdapter=new DWMActivityFeedAdapter(getActivity(), null);
		mGridView=(GridView) mRoot.findViewById(R.id.activityfeed_grid_view);
		// With Universal Image Loader's flags (pauseOnScroll false, pauseOnFling true), image
		// loads go on during a normal scroll and pause only while the grid flings.
		final PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoader.getInstance(), false, true);
		mGridView.setOnScrollListener(listener);
		mGridView.setAdapter(mActivityFeedAdapter);
		mGridView.setOnItemClickListener(this);
		// Picks the empty message's text up front. The first is for a logged-out user or one
		// following nobody (count zero or less). The second is for a user who follows someone but
		// has no entries.
		if(!DWMSession.isUserLoggedIn(getActivity()) || DWMSession.getFollowingCount(getActivity()) <= 0){
			TextView emptyTextView=(TextView) mRoot.findViewById(R.id.txt_empty_view);
			emptyTextView.setText(getString(R.string.empty_activities));
		}else{
			TextView emptyTextView=(TextView) mRoot.findViewById(R.id.txt_empty_view);
			emptyTextView.setText(getString(R.string.no_activities));
		}
	}
	
	/**
	 * Header For the fragment
	 */
	private void setUpHeaderLayout(){
		View headerLayout=mRoot.findViewById(R.id.activityfeed_header_layout);
		TextView header=(TextView) headerLayout.findViewById(R.id.header_name_tv);
		header.setText(R.string.activity_feed);
		View backBtn = headerLayout.findViewById(R.id.back_btn);
		View uploadBtn = headerLayout.findViewById(R.id.upload_performance_btn);
		uploadBtn.setVisibility(View.INVISIBLE);
		
		if (backBtn != null) {
			// The back button is hidden but still wired to this fragment, so making it visible
			// again is enough to enable it.
			backBtn.setVisibility(View.INVISIBLE);
			backBtn.setOnClickListener(DWMActivityFeedFragment.this);
		}
	}
	
	@Override
	public void onClick(View view) {
		if(mBackListener==null){
			return;
		}
		switch (view.getId()) {
		case R.id.back_btn:
			mBackListener.onBackButton();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Request the activity feed 
	 */
	private void requestActivityFeed(){
		DWMProgressUtils.showProgressBar(getActivity(), getView().findViewById(R.id.activityfeed_root), R.id.progressBar);
		DWMRequestModel request=new DWMRequestModel();
		request.setReqType(DWMServerUtils.REQ_GET_ACTIVITY_FEED);
		final List<NameValuePair> params=new ArrayList<NameValuePair>(4);
		// The server is asked for at most five entries; the list holds only this one parameter.
		params.add(new BasicNameValuePair("limit", "5"));
		request.setListoptionalData(params);
		mActivityFeedParser=new DWMActivityFeedParser();
		// A null DAO means nothing is stored locally; the result is read from mActivityFeedParser
		// in the callback.
		final DWMDwnldDataUtils dwnldDataUtils=new DWMDwnldDataUtils(null, mActivityFeedParser);
		dwnldDataUtils.setToAct(callBack);
		dwnldDataUtils.downloadData(request);
	}
	
	/**
	 * Call back of the activity feed
	 * Updates the views and data of gridview
	 */
	private DWMDwnldDataUtils.SyncDataCallBack callBack=new DWMDwnldDataUtils.SyncDataCallBack() {
		
		@Override
		public void syncStatus(int status) {
			// The reply can come after the fragment is detached, when getView() and getString are
			// not usable.
			if(!isAdded())
				return;
			
			DWMProgressUtils.hideProgressBar(getView().findViewById(R.id.activityfeed_root), R.id.progressBar);
			// On the refresh status, the retry frame is hidden. A null or zero-size parsed list
			// shows the empty message; otherwise the entries go to the adapter.
			if(status == DWMConstants.ERROR_CODE_REFRESH){
				getView().findViewById(R.id.retry_frame).setVisibility(View.GONE);
				if(mActivityFeedParser!=null){
					final List<DWMActivityFeedHolder> listOfActivities=(List) mActivityFeedParser.getDataList();
					if (listOfActivities == null || listOfActivities.size() == 0) {
						//Show the no data Message.
						showEmptyTextViews(true);
					}else{
						// Hide the empty view if there are data to display.
						showEmptyTextViews(false);
						// Show the data
						mActivityFeedAdapter.setActivity(listOfActivities);
					}
				}
			}else if(status == DWMConstants.ERROR_CODE_NO_RECORD_FOUND) {
				// The no-record status hides the empty message rather than showing it, and does
				// not touch the adapter or the retry frame.
				showEmptyTextViews(false);
			}else{
				// Any status other than the two above is treated as a failure and offers a retry.
				showRetryFrame();
			}
		}
	};
	
	/**
	 * handle the empty views visibility here.
	 * @param needsToBeVisible- Needs to be visible
	 */
	private void showEmptyTextViews(boolean needsToBeVisible) {
		TextView emptyTextView=(TextView) mRoot.findViewById(R.id.txt_empty_view);
		if (needsToBeVisible) {
			emptyTextView.setVisibility(View.VISIBLE);
		} else {
			emptyTextView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Shows the Retry Frame on Data Loding failed.
	 */
	public void showRetryFrame() {
		View retryFrame = getView().findViewById(R.id.retry_frame);
		retryFrame.setVisibility(View.VISIBLE);
		ImageView retryBtn = (ImageView) retryFrame.findViewById(R.id.retry_btn);
		// Each failure installs a fresh listener; a tap reissues the same five-entry request and
		// shows the progress bar again.
		retryBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					requestActivityFeed();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (!DWMUtils.isInternetOn(getActivity())) {
			DWMAlertManager.showNoInternet(getActivity());
		} else {
			// The adapter is null after onDestroy, so a late click opens nothing.
			if (mActivityFeedAdapter != null) {
				launchDetailActivity((DWMActivityFeedHolder) mActivityFeedAdapter.getItem(position));
			}
		}
	}
	
	/**
	 * Internally checks which type of content to launch.
	 * @param activityFeedHolder- Activity feed holder
	 */
	private void launchDetailActivity(DWMActivityFeedHolder activityFeedHolder){
		// The content type decides the screen. Some cases also look at the activity kind or story
		// type, because the same content type can wrap different holder classes.
		switch (DWMActivityFeedParser.ContentType.getContentType(activityFeedHolder.getmContentType())) {
		case EVENT:
			launchEventDeatilActivity((DWMEventHolder) activityFeedHolder.getmBaseHolder());
			break;
		case LESSON:
			DWMLessonHolder lessionHolder=(DWMLessonHolder) activityFeedHolder.getmBaseHolder();
			// A lesson whose style equals "dancercise" (ignoring case) opens the dancercise
			// screen. Any other style, or a null style, opens the course screen.
			if(lessionHolder.getmDanceStyle() != null && lessionHolder.getmDanceStyle().equalsIgnoreCase("dancercise"))
				launchDancercizedeatilActivity(lessionHolder);
			else
				launchCoursedeatilActivity(lessionHolder);
			break;
		case USER:
			DWMUserHolder userHolder=(DWMUserHolder) activityFeedHolder.getmBaseHolder();
			String fullName = DWMUtils.getFullName(userHolder.getmFnm(), userHolder.getmLnm());
			// The profile opens only when hasAccessToProfile allows it, based on the user's
			// visibility, id and full name. Otherwise nothing is launched here.
			if(DWMUtils.hasAccessToProfile(getActivity(), userHolder.getmVisibility(), userHolder.getmId(), fullName))
				DWMUtils.launchProfile(getActivity(), userHolder, true);
			break;
		case STORY:
			// A certificate entry wraps a DWMCertificateHolder, so its stories holder is unwrapped
			// first. Other stories are photos (a plain photo or a photo contest submission) or,
			// failing both, videos.
			if(DWMActivityFeedParser.ActivityKind.getActivityKind(activityFeedHolder.getmKind()) == DWMActivityFeedParser.ActivityKind.CERTIFICATE)
				launchVideoDetailActivity(((DWMCertificateHolder)activityFeedHolder.getmBaseHolder()).getmStoriesHolder());
			else
				if(DWMActivityFeedParser.StoryTypes.getStoryType(activityFeedHolder.getType())==DWMActivityFeedParser.StoryTypes.PHOTO
						|| DWMActivityFeedParser.StoryTypes.getStoryType(activityFeedHolder.getType())==DWMActivityFeedParser.StoryTypes.PHOTO_CONTEST_SUBMISSION)
					launchPhotDetailActivity((DWMPhotHolder) activityFeedHolder.getmBaseHolder());
				else
					launchVideoDetailActivity((DWMStoriesHolder) activityFeedHolder.getmBaseHolder());
			break;
		case CONTEST:
			// A win entry carries a DWMContestResultHolder, whose contest holder is unwrapped; any
			// other kind already holds the DWMContestHolder.
			if(DWMActivityFeedParser.ActivityKind.getActivityKind(activityFeedHolder.getmKind()) == DWMActivityFeedParser.ActivityKind.WIN)
				launchContestDeatilActivity(((DWMContestResultHolder)activityFeedHolder.getmBaseHolder()).getContestHolder());
			else
				launchContestDeatilActivity(((DWMContestHolder)activityFeedHolder.getmBaseHolder()));
			break;
		case JOB:
			DWMJobHolder jobHolder=(DWMJobHolder) activityFeedHolder.getmBaseHolder();
			startActivity(DWMJobsActivity.getInstance(getActivity(), true, jobHolder));
			break;
		// Unknown content types are ignored, so a tap on them does nothing.
		default:
			break;
		}
	}
	
	/**
	 * Launch the event detail Activity
	 * @param holder
	 */
	private void launchEventDeatilActivity(DWMEventHolder holder){
		final Intent intent = new Intent(getActivity(), DWMEventDetailsActivity.class);
		// The event holder is sent under the key "extra_user_holder"; changing the key here means
		// changing it where the extra is read.
		intent.putExtra("extra_user_holder", holder);
		startActivity(intent);
	}
	
	/**
	 * Launch the contest detail Activity
	 * @param holder - DWMContestHolder
	 */
	private void launchContestDeatilActivity(DWMContestHolder holder){
		final Intent intent = new Intent(getActivity(), DWMContestDetailActivity.class);
		// Uses the same "extra_user_holder" key as the event screen, here carrying a contest
		// holder.
		intent.putExtra("extra_user_holder", holder);
		startActivity(intent);
	}
	
	/**
	 * Launch the PhotoDetailActivity
	 * @param holder-DWMPhotHolder
	 */
	private void launchPhotDetailActivity(DWMPhotHolder holder){
		// The photo screen takes a list and a start index, so the single photo is wrapped in a
		// one-element list opened at index 0.
		final ArrayList<DWMPhotHolder> listOfPhotHolder=new ArrayList<DWMPhotHolder>();
		listOfPhotHolder.add(holder);
		startActivity(DWMPhotoDetailActivity.createInstance(getActivity(), listOfPhotHolder, 0, false,false));
	}
	
	/**
	 * Launch the Video Detail Screen
	 * @param holder
	 */
	private void launchVideoDetailActivity(DWMStoriesHolder holder){
		DWMBaseActivity activity = (DWMBaseActivity) getActivity();
		// getActivity() can be null once the fragment is detached, so the video screen is only
		// requested while a host exists.
		if(activity != null)
			activity.showVideoDetailScreen(holder);
	}
	
	/**
	 * Launch the course detail screen
	 */
	private void launchCoursedeatilActivity(DWMLessonHolder holder) {
		final Intent intent = new Intent(getActivity(),	DWMCourseDetailActivity.class);
		// Lessons travel under "extra_lesson" to both the course and dancercise screens.
		intent.putExtra("extra_lesson", holder);
		startActivity(intent);
	}

	/**
	 * Launch the dancercise detail screen
	 */
	private void launchDancercizedeatilActivity(DWMLessonHolder holder) {
		final Intent intent = new Intent(getActivity(),DWMDancerciseDetailActivity.class);
		intent.putExtra("extra_lesson", holder);
		startActivity(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The adapter is told to release its resources before the field is dropped.
		if(mActivityFeedAdapter!=null){
			mActivityFeedAdapter.destroyAdapter();
		}
		
		mActivityFeedAdapter=null;
		mActivityFeedParser=null;
		if(mGridView!=null){
			// The scroll listener is removed before the grid reference is dropped, so the grid no
			// longer holds the image loader's listener.
			mGridView.setOnScrollListener(null);			
		}
		mGridView=null;
		mBackListener=null;
		mRoot=null;
		// Clearing the callback and views here pairs with the isAdded guard, which covers replies
		// that arrive during teardown.
		callBack=null;
	}
}
