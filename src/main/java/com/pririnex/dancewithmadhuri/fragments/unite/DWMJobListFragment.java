/*
 * Shows the job list and keeps it in step with the server and a search box. Building the view sets
 * the activity title, wires the adapter and starts a download whose outcome arrives as a code in
 * callBack. On the refresh code, UpdateUI reads all stored jobs newest first, hands them to the
 * adapter and reapplies the last search text. Typing filters the adapter, and mKeyboardVisible
 * records that the search keyboard may be open so a later download click can close it first. In
 * landscape, load and filter results also send a first job, or null, to the activity listener; in
 * portrait the empty-text view is toggled instead.
 */
package com.pririnex.dancewithmadhuri.fragments.unite;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import androidx.fragment.app.Fragment;

import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.adapters.DWMJobListAdapter;
import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.dao.DWMJobDao;
import com.pririnex.dancewithmadhuri.holders.DWMJobHolder;
import com.pririnex.dancewithmadhuri.parsers.DWMJobListParser;
import com.pririnex.dancewithmadhuri.updatePattern.DWMDwnldDataUtils;
import com.pririnex.dancewithmadhuri.updatePattern.DWMDwnldDataUtils.SyncDataCallBack;
import com.pririnex.dancewithmadhuri.updatePattern.DWMRequestModel;
import com.pririnex.dancewithmadhuri.utils.DWMConstants;
import com.pririnex.dancewithmadhuri.utils.DWMProgressUtils;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter reports item clicks and filter results to this fragment, which forwards clicks to
 * mListener.
 */
public class DWMJobListFragment extends Fragment implements DWMJobListAdapter.IOnJobItemClick,
		DWMJobListAdapter.OnFilterUpdatedListener {
	public static final String TAG = DWMJobListFragment.class.getSimpleName();

	DWMJobDao mJobDao;
	ListView mListJob;
	DWMJobListAdapter mJobAdapter;
	EditText mEditText;
	View mRoot;
	TextView mTextViewEmpty = null;
	EditText mEditTextSearch;
	TextView mTextViewTitleBar;
	/**
	 * Set only in onAttach, and only when the host activity implements the interface; otherwise it
	 * stays null.
	 */
	DWMJobListAdapter.IOnJobItemClick mListener;
	/**
	 * Set true on touch or typing in the search box and false once the search action hides the
	 * keyboard.
	 */
	boolean mKeyboardVisible = false;
	/**
	 * Last search text; null until the user types. It is reapplied after each reload.
	 */
	String mSearchText = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The title bar is looked up in the activity's own layout, so that layout must contain
		// title_bar_unite.
		mTextViewTitleBar = (TextView) getActivity().findViewById(
				R.id.title_bar_unite);
		mTextViewTitleBar.setText(DWMConstants.MENU_TYPE_JOBS);

		mRoot = inflater.inflate(R.layout.fragment_joblist, container, false);
		initUI();
		return mRoot;
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();

		// Drops the references to views, the adapter, the listener and the download callback.
		mJobDao = null;
		mListJob = null;
		mJobAdapter = null;
		mEditText = null;
		mRoot = null;
		mTextViewEmpty = null;
		mEditTextSearch = null;
		mTextViewTitleBar = null;
		mListener = null;
		callBack = null;

	}

	private void initUI() {
		mTextViewEmpty = (TextView) mRoot.findViewById(R.id.txt_empty_view);

		mEditText = (EditText) mRoot.findViewById(R.id.edittext_search);

		mJobDao = new DWMJobDao(getActivity().getApplicationContext());

		mListJob = (ListView) mRoot.findViewById(R.id.list_job);

		mJobAdapter = new DWMJobListAdapter(getActivity());

		mJobAdapter.setFilterUpdateListener(this);
		mJobAdapter.setJobListener(this);

		mListJob.setAdapter(mJobAdapter);

		// mRoot must already be inflated, because requestAllJobs looks up the progress bar and
		// retry frame inside it.
		requestAllJobs();
		// Both branches look up the same id: in landscape the search field comes from the activity
		// layout, in portrait from this fragment's layout.
		if (!DWMUtils.isPortrait(getActivity())) {
			mEditTextSearch = (EditText) getActivity().findViewById(
					R.id.edittext_search);
		} else {
			mEditTextSearch = (EditText) mRoot.findViewById(R.id.edittext_search);
		}

		// Focus is turned off and then allowed in touch mode, so the field takes focus when
		// tapped.
		mEditTextSearch.setFocusable(false);
		mEditTextSearch.setFocusableInTouchMode(true);
		mEditTextSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

				mKeyboardVisible = true;

			}

			@Override
			public void afterTextChanged(Editable s) {

				// The text is stored so filterSearchText can apply it again after new data
				// replaces the adapter contents.
				mSearchText = s.toString();
				mJobAdapter.getFilter().filter(s.toString());
				mKeyboardVisible = true;
			}
		});

		mEditTextSearch.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mKeyboardVisible = true;
				// Returning false lets the EditText still handle the touch itself, for focus,
				// cursor and keyboard.
				return false;
			}
		});

		mEditTextSearch.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the search key is consumed: it clears the flag and focus and hides the soft
				// keyboard. Any other action returns false and gets default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					mKeyboardVisible = false;
					mEditTextSearch.clearFocus();
					((InputMethodManager) getActivity().getSystemService(
							Activity.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(
									mEditTextSearch.getWindowToken(), 0);
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		if (activity instanceof DWMJobListAdapter.IOnJobItemClick) {
			mListener = (DWMJobListAdapter.IOnJobItemClick) activity;
		}

	}

	/**
	 * Reapplies the current query to freshly loaded data; it does nothing if the user has never
	 * typed.
	 */
	private void filterSearchText() {
		if (mSearchText != null) {
			mJobAdapter.getFilter().filter(mSearchText);
			mKeyboardVisible = true;
		}
	}

	public void refresh() {

		requestAllJobs();
	}

	private void requestAllJobs() {

		// The retry frame is hidden and the progress bar shown before downloading; a callBack
		// branch or UpdateUI hides the progress bar later.
		hideRetryFrame();
		DWMProgressUtils.showProgressBar(getActivity(), mRoot.findViewById(R.id.root),
				R.id.progressBar);
		DWMRequestModel model = new DWMRequestModel();
		// 176: request type for the full job list
		model.setReqType(DWMServerUtils.REQ_LIST_JOBS);

		// The downloader gets the DAO and a job parser, and reports its result only through
		// callBack's syncStatus code.
		DWMDwnldDataUtils<DWMJobHolder> dwnldDataUtils = new DWMDwnldDataUtils<DWMJobHolder>(
				mJobDao, new DWMJobListParser(getActivity()
						.getApplicationContext()));
		dwnldDataUtils.setToAct(callBack);
		dwnldDataUtils.downloadData(model);
	}

	/**
	 * Reads stored jobs on a background thread, then applies them to the list on the main thread.
	 */
	private class UpdateUI extends AsyncTask<Void, Void, List<DWMJobHolder>> {

		/**
		 * The DAO is captured when the task is created, so the background query does not read the
		 * fragment field that onDestroy clears.
		 */
		private final DWMJobDao mDao = mJobDao;

		@Override
		protected List<DWMJobHolder> doInBackground(Void... params) {
			return mDao
					.findAll("order by datetime(\"job_creation_timestamp\") desc ");
		}

		@Override
		protected void onPostExecute(List<DWMJobHolder> result) {
			super.onPostExecute(result);

			// The fragment may have been detached while the query ran; touching its views then
			// would fail.
			if (!isAdded()) {
				return;
			}

			DWMProgressUtils.hideProgressBar(mRoot.findViewById(R.id.root),
					R.id.progressBar);

			// A null result is treated as empty. In landscape, showing the first job throws when
			// mListener was never set because the activity lacks the interface.
			if (result == null || result.size() == 0) {
				if (DWMUtils.isPortrait(getActivity())) {
					mTextViewEmpty.setVisibility(View.VISIBLE);
				}
			} else {
				if (DWMUtils.isPortrait(getActivity())){
					mTextViewEmpty.setVisibility(View.GONE);
				}
				
				if (!DWMUtils.isPortrait(getActivity()))
					mListener.onJobItemClick(result.get(0), false);
			}

			// The cast requires findAll to return an ArrayList; a null result is passed to the
			// adapter unchanged.
			mJobAdapter.setDataSource((ArrayList<DWMJobHolder>) result);
			mJobAdapter.notifyDataSetChanged();
			filterSearchText();
		}
	}

	/**
	 * Handles the download outcome with three branches: refresh, no records, and every other code,
	 * treated as failure.
	 */
	private DWMDwnldDataUtils.SyncDataCallBack callBack = new SyncDataCallBack() {

		@Override
		public void syncStatus(int code) {
			if (!isAdded()) {
				return;
			}

			hideRetryFrame();

			// 616: data synced, 1006: no data available
			if (code == DWMConstants.ERROR_CODE_REFRESH) {
				new UpdateUI().execute();
			} else if (code == DWMConstants.ERROR_CODE_NO_RECORD_FOUND) {

				DWMProgressUtils.hideProgressBar(mRoot.findViewById(R.id.root),
						R.id.progressBar);

				if (DWMUtils.isPortrait(getActivity())) {
					mTextViewEmpty.setVisibility(View.VISIBLE);
				}
				if (!DWMUtils.isPortrait(getActivity()))
					mListener.onJobItemClick(null, false);
			} else {

				DWMProgressUtils.hideProgressBar(mRoot.findViewById(R.id.root),
						R.id.progressBar);

				// On failure, jobs already shown stay visible and no retry frame appears; retry is
				// offered only when the list is empty.
				if (mJobAdapter == null || mJobAdapter.getCount() <= 0) {
					showRetryFrame(DWMServerUtils.REQ_LIST_JOBS);
					if (!DWMUtils.isPortrait(getActivity()))
						mListener.onJobItemClick(null, false);
				}
			}
		}
	};

	/**
	 * A new click listener is installed on each call; the captured req_type decides what to retry,
	 * and only REQ_LIST_JOBS is acted on.
	 */
	public void showRetryFrame(final int req_type) {

		View base_view = mRoot.findViewById(R.id.retry_frame);
		base_view.setVisibility(View.VISIBLE);
		ImageView btn_retry = (ImageView) base_view.findViewById(R.id.retry_btn);
		btn_retry.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (req_type == DWMServerUtils.REQ_LIST_JOBS) {
					requestAllJobs();
				}
			}
		});
	}

	public void hideRetryFrame() {
		// INVISIBLE rather than GONE keeps the frame's space in the layout.
		mRoot.findViewById(R.id.retry_frame).setVisibility(View.INVISIBLE);
	}

	@Override
	public void OnFilterUpdated(boolean hasData) {
		if (hasData){
			
			if (DWMUtils.isPortrait(getActivity())){
				mTextViewEmpty.setVisibility(View.GONE);
			}
		}
		else {
			if (!DWMUtils.isPortrait(getActivity()))
			mListener.onJobItemClick(null, false);
			if (DWMUtils.isPortrait(getActivity())){
				mTextViewEmpty.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onJobItemClick(DWMJobHolder record, boolean isDowload) {

		// When the keyboard may be open and the click requests a download, simulating the search
		// action hides the keyboard before forwarding.
		if (mKeyboardVisible && isDowload) {
			mEditTextSearch.
			onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		}
		mListener.onJobItemClick(record, isDowload);
	}
}
