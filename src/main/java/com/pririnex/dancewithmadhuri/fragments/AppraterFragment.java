package com.pririnex.dancewithmadhuri.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.pririnex.dancewithmadhuri.AppiRaterActivity;
import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

/**
 * First page of the rating prompt: rate the app now in the store, be asked later, or tell us what
 * to improve (AppiraterImproveFragment).
 */
public class AppraterFragment extends Fragment implements View.OnClickListener
{
	private View mRootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedData)
	{
		mRootView = inflater.inflate(R.layout.frag_apprater, container, false);
		initViews();
		return mRootView;
	}

	private void initViews()
	{
		mRootView.findViewById(R.id.txt_rate_now).setOnClickListener(this);
		mRootView.findViewById(R.id.txt_rate_later).setOnClickListener(this);
		mRootView.findViewById(R.id.txt_rate_improve).setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.txt_rate_now :
			{
				openStorePage();
				// The prompt closes whether or not a store page could be opened.
				getActivity().finish();
				break;
			}
			case R.id.txt_rate_later :
			{
				getActivity().finish();
				break;
			}
			case R.id.txt_rate_improve :
			{
				((AppiRaterActivity) getActivity()).updateImproveFragment();
				break;
			}
		}
	}

	/**
	 * Opens the app's store page, in the store app if there is one, otherwise in the browser.
	 */
	private void openStorePage()
	{
		String packageName = getActivity().getPackageName();
		DWMUtils.Log("APPIRATER", "rate " + packageName);
		try
		{
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
		}
		catch (ActivityNotFoundException e)
		{
			try
			{
				// Same page over https, for devices that have no store app.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
			}
			catch (ActivityNotFoundException ex)
			{
				// Nothing could open the page; the failure is only logged and the prompt still
				// closes.
				DWMUtils.Log("APPIRATER", "no store or browser");
			}
		}
	}
}
