/*
 * Shows the user's own contests, events and jobs in a grid, reloaded from the server each time the
 * fragment resumes. getUserContents sends a user-contents request with the pair list=ugc, and the
 * downloader fills the shared mUserContentParser and then reports to callBack. callBack copies the
 * parsed holders into mUserContentHolderList. setAdapter then picks one of three adapters by the
 * type tab's tag, and setFilter narrows that adapter's list by the status tab's tag, compared
 * against a date kept in preferences. The two drop-down tabs store their current selection as
 * their view tag, and every filtering method reads those tags. Tapping a grid item opens a job,
 * event or contest screen for the selected holder.
 */
package com.pririnex.dancewithmadhuri.fragments.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pririnex.dancewithmadhuri.DWMContestDetailActivity;
import com.pririnex.dancewithmadhuri.DWMEventDetailsActivity;
import com.pririnex.dancewithmadhuri.DWMJobsActivity;
import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.adapters.DWMMyEventAdapter;
import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.holders.DWMContestHolder;
import com.pririnex.dancewithmadhuri.holders.DWMEventHolder;
import com.pririnex.dancewithmadhuri.holders.DWMJobHolder;
import com.pririnex.dancewithmadhuri.holders.DWMUserContentHolder;
import com.pririnex.dancewithmadhuri.parsers.DWMUserContentParser;
import com.pririnex.dancewithmadhuri.updatePattern.DWMDwnldDataUtils;
import com.pririnex.dancewithmadhuri.updatePattern.DWMRequestModel;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager;
import com.pririnex.dancewithmadhuri.utils.DWMConstants;
import com.pririnex.dancewithmadhuri.utils.DWMPrefUtils;
import com.pririnex.dancewithmadhuri.utils.DWMProgressUtils;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;
import com.pririnex.dancewithmadhuri.views.DWMDropDownPopup;
import com.pririnex.dancewithmadhuri.views.DWMDropTab;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Header buttons, drop-down picks and grid taps are all routed to this one instance through the
 * three listener interfaces it implements.
 */
public class DWMMyEventsAndMoreFragment extends Fragment implements View.OnClickListener, DWMDropDownPopup.OnPopListItemClickedListener, AdapterView.OnItemClickListener
{
	public static final String TAG = "DWMMyEventsAndMoreFragment";
	
	/**
	 * Implemented by the host activity to start adding new content; only the upload button calls
	 * it, and only after the connectivity check passes.
	 */
	public interface IOnAddEventListener
	{
		void onAddEvents();
	}
	
	private IBackButtonListener mBackButtonListener = null;
	private IOnAddEventListener mAddEventListener = null;
	
	private View mRoot = null;
	private DWMDropTab mStatusTab = null;
	private DWMDropTab mTypeTab = null;
	
	/**
	 * Shared by two steps: getUserContents hands it to the downloader, and callBack later reads
	 * the parsed results from it.
	 */
	private DWMUserContentParser mUserContentParser = null;
	/**
	 * Full, unfiltered result of the last successful download. It stays null until then, and
	 * setAdapter does nothing while it is null.
	 */
	private List<DWMUserContentHolder> mUserContentHolderList = null;
	private GridView mEventAndMoreListView = null;
	
	/**
	 * Each type keeps its own adapter with its own original and filtered lists, so switching the
	 * type tab swaps adapters instead of rebuilding them.
	 */
	private DWMMyEventAdapter mJobsAdapter = null;
	private DWMMyEventAdapter mEventsAdapter = null;
	private DWMMyEventAdapter mContestAdapter = null;
	
	public static DWMMyEventsAndMoreFragment getInstance()
	{
		return new DWMMyEventsAndMoreFragment();
	}
	
	/**
	 * Both casts throw ClassCastException unless the host activity implements IBackButtonListener
	 * and IOnAddEventListener.
	 */
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		mBackButtonListener = (IBackButtonListener)activity;
		mAddEventListener = (IOnAddEventListener)activity;
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mRoot = inflater.inflate(R.layout.fragment_my_events_and_more, container, false);
		setUpViews();
		return mRoot;
	}
	
	/**
	 * The parser is created here, after the view exists and before onResume, so the first download
	 * already has a parser to fill.
	 */
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		mUserContentParser = new DWMUserContentParser();
	}
	
	/**
	 * Reloading on every resume means the list is fetched again when the user returns from a
	 * detail screen.
	 */
	public void onResume()
	{
		super.onResume();
		getUserContents();
	}
	
	/**
	 * Drops the views, adapters, parser, listeners and callback so the destroyed fragment keeps no
	 * references to them.
	 */
	public void onDestroy()
	{
		super.onDestroy();
		if(mStatusTab != null)
			mStatusTab.destroyView();
		if(mTypeTab != null)
			mTypeTab.destroyView();
		
		mBackButtonListener = null;
		mAddEventListener = null;
		mRoot = null;
		mStatusTab = null;
		mTypeTab = null;
		mUserContentParser = null;
		mUserContentHolderList = null;
		mEventAndMoreListView = null;
		
		mJobsAdapter = null;
		mEventsAdapter = null;
		mContestAdapter = null;
		
		callBack = null;
	}
	
	private void setUpViews()
	{
		// Portrait uses the phone header setup, which hides the back button but still wires it.
		// Any other orientation uses the tablet setup, which never wires the back button.
		if(DWMUtils.isPortrait(getActivity()))
		{
			setUpPhoneLayout();
		}
		else
		{
			setUpTabletLayout();
		}
		
		View header = mRoot.findViewById(R.id.my_events_menu_header_layout);
		mStatusTab = (DWMDropTab)header.findViewById(R.id.dropbtn_status);
		mTypeTab = (DWMDropTab)header.findViewById(R.id.dropbtn_type);
		// Tags hold the current selection. They start as contest and all, and setAdapter and
		// getFilteredList compare them with these same string resources.
		mTypeTab.setTag(getString(R.string.tab_my_event_contest));
		mStatusTab.setTag(getString(R.string.tab_all));
		mStatusTab.setDropdownListener(this, true);
		mTypeTab.setDropdownListener(this, true);
		
		mEventAndMoreListView = (GridView)mRoot.findViewById(R.id.my_events_grid_view);
		mJobsAdapter = new DWMMyEventAdapter(getActivity(), null, null);
		mEventsAdapter = new DWMMyEventAdapter(getActivity(), null, null);
		mContestAdapter = new DWMMyEventAdapter(getActivity(), null, null);
		// The grid has no adapter until the first successful download, so before then setFilter
		// returns early and item clicks cannot occur.
		mEventAndMoreListView.setAdapter(null);
		mEventAndMoreListView.setOnItemClickListener(this);
	}
	
	private void setUpPhoneLayout()
	{
		View header = mRoot.findViewById(R.id.my_events_header_layout);
		((TextView)header.findViewById(R.id.header_name_tv)).setText(R.string.pf_my_events_more);
		header.findViewById(R.id.back_btn).setVisibility(View.GONE);
		header.findViewById(R.id.back_btn).setOnClickListener(this);
		header.findViewById(R.id.upload_performance_btn).setOnClickListener(this);
	}
	
	private void setUpTabletLayout()
	{
		View header = mRoot.findViewById(R.id.my_events_header_layout);
		((TextView)header.findViewById(R.id.header_name_tv)).setText(R.string.pf_my_events_more);
		header.findViewById(R.id.upload_performance_btn).setOnClickListener(this);
	}

	public void onClick(View v)
	{
		int id = v.getId();
		if(id == R.id.back_btn)
		{
			if(mBackButtonListener != null)
				mBackButtonListener.onBackButton();
		}
		else if(id == R.id.upload_performance_btn)
		{
			// Without a connection the user sees the no-internet alert, and the host is never
			// asked to add events.
			if(!DWMUtils.isInternetOn(getActivity()))
			{
				DWMAlertManager.showNoInternet(getActivity());
				return;
			}
			if(mAddEventListener != null)
				mAddEventListener.onAddEvents();
		}
		
	}

	@Override
	public void OnPopListItemClicked(int resId, Object item)
	{
		// 107 identifies the status drop-down; anything else is the type drop-down
		if(resId == 107)
		{
			// A status pick only re-filters the adapter already shown. A type pick goes through
			// setAdapter, which swaps the adapter and then filters it.
			mStatusTab.updateText(item.toString());
			mStatusTab.setTag(item.toString());
			setFilter();
		}
		else
		{
			mTypeTab.updateText(item.toString());
			mTypeTab.setTag(item.toString());
			setAdapter();
			// The status tab is hidden for jobs because setAdapter's job branch never calls
			// setFilter, so status has no effect on jobs.
			if(item.toString().equals(getString(R.string.tab_my_event_job)))
			{
				mStatusTab.setVisibility(View.INVISIBLE);
			}
			else
			{
				mStatusTab.setVisibility(View.VISIBLE);
			}
		}
		
	}
	
	private void showEmptyView(int resId)
	{
		String text = getString(resId);
		((TextView)mRoot.findViewById(R.id.txt_empty_view)).setText(text);
		mRoot.findViewById(R.id.txt_empty_view).setVisibility(View.VISIBLE);
	}
	
	private void hideEmptyView()
	{
		mRoot.findViewById(R.id.txt_empty_view).setVisibility(View.GONE);
	}
	
	/**
	 * Hides any retry frame and shows the progress bar, then starts the download; the result comes
	 * back through callBack.syncStatus. It uses getView(), so it must run after the view is
	 * created, which onResume and the retry button both ensure.
	 */
	private void getUserContents()
	{
		hideRetryFrame();
		DWMProgressUtils.showProgressBar(getActivity(), getView().findViewById(R.id.myevent_root), R.id.progressBar);
		DWMUserContentParser parser = new DWMUserContentParser();
		DWMRequestModel model = new DWMRequestModel();
		model.setReqType(DWMServerUtils.REQ_USER_CONTENTS);
		List<NameValuePair> otherData = new ArrayList<NameValuePair>(1);
		otherData.add(new BasicNameValuePair("list", "ugc"));
		model.setListoptionalData(otherData);
		DWMDwnldDataUtils util = new DWMDwnldDataUtils(null, mUserContentParser);
		util.setToAct(callBack);
		util.downloadData(model);
	}
	
	public void showRetryFrame()
	{
		View retryFrame = getView().findViewById(R.id.retry_frame);
		retryFrame.setVisibility(View.VISIBLE);
		ImageView retryBtn = (ImageView) retryFrame.findViewById(R.id.retry_btn);
		// Tapping retry calls getUserContents again, which hides this frame before the new request
		// starts.
		retryBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				getUserContents();
			}
		});
	}

	public void hideRetryFrame()
	{
		
		View retryFrame = getView().findViewById(R.id.retry_frame);
		retryFrame.setVisibility(View.GONE);
	}
	
	/**
	 * Handles three outcomes by status code. On ERROR_CODE_REFRESH the parsed models are shown, or
	 * the empty text if the model count is zero. On ERROR_CODE_NO_RECORD_FOUND only the empty text
	 * is shown. Any other code shows the retry frame.
	 */
	private DWMDwnldDataUtils.SyncDataCallBack callBack = new DWMDwnldDataUtils.SyncDataCallBack()
	{

		@Override
		public void syncStatus(int status)
		{
			// The download can finish after the fragment is detached or its view is destroyed;
			// getView(), getString() and the views below would then fail, so the result is dropped.
			if(!isAdded() || getView() == null)
				return;

			// The progress bar is hidden before branching, so it is hidden whatever status
			// arrives.
			DWMProgressUtils.hideProgressBar(getView().findViewById(R.id.myevent_root),
					R.id.progressBar);
			if(status == DWMConstants.ERROR_CODE_REFRESH)
			{				
				if(mUserContentParser != null)
				{
					mUserContentHolderList = (List<DWMUserContentHolder>)mUserContentParser.getDataList();
					DWMUtils.Log("myevents", "contest size"+mUserContentHolderList.size());
					if(mUserContentParser.getModelsCount() > 0)
					{
						hideEmptyView();
						setAdapter();
					}
					else
					{
						showEmptyView(R.string.empty_my_events);
					}
				}
			}
			else if(status == DWMConstants.ERROR_CODE_NO_RECORD_FOUND)
			{
				showEmptyView(R.string.empty_my_events);
			}
			else
			{
				showRetryFrame();
			}
		}

	};
	
	/**
	 * Example: if the type tag equals tab_my_event_events, the grid gets mEventsAdapter, holders
	 * whose getmType() is "event" become its original list, and setFilter narrows them by status.
	 * If the tag matches none of the three strings, the grid keeps its previous adapter.
	 */
	private void setAdapter()
	{
		if(mUserContentHolderList == null)
			return;
		String type = (String) mTypeTab.getTag();
		if(type.equals(getString(R.string.tab_my_event_contest)))
		{
			
			mEventAndMoreListView.setAdapter(mContestAdapter);
			List<DWMUserContentHolder> contestList = getListBasedOnType("contest");
			DWMUtils.Log("myevents", "contest size" + contestList.size());
			mContestAdapter.setOriginalUserContent(type, contestList);
			setFilter();
			
		}
		else if(type.equals(getString(R.string.tab_my_event_events)))
		{
			mEventAndMoreListView.setAdapter(mEventsAdapter);
			List<DWMUserContentHolder> eventList = getListBasedOnType("event");
			mEventsAdapter.setOriginalUserContent(type, eventList);
			setFilter();
		}
		else if(type.equals(getString(R.string.tab_my_event_job)))
		{
			// For jobs the list is stored directly as the filtered content, then the adapter is
			// attached, and the empty-view check runs against the jobs adapter.
			List<DWMUserContentHolder> jobList = getListBasedOnType("job");
			mJobsAdapter.setFilteredUserContent(type, jobList);
			mEventAndMoreListView.setAdapter(mJobsAdapter);
			showEmptyViewOnNoContent(mJobsAdapter);
		}
		
	}
	
	/**
	 * The type is read from the adapter shown in the grid, as stored by setOriginalUserContent,
	 * not from the type tab. Filtering always starts from that adapter's original list, so
	 * repeated status changes never compound.
	 */
	private void setFilter()
	{
		DWMMyEventAdapter adapter = (DWMMyEventAdapter)mEventAndMoreListView.getAdapter();
		if(adapter == null)
			return;
		
		String type = adapter.getType();
		List<DWMUserContentHolder> filteredList =  getFilteredList(adapter.getOriginalUserContentHolderList(), type);
		adapter.setFilteredUserContent(type, filteredList);
		showEmptyViewOnNoContent(adapter);
	}
	
	/**
	 * Uses empty_user_activities. The text empty_my_events is kept for a download that returned no
	 * records at all.
	 */
	private void showEmptyViewOnNoContent(DWMMyEventAdapter adapter)
	{
		if(adapter != null && adapter.getCount() == 0)
		{
			showEmptyView(R.string.empty_user_activities);
		}
		else
		{
			hideEmptyView();
		}
	}
	
	/**
	 * Matching is exact on getmType(), so only holders whose type equals the given string are
	 * kept. It returns null only before any download, and an empty list when nothing matches.
	 */
	private List<DWMUserContentHolder> getListBasedOnType(String type)
	{
		if(mUserContentHolderList == null)
			return null;
		DWMUtils.Log("myevents", "get list based on type : " + type);
		List<DWMUserContentHolder> listBasedOnType = new ArrayList<DWMUserContentHolder>();
		for(DWMUserContentHolder holder : mUserContentHolderList)
		{
			
			if(holder.getmType().equals(type))
			{
				DWMUtils.Log("myevents", "get list based on type ++: " + holder.getmType());
				listBasedOnType.add(holder);
			}
		}
		return listBasedOnType;
	}
	
	private List<DWMUserContentHolder> getFilteredList(List<DWMUserContentHolder> originalList, String type)
	{
		if(originalList == null)
			return null;
		// "All" returns the original list itself. Any status other than all, upcoming or ongoing
		// falls through to the past filter.
		String status = (String) mStatusTab.getTag();
		if(status.equals(getString(R.string.tab_all)))
		{
			return originalList;
		}
		else if(status.equals(getString(R.string.tab_upcoming)))
		{
			return getUpComingEvents(originalList, type);
		}
		else if(status.equals(getString(R.string.tab_ongoing)))
		{
			return getOnGoingEvents(originalList, type);
		}
		else
		{
			return getPastEvents(originalList, type);
		}
	}
	
	/**
	 * The reference date is the "current_date" preference, converted to a long by
	 * DWMUtils.getDate. For a contest type the holder is read as DWMContestHolder, and for any
	 * other type as DWMEventHolder. An item is past only when its end is strictly before that
	 * date.
	 */
	private List<DWMUserContentHolder> getPastEvents(List<DWMUserContentHolder> originalList, String type)
	{
		
		String curDate = DWMPrefUtils.getInstance().getPrefString("current_date", null);
		long current = DWMUtils.getDate(curDate);
		List<DWMUserContentHolder> filteredList = new ArrayList<DWMUserContentHolder>();
		for(DWMUserContentHolder holder : originalList)
		{						
			String finalDate;		
			if (type.equals(getString(R.string.tab_my_event_contest))) {
				DWMContestHolder contestHolder = (DWMContestHolder)holder.getmHolder();
				 finalDate = contestHolder.getmEndDate();
			} else {
				DWMEventHolder eventHolder = (DWMEventHolder)holder.getmHolder();
				 finalDate = eventHolder.getmEndDate();
			}
			
			long end = DWMUtils.getDate(finalDate);
			
			// Example: current 100 and end 99 gives past. An end of 100 is not past, because that
			// day still counts as ongoing.
			if(end < current)
				filteredList.add(holder);
		}
		return filteredList;
	}
	
	/**
	 * An item is upcoming only when its start is strictly after the reference date; a start equal
	 * to the current date is treated as ongoing.
	 */
	private List<DWMUserContentHolder> getUpComingEvents(List<DWMUserContentHolder> originalList, String type)
	{
		String curDate = DWMPrefUtils.getInstance().getPrefString("current_date", null);
		long current = DWMUtils.getDate(curDate);
		List<DWMUserContentHolder> filteredList = new ArrayList<DWMUserContentHolder>();
		for(DWMUserContentHolder holder : originalList)
		{
			String tempStartDate;
			if (type.equals(getString(R.string.tab_my_event_contest))) {
				DWMContestHolder contestHolder = (DWMContestHolder)holder.getmHolder();
				tempStartDate = contestHolder.getmStartDate();
			} else {
				DWMEventHolder eventHolder = (DWMEventHolder)holder.getmHolder();
				tempStartDate = eventHolder.getmStartDate();
			}
			long start = DWMUtils.getDate(tempStartDate);
			if(start > current)
				filteredList.add(holder);
		}
		return filteredList;
	}
	
	/**
	 * Both bounds are inclusive. Example: start 90, end 100, current 100 gives ongoing. When start
	 * is not after end, each item falls into exactly one of past, ongoing or upcoming.
	 */
	private List<DWMUserContentHolder> getOnGoingEvents(List<DWMUserContentHolder> originalList, String type)
	{
		
		String curDate = DWMPrefUtils.getInstance().getPrefString("current_date", null);
		long current = DWMUtils.getDate(curDate);
		List<DWMUserContentHolder> filteredList = new ArrayList<DWMUserContentHolder>();
		for(DWMUserContentHolder holder : originalList)
		{
			String finalStartDate;
			String finalEndDate;
			if (type.equals(getString(R.string.tab_my_event_contest))) {
				DWMContestHolder contestHolder = (DWMContestHolder)holder.getmHolder();
				finalStartDate = contestHolder.getmStartDate();
				finalEndDate = contestHolder.getmEndDate();
			} else {
				DWMEventHolder eventHolder = (DWMEventHolder)holder.getmHolder();
				finalStartDate = eventHolder.getmStartDate();
				finalEndDate = eventHolder.getmEndDate();
			}
			long start = DWMUtils.getDate(finalStartDate);
			long end = DWMUtils.getDate(finalEndDate);
			
			if(current >= start && current <= end)
				filteredList.add(holder);
		}
		return filteredList;
	}

	/**
	 * The item's type comes from the grid's current adapter, so the screen that opens matches the
	 * list being shown.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		DWMMyEventAdapter adapter = ((DWMMyEventAdapter)((GridView)parent).getAdapter());
		String type = adapter.getType();				
		DWMUserContentHolder selItem = (DWMUserContentHolder) adapter.getItem(position);
		
		if(type.equals(getString(R.string.tab_my_event_job)))
		{
			DWMJobHolder jobHolder = (DWMJobHolder)selItem.getmHolder();
			// Jobs open through DWMJobsActivity's intent factory with the job holder. Events and
			// contests pass their holder as the "extra_user_holder" extra to their detail screens.
			startActivity(DWMJobsActivity.getInstance(getActivity(), true,jobHolder));
		}
		else if(type.equals(getString(R.string.tab_my_event_events)))
		{
			DWMEventHolder eventholder = (DWMEventHolder)selItem.getmHolder();
			Intent intent = new Intent(getActivity(), DWMEventDetailsActivity.class);
			intent.putExtra("extra_user_holder", eventholder);
			startActivity(intent);	
		}
		else if(type.equals(getString(R.string.tab_my_event_contest)))
		{
			DWMContestHolder contestHolder = (DWMContestHolder)selItem.getmHolder();
			Intent intent = new Intent(getActivity(), DWMContestDetailActivity.class);
			intent.putExtra("extra_user_holder", contestHolder);
			startActivity(intent);	
		}
	}
}
