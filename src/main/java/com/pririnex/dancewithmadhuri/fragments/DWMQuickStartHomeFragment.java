/*
 * Small quick-start screen with three tappable views (close arrow, quick start and surprise) that
 * forward to the host activity through QckStrtCallBack. The listener is cast from the activity in
 * onAttach and cleared in onDetach, and onClick ignores taps while it is null. The file also
 * declares the callback interface that DWMGlobalMenuFragment relies on, plus an
 * AccelerometerListener interface.
 */
package com.pririnex.dancewithmadhuri.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.pririnex.dancewithmadhuri.R;

public class DWMQuickStartHomeFragment extends Fragment implements View.OnClickListener{
	public static final String TAG = DWMQuickStartHomeFragment.class.getSimpleName();

	QckStrtCallBack mCallBackListener;
	public static Fragment createInstance()
	{
		return new DWMQuickStartHomeFragment();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host does not implement QckStrtCallBack.
		mCallBackListener = (QckStrtCallBack) activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_quck_strt, container,false);
		initUi(rootView);
		return rootView;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so that taps arriving after detach hit the null check in onClick instead of a
		// detached activity.
		mCallBackListener = null;
	}
	
	private void initUi(View rootView) {
		rootView.findViewById(R.id.fragment_qck_start_title).setOnClickListener(this);
		rootView.findViewById(R.id.fragment_qck_strt_suprise_title).setOnClickListener(this);
		rootView.findViewById(R.id.fragment_arrow_up).setOnClickListener(this);
	}
	
	/**
	 * quckStartVideo receives the tag and title of a quick-start holder chosen in the global menu.
	 */
	public interface QckStrtCallBack
	{
		void finishActivity();
		void quckStart();
		void quckStartVideo(String tag,String title);
		void suprseMe();
	}

	@Override
	public void onClick(View v) {
		if(mCallBackListener == null) return;
		switch (v.getId())
		{
		case R.id.fragment_arrow_up:
			mCallBackListener.finishActivity();
			break;
		case R.id.fragment_qck_start_title:
			mCallBackListener.quckStart();
			break;
		case R.id.fragment_qck_strt_suprise_title:
			mCallBackListener.suprseMe();
			break;
		}
	}
	
	/**
	 * Only declared here; onAccelerationChanged receives the three axis readings and onShake
	 * receives a force value.
	 */
	public interface AccelerometerListener {
		 
	    public void onAccelerationChanged(float x, float y, float z);
	 
	    public void onShake(float force);
	 
	}
}
