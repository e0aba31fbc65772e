/*
 * Hosts a DWMFavouritesFragment in frame_all_performances, with "extra_type" set to 201 in its
 * arguments, and finishes when that fragment reports a back press through IBackButtonListener.
 */
package com.pririnex.dancewithmadhuri;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.pririnex.dancewithmadhuri.fragments.profile.DWMFavouritesFragment;
import com.pririnex.dancewithmadhuri.fragments.profile.IBackButtonListener;

public class DWMAllPerformanceActivity extends DWMBaseActivity implements IBackButtonListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActivityView(R.layout.activity_all_performances, true);
		Bundle bundle = new Bundle();
		bundle.putInt("extra_type", 201);

		DWMFavouritesFragment fragment = new DWMFavouritesFragment();
		fragment.setArguments(bundle);
		getSupportFragmentManager()
				.beginTransaction()
				.add(R.id.frame_all_performances, fragment).commit();
	}

	/**
	 * Left empty, so any call from the base activity adds nothing to this screen.
	 */
	@Override
	protected void addContentFragWithAnim(Fragment fragment, String fragmentTag) {

	}

	@Override
	public void onBackButton() {
		finish();

	}

}
