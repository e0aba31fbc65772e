/*
 * Dialog that lists the user's performance videos in a grid and hands a selection result back to
 * the host activity. On creation it builds a titleless transparent dialog, wires the close and
 * done buttons, and requests the video list. The request sends the session user id with list=video
 * under REQ_GET_STORY_DISCUSSION, and a successful reply fills DWMShowcaseAdapter. Done passes the
 * adapter's selected list and its previous list to IShowcaseListener, then dismisses; close only
 * dismisses. Tapping a cell asks DWMBaseActivity to open that video's detail screen.
 */
package com.pririnex.dancewithmadhuri.fragments.profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.DialogFragment;

import com.pririnex.dancewithmadhuri.DWMBaseActivity;
import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.adapters.DWMShowcaseAdapter;
import com.pririnex.dancewithmadhuri.client.DWMClient;
import com.pririnex.dancewithmadhuri.client.DWMRequestListener;
import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.client.DWMSession;
import com.pririnex.dancewithmadhuri.holders.DWMPerformanceHolder;
import com.pririnex.dancewithmadhuri.parsers.DWMPerformanceParser;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager;
import com.pririnex.dancewithmadhuri.utils.DWMConstants;
import com.pririnex.dancewithmadhuri.utils.DWMProgressUtils;
import com.pririnex.dancewithmadhuri.utils.DWMRetryDialog;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DWMShowcaseListFragment extends DialogFragment implements View.OnClickListener ,AdapterView.OnItemClickListener{
	
	
	public static final String TAG = DWMShowcaseListFragment.class.getSimpleName();

	/**
	 * Set from the host in onAttach; while it is null onClick ignores both buttons, including
	 * close.
	 */
	public IShowcaseListener		mShowcaseListener	= null;

	private Dialog						mDialog;
	private View						mRoot;
	private DWMShowcaseAdapter			mShowcaseAdapter	= null;
	GridView mGridView;
	/**
	 * Not read anywhere in this class; selection state lives in the adapter.
	 */
	boolean mbMultiSelection = false;
	
	/**
	 * get instance of show case fragment
	 * @param context
	 * @param data : arguments for the fragment
	 * @return
	 */
	public static DWMShowcaseListFragment getInstance(Context context, Bundle data) {
		// The bundle is stored as the fragment's arguments; the context parameter is not used.
		DWMShowcaseListFragment fragment = new DWMShowcaseListFragment();
		fragment.setArguments(data);
		return fragment;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host activity does not implement
		// IShowcaseListener.
		mShowcaseListener = (IShowcaseListener) activity;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		mDialog = new Dialog(getActivity(), R.style.Theme_Dialog_Transparent);

		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.frag_showcase_selection);
		// mRoot is the layout's root view, so later lookups for R.id.root on it return mRoot
		// itself.
		mRoot = mDialog.findViewById(R.id.root);
		
		setUpViews();
		
		mDialog.show();
		return mDialog;
	}

	private void setUpViews(){
		
		mRoot.findViewById(R.id.close_btn).setOnClickListener(this);
		mRoot.findViewById(R.id.done_text).setOnClickListener(this);
		
		// The request starts before the grid and adapter are set up; the callback reads
		// mShowcaseAdapter and mGridView only when the reply arrives.
		getShowCaseVideos();
		
		mGridView = (GridView)mRoot.findViewById(R.id.grid_showcase);
		mShowcaseAdapter =  new DWMShowcaseAdapter(getActivity());
		mGridView.setAdapter(mShowcaseAdapter);
		mGridView.setOnItemClickListener(this);
	}
	
	private void getShowCaseVideos(){
		
		final DWMPerformanceParser parser = new DWMPerformanceParser(getActivity());
		List<NameValuePair> params = new ArrayList<NameValuePair>(1);
		// The user id comes from DWMSession in the application context; list=video narrows the
		// reply to videos.
		params.add(new BasicNameValuePair("userid", DWMSession.getUserID(getActivity().getApplicationContext())));
		params.add(new BasicNameValuePair("list", "video"));
		DWMProgressUtils.showProgressBar(getActivity(), mRoot.findViewById(R.id.root), R.id.progressBar);
		DWMClient.getInstance().request(getActivity(), DWMServerUtils.REQ_GET_STORY_DISCUSSION, null, null,
				params, parser, new DWMRequestListener() {

					@Override
					public void onComplete(int requestCode, int status) {
						
						// Skips all view work if the dialog fragment was removed before the reply
						// arrived.
						if(!isAdded()) {
							return;
						}
						
						if(status  == 0){
							DWMUtils.Log("EDT", "SIZE :::: "+ parser.getDataList().size());
							// The whole list from the parser becomes the adapter's data source,
							// replacing any earlier list.
							mShowcaseAdapter.setDataSource((ArrayList<DWMPerformanceHolder>)parser.getDataList());
							mShowcaseAdapter.notifyDataSetChanged();
						}else if(status == DWMConstants.ERROR_CODE_SERVER_NOT_ACCESSIBLE){
							// The retry listener calls getShowCaseVideos again, which shows the
							// spinner and issues a fresh request.
							DWMAlertManager.showRetry(getActivity(), DWMServerUtils.REQ_GET_STORY_DISCUSSION, new DWMRetryDialog.OnRetryClickListener() {
								@Override
								public void onRetryClick(int requestCode) {
									getShowCaseVideos();
								}
							});
						}else{
							// Any other failure status attaches the empty view, so the grid shows
							// it while the adapter has no items.
							mGridView.setEmptyView(mRoot.findViewById(R.id.txt_empty_view));
						}
						// The spinner is hidden after every branch, including when the retry
						// dialog was opened.
						DWMProgressUtils.hideProgressBar(mRoot.findViewById(R.id.root), R.id.progressBar);
					}
				}, null);
	
		
	}
	
	public interface IShowcaseListener {

		void onShowcaseCancelled();

		void onShowcaseSelected(ArrayList<DWMPerformanceHolder> outSelectedVideoList, ArrayList<DWMPerformanceHolder> outDeselectedVideoList);
	}

	@Override
	public void onClick(View view) {
		
		DWMUtils.Log("EDT", "---  onclcike ");
		
		if(mShowcaseListener == null)
			return;
		
		DWMUtils.Log("EDT", "---  onclcike inside ");
		
		switch (view.getId()) {
		case R.id.close_btn:{
			mDialog.dismiss();
			break;
		}
		case R.id.done_text:{
		
			// Both casts assume the adapter returns ArrayList instances; the host gets the
			// selected and previous lists in one call, then the dialog closes.
			mShowcaseListener.onShowcaseSelected((ArrayList<DWMPerformanceHolder>)mShowcaseAdapter.getSelectedDanceList(), (ArrayList<DWMPerformanceHolder>)mShowcaseAdapter.getPrevList());
			mDialog.dismiss();
			break;
		}
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		if(mShowcaseAdapter != null){
			// The item at the tapped position is passed unchanged to the detail screen.
			DWMPerformanceHolder holder = mShowcaseAdapter.getItem(position);
			
			// Casting to DWMBaseActivity throws if the host is another activity class; a null
			// activity, after detach, skips opening the detail screen.
			DWMBaseActivity baseActivity = (DWMBaseActivity) getActivity();
			if(baseActivity != null){
				baseActivity.showVideoDetailScreen(holder);
			}
			
		}
	
	}
	
}
