/*
 * Shows a list of the "learn" categories, each carrying the dance styles whose dance_type matches
 * its name, and lets the user pick one entry or several. Arguments set through getInstance are
 * read in onCreateView before setUpViews builds the adapter, so the mode and preselection reach
 * the adapter. The hosting activity must implement IDanceStyleSelectedListener. The close and done
 * buttons report back to it, and done reports only when the device is online.
 */
package com.pririnex.dancewithmadhuri.fragments.profile;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.adapters.DWMDanceStyleAdapter;
import com.pririnex.dancewithmadhuri.dao.DWMCategoryDao;
import com.pririnex.dancewithmadhuri.dao.DWMDanceStylesDao;
import com.pririnex.dancewithmadhuri.holders.DWMDanceStyleHolder;
import com.pririnex.dancewithmadhuri.holders.DWMMenuHolder;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.util.ArrayList;
import java.util.List;

public class DWMDanceStyleFragment extends Fragment implements View.OnClickListener{
	
	/**
	 * Key for a parcelable DWMMenuHolder passed in as the preselected entry.
	 */
	public static final String EXTRA_DANCE_STYLE_SELECTED = "extra_dancestyle_selected";
	
	public static final String TAG = DWMDanceStyleFragment.class.getSimpleName();
	
	/**
	 * Set in onAttach from the host activity; onClick does nothing while it is null.
	 */
	public IDanceStyleSelectedListener mDanceStyleSelectedListener = null;
	
	private Dialog mDialog = null;
	
	private View mRoot = null;
	
	private DWMDanceStyleAdapter mDanceStyleAdapter = null;
	
	boolean mbMultiSelection = false;
	
	boolean mbPerformanceSelection = false;
	
	String mSelectedDanceStyle = null;
	
	DWMMenuHolder mDanceStyleSelected = null;
	
	/**
	 * Stores the bundle as the fragment arguments so onCreateView can read the selection mode and
	 * preselected values.
	 */
	public static DWMDanceStyleFragment getInstance(Bundle mBundle){
		DWMDanceStyleFragment mDanceStyleFragment = new DWMDanceStyleFragment();
		mDanceStyleFragment.setArguments(mBundle);
		return mDanceStyleFragment;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host activity does not implement the listener
		// interface.
		mDanceStyleSelectedListener = (IDanceStyleSelectedListener) activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRoot = inflater.inflate(R.layout.fragment_dance_style_listing, null);
		Bundle arg = getArguments();
		// Each key is read only when present, so a missing key leaves its field default of single
		// selection or no preselection.
		if(arg!=null){
			if(arg.containsKey("extra_is_multiselection")){
				mbMultiSelection = arg.getBoolean("extra_is_multiselection");
			}
			if(arg.containsKey("extra_dancceStyle")){
				mSelectedDanceStyle = arg.getString("extra_dancceStyle");
			}
			if(arg.containsKey(EXTRA_DANCE_STYLE_SELECTED)){
				mDanceStyleSelected = arg.getParcelable(EXTRA_DANCE_STYLE_SELECTED);
			}
			mbPerformanceSelection = arg.getBoolean("extra_is_peroformance_selection", false);
		}
		setUpViews();
		return mRoot;
	}
	
	private void setUpViews(){
		mRoot.findViewById(R.id.close_btn).setOnClickListener(this);
		mRoot.findViewById(R.id.done_text).setOnClickListener(this);
		DWMCategoryDao mCategoryDao = new DWMCategoryDao(getActivity());
		DWMDanceStylesDao mDanceStylesDao = new DWMDanceStylesDao(getActivity());
		// Load the "learn" categories and attach each one's dance styles
		List<DWMMenuHolder> mMenuHolders = mCategoryDao.findAllByField("type", "learn", null, 0);
		// A null result skips the style lookup, and the adapter receives null.
		if(mMenuHolders!=null){
			for(DWMMenuHolder aHolder : mMenuHolders){
				// Each category's styles are the rows whose dance_type equals its category name.
				aHolder.setDanceStyleList((ArrayList<DWMDanceStyleHolder>) mDanceStylesDao.findAllByField("dance_type", aHolder.getCategoryName(), null, 0));
			}
		}
		DWMUtils.Log("dancestyle", "dance selected : "+mDanceStyleSelected);
		// The adapter gets the mode and both preselection values, and later supplies the chosen
		// items in onClick.
		mDanceStyleAdapter = new DWMDanceStyleAdapter(getActivity(),mMenuHolders,mbMultiSelection,mSelectedDanceStyle,mDanceStyleSelected);
		((ListView) mRoot.findViewById(R.id.dance_category_list)).setAdapter(mDanceStyleAdapter);
	}
	
	@Override
	public void onClick(View v) {
		if(mDanceStyleSelectedListener==null){
			return;
		}
		switch (v.getId()) {
		case R.id.close_btn:
			mDanceStyleSelectedListener.onDanceStyleCancelSelection();
			break;
		case R.id.done_text:
			// Without a connection an alert is shown and the listener is not called.
			if(!DWMUtils.isInternetOn(getActivity())){
				DWMAlertManager.showNoInternet(getActivity());
				return;
			}
			// Single selection reports one checked DWMMenuHolder; multi-selection reports the list
			// of selected styles.
			if(!mbMultiSelection)
				mDanceStyleSelectedListener.onDanceStyleSelected(mDanceStyleAdapter.getCheckedDanceStyle());
			else
				mDanceStyleSelectedListener.onDanceStyleMultipleSelected(mDanceStyleAdapter.getSelectedDanceList());
			break;
		}
	}
	
	/**
	 * Callbacks through which the host activity receives the result or a cancel.
	 */
	public interface IDanceStyleSelectedListener{
		public void onDanceStyleSelected(DWMMenuHolder mDWMMenuHolder);
		public void onDanceStyleMultipleSelected(List<DWMDanceStyleHolder> mDWMMenuDanceStyleHolders);
		public void onDanceStyleCancelSelection();
	}

}
