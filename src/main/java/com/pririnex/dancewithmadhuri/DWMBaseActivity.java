/*
 * Serves as the shared parent for the app's screens: it installs a base layout with an action bar,
 * inflates each screen's own layout into it, and shows or hides action-bar pieces by the layout
 * resource ID. Taps on action-bar icons, menu-dialog selections and video or user holders are
 * turned into Intents that start other activities. It also holds at most one loading dialog,
 * manages fragments by a tag that doubles as the fragment's class name, and clears the image
 * caches when enough time has passed. Subclasses must let onCreate run before setActivityView,
 * because the action-bar views come from the base layout.
 */
package com.pririnex.dancewithmadhuri;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pririnex.dancewithmadhuri.client.DWMClient;
import com.pririnex.dancewithmadhuri.client.DWMSession;
import com.pririnex.dancewithmadhuri.dialogs.DWMLoadingDialog;
import com.pririnex.dancewithmadhuri.dialogs.DWMMenuListDialog;
import com.pririnex.dancewithmadhuri.holders.DWMBaseVideoHolder;
import com.pririnex.dancewithmadhuri.holders.DWMMenuCatagory;
import com.pririnex.dancewithmadhuri.holders.DWMUserHolder;
import com.pririnex.dancewithmadhuri.social.DWMSocialWrapper;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager;
import com.pririnex.dancewithmadhuri.utils.DWMConstants;
import com.pririnex.dancewithmadhuri.utils.DWMPrefUtils;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

/**
 * @details This class is for providing base class to applications
 */
public abstract class DWMBaseActivity extends FragmentActivity implements DialogInterface.OnCancelListener, View.OnClickListener, DWMMenuListDialog.OnMenuItemClickListener {

    FrameLayout flTop;
    /**
     * Only one loading dialog is kept; showProgressDialog dismisses any earlier one before making
     * a new one.
     */
    private DWMLoadingDialog mProgressDialog;
    /**
     * Pseudo resource IDs passed to setActionBarView either as resId or as grafrag; they share one
     * switch with real layout IDs, so their values must not equal any layout ID used there.
     */
    protected static final int DEFAULT_ACTIONBAR = 500;
    protected static final int GURULIST_FROMHOME = 501;

    /**
     * Modes for the fragHandleID argument of setCurrentFragment.
     */
    protected final int FRAG_ADD = 1;
    protected final int FRAG_REPLACE = 2;
    protected final int FRAG_ADD_ANIMATE = 3;
    protected final int FRAG_DIALOG = 4;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must come before setActionBarListener, since every view it looks up lives
        // in activity_base; otherwise findViewById returns null and the listener calls fail.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        DWMClient.getInstance().cancelPreviousTasks();
        DWMUtils.lockPhoneOrientation(DWMBaseActivity.this);
        // Zero for both resources turns off the enter and exit animation, matching onBackPressed.
        overridePendingTransition(0, 0);
        setActionBarListener();
        // Runs on every onCreate of every subclass, but the stored timestamp limits how often
        // caches are really cleared.
        clearCache();
    }

    /**
     * Inflates a screen layout into root_container and then adjusts the action bar for that same
     * resId. When isActionInParentXML is false the container is laid out below root_actionbar;
     * when true it fills the parent and may overlap the bar.
     */
    protected void setActivityView(int resId, boolean isActionInParentXML) {
        RelativeLayout root = (RelativeLayout) findViewById(R.id.root_container);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        if (!isActionInParentXML) {
            layoutParams.addRule(RelativeLayout.BELOW, R.id.root_actionbar);
        }
        root.setLayoutParams(layoutParams);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent drops the layout params declared on the inflated XML root,
        // so the view gets the container's defaults.
        View view = inflater.inflate(resId, null);
        root.addView(view);
        // Uses the one-argument overload, so grafrag is 0 and screens with a grafrag-dependent bar
        // fall to their default branch.
        setActionBarView(resId);
    }

    /**
     * The activity itself handles every click through onClick; IDs wired here but not listed in
     * onClick do nothing in this class.
     */
    private void setActionBarListener() {
        findViewById(R.id.img_hm_profile).setOnClickListener(DWMBaseActivity.this);
        findViewById(R.id.img_hm_srch).setOnClickListener(DWMBaseActivity.this);
        findViewById(R.id.img_hm_qck_strt).setOnClickListener(DWMBaseActivity.this);
        findViewById(R.id.img_hm_menu_unite).setOnClickListener(DWMBaseActivity.this);
        findViewById(R.id.img_hm_menu_unite_job).setOnClickListener(DWMBaseActivity.this);
        findViewById(R.id.img_hm_menu).setOnClickListener(DWMBaseActivity.this);
        findViewById(R.id.img_info).setOnClickListener(DWMBaseActivity.this);
        findViewById(R.id.img_hm_share).setOnClickListener(DWMBaseActivity.this);
        findViewById(R.id.img_add).setOnClickListener(DWMBaseActivity.this);
        findViewById(R.id.btn_create_event).setOnClickListener(DWMBaseActivity.this);
        findViewById(R.id.btn_cancel_event).setOnClickListener(DWMBaseActivity.this);
        findViewById(R.id.img_hm_star).setOnClickListener(DWMBaseActivity.this);
    }

    public void hideActionBar(boolean isHide) {
        if (isHide) {
            findViewById(R.id.root_actionbar).setVisibility(View.GONE);
        } else {
            findViewById(R.id.root_actionbar).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Passes grafrag 0, which matches none of the special values in the activity_dwmlearn case.
     */
    public void setActionBarView(int resId) {
        setActionBarView(resId, 0);
    }

    /**
     * Only shows or hides views and never resets the ones a case leaves alone, so visibility set
     * by an earlier call stays until another case changes it. Unknown IDs fall to default and
     * change nothing.
     */
    public void setActionBarView(int resId, int grafrag) {
        DWMUtils.Log(" Act ::: " + resId + " frag " + grafrag);
        switch (resId) {
            case R.layout.activity_home:
                findViewById(R.id.action_home).setVisibility(View.VISIBLE);
                break;

            case R.layout.activity_subscription_phone:
            case R.layout.activity_subscription_phone_tablet:
                findViewById(R.id.action_subscription).setVisibility(View.VISIBLE);
                break;

            case R.layout.activity_login:
                findViewById(R.id.action_info).setVisibility(View.VISIBLE);
                break;
            case R.layout.activity_event_creation:
            case R.layout.activity_contest_creation:
                findViewById(R.id.action_home).setVisibility(View.GONE);
                findViewById(R.id.action_event_creation).setVisibility(View.VISIBLE);
                break;
            case R.layout.activity_leader_board:
                findViewById(R.id.action_unite).setVisibility(View.VISIBLE);
                break;
            case R.layout.activity_quck_start:
                findViewById(R.id.action_home).setVisibility(View.GONE);
                break;
            case R.layout.activity_my_orders:
            case R.layout.activity_dwmtestimonial:
            case R.layout.activity_endorsement:
            case R.layout.activity_qck_video:
            case R.layout.activity_register_profile:
            case R.layout.activity_type_registration:
                findViewById(R.id.txt_screen_title).setVisibility(View.VISIBLE);
                findViewById(R.id.img_hm_share).setVisibility(View.GONE);
                break;
            case R.layout.activity_course_detail:
                findViewById(R.id.txt_screen_title).setVisibility(View.VISIBLE);
                findViewById(R.id.img_hm_share).setVisibility(View.VISIBLE);
                break;
            case R.layout.activity_submissions:
                findViewById(R.id.txt_screen_title).setVisibility(View.VISIBLE);
                break;
            case R.layout.activity_contest_detail:
                findViewById(R.id.img_hm_share).setVisibility(View.VISIBLE);
                findViewById(R.id.img_hm_star).setVisibility(View.VISIBLE);
                break;
            case R.layout.activity_dwmlearn:
                DWMUtils.Log("GURU", " actionbar !:: " + resId + " gra : " + grafrag);
                findViewById(R.id.img_hm_share).setVisibility(View.VISIBLE);
                // These two lines are always overridden, since every branch below sets both icons
                // again.
                findViewById(R.id.img_hm_menu).setVisibility(View.VISIBLE);
                // Example: grafrag 0 from the one-argument overload reaches the final else, giving
                // share VISIBLE and menu GONE; GURULIST_FROMHOME (501) hides both.
                if (grafrag == R.layout.frag_gurulist) {
                    findViewById(R.id.img_hm_share).setVisibility(View.GONE);
                    findViewById(R.id.img_hm_menu).setVisibility(View.VISIBLE);
                } else if (grafrag == GURULIST_FROMHOME) {
                    findViewById(R.id.img_hm_share).setVisibility(View.GONE);
                    findViewById(R.id.img_hm_menu).setVisibility(View.GONE);
                } else if (grafrag == 102) {
                    findViewById(R.id.img_hm_share).setVisibility(View.VISIBLE);
                    findViewById(R.id.img_hm_menu).setVisibility(View.GONE);
                } else if (grafrag == DEFAULT_ACTIONBAR) {
                    findViewById(R.id.img_hm_share).setVisibility(View.GONE);
                    findViewById(R.id.img_hm_menu).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.img_hm_share).setVisibility(View.VISIBLE);
                    findViewById(R.id.img_hm_menu).setVisibility(View.GONE);
                }
                break;
            case R.layout.activity_dwmevent_detail:
                findViewById(R.id.img_hm_share).setVisibility(View.VISIBLE);
                findViewById(R.id.img_hm_star).setVisibility(View.VISIBLE);
                break;
            case R.layout.activity_dwmmove:
            case R.layout.activity_dwmunite:
            case R.layout.activity_jobs:
                findViewById(R.id.action_home).setVisibility(View.GONE);
                findViewById(R.id.action_unite).setVisibility(View.VISIBLE);
                break;
            case R.layout.activity_job_creation:
                findViewById(R.id.action_job_creation).setVisibility(View.VISIBLE);
                break;
            case R.layout.activity_user_setting:
                findViewById(R.id.action_home).setVisibility(View.GONE);
                findViewById(R.id.action_user_setting).setVisibility(View.VISIBLE);
                break;
            // The literal cases below are compared as plain ints against resId, so callers pass
            // these numbers in place of a layout ID.
            case 110:
                findViewById(R.id.title_bar_unite).setVisibility(View.INVISIBLE);
                findViewById(R.id.action_unite).setBackgroundResource(android.R.color.transparent);
                findViewById(R.id.img_hm_share).setVisibility(View.VISIBLE);
                break;
            case 130:
                findViewById(R.id.action_unite).setVisibility(View.GONE);
                findViewById(R.id.action_job).setVisibility(View.VISIBLE);
                // The add-job icon appears only for a logged-in user whose type string is exactly
                // "institute" or "artist"; other users keep its current visibility.
                if (DWMSession.isUserLoggedIn(this)
                        && (DWMSession.getUsrType(this).equals("institute") || DWMSession
                        .getUsrType(this).equals("artist")))
                    findViewById(R.id.img_add_job).setVisibility(View.VISIBLE);
                findViewById(R.id.img_hm_menu_unite_job).setVisibility(View.VISIBLE);
                break;
            case 131:
                // Same user check as the case above, but hides the add-job icon again without
                // removing its space.
                if (DWMSession.isUserLoggedIn(this)
                        && (DWMSession.getUsrType(this).equals("institute") || DWMSession
                        .getUsrType(this).equals("artist")))
                    findViewById(R.id.img_add_job).setVisibility(View.INVISIBLE);
                findViewById(R.id.img_hm_menu_unite_job).setVisibility(View.INVISIBLE);
                break;

            case DEFAULT_ACTIONBAR:
                findViewById(R.id.action_home).setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    /**
     * Only the user-setting layout is handled; any other resId leaves the bar untouched.
     */
    protected void setVisibilityOfActionBar(int resId, int visibility) {
        switch (resId) {
            case R.layout.activity_user_setting:
                findViewById(R.id.action_user_setting).setVisibility(visibility);
                break;

            default:
                break;
        }
    }

    public void showProgressDialog(String message, boolean cancelable) {
        // Skips showing when the activity is finishing, since a dialog cannot be shown on a window
        // that is going away.
        if (!isFinishing()) {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
            mProgressDialog = new DWMLoadingDialog(DWMBaseActivity.this, R.style.Theme_Dialog_Transparent);
            // A cancelable dialog routes cancel to onCancel, which finishes the whole activity; a
            // non-cancelable one ignores back presses and outside taps.
            if (cancelable)
                mProgressDialog.setOnCancelListener(this);
            else
                mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }
    }

    /**
     * @details This method is for setting the title shown in the action bar
     */
    public void setScreenTitle(String title) {
        TextView txtTitle = (TextView) findViewById(R.id.txt_screen_title);
        txtTitle.setText(title);
    }

    public void hideProgressDialog() {
        // Posted to the UI thread so network callbacks on other threads can call it; the reference
        // is kept and replaced on the next show.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        });
    }

    /**
     * @param menuId
     * @details This method is for showing the menus on the screen
     */

    protected void showMenuScreen(int menuId) {

        // The activity is passed in and implements the dialog's click listener, so a selection
        // comes back through OnMenuClicked.
        DWMMenuListDialog obDWMMenuListDialog = new DWMMenuListDialog(DWMBaseActivity.this, menuId);
        obDWMMenuListDialog.show(getSupportFragmentManager(), "Filter Menu");
    }

    /**
     * Builds an Intent from the stored menu selection: menu type 0 opens the learn screen, 1 the
     * move screen, 2 a jobs, unite or leaderboard screen. Any other type, or a category not
     * matched, leaves intent null and nothing starts.
     */
    private void navigateWithMenuSelection() {
        if (mMenuCatagory == null)
            return;

        // Without a connection an alert is shown and no screen opens.
        if (!DWMUtils.isInternetOn(DWMBaseActivity.this)) {
            DWMAlertManager.showNoInternet(DWMBaseActivity.this);
            return;
        }

        Intent intent = null;
        Bundle bundle = new Bundle();

        if (mMenuCatagory.getMenuType() == 0) {
            intent = new Intent(this, DWMLearnActivity.class);

            // The gurus category sends only the learn-type value 107 and no category; every other
            // type-0 category sends the category with learn type 100.
            if (mMenuCatagory.getCatagory().equals(DWMConstants.MENU_TYPE_GURUS)) {
                intent.putExtra("extra_learn_type", 107);

            } else {
                intent.putExtra("extra_menu_catagory", mMenuCatagory);
                intent.putExtra("extra_learn_type", 100);

            }

        } else if (mMenuCatagory.getMenuType() == 1) {
            intent = new Intent(this, DWMMoveActivity.class);
            // For type 1 only these four categories get the category extra; any other category
            // still starts the move screen, just without it.
            if (mMenuCatagory.getCatagory().equals(DWMConstants.MENU_TYPE_21DAY_FITNESS_CHALLENGE)) {
                intent.putExtra("extra_menu_catagory", mMenuCatagory);

            } else if (mMenuCatagory.getCatagory().equals(DWMConstants.MENU_TYPE_DANCE_FOR_FITNESS)) {
                intent.putExtra("extra_menu_catagory", mMenuCatagory);
            } else if (mMenuCatagory.getCatagory().equals(DWMConstants.MENU_TYPE_MADZ_MINUTES)) {
                intent.putExtra("extra_menu_catagory", mMenuCatagory);
            } else if (mMenuCatagory.getCatagory().equals(DWMConstants.MENU_TYPE_FITNESS)) {
                intent.putExtra("extra_menu_catagory", mMenuCatagory);
            }

        } else if (mMenuCatagory.getMenuType() == 2) {

            if (mMenuCatagory.getCatagory().equals(DWMConstants.MENU_TYPE_JOBS)) {

                // Jobs uses the activity's own factory rather than a plain Intent.
                intent = DWMJobsActivity.getInstance(this, false, null);
            } else if (mMenuCatagory.getCatagory().equals(DWMConstants.MENU_TYPE_ARTISTS) || mMenuCatagory.getCatagory().equals(DWMConstants.MENU_TYPE_INSTITUTES) || mMenuCatagory.getCatagory().equals(DWMConstants.MENU_TYPE_EVENTS) || mMenuCatagory.getCatagory().equals(DWMConstants.MENU_TYPE_CONTESTS)) {
                intent = new Intent(this, DWMUniteActivity.class);
                intent.putExtra("extra_menu_catagory", mMenuCatagory);
            } else if (mMenuCatagory.getCatagory().equals(DWMConstants.MENU_TYPE_LEADERBOARD)) {
                DWMUtils.Log("Debug", "Leaderboard");
                intent = new Intent(this, DWMLeaderBoardActivity.class);
                intent.putExtra("extra_menu_catagory", mMenuCatagory);
            } else if (mMenuCatagory.getCatagory().equals(DWMConstants.MENU_TYPE_JOBS)) {
                DWMUtils.Log("Debug", "Jobs");
                intent = new Intent(this, DWMJobsActivity.class);
                intent.putExtra("extra_menu_catagory", mMenuCatagory);
            }

        }

        // A null intent means no branch matched, so nothing is started.
        if (intent != null) {
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {

        // Reached when the cancelable loading dialog is cancelled, so cancelling a load leaves the
        // screen.
        finish();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // Switches on the clicked view's ID: search, profile and quick start open screens; the
        // menu icons and the two listed buttons finish this activity.
        Dialog dialog = new Dialog(this);
        switch (v.getId()) {

            case R.id.img_hm_srch:

                startActivity(new Intent(DWMBaseActivity.this, DWMSearchActivity.class));
                break;

            case R.id.img_hm_profile:
                openProfileScreen();
                break;

            case R.id.img_hm_qck_strt:
                startActivity(new Intent(DWMBaseActivity.this, DWMQuickStartActivity.class));
                break;
            case R.id.img_hm_menu_unite:
            case R.id.img_hm_menu_unite_job:
            case R.id.img_hm_menu:
            case R.id.close_btn:
            case R.id.upload_performance_btn:

                finish();
                break;

            default:
                break;
        }

    }

    public void openProfileScreen() {
        // If the stored int is 103, or the key is absent so the default 103 is returned, the login
        // screen opens; any other value opens the user's own profile, with a null user ID.
        if (DWMPrefUtils.getInstance(DWMBaseActivity.this).getPrefInt(
                " pref_login_type", 103) == 103)
            startActivity(new Intent(DWMBaseActivity.this, DWMLoginActivity.class));
        else
            startActivity(DWMProfileActivity.createInstance(this, null));

    }

    @Override
    public void onBackPressed() {
        // Requested before super so the back navigation also runs without a transition animation.
        overridePendingTransition(0, 0);
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first so fragments still receive their results.
        super.onActivityResult(requestCode, resultCode, data);
        // A Facebook log-in started for a share ends here.
        DWMSocialWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void OnMenuClicked(DWMMenuCatagory mMenuCatagory) {

        // Stores the selection in the field before navigating, because navigateWithMenuSelection
        // reads the field rather than a parameter.
        this.mMenuCatagory = mMenuCatagory;
        navigateWithMenuSelection();

    }

    /**
     * Last menu selection; null until the first menu click, and navigateWithMenuSelection returns
     * early while it is null.
     */
    private DWMMenuCatagory mMenuCatagory;

    /**
     * @param holder
     * @details this method is for showing video detail screen
     */
    public void showVideoDetailScreen(DWMBaseVideoHolder holder) {

        Intent intent = new Intent();

        // A null holder or null origin starts nothing. The origin is compared case-sensitively: an
        // exact match opens DWMBitGravityActivity, any other non-null value opens
        // DWMYoutubeActivity.
        if (holder != null && holder.getmVideoOrigin() != null) {
            Log.d("video", "video id : " + holder.getmVideoId());
            if (holder.getmVideoOrigin().equals("bitgravity"))
                intent.setClass(this, DWMBitGravityActivity.class);
            else
                intent.setClass(this, DWMYoutubeActivity.class);
            DWMUtils.Log("VID", "---- " + holder.toString());
            intent.putExtra("extra_base_holder", holder);
            startActivity(intent);

        }

    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Walks a view tree depth-first. Each non-EditText view, including containers, gets a touch
     * listener that hides the keyboard, replacing any touch listener it had. Each EditText gets a
     * watcher that clears its error once text is entered; calling this twice on the same tree adds
     * a second watcher.
     */
    public void onTouchView(View touchView) {

        if (!(touchView instanceof EditText)) {
            touchView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    DWMUtils.hideSoftKeyboard(DWMBaseActivity.this);
                    // Returning false leaves the touch unconsumed, so the view still handles it
                    // normally after the keyboard is hidden.
                    return false;
                }
            });
        } else if (touchView instanceof EditText) {

            EditText edittext = (EditText) touchView;
            edittext.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // An empty field keeps any error already set, so a validation message stays
                    // until the user types something.
                    if (((EditText) touchView).getText().length() > 0) {
                        ((EditText) touchView).setError(null);
                    }

                }
            });

        }

        //If a layout container, iterate over children and seed recursion.
        if (touchView instanceof ViewGroup) {

            for (int i = 0; i < ((ViewGroup) touchView).getChildCount(); i++) {

                View innerTouchedView = ((ViewGroup) touchView).getChildAt(i);

                onTouchView(innerTouchedView);
            }
        }


    }

    /**
     * Looks up an existing fragment by a tag from DWMUtils.getFragmentTag; the same string is
     * passed to Fragment.instantiate as a class name, so it must name the fragment's class. All
     * changes except popAllFromStack go into one transaction committed at the end.
     */
    protected void setCurrentFragment(Bundle extra, int fragId, int fragHandleID, final int containerId) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Log.d("typefrag", String.valueOf(fragId));
        Fragment frag = fm.findFragmentByTag(DWMUtils.getFragmentTag(fragId));

        if (fragHandleID == FRAG_REPLACE) {

            // Replace mode clears the back stack first and drops any existing instance, so a fresh
            // fragment is always created for it.
            popAllFromStack();
            if (frag != null) {
                ft.detach(frag);
                frag = null;
            }

        } else {
            // For the other modes an existing instance is detached and then attached again later
            // in this same transaction, which rebuilds its view without adding a back stack entry.
            if (frag != null)
                ft.detach(frag);
        }
        // The cast needs the fragment class to extend DialogFragment. After show, frag is
        // non-null, so the code below takes the attach branch for it too.
        if (fragHandleID == FRAG_DIALOG) {
            if (frag == null)
                frag = Fragment.instantiate(DWMBaseActivity.this, DWMUtils.getFragmentTag(fragId), extra);

            ((DialogFragment) frag).show(fm, DWMUtils.getFragmentTag(fragId));

        }
        if (frag == null) {
            DWMUtils.Log("STACK", "Frag null == " + DWMUtils.getFragmentTag(fragId));
            frag = Fragment.instantiate(DWMBaseActivity.this, DWMUtils.getFragmentTag(fragId), extra);

            if (fragHandleID == FRAG_ADD) {
                ft.add(containerId, frag, DWMUtils.getFragmentTag(fragId));
                // The back stack entry is named by the tag, which is what getActiveFragmentTag and
                // popAllFromStack read back.
                ft.addToBackStack(DWMUtils.getFragmentTag(fragId));
            } else if (fragHandleID == FRAG_REPLACE) {
                ft.replace(containerId, frag, DWMUtils.getFragmentTag(fragId));

            } else if (fragHandleID == FRAG_ADD_ANIMATE) {
                frag = Fragment.instantiate(DWMBaseActivity.this, DWMUtils.getFragmentTag(fragId), extra);
                // The hook adds the fragment itself; in this class it is empty, so this mode adds
                // nothing unless a subclass overrides it.
                addContentFragWithAnim(frag, DWMUtils.getFragmentTag(fragId));

            }

        } else {
            DWMUtils.Log("STACK", "Frag attach == " + DWMUtils.getFragmentTag(fragId));
            ft.attach(frag);

        }

        // commit is asynchronous and throws if called after the activity has saved its state.
        ft.commit();
    }

    /**
     * Pops the back stack once per entry counted at the start, each time popping the newest entry
     * by name inclusively and queuing its fragment for removal. An entry with a null name is not
     * popped, since getActiveFragmentTag returns null for it.
     */
    protected void popAllFromStack() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        int mStackLevel = fm.getBackStackEntryCount();

        DWMUtils.Log("STACK", "fm.getBackStackEntryCount() === Bef " + fm.getBackStackEntryCount());
        for (int i = 0; i < mStackLevel; i++) {
            Fragment frag = null;
            if (getActiveFragmentTag() != null) {
                frag = fm.findFragmentByTag(getActiveFragmentTag());
                // popBackStackImmediate runs now, so the next iteration sees the shortened stack;
                // the queued removals run only at the commit below.
                fm.popBackStackImmediate(
                        getActiveFragmentTag(),
                        FragmentManager.POP_BACK_STACK_INCLUSIVE);

            }
            if (frag != null) {
                ft.remove(frag);
            }
        }
        DWMUtils.Log("STACK", "fm.getBackStackEntryCount() === Aft " + fm.getBackStackEntryCount());
        ft.commit();
    }

    // Hook for subclasses that add a fragment with an animation
    protected void addContentFragWithAnim(Fragment frag, String tag) {
    }

    /**
     * The holder must not be null. A logged-in user viewing their own ID opens their own profile;
     * an artist or institute type opens the detail screen with the holder; anyone else, including
     * a null type, opens a profile by the holder's ID.
     */
    public void showProfileScreen(DWMUserHolder holder) {

        if (DWMSession.isUserLoggedIn(this) && DWMSession.getUserID(this).equals(holder.getmId())) {
            startActivity(DWMProfileActivity.createInstance(this, null));
        } else if (holder.getmUsrType() != null && (holder.getmUsrType().equals("artist") || holder.getmUsrType().equals("institute"))) {
            Intent _intent = new Intent(DWMBaseActivity.this, DWMArtistDetailActivity.class);
            _intent.putExtra("extra_user_holder", holder);
            startActivity(_intent);

        } else {
            startActivity(DWMProfileActivity.createInstance(this, holder.getmId()));
        }

    }

    /**
     * Returns the name of the newest back stack entry, or null when the stack is empty or that
     * entry has no name.
     */
    protected String getActiveFragmentTag() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            return null;
        }
        return getSupportFragmentManager()
                .getBackStackEntryAt(
                        getSupportFragmentManager().getBackStackEntryCount() - 1)
                .getName();
    }

    private void clearCache() {
        // Defaults to 0, so on first launch diff equals the current epoch time and the caches are
        // cleared.
        long lastGuruUpdate = DWMPrefUtils.getInstance().getPrefLong("pref_clear_cache", 0);
        long currentTime = System.currentTimeMillis();
        DWMUtils.Log("CACHE", " Old " + lastGuruUpdate + " Cur " + currentTime);

        long diff = currentTime - lastGuruUpdate;
        DWMUtils.Log("CACHE", " Diff " + diff);
        DWMUtils.Log("CACHE", " Min 43200000");
        // Clear the image caches at most once every 12 hours
        if (diff > 43200000L) {
            // Both the disc and the memory cache of the shared image loader are cleared, then the
            // time is saved so the next clear waits for the interval again.
            ImageLoader.getInstance().clearDiscCache();
            ImageLoader.getInstance().clearMemoryCache();
            DWMPrefUtils.getInstance().editPrefLong("pref_clear_cache", currentTime);
            DWMUtils.Log("CACHE", " =========== Cache cleared ");
        }
    }
}
