/*
 * Shows a searchable grid of contests. Each resume sends a contest request to the download helper,
 * together with the contest DAO and parser. On the refresh status the callback loads stored
 * contests in a background task, sorted by __id descending, into the adapter. On other statuses it
 * shows a retry frame when the grid is empty. Typing filters the adapter. A tap, when online, is
 * passed to the host activity if it implements ContestListListener.
 */
package com.pririnex.dancewithmadhuri.fragments.unite;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.adapters.DWMContestListAdapter;
import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.dao.DWMContestListDao;
import com.pririnex.dancewithmadhuri.holders.DWMContestHolder;
import com.pririnex.dancewithmadhuri.parsers.DWMContestListParser;
import com.pririnex.dancewithmadhuri.updatePattern.DWMDwnldDataUtils;
import com.pririnex.dancewithmadhuri.updatePattern.DWMRequestModel;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager;
import com.pririnex.dancewithmadhuri.utils.DWMConstants;
import com.pririnex.dancewithmadhuri.utils.DWMProgressUtils;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment to display contest list
 */
public class DWMContestListFragment extends Fragment implements
		DWMContestListAdapter.OnFilterUpdatedListener,
		DWMContestListAdapter.OnContestSelectedListener {

	View mRoot;
	DWMContestListAdapter mContestAdapter;
	GridView mGridViewContest;
	EditText mEditTextSearch;
	TextView mTextViewEmpty = null;
	DWMContestListDao mContestDao;
	/**
	 * Host callback, set in onAttach only when the activity implements ContestListListener. It is
	 * cleared in onDetach and onDestroy.
	 */
	ContestListListener mContestListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Shares the user list layout, so the IDs for grid, search box, empty text, retry frame
		// and progress bar are the same.
		mRoot = inflater.inflate(R.layout.frag_user_list, container, false);
		initViews();
		return mRoot;
	}

	private void initViews() {

		mTextViewEmpty = (TextView) mRoot.findViewById(R.id.txt_empty_view);
		mContestDao = new DWMContestListDao(getActivity()
				.getApplicationContext());
		mGridViewContest = (GridView) mRoot.findViewById(R.id.gridview_users);
		// Landscape uses three columns; portrait keeps the layout's count.
		if (!DWMUtils.isPortrait(getActivity())) { // landscape mode.
			mGridViewContest.setNumColumns(3);
		}
		mContestAdapter = new DWMContestListAdapter(getActivity());
		// The adapter reports filter results and taps back to this fragment.
		mContestAdapter.setFilterUpdateListener(this);
		mContestAdapter.setContestListener(this);
		mGridViewContest.setAdapter(mContestAdapter);
		mEditTextSearch = (EditText) mRoot.findViewById(R.id.edittext_search);
		mEditTextSearch.setHint(getString(R.string.search_contest));
		mTextViewEmpty.setText(getString(R.string.empty_contests));
		// Removing the focus received by edit text.
		mEditTextSearch.setFocusable(false);
		// No focus on layout, but a touch can still focus the field.
		mEditTextSearch.setFocusableInTouchMode(true);
		// Used to track the text change in the filter edit text.
		mEditTextSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Jumps back to the first cell before each re-filter so results start at the top.
				mGridViewContest.setSelection(0);
				mContestAdapter.getFilter().filter(s.toString());
			}
		});

		mEditTextSearch
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {

						// The search key hides the keyboard and consumes the event. Other actions
						// return false for default handling.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							mEditTextSearch.clearFocus();
							InputMethodManager imm = (InputMethodManager) getActivity()
									.getSystemService(
											Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(
									mEditTextSearch.getWindowToken(), 0);
							return true;
						}
						return false;
					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the contest list every time the fragment resumes.
		requestAllContests();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mRoot = null;
		mContestDao = null;
		mGridViewContest = null;
		mContestAdapter = null;
		mTextViewEmpty = null;
		mEditTextSearch = null;
		mContestListener = null;
	}

	/**
	 * The request carries no extra parameters and sets no validate check.
	 */
	private void requestAllContests() {
		DWMProgressUtils.showProgressBar(getActivity(),
				mRoot.findViewById(R.id.root), R.id.progressBar);
		DWMRequestModel mRequestModel = new DWMRequestModel();
		// REQ_CONTESTS is also the type the retry frame checks before re-requesting.
		mRequestModel.setReqType(DWMServerUtils.REQ_CONTESTS);

		DWMDwnldDataUtils<DWMContestHolder> dwndata = new DWMDwnldDataUtils<DWMContestHolder>(
				mContestDao, new DWMContestListParser(getActivity()
						.getApplicationContext()));
		dwndata.setToAct(callBack);
		dwndata.downloadData(mRequestModel);
	}

	/**
	 * Shows the retry alert frame and retries the given request on click.
	 * 
	 * @param req_type
	 */
	public void showRetryFrame(final int req_type) {
		View mFrameRoot = mRoot.findViewById(R.id.retry_frame);
		mFrameRoot.setVisibility(View.VISIBLE);
		ImageView mImageViewRetry = (ImageView) mFrameRoot
				.findViewById(R.id.retry_btn);
		// The listener is replaced on each show. It only re-requests when req_type is
		// REQ_CONTESTS.
		mImageViewRetry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (req_type == DWMServerUtils.REQ_CONTESTS) {
					requestAllContests();
				}
			}
		});
	}

	/**
	 * Hides the retry frame.
	 */
	public void hideRetryFrame() {
		View mFrameRoot = mRoot.findViewById(R.id.retry_frame);
		// INVISIBLE keeps the frame's space in the layout.
		mFrameRoot.setVisibility(View.INVISIBLE);
	}

	private class UpdateUI extends
			AsyncTask<Void, Void, List<DWMContestHolder>> {

		/**
		 * Captured at task creation, so the background query keeps its DAO even if onDestroy
		 * clears mContestDao.
		 */
		private final DWMContestListDao mDao = mContestDao;

		@Override
		protected List<DWMContestHolder> doInBackground(Void... arg0) {
			// The clause is "order by __id DESC", so stored rows come back with the highest __id
			// first.
			List<DWMContestHolder> listUserHolders = mDao.findAll("order by "
					+ "__id" + " DESC");
			return listUserHolders;
		}

		@Override
		protected void onPostExecute(List<DWMContestHolder> result) {
			super.onPostExecute(result);
			// Skips view updates if the fragment was detached while the query ran.
			if (!isAdded()) {
				return;
			}
			DWMProgressUtils.hideProgressBar(mRoot.findViewById(R.id.root),
					R.id.progressBar);
			// Only a non-null empty result shows the empty label.
			if (result != null && result.size() == 0) {
				mTextViewEmpty.setVisibility(View.VISIBLE);
			} else
				mTextViewEmpty.setVisibility(View.GONE);

			mContestAdapter.setDataSource((ArrayList<DWMContestHolder>) result);
			mContestAdapter.notifyDataSetChanged();
			// Reapplies the current search text to the reloaded data.
			if (mContestAdapter != null
					&& !mEditTextSearch.getText().toString().isEmpty()) {
				mContestAdapter.getFilter().filter(
						mEditTextSearch.getText().toString());
			}
		};
	}

	private DWMDwnldDataUtils.SyncDataCallBack callBack = new DWMDwnldDataUtils.SyncDataCallBack() {
		@Override
		public void syncStatus(int status) {
			if (!isAdded()) { // Fragment is detached
				return;
			}
			hideRetryFrame();
			// Only the refresh status reads the stored list; UpdateUI then hides the progress bar.
			if (status == DWMConstants.ERROR_CODE_REFRESH) {
				// Load the stored list in the background.
				new UpdateUI().execute();
			} else {
				DWMProgressUtils.hideProgressBar(mRoot.findViewById(R.id.root),
						R.id.progressBar);
				// Existing items stay visible on other statuses. Retry appears only for an empty
				// grid.
				if (mContestAdapter != null && mContestAdapter.getCount() > 0) {
					return;
				} else {
					showRetryFrame(DWMServerUtils.REQ_CONTESTS);
				}
			}
		}
	};

	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);
		// If the host does not implement ContestListListener, taps on contests do nothing beyond
		// the connectivity check.
		if(activity instanceof ContestListListener) {
			mContestListener = (ContestListListener)activity;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mContestListener = null;
	}
	
	@Override
	public void OnFilterUpdated(boolean list_empty) {
		// The adapter's flag sets the empty label: true hides it, false shows it.
		if (list_empty) {
			mTextViewEmpty.setVisibility(View.GONE);
		} else {
			mTextViewEmpty.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onContestSelected(DWMContestHolder contest) {
		// Offline taps show the no-internet alert and are not forwarded.
		if (!DWMUtils.isInternetOn(getActivity())) {
			DWMAlertManager.showNoInternet(getActivity());
			return;
		}
		if(mContestListener != null) {
			mContestListener.OnContestClicked(contest);
		}
	}
	
	/**
	 * Implemented by the host activity to handle a chosen contest.
	 */
	public interface ContestListListener {
		public void OnContestClicked(DWMContestHolder contest);
	}

}
