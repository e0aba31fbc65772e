/*
 * Shows a list of quick-start entries that are filled from a local store after a background
 * download, and passes taps back to the host activity. initUi builds the adapter and starts the
 * request, and the download utility reports back through callBack. A refresh status starts
 * UpdateUI, which reads all rows from the DAO off the main thread and then hands them to the
 * adapter. Any other status shows the retry frame when the list is still empty, and the retry
 * button starts the same request again. The host must implement
 * DWMQuickStartHomeFragment.QckStrtCallBack, which receives item taps and the arrow-up close.
 */
package com.pririnex.dancewithmadhuri.fragments;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.adapters.DWMQuckStartListAdapter;
import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.dao.DWMQuckStartDao;
import com.pririnex.dancewithmadhuri.holders.DWMQuckStartHolder;
import com.pririnex.dancewithmadhuri.parsers.DWMQuckListParser;
import com.pririnex.dancewithmadhuri.updatePattern.DWMDwnldDataUtils;
import com.pririnex.dancewithmadhuri.updatePattern.DWMDwnldDataUtils.SyncDataCallBack;
import com.pririnex.dancewithmadhuri.updatePattern.DWMRequestModel;
import com.pririnex.dancewithmadhuri.utils.DWMConstants;
import com.pririnex.dancewithmadhuri.utils.DWMProgressUtils;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.util.ArrayList;
import java.util.List;

public class DWMQuickStartListFragment extends Fragment implements
		OnItemClickListener,OnClickListener {
	public static final String TAG =DWMQuickStartListFragment.class.getSimpleName();
	private View mView;
	DWMQuckStartDao mQuckDao;
	ListView mQuckList;
	DWMQuckStartListAdapter mQuckAdapter;
	/**
	 * Holds the rows last given to the adapter, and onItemClick indexes it by list position, so it
	 * must match the adapter's data source.
	 */
	private ArrayList<DWMQuckStartHolder> mQuckArrayList;
	DWMQuickStartHomeFragment.QckStrtCallBack mCallBackListener;
	public static Fragment  createInstance() {
		return new DWMQuickStartListFragment (); 
	}
	@Override
	public void onAttach(Activity activity) {		
		super.onAttach(activity);
		// The cast throws ClassCastException when the host activity does not implement
		// QckStrtCallBack, so a wrong host fails at attach time rather than on the first tap.
		mCallBackListener= (DWMQuickStartHomeFragment.QckStrtCallBack)activity;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_quk_strt_details, container, false);
		initUi();
		return mView;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// These are cleared when the fragment is destroyed; UpdateUI and the status callback check
		// mQuckDao and mQuckAdapter for null, so late results have nothing to write into.
		mCallBackListener=null;
		mQuckDao=null;
		mQuckAdapter=null;
	}
	
	private void initUi() {
		mQuckDao = new DWMQuckStartDao(getActivity().getApplicationContext());
		mQuckList = (ListView) mView.findViewById(R.id.fragment_quck_list);
		mQuckAdapter = new DWMQuckStartListAdapter(getActivity());
		mQuckList.setAdapter(mQuckAdapter);
		mQuckList.setOnItemClickListener(this);
		mView.findViewById(R.id.fragment_arrow_up).setOnClickListener(this);
		// The download starts as soon as the views exist, so each time the view is created, a new
		// request is sent.
		requestAllQuckDetails();
	}
	private void requestAllQuckDetails()
	{		
		// The progress bar stays up until syncStatus or UpdateUI hides it.
		DWMProgressUtils.showProgressBar(getActivity(),mView.findViewById(R.id.root), R.id.progressBar);
		DWMRequestModel reqModel = new DWMRequestModel();
		reqModel.setReqType(DWMServerUtils.REQ_QUICK_START);
		DWMDwnldDataUtils<DWMQuckStartHolder> requestobj = new DWMDwnldDataUtils<DWMQuckStartHolder>(
				mQuckDao, new DWMQuckListParser());
		// Results come back through callBack, whose status value decides whether the stored rows
		// are reloaded or a retry is offered.
		requestobj.setToAct(callBack);
		requestobj.downloadData(reqModel);
	}
	public void showRetryFrame(final int req_type) {
		View holderView = mView.findViewById(R.id.retry_frame);
		holderView.setVisibility(View.VISIBLE);
		ImageView retryBtn = (ImageView)holderView.findViewById(R.id.retry_btn);
		retryBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // The listener only acts for REQ_QUICK_START, so a frame shown for any other
				 // request type would ignore taps.
				 if (req_type == DWMServerUtils.REQ_QUICK_START)
					requestAllQuckDetails();
			}
		});
	}

	public void hideRetryFrame() {
		View holderView = mView.findViewById(R.id.retry_frame);
		holderView.setVisibility(View.INVISIBLE);
	}
	private SyncDataCallBack callBack = new SyncDataCallBack() {

		@Override
		public void syncStatus(int value) {
			// The status can arrive after the fragment has left its activity, and the view lookups
			// below need it to be attached.
			if (!isAdded()) {				
				return;
			}
			hideRetryFrame();
			if(value == DWMConstants.ERROR_CODE_REFRESH)
				new UpdateUI().execute();
			else
			{
				DWMProgressUtils.hideProgressBar(mView.findViewById(R.id.root), R.id.progressBar);
      		  // A retry is offered only when there is nothing to show, so a failed sync keeps any
      		  // rows already listed.
      		  if (mQuckAdapter == null
                        || mQuckAdapter.getCount() <= 0)
					showRetryFrame(DWMServerUtils.REQ_QUICK_START);

			}

		}
	};

	private class UpdateUI extends AsyncTask<Void, Void, List<DWMQuckStartHolder>> {
		@Override
		protected List<DWMQuckStartHolder> doInBackground(Void... params) {
			// The field is copied to a local because onDestroy can set it to null on the main
			// thread while this runs in the background.
			DWMQuckStartDao dao = mQuckDao;
			if (dao == null)
				return null;
			return dao
					.findAll(0);
		}

		@Override
		protected void onPostExecute(List<DWMQuckStartHolder> result) {
			super.onPostExecute(result);
			// Checked again because the fragment may have been detached during the database read.
			if (!isAdded())
				return;
			mQuckArrayList= (ArrayList<DWMQuckStartHolder>) result;
			if (mQuckAdapter != null) {
				mQuckAdapter.setDataSource(mQuckArrayList);
				mQuckAdapter.notifyDataSetChanged();
			}
			DWMProgressUtils.hideProgressBar(mView.findViewById(R.id.root),
					R.id.progressBar);

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position,long id) {		
		DWMQuckStartHolder tempHolder =mQuckArrayList.get(position);
		DWMUtils.Log("VideoTags",tempHolder.getmTag());
		// The tapped row's tag and title go to the host, which plays the video.
		mCallBackListener.quckStartVideo(tempHolder.getmTag(),tempHolder.getmTitle());
	}
	@Override
	public void onClick(View v) {
		// The only view registered with this listener is the arrow-up button, so any click here
		// asks the host to finish.
		mCallBackListener.finishActivity();
	}
}
