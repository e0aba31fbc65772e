/*
 * Shows a searchable grid of events and opens the one the user taps. Each resume starts a download
 * through DWMDwnldDataUtils with a DAO and a parser, and its result comes back through callBack.
 * On a refresh status, UpdateUI reads the stored events from the DAO off the main thread, gives
 * them to the adapter and reapplies any search text. Otherwise a retry frame appears when the grid
 * is empty, and tapping it starts the same request again. The adapter reports filter results
 * through OnFilterUpdated and taps through onEventSelected, which passes the event to the host
 * activity.
 */
package com.pririnex.dancewithmadhuri.fragments.unite;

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

import com.pririnex.dancewithmadhuri.DWMUniteActivity;
import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.adapters.DWMEventListAdapter;
import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.dao.DWMEventListDao;
import com.pririnex.dancewithmadhuri.holders.DWMEventHolder;
import com.pririnex.dancewithmadhuri.parsers.DWMEventListParser;
import com.pririnex.dancewithmadhuri.updatePattern.DWMDwnldDataUtils;
import com.pririnex.dancewithmadhuri.updatePattern.DWMRequestModel;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager;
import com.pririnex.dancewithmadhuri.utils.DWMConstants;
import com.pririnex.dancewithmadhuri.utils.DWMProgressUtils;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * PURPOSE:
 * - This fragment used to show the list of events/workshops
 * FUNCTIONALITY LIST:
 * - Configures the UI
 * - Requests the event list and passes it to the adapter
 * - Filters the list by the search text
 * - Shows empty message when the event list is empty
 * </pre>
 * 
 */
public class DWMEventListFragment extends Fragment implements
		DWMEventListAdapter.OnFilterUpdatedListener,
		DWMEventListAdapter.OnEventSelectedListener {

	View mRoot;
	DWMEventListDao mEventDao;
	GridView mGridViewEvent;
	DWMEventListAdapter mEventAdapter;
	TextView mTextViewEmpty = null;
	EditText mEditTextSearch;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout must contain the empty view, grid, search box, root, progress bar and retry
		// frame used below.
		mRoot = inflater.inflate(R.layout.frag_user_list, container, false);
		initViews();
		return mRoot;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, not only the first, so the list is downloaded again each time the
		// fragment comes back to the foreground.
		requestAllEvents();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mRoot = null;
		mEventDao = null;
		mGridViewEvent = null;
		mEventAdapter = null;
		mTextViewEmpty = null;
		mEditTextSearch = null;
		callBack = null;
	}

	private void initViews() {
		mTextViewEmpty = (TextView) mRoot.findViewById(R.id.txt_empty_view);
		mEventDao = new DWMEventListDao(getActivity());
		mGridViewEvent = (GridView) mRoot.findViewById(R.id.gridview_users);
		// Landscape uses three columns; portrait keeps the column count from the layout.
		if (!DWMUtils.isPortrait(getActivity())) {
			mGridViewEvent.setNumColumns(3);
		}
		mEventAdapter = new DWMEventListAdapter(getActivity());
		// The adapter calls back into this fragment for filter results and taps, so both listeners
		// must be set before the grid can be used.
		mEventAdapter.setFilterUpdateListener(this);
		mEventAdapter.setEventListener(this);
		mGridViewEvent.setAdapter(mEventAdapter);

		mEditTextSearch = (EditText) mRoot.findViewById(R.id.edittext_search);
		mEditTextSearch.setHint(getString(R.string.search_event));
		mTextViewEmpty.setText(getString(R.string.empty_events));

		mEditTextSearch.setFocusable(false);
		// Focus is allowed only in touch mode, so the search box takes focus when it is tapped.
		mEditTextSearch.setFocusableInTouchMode(true);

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
				// Scrolls back to the first item before each filter so the grid does not stay at
				// an old offset past the end of a shorter result.
				mGridViewEvent.setSelection(0);
				mEventAdapter.getFilter().filter(s.toString());
			}
		});

		mEditTextSearch
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Only the keyboard's search key is handled; it closes the keyboard, and
						// the filter has already been applied while typing. Other actions return
						// false and keep their default behaviour.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							mEditTextSearch.clearFocus();
							final InputMethodManager imm = (InputMethodManager) getActivity()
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

	private void requestAllEvents() {
		DWMProgressUtils.showProgressBar(getActivity(),
				mRoot.findViewById(R.id.root), R.id.progressBar);
		DWMRequestModel model = new DWMRequestModel();
		model.setReqType(DWMServerUtils.REQ_EVENTS);
		// The DAO and parser are handed to the downloader, which writes the parsed events to the
		// store that UpdateUI later reads.
		DWMDwnldDataUtils dwnldDataUtils = new DWMDwnldDataUtils<>(
				mEventDao, new DWMEventListParser(getActivity()));
		dwnldDataUtils.setToAct(callBack);
		dwnldDataUtils.downloadData(model);
	}

	/**
	 * <pre>
	 * showRetryFrame
	 * - This method used to show the retry button when service fails.
	 * 
	 * @param req_type
	 * 			  specify the request type for which we need to retry 
	 * </pre>
	 */
	public void showRetryFrame(final int req_type) {
		View retry_fl = mRoot.findViewById(R.id.retry_frame);
		retry_fl.setVisibility(View.VISIBLE);
		ImageView btn_retry = (ImageView) retry_fl.findViewById(R.id.retry_btn);
		btn_retry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only REQ_EVENTS has a retry action; any other request type leaves the button
				// with nothing to do.
				switch (req_type) {
				case DWMServerUtils.REQ_EVENTS:
					requestAllEvents();
					break;
				}
			}
		});
	}

	/**
	 * <pre>
	 * hideRetryFrame
	 * - This method used to hide the retry button.
	 * </pre>
	 */
	public void hideRetryFrame() {
		View retry_fl = mRoot.findViewById(R.id.retry_frame);
		// INVISIBLE rather than GONE, so the frame still takes up its space in the layout.
		retry_fl.setVisibility(View.INVISIBLE);
	}

	/**
	 * this method show empty view if there is no items in gridview
	 */
	@Override
	public void OnFilterUpdated(boolean available) {
		// available is false when the filtered list has no items, for example when the search text
		// matches no event.
		if (!available) {
			mTextViewEmpty.setVisibility(View.VISIBLE);
		} else {
			mTextViewEmpty.setVisibility(View.GONE);
		}
	}

	@Override
	public void onEventSelected(DWMEventHolder eventHolder) {
		// Selection is refused while offline, so the host activity is never asked to open an event
		// it cannot load.
		if (!DWMUtils.isInternetOn(getActivity())) {
			DWMAlertManager.showNoInternet(getActivity());
			return;
		}
		// The host must be a DWMUniteActivity; the cast fails under any other activity.
		DWMUniteActivity activity = (DWMUniteActivity) getActivity();
		activity.onEventSelected(eventHolder);
	}

	/*
	 * Sync callback of the event list request: refreshes the list on success,
	 * otherwise shows the retry button when there is nothing to display.
	 */
	private DWMDwnldDataUtils.SyncDataCallBack callBack = new DWMDwnldDataUtils.SyncDataCallBack() {
		@Override
		public void syncStatus(int status) {
			// The result can arrive after the fragment has been detached, when getActivity and the
			// views can no longer be used.
			if (!isAdded())
				return;
			hideRetryFrame();
			if (status == DWMConstants.ERROR_CODE_REFRESH) {
				new UpdateUI().execute();
			} else {
				DWMProgressUtils.hideProgressBar(
						mRoot.findViewById(R.id.root), R.id.progressBar);
				// The retry frame is shown only when nothing is on screen; a failed refresh over a
				// list that is already filled leaves that list in place.
				if (mEventAdapter == null || mEventAdapter.getCount() <= 0)
					showRetryFrame(DWMServerUtils.REQ_EVENTS);
			}
		}
	};

	/*
	 * Loads the stored events and updates the grid with them.
	 */
	private class UpdateUI extends
			AsyncTask<Void, Void, List<DWMEventHolder>> {

		/**
		 * Reads the DAO once, when the task is created, so the background thread does not depend
		 * on the field that onDestroy clears.
		 */
		private final DWMEventListDao mDao = mEventDao;

		@Override
		protected List<DWMEventHolder> doInBackground(Void... params) {
			List<DWMEventHolder> events = null;

			// Newest first: rows are sorted by descending __id, so for ids 1, 2 and 3 the grid
			// shows 3, 2, 1.
			events = mDao.findAll("order by " + "__id" + " DESC");
			return events;
		}

		@Override
		protected void onPostExecute(List<DWMEventHolder> events) {
			super.onPostExecute(events);
			if (!isAdded())
				return;

			DWMProgressUtils.hideProgressBar(mRoot.findViewById(R.id.root),
					R.id.progressBar);
			// Only a non-null empty list shows the empty message; a null result hides it and still
			// passes null to the adapter.
			if (events != null && events.size() == 0) {
				mTextViewEmpty.setVisibility(View.VISIBLE);
			} else {
				mTextViewEmpty.setVisibility(View.GONE);
			}
			// The DAO result must be an ArrayList, because of this cast.
			mEventAdapter.setDataSource((ArrayList<DWMEventHolder>) events);
			mEventAdapter.notifyDataSetChanged();
			// Reapplies the current search text to the new data, so a user who typed before the
			// download finished still sees filtered results.
			if (mEventAdapter != null
					&& !mEditTextSearch.getText().toString().isEmpty()) {
				mEventAdapter.getFilter().filter(
						mEditTextSearch.getText().toString());
			}
		}
	}
}
