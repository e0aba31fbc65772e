package com.pririnex.dancewithmadhuri;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pririnex.dancewithmadhuri.fragments.AppiraterImproveFragment;
import com.pririnex.dancewithmadhuri.fragments.AppraterFragment;

public class AppiRaterActivity extends FragmentActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appi_rater);
		// The first fragment is added without a back stack entry, so Back leaves the activity
		// rather than showing an empty container.
		setCurrentFragment(new AppraterFragment(), false, 0);
	}
	
	
	/**
	 * Method to add or replace the sub fragment in the frame container
	 * @param subFrag {@link Fragment} fragment which you wish to add
	 * @param isBackStackRequired {@link Boolean} true if you wish to maintain backstack
	 * @param fragState 0 to add the fragment, 1 to replace the current one
	 */
	public void setCurrentFragment(Fragment subFrag,boolean isBackStackRequired, int fragState) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// Any fragState other than 0 or 1 adds nothing but still commits the transaction.
		if (fragState == 0) {
			// The class name is used as the tag, so the fragment can later be found by
			// findFragmentByTag.
			fragmentTransaction.add(R.id.frame_container, subFrag,subFrag.getClass().getName());
		} else if (fragState == 1) {
			fragmentTransaction.replace(R.id.frame_container, subFrag,subFrag.getClass().getName());
		}

		if (isBackStackRequired)
			fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}
	
	public void updateImproveFragment(){
		// Replaced and put on the back stack, so Back returns to the rating fragment.
		setCurrentFragment(new AppiraterImproveFragment(), true, 1);
	}
}
