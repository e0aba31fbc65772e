/*
 * Shows a grid of performances to rate, with a radio group switching between three lists: fresh,
 * in progress and the user's own ratings. Checking a button clears the grid and starts a download
 * with that list's parser and callback. The callback fills the grid through the matching adapter,
 * shows an empty message or shows a retry frame, but only while that list's tab is still checked.
 * Tapping an item checks connectivity and, for the in-progress list, rejects items the user
 * already rated. It then passes the item to the host activity only if the user's level is high
 * enough, and otherwise shows a message naming the level needed.
 */
package com.pririnex.dancewithmadhuri.fragments.profile;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.adapters.DWMVideoListAdapter;
import com.pririnex.dancewithmadhuri.adapters.DWMVideoListAdapter.StoryType;
import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.client.DWMSession;
import com.pririnex.dancewithmadhuri.dao.DWMStoryDao;
import com.pririnex.dancewithmadhuri.holders.DWMPerformanceRatingListHolder;
import com.pririnex.dancewithmadhuri.holders.DWMStoriesHolder;
import com.pririnex.dancewithmadhuri.parsers.DWMPerformanceRatingListParser;
import com.pririnex.dancewithmadhuri.updatePattern.DWMDwnldDataUtils;
import com.pririnex.dancewithmadhuri.updatePattern.DWMDwnldDataUtils.SyncDataCallBack;
import com.pririnex.dancewithmadhuri.updatePattern.DWMRequestModel;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager;
import com.pririnex.dancewithmadhuri.utils.DWMConstants;
import com.pririnex.dancewithmadhuri.utils.DWMProgressUtils;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DWMPerformanceEvaluationListFragment extends Fragment implements
		OnCheckedChangeListener, OnItemClickListener {

	public static final String TAG = "DWMPerformanceEvaluationListFragment";

	public static final String CONTENT_TYPE = "user_ratings";

	/**
	 * These values are sent as the "list" request parameter for the fresh and in-progress
	 * downloads. LIST_RATING is never sent, but it is still passed to the listener and used to
	 * rebuild a retry request.
	 */
	public static final String LIST_FRESH = "ratingsfresh";
	public static final String LIST_PROGRESS = "ratingsinprogress";
	public static final String LIST_RATING = "ratingsrating";

	/**
	 * Each list has its own adapter, so switching tabs swaps adapters on the one grid and each
	 * adapter keeps the last data bound to it.
	 */
	private DWMVideoListAdapter mFreshGridAdapter = null;
	private DWMVideoListAdapter mInProgressGridAdapter = null;
	private DWMVideoListAdapter mMyRatingGridAdapter = null;

	/**
	 * Each parser is built with its list's request type, and the matching callback reads the
	 * parsed holder back from it once the download reports its status.
	 */
	private DWMPerformanceRatingListParser mFreshListParser = null;
	private DWMPerformanceRatingListParser mInProgressListParser = null;
	private DWMPerformanceRatingListParser mMyRatingListParser = null;

	private GridView mPerformanceGridView = null;
	private DWMStoryDao mPerformanceDao = null;

	private RadioGroup mRg = null;
	private View mRoot = null;

	/**
	 * Set in onAttach and used only when a grid item passes the connectivity, already-rated and
	 * level checks.
	 */
	private OnRatingItemClickListener mListener = null;

	/**
	 * Takes no arguments; the first list shown comes from the radio button checked in setUpViews.
	 */
	public static DWMPerformanceEvaluationListFragment getInstance() {
		DWMPerformanceEvaluationListFragment frag = new DWMPerformanceEvaluationListFragment();
		return frag;
	}

	public static interface OnRatingItemClickListener {
		/**
		 * 
		 * @param listSel
		 *            : can be {@link #LIST_FRESH},{@link #LIST_PROGRESS} or
		 *            {@link #LIST_RATING}
		 * @param video
		 */
		public void onRatingItemClicked(String listSel, DWMStoriesHolder video);

		/**
		 * Refresh the Performances
		 */
		public void refreshPerformances();

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement OnRatingItemClickListener; any other activity makes
		// this cast throw ClassCastException during attach.
		mListener = (OnRatingItemClickListener) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPerformanceDao = new DWMStoryDao(getActivity().getApplicationContext());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mRoot must be assigned before setUpViews runs, because setUpViews and every callback
		// find their views through mRoot.
		mRoot = inflater.inflate(
				R.layout.fragment_performance_rating_list, container, false);
		// Set up views
		setUpViews();
		return mRoot;
	}

	/**
	 * Find views and set listener if required.
	 */
	private void setUpViews() {
		// Grid taps are handled by onItemClick in this fragment.
		mPerformanceGridView = (GridView) mRoot
				.findViewById(R.id.performance_evaluation_grid_view);
		mPerformanceGridView.setOnItemClickListener(this);

		mFreshGridAdapter = new DWMVideoListAdapter(getActivity(),
				StoryType.RATING_PERFORMANCES);
		mInProgressGridAdapter = new DWMVideoListAdapter(getActivity(),
				StoryType.RATING_PERFORMANCES);
		mMyRatingGridAdapter = new DWMVideoListAdapter(getActivity(),
				StoryType.RATING_PERFORMANCES);

		RadioButton freshRadioButton = (RadioButton) mRoot
				.findViewById(R.id.fresh_rb);
		mRg = (RadioGroup) mRoot.findViewById(R.id.performace_evl_rg);
		mRg.setOnCheckedChangeListener(this);

		mFreshListParser = new DWMPerformanceRatingListParser(DWMServerUtils.REQ_FRESH_PERFORMANCES);
		mInProgressListParser = new DWMPerformanceRatingListParser(
				DWMServerUtils.REQ_IN_PROGRESS_PERFORMANCES);
		mMyRatingListParser = new DWMPerformanceRatingListParser(DWMServerUtils.REQ_MY_RATING);

		// Done last, after the adapters and parsers exist, so any check-change callback this
		// triggers finds them ready.
		freshRadioButton.setChecked(true);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each case clears the grid first so the previous list is not shown while the new one
		// loads; an id matching no case does nothing.
		switch (checkedId) {
		case R.id.fresh_rb:
			mPerformanceGridView.setAdapter(null);
			requestPerformancesForEvaluation(DWMServerUtils.REQ_FRESH_PERFORMANCES, LIST_FRESH);
			break;

		case R.id.in_progress_rb:
			mPerformanceGridView.setAdapter(null);
			requestPerformancesForEvaluation(DWMServerUtils.REQ_IN_PROGRESS_PERFORMANCES,
					LIST_PROGRESS);
			break;

		case R.id.my_rating_rb:
			mPerformanceGridView.setAdapter(null);
			requestPerformancesForEvaluation(DWMServerUtils.REQ_MY_RATING,
					LIST_RATING);
			break;
		}

	}

	private SyncDataCallBack freshPerformanceCallBack = new SyncDataCallBack() {

		@Override
		public void syncStatus(int statusCode) {
			// The download can finish after the fragment is detached. Returning here keeps
			// getString() from being used without a host. Views are reached through mRoot, since
			// an offline result arrives inside onCreateView, before getView() returns the view.
			if (!isAdded()) {
				return;
			}
            // The retry frame and progress bar are cleared before branching, so each outcome
            // starts from a plain frame.
            hideRetryFrame();
            DWMProgressUtils.hideProgressBar(mRoot.findViewById(R.id.performance_evl_root), R.id.progressBar);
			// On this status updateUi binds the parsed list; it checks the selected tab itself.
			// The empty and failure branches act only while the fresh tab is checked, so a late
			// result cannot overwrite another tab's view.
			if (statusCode == DWMConstants.ERROR_CODE_REFRESH) {
				updateUi(DWMServerUtils.REQ_FRESH_PERFORMANCES,
						(DWMPerformanceRatingListHolder) mFreshListParser.getDataHolder());
			} else if (statusCode == DWMConstants.ERROR_CODE_NO_RECORD_FOUND) {
				// Empty
				if (mRg.getCheckedRadioButtonId() == R.id.fresh_rb) {
                    DWMProgressUtils.hideProgressBar(mRoot.findViewById(R.id.performance_evl_root), R.id.progressBar);
					showEmptyView(R.string.empty_performances_For_rating);
				}
			} else {
				// Failed: offer a retry
				if (mRg.getCheckedRadioButtonId() == R.id.fresh_rb) {
                    DWMProgressUtils.hideProgressBar(mRoot.findViewById(R.id.performance_evl_root), R.id.progressBar);
					showRetryFrame(DWMServerUtils.REQ_FRESH_PERFORMANCES);
				}
			}
		}
	};

	/**
	 * Same flow as the fresh callback, for the in-progress list and its tab.
	 */
	private SyncDataCallBack inProgressPerformanceCallBack = new SyncDataCallBack() {

		@Override
		public void syncStatus(int statusCode) {
			if (!isAdded()) {
				return;
			}
            hideRetryFrame();
            DWMProgressUtils.hideProgressBar(mRoot.findViewById(R.id.performance_evl_root), R.id.progressBar);
			if (statusCode == DWMConstants.ERROR_CODE_REFRESH) {
				updateUi(DWMServerUtils.REQ_IN_PROGRESS_PERFORMANCES,
						(DWMPerformanceRatingListHolder) mInProgressListParser.getDataHolder());
			} else if (statusCode == DWMConstants.ERROR_CODE_NO_RECORD_FOUND) {
				// Empty
				if (mRg.getCheckedRadioButtonId() == R.id.in_progress_rb) {
					DWMProgressUtils.hideProgressBar(mRoot.findViewById(R.id.performance_evl_root), R.id.progressBar);
					showEmptyView(R.string.empty_performances_For_rating);
				}
			} else {
				// Failed: offer a retry
				if (mRg.getCheckedRadioButtonId() == R.id.in_progress_rb) {
					DWMProgressUtils.hideProgressBar(mRoot.findViewById(R.id.performance_evl_root), R.id.progressBar);
					showRetryFrame(DWMServerUtils.REQ_IN_PROGRESS_PERFORMANCES);
				}
			}
		}
	};

	/**
	 * Same flow as the other two callbacks, for the user's own ratings.
	 */
	private SyncDataCallBack myRatingCallBack = new SyncDataCallBack() {

		@Override
		public void syncStatus(int statusCode) {
			if (!isAdded()) {
				return;
			}
            // The progress bar is not hidden here before branching; updateUi hides it on success,
            // and the other branches hide it only while this tab is checked.
            hideRetryFrame();
			if (statusCode == DWMConstants.ERROR_CODE_REFRESH) {
				updateUi(DWMServerUtils.REQ_MY_RATING,
						(DWMPerformanceRatingListHolder) mMyRatingListParser.getDataHolder());
			} else if (statusCode == DWMConstants.ERROR_CODE_NO_RECORD_FOUND) {
				// Empty
				if (mRg.getCheckedRadioButtonId() == R.id.my_rating_rb) {
                    DWMProgressUtils.hideProgressBar(mRoot.findViewById(R.id.performance_evl_root), R.id.progressBar);
                    showEmptyView(R.string.empty_performances_For_my_rating);
				}
			} else {
				// Failed: offer a retry
				if (mRg.getCheckedRadioButtonId() == R.id.my_rating_rb) {
					DWMProgressUtils.hideProgressBar(mRoot.findViewById(R.id.performance_evl_root), R.id.progressBar);
					showRetryFrame(DWMServerUtils.REQ_MY_RATING);
				}
			}
		}
	};

	/**
	 * Shows the progress bar, builds the request and starts the download whose callback matches
	 * req_type.
	 */
	private void requestPerformancesForEvaluation(int req_type, String listParam) {
        hideRetryFrame();
		DWMProgressUtils.showProgressBar(getActivity(), mRoot.findViewById(R.id.performance_evl_root), R.id.progressBar);

		DWMRequestModel mRequestModel = new DWMRequestModel();
		mRequestModel.setReqType(req_type);
		// Only the fresh and in-progress requests carry optional data. For example, LIST_PROGRESS
		// adds list=ratingsinprogress, while the my-ratings request has no list parameter.
		if (!listParam.equals(LIST_RATING)) {
			List<NameValuePair> list = new ArrayList<NameValuePair>(4);
			list.add(new BasicNameValuePair("list", listParam));
			mRequestModel.setListoptionalData(list);
		}

		DWMDwnldDataUtils util = null;

		// req_type must be one of the three request constants; any other value leaves util null
		// and downloadData throws NullPointerException.
		switch (req_type) {
		case DWMServerUtils.REQ_FRESH_PERFORMANCES:
			util = new DWMDwnldDataUtils(null, mFreshListParser);
			util.setToAct(freshPerformanceCallBack);
			break;
		case DWMServerUtils.REQ_IN_PROGRESS_PERFORMANCES:
			util = new DWMDwnldDataUtils(null, mInProgressListParser);
			util.setToAct(inProgressPerformanceCallBack);
			break;
		case DWMServerUtils.REQ_MY_RATING:
			util = new DWMDwnldDataUtils(null, mMyRatingListParser);
			util.setToAct(myRatingCallBack);
			break;
		}
		util.downloadData(mRequestModel);
	}

	/**
	 * Does nothing when getView() returns null.
	 */
	private void showEmptyView(int resId) {
		View root = getView();
		if (root != null) {
			TextView txtEmpty = (TextView) root
					.findViewById(R.id.txt_empty_view);
			txtEmpty.setText(resId);
			txtEmpty.setVisibility(View.VISIBLE);
		}
	}
	
	private void hideEmptyView(){
		View root = getView();
		if (root != null) {
			root.findViewById(R.id.txt_empty_view).setVisibility(View.GONE);
		}
	}

	/**
	 * Every call replaces the retry button's listener, so a tap repeats the request type from the
	 * most recent failure. It maps that type back to its list name.
	 */
	public void showRetryFrame(final int req_type) {
		View retryFrame = mRoot.findViewById(R.id.retry_frame);
		retryFrame.setVisibility(View.VISIBLE);

		ImageView retryBtn = (ImageView) retryFrame
				.findViewById(R.id.retry_btn);
		retryBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (req_type) {
				case DWMServerUtils.REQ_FRESH_PERFORMANCES:
					requestPerformancesForEvaluation(req_type, LIST_FRESH);
					break;
				case DWMServerUtils.REQ_IN_PROGRESS_PERFORMANCES:
					requestPerformancesForEvaluation(req_type, LIST_PROGRESS);
					break;
				case DWMServerUtils.REQ_MY_RATING:
					requestPerformancesForEvaluation(req_type, LIST_RATING);
					break;
				}
			}
		});

	}

	/**
	 * INVISIBLE rather than GONE, so the frame keeps its place in the layout.
	 */
	public void hideRetryFrame() {
		View retryFrame = mRoot.findViewById(R.id.retry_frame);
		retryFrame.setVisibility(View.INVISIBLE);
	}

	/**
	 * Show the downloaded list if its tab is still selected.
	 * 
	 * @param req_type
	 * @param mPerformanceRatingList
	 */
	private void updateUi(int req_type, DWMPerformanceRatingListHolder mPerformanceRatingList) {

		DWMProgressUtils.hideProgressBar(mRoot.findViewById(R.id.performance_evl_root), R.id.progressBar);

		// A result is bound only if its tab is still checked. For example, if an in-progress
		// download finishes while the fresh tab is checked, nothing is bound, though the parser
		// still holds the data.
		int current = mRg.getCheckedRadioButtonId();

		switch (req_type) {
		case DWMServerUtils.REQ_FRESH_PERFORMANCES:
			if (current == R.id.fresh_rb) {
				// The adapter is attached before its data is set; getCount then reflects the new
				// holder and decides between the empty message and hiding it.
				mPerformanceGridView.setAdapter(mFreshGridAdapter);
				mFreshGridAdapter.setStoriesHolder(mPerformanceRatingList);

				if(mFreshGridAdapter.getCount()== 0){
					showEmptyView(R.string.empty_performances_For_rating);
				}
				else{
					hideEmptyView();
				}
			}
			break;
		case DWMServerUtils.REQ_IN_PROGRESS_PERFORMANCES:
			if (current == R.id.in_progress_rb) {
				mPerformanceGridView.setAdapter(mInProgressGridAdapter);
				mInProgressGridAdapter.setStoriesHolder(mPerformanceRatingList);

				if(mInProgressGridAdapter.getCount()== 0){
					showEmptyView(R.string.empty_performances_For_rating);
				}else{
					hideEmptyView();
				}
			}
			break;
		case DWMServerUtils.REQ_MY_RATING:
			if (current == R.id.my_rating_rb) {
				mPerformanceGridView.setAdapter(mMyRatingGridAdapter);
				mMyRatingGridAdapter.setStoriesHolder(mPerformanceRatingList);

				if(mMyRatingGridAdapter.getCount() == 0){
					showEmptyView(R.string.empty_performances_For_my_rating);
				}else{
					hideEmptyView();
				}
			}
			break;
		}
        DWMProgressUtils.hideProgressBar(mRoot.findViewById(R.id.performance_evl_root), R.id.progressBar);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Without a connection, nothing else runs and no list or level checks happen.
		if (!DWMUtils.isInternetOn(getActivity())) {
			DWMAlertManager.showNoInternet(getActivity());
			return;
		}
		// Get the current list selection
		int current = mRg.getCheckedRadioButtonId();
		// List name of the selected tab
		String reqId = null;
		// The current tab decides which adapter the position indexes into and which list name is
		// passed to the listener.
		DWMStoriesHolder poc = null;
		int levelOfPoc = 0;

		switch (current) {
		case R.id.fresh_rb:
			poc = (DWMStoriesHolder) mFreshGridAdapter.getItem(position);
			levelOfPoc = poc.getmLevel();
			reqId = LIST_FRESH;
			break;
		case R.id.in_progress_rb:
			poc = (DWMStoriesHolder) mInProgressGridAdapter.getItem(position);
			// Only in-progress items are checked against the ids the logged-in user has already
			// rated, held by that list's own holder.
			if(isAlreadyRated(poc)){
				DWMAlertManager.showAlertWithOneBtn(getActivity(), getString(R.string.already_rated), null);
				return;
			}
			levelOfPoc = poc.getmLevel();
			reqId = LIST_PROGRESS;
			break;
		case R.id.my_rating_rb:
			poc = (DWMStoriesHolder) mMyRatingGridAdapter.getItem(position);
			levelOfPoc = poc.getmLevel();
			reqId = LIST_RATING;
			break;
		}

		// User level must be at least two above the item's level
		int ulevel = DWMSession.getUserLevel(getActivity()
				.getApplicationContext());
		DWMUtils.Log("level", "user level : " + ulevel);
		
		// For example, an item at level 3 needs user level 5; a user at level 4 gets the level
		// message, while a user at level 5 or higher reaches the listener.
		int levelReq = levelOfPoc + 2;
		
		if(ulevel >= levelReq){
			mListener.onRatingItemClicked(reqId, poc);
		}else{
			// The message is built from the item's level name, not from the numeric levels
			// compared above.
			String levelName = poc.getmLevelName();
			String toBeLevel = levelNameToBeIn(levelName);
			DWMAlertManager.showAlertWithOneBtn(getActivity(), toBeLevel, null);
		}
	}
	
	/**
	 * Returns false when the in-progress holder, the item or the rated-id list is null. Otherwise
	 * it scans the list and returns true on the first id equal to the item's id.
	 */
	private boolean isAlreadyRated(DWMStoriesHolder poc){
		
		DWMPerformanceRatingListHolder mHolder = mInProgressGridAdapter.getPErformanceRatingList();
		
		if(mHolder == null || poc == null){
			return false;
		}
		
		List<String> list = mHolder.getmLoggedInUserRatedList();
		
		if(list == null){
			return false;
		}
		
		String id = poc.getmId();
		
		for(String item: list){
			if(item.equals(id)){
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Re-runs the handler for the checked tab, clearing the grid and downloading again. It does
	 * nothing before setUpViews has set mRg.
	 */
	public void refresh(){
		if(mRg != null){
			onCheckedChanged(mRg, mRg.getCheckedRadioButtonId());
		}
	}

	/**
	 * Matches the item's level name, ignoring case, against a fixed sequence of names and formats
	 * cant_rate with the name two entries further along. For example, "shishya" gives "Nartak". A
	 * null name returns fixed English text.
	 */
	private String levelNameToBeIn(String levelName) {
		String levelString = null;
		if (levelName == null) {
			return "You can't rate this performance";
		} else {
			if (levelName.equalsIgnoreCase("Beej")) {
				levelString = String.format(getString(R.string.cant_rate),
						"Shishya").toString();
				return levelString;
			} else if (levelName.equalsIgnoreCase("Sprouting Beej")) {
				levelString = String.format(getString(R.string.cant_rate),
						"Talented Shishya").toString();
				return levelString;
			} else if (levelName.equalsIgnoreCase("Shishya")) {
				levelString = String.format(getString(R.string.cant_rate),
						"Nartak").toString();
				return levelString;
			} else if (levelName.equalsIgnoreCase("Talented Shishya")) {
				levelString = String.format(getString(R.string.cant_rate),
						"Star Nartak").toString();
				return levelString;
			} else if (levelName.equalsIgnoreCase("Nartak")) {
				levelString = String.format(getString(R.string.cant_rate),
						"Elite Nartak").toString();
				return levelString;
			} else if (levelName.equalsIgnoreCase("Star Nartak")) {
				levelString = String.format(getString(R.string.cant_rate),
						"Apsara").toString();
				return levelString;
			} else if (levelName.equalsIgnoreCase("Elite Nartak")) {
				levelString = String.format(getString(R.string.cant_rate),
						"Celestial Apsara").toString();
				return levelString;
			} else if (levelName.equalsIgnoreCase("Apsara")) {
				levelString = String.format(getString(R.string.cant_rate),
						"Bharat").toString();
				return levelString;
			} else if (levelName.equalsIgnoreCase("Celestial Apsara")) {
				levelString = String.format(getString(R.string.cant_rate),
						"Sage Bharat").toString();
				return levelString;
			} else if (levelName.equalsIgnoreCase("Bharat")) {
				levelString = String.format(getString(R.string.cant_rate),
						"Natraj").toString();
				return levelString;
			} else if (levelName.equalsIgnoreCase("Sage Bharat")) {
				// "Sage Bharat" and any unmatched name, such as "Natraj", use
				// cant_rate_at_this_level instead, filled with "Sage Bharat" or "Natraj"
				// respectively.
				levelString = String.format(
						getString(R.string.cant_rate_at_this_level),
						"Sage Bharat").toString();
				return levelString;
			} else {
				levelString = String.format(
						getString(R.string.cant_rate_at_this_level), "Natraj")
						.toString();
				return levelString;
			}
		}
	}
	
}
