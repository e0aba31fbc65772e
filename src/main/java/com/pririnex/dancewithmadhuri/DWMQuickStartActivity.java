/*
 * Hosts the quick-start flow in a single fragment container with the orientation locked. It opens
 * on the home fragment without a back-stack entry. The home fragment's callbacks replace it with
 * the list or surprise fragment and push a back-stack entry, so back returns to home. Back first
 * leaves full-screen video in the surprise fragment, and it forces portrait after every press.
 * Chosen videos open a separate activity through intent extras.
 */
package com.pririnex.dancewithmadhuri;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pririnex.dancewithmadhuri.analytics.GATracker;
import com.pririnex.dancewithmadhuri.fragments.DWMQuickStartHomeFragment;
import com.pririnex.dancewithmadhuri.fragments.DWMQuickStartListFragment;
import com.pririnex.dancewithmadhuri.fragments.DWMSupriseMeFragment;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

public class DWMQuickStartActivity extends DWMBaseActivity implements DWMQuickStartHomeFragment.QckStrtCallBack {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityView(R.layout.activity_quck_start, true);
        DWMUtils.lockPhoneOrientation(this);
        // Not put on the back stack, so back from the home screen leaves the activity.
        setUpFragment(R.id.fragment_container, DWMQuickStartHomeFragment.createInstance(), DWMQuickStartHomeFragment.TAG, false, false);
    }

    @Override
    public void quckStart() {
        setUpFragment(R.id.fragment_container, DWMQuickStartListFragment.createInstance(), DWMQuickStartListFragment.TAG, false, true);
        // Logs the quick-start visit after the list fragment is committed.
        GATracker.getInstance().LogVisitedQuickstartEvent();
    }

    @Override
    public void suprseMe() {
        setUpFragment(R.id.fragment_container, DWMSupriseMeFragment.createInstance(), DWMSupriseMeFragment.TAG, false, true);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        DWMUtils.Log("VID"," onBackPressed ==== "+fragmentManager.getBackStackEntryCount());
        // The surprise fragment is found by its tag and is non-null only while it is attached.
        DWMSupriseMeFragment supriseFrag = (DWMSupriseMeFragment) fragmentManager.findFragmentByTag(DWMSupriseMeFragment.TAG);
        DWMUtils.Log("VID"," DWMSupriseMeFragment ==== "+(supriseFrag == null));
        if (supriseFrag != null) {
            // While that fragment's player is full screen, back only leaves full screen and does
            // not pop the fragment or close the activity.
            if (supriseFrag.isPlayerFullScreen()) {
                supriseFrag.resetFullScreenVideoMode();
            }else {
                super.onBackPressed();
            }
        }else {
            super.onBackPressed();
        }
        // Runs after every back press, including the full-screen exit, so the screen returns to
        // portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);   }
    
    
    /**
     * isAdd stacks the fragment over the container's content instead of replacing it. The
     * back-stack entry is named with the fragment's tag, and commitAllowingStateLoss keeps a
     * commit after state saving from throwing.
     */
    private void setUpFragment(int containerId, Fragment fragment, String tag, boolean isAdd, boolean addToBackStack) {
        FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
        if (isAdd) {
            mTransaction.add(containerId, fragment, tag);
        }else {
            mTransaction.replace(containerId, fragment, tag);
        }

        if (addToBackStack) {
            mTransaction.addToBackStack(tag);
        }
        mTransaction.commitAllowingStateLoss();

    }

    @Override
    public void quckStartVideo(String deitCat, String chpt) {
        // The category and chapter travel as the "videoTags" and "title" extras.
        Intent intent = new Intent(this, DWMQuickStartVideoActivity.class);
        intent.putExtra("videoTags", deitCat);
        intent.putExtra("title", chpt);
        startActivity(intent);
    }
}
