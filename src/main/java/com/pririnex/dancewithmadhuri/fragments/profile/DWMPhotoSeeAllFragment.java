/*
 * Shows every photo of one album in a grid. The album title arrives as a fragment argument set by
 * createInstance. On each resume, setUpView reads that album's photos from the local photo DAO by
 * title field, puts the title in the header and attaches a new grid adapter that forwards photo
 * events to the host activity. The host must implement both DWMPhotoFragment.IphotoEventListener
 * and IBackButtonListener, or the casts in onAttach throw.
 */
package com.pririnex.dancewithmadhuri.fragments.profile;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.adapters.DWMPhotoImageGridAdapter;
import com.pririnex.dancewithmadhuri.dao.DWMProfilePhotoDao;
import com.pririnex.dancewithmadhuri.holders.DWMPhotHolder;

import java.util.List;

/**
 * Fragment class to show photos of an Album. 
 */
public class DWMPhotoSeeAllFragment extends Fragment implements View.OnClickListener
{
	
	public final static String TAG = DWMPhotoSeeAllFragment.class.getSimpleName();
	
	public final static String EXTRA_ALBUM_TITLE = "extra_album_title";
	
	// Initialize the listener objects.
	private DWMPhotoFragment.IphotoEventListener mListener = null;
	private IBackButtonListener mBackListener = null;
	
	private DWMPhotoImageGridAdapter mSeeAllAdapter = null;	// Adapter instance
														// for photo image.
	
	/**
	 * create a new instance of profile photo see all
	 * 
	 */
	public static Fragment createInstance(String albumTitle)
	{
		DWMPhotoSeeAllFragment fragment = new DWMPhotoSeeAllFragment();
		Bundle bundle = new Bundle();
		bundle.putString(EXTRA_ALBUM_TITLE, albumTitle);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public void onAttach(Activity activity) 
	{
		super.onAttach(activity);
		mListener = (DWMPhotoFragment.IphotoEventListener) activity;
		mBackListener = (IBackButtonListener) activity;
	}
	
	@Override
	public void onResume()
	{
		// The grid is rebuilt on every resume, so photos stored since the last visit appear.
		// getView() is non-null here because onCreateView has already run.
		setUpView(getView());
		super.onResume();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_see_all_photos, container, false);
		return rootView;
	}
	
	/**
	 * Set up views
	 */
	private void setUpView(View rootView)
	{
		// getArguments() is assumed non-null, which holds when the fragment is made through
		// createInstance.
		String albumTitle = getArguments().getString(EXTRA_ALBUM_TITLE);
		DWMProfilePhotoDao  photoDao = new DWMProfilePhotoDao(getActivity().getApplicationContext());
		List<DWMPhotHolder>  photHolders = photoDao.findAllByField("albumTitle", albumTitle,  null, 0);
		TextView headerTextv = (TextView) rootView.findViewById(R.id.photo_seeall_header_layout)
				.findViewById(R.id.header_name_tv);
		// This view has no upload action, and the back button is removed from layout but still
		// wired to onClick.
		rootView.findViewById(R.id.photo_seeall_header_layout).findViewById(R.id.upload_performance_btn).setVisibility(View.INVISIBLE);
		View backButton = rootView.findViewById(R.id.photo_seeall_header_layout).findViewById(R.id.back_btn);
		if (backButton != null) {
			backButton.setVisibility(View.GONE);
			backButton.setOnClickListener(this);
		}
		headerTextv.setText(albumTitle);
		GridView gridView = (GridView) rootView.findViewById(R.id.see_all_grid_view);
		mSeeAllAdapter = new DWMPhotoImageGridAdapter(getActivity(), photHolders,false, mListener); 
		gridView.setAdapter(mSeeAllAdapter);
	}

	@Override
	public void onClick(View view)
	{
		// Every registered click is treated as a back press, since the back button is the only
		// view registered with this listener.
		if (mBackListener != null) {
			mBackListener.onBackButton();
		}
	}
}
