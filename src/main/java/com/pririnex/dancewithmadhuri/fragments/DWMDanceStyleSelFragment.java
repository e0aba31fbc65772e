/*
 * Shows a checkable list of dance styles passed in through the arguments, where row 0 acts as an
 * "all" entry. The adapter reports each change to onDanceStyleChecked. The fragment then updates
 * the holders' checked flags, keeps row 0 consistent with the other rows, refreshes the adapter,
 * and forwards the selection to the hosting activity through IOnDanceStyleSelected.
 */
package com.pririnex.dancewithmadhuri.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.adapters.DWMDanceStyleSelAdapter;
import com.pririnex.dancewithmadhuri.fragments.learn.DWMLessonListFragment;
import com.pririnex.dancewithmadhuri.holders.DWMDanceSelHolder;

import java.util.List;

public class DWMDanceStyleSelFragment extends Fragment implements DWMDanceStyleSelAdapter.IOnDanceStyleChecked
{
	/**
	 * The all flag is true only when row 0 is checked; individual rows are always reported with
	 * all set to false.
	 */
	public interface IOnDanceStyleSelected
	{
		public void onDanceStyleSelected(String danceId, boolean all,String categoryId);
	}
	
	View mRoot;
	List<DWMDanceSelHolder> mListDanceStyles;
	DWMDanceStyleSelAdapter mAdapter;
	/**
	 * Assigned in onAttach only when the activity implements the interface; onDanceStyleChecked
	 * calls it without a null check, so the host is expected to implement it.
	 */
	IOnDanceStyleSelected mListener;
	
	
	public static DWMLessonListFragment getInstance(Context context, Bundle args)
	{
		return ((DWMLessonListFragment) Fragment.instantiate(context, DWMLessonListFragment.class.getName(), args));
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedData)
	{
		Bundle b = null;
		// The list is read from the "extra_dance_list" key; without it, mListDanceStyles stays
		// null.
		if((b = this.getArguments()) != null && b.containsKey("extra_dance_list"))
		{
			mListDanceStyles = b.getParcelableArrayList("extra_dance_list");
		}
		
		mRoot = inflater.inflate(R.layout.frag_dance_style_selection, container, false);
		initViews();
		
		return mRoot;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		mRoot = null;
		mListener = null;
		mAdapter = null;
		mListDanceStyles = null;
	}
	
	private void initViews()
	{
		ListView listView = (ListView)mRoot.findViewById(R.id.listView);
		mAdapter = new DWMDanceStyleSelAdapter(getActivity());
		mAdapter.setDataSource(mListDanceStyles);
		mAdapter.setListener(this);
		listView.setAdapter(mAdapter);
		checkIfAllSelected();
	}	
	
	/**
	 * Starts at index 1 so the "all" row itself is skipped. Example: [All, A, B] with A and B
	 * checked turns All on. This method only ever turns row 0 on; turning it off happens in
	 * onDanceStyleChecked.
	 */
	private void checkIfAllSelected()
	{
		boolean all_sel = true;
		for(int i = 1; i < mListDanceStyles.size(); ++i)
		{
			if(mListDanceStyles.get(i).isChecked() == false)
			{
				all_sel = false;
				break;
			}
		}
		if(all_sel)
		{
			mListDanceStyles.get(0).setChecked(all_sel);
			if(mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		if(activity instanceof IOnDanceStyleSelected)
		{
			mListener = (IOnDanceStyleSelected)activity;
		}
	}

	@Override
	public void onDanceStyleChecked(int position, boolean all)
	{
		// Row 0 drives every other row, so its new state is copied to all holders before the host
		// is told.
		if(position == 0)
		{
			// ALL Pressed
			setAllSelected(all);
			mListener.onDanceStyleSelected(mListDanceStyles.get(position).getDanceId(), all,mListDanceStyles.get(position).getCategoryId());
		}
		else
		{
			mListener.onDanceStyleSelected(mListDanceStyles.get(position).getDanceId(), false,mListDanceStyles.get(position).getCategoryId());
			// For individual rows, the flag only decides whether row 0 must be unchecked or
			// re-checked through checkIfAllSelected.
			if(all == false)
			{
				// 1st node is also checked so we need to uncheck it here
				mListDanceStyles.get(0).setChecked(false);
				if(mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
			}
			else
			{
				checkIfAllSelected();
			}
		}
	}
	
	/**
	 * Lets the host set every row, including row 0, without a callback being fired back to it.
	 */
	public void setAllSelection(boolean all)
	{
		setAllSelected(all);
	}
	
	private void setAllSelected(boolean all)
	{
		for(int i = 0; i < mListDanceStyles.size(); ++i)
		{
			mListDanceStyles.get(i).setChecked(all);
		}
		if(mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}
}
