/*
 * Drives an expandable global menu with six fixed groups. Tapping a group runs an action chosen by
 * its index. For Quick Start, that action downloads quick-start items through DWMDwnldDataUtils.
 * The download reports to callBack, which starts UpdateUI to read the items from the DAO in the
 * background and rebuild the group-to-children map. Tapping a child forwards its tag and title to
 * the host's QckStrtCallBack. When loading fails, a retry frame is shown that reissues the
 * request.
 */
package com.pririnex.dancewithmadhuri.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.pririnex.dancewithmadhuri.DWMBaseActivity;
import com.pririnex.dancewithmadhuri.DWMHomeActivity;
import com.pririnex.dancewithmadhuri.DWMQuickStartActivity;
import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.adapters.DWMGlobalMenuAdapter;
import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.dao.DWMQuckStartDao;
import com.pririnex.dancewithmadhuri.holders.DWMQuckStartHolder;
import com.pririnex.dancewithmadhuri.parsers.DWMQuckListParser;
import com.pririnex.dancewithmadhuri.updatePattern.DWMDwnldDataUtils;
import com.pririnex.dancewithmadhuri.updatePattern.DWMRequestModel;
import com.pririnex.dancewithmadhuri.utils.DWMConstants;
import com.pririnex.dancewithmadhuri.utils.DWMProgressUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DWMGlobalMenuFragment extends Fragment
{
	private View mRootView;
	private ArrayList<DWMQuckStartHolder> mQuckArrayList;

	public static final String TAG = DWMQuickStartHomeFragment.class.getSimpleName();
	private ExpandableListView mLstViewGlobalMenu;
	List<String> mMainMenuList;
	/**
	 * Stays null until quick-start data has loaded; quickStartClicked treats null as "not loaded",
	 * so a tap after a successful load does not download again.
	 */
	private HashMap<String, List<DWMQuckStartHolder>> mMenuMap;
	private DWMGlobalMenuAdapter mMenuAdapter;
	private DWMQuckStartDao mQuckDao;
	/**
	 * Cast from the activity in onAttach, so the host must implement QckStrtCallBack or attaching
	 * throws ClassCastException.
	 */
	DWMQuickStartHomeFragment.QckStrtCallBack mCallBackListener;
	
	public static Fragment createInstance()
	{
		return new DWMGlobalMenuFragment();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mRootView = inflater.inflate(R.layout.fragment_globalmenu_layout, container, false);
		initViews(mRootView);
		// Group titles must exist before setUpAdapter; at this point the adapter is given a null
		// map.
		populateMainMenuList();
		setUpAdapter();
		return mRootView;
	}
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		mCallBackListener = (DWMQuickStartHomeFragment.QckStrtCallBack) activity;
	}
	
	private void initViews(View rootView)
	{
		mLstViewGlobalMenu = (ExpandableListView) rootView.findViewById(R.id.lv_globalmenu);
		mQuckDao = new DWMQuckStartDao(getActivity().getApplicationContext()); 
	}
	
	private void setUpAdapter()
	{
		mMenuAdapter = new DWMGlobalMenuAdapter(getActivity());
		mMenuAdapter.setData(mMainMenuList, mMenuMap);
		mLstViewGlobalMenu.setAdapter(mMenuAdapter);
		
		mLstViewGlobalMenu.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
		{
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
			{
				onMainMenuSelection(groupPosition);
				// Returning false lets ExpandableListView also expand or collapse the group after
				// the action runs.
				return false;
			}
		});
		
		mLstViewGlobalMenu.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
		{			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
			{
				// the first child of the first group is the header row
				if(groupPosition == 0 && childPosition == 0)
					return false;
								
					// The child is looked up by group title and then by index; for group 0 the
					// list includes the header, so childPosition lines up with the adapter rows.
					DWMQuckStartHolder mQuckStartHolder = mMenuMap.get(mMainMenuList.get(groupPosition)).get(childPosition);
					mCallBackListener.quckStartVideo(mQuckStartHolder.getmTag(),mQuckStartHolder.getmTitle());
				return true;
			}	
		});
	}
	
	private void suprseMe()
	{
		((DWMQuickStartActivity) getActivity()).suprseMe();
	}
	
	private void onMainMenuSelection(int position)
	{
		// Positions follow the order in populateMainMenuList (0 Quick Start through 5 My Profile),
		// so reordering titles means updating this switch too.
		switch (position)
		{
			case 0:
			{
				quickStartClicked();
				break;
			}
			case 1:
			{
				suprseMe();
				break;
			}
			case 2:
			{
				// Learn, Move and Unite all open DWMHomeActivity and differ only in the SCREENTYPE
				// extra: 0, 1 or 2.
				OpenMenusScreen(0);
				break;
			}
			case 3:
			{
				OpenMenusScreen(1);
				break;
			}
			case 4:
			{
				OpenMenusScreen(2);
				break;
			}
			case 5:
			{
				((DWMBaseActivity) getActivity()).openProfileScreen();
				break;
			}
		}
	}
	
	private void quickStartClicked()
	{
		if(mMenuMap == null)
		{
			requestAllQuckDetails();
		}
	}
	
	private void OpenMenusScreen(int screenType)
	{
		Intent mIntent = new Intent(getActivity(), DWMHomeActivity.class);
		mIntent.putExtra("SCREENTYPE", screenType);
		startActivity(mIntent);
	}
	
	private void requestAllQuckDetails()
	{
		// The progress bar shown here is hidden either in UpdateUI.onPostExecute or in callBack
		// for any result other than ERROR_CODE_REFRESH.
		DWMProgressUtils.showProgressBar(getActivity(), mRootView.findViewById(R.id.root), R.id.progressBar);
		DWMRequestModel reqModel = new DWMRequestModel();
		reqModel.setReqType(DWMServerUtils.REQ_QUICK_START);
		DWMDwnldDataUtils mDownloadData = new DWMDwnldDataUtils<>(mQuckDao, new DWMQuckListParser());
		mDownloadData.setToAct(callBack);
		mDownloadData.downloadData(reqModel);
	}
	
	private class UpdateUI extends AsyncTask<Void, Void, HashMap<String, List<DWMQuckStartHolder>>>
	{
		/**
		 * Captured when the task is constructed, so onDestroy nulling mQuckDao does not affect a
		 * task already running.
		 */
		private final DWMQuckStartDao mDao = mQuckDao;

		@Override
		protected HashMap<String, List<DWMQuckStartHolder>> doInBackground(Void... arg0)
		{
			List<DWMQuckStartHolder> mQuckArrayList = mDao.findAll(0);
			if(mQuckArrayList != null && mQuckArrayList.size() > 0)
			{
				// The fetched list gets the header holder inserted at index 0 and is mapped under
				// "Quick Start"; the other five titles map to null. Example: 3 fetched items give
				// the Quick Start group 4 children.
				mMenuMap = new HashMap<String, List<DWMQuckStartHolder>>();
				
				DWMQuckStartHolder mStartHolder = new DWMQuckStartHolder();
				mStartHolder.setmTitle("Learn to Dance For");
				mQuckArrayList.add(0, mStartHolder);
				// Rebuilt here so that mMainMenuList.get(0) is guaranteed to be "Quick Start"
				// before the map is keyed on it.
				populateMainMenuList();
				mMenuMap.put(mMainMenuList.get(0), mQuckArrayList);
				
				for(int i = 1 ; i < mMainMenuList.size() ; i++)
					mMenuMap.put(mMainMenuList.get(i), null);
			}
			else
			{
				// A null or empty DAO result leaves the map null, which makes onPostExecute show
				// the retry frame and lets the next Quick Start tap request again.
				mMenuMap = null;
			}
			return mMenuMap;
		}
		
		@Override
		protected void onPostExecute(HashMap<String, List<DWMQuckStartHolder>> result)
		{
			super.onPostExecute(result);
			
			// The task can finish after the fragment is detached, when view lookups and the
			// adapter are no longer usable.
			if(isAdded() == false) {
				return;
			}
			
			DWMProgressUtils.hideProgressBar(mRootView.findViewById(R.id.root), R.id.progressBar);
			if(result != null)
			{
				mMenuAdapter.setData(mMainMenuList, mMenuMap);
			}
			else
            {
                showRetryFrame(DWMServerUtils.REQ_QUICK_START);
            }

		}
	}
	
	private void populateMainMenuList()
	{
		mMainMenuList = new ArrayList<String>();
		mMainMenuList.add("Quick Start");
        mMainMenuList.add("Surprise Me");
		mMainMenuList.add("Learn");
		mMainMenuList.add("Move");
		mMainMenuList.add("Unite");
		mMainMenuList.add("My Profile / Sign In");
		
	}
	
	/**
	 * Only REQ_QUICK_START has a retry action; other request types leave the button doing nothing.
	 */
	public void showRetryFrame(final int req_type)
    {
		final View retryframe = mRootView.findViewById(R.id.retry_frame);
		retryframe.setVisibility(View.VISIBLE);
		ImageView retry_btn = (ImageView) retryframe.findViewById(R.id.retry_btn);
		retry_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (req_type)
				{
					case DWMServerUtils.REQ_QUICK_START:
						requestAllQuckDetails();
						break;
			
					default:
						break;
				}
			}
		});
		
    }
    
    public void hideRetryFrame()
    {
		// INVISIBLE rather than GONE keeps the frame's layout space.
		mRootView.findViewById(R.id.retry_frame).setVisibility(View.INVISIBLE);
    }
    
    @Override
	public void onDestroy()
	{
		super.onDestroy();	
		mQuckDao = null;
		mQuckArrayList = null;
    }
    
    /**
     * Runs after a download attempt. ERROR_CODE_REFRESH leads to reading the stored data through
     * UpdateUI; any other result hides the progress bar and shows the retry frame when no
     * quick-start list is held.
     */
    private DWMDwnldDataUtils.SyncDataCallBack callBack = new DWMDwnldDataUtils.SyncDataCallBack()
	{		
		@Override
		public void syncStatus(int result)
		{
			if (isAdded() == false) {
				return;
			}
			// The retry frame is hidden on every result; the failure branch shows it again if
			// needed.
			hideRetryFrame();
			if(result == DWMConstants.ERROR_CODE_REFRESH)
         	{
         		new UpdateUI().execute();
         	}
			else
			{
				DWMProgressUtils.hideProgressBar(mRootView.findViewById(R.id.root), R.id.progressBar);
				if(mQuckArrayList == null || mQuckArrayList.size() <= 0)
					showRetryFrame(DWMServerUtils.REQ_QUICK_START);
			}
		}
    };
}
