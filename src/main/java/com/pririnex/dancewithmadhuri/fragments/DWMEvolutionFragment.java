/*
 * Shows a ViewPager backed by DWMEvolutionAdapter inside a transparent, title-less dialog.
 * onCreateDialog builds the dialog, finds the root view, and then wires the pager through
 * initViews.
 */
package com.pririnex.dancewithmadhuri.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.adapters.DWMEvolutionAdapter;

public class DWMEvolutionFragment extends DialogFragment
{
	ViewPager mViewPager;
	View mRoot;
	DWMEvolutionAdapter mAdapter;
	private Dialog mDialog = null;
	
	public static DWMEvolutionFragment getInstance(Context context, Bundle args)
	{
		return ((DWMEvolutionFragment) Fragment.instantiate(context, DWMEvolutionFragment.class.getName(), args));
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		// Builds the dialog directly so the transparent style can be applied instead of the
		// default dialog theme.
		mDialog = new Dialog(getActivity(),R.style.Theme_Dialog_Transparent);
		// The window feature has to be requested before setContentView, or the call fails.
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
		mDialog.setContentView(R.layout.frag_evolution);
		
		// mRoot must be set before initViews, which looks up the pager through it.
		mRoot = mDialog.findViewById(R.id.root);
    	initViews();
        mDialog.show();
		return mDialog;
	}
			
	private void initViews()
	{
		mViewPager = (ViewPager)mRoot.findViewById(R.id.pager);
		mAdapter = new DWMEvolutionAdapter(getActivity());
		mViewPager.setAdapter(mAdapter);
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		mAdapter = null;
		mViewPager = null;
	}
}
