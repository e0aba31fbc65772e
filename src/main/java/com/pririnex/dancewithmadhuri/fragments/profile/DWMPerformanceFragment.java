/*
 * Shows a grid of one user's performance videos and lets the profile owner start an upload. For
 * the session user it downloads through DWMDwnldDataUtils into DWMPerformanceDao, gets a status
 * through callBack, and an UpdateUI task then reads the DAO and fills the adapter. For any other
 * user it asks DWMClient directly and fills the adapter from the parser's list. Both paths share
 * the progress bar, empty text and retry frame, and mIsDownloadingPerformance stops refresh from
 * starting a second download while one is running.
 */
package com.pririnex.dancewithmadhuri.fragments.profile;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.pririnex.dancewithmadhuri.DWMProfileActivity;
import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.adapters.DWMVideoListAdapter;
import com.pririnex.dancewithmadhuri.client.DWMClient;
import com.pririnex.dancewithmadhuri.client.DWMRequestListener;
import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.client.DWMSession;
import com.pririnex.dancewithmadhuri.dao.DWMPerformanceDao;
import com.pririnex.dancewithmadhuri.holders.DWMPerformanceHolder;
import com.pririnex.dancewithmadhuri.parsers.DWMPerformanceParser;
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

/**
 * The host activity must implement both IPerformanceEventListener and IBackButtonListener, and it
 * must be a DWMProfileActivity for the permission request in onClick.
 */
public class DWMPerformanceFragment extends Fragment implements View.OnClickListener {

	public static final String TAG = "DWMPerformanceFragment";

	private GridView mGridView = null;
	private IPerformanceEventListener mListener = null;
	private IBackButtonListener mBackListener = null;
	private DWMVideoListAdapter mPerformanceAdapter = null;
	private DWMPerformanceDao mPerformanceDao = null;
	private String mUserID = null;
	/**
	 * Set true when requestProfilePerformance starts. Cleared when the sync reports no records or
	 * failure, or after UpdateUI has filled the grid; refresh does nothing while it is true.
	 */
	private boolean mIsDownloadingPerformance = false;

	/**
	 * The host activity implements this, and it is handed to the adapter as well as used by the
	 * upload button.
	 */
	public interface IPerformanceEventListener {
		void onAddPerformance();

		void refreshPerformances();

		void onPlayVideo(DWMPerformanceHolder performance);
	}

	/**
	 * The user ID is stored under "userid", the same key onCreate reads back.
	 */
	public static Fragment createInstance(String userID) {
		DWMPerformanceFragment fragment = new DWMPerformanceFragment();
		Bundle bundle = new Bundle();
		bundle.putString("userid", userID);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// These casts throw ClassCastException if the activity does not implement both interfaces.
		mListener = (IPerformanceEventListener) activity;
		mBackListener = (IBackButtonListener) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPerformanceDao = new DWMPerformanceDao(getActivity()
				.getApplicationContext());
		Bundle bundle = getArguments();
		// With no "userid" argument the fragment shows the session user's own performances.
		if (bundle != null && bundle.containsKey("userid")) {
			mUserID = bundle.getString("userid");
		} else {

			mUserID = DWMSession.getUserID(getActivity()
					.getApplicationContext());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.fragment_performance, container,
				false);

		setUpView(mView);
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		DWMUtils.Log("Debug", "onact");
		// Runs after onCreateView because both request paths use getView() for the progress bar.
		// Own profile syncs through the local store, while other users are fetched directly.
		if (mUserID.equals(DWMSession.getUserID(getActivity()
				.getApplicationContext()))) {
			requestProfilePerformance();
		} else {
			requestOtherUserPerformances();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The listeners become null here, which is why onClick checks them before acting.
		mGridView = null;
		mListener = null;
		mBackListener = null;
		mPerformanceAdapter = null;
		mPerformanceDao = null;
		mUserID = null;
		callBack = null;
	}

	private void setUpView(View view) {
		TextView headerName = (TextView) view.findViewById(
				R.id.performance_header_layout).findViewById(
				R.id.header_name_tv);

		// Viewing another user hides the upload button and uses the "videos" header with the
		// quick-start empty text. The owner gets the "performances" header and the no-performances
		// text.
		if (!mUserID.equals(DWMSession.getUserID(getActivity()
				.getApplicationContext()))) {
			view.findViewById(R.id.performance_header_layout).findViewById(
					R.id.upload_performance_btn).setVisibility(View.INVISIBLE);
			((TextView) view.findViewById(R.id.txt_empty_view))
					.setText(R.string.empty_quck_start);
			headerName.setText(R.string.videos);
		} else {
			((TextView) view.findViewById(R.id.txt_empty_view))
					.setText(R.string.no_performances);
			headerName.setText(R.string.performances);
		}

		mGridView = (GridView) view.findViewById(R.id.performance_grid_view);
		// The adapter receives the same event listener, so the host activity gets events from grid
		// items too.
		mPerformanceAdapter = new DWMVideoListAdapter(getActivity(),
				DWMVideoListAdapter.StoryType.USER_PERFORMANCES, mListener);
		mGridView.setAdapter(mPerformanceAdapter);
		view.findViewById(R.id.performance_header_layout)
				.findViewById(R.id.upload_performance_btn)
				.setOnClickListener(this);
		View backBtn = view.findViewById(R.id.performance_header_layout)
				.findViewById(R.id.back_btn);
		// The back button may be missing from the header layout. When present it is hidden but
		// still wired to onBackButton.
		if (backBtn != null) {
			backBtn.setVisibility(View.INVISIBLE);
			backBtn.setOnClickListener(this);
		}

	}

	@Override
	public void onClick(View view) {
		if (mListener == null || mBackListener == null) {
			return;
		}
		switch (view.getId()) {
		case R.id.upload_performance_btn:
			if (!DWMUtils.isInternetOn(getActivity()))
				DWMAlertManager.showNoInternet(getActivity());
			else {
				// checkSelfPermission returns 0 for granted. If the permission is missing, the
				// activity asks for it and the upload is not started; only a granted state calls
				// onAddPerformance.
				if (ContextCompat.checkSelfPermission(getActivity()
						.getApplicationContext(),
						android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != 0) {
					((DWMProfileActivity) getActivity()).checkWritePermission();
				} else if (ContextCompat.checkSelfPermission(getActivity()
						.getApplicationContext(),
						android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == 0) {
					mListener.onAddPerformance();
				}
			}
			break;

		case R.id.back_btn:
			mBackListener.onBackButton();
			break;

		default:
			break;
		}
	}

	/**
	 * Lists are not stored locally for other users. The request sends list=VIDEO plus that user's
	 * userid, and the parser's list goes straight into the adapter.
	 */
	private void requestOtherUserPerformances() {
		DWMProgressUtils.showProgressBar(getActivity(),
				getView().findViewById(R.id.performance_root),
				R.id.progressBar);

		final DWMPerformanceParser parser = new DWMPerformanceParser(
				DWMSalsaApplication.getContext());
		List<NameValuePair> list = new ArrayList<NameValuePair>(2);
		list.add(new BasicNameValuePair("list", DWMConstants.VIDEO));
		list.add(new BasicNameValuePair("userid", mUserID));
		DWMClient.getInstance().request(DWMSalsaApplication.getContext(),
				DWMServerUtils.REQ_PROFILE_PERFORMANCE, null, null, list, parser,
				new DWMRequestListener() {
					@Override
					public void onComplete(int reqType, int result) {
						// The response can arrive after the fragment is detached, when getView()
						// and the adapter are no longer usable.
						if (!isAdded())
							return;

						DWMProgressUtils.hideProgressBar(getView().findViewById(
								R.id.performance_root), R.id.progressBar);
						DWMUtils.Log("Debug", "oncompl");
						// Result 0 is success, and an empty list shows the empty text. No-record
						// shows the empty text, server-not-accessible shows the retry frame, and
						// any other code only hides the progress bar.
						if (result == 0) {
							ArrayList<DWMPerformanceHolder> list = (ArrayList<DWMPerformanceHolder>) parser
									.getDataList();
							DWMUtils.Log("Debug", "" + list.size());
							if (list != null && list.size() <= 0) {
								showEmptyView();
							} else {
								hideEmptyView();
								mPerformanceAdapter.setPerformanceHolder(list);
								mPerformanceAdapter.notifyDataSetChanged();
							}

						} else if (result == DWMConstants.ERROR_CODE_NO_RECORD_FOUND) {
							showEmptyView();
						} else if (result == DWMConstants.ERROR_CODE_SERVER_NOT_ACCESSIBLE) {
							showRetryFrame(DWMServerUtils.REQ_PROFILE_PERFORMANCE);
						}

					}

				}, null);

	}

	/**
	 * Kept as a field so the sync utility holds this callback and onDestroy can drop it.
	 */
	private DWMDwnldDataUtils.SyncDataCallBack callBack = new DWMDwnldDataUtils.SyncDataCallBack() {

		@Override
		public void syncStatus(int status) {

			if (!isAdded())
				return;
			hideRetryFrame();
			DWMProgressUtils.hideProgressBar(
					getView().findViewById(R.id.performance_root),
					R.id.progressBar);
			DWMUtils.Log("statuse : " + status);
			// 616 means the data was synced into the DAO
			if (status == DWMConstants.ERROR_CODE_REFRESH) {
				// The DAO is read off the main thread. mIsDownloadingPerformance stays true until
				// UpdateUI's onPostExecute clears it.
				new UpdateUI().execute();
			} else if (status == DWMConstants.ERROR_CODE_NO_RECORD_FOUND) {
				mIsDownloadingPerformance = false;
				DWMUtils.Log("empty message");
				showEmptyView();
			} else {
				// Every status other than refresh or no-record counts as a failure and offers a
				// retry.
				mIsDownloadingPerformance = false;
				showRetryFrame(DWMServerUtils.REQ_PROFILE_PERFORMANCE);
			}

		}
	};

	/**
	 * Downloads the user's performances into the local store.
	 */
	private void requestProfilePerformance() {
		// Set before the download starts, so a refresh() during the request is ignored.
		mIsDownloadingPerformance = true;
		DWMProgressUtils.showProgressBar(DWMSalsaApplication.getContext(),
				getView().findViewById(R.id.performance_root),
				R.id.progressBar);

		DWMRequestModel reqModel = new DWMRequestModel();
		reqModel.setReqType(DWMServerUtils.REQ_PROFILE_PERFORMANCE);
		List<NameValuePair> list = new ArrayList<NameValuePair>(4);
		// userid is sent only when the fragment's user differs from the session user. For the
		// owner the server gets just list=VIDEO.
		if (!mUserID.equals(DWMSession.getUserID(DWMSalsaApplication
				.getContext()))) {
			list.add(new BasicNameValuePair("list", DWMConstants.VIDEO));
			list.add(new BasicNameValuePair("userid", mUserID));
		} else {
			list.add(new BasicNameValuePair("list", DWMConstants.VIDEO));
		}
		reqModel.setListoptionalData(list);

		// The utility pairs the DAO with a parser, so downloaded records land in the store that
		// UpdateUI later reads.
		DWMDwnldDataUtils<DWMPerformanceHolder> utils = new DWMDwnldDataUtils<DWMPerformanceHolder>(
				mPerformanceDao, new DWMPerformanceParser(getActivity()
						.getApplicationContext()));
		utils.setToAct(callBack);
		utils.downloadData(reqModel);
	}

	private class UpdateUI extends
			AsyncTask<Void, Void, List<DWMPerformanceHolder>> {

		/**
		 * Captured when the task is built, so the background read still has a DAO even if
		 * onDestroy clears mPerformanceDao meanwhile.
		 */
		private final DWMPerformanceDao mDao = mPerformanceDao;

		@Override
		protected List<DWMPerformanceHolder> doInBackground(Void... arg0) {
			if (!isAdded())
				return null;
			// Returns every stored performance in the order the DAO defines.
			return mDao.findAll(mDao.getOrderCondition());
		}

		@Override
		protected void onPostExecute(List<DWMPerformanceHolder> result) {
			super.onPostExecute(result);
			if (!isAdded())
				return;
			mIsDownloadingPerformance = false;
			mPerformanceAdapter.setPerformanceHolder(result);
			mPerformanceAdapter.notifyDataSetChanged();
			// The empty check uses the adapter's count after the new list is set, so an empty or
			// cleared list both show the empty text.
			if (mPerformanceAdapter.getCount() == 0) {
				showEmptyView();
			} else {
				hideEmptyView();
			}
		}

	}

	/**
	 * getView() is null once the view is destroyed, and in that case only a log line is written.
	 */
	private void showEmptyView() {
		View view = getView();
		if (view != null) {
			DWMUtils.Log("not null");
			view.findViewById(R.id.txt_empty_view).setVisibility(View.VISIBLE);
		} else {
			DWMUtils.Log("null");
		}
	}

	private void hideEmptyView() {
		View view = getView();
		if (view != null) {
			view.findViewById(R.id.txt_empty_view).setVisibility(View.GONE);
		}
	}

	/**
	 * To be used to show retry option on failures.
	 * 
	 * @param req_type
	 *            request type to repeat on retry
	 */

	public void showRetryFrame(final int req_type) {
		// Each call makes the frame visible and replaces the retry button's listener, so the
		// latest request type wins.
		View view = getView().findViewById(R.id.retry_frame);
		view.setVisibility(View.VISIBLE);
		ImageView retryBtn = (ImageView) view.findViewById(R.id.retry_btn);
		retryBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only REQ_PROFILE_PERFORMANCE is retried; other request types leave the button
				// doing nothing.
				if (req_type == DWMServerUtils.REQ_PROFILE_PERFORMANCE) {
					// own profile syncs through the local store, other users
					// are requested directly
					if (mUserID.equals(DWMSession.getUserID(getActivity()
							.getApplicationContext()))) {
						requestProfilePerformance();
					} else {
						requestOtherUserPerformances();
					}
				}

			}
		});
	}

	/**
	 * INVISIBLE keeps the frame's layout space. This runs on every sync status, before the outcome
	 * is handled.
	 */
	public void hideRetryFrame() {
		getView().findViewById(R.id.retry_frame).setVisibility(View.INVISIBLE);
	}

	/**
	 * Always goes through the DAO sync path, and that path adds userid itself when the fragment
	 * shows another user.
	 */
	public void refresh() {

		if (!mIsDownloadingPerformance) {
			requestProfilePerformance();
		}
	}

}
