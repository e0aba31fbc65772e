/*
 * Shows one performance (thumbnail, title and dance style) with five rating criteria, and works in
 * one of two modes chosen by the list type argument. In "ratingsrating" mode it fetches the saved
 * rating from the server and shows each criterion as a read-only progress bar. In any other mode
 * it shows seek bars, keeps each criterion's points in a field, and posts them to the server on
 * submit. The average of the five criteria drives the overall rating bar in both modes. The host
 * activity must implement both listener interfaces cast in onAttach, and the performance list is
 * refreshed each time this view is destroyed.
 */
package com.pririnex.dancewithmadhuri.fragments.profile;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pririnex.dancewithmadhuri.DWMBaseActivity;
import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.client.DWMClient;
import com.pririnex.dancewithmadhuri.client.DWMImgDownloader;
import com.pririnex.dancewithmadhuri.client.DWMRequestListener;
import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.holders.DWMPerfromanceRatingHolder;
import com.pririnex.dancewithmadhuri.holders.DWMStoriesHolder;
import com.pririnex.dancewithmadhuri.parsers.DWMRatePerformanceParser;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager;
import com.pririnex.dancewithmadhuri.utils.DWMConstants;
import com.pririnex.dancewithmadhuri.utils.DWMRetryDialog;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;
import com.pririnex.dancewithmadhuri.views.DWMRatingProgressBar;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Fragment to rate a performance or to show the ratings already given to it
 */

public class DWMPerformanceRatingFragment extends Fragment implements SeekBar.OnSeekBarChangeListener, View.OnClickListener{
	
	public static final String TAG = DWMPerformanceRatingFragment.class.getSimpleName();
	/**
	 * Argument keys written by getInstance and read back in onCreate.
	 */
	public static final String EXTRA_STORY_HOLDER = "extra_story_holder";
	public static final String EXTRA_LIST_TYPE = "extra_list_type";

	/**
	 * Must be non-null before the view is created, because setUpViews and setUpSeekbarLayouts call
	 * equals on it directly; "ratingsrating" selects read-only mode.
	 */
	private String mListType = null;
	
	private View mRoot = null;
	
	private DWMStoriesHolder mStoryHolder = null;
	
	/**
	 * Each criterion row is an included layout with the same child ids (evaluation_criteria_tv,
	 * evaluation_rater, progress_bar, evaluation_rating_point_tv), so the row view is what tells
	 * them apart; updatePoint switches on these row ids.
	 */
	private View mMusicRhythmSeekBarLayout = null;
	private View mFootworkSeekBarLayout = null;
	private View mParteneringSeekBarLayout = null;
	private View mPoisePostureSeekBarLayout = null;
	private View mPresentationSeekBarLayout = null;

	private DWMRatingProgressBar mRatingProgressBar = null;
	
	/**
	 * Points per criterion, equal to seek bar progress divided by 10 (progress 75 gives 7.5). They
	 * are set either by the seek bars or by the server response, and are averaged for display and
	 * sent on submit.
	 */
	private float mMusicRhythmPoints = 0;
	private float mFootWorkPoints = 0;
	private float mPartnerShipPoints = 0;
	private float mPoisePosturePoints = 0;
	private float mPresentationPoints = 0;
	
	/**
	 * Both are the host activity, cast in onAttach.
	 */
	private IBackButtonListener mListener = null;	
	private DWMPerformanceEvaluationListFragment.OnRatingItemClickListener mRefreshListener = null;
	
	/**
	 * The story holder is stored as a Parcelable, so the fragment can rebuild its state from its
	 * arguments.
	 */
	public static DWMPerformanceRatingFragment getInstance(String listType,DWMStoriesHolder holder) {
		DWMPerformanceRatingFragment fragment = new DWMPerformanceRatingFragment();

		final Bundle args = new Bundle();
		args.putParcelable(EXTRA_STORY_HOLDER, holder);
		args.putString(EXTRA_LIST_TYPE, listType);
		fragment.setArguments(args);

		return fragment;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// These casts throw ClassCastException if the activity does not implement
		// IBackButtonListener and OnRatingItemClickListener.
		mListener = (IBackButtonListener) activity;
		mRefreshListener = (DWMPerformanceEvaluationListFragment.OnRatingItemClickListener) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		final Bundle args = getArguments();
		if (args != null) {
			mStoryHolder = args.getParcelable(EXTRA_STORY_HOLDER);
			mListType = args.getString(EXTRA_LIST_TYPE);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// mRoot must be set before setUpViews runs, since every lookup there goes through it.
		mRoot = inflater.inflate(R.layout.fragment_rate_performance, container,false);
		setUpViews();
		return mRoot;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if(mRefreshListener != null) {
			mRefreshListener.refreshPerformances();
		}
	}
	
	private void setUpViews(){
		ImageView performanceImage = (ImageView)mRoot.findViewById(R.id.performance_iv);
		performanceImage.setOnClickListener(this);
		mRoot.findViewById(R.id.play_btn).setOnClickListener(this);
		
		TextView performanceName = (TextView)mRoot.findViewById(R.id.performance_name);
		TextView performanceCategory = (TextView)mRoot.findViewById(R.id.performance_category);
		
		String videoOrigin = mStoryHolder.getmVideoOrigin();
		// Only the exact origin "youtube" takes the setImageSource path; null or any other origin
		// uses setImageThumbnail.
		if(videoOrigin != null && videoOrigin.equals("youtube")) {
			DWMImgDownloader.setImageSource(performanceImage, mStoryHolder.getmVideoThumb(), R.drawable.default_m);
		} else {
			DWMImgDownloader.setImageThumbnail(performanceImage, mStoryHolder.getmVideoThumb(), R.drawable.default_m);
		}
		
		performanceName.setText(mStoryHolder.getmTitle());
		performanceCategory.setText(mStoryHolder.getmDanceStyle());
		
		mMusicRhythmSeekBarLayout = mRoot.findViewById(R.id.musicality_rhythm_seek_layout);
		mFootworkSeekBarLayout = mRoot.findViewById(R.id.footwork_seek_layout);
		mParteneringSeekBarLayout = mRoot.findViewById(R.id.partenering_seek_layout);
		mPoisePostureSeekBarLayout = mRoot.findViewById(R.id.poise_posture_seek_layout);
		mPresentationSeekBarLayout = mRoot.findViewById(R.id.presentation_seek_layout);
		mRatingProgressBar = (DWMRatingProgressBar) mRoot.findViewById(R.id.rating_progress_bar);
		
		// The back button may be absent from the layout, hence the null check before attaching the
		// listener.
		View backBtn = mRoot.findViewById(R.id.back_btn);
		if(backBtn != null)
			backBtn.setOnClickListener(this);
		
		mRoot.findViewById(R.id.submit).setOnClickListener(this);
		mRoot.findViewById(R.id.cancel).setOnClickListener(this);
		
		// Read-only mode hides the evaluation prompt and the submit/cancel row, so submit can only
		// be reached in rating mode.
		if(mListType.equals("ratingsrating")) {
			mRoot.findViewById(R.id.please_evaluate_tv).setVisibility(View.GONE);
			mRoot.findViewById(R.id.submit_layout).setVisibility(View.GONE);
		}
		
		setUpSeekbarLayouts();
	}
	
	private void setUpSeekbarLayouts() {	
		TextView musicRhythmcriteria = (TextView) mMusicRhythmSeekBarLayout.findViewById(R.id.evaluation_criteria_tv);
		TextView footworkCriteria = (TextView) mFootworkSeekBarLayout.findViewById(R.id.evaluation_criteria_tv);
		TextView poiseCriteria = (TextView) mPoisePostureSeekBarLayout.findViewById(R.id.evaluation_criteria_tv);
		TextView partneringCriteria = (TextView) mParteneringSeekBarLayout.findViewById(R.id.evaluation_criteria_tv);
		TextView presentationCriteria = (TextView) mPresentationSeekBarLayout.findViewById(R.id.evaluation_criteria_tv);
		
		musicRhythmcriteria.setText(R.string.musicality_rhythm);
		footworkCriteria.setText(R.string.footwork);
		partneringCriteria.setText(R.string.partenering_Skill);
		poiseCriteria.setText(R.string.poise_posture);
		presentationCriteria.setText(R.string.presentation);
		
		// getMyRating is asynchronous. The setUpMyRatings call right after it draws the current
		// field values (zero on a new fragment), and the request callback calls setUpMyRatings
		// again once the server values arrive.
		if(mListType.equals("ratingsrating")) {
			getMyRating();
			setUpMyRatings();
		}
		else {
			setUpFreshAndProgressRating();
		}
	}
	
	/**
	 * Rating mode only; the progress bars used in read-only mode are left as the layout defines
	 * them.
	 */
	private void setUpFreshAndProgressRating() {
		SeekBar musicRhThmSeekBar = (SeekBar) mMusicRhythmSeekBarLayout.findViewById(R.id.evaluation_rater);
		SeekBar footworkSeekbar = (SeekBar) mFootworkSeekBarLayout.findViewById(R.id.evaluation_rater);
		SeekBar partenaringSeekBar = (SeekBar) mParteneringSeekBarLayout.findViewById(R.id.evaluation_rater);
		SeekBar poisePostureSeekBar = (SeekBar) mPoisePostureSeekBarLayout.findViewById(R.id.evaluation_rater);
		SeekBar presentationSeekbar = (SeekBar) mPresentationSeekBarLayout.findViewById(R.id.evaluation_rater);
		
		musicRhThmSeekBar.setVisibility(View.VISIBLE);
		footworkSeekbar.setVisibility(View.VISIBLE);
		partenaringSeekBar.setVisibility(View.VISIBLE);
		poisePostureSeekBar.setVisibility(View.VISIBLE);
		presentationSeekbar.setVisibility(View.VISIBLE);
		
		// Labels are reset to "0.0" before the listeners are attached, so the text matches the
		// zeroed point fields.
		setCriteriaRating(mMusicRhythmSeekBarLayout, "0.0");
		setCriteriaRating(mFootworkSeekBarLayout, "0.0");
		setCriteriaRating(mParteneringSeekBarLayout, "0.0");
		setCriteriaRating(mPoisePostureSeekBarLayout, "0.0");
		setCriteriaRating(mPresentationSeekBarLayout, "0.0");
		
		// The tag links each seek bar to its row layout; onProgressChanged reads it to find both
		// the row's point label and the row id for updatePoint.
		musicRhThmSeekBar.setTag(mMusicRhythmSeekBarLayout);
		footworkSeekbar.setTag(mFootworkSeekBarLayout);
		partenaringSeekBar.setTag(mParteneringSeekBarLayout);
		poisePostureSeekBar.setTag(mPoisePostureSeekBarLayout);
		presentationSeekbar.setTag(mPresentationSeekBarLayout);
		
		musicRhThmSeekBar.setOnSeekBarChangeListener(this);
		footworkSeekbar.setOnSeekBarChangeListener(this);
		partenaringSeekBar.setOnSeekBarChangeListener(this);
		poisePostureSeekBar.setOnSeekBarChangeListener(this);
		presentationSeekbar.setOnSeekBarChangeListener(this);
	}
	
	/**
	 * Read-only display: each progress value is (int)(points*100)/10, the inverse of
	 * onProgressChanged; for example 7.5 gives 750, then 75.
	 */
	private void setUpMyRatings() {
		ProgressBar musicRhThmProgressBar = (ProgressBar) mMusicRhythmSeekBarLayout.findViewById(R.id.progress_bar);
		ProgressBar footworkProgressBar = (ProgressBar) mFootworkSeekBarLayout.findViewById(R.id.progress_bar);
		ProgressBar partenaringProgressBar = (ProgressBar) mParteneringSeekBarLayout.findViewById(R.id.progress_bar);
		ProgressBar poisePostureProgressBar = (ProgressBar) mPoisePostureSeekBarLayout.findViewById(R.id.progress_bar);
		ProgressBar presentationProgressBar = (ProgressBar) mPresentationSeekBarLayout.findViewById(R.id.progress_bar);
		
		musicRhThmProgressBar.setVisibility(View.VISIBLE);
		footworkProgressBar.setVisibility(View.VISIBLE);
		partenaringProgressBar.setVisibility(View.VISIBLE);
		poisePostureProgressBar.setVisibility(View.VISIBLE);
		presentationProgressBar.setVisibility(View.VISIBLE);
		
		DWMUtils.Log("music"+(int)(mMusicRhythmPoints*100) / 10);
		musicRhThmProgressBar.setProgress((int)(mMusicRhythmPoints*100) / 10);
		footworkProgressBar.setProgress((int)(mFootWorkPoints*100) / 10);
		partenaringProgressBar.setProgress((int)(mPartnerShipPoints*100) / 10);
		poisePostureProgressBar.setProgress((int)(mPoisePosturePoints*100) / 10);
		presentationProgressBar.setProgress((int)(mPresentationPoints*100) / 10);
		
		setCriteriaRating(mMusicRhythmSeekBarLayout, String.format("%.1f",mMusicRhythmPoints));
		setCriteriaRating(mFootworkSeekBarLayout, String.format("%.1f",mFootWorkPoints));
		setCriteriaRating(mParteneringSeekBarLayout, String.format("%.1f",mPartnerShipPoints));
		setCriteriaRating(mPoisePostureSeekBarLayout, String.format("%.1f",mPoisePosturePoints));
		setCriteriaRating(mPresentationSeekBarLayout, String.format("%.1f",mPresentationPoints));
		// Refreshes the overall bar with the values just drawn.
		updateRating();
	}
	
	private void setCriteriaRating(View parentSeekBarLayout,String str) {
		TextView criteriaRatingPointTxt = (TextView)parentSeekBarLayout.findViewById(R.id.evaluation_rating_point_tv);
		criteriaRatingPointTxt.setText(str);
	}
	
	/**
	 * Averages all five criteria, counting unrated ones as zero; the stray extra plus is a unary
	 * plus and changes nothing. For example 8, 6, 7, 9 and 5 sum to 35, giving 7.0.
	 */
	private void updateRating() {
		float totalPoint = mMusicRhythmPoints + mFootWorkPoints +  + mPartnerShipPoints + mPoisePosturePoints + mPresentationPoints;
		
		mRatingProgressBar.setProgressPoint(totalPoint/5);
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Also fires for programmatic progress changes, because fromUser is ignored. Progress 75
	 * becomes 7.5 points; the field is updated before updateRating so the average includes the new
	 * value.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		float progressPoint = (progress * 10f / 100f);
		View parentLayout = (View) seekBar.getTag();
		
		updatePoint(parentLayout.getId(), progressPoint);
		setCriteriaRating(parentLayout, String.format("%.1f",progressPoint));
		updateRating();
	}
	
	/**
	 * Routes a new point value to the field for the given row id; ids that match no row are
	 * ignored.
	 */
	private void updatePoint(int id,float point){
		switch (id) {
		case R.id.musicality_rhythm_seek_layout:
			mMusicRhythmPoints = point;
			break;
		case R.id.footwork_seek_layout:
			mFootWorkPoints = point;
			break;
		case R.id.partenering_seek_layout:
			mPartnerShipPoints = point;
			break;
		case R.id.poise_posture_seek_layout:
			mPoisePosturePoints = point;
			break;
		case R.id.presentation_seek_layout:
			mPresentationPoints = point;
			break;
		default:
			break;
		} 
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.performance_iv:
		case R.id.play_btn:
			// The video screen is only opened when a connection is available; otherwise an alert
			// is shown and nothing else happens.
			if (!DWMUtils.isInternetOn(getActivity())) {
				DWMAlertManager.showNoInternet(getActivity());
				return;
			}
			// getActivity can be null if the fragment is detached, so the call is skipped in that
			// case.
			final DWMBaseActivity activity = (DWMBaseActivity) getActivity();
			if (activity != null) {
				activity.showVideoDetailScreen(mStoryHolder);
			}
			break;
		case R.id.back_btn:
		case R.id.cancel:
			if(mListener != null) {
				mListener.onBackButton();
			}
			break;
		case R.id.submit:
			if (!DWMUtils.isInternetOn(getActivity())) {
				DWMAlertManager.showNoInternet(getActivity());
				return;
			}
			// Points are never negative, so a total of exactly zero means no criterion was moved.
			// The user is asked to confirm before an all-zero rating is sent; choosing the
			// negative button sends nothing.
			if( mMusicRhythmPoints+mFootWorkPoints+mPartnerShipPoints+mPoisePosturePoints+mPresentationPoints == 0) {
				DWMAlertManager.showAlertWithTwoBtn(getActivity(), getString(R.string.evaluation), getString(R.string.alert_not_rated_all_field), getString(R.string.submit), new DWMAlertManager.ITwoAlertButtonsListner() {
					@Override
					public void onPositiveClicked() {
						submitRating();
					}
					@Override
					public void onNegativeClicked() {
					}
				});
			}
			else submitRating();
			break;
		}
	}
	
	/**
	 * Sends the current point fields and handles the response on the callback. The first list
	 * identifies the story and carries the constant "ratings" entry; the second holds the five
	 * scores as String.valueOf floats, such as "7.5". Both lists go to DWMClient.request as
	 * separate arguments.
	 */
	private void submitRating(){
		DWMRatePerformanceParser parser = new DWMRatePerformanceParser(getActivity().getApplicationContext(), DWMServerUtils.REQ_RATE_PERFORMANCE);
		final List<NameValuePair> parameters = new ArrayList<NameValuePair>(4);
		parameters.add(new BasicNameValuePair("storyId", mStoryHolder.getmId()));
		parameters.add(new BasicNameValuePair("ratings", "ratings"));
		
		final List<NameValuePair> params = new ArrayList<NameValuePair>(4);
		params.add(new BasicNameValuePair("musicality", String.valueOf(mMusicRhythmPoints)));
		params.add(new BasicNameValuePair("footwork", String.valueOf(mFootWorkPoints)));
		params.add(new BasicNameValuePair("partnering", String.valueOf(mPartnerShipPoints)));
		params.add(new BasicNameValuePair("poise", String.valueOf(mPoisePosturePoints)));
		params.add(new BasicNameValuePair("presentation", String.valueOf(mPresentationPoints)));
		
		final DWMClient client = DWMClient.getInstance();
		client.request(getActivity().getApplicationContext(), DWMServerUtils.REQ_RATE_PERFORMANCE, parameters, params, null, parser, new DWMRequestListener(){
			@Override
			public void onComplete(int reqid, int result) {
				// The response can arrive after the fragment is detached; without this check
				// getString and getActivity would be used with no host.
				if (!isAdded()) {
					return;
				}
				DWMUtils.Log("code : "+result);
				// A result of 0 means success: an alert is shown and the fragment closes through
				// the back listener, which also triggers the list refresh in onDestroyView.
				if (result== 0) {
					DWMAlertManager.showAlertWithOneBtn(getActivity(), getString(R.string.rated_successfully),null);
					if(mListener != null) {
						mListener.onBackButton();
					}
				} else if (result== DWMConstants.ERROR_CODE_SERVER_NOT_ACCESSIBLE) {
						// On the server-not-accessible code a retry dialog is offered; retrying
						// calls submitRating again, which rebuilds the request from the point
						// fields as they are at that moment.
						DWMAlertManager.showRetry(getActivity(), DWMServerUtils.REQ_RATE_PERFORMANCE, new DWMRetryDialog.OnRetryClickListener() {
							
							@Override
							public void onRetryClick(int reqCode) {
								submitRating();
							}
						});
				} else {
					DWMAlertManager.showAlertWithOneBtnMsg(getActivity(), getString(R.string.couldnot_rate_the_performance));
				}
		}}, null);
	}
	
	/**
	 * Fetches this story's saved rating using the same storyId and "ratings" entries as
	 * submitRating, with no second parameter list. On success the parsed values replace the point
	 * fields and the read-only bars are redrawn; on any other result an alert is shown whose
	 * button closes the fragment.
	 */
	private void getMyRating(){
		final DWMRatePerformanceParser parser = new DWMRatePerformanceParser(getActivity().getApplicationContext(), DWMServerUtils.REQ_GET_PERFORMANCE_RATING);
		final List<NameValuePair> params = new ArrayList<NameValuePair>(4);
		params.add(new BasicNameValuePair("storyId", mStoryHolder.getmId()));
		params.add(new BasicNameValuePair("ratings", "ratings"));
		final DWMClient client = DWMClient.getInstance();
		client.request(getActivity().getApplicationContext(), DWMServerUtils.REQ_GET_PERFORMANCE_RATING, params, null, null, parser, new DWMRequestListener(){
			@Override
			public void onComplete(int reqid, int result) {
			if (!isAdded()) {
				return;
			}
			Log.d("discussion","holder : "+result);
			if (result == 0) {
				// Assumes the parser's data holder is a DWMPerfromanceRatingHolder when the result
				// is 0.
				final DWMPerfromanceRatingHolder holder= (DWMPerfromanceRatingHolder) parser.getDataHolder();
				mMusicRhythmPoints = holder.getMusicality();
				mFootWorkPoints = holder.getFootwork();
				mPartnerShipPoints = holder.getPartnering();
				mPoisePosturePoints = holder.getPoise();
				mPresentationPoints = holder.getPresentation();
				setUpMyRatings();
			} else {
				DWMAlertManager.showAlertWithOneBtn(getActivity(), getString(R.string.error_getting_rate), new DWMAlertManager.IOneAlertButtonsListner() {
					@Override
					public void onPositiveClicked() {
						if(mListener != null) {
							mListener.onBackButton();
						}
					}
				});
			}
		}}, null);
	}
}
