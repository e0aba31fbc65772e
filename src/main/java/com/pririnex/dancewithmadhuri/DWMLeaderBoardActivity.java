/*
 * Shows a paged leaderboard with a global tab, a followed tab, a time-range drop-down, and a
 * header with the signed-in user's own standing. Tab picks, drop-down picks, scrolling near the
 * end of the list and the retry button all go through requestLeaderBoardDetails. It uses the
 * shared OldRequestParams state to choose between a fresh first page and the next page, and lets
 * one download run at a time. A DWMDwnldDataUtils built with the DAO and parser reports to one of
 * two callbacks; on success UpdateUI reads the DAO off the main thread and fills the adapter, and
 * on failure the page number is rolled back. Tapping a row or the profile action fetches a user
 * through DWMClient and opens that profile.
 */
package com.pririnex.dancewithmadhuri;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.pririnex.dancewithmadhuri.adapters.DWMLeaderBoardAdapter;
import com.pririnex.dancewithmadhuri.client.DWMClient;
import com.pririnex.dancewithmadhuri.client.DWMImgDownloader;
import com.pririnex.dancewithmadhuri.client.DWMRequestListener;
import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.client.DWMSession;
import com.pririnex.dancewithmadhuri.dao.DWMLeaderBoardDao;
import com.pririnex.dancewithmadhuri.holders.DWMLeaderBoardHolder;
import com.pririnex.dancewithmadhuri.holders.DWMUserHolder;
import com.pririnex.dancewithmadhuri.parsers.DWMArtistListParser;
import com.pririnex.dancewithmadhuri.parsers.DWMLeaderBoardParser;
import com.pririnex.dancewithmadhuri.updatePattern.DWMDwnldDataUtils;
import com.pririnex.dancewithmadhuri.updatePattern.DWMRequestModel;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager;
import com.pririnex.dancewithmadhuri.utils.DWMConstants;
import com.pririnex.dancewithmadhuri.utils.DWMEnums;
import com.pririnex.dancewithmadhuri.utils.DWMEnums.LeaderBoardType;
import com.pririnex.dancewithmadhuri.utils.DWMProgressUtils;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;
import com.pririnex.dancewithmadhuri.views.DWMDropDownPopup.OnPopListItemClickedListener;
import com.pririnex.dancewithmadhuri.views.DWMDropTab;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Covers the casts of the DAO's List results to ArrayList in UpdateUI and getUserProfileData.
 */
@SuppressWarnings("unchecked")
public class DWMLeaderBoardActivity extends DWMBaseActivity implements
		OnItemClickListener,
		OnCheckedChangeListener, OnPopListItemClickedListener {

	/**
	 * Cleared on every tab or sub-tab change and handed each page that UpdateUI loads.
	 */
	private DWMLeaderBoardAdapter mLeaderBoardAdapter;

	private TextView mTextViewTitleBar;
	private RadioGroup mRadGrp;
    private DWMDropTab mTypeTab = null;

	private DWMLeaderBoardDao mLeaderDao;
	
	private TextView mUserNameTv;
	private TextView mUserRankTv;
	private TextView mUserXpTv;
	private TextView mUserFollowersTv;
	private TextView mUserLevelTv;

	private ImageView mUserProfileImg;
	private ListView mLeaderList;

    private View mFooterView;
    /**
     * Paging and request state shared by the scroll listener, both download callbacks, UpdateUI
     * and onStop.
     */
    private OldRequestParams mOldParams = new OldRequestParams();
    /**
     * The next page is asked for once the last visible row is within this many rows of the end;
     * with 50 rows, that means position 47 or later.
     */
    private static final int THRESHOLD_LISTVALUE = 2;
   /**
    * Last id passed to getUser, kept so the retry button can repeat that user request.
    */
   String mUserId;
	/**
	 * Index of the signed-in user's own entry in the last page, set in getUserProfileData.
	 */
	private int mUserIndex = 0;

	/**
	 * These are static, so the selected tab and sub-tab outlive this activity instance and are
	 * shared by every instance. initUi resets the tab and the sub-tab.
	 */
	private static DWMEnums.LeaderBoardType Selected_Tab;
	private static String Selected_Sub_Tab;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initUi, because initUi looks up every view by id.
		setActivityView(R.layout.activity_leader_board, false);
		initUi();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mTypeTab != null) {
			mTypeTab.destroyView();
		}
	}
    /**
     * The static tab state is reset before the first request. Clearing the processing flag keeps
     * that request from being blocked. Because mOldParams.mTabType is still null here, isSameData
     * fails and the request starts at page 1.
     */
    private void initUi() {
		mRadGrp = (RadioGroup) findViewById(R.id.rad_grp_leaderboard);
		mRadGrp.setOnCheckedChangeListener(this);

		mTextViewTitleBar = (TextView) findViewById(R.id.title_bar_unite);
		mTextViewTitleBar.setText(DWMConstants.MENU_TYPE_LEADERBOARD);

		mLeaderDao = new DWMLeaderBoardDao(DWMLeaderBoardActivity.this);

		mLeaderList = (ListView) findViewById(R.id.list_leader);
		mLeaderList.setOnItemClickListener(this);

		mUserNameTv = (TextView) findViewById(R.id.user_first_name);
		mUserRankTv = (TextView) findViewById(R.id.user_rank);
		mUserLevelTv = (TextView) findViewById(R.id.user_level_name);
		mUserXpTv = (TextView) findViewById(R.id.user_xp_count);
		mUserFollowersTv = (TextView) findViewById(R.id.user_followers_count);

		mUserProfileImg = (ImageView) findViewById(R.id.user_profile_id);

		mLeaderBoardAdapter = new DWMLeaderBoardAdapter(
				DWMLeaderBoardActivity.this);
		mLeaderList.setAdapter(mLeaderBoardAdapter);
		Selected_Tab = LeaderBoardType.GLOBAL;
		Selected_Sub_Tab = "global";
        setUpViews();
		setScollListerner();
		resetPaginationRequestProcessingVariable();
		requestLeaderBoardDetails(Selected_Tab,"global");
	
        }

		private void setScollListerner() {
			mLeaderList.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					// load the next page once scrolling stops near the end of the list
					if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
						if (mLeaderList.getLastVisiblePosition() >= mLeaderList
								.getCount() - 1 - THRESHOLD_LISTVALUE) {
							mOldParams.mLastVisiblePosition = mLeaderList
									.getLastVisiblePosition();
							loadMoreData();
						}
					}

				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {

				}
			});

		}

	/**
	 * Passing the stored tab and category makes isSameData true, so the request moves on to the
	 * next page instead of starting over.
	 */
	private void loadMoreData() {
		if (!mOldParams.isRequestIsProcessing) {
			requestLeaderBoardDetails(mOldParams.mTabType,
					mOldParams.mSelectionCategory);
		} else {
			DWMUtils.Log("TestPaging", "waiting in load moredata on page no:"
					+ mOldParams.mPageNo);
		}

	}

	/**
	 * The same tab and category move on to the next page, for example from page 2 to page 3. A
	 * different tab or category resets to page 1 and clears the processing flag, so a new download
	 * goes out even while an older one is still running. If the data is the same and a download is
	 * running, the call does nothing and the page number stays as it is.
	 */
	private void requestLeaderBoardDetails(LeaderBoardType mLeaderBoardType,
			String mSelectionStr) {

		if (isSameData(mLeaderBoardType, mSelectionStr)) {
			if (!mOldParams.isRequestIsProcessing) {
				mOldParams.mPageNo++;
				mOldParams.isPaginationRequest = true;
				DWMUtils.Log("TestPaging", "Requesting at page Number"
						+ mOldParams.mPageNo);
			} else {
				DWMUtils.Log("TestPaging", "waiting on page no:"
						+ mOldParams.mPageNo);
			}

		} else {
			mOldParams.mTabType = mLeaderBoardType;
			mOldParams.mSelectionCategory = mSelectionStr;
			mOldParams.mPageNo = 1;
			mOldParams.isRequestIsProcessing = false;
			mOldParams.isPaginationRequest = true;
			resetDataEndVariable();
		}

		// Only one download runs at a time. The flag is set here and cleared in UpdateUI, in
		// onStop, or when a download fails.
		if (!mOldParams.isRequestIsProcessing) {

			requestAllLeaderBoardDetails(mOldParams.mTabType,
					mOldParams.mSelectionCategory, mOldParams.mPageNo);
			mOldParams.isRequestIsProcessing = true;
		}

	}

	/**
	 * Rolls back a page request that is still in flight when the activity stops. For example, with
	 * page 2 shown and page 3 pending, mPageNo returns to 2 and the flag is cleared, so the next
	 * scroll asks for page 3 again.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		DWMUtils.Log("TestPaging", "Outside the disabling:"
				+ mOldParams.mPageNo + "mOldParams.isRequestIsProcessing :"
				+ mOldParams.isRequestIsProcessing);
		if (mOldParams.isRequestIsProcessing) {

			DWMUtils.Log("TestPaging", "Inside the disabling:"
					+ mOldParams.mPageNo + "mOldParams.mOldPageNo :"
					+ mOldParams.mOldPageNo);
			if (mOldParams.mOldPageNo != mOldParams.mPageNo) {
				resetPaginationRequestProcessingVariable();
				mOldParams.mPageNo = mOldParams.mOldPageNo;

			}
		}
	}

	/**
	 * The tab is matched by identity, and the category is matched ignoring case. A null stored
	 * category matches any selection. A null stored tab never matches, so the very first request
	 * always takes the reset branch.
	 */
	private boolean isSameData(LeaderBoardType mLeaderBoardType,
			String mSelectionStr) {

		if ((mOldParams.mTabType == mLeaderBoardType)
				&& (mOldParams.mTabType != null)
				&& ((mOldParams.mSelectionCategory == null) || mOldParams.mSelectionCategory
						.equalsIgnoreCase(mSelectionStr))) {

			return true;

		} else {
			return false;

		}

	}

	/**
	 * Handles results for the global tab. Passing its radio id lets UpdateUI drop the result if
	 * the user has switched to followed in the meantime.
	 */
	private DWMDwnldDataUtils.SyncDataCallBack globalcallBack = new DWMDwnldDataUtils.SyncDataCallBack() {

		public void syncStatus(int stCode) {
			Log.d("LEADERBOARD", "STATUS: "+stCode);
			hideRetryFrame();
			// 616 means the data was downloaded and stored
			if (stCode == DWMConstants.ERROR_CODE_REFRESH) {
				new UpdateUI(R.id.rad_leaderboard_global).execute();
			} else {
				// The failed page is taken back so the next scroll asks for it again; for example,
				// a failed page 3 leaves mPageNo at 2.
				if (mOldParams.isRequestIsProcessing) {
					mOldParams.mPageNo--;
					resetPaginationRequestProcessingVariable();
				}
				DWMAlertManager.showNoInternet(DWMLeaderBoardActivity.this);
				DWMProgressUtils.hideProgressBar(findViewById(R.id.root),
						R.id.progressBar);
				// The retry frame appears only when the list has nothing to show; with rows
				// already shown, the no-internet alert is all the user sees.
				if (mLeaderBoardAdapter == null || mLeaderBoardAdapter.getCount() <= 0) {
					showRetryFrame(DWMServerUtils.REQ_LEADER_BOARD);
				}
			}
		}
	};

	/**
	 * Works like globalcallBack for the followed tab, except that a failure shows no no-internet
	 * alert.
	 */
	private DWMDwnldDataUtils.SyncDataCallBack followedcallBack = new DWMDwnldDataUtils.SyncDataCallBack() {

		public void syncStatus(int stCode) {
			Log.d("LEADERBOARD", "STATUS: "+stCode);
			hideRetryFrame();
			if (stCode == DWMConstants.ERROR_CODE_REFRESH) {
				new UpdateUI(R.id.rad_leaderboard_followed).execute();
			} else {
				if (mOldParams.isRequestIsProcessing) {
					mOldParams.mPageNo--;
					resetPaginationRequestProcessingVariable();
				}
				DWMProgressUtils.hideProgressBar(findViewById(R.id.root),
						R.id.progressBar);
				if (mLeaderBoardAdapter == null || mLeaderBoardAdapter.getCount() <= 0) {
					showRetryFrame(DWMServerUtils.REQ_LEADER_BOARD);
				}
			}
		}
	};

	/**
	 * Each call builds a new DWMDwnldDataUtils and attaches the callback for the tab. The query
	 * sends the friends flag, the sub-tab as type, and the page number.
	 */
	private void requestAllLeaderBoardDetails(LeaderBoardType mLeaderBoardType,
			String mSubTab, int mPageNumber) {

		DWMRequestModel model = new DWMRequestModel();

		DWMDwnldDataUtils<DWMLeaderBoardHolder> utils = new DWMDwnldDataUtils<DWMLeaderBoardHolder>(
				new DWMLeaderBoardDao(this), new DWMLeaderBoardParser(this));

		switch (mLeaderBoardType) {

		case GLOBAL:
            Log.d("LEADERBOARD", "Tab: Global, SubTab:  "+mSubTab);
			DWMProgressUtils.showProgressBar(DWMLeaderBoardActivity.this, 
			findViewById(R.id.root), R.id.progressBar);

			List<NameValuePair> options = new ArrayList<NameValuePair>();
			// friends is false for the global list, and the followed branch sends true.
			options.add(new BasicNameValuePair("friends", "false"));
			options.add(new BasicNameValuePair("type", mSubTab));
			options.add(new BasicNameValuePair("page", mPageNumber + ""));
			model.setReqType(DWMServerUtils.REQ_LEADER_BOARD);
			model.setListoptionalData(options);

			utils.setToAct(globalcallBack);


			break;
		case FOLLOWED:
            Log.d("LEADERBOARD", "Tab: Followed, SubTab:  "+mSubTab);
			DWMProgressUtils.showProgressBar(DWMLeaderBoardActivity.this, 
			findViewById(R.id.root), R.id.progressBar);

            List<NameValuePair> optionsFollow = new ArrayList<NameValuePair>();

			optionsFollow.add(new BasicNameValuePair("friends", "true"));
			optionsFollow.add(new BasicNameValuePair("type", mSubTab));
			optionsFollow.add(new BasicNameValuePair("page", mPageNumber + ""));

			model.setReqType(DWMServerUtils.REQ_LEADER_BOARD);
			model.setListoptionalData(optionsFollow);

			utils.setToAct(followedcallBack);

			break;
		default:
			break;
		}
		utils.downloadData(model);
	}

	/**
	 * Each call replaces the button's listener, so the latest request type decides what a retry
	 * does. A leaderboard retry uses the static tab and sub-tab.
	 */
	public void showRetryFrame(final int req_type) {

		View retry = findViewById(R.id.retry_frame);
		retry.setVisibility(View.VISIBLE);

		ImageView retryBtn = (ImageView) retry.findViewById(R.id.retry_btn);
		retryBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (req_type) {
				case DWMServerUtils.REQ_LEADER_BOARD:
					requestLeaderBoardDetails(Selected_Tab, Selected_Sub_Tab);
					break;

				case DWMServerUtils.REQ_USERS:
					getUser(mUserId);
					break;

				default:
					break;
				}

			}
		});
	}

	/**
	 * Fewer than 100 rows sets isDataEnd, as when a page has 40 rows; 100 or more leaves it
	 * unchanged. Only resetDataEndVariable clears it, on a new tab or sub-tab.
	 */
	private void setDataEndVariable(int size) {
		if (size < 100) {
			mOldParams.isDataEnd = true;
		}
	}

	private void resetDataEndVariable() {
		mOldParams.isDataEnd = false;
	}

	private void resetPaginationRequestProcessingVariable() {
		mOldParams.isRequestIsProcessing = false;
	}

	public void hideRetryFrame() {

		View retry = findViewById(R.id.retry_frame);
		// INVISIBLE keeps the frame's space in the layout. Each callback and getUser hides the
		// frame before acting.
		retry.setVisibility(View.INVISIBLE);
	}

	/**
	 * mPageNo is the page last requested and mOldPageNo the last page shown; isRequestIsProcessing
	 * is the one-download-at-a-time gate.
	 */
	class OldRequestParams {
		int mOldPageNo;
		LeaderBoardType mTabType;
		int mPageNo;
		String mSelectionCategory;
		boolean isRequestIsProcessing;
		boolean isPaginationRequest;
		boolean isDataEnd;
		int mLastVisiblePosition;

	}

	private class UpdateUI extends AsyncTask<Void, Void, List<DWMLeaderBoardHolder>> {
		/**
		 * Radio button id of the tab whose download produced this task.
		 */
		int RequestId = 0;
		UpdateUI(int RequestID) {
			RequestId = RequestID;
		}
		@Override
		protected List<DWMLeaderBoardHolder> doInBackground(Void... voids) {

			// The DAO is read with argument 0 no matter which page was fetched; it holds only the
			// last page, which the adapter appends to the rows it has.
			return mLeaderDao.findAll(0);

		}

		@Override
		protected void onPostExecute(List<DWMLeaderBoardHolder> result) {
			super.onPostExecute(result);

			RadioGroup mRadGrp = (RadioGroup) findViewById(R.id.rad_grp_leaderboard);

			// A result for a tab that is no longer checked is dropped, leaving the progress bar to
			// the newer request.
			if (RequestId == mRadGrp.getCheckedRadioButtonId()) {

				if (DWMSession.isUserLoggedIn(DWMLeaderBoardActivity.this)) {
                    Log.d("LEADERBOARD", "Result: "+result);
					resetPaginationRequestProcessingVariable();
					setDataEndVariable(result.size());
					// The last row is the user's own entry, so a single row means no other
					// players; the empty view then shows and mOldPageNo is not updated.
					if (result.size() > 1) {
						mLeaderBoardAdapter.setDataSource(getUserProfileData(result));
						mOldParams.mOldPageNo = mOldParams.mPageNo;
						// Only a first page starts at the top; a later page keeps the scroll position.
						if (mOldParams.mPageNo == 1)
							mLeaderList.setSelectionAfterHeaderView();

					} else {
						findViewById(R.id.txt_empty_view).setVisibility(
								View.VISIBLE);
					}
				} else {
					// A logged-out user gets the whole list, including the last row, with no
					// profile header.
					setDataEndVariable(result.size());
					resetPaginationRequestProcessingVariable();
					// This cast requires findAll to return an ArrayList.
					mLeaderBoardAdapter.setDataSource((ArrayList<DWMLeaderBoardHolder>) result);
					mOldParams.mOldPageNo = mOldParams.mPageNo;
					if (mOldParams.mPageNo == 1)
						mLeaderList.setSelectionAfterHeaderView();
				}

				mLeaderBoardAdapter.notifyDataSetChanged();
                DWMProgressUtils.hideProgressBar(findViewById(R.id.root),
                        R.id.progressBar);
			}

		}

		/**
		 * Shows the profile header and the tab group, puts the last row into the header, and
		 * returns the list without it. With 21 rows, index 20 fills the header and 20 rows go to
		 * the adapter. The passed list is changed in place.
		 */
		private ArrayList<DWMLeaderBoardHolder> getUserProfileData(
				List<DWMLeaderBoardHolder> holders) {

			findViewById(R.id.my_profile_layt).setVisibility(View.VISIBLE);
			findViewById(R.id.rad_grp_leaderboard).setVisibility(View.VISIBLE);
			DWMSession.getUserID(DWMSalsaApplication.getContext());
			// the last entry is the signed-in user's own standing
			mUserIndex = holders.size() - 1;
			DWMLeaderBoardHolder result = holders.get(mUserIndex);

			mUserNameTv.setText(result.getMfirstName() + " "
					+ result.getmLastName());
			mUserLevelTv.setText(result.getmLevelName().toUpperCase());
			mUserFollowersTv.setText(String.valueOf(result.getmFollowed()));
			mUserXpTv.setText(String.valueOf(result.getmXp()));
			mUserRankTv.setText(String.valueOf(result.getmRank()));

			DWMImgDownloader.setCircularImg(mUserProfileImg,
					result.getmProfilePic(), R.drawable.default_image_round);

			// Removing by object takes out the first element equal to that entry.
			holders.remove(holders.get(mUserIndex));
			return (ArrayList<DWMLeaderBoardHolder>) holders;
		}

	}

	/**
	 * The single View parameter matches a layout onClick handler; this opens the signed-in user's
	 * own profile.
	 */
	public void editActions(View v) {
		getUser(DWMSession
				.getUserID(this));
	}

	/**
	 * The id is stored first so a retry can repeat the request. The response is parsed by
	 * DWMArtistListParser, and the progress bar is hidden on every outcome.
	 */
	private void getUser(final String ids) {

		mUserId = ids;
		hideRetryFrame();
		final DWMArtistListParser parser = new DWMArtistListParser(this);
		DWMProgressUtils.showProgressBar(DWMLeaderBoardActivity.this, 
		findViewById(R.id.root), R.id.progressBar);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("userid", ids));

		DWMClient client = DWMClient.getInstance();
		client.request(DWMSalsaApplication.getContext(),
				DWMServerUtils.REQ_USERS, nameValuePairs, null, null, parser,
				new DWMRequestListener() {

					@Override
					public void onComplete(int requestType, int statusCode) {
						// Status 0 means success, and the parser then holds a DWMUserHolder. If
						// the server cannot be reached, the retry frame shows; any other status
						// shows the parser's message.
						if (statusCode == 0) {
							DWMUserHolder holder = (DWMUserHolder) parser
									.getDataHolder();
							DWMUtils.launchProfile(DWMLeaderBoardActivity.this,
									holder, false);
						} else if (statusCode == DWMConstants.ERROR_CODE_SERVER_NOT_ACCESSIBLE) {
							showRetryFrame(DWMServerUtils.REQ_USERS);
						} else {
							DWMAlertManager.showAlertWithOneBtnMsg(
									DWMLeaderBoardActivity.this,
									parser.getStatusMessage(), null);
						}
						DWMProgressUtils.hideProgressBar(findViewById(R.id.root),
								R.id.progressBar);
					}
				}, null);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Without a connection the row tap stops here, before any profile request.
		if (!DWMUtils.isInternetOn(DWMLeaderBoardActivity.this)) {
			DWMAlertManager.showNoInternet(DWMLeaderBoardActivity.this);
			return;
		}

		if (mLeaderBoardAdapter != null) {
			DWMLeaderBoardHolder holder = (DWMLeaderBoardHolder) mLeaderBoardAdapter
					.getItem(position);

			String fullName = DWMUtils.getFullName(holder.getMfirstName(),
					holder.getmLastName());

			// hasAccessToProfile decides from the row's visibility, id and name whether the
			// profile may be fetched.
			if (DWMUtils.hasAccessToProfile(DWMLeaderBoardActivity.this,
					holder.getmVisibility(), holder.getmUserId(), fullName)) {
				getUser(holder.getmUserId());
			}
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		updateUi(checkedId);
	}

	private void updateUi(int checkId) {

		// The adapter is cleared first so that page 1 of the new tab replaces the old rows.
		mLeaderBoardAdapter.clearDataSource();
		findViewById(R.id.txt_empty_view).setVisibility(View.GONE);

		if (checkId == R.id.rad_leaderboard_global) {
			((RadioButton) findViewById(R.id.rad_leaderboard_global))
					.setChecked(true);
			Selected_Tab = LeaderBoardType.GLOBAL;
			requestLeaderBoardDetails(LeaderBoardType.GLOBAL,
					Selected_Sub_Tab);
		} else {
			((RadioButton) findViewById(R.id.rad_leaderboard_followed))
					.setChecked(true);
			// The static tab is set before the request, so a later retry asks for this tab.
			Selected_Tab = LeaderBoardType.FOLLOWED;
			// Switching to the followed tab before any sub-tab was picked falls back to "global".
			// The global branch passes the sub-tab as it is.
			if (Selected_Sub_Tab == null)
				Selected_Sub_Tab = "global";
			requestLeaderBoardDetails(LeaderBoardType.FOLLOWED,
					Selected_Sub_Tab);
		}
	}

    /**
     * Maps the three drop-down labels to the sub-tab values sent as type; any other label leaves
     * the sub-tab unchanged. Picking the label already selected keeps the same tab and category,
     * so isSameData holds and the next page is requested after the adapter is cleared.
     */
    @Override
    public void OnPopListItemClicked(int pos, Object obj) {
        mTypeTab.updateText(obj.toString());
        mLeaderBoardAdapter.clearDataSource();

        if(obj.toString().equals("All Time")){
            Selected_Sub_Tab ="global";
        }else  if(obj.toString().equals("This Week")){
            Selected_Sub_Tab ="weekly";
        }else if(obj.toString().equals("This Month")){
            Selected_Sub_Tab ="monthly";
        }

        requestLeaderBoardDetails(Selected_Tab,
                Selected_Sub_Tab);

    }

    /**
     * Registers this activity as the drop-down listener, so picks arrive at OnPopListItemClicked.
     */
    private void setUpViews() {

        mTypeTab = (DWMDropTab) findViewById(R.id.leader_board_timelist);
        mTypeTab.setDropdownListener(DWMLeaderBoardActivity.this, true);

    }

}
