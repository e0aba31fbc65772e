/*
 * Shows one dancercise lesson with two bottom tabs, description (request type 121) and discussion
 * (108), each loading its fragment into one frame. The lesson comes from the "extra_lesson" extra
 * and is needed from initUi on. Back first leaves full-screen video in the description fragment. A
 * result with request code 101 is forwarded to the discussion fragment.
 */
package com.pririnex.dancewithmadhuri;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.pririnex.dancewithmadhuri.fragments.move.DWMDancerciseDetailFragment;
import com.pririnex.dancewithmadhuri.fragments.profile.DWMDiscussionFragment;
import com.pririnex.dancewithmadhuri.holders.DWMLessonHolder;
import com.pririnex.dancewithmadhuri.utils.DWMConstants;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

public class DWMDancerciseDetailActivity extends DWMBaseActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Public and static, so other classes can reach the tab group of the instance that last ran
     * initUi.
     */
    public static RadioGroup group ;
    DWMLessonHolder mLessonHolder;
    TextView mTextViewTitleBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityView(R.layout.activity_dancercise_detail, true);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("extra_lesson")) {
            mLessonHolder = bundle.getParcelable("extra_lesson");
        }

        initUi();
    }

    private void initUi() {
        mTextViewTitleBar = (TextView) findViewById(R.id.title_bar_unite);
        mTextViewTitleBar.setText(DWMConstants.MENU_TYPE_DANCERCISE);
        group = (RadioGroup) findViewById(R.id.rad_grp_dancercise);
        // mLessonHolder is dereferenced here, so the intent must always carry "extra_lesson".
        setScreenTitle(mLessonHolder.getmLessonNm());
        group.setEnabled(false);
        // The listener is attached before the description button is checked, so that check fires
        // onCheckedChanged and loads fragment 121 as the first screen.
        group.setOnCheckedChangeListener(this);
        RadioButton btn = (RadioButton) findViewById(R.id.rad_desc);
        btn.setChecked(true);
    }

    public void showBottomTabs(boolean toshow) {
        if (!toshow) {
            findViewById(R.id.rad_grp_dancercise).setVisibility(View.GONE);
        } else {
            findViewById(R.id.rad_grp_dancercise).setVisibility(View.VISIBLE);
        }
    }

    private void updateScreen(int reqType) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_lesson", mLessonHolder);
        bundle.putString("entity_id", mLessonHolder.getmId());
        bundle.putString("entity", "lesson");
        // Same arguments as the course screen plus "extra_is_dancercise" set to true, which the
        // shared fragments can read.
        bundle.putBoolean("extra_is_dancercise", true);
        bundle.putBoolean("extra_show_back", false);
        setCurrentFragment(bundle, reqType, 2, R.id.frame_dancercise_detail);
    }

    @Override
    protected void addContentFragWithAnim(Fragment frag, String tag) {
        // Adds the fragment over the frame and pushes it on the back stack under its tag, which
        // getActiveFragmentTag later reads back.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.frame_dancercise_detail, frag)
                .setCustomAnimations(R.anim.anim_slidein_bottom,
                        R.anim.anim_slideout_bottom).addToBackStack(tag)
                .commit();

    }

    @Override
    public String getActiveFragmentTag() {
        // Returns the name of the top back-stack entry, or null when the stack is empty; with
        // three entries it reads index 2.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0)
            return null;
        return getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rad_desc:
                updateScreen(121);
                break;
            case R.id.rad_discussion:
                updateScreen(108);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragm = getSupportFragmentManager();
        DWMDancerciseDetailFragment frag = (DWMDancerciseDetailFragment) fragm
                .findFragmentByTag(DWMUtils
                        .getFragmentTag(121));

        // Only the description fragment's full-screen state is checked; any other case falls
        // through to normal Back handling.
        if (frag != null) {
            if (frag.isPlayerFullScreen())
                frag.resetFullScreenVideoMode();
            else
                super.onBackPressed();
        } else
            super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request 101 is routed, to the discussion fragment under tag 108 when
        // present.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101:
                    DWMUtils.Log("discussion", "on activity result");
                    DWMDiscussionFragment frag = (DWMDiscussionFragment) getSupportFragmentManager().findFragmentByTag(DWMUtils.getFragmentTag(108));
                    if (frag != null)
                        frag.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }
}
