/*
 * Dialog that shows the participants of an event or a contest and opens the profile of the one the
 * user taps. The list comes from the host activity when the view is created. A tap stores its
 * position and requests that participant's user by id through DWMClient. The listener opens the
 * profile, shows a retry frame that repeats the lookup for the stored position, or shows an alert.
 * The adapter can hold two holder types, and each step that reads a user id checks which type the
 * item is.
 */
package com.pririnex.dancewithmadhuri.fragments.unite;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.pririnex.dancewithmadhuri.DWMContestDetailActivity;
import com.pririnex.dancewithmadhuri.DWMEventDetailsActivity;
import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.adapters.DWMParticipantsAdapter;
import com.pririnex.dancewithmadhuri.client.DWMClient;
import com.pririnex.dancewithmadhuri.client.DWMRequestListener;
import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMContestParticipantHolder;
import com.pririnex.dancewithmadhuri.holders.DWMEventParticipantHolder;
import com.pririnex.dancewithmadhuri.holders.DWMUserHolder;
import com.pririnex.dancewithmadhuri.parsers.DWMArtistListParser;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager;
import com.pririnex.dancewithmadhuri.utils.DWMConstants;
import com.pririnex.dancewithmadhuri.utils.DWMProgressUtils;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DWMEventsParticipantsFragment extends DialogFragment implements
		AdapterView.OnItemClickListener {

	private DWMParticipantsAdapter mParticipantsAdapter;
	private GridView mLvParticipants;
	private View mRootView;
	private Dialog mDialog = null;
	/**
	 * Position of the last tapped participant, kept for the retry button; -1 means no participant
	 * has been tapped yet.
	 */
	private int mSelPosition = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater
				.inflate(R.layout.frag_participants, container, false);
		mLvParticipants = (GridView) mRootView
				.findViewById(R.id.lv_event_participnts);
		mParticipantsAdapter = new DWMParticipantsAdapter(getActivity());
		mLvParticipants.setAdapter(mParticipantsAdapter);
		mLvParticipants.setOnItemClickListener(this);
		// The host decides the source: a DWMEventDetailsActivity supplies event participants, and
		// any other host is cast to DWMContestDetailActivity, which must then be its type.
		if (getActivity() instanceof DWMEventDetailsActivity)
			loadParticipants(((DWMEventDetailsActivity) getActivity())
					.getParticipantsList());
		else
			loadContestParticipants(((DWMContestDetailActivity) getActivity())
					.getParticipantsList());
		return mRootView;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Uses a transparent theme with no title bar, so only the inflated layout is visible.
		mDialog = new Dialog(getActivity(), R.style.Theme_Dialog_Transparent);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.show();
		return mDialog;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mRootView = null;
		mLvParticipants = null;
		mParticipantsAdapter = null;
	}

	public void loadParticipants(List<DWMEventParticipantHolder> participantList) {
		// A null or empty list only shows the empty message and leaves the adapter's current data
		// unchanged.
		if (participantList != null && participantList.size() > 0) {

			mParticipantsAdapter.updateDataList(participantList);
			mRootView.findViewById(R.id.txt_empty_view).setVisibility(View.GONE);
		} else {
			mRootView.findViewById(R.id.txt_empty_view).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Accepts any DWMBaseHolder subtype, so contest participant holders can share the same
	 * adapter.
	 */
	public void loadContestParticipants(
			List<? extends DWMBaseHolder> participantList) {
		if (participantList != null && participantList.size() > 0) {
			mParticipantsAdapter.updateDataList(participantList);
			mRootView.findViewById(R.id.txt_empty_view).setVisibility(View.GONE);
		} else {
			mRootView.findViewById(R.id.txt_empty_view).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * <pre>
	 * showRetryFrame
	 * - This method used to show the retry button when service fails.
	 * - Retrying reloads the user of the selected participant.
	 * 
	 * @param req_type
	 * 			  request type that failed
	 * </pre>
	 */
	public void showRetryFrame(final int req_type) {
		View retry_fl = mRootView.findViewById(R.id.retry_frame);
		retry_fl.setVisibility(View.VISIBLE);
		ImageView btn_retry = (ImageView) retry_fl.findViewById(R.id.retry_btn);
		btn_retry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a stored position there is no participant to retry, so the click does
				// nothing until a first tap has been made.
				if (mParticipantsAdapter != null
						&& mSelPosition != -1) {
					Object participant = mParticipantsAdapter
							.getItem(mSelPosition);
					// Any item that is not a DWMEventParticipantHolder is treated as a
					// DWMContestParticipantHolder, matching the two kinds of list this dialog
					// loads.
					String userId = participant instanceof DWMEventParticipantHolder
							? ((DWMEventParticipantHolder) participant).getmUserId()
							: ((DWMContestParticipantHolder) participant).getmUserId();
					if (userId != null)
						getUser(userId);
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
		View retry_fl = mRootView.findViewById(R.id.retry_frame);
		retry_fl.setVisibility(View.INVISIBLE);
	}

	private void getUser(String userid) {
		hideRetryFrame();
		final DWMArtistListParser parser = new DWMArtistListParser(getActivity());
		DWMProgressUtils.showProgressBar(getActivity(),
				mRootView.findViewById(R.id.root), R.id.progressBar);
		// Sends a single parameter, userid, with the REQ_USERS request; the parser keeps the
		// resulting user for the listener.
		List<NameValuePair> params = new ArrayList<NameValuePair>(1);
		params.add(new BasicNameValuePair("userid", userid));
		DWMClient.getInstance().request(DWMSalsaApplication.getContext(),
				DWMServerUtils.REQ_USERS, params, null, null, parser,
				new DWMRequestListener() {

					@Override
					public void onComplete(int reqType, int errCode) {
						// The reply may arrive after the dialog is closed, when getActivity and
						// getString are not available.
						if (!isAdded())
							return;
						// errCode 0 means success: the parsed holder is read as a DWMUserHolder
						// and its profile is opened.
						if (errCode == 0) {
							DWMUserHolder user = (DWMUserHolder) parser
									.getDataHolder();
							DWMUtils.launchProfile(getActivity(), user, false);
						} else if (errCode == DWMConstants.ERROR_CODE_SERVER_NOT_ACCESSIBLE) {
							showRetryFrame(DWMServerUtils.REQ_USERS);
						} else if (errCode == 1010) {
							DWMAlertManager.showAlertWithOneBtnMsg(
									getActivity(),
									getString(R.string.title_details_unavailable),
									getString(R.string.user_details_unavailable),
									null);
						} else {
							DWMAlertManager.showAlertWithOneBtnMsg(getActivity(),
									getString(R.string.title_details_unavailable),
									getString(R.string.msg_details_unavailable),
									null);
						}
						// Runs after every branch, so the progress bar is hidden whatever the
						// result, as long as the fragment is still attached.
						DWMProgressUtils.hideProgressBar(
								mRootView.findViewById(R.id.root), R.id.progressBar);
					}
				}, null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps are refused while offline, so no request starts and the stored position is not
		// changed.
		if (!DWMUtils.isInternetOn(getActivity())) {
			DWMAlertManager.showNoInternet(getActivity());
			return;
		}
		if (mParticipantsAdapter != null) {
			// The position is stored before the request so the retry button can look the same
			// participant up again.
			mSelPosition = position;
			if (mParticipantsAdapter.getItem(position) instanceof DWMEventParticipantHolder)
				getUser(((DWMEventParticipantHolder) mParticipantsAdapter
						.getItem(position)).getmUserId());
			else
				getUser(((DWMContestParticipantHolder) mParticipantsAdapter
						.getItem(position)).getmUserId());
		}
	}
}
