/*
 * Shows a grid of a user's favourites, or a server-side list of performances when the "extra_type"
 * argument is 201. onCreate reads the arguments and decides whether the viewed user is the session
 * user. onCreateView inflates the layout for the chosen mode, and initViews wires the adapter,
 * dropdown tab and header buttons. onActivityCreated starts the matching download. Its callback
 * fills the shared lists and hands one of them to the adapter. Dropdown picks either swap in a
 * bucket that is already loaded or change the list type and download again, and grid clicks open
 * the detail screen for the item's kind.
 */
package com.pririnex.dancewithmadhuri.fragments.profile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pririnex.dancewithmadhuri.DWMBaseActivity;
import com.pririnex.dancewithmadhuri.DWMContestDetailActivity;
import com.pririnex.dancewithmadhuri.DWMEventDetailsActivity;
import com.pririnex.dancewithmadhuri.DWMJobsActivity;
import com.pririnex.dancewithmadhuri.DWMPhotoDetailActivity;
import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.adapters.DWMEpicPerformanceAdapter;
import com.pririnex.dancewithmadhuri.adapters.DWMFavListAdapter;
import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.client.DWMSession;
import com.pririnex.dancewithmadhuri.holders.DWMBaseVideoHolder;
import com.pririnex.dancewithmadhuri.holders.DWMContestHolder;
import com.pririnex.dancewithmadhuri.holders.DWMEventHolder;
import com.pririnex.dancewithmadhuri.holders.DWMFavoriteHolder;
import com.pririnex.dancewithmadhuri.holders.DWMFavoriteVideoPhotoHolder;
import com.pririnex.dancewithmadhuri.holders.DWMJobHolder;
import com.pririnex.dancewithmadhuri.holders.DWMPhotHolder;
import com.pririnex.dancewithmadhuri.parsers.DWMFavoriteParser;
import com.pririnex.dancewithmadhuri.parsers.DWMFavoriteVideoPhotoParser;
import com.pririnex.dancewithmadhuri.updatePattern.DWMDwnldDataUtils;
import com.pririnex.dancewithmadhuri.updatePattern.DWMRequestModel;
import com.pririnex.dancewithmadhuri.utils.DWMConstants;
import com.pririnex.dancewithmadhuri.utils.DWMProgressUtils;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;
import com.pririnex.dancewithmadhuri.views.DWMDropDownPopup;
import com.pririnex.dancewithmadhuri.views.DWMDropTab;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Acts as its own listener for header button clicks, grid item clicks and dropdown picks, so every
 * interaction goes through the methods below.
 */
public class DWMFavouritesFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
		DWMDropDownPopup.OnPopListItemClickedListener {

	public static interface IFavoriteEventListener {
		public void onPlayVideo();

		public void onAddPerformance();
	}

	public static final String TAG = "DWMFavouritesFragment";
	private GridView mGridView = null;
	/**
	 * Set only when the host activity implements IBackButtonListener. While it is null, onClick
	 * ignores every click, including the featured radio button.
	 */
	private IBackButtonListener mBackListener = null;
	/**
	 * Bound to dropbtn_epic in performance mode and to dropbtn_fav in favourites mode, and shown
	 * in both.
	 */
	DWMDropTab mDropFavorite;

	// filter value
	private int mVideoType;
	/**
	 * Server list filter for performance mode, set to FEATURED in onCreateView. In favourites mode
	 * it stays null unless the dropdown sends a value that is not a favourite category, and
	 * setAdapterData uses that null to tell the two states apart.
	 */
	private String mListType;

	/**
	 * Only one of the two adapters is created, according to mVideoType; the other stays null for
	 * the life of the fragment.
	 */
	private DWMFavListAdapter mFavoriteListAdapter = null;
	private DWMEpicPerformanceAdapter mEpicPerformanceAdapter = null;
	String mUserId;
	View mRoot;
	TextView mTextViewEmpty = null;

	private List<DWMFavoriteVideoPhotoHolder> mListEpicPerformance = null;

	/**
	 * Every item parsed from the favourites response, including items whose type is null or
	 * unrecognised.
	 */
	private List<DWMFavoriteHolder> mListAll = null;
	/**
	 * Only the items initFavTypes recognised, kept in response order; this is what the "All" view
	 * shows in favourites mode.
	 */
	private List<DWMFavoriteHolder> mListAllFav = null;
	/**
	 * Per-category buckets filled by initFavTypes. They are created only in favourites mode, so
	 * they stay null in performance mode.
	 */
	private List<DWMFavoriteHolder> mFavListPerformances = null;
	private List<DWMFavoriteHolder> mFavListPhotos = null;
	private List<DWMFavoriteHolder> mFavListContests = null;
	private List<DWMFavoriteHolder> mFavListEvents = null;
	private List<DWMFavoriteHolder> mFavListJobs = null;
	private List<DWMFavoriteHolder> mFavListEndorsement = null;

	private RadioButton mRadioButtonFeatured = null;
	/**
	 * True when the viewed user is the session user; it picks between the private and public
	 * empty-view messages.
	 */
	private boolean isPrivateProfile = false;

	/**
	 * Stores only "userid", so mVideoType stays 0 and the fragment opens in favourites mode.
	 */
	public static Fragment createInstance(String userID) {
		DWMFavouritesFragment fragFav = new DWMFavouritesFragment();
		Bundle bundle = new Bundle();
		bundle.putString("userid", userID);
		fragFav.setArguments(bundle);
		return fragFav;

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The back listener is optional; hosts that don't implement the interface leave
		// mBackListener null.
		if (activity instanceof IBackButtonListener) {
			mBackListener = (IBackButtonListener) activity;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getArguments();
		if (bundle != null) {
			if (bundle.containsKey("extra_type"))
				mVideoType = bundle.getInt("extra_type");
			// Without an explicit user id, the fragment shows the session user's own favourites.
			if (bundle.containsKey("userid"))
				mUserId = bundle.getString("userid");
			else
				mUserId = DWMSession.getUserID(DWMSalsaApplication.getContext());

			// The null check keeps the comparison from running on a missing id. When the id is
			// null the profile is treated as public.
			if (mUserId != null && mUserId.equals(DWMSession.getUserID(DWMSalsaApplication.getContext()))) {
				isPrivateProfile = true;
			} else {
				isPrivateProfile = false;
			}
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Picks the layout before initViews runs, because initViews looks up ids that differ
		// between the two layouts.
		if (mVideoType == 201) {
			mRoot = inflater.inflate(R.layout.fragment_epic_performances, container, false);
			// Performance mode always starts on the featured list, so the first request sends
			// FEATURED.
			mListType = DWMConstants.FEATURED;
		} else {
			mRoot = inflater.inflate(R.layout.fragment_favorites, container, false);
		}

		initViews(mRoot);
		// The progress bar shows before any download starts, and each download callback hides it
		// again.
		DWMProgressUtils.showProgressBar(getActivity(), mRoot, R.id.progressBar);
		return mRoot;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Runs once the host activity exists, because both request paths use getActivity() for the
		// progress bar and the session lookup.
		if (mVideoType == 201) {
			requestEpicPerformances();
		} else {

			// The buckets are created here, before requestAllFavorites, because initFavTypes
			// appends to them and does not create them.
			mFavListPerformances = new ArrayList<DWMFavoriteHolder>();
			mFavListPhotos = new ArrayList<DWMFavoriteHolder>();
			mFavListContests = new ArrayList<DWMFavoriteHolder>();
			mFavListEvents = new ArrayList<DWMFavoriteHolder>();
			mFavListJobs = new ArrayList<DWMFavoriteHolder>();
			mFavListEndorsement = new ArrayList<DWMFavoriteHolder>();
			mListAllFav = new ArrayList<DWMFavoriteHolder>();
			requestAllFavorites();

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The drop tab is torn down first; every view, adapter and list reference is then dropped
		// so the destroyed fragment holds no views.
		if (mDropFavorite != null)
			mDropFavorite.destroyView();
		mGridView = null;
		mBackListener = null;
		mFavoriteListAdapter = null;
		mEpicPerformanceAdapter = null;
		mRoot = null;
		mDropFavorite = null;
		mTextViewEmpty = null;
		mListEpicPerformance = null;
		mListAll = null;
		mListAllFav = null;
		mFavListPerformances = null;
		mFavListPhotos = null;
		mFavListContests = null;
		mFavListEvents = null;
		mFavListJobs = null;
		mFavListEndorsement = null;
		mRadioButtonFeatured = null;

	}

	private void initViews(View root) {

		// Reads from mRoot, which onCreateView assigns before calling this, so it is the same view
		// as root.
		mTextViewEmpty = (TextView) mRoot.findViewById(R.id.txt_empty_view);
		View header = root.findViewById(R.id.fav_header_layout);
		ImageView ivAddPerformance = (ImageView) header.findViewById(R.id.upload_performance_btn);
		// The upload button stays hidden, although a click listener is attached to it further
		// down.
		ivAddPerformance.setVisibility(View.INVISIBLE);
		mGridView = (GridView) root.findViewById(R.id.fav_grid_view);

		if (mVideoType == 201) {
			mEpicPerformanceAdapter = new DWMEpicPerformanceAdapter(getActivity());
			mGridView.setAdapter(mEpicPerformanceAdapter);
		} else {
			mFavoriteListAdapter = new DWMFavListAdapter(getActivity());
			mGridView.setAdapter(mFavoriteListAdapter);
		}

		mGridView.setOnItemClickListener(this);

		header = root.findViewById(R.id.fav_header_layout);
		TextView header_name_tv = (TextView) header.findViewById(R.id.header_name_tv);
		if (mVideoType == 201) {
			header_name_tv.setText(R.string.performances);
			mDropFavorite = (DWMDropTab) mRoot.findViewById(R.id.dropbtn_epic);
			// In landscape the performance grid uses three columns.
			if (!DWMUtils.isPortrait(getActivity())) {
				mGridView.setNumColumns(3);
			}
			mTextViewEmpty.setText(getString(R.string.no_performances));
			// The featured radio button exists only in performance mode. In favourites mode the
			// field stays null, and OnPopListItemClicked checks for that.
			mRadioButtonFeatured = (RadioButton) mRoot.findViewById(R.id.rad_featured);
			mRadioButtonFeatured.setVisibility(View.VISIBLE);
			mRadioButtonFeatured.setOnClickListener(this);
		} else {
			header_name_tv.setText(R.string.favourites);
			mDropFavorite = (DWMDropTab) mRoot.findViewById(R.id.dropbtn_fav);
			// The default empty message depends on whose profile is shown. setEmptyViewText
			// replaces it later with a category-specific one.
			if (!isPrivateProfile)
				mTextViewEmpty.setText(getString(R.string.no_favorites_public_profile));
			else
				mTextViewEmpty.setText(getString(R.string.no_favorites));
		}
		mDropFavorite.setVisibility(View.VISIBLE);

		mDropFavorite.setDropdownListener(this, true);

		// Performance mode in landscape gets a black header with white title text.
		if (!DWMUtils.isPortrait(getActivity()) && mVideoType == 201) {
			root.findViewById(R.id.fav_header_layout).setBackgroundColor(Color.BLACK);
			((TextView) root.findViewById(R.id.header_name_tv)).setTextColor(Color.WHITE);

		}

		root.findViewById(R.id.fav_header_layout).findViewById(R.id.upload_performance_btn)
				.setOnClickListener(DWMFavouritesFragment.this);

		header = root.findViewById(R.id.fav_header_layout);
		View btnBack = header.findViewById(R.id.back_btn);
		// The back button is optional in the layouts. When it exists it is hidden but still wired
		// to onClick.
		if (btnBack != null) {
			btnBack.setVisibility(View.INVISIBLE);
			btnBack.setOnClickListener(this);
		}

	}

	@Override
	public void onClick(View v) {

		if (mBackListener == null)
			return;

		switch (v.getId()) {

		case R.id.back_btn:
			mBackListener.onBackButton();
			break;

		// Switches back to the featured list, scrolls to the top and downloads again.
		case R.id.rad_featured:
			mListType = DWMConstants.FEATURED;
			mGridView.setSelection(0);
			requestEpicPerformances();
			break;

		}
	}

	/**
	 * Downloads every favourite in one request. The callback splits the result into buckets, so
	 * switching categories later needs no network call.
	 */
	private void requestAllFavorites() {
		hideRetryFrame();

		DWMProgressUtils.showProgressBar(getActivity(), mRoot, R.id.progressBar);
		// optional data
		List<NameValuePair> listOptionalParams = new ArrayList<NameValuePair>(1);
		listOptionalParams.add(new BasicNameValuePair("list", "favorites"));

		// The "userid" parameter is sent only when another user's profile is being viewed.
		if (!mUserId.equals(DWMSession.getUserID(getActivity()))) {
			listOptionalParams.add(new BasicNameValuePair("userid", mUserId));
		}

		DWMRequestModel requestModel = new DWMRequestModel();
		requestModel.setReqType(DWMServerUtils.REQ_FAVORITE_GET);
		requestModel.setListoptionalData(listOptionalParams);

		final DWMFavoriteParser favListParser = new DWMFavoriteParser();
		DWMDwnldDataUtils<DWMFavoriteHolder> utils = new DWMDwnldDataUtils<DWMFavoriteHolder>(null, favListParser);
		utils.setValidateCheck(null, DWMConstants.FAVORITE);
		utils.setToAct(new DWMDwnldDataUtils.SyncDataCallBack() {

			@Override
			public void syncStatus(int response) {
				// The callback can arrive after the fragment is detached. Without this guard, the
				// view and resource calls below would run against a fragment with no host.
				if (!isAdded()) {
					return;
				}
				hideRetryFrame();
				DWMProgressUtils.hideProgressBar(mRoot, R.id.progressBar);
				// ERROR_CODE_REFRESH is the success path. The parser's model count decides between
				// showing the data and showing the "All" empty text.
				if (response == DWMConstants.ERROR_CODE_REFRESH) {
					int count = favListParser.getModelsCount();
					if (count > 0) {
						mTextViewEmpty.setVisibility(View.GONE);
						mListAll = (List) favListParser.getDataList();
						// Must run before the adapter is given mListAllFav, because that list is
						// filled only by initFavTypes.
						initFavTypes();
						mFavoriteListAdapter.setVideoHolderList(mListAllFav);
					} else {
						setEmptyViewText("All", 0);
					}
				} else if (response == DWMConstants.ERROR_CODE_NO_RECORD_FOUND) {
					setEmptyViewText("All", 0);

				} else {
					// Any other response code shows the retry frame, whose button calls this
					// method again.
					showRetryFrame(DWMServerUtils.REQ_FAVORITE_GET);
				}
			}
		});
		utils.downloadData(requestModel);
	}

	/**
	 * Fetches performances of the type PERFORMANCE, filtered by the current mListType. Each call
	 * replaces the adapter's list.
	 */
	private void requestEpicPerformances() {
		if (!isAdded()) {
			return;
		}
		hideRetryFrame();

		DWMProgressUtils.showProgressBar(getActivity(), mRoot, R.id.progressBar);
		// optional data
		List<NameValuePair> listOptionalParams = new ArrayList<NameValuePair>(1);
		// Both parameters are read on every call, so a mListType changed by the radio button or
		// the dropdown takes effect on the next request.
		listOptionalParams.add(new BasicNameValuePair("type", DWMConstants.PERFORMANCE));
		listOptionalParams.add(new BasicNameValuePair("list", mListType));

		DWMRequestModel requestModel = new DWMRequestModel();
		requestModel.setReqType(DWMServerUtils.REQ_GET_EPIC_PERFORMANCES);
		requestModel.setListoptionalData(listOptionalParams);

		final DWMFavoriteVideoPhotoParser favListParser = new DWMFavoriteVideoPhotoParser(mListType);
		DWMDwnldDataUtils<DWMFavoriteVideoPhotoHolder> utils = new DWMDwnldDataUtils<DWMFavoriteVideoPhotoHolder>(
				null, favListParser);
		utils.setToAct(new DWMDwnldDataUtils.SyncDataCallBack() {

			@Override
			public void syncStatus(int response) {
				if (!isAdded()) {
					return;
				}
				DWMProgressUtils.hideProgressBar(mRoot, R.id.progressBar);
				if (response == DWMConstants.ERROR_CODE_REFRESH) {
					// Only performance mode has mEpicPerformanceAdapter, so the list is applied
					// only there.
					if (mVideoType == 201) {
						mListEpicPerformance = (List) favListParser.getDataList();
						int count = favListParser.getModelsCount();
						if (count > 0) {
							mTextViewEmpty.setVisibility(View.GONE);
							mEpicPerformanceAdapter.setVideoHolderList(mListEpicPerformance);
						} else {
							// An empty result reuses the no_performances text set in initViews.
							mTextViewEmpty.setVisibility(View.VISIBLE);
						}
					}
				} else if (response == DWMConstants.ERROR_CODE_NO_RECORD_FOUND) {
					mTextViewEmpty.setVisibility(View.VISIBLE);

				} else {
					showRetryFrame(DWMServerUtils.REQ_GET_EPIC_PERFORMANCES);
				}
			}
		});
		utils.downloadData(requestModel);
	}

	/**
	 * show Retry Frame
	 * 
	 * @param req_type
	 *            request type
	 */
	public void showRetryFrame(int req_type) {
		// Captured by the listener below, whose switch maps it back to the request that failed.
		// Any other value makes the retry button do nothing.
		final int req_type_inner = req_type;
		// Each call replaces the retry button's listener, so the button retries the most recent
		// failed request.
		View retryFrame = mRoot.findViewById(R.id.retry_frame);
		retryFrame.setVisibility(View.VISIBLE);
		((ImageView) retryFrame.findViewById(R.id.retry_btn)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (req_type_inner) {
				case DWMServerUtils.REQ_FAVORITE_GET:
					requestAllFavorites();
					break;
				case DWMServerUtils.REQ_GET_EPIC_PERFORMANCES:
					requestEpicPerformances();
					break;
				default:
					break;
				}

			}
		});

	}

	public void hideRetryFrame() {

		// INVISIBLE rather than GONE keeps the frame's space in the layout.
		mRoot.findViewById(R.id.retry_frame).setVisibility(View.INVISIBLE);
	}

	/**
	 * Sorts mListAll into the category buckets and collects the recognised items into mListAllFav
	 * in order. Performances and videos share one bucket. For example, types [photo, job, null,
	 * "x"] give one photo, one job and two items in mListAllFav. It appends without clearing the
	 * lists.
	 */
	private void initFavTypes() {

		for (DWMFavoriteHolder favdHolder : mListAll) {

			if (favdHolder.getmType() != null) {

				if (favdHolder.getmType().equals(DWMConstants.PERFORMANCE)
						|| favdHolder.getmType().equals(DWMConstants.VIDEO)) {
					mFavListPerformances.add(favdHolder);
					mListAllFav.add(favdHolder);
				} else if (favdHolder.getmType().equals(DWMConstants.PHOTO)) {
					mFavListPhotos.add(favdHolder);
					mListAllFav.add(favdHolder);
				} else if (favdHolder.getmType().equals("contest")) {
					mFavListContests.add(favdHolder);
					mListAllFav.add(favdHolder);
				} else if (favdHolder.getmType().equals("event")) {
					mFavListEvents.add(favdHolder);
					mListAllFav.add(favdHolder);
				} else if (favdHolder.getmType().equals("job")) {
					mFavListJobs.add(favdHolder);
					mListAllFav.add(favdHolder);
				} else if (favdHolder.getmType().equals("endorsement")) {
					mFavListEndorsement.add(favdHolder);
					mListAllFav.add(favdHolder);
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {

		// Performance mode opens every item as a video.
		if (mVideoType == 201) {

			DWMBaseVideoHolder perfHolder = (DWMBaseVideoHolder) mEpicPerformanceAdapter.getItem(position);
			((DWMBaseActivity) getActivity()).showVideoDetailScreen(perfHolder);

		} else {
			DWMFavoriteHolder selectedHolder = (DWMFavoriteHolder) mFavoriteListAdapter.getItem(position);

			// Opens a screen that depends on the item's type string. Performances, videos and
			// endorsements all open the video detail screen.
			if (selectedHolder.getmType().equals(DWMConstants.PERFORMANCE)
					|| selectedHolder.getmType().equals(DWMConstants.VIDEO)) {
				DWMBaseVideoHolder perfHolder = (DWMBaseVideoHolder) selectedHolder.getmHolder();
				((DWMBaseActivity) getActivity()).showVideoDetailScreen(perfHolder);
			} else if (selectedHolder.getmType().equals(DWMConstants.PHOTO)) {
				DWMFavoriteVideoPhotoHolder performHolder = (DWMFavoriteVideoPhotoHolder) selectedHolder.getmHolder();
				launchPhotoActivity(performHolder);
			} else if (selectedHolder.getmType().equals("endorsement")) {
				DWMBaseVideoHolder perfHolder = (DWMBaseVideoHolder) selectedHolder.getmHolder();
				((DWMBaseActivity) getActivity()).showVideoDetailScreen(perfHolder);
			} else if (selectedHolder.getmType().equals("contest")) {
				// Contests and events are both passed under the same "extra_user_holder" extra
				// key, each to its own detail activity.
				DWMContestHolder coHolder = (DWMContestHolder) selectedHolder.getmHolder();
				Intent intent = new Intent(getActivity(), DWMContestDetailActivity.class);
				intent.putExtra("extra_user_holder", coHolder);
				startActivity(intent);

			} else if (selectedHolder.getmType().equals("event")) {
				DWMEventHolder eveHolder = (DWMEventHolder) selectedHolder.getmHolder();
				Intent intent = new Intent(getActivity(), DWMEventDetailsActivity.class);
				intent.putExtra("extra_user_holder", eveHolder);
				startActivity(intent);

			} else if (selectedHolder.getmType().equals("job")) {
				DWMJobHolder jobHolder = (DWMJobHolder) selectedHolder.getmHolder();
				Intent intent = DWMJobsActivity.getInstance(getActivity(), true, jobHolder);
				startActivity(intent);
			}
		}
	}

	/**
	 * Copies the favourite's fields into a photo holder and opens the photo viewer with that
	 * single photo. The dance style becomes the description.
	 */
	private void launchPhotoActivity(DWMFavoriteVideoPhotoHolder performHolder) {
		DWMPhotHolder photoHolder = new DWMPhotHolder();
		photoHolder.setPhotoId(performHolder.getmFavId());
		photoHolder.setAlbumTitle(performHolder.getmFavTitle());
		photoHolder.setDescription(performHolder.getmFavDanceStyle());
		photoHolder.setmLikeCount(performHolder.getmFavLikeCount());
		photoHolder.setmViewCount(performHolder.getmFavViewCount());
		photoHolder.setType(performHolder.getmFavType());
		photoHolder.setImage(performHolder.getmFavImage());

		ArrayList<DWMPhotHolder> holders = new ArrayList<DWMPhotHolder>();
		holders.add(photoHolder);

		// The list holds only this photo, so the viewer starts at index 0.
		Intent intent = DWMPhotoDetailActivity.createInstance(getActivity(), holders, 0, false, false);
		startActivity(intent);
	}

	@Override
	public void OnPopListItemClicked(int pos, Object value) {
		// Scrolls the grid to the top and unchecks the featured radio button, so the dropdown
		// becomes the active filter.
		mGridView.setSelection(0);
		/**
		 * Deselecting epic performance radio button
		 */
		if (mRadioButtonFeatured != null)
			mRadioButtonFeatured.setChecked(false);

		// The tab shows the chosen label, and the same label selects the data below.
		mDropFavorite.updateText(value.toString());
		setAdapterData(value.toString());
	}

	/**
	 * The favourite category labels swap in a bucket that is already loaded, with no new request.
	 * Any other label is read as a performance list type and triggers a new download.
	 */
	private void setAdapterData(String value) {

		if (value.equals("Photos")) {

			mFavoriteListAdapter.setVideoHolderList(mFavListPhotos);
			setEmptyViewText(value, mFavListPhotos.size());
		} else if (value.equals("Performances")) {

			mFavoriteListAdapter.setVideoHolderList(mFavListPerformances);
			setEmptyViewText(value, mFavListPerformances.size());

		} else if (value.equals("Contests")) {

			mFavoriteListAdapter.setVideoHolderList(mFavListContests);
			setEmptyViewText(value, mFavListContests.size());
		} else if (value.equals("Events")) {

			mFavoriteListAdapter.setVideoHolderList(mFavListEvents);
			setEmptyViewText(value, mFavListEvents.size());
		} else if (value.equals("Jobs")) {

			mFavoriteListAdapter.setVideoHolderList(mFavListJobs);
			setEmptyViewText(value, mFavListJobs.size());
		} else if (value.equals("Endorsements")) {

			mFavoriteListAdapter.setVideoHolderList(mFavListEndorsement);
			setEmptyViewText(value, mFavListEndorsement.size());
		} else if (value.equals("All")) {

			// if state is favourite list
			if (mListType == null) {
				mFavoriteListAdapter.setVideoHolderList(mListAllFav);
				if (mListAllFav != null)
					setEmptyViewText(value, mListAllFav.size());
			} else {
				mFavoriteListAdapter.setVideoHolderList(mListAll);
				if (mListAll != null)
					setEmptyViewText(value, mListAll.size());
			}

		} else
			{
			// A label that matches none of these keeps the previous mListType but still triggers a
			// new request.
			if (value.equals("Most Popular")) {
				mListType = DWMConstants.MOST_POPULAR;
			} else if (value.equals("Featured")) {
				mListType = DWMConstants.FEATURED;
			} else if (value.equals("Recent")) {
				mListType = DWMConstants.LATEST;
			} else if (value.equals("Top Rated")) {
				mListType = DWMConstants.TOP_RATED;
			} 
			if (mListAll != null) {
				mListAll.clear();
				mEpicPerformanceAdapter.notifyDataSetChanged();
			}

			// Downloads again with the new list type. The callback then fills the performance
			// adapter.
			requestEpicPerformances();

		}

	}

	/**
	 * Hides the empty view when size is above 0. Otherwise it shows the view with a
	 * category-specific message on the user's own profile and a single generic message on other
	 * profiles. For example, own profile, "Jobs", size 0 shows no_favorites_jobs. An unknown label
	 * shows the view but leaves its text unchanged.
	 */
	private void setEmptyViewText(String value, int size) {

		if (size > 0) {
			mTextViewEmpty.setVisibility(View.GONE);
		} else {
			mTextViewEmpty.setVisibility(View.VISIBLE);

			if (isPrivateProfile) {
				if (value.equals("All")) {
					mTextViewEmpty.setText(R.string.no_favorites);
				} else if (value.equals("Photos")) {
					mTextViewEmpty.setText(R.string.no_favorites_photos);
				} else if (value.equals("Performances")) {
					mTextViewEmpty.setText(getString(R.string.no_favorites_performances));
				} else if (value.equals("Contests")) {
					mTextViewEmpty.setText(getString(R.string.no_favorites_contests));
				} else if (value.equals("Events")) {
					mTextViewEmpty.setText(getString(R.string.no_favorites_evetns));
				} else if (value.equals("Jobs")) {
					mTextViewEmpty.setText(getString(R.string.no_favorites_jobs));
				} else if (value.equals("Endorsements")) {
					mTextViewEmpty.setText(getString(R.string.no_favorites_endorsements));
				}
			} else {
				mTextViewEmpty.setText(getString(R.string.no_favorites_public_profile));
			}

		}

	}
}
