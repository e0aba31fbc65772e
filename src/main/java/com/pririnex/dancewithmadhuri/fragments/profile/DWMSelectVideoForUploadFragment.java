/*
 * Screen with a select-video button and a cancel button, both forwarded to the host activity.
 * onAttach casts the activity to both ISelectVideoListener and IBackButtonListener, so the host
 * must implement both. setUpViews reuses a shared header layout: it sets the upload-performance
 * title and hides the header's upload icon. The header's back icon is hidden only in portrait.
 */
package com.pririnex.dancewithmadhuri.fragments.profile;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

public class DWMSelectVideoForUploadFragment extends Fragment implements
		View.OnClickListener {

	public static final String TAG = DWMSelectVideoForUploadFragment.class
			.getSimpleName();
	/**
	 * Select video listener
	 */
	private ISelectVideoListener mSelectVideoListener = null;
	/**
	 * Back button listener
	 */
	private IBackButtonListener mBackButtonLlistener = null;

	private View mRoot = null;

	/**
	 * @return DWMSelectVideoForUploadFragment instance
	 */
	public static DWMSelectVideoForUploadFragment getInstance() {
		return new DWMSelectVideoForUploadFragment();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Unlike the progress screen, these casts are unconditional: a host missing either
		// interface throws ClassCastException on attach.
		mSelectVideoListener = (ISelectVideoListener) activity;
		mBackButtonLlistener = (IBackButtonListener) activity;

	}
	
	@Override
	public void onDestroy() {
	
		super.onDestroy();
		// The listener references are cleared on destroy, so the null checks in onClick cover any
		// tap after that.
		mSelectVideoListener = null;
		mBackButtonLlistener = null;
		mRoot = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRoot = inflater.inflate(R.layout.fragment_select_video_for_upload, container, false);

		setUpViews();

		return mRoot;
	}

	public void setUpViews() {
		mRoot.findViewById(R.id.select_video_btn).setOnClickListener(this);
		mRoot.findViewById(R.id.cancel_btn).setOnClickListener(this);
		View rl = mRoot.findViewById(R.id.select_video_layout);
		ImageView upload_btn = (ImageView) rl.findViewById(R.id.upload_performance_btn);
		TextView header_tv = (TextView)rl.findViewById(R.id.header_name_tv);
		ImageView back_btn = (ImageView)rl.findViewById(R.id.back_btn);
		
		
		// The header's upload icon is hidden in both orientations; only the back icon differs,
		// staying visible in landscape.
		if(DWMUtils.isPortrait(getActivity())){
			back_btn.setVisibility(View.GONE);
			upload_btn.setVisibility(View.GONE);
		}else{
			
			upload_btn.setVisibility(View.GONE);
		}
		header_tv.setText(R.string.upload_performance);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Null checks guard against taps after onDestroy has cleared the listeners.
		case R.id.select_video_btn:
			if (mSelectVideoListener != null)
				mSelectVideoListener.selectVideo();
			break;
		case R.id.cancel_btn:
			if (mBackButtonLlistener != null) {
				mBackButtonLlistener.onBackButton();
			}
			break;
		case R.id.upload_performance_btn:
			if(mBackButtonLlistener != null){
				mBackButtonLlistener.onBackButton();
			}
			break;
		}
	}
	/**
	 * Implemented by the host activity; selectVideo is called each time the select button is
	 * tapped, with no data passed back.
	 */
	public interface ISelectVideoListener {

		public void selectVideo();
	}

}
