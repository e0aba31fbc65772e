/*
 * Shows a list of saved search entries headed by a fixed "All" entry, and passes the tapped entry
 * to the hosting activity. onCreate builds the DAO and adapter, onAttach keeps the activity as the
 * click listener, and onCreateView binds the list and starts the fetch. The fetch callback fills
 * the adapter, and onDestroy clears the references that the callback and click handler null-check.
 */
package com.pririnex.dancewithmadhuri.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.adapters.DWMSearchListAdapter;
import com.pririnex.dancewithmadhuri.dao.DWMSearchDao;
import com.pririnex.dancewithmadhuri.db.DWMDbFetcher;
import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMSearchHolder;

import java.util.ArrayList;

public class DWMSearchListFragment extends Fragment implements AdapterView.OnItemClickListener {

	DWMSearchListAdapter mSrchAdapter;
	ListView mListSrch;
	View mRoot;
	OnSrchItemClick mSrchListener;
	ArrayList<DWMSearchHolder> mSearchList;
	DWMSearchDao mSrchDao;
	/**
	 * The args bundle becomes the fragment's arguments through Fragment.instantiate.
	 */
	public static DWMSearchListFragment getInstance(Context ctx, Bundle args){
		return (DWMSearchListFragment) Fragment.instantiate(ctx, DWMSearchListFragment.class.getName(), args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSrchDao = new DWMSearchDao(getActivity().getApplicationContext());
		mSearchList = new ArrayList<DWMSearchHolder>();
		mSrchAdapter = new DWMSearchListAdapter(getActivity());
	}
	@Override
	public void onAttach(Activity ctx) {
		super.onAttach(ctx);
		// The listener is kept only when the host implements OnSrchItemClick; otherwise taps are
		// ignored by onItemClick.
		if(ctx instanceof OnSrchItemClick){
			mSrchListener = (OnSrchItemClick) ctx;
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mRoot = inflater.inflate(R.layout.frag_search_list, null);
		mListSrch = (ListView) mRoot.findViewById(R.id.list_srch_list);
		mListSrch.setAdapter(mSrchAdapter);
		mListSrch.setOnItemClickListener(this);
		// Runs on every onCreateView, so each new view rebuilds the list from scratch.
		fetchSearchList();
		return mRoot;
	}
	private void fetchSearchList(){

		// The "All" holder is added before the fetched rows, so it is always position 0; with 5
		// stored searches the adapter holds 6 items.
		final DWMSearchHolder listSrch = new DWMSearchHolder();
		listSrch.setCatagory("All");
		listSrch.setQuery("All");
		final ArrayList<DWMBaseHolder> list = new ArrayList<DWMBaseHolder>();
		list.add(listSrch);
		DWMDbFetcher.getInstance().fetchData(mSrchDao, mSrchDao.fetchAllQuery(), 
				new DWMDbFetcher.DataFetchListener() {
					
					@Override
					public void OnDataFetched(ArrayList<? extends DWMBaseHolder> data) {

						// The callback can arrive after the fragment is detached, and returning
						// here avoids touching its views.
						if (!isAdded()) {
							return;
						}

						// onDestroy nulls the adapter, so a late callback skips the update.
						if(mSrchAdapter != null){
							list.addAll(data);
							mSrchAdapter.setDataSource((ArrayList) list);
							mSrchAdapter.notifyDataSetChanged();
						}
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {

		if(mSrchListener != null){
			// Positions map straight to adapter items, so position 0 yields the "All" holder.
			DWMSearchHolder holder = (DWMSearchHolder) mSrchAdapter.getItem(position);

			mSrchListener.OnSrchItemClicked(holder);
		}
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		mSearchList = null;
		mSrchAdapter = null;
		mListSrch = null;
		mRoot = null;
		mSrchListener = null;
	}

	public interface OnSrchItemClick{
		public void OnSrchItemClicked(DWMSearchHolder item);
	}
}
