/*
 * Shows a progress grid that a radio group switches between an objectives list and an
 * enrolled-lessons list, each fetched from the server through DWMClient with its own parser and
 * adapter. onCreateView must run first, because initViews sets the radio group and grid that
 * onResume and the request callbacks read. Each tab change clears the grid and starts a new
 * request. Each reply is applied only if its tab is still checked, so a late reply for the other
 * tab is dropped. An unreachable server opens a retry dialog whose callback picks the list by
 * request code. Tapping an enrolled lesson opens its course detail screen after an internet check.
 */
package com.pririnex.dancewithmadhuri.fragments.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pririnex.dancewithmadhuri.DWMCourseDetailActivity;
import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.adapters.DWMEnrollListAdapter;
import com.pririnex.dancewithmadhuri.adapters.DWMObjectiveListAdapter;
import com.pririnex.dancewithmadhuri.client.DWMClient;
import com.pririnex.dancewithmadhuri.client.DWMRequestListener;
import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.holders.DWMLessonHolder;
import com.pririnex.dancewithmadhuri.parsers.DWMEnrollListParser;
import com.pririnex.dancewithmadhuri.parsers.DWMObjectiveListParser;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager;
import com.pririnex.dancewithmadhuri.utils.DWMConstants;
import com.pririnex.dancewithmadhuri.utils.DWMProgressUtils;
import com.pririnex.dancewithmadhuri.utils.DWMRetryDialog;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.util.ArrayList;

public class DWMProgressFragment extends Fragment implements View.OnClickListener,RadioGroup.OnCheckedChangeListener, DWMRetryDialog.OnRetryClickListener,AdapterView.OnItemClickListener {
	public static final String TAG = DWMProgressFragment.class.getSimpleName();
	
	private GridView mGridView = null;
	private IBackButtonListener mBackListener = null;
	/**
	 * Both adapters outlive the view: initViews builds them only while null, so a recreated view
	 * reuses the same instances until onDestroy clears them.
	 */
	DWMEnrollListAdapter mEnrollListAdapter = null;
	DWMObjectiveListAdapter mObjectiveListAdapter = null;
	TextView mTextViewEmpty=null;
	RadioGroup mRadGrp;
	
	
	public static Fragment createInstance() {
		return new DWMProgressFragment();
	}
	
    
    /**
     * Kept public and without arguments so the framework can recreate the fragment; createInstance
     * just calls it.
     */
    public DWMProgressFragment(){
    }
    
    @Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		// The back listener is optional: if the activity lacks the interface it stays null and
		// onClick ignores every tap.
		if(activity instanceof IBackButtonListener){
			mBackListener = (IBackButtonListener) activity;
		}
	}
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
        
    	// Drops the views, adapters and host reference so a destroyed fragment keeps none of them
    	// alive.
    	mGridView = null;
    	mBackListener = null;
    	mEnrollListAdapter = null;
    	mObjectiveListAdapter = null;
    	mRoot = null;
    	mTextViewEmpty = null;
    	mRadGrp = null;
    }
    
    View mRoot;
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	mRoot =  inflater.inflate(R.layout.fragment_progress, container, false);
        
		initViews(mRoot);
		
    	return mRoot;
    }
	
	@Override
	public void onResume() {
	
		super.onResume();
			// Each resume fetches the list again; any checked id other than objectives, including
			// none (-1), requests enrollments.
			if(mRadGrp.getCheckedRadioButtonId() == R.id.rad_objectives)
				{
				requestObjectives();
				}
				else
				{
					requestEnrolls();
				}
	
	}
	private void initViews(View v) {
		
		mRadGrp = (RadioGroup) v.findViewById(R.id.rad_grp_progress);
		mRadGrp.setOnCheckedChangeListener(this);
		
		// Looks up from mRoot rather than v, which is the same view because onCreateView passes
		// mRoot in.
		mTextViewEmpty = (TextView) mRoot.findViewById(R.id.txt_empty_view);
		
		ImageView idObjectivesHeader = (ImageView) v.findViewById(R.id.obj_header_layout).findViewById(R.id.upload_performance_btn);
		idObjectivesHeader.setVisibility(View.GONE);
		
		mGridView = (GridView) v.findViewById(R.id.listview);
		mGridView.setOnItemClickListener(this);
		// Landscape starts at two columns; onCheckedChanged later sets one column for enrollments
		// and two for objectives.
		if(!DWMUtils.isPortrait(getActivity())){
			mGridView.setNumColumns(2);
		}
		TextView header_name=(TextView) v.findViewById(R.id.obj_header_layout).findViewById(R.id.header_name_tv);
		header_name.setText(R.string.progress);
	
		// This button is hidden above, and onClick only acts on back_btn, so its listener never
		// changes anything.
		v.findViewById(R.id.obj_header_layout).findViewById(R.id.upload_performance_btn).setOnClickListener(this);
		View v1  = v.findViewById(R.id.obj_header_layout).findViewById(R.id.back_btn);
		if(v1 != null) {
			v1.setVisibility(View.INVISIBLE);
			v1.setOnClickListener(this);
		}
		
		if(mObjectiveListAdapter == null) {
			mObjectiveListAdapter = new DWMObjectiveListAdapter(getActivity());
		}
		
		if(mEnrollListAdapter == null) {
			mEnrollListAdapter = new DWMEnrollListAdapter(getActivity());
		}
		
		
	
	}
	
	private void requestEnrolls(){
		// The spinner shown here is hidden in the callback for every status, before the status is
		// checked.
		DWMProgressUtils.showProgressBar(getActivity(), mRoot, R.id.progressBar);
		final DWMEnrollListParser parser = new DWMEnrollListParser();
		DWMClient.getInstance().request(DWMSalsaApplication.getContext(), DWMServerUtils.REQ_ENROLLS, null, null, null, parser, new DWMRequestListener() {
    		@Override
    		public void onComplete(int requestCode, int status) {
    			// The reply can arrive after the fragment is detached; returning here avoids
    			// touching views or calling getActivity() when there is no host.
    			if(!DWMProgressFragment.this.isAdded()){
    		    	return;
    		    }
    			DWMProgressUtils.hideProgressBar(mRoot, R.id.progressBar);
    			DWMUtils.Log("Debug", "oncompl");
				if(status == 0){
					// If the user switched to objectives while this request ran, the reply is
					// discarded so it cannot replace the objectives list.
					if(mRadGrp.getCheckedRadioButtonId() != R.id.rad_on_going)
						return;
					ArrayList<DWMLessonHolder> holders = (ArrayList<DWMLessonHolder>) parser.getDataList();
					DWMUtils.Log("Debug", holders.size()+"");
					// An empty list only shows the empty text; the grid keeps whatever adapter it
					// had, which is null after a tab switch.
					if(holders != null && holders.size() <=0) {
						mTextViewEmpty.setVisibility(View.VISIBLE);
					}
					else {
						mTextViewEmpty.setVisibility(View.INVISIBLE);
						mGridView.setAdapter(mEnrollListAdapter);
						mEnrollListAdapter.setDataSource((ArrayList) holders);
						mEnrollListAdapter.notifyDataSetChanged();
					}
				}
				else if(status == DWMConstants.ERROR_CODE_NO_RECORD_FOUND){
					mTextViewEmpty.setVisibility(View.VISIBLE);
				}
				else if(status == DWMConstants.ERROR_CODE_SERVER_NOT_ACCESSIBLE){
					// Passing this fragment as listener sends the retry to onRetryClick with
					// REQ_ENROLLS, which requests enrollments again.
					DWMAlertManager.showRetry(getActivity(), DWMServerUtils.REQ_ENROLLS, DWMProgressFragment.this);
				}
				
    		}
    	}, null);
	
	}
	private void requestObjectives(){
		DWMProgressUtils.showProgressBar(getActivity(), mRoot, R.id.progressBar);
		final DWMObjectiveListParser parser = new DWMObjectiveListParser();
		DWMClient.getInstance().request(DWMSalsaApplication.getContext(), DWMServerUtils.REQ_OBJECTIVES, null, null, null, parser,
				new DWMRequestListener() {
    		

			@Override
			public void onComplete(int requestCode, int status) {
				if(!DWMProgressFragment.this.isAdded()){
			    	return;
			    }
				DWMProgressUtils.hideProgressBar(mRoot, R.id.progressBar);
				if(status == 0){
					DWMUtils.Log("Debug", "success");
					// Same guard as for enrollments: a reply that arrives after switching to the
					// ongoing tab is dropped.
					if(mRadGrp.getCheckedRadioButtonId() != R.id.rad_objectives)
						return;
					ArrayList holders = parser.getDataList();
					if(holders != null && holders.size() <=0) {
						DWMUtils.Log("Debug", "ifff");
						mTextViewEmpty.setVisibility(View.VISIBLE);
					}
					else {
						DWMUtils.Log("Debug", "elsee");
						mTextViewEmpty.setVisibility(View.INVISIBLE);
						mGridView.setAdapter(mObjectiveListAdapter);
						mObjectiveListAdapter.setDataSource(holders);
						mObjectiveListAdapter.notifyDataSetChanged();
					}
				}
				else if(status == DWMConstants.ERROR_CODE_NO_RECORD_FOUND){
					DWMUtils.Log("Debug", "no records");
					mTextViewEmpty.setVisibility(View.VISIBLE);
				}
				else if(status == DWMConstants.ERROR_CODE_SERVER_NOT_ACCESSIBLE){
					// The retry goes through onRetryClick, which requests objectives again for
					// this requestCode.
					DWMAlertManager.showRetry(getActivity(), DWMServerUtils.REQ_OBJECTIVES, DWMProgressFragment.this);
				}
				
			}
    	}, null);
	}
	
	
	
	
	
	
	
	@Override
	public void onClick(View v) {
		
		// With no back listener every tap is ignored; otherwise only the back button does
		// anything.
		if(mBackListener == null) {
			return;
		}
		else if(v.getId() == R.id.back_btn) {
			mBackListener.onBackButton();
		}
		
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Column counts change only in landscape, so portrait keeps the layout's count. Clearing
		// the adapter first keeps the previous tab's items from showing while the new list loads.
		switch(checkedId) {
		
			case R.id.rad_objectives:
				if(!DWMUtils.isPortrait(getActivity())){
					mGridView.setNumColumns(2);
				}
				mTextViewEmpty.setVisibility(View.INVISIBLE);
				mGridView.setAdapter(null);
				requestObjectives();
				break;
		
			case R.id.rad_on_going:
				if(!DWMUtils.isPortrait(getActivity())){
					mGridView.setNumColumns(1);
				}
				mTextViewEmpty.setVisibility(View.INVISIBLE);
				mGridView.setAdapter(null);
				requestEnrolls();
				break;
		}
	}

	@Override
	public void onRetryClick(int requestCode) {
		// Both 165 and 171 retries end up here; requestCode picks the list to request again.
		if(requestCode == DWMServerUtils.REQ_OBJECTIVES)
			requestObjectives();
		else
			requestEnrolls();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Offline taps only show the no-internet alert and never read the tapped item.
		if(!DWMUtils.isInternetOn(getActivity())){
			DWMAlertManager.showNoInternet(getActivity());
		}	
		else{
			BaseAdapter adapter = (BaseAdapter) parent.getAdapter();
			// Only enrolled lessons open anything; taps on objectives fall through. The lesson is
			// passed to DWMCourseDetailActivity under the key "extra_lesson".
			if(adapter != null && adapter instanceof DWMEnrollListAdapter){
				DWMLessonHolder lesson = (DWMLessonHolder) ((DWMEnrollListAdapter) adapter).getItem(position);
				Intent intent = new Intent(getActivity(), DWMCourseDetailActivity.class);
				intent.putExtra("extra_lesson", lesson);
				getActivity().startActivity(intent);
			}
		}
	}
    
   
}
