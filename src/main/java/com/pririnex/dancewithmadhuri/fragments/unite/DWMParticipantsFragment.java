/*
 * Shows, in a transparent dialog without a title, a grid of participants taken from the host
 * activity. onCreateDialog builds the window and onCreateView fills the grid. The list comes from
 * DWMEventDetailsActivity when that is the host, and otherwise from DWMContestDetailActivity.
 */
package com.pririnex.dancewithmadhuri.fragments.unite;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;

import androidx.fragment.app.DialogFragment;

import com.pririnex.dancewithmadhuri.DWMContestDetailActivity;
import com.pririnex.dancewithmadhuri.DWMEventDetailsActivity;
import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.adapters.DWMParticipantsAdapter;
import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMEventParticipantHolder;

import java.util.List;

public class DWMParticipantsFragment extends DialogFragment {

	private View mRootView;
	private GridView mLvParticipants;
	private DWMParticipantsAdapter mParticipantsAdapter;
	private Dialog mDialog = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.frag_participants, container,
				false);
		mLvParticipants = (GridView) mRootView
				.findViewById(R.id.lv_event_participnts);
		mParticipantsAdapter = new DWMParticipantsAdapter(getActivity());
		mLvParticipants.setAdapter(mParticipantsAdapter);

		// Any host other than DWMEventDetailsActivity is cast to DWMContestDetailActivity, so the
		// dialog must be shown only from one of these two.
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
		// The dialog is built on a transparent theme and shown here, before being returned to the
		// framework.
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

	/**
	 * A null or empty list is ignored, so the adapter keeps whatever data it already holds.
	 */
	public void loadParticipants(List<DWMEventParticipantHolder> list) {
		if (list != null && list.size() > 0) {
			mParticipantsAdapter.updateDataList(list);
		}
	}
	
	/**
	 * Does the same as loadParticipants but accepts any DWMBaseHolder subtype, for contest
	 * participant lists.
	 */
	public void loadContestParticipants(List<?extends DWMBaseHolder> list) {
		if (list != null && list.size() > 0) {
			mParticipantsAdapter.updateDataList(list);
		}
	}
}
