/*
 * Shows a full-screen dialog with two lists for one user, followers and followed users, and a
 * radio group to switch between them. Creating the dialog sets up either the phone or the tablet
 * layout and builds one adapter per tab. It then starts a background task that clears the local
 * follow table, loads the signed-in user's followed ids (and blocked ids when the dialog shows the
 * user's own followers), and passes them to the adapters. Only after that does it download the
 * checked tab. Each download goes through DWMDwnldDataUtils into the shared DAO, and a refresh
 * status makes a second background task read the rows back and show them. Row actions (follow,
 * unfollow, block, unblock) and profile-picture taps send network requests that update the shared
 * id lists and the labels.
 */
package com.pririnex.dancewithmadhuri.fragments.profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.adapters.DWMFollowFollowerAdapter;
import com.pririnex.dancewithmadhuri.adapters.DWMFollowFollowerAdapter.FOLLOW_TYPE;
import com.pririnex.dancewithmadhuri.adapters.DWMFollowFollowerAdapter.IFollowListener;
import com.pririnex.dancewithmadhuri.analytics.GATracker;
import com.pririnex.dancewithmadhuri.client.DWMClient;
import com.pririnex.dancewithmadhuri.client.DWMRequestListener;
import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.client.DWMSession;
import com.pririnex.dancewithmadhuri.dao.DWMBlockedDao;
import com.pririnex.dancewithmadhuri.dao.DWMFollowFollowerDao;
import com.pririnex.dancewithmadhuri.dao.DWMFollowedDao;
import com.pririnex.dancewithmadhuri.holders.DWMBlockedHolder;
import com.pririnex.dancewithmadhuri.holders.DWMFollowFollowingHolder;
import com.pririnex.dancewithmadhuri.holders.DWMFollowedHolder;
import com.pririnex.dancewithmadhuri.holders.DWMUserHolder;
import com.pririnex.dancewithmadhuri.interfaces.IDWMOnProfilePicListener;
import com.pririnex.dancewithmadhuri.interfaces.IProfileClickEventsListener;
import com.pririnex.dancewithmadhuri.parsers.DWMArtistListParser;
import com.pririnex.dancewithmadhuri.parsers.DWMFollowFollowingParser;
import com.pririnex.dancewithmadhuri.updatePattern.DWMDwnldDataUtils;
import com.pririnex.dancewithmadhuri.updatePattern.DWMDwnldDataUtils.SyncDataCallBack;
import com.pririnex.dancewithmadhuri.updatePattern.DWMRequestModel;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager;
import com.pririnex.dancewithmadhuri.utils.DWMConstants;
import com.pririnex.dancewithmadhuri.utils.DWMProgressUtils;
import com.pririnex.dancewithmadhuri.utils.DWMRetryDialog.OnRetryClickListener;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;
import com.pririnex.dancewithmadhuri.views.DWMFollowFollowingRadioButton;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Serves as the click listener for the root and back views, the radio group's change listener, the
 * adapters' row-action listener and their profile-picture listener, so all user input from the
 * dialog arrives here.
 */
public class DWMFollowFollowingFragment extends DialogFragment implements OnClickListener, OnCheckedChangeListener,
        IFollowListener, IDWMOnProfilePicListener {
    public static final String TAG = "DWMFollowFollowingFragment";
    /**
     * Stays false from the start of a CLEAR_AND_GET_FOLLOWINGS task until its onPostExecute has
     * handed the id lists to the adapters. While it is false, onCheckedChanged ignores tab
     * changes, so no list is requested before the followed ids exist.
     */
    private boolean mIsFollowingIdsCollected = false;

    /**
     * Argument keys that init reads from getArguments(); the caller sets them when it creates the
     * fragment.
     */
    public static final String EXTRA_FOLLOWING_COUNT = "extra_following_count";
    public static final String EXTRA_FOLLOWER_COUNT = "extra_follower_count";
    public static final String EXTRA_USER_NAME = "extra_user_name";
    public static final String EXTRA_USER_ID = "extra_user_id";
    public static final String EXTRA_CHECK_ID = "extra_check_id";

    /**
     * Counts from the arguments shown on the radio labels at start-up; a loaded list can later
     * replace them only when it is the signed-in user's own list.
     */
    private int mFollowerCount = 0;
    private int mFollowingCount = 0;
    private String mUserName;
    /**
     * Radio button id to check first; any value other than R.id.following_radio_button, including
     * 0 when the argument is missing, selects the follower tab.
     */
    private int mCheckId;
    /**
     * Id of the profile owner whose lists are shown; it is sent as the "userid" URL field of both
     * list requests.
     */
    private String mUserId = null;

    private ListView mFollowFollowingListView = null;
    /**
     * Task type that reloads the id lists instead of reading a follow list. It appears as a case
     * label next to the two server request types in the task's switches, so the compiler would
     * reject it if it equalled either of them.
     */
    private static final int CLEAR_AND_GET_FOLLOWINGS = 3;

    /**
     * One adapter per tab, both bound to the single list view; switching tabs swaps which adapter
     * the list view uses instead of rebuilding the rows.
     */
    private DWMFollowFollowerAdapter mFollowingAdapter = null;
    private DWMFollowFollowerAdapter mFollowerAdapter = null;

    private View mRoot = null;
    /**
     * Local table that the download helpers fill and that AsyncFollowFollowerTask reads back with
     * the follower or following query.
     */
    private DWMFollowFollowerDao mFollowFollowerDao = null;
    private DWMFollowFollowingRadioButton mFollowerRadioButton = null;

    private DWMFollowFollowingRadioButton mFollowingRadioButton = null;
    private Dialog mDialog = null;

    /**
     * Loaded in the background by CLEAR_AND_GET_FOLLOWINGS and then given to both adapters. The
     * follow and block handlers below add entries to these lists and remove them. The blocked list
     * is loaded only for the signed-in user's own followers.
     */
    private List<DWMFollowedHolder> mFollowedIds = null;
    private List<DWMBlockedHolder> mBlockedIds = null;

    /**
     * Optional host callback that onDismiss uses so the profile screen can refresh its counts; it
     * stays null when the host activity does not implement the interface.
     */
    IProfileClickEventsListener mRefreshFollowCountListener = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails for hosts that do not implement IProfileClickEventsListener, and the
        // catch lets the fragment work without the callback.
        try {
            mRefreshFollowCountListener = (IProfileClickEventsListener) activity;
        } catch (ClassCastException e) {
            // host does not listen for follow count changes
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments and the DAO must be ready before onCreateDialog, because the layout setup
        // reads mUserName, mUserId and the counts.
        init();
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds the whole UI on a plain Dialog with a transparent theme and no title, instead of
        // inflating it in onCreateView.
        mDialog = new Dialog(getActivity(), R.style.Theme_Dialog_Transparent);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.fragment_follow_following);

        mRoot = mDialog.findViewById(R.id.follow_root);
        // The root's click and the back button's click both reach onClick, which dismisses the
        // dialog.
        mRoot.setOnClickListener(this);

        // portrait
        if (DWMUtils.isPortrait(getActivity())) {
            // Portrait gets the phone header with title and back button; any other orientation
            // gets the tablet styling, which hides that header.
            setUpPhoneLayout();
        } else {
            // landscape or tablet
            setUpTabletLayout();
        }

        // Must run after one of the layout methods, because it reads views from mRoot and starts
        // the first data load.
        setUpViews();

        // Shows the dialog from inside onCreateDialog, before it is returned to the fragment
        // machinery.
        mDialog.show();
        return mDialog;
    }

    private void setUpPhoneLayout() {
        // The header in the shared layout also has an upload button, which this screen hides.
        View header = mRoot.findViewById(R.id.follow_following_header_layout);

        // hide upload performance button
        View view = header.findViewById(R.id.upload_performance_btn);
        view.setVisibility(View.GONE);

        // set title
        TextView title = (TextView) header.findViewById(R.id.header_name_tv);

        // show title
        title.setText(mUserName);

        View backBtnLout = header.findViewById(R.id.back_btn);
        // The back view is looked up defensively; when the layout lacks it, the root click is the
        // only way to close through onClick.
        if (backBtnLout != null) {
            backBtnLout.setOnClickListener(this);
        }
    }

    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Stretches the dialog window over the whole screen in both directions; this is done
            // in onStart because the window is sized only once the dialog is showing.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Clearing the fullscreen flag keeps the status bar visible above the dialog.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Dialog dialog = getDialog();
        if (dialog != null) {
            // A touch outside the dialog content also cancels it, which ends in onDismiss and the
            // count refresh.
            dialog.setCanceledOnTouchOutside(true);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops every view, adapter, list and callback reference, so that results arriving after
        // destruction find null fields; showProgressBar, hideProgressBar and the empty-view
        // methods check mRoot for that reason.
        mFollowFollowingListView = null;
        mFollowingAdapter = null;
        mFollowerAdapter = null;
        mRoot = null;
        mFollowFollowerDao = null;
        mFollowerRadioButton = null;
        mFollowingRadioButton = null;
        mDialog = null;
        mFollowedIds = null;
        mBlockedIds = null;
        mRefreshFollowCountListener = null;
        followerCallBack = null;
        followingsCallBack = null;

    }

    private void setUpTabletLayout() {

        // Tablet and landscape use a rounded framed background in place of the full-screen look.
        View rounded_bg = mRoot.findViewById(R.id.rounded_bg);
        rounded_bg.setBackgroundResource(R.drawable.shape_follow_tablet_layout);

        // header
        View header = mRoot.findViewById(R.id.follow_following_header_layout);
        // The header and the divider under it are hidden, which also removes the title and the
        // back button in this layout.
        header.setVisibility(View.GONE);

        // view upper divider
        View topDivider = mRoot.findViewById(R.id.top_divider);
        topDivider.setVisibility(View.GONE);

        // Gives the radio group a fixed height from margin_l_sl and equal left and right margins
        // from margin_s_sx.
        int margin = (int) getResources().getDimension(R.dimen.margin_s_sx);
        RadioGroup rg = (RadioGroup) mRoot.findViewById(R.id.rg);
        RadioGroup.LayoutParams radioParam = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
                (int) getResources().getDimension(R.dimen.margin_l_sl));
        radioParam.setMargins(margin, 0, margin, 0);
        rg.setLayoutParams(radioParam);

    }

    private void setUpViews() {
        setFollowFollowingRadioGroup();
        // The adapters must exist before the task below runs, because its background step reads
        // mFollowerAdapter.getFollowType() to decide whether blocked ids are needed.
        setFollowFollowingListView();

        // calling for making & saving list of following ids
        new AsyncFollowFollowerTask(CLEAR_AND_GET_FOLLOWINGS).execute();
    }

    private void setFollowFollowingListView() {
        // Width passed to both adapters is the screen width in pixels, minus the horizontal
        // margins in the tablet layout.
        mFollowFollowingListView = (ListView) mRoot.findViewById(R.id.follow_listview);

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;

        if (!DWMUtils.isPortrait(getActivity())) {
            // tablet
            int margin = (int) getResources().getDimension(R.dimen.follow_following_layout_margin_horizontal);
            // Example: on a 1280 px wide screen with a 100 px margin, the adapters receive 1280 -
            // 2 * 100 = 1080.
            width -= (2 * margin);
        }

        // The adapter types decide which row actions and count updates apply. The signed-in user's
        // own types are chosen only when the login type is not 103 and mUserId equals the session
        // user id. mUserId must be set, because equals is called on it.
        FOLLOW_TYPE followerType;
        FOLLOW_TYPE followingType;

        // check current logged in user & type of user profile opened
        if (DWMSession.getLoginType(getActivity()) == 103
                || !mUserId.equals(DWMSession.getUserID(getActivity().getApplicationContext()))) {
            // choose other user's followers/following params

            followerType = DWMFollowFollowerAdapter.FOLLOW_TYPE.OTHER_USER_FOLLOWERS;
            followingType = DWMFollowFollowerAdapter.FOLLOW_TYPE.OTHER_USER_FOLLOWING;

        } else {
            // choose loggedInUser's followers/following params
            followerType = DWMFollowFollowerAdapter.FOLLOW_TYPE.LOGGED_IN_USER_FOLLOWERS;
            followingType = DWMFollowFollowerAdapter.FOLLOW_TYPE.LOGGED_IN_USER_FOLLOWING;
        }

        // Both adapters start with a null follow list, and the id lists have not been loaded at
        // this point. The ids are supplied later by setFollowedIds and setBlockedIds in the
        // CLEAR_AND_GET_FOLLOWINGS step.
        mFollowerAdapter = new DWMFollowFollowerAdapter(getActivity(), null, width, followerType, mFollowedIds,
                mBlockedIds, this);
        mFollowerAdapter.setProfilePicListener(this);

        mFollowingAdapter = new DWMFollowFollowerAdapter(getActivity(), null, width, followingType, mFollowedIds,
                mBlockedIds, this);
        mFollowingAdapter.setProfilePicListener(this);

    }

    private void setFollowFollowingRadioGroup() {
        // get radios
        mFollowingRadioButton = (DWMFollowFollowingRadioButton) mRoot.findViewById(R.id.following_radio_button);
        mFollowerRadioButton = (DWMFollowFollowingRadioButton) mRoot.findViewById(R.id.follower_radio_button);

        // set the count
        setFollowerCount(mFollowerCount);
        setFollowingCount(mFollowingCount);

        ((RadioGroup) mRoot.findViewById(R.id.rg)).setOnCheckedChangeListener(this);

        // The change listener is attached before a button is checked, so this setChecked calls
        // onCheckedChanged at once. That call returns early because mIsFollowingIdsCollected is
        // still false, and the first request comes from the id-loading task instead.
        if (mCheckId == R.id.following_radio_button) {
            mFollowingRadioButton.setChecked(true);
        } else {
            mFollowerRadioButton.setChecked(true);
        }
    }

    private void setFollowingCount(int count) {
        // The label takes the count as text, so 0 shows as "0".
        mFollowingRadioButton.setFollowCount(String.valueOf(count));

    }

    private void setFollowerCount(int count) {
        mFollowerRadioButton.setFollowCount(String.valueOf(count));
    }

    private void init() {
        // Uses the application context, so the DAO does not keep a reference to the activity.
        mFollowFollowerDao = new DWMFollowFollowerDao(getActivity().getApplicationContext());

        Bundle args = getArguments();
        // Without arguments, the counts and mCheckId stay 0 and the name and user id stay null, so
        // the follower tab is checked.
        if (args != null) {
            mUserName = args.getString(EXTRA_USER_NAME);
            mCheckId = args.getInt(EXTRA_CHECK_ID);
            mUserId = args.getString(EXTRA_USER_ID);

            // A missing count key gives 0 from getInt.
            mFollowerCount = args.getInt(EXTRA_FOLLOWER_COUNT);
            mFollowingCount = args.getInt(EXTRA_FOLLOWING_COUNT);

            DWMUtils.Log("follow", "follower  count : " + mFollowerCount + " follwing count : " + mFollowingCount);

        }

    }

    /**
     * Receives the result of a follower download. A refresh status means the DAO now holds fresh
     * rows, so a background read displays them. No records means the empty view. Any other status
     * offers a retry for the same list.
     */
    private DWMDwnldDataUtils.SyncDataCallBack followerCallBack = new DWMDwnldDataUtils.SyncDataCallBack() {

        @Override
        public void syncStatus(int syncStatus) {
            // check is fragment is still attached activity to avoid
            // crash
            if (!isAdded()) {
                return;
            }

            // Any earlier retry frame is hidden first, so only the latest result decides what is
            // shown.
            hideRetryFrame();
            // The progress bar stays up here; the read task's onPostExecute hides it once it has
            // rows for the follower tab.
            if (syncStatus == DWMConstants.ERROR_CODE_REFRESH) {
                // load the saved followers from the database
                new AsyncFollowFollowerTask(DWMServerUtils.REQ_GET_FOLLOWER_LIST).execute();
            } else if (syncStatus == DWMConstants.ERROR_CODE_NO_RECORD_FOUND) {
                hideProgressBar();
                showEmptyView();

            } else {
                // The retry frame is bound to the follower request, so its button calls
                // requestForFollowers again.
                hideProgressBar();
                // show retry frame.
                showRetryFrame(DWMServerUtils.REQ_GET_FOLLOWER_LIST);

            }
        }

    };

    private void requestForFollowers() {
        // Hides any retry frame and shows progress before starting, so a retry tap replaces the
        // error state with a loading state.
        hideRetryFrame();
        showProgressBar();

        List<NameValuePair> urlFields = new ArrayList<NameValuePair>(1);
        // The profile owner's id goes in the URL fields, so the list is the shown user's and not
        // the signed-in user's unless they are the same.
        urlFields.add(new BasicNameValuePair("userid", mUserId));

        List<NameValuePair> optionalData = new ArrayList<NameValuePair>(2);
        // "followedBy" selects the followers; requestForFollowings sends "followed" for the other
        // direction.
        optionalData.add(new BasicNameValuePair("fields", "followedBy"));

        DWMRequestModel request = new DWMRequestModel();
        request.setReqType(DWMServerUtils.REQ_GET_FOLLOWER_LIST);
        request.setListUrlFields(urlFields);
        request.setListoptionalData(optionalData);

        // The download helper gets the shared DAO and a parser for this request type, so the
        // parsed rows end up in the table that the read task queries.
        DWMDwnldDataUtils<DWMFollowFollowingHolder> downloadData = new DWMDwnldDataUtils<DWMFollowFollowingHolder>(
                mFollowFollowerDao, new DWMFollowFollowingParser(DWMServerUtils.REQ_GET_FOLLOWER_LIST));
        // Sets the callback before starting the download so the result reaches followerCallBack.
        downloadData.setToAct(followerCallBack);
        downloadData.downloadData(request);
    }

    /**
     * Same handling as followerCallBack, but the refresh, empty and retry paths all work on the
     * following list.
     */
    private SyncDataCallBack followingsCallBack = new SyncDataCallBack() {

        @Override
        public void syncStatus(int syncStatus) {
            // check is fragment is still attached activity to avoid
            // crash
            if (!isAdded()) {
                return;
            }
            hideRetryFrame();
            // The following-list read task shows the rows only if the following tab is still
            // checked.
            if (syncStatus == DWMConstants.ERROR_CODE_REFRESH) {
                // load the saved followings from the database
                new AsyncFollowFollowerTask(DWMServerUtils.REQ_GET_FOLLOWING_LIST).execute();
            } else if (syncStatus == DWMConstants.ERROR_CODE_NO_RECORD_FOUND) {
                hideProgressBar();
                showEmptyView();
            } else {
                hideProgressBar();
                // show retry frame.
                showRetryFrame(DWMServerUtils.REQ_GET_FOLLOWING_LIST);

            }
        }
    };

    /**
     * Builds the same request as requestForFollowers with the following request type, the
     * "followed" field and followingsCallBack.
     */
    private void requestForFollowings() {
        hideRetryFrame();
        showProgressBar();

        List<NameValuePair> urlFields = new ArrayList<NameValuePair>(1);
        urlFields.add(new BasicNameValuePair("userid", mUserId));

        List<NameValuePair> optionalData = new ArrayList<NameValuePair>(2);
        optionalData.add(new BasicNameValuePair("fields", "followed"));

        DWMRequestModel request = new DWMRequestModel();
        request.setReqType(DWMServerUtils.REQ_GET_FOLLOWING_LIST);
        request.setListUrlFields(urlFields);
        request.setListoptionalData(optionalData);

        DWMDwnldDataUtils<DWMFollowFollowingHolder> downloadData = new DWMDwnldDataUtils<DWMFollowFollowingHolder>(
                mFollowFollowerDao, new DWMFollowFollowingParser(DWMServerUtils.REQ_GET_FOLLOWING_LIST));
        downloadData.setToAct(followingsCallBack);
        downloadData.downloadData(request);
    }

    /**
     * Runs DAO work off the main thread for three jobs chosen by mReqType: reading the follower
     * rows, reading the following rows, or clearing the table and loading the id lists.
     */
    private class AsyncFollowFollowerTask extends AsyncTask<Void, Void, List<DWMFollowFollowingHolder>> {
        int mReqType;
        /**
         * Captured when the task is created, so a task that is already running still has a DAO
         * after onDestroy sets the field to null.
         */
        private final DWMFollowFollowerDao mDao = mFollowFollowerDao;

        public AsyncFollowFollowerTask(int reqType) {
            mReqType = reqType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Blocks tab switching from the moment a reload starts until its onPostExecute sets
            // the flag back to true.
            if (mReqType == CLEAR_AND_GET_FOLLOWINGS) {
                mIsFollowingIdsCollected = false;
            }

        }

        @Override
        protected List<DWMFollowFollowingHolder> doInBackground(Void... arg0) {
            // The two list cases return rows read from the local table; CLEAR_AND_GET_FOLLOWINGS
            // returns null and leaves its results in the id fields for onPostExecute.
            switch (mReqType) {
                case DWMServerUtils.REQ_GET_FOLLOWER_LIST:
                    // Reads the follower rows that the last follower download stored in the DAO.
                    return mDao.rawQuery(DWMFollowFollowerDao.getFollowerQuery(1));

                case DWMServerUtils.REQ_GET_FOLLOWING_LIST:
                    return mDao.rawQuery(DWMFollowFollowerDao.getFollowingQuery(1));

                case CLEAR_AND_GET_FOLLOWINGS:

                    // Empties the follow table so rows from an earlier profile or tab are not
                    // shown before the new download stores its own.
                    mDao.deleteAll();

                    DWMFollowedDao followedDao = new DWMFollowedDao(getActivity().getApplicationContext());
                    // The followed ids come from their own table and are used by both adapters for
                    // whichever profile is shown.
                    mFollowedIds = followedDao.findAll(0);

                    // Blocked ids are loaded only for the signed-in user's own follower list, so
                    // mBlockedIds stays unchanged for the other three adapter types.
                    FOLLOW_TYPE type = mFollowerAdapter.getFollowType();
                    // get blocks only when it is loggedIn user's followers
                    if (type == FOLLOW_TYPE.LOGGED_IN_USER_FOLLOWERS) {
                        DWMBlockedDao blockedDao = new DWMBlockedDao(getActivity().getApplicationContext());
                        mBlockedIds = blockedDao.findAll(0);
                    }

                    // No rows are produced here; onPostExecute reads the id fields that this step
                    // assigned.
                    return null;

                default:
                    return null;
            }

        }

        @Override
        protected void onPostExecute(List<DWMFollowFollowingHolder> data) {
            super.onPostExecute(data);

            // check is fragment is still attached activity to avoid crash
            if (!isAdded()) {
                return;
            }

            // Each list case shows its rows only when its tab is still checked, so a result for a
            // tab the user has left is dropped without touching the view.
            switch (mReqType) {
                case DWMServerUtils.REQ_GET_FOLLOWER_LIST: {
                    Log.d("followers", "count : " + data.size());
                    // Also guards against the adapter field being null after onDestroy.
                    if (!mFollowerRadioButton.isChecked() || mFollowerAdapter == null) {
                        return;
                    }
                    hideProgressBar();

                    // The adapter is bound again before the data is set, because the other tab may
                    // have been shown in the meantime.
                    mFollowFollowingListView.setAdapter(mFollowerAdapter);
                    mFollowerAdapter.setFollowList(data);

                    // The empty message follows the adapter's count after the new list is set.
                    if (mFollowerAdapter.getCount() == 0) {
                        showEmptyView();
                    } else {
                        hideEmptyView();
                    }

                    // check if the list belongs to its own follower list of
                    // loggedin user
                    if (mFollowerAdapter.getFollowType() == FOLLOW_TYPE.LOGGED_IN_USER_FOLLOWERS) {
                        // For the signed-in user's own followers, the loaded row count replaces
                        // both the session value and the label. For example, 12 rows store 12 in
                        // the session and the label shows "12".
                        int count = mFollowerAdapter.getCount();
                        DWMSession.setFollowerCount(getActivity().getApplicationContext(), count);
                        DWMUtils.Log("coming inside follower on post block");
                        setFollowerCount(count);
                    }
                    break;
                }

                case DWMServerUtils.REQ_GET_FOLLOWING_LIST: {
                    Log.d("followers", "count : " + data.size());

                    // Same tab and adapter guard as the follower case, for the following tab.
                    if (!mFollowingRadioButton.isChecked() || mFollowingAdapter == null) {
                        return;
                    }

                    hideProgressBar();
                    mFollowFollowingListView.setAdapter(mFollowingAdapter);
                    mFollowingAdapter.setFollowList(data);

                    if (mFollowingAdapter.getCount() == 0) {
                        showEmptyView();
                    } else {
                        hideEmptyView();
                    }

                    // check if the list belongs to its logged in user's
                    // following list
                    if (mFollowingAdapter.getFollowType() == FOLLOW_TYPE.LOGGED_IN_USER_FOLLOWING) {
                        // Same count sync for the signed-in user's own following list, using the
                        // session's following count.
                        int count = mFollowingAdapter.getCount();
                        DWMSession.setFollowingCount(getActivity().getApplicationContext(), count);
                        setFollowingCount(count);
                        DWMUtils.Log("coming inside following on post block");

                    }
                    break;
                }

                // Runs once the id lists are loaded. It passes them to both adapters, requests the
                // checked tab, and then allows tab changes.
                case CLEAR_AND_GET_FOLLOWINGS:
                    // set following ids to the follower & following adapter
                    mFollowerAdapter.setFollowedIds(mFollowedIds);
                    mFollowingAdapter.setFollowedIds(mFollowedIds);

                    // Blocked ids go only to the follower adapter, and only when it shows the
                    // signed-in user's own followers, which matches when doInBackground loaded
                    // them.
                    FOLLOW_TYPE type = mFollowerAdapter.getFollowType();
                    // set blocks to followers adapter only when it is loggedIn
                    // user's followers
                    if (type == FOLLOW_TYPE.LOGGED_IN_USER_FOLLOWERS) {
                        mFollowerAdapter.setBlockedIds(mBlockedIds);
                    }

                    // Exactly one tab is expected to be checked; if neither is, no list is
                    // requested but tab changes are still allowed below.
                    if (mFollowerRadioButton.isChecked()) {
                        requestForFollowers();

                    } else if (mFollowingRadioButton.isChecked()) {
                        requestForFollowings();
                    }
                    // Set after the request has started; the request itself runs asynchronously,
                    // so later tab taps are handled normally.
                    mIsFollowingIdsCollected = true;
                    break;
                default:
                    break;
            }
        }

    }

    private void showEmptyView() {
        // The mRoot check lets late callbacks call this after onDestroy without touching views.
        if (mRoot != null) {
            TextView emptyTextView = (TextView) mRoot.findViewById(R.id.txt_empty_view);
            emptyTextView.setVisibility(View.VISIBLE);
        }
    }

    private void hideEmptyView() {
        if (mRoot != null) {
            TextView emptyTextView = (TextView) mRoot.findViewById(R.id.txt_empty_view);
            emptyTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the retry frame and rebinds its button on each call, so the latest failed request type
     * decides what a tap repeats.
     */
    public void showRetryFrame(final int req_type) {

        View retryFrame = mRoot.findViewById(R.id.retry_frame);
        retryFrame.setVisibility(View.VISIBLE);
        ImageView retry = (ImageView) retryFrame.findViewById(R.id.retry_btn);
        retry.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // checking if Internet is on.
                if (!DWMUtils.isInternetOn(getActivity())) {
                    DWMAlertManager.showNoInternet(getActivity());
                    return;
                }

                // Only the two list request types are repeated; any other req_type leaves the tap
                // doing nothing.
                switch (req_type) {
                    case DWMServerUtils.REQ_GET_FOLLOWER_LIST:
                        requestForFollowers();
                        break;
                    case DWMServerUtils.REQ_GET_FOLLOWING_LIST:
                        requestForFollowings();
                        break;
                }
            }
        });
    }

    public void hideRetryFrame() {
        // INVISIBLE hides the frame but keeps its space in the layout.
        mRoot.findViewById(R.id.retry_frame).setVisibility(View.INVISIBLE);
    }

    /**
     * Every click routed here, from the root or the back button, dismisses the dialog.
     */
    @Override
    public void onClick(View v) {
        // back
        dismiss();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ignores changes until the ids are collected, which also covers the setChecked made
        // during setup.
        if (!mIsFollowingIdsCollected) {
            return;
        }

        // Hides the previous tab's empty message, binds this tab's adapter and downloads a fresh
        // list. The adapter still shows its last rows until the result arrives.
        if (checkedId == R.id.follower_radio_button) {
            hideEmptyView();

            mFollowFollowingListView.setAdapter(mFollowerAdapter);

            requestForFollowers();
        } else if (checkedId == R.id.following_radio_button) {
            hideEmptyView();
            mFollowFollowingListView.setAdapter(mFollowingAdapter);

            requestForFollowings();
        }

    }

    /**
     * Row follow action from an adapter. The connectivity check comes first, then the sign-in
     * check. A signed-out user gets the login dialog and no request is sent. unFollow, block and
     * unBlock below follow the same order.
     */
    @Override
    public void follow(DWMFollowFollowingHolder holder, FOLLOW_TYPE followType) {
        // check internet connection.
        if (!DWMUtils.isInternetOn(getActivity())) {
            DWMAlertManager.showNoInternet(getActivity());
            return;
        }

        // check if user is logged In or not.
        if (DWMSession.isUserLoggedIn(getActivity())) {
            postFollow(holder, followType);
        } else {

            DWMUtils.showLoginDialog(getActivity());
        }

    }

    @Override
    public void unFollow(DWMFollowFollowingHolder holder) {
        // check internet connection.
        if (!DWMUtils.isInternetOn(getActivity())) {
            DWMAlertManager.showNoInternet(getActivity());
            return;
        }

        // check if user is logged In or not.
        if (DWMSession.isUserLoggedIn(getActivity())) {
            postUnFollow(holder);
        } else {
            DWMUtils.showLoginDialog(getActivity());
        }
    }

    @Override
    public void block(DWMFollowFollowingHolder holder) {
        // check internet connection.
        if (!DWMUtils.isInternetOn(getActivity())) {
            DWMAlertManager.showNoInternet(getActivity());
            return;
        }

        // check if user is logged In or not.
        if (DWMSession.isUserLoggedIn(getActivity())) {
            postBlock(holder);
        } else {
            DWMUtils.showLoginDialog(getActivity());
        }
    }

    @Override
    public void unBlock(DWMFollowFollowingHolder holder) {
        // check internet connection.
        if (!DWMUtils.isInternetOn(getActivity())) {
            DWMAlertManager.showNoInternet(getActivity());
            return;
        }

        // check if user is logged In or not.
        if (DWMSession.isUserLoggedIn(getActivity())) {
            postUnBlock(holder);
        } else {
            DWMUtils.showLoginDialog(getActivity());
        }

    }

    private void postFollow(final DWMFollowFollowingHolder holder, final FOLLOW_TYPE followType) {
        // The parser is built with the holder for this row, and its follow status is checked once
        // the request completes.
        final DWMFollowFollowingParser parser = new DWMFollowFollowingParser(DWMServerUtils.REQ_FOLLOW_A_USER, holder);

        showProgressBar();

        List<NameValuePair> urlFields = new ArrayList<NameValuePair>(4);
        urlFields.add(new BasicNameValuePair("userid", holder.getUserId()));
        // The action is named both by the request type and by a "follow" URL field; the target is
        // the row's user id, not mUserId.
        urlFields.add(new BasicNameValuePair("follow", "follow"));

        List<NameValuePair> optionalData = null;
        List<NameValuePair> listNameValuePairsForBody = null;

        // No body or optional data is sent; the listener handles the result and the final argument
        // is null.
        DWMClient.getInstance().request(getActivity().getApplicationContext(), DWMServerUtils.REQ_FOLLOW_A_USER,
                urlFields, listNameValuePairsForBody, optionalData, parser, new DWMRequestListener() {

                    @Override
                    public void onComplete(int reqType, int statusCode) {
                        // check is fragment is still attached activity to avoid
                        // crash
                        if (!isAdded()) {
                            return;
                        }
                        // The progress bar is hidden before the status is examined, so every
                        // branch below starts without it.
                        hideProgressBar();

                        // Status 0 only means the call completed; the parser's follow status then
                        // decides between success and a failure toast.
                        if (statusCode == 0) {
                            // success
                            // checking the status of parsing.
                            boolean success = parser.getFollowStatus();
                            if (success) {
                                // success.
                                // logging socialevent
                                GATracker.getInstance().LogFollowEvent(holder.getUserId(),
                                        DWMSession.getUserID(getActivity()));
                                onFollowSuccess(holder, followType);

                            } else {
                                // fail
                                onFollowFail();
                            }
                        } else if (statusCode == DWMConstants.ERROR_CODE_SERVER_NOT_ACCESSIBLE) {
                            // show retry dialog & retry function
                            DWMAlertManager.showRetry(getActivity(), DWMServerUtils.REQ_FOLLOW_A_USER,
                                    new OnRetryClickListener() {

                                        @Override
                                        public void onRetryClick(int reqType) {
                                            // A retry calls postFollow directly, so the
                                            // connectivity and sign-in checks in follow are not
                                            // repeated.
                                            postFollow(holder, followType);
                                        }
                                    });
                        } else {
                            // fail show error msg.
                            DWMAlertManager.showAlertWithOneBtnMsg(getActivity(),
                                    getString(R.string.alert_could_not_follow));

                        }
                    }
                }, null);

    }

    /**
     * Records the new followed id in mFollowedIds, then updates the row only when the tab holding
     * it is still checked and its adapter is present.
     */
    private void onFollowSuccess(DWMFollowFollowingHolder holder, FOLLOW_TYPE followType) {

        DWMFollowedHolder followedHolder = new DWMFollowedHolder();
        followedHolder.setUserId(holder.getUserId());
        mFollowedIds.add(followedHolder);

        // The row is updated in the adapter for the type it came from; events from types without
        // their own case reach default and change only mFollowedIds.
        switch (followType) {
            case OTHER_USER_FOLLOWING:
                // update the following tab.
                if (mFollowingRadioButton.isChecked() && mFollowingAdapter != null) {
                    mFollowingAdapter.setFollowed(holder);
                }
                break;

            case OTHER_USER_FOLLOWERS:
                // coming from OTHER_USER_FOLLOWERS list
                // set up follower's adapter
                if (mFollowerRadioButton.isChecked() && mFollowerAdapter != null) {
                    mFollowerAdapter.setFollowed(holder);
                }
                break;
            // For the signed-in user's own followers, following someone back changes that user's
            // following count. The label is set from the value stored in the session, and nothing
            // here changes that value.
            case LOGGED_IN_USER_FOLLOWERS:
                // coming from LOGGED_IN_USER_FOLLOWERS list
                // set up follower's adapter
                if (mFollowerRadioButton.isChecked() && mFollowerAdapter != null) {
                    mFollowerAdapter.setFollowed(holder);
                    int count = DWMSession.getFollowingCount(getActivity().getApplicationContext());
                    setFollowingCount(count);

                }

            default:
                break;
        }

    }

    private void onFollowFail() {
        // The toast text is fixed English text and not a string resource.
        Toast.makeText(getActivity(), "Could not follow the user", Toast.LENGTH_LONG).show();

    }

    private void postUnFollow(final DWMFollowFollowingHolder holder) {
        // Same request shape as postFollow with the unfollow type and "unfollow" URL field;
        // success is read from the parser's unfollow status.
        final DWMFollowFollowingParser parser = new DWMFollowFollowingParser(DWMServerUtils.REQ_UNFOLLOW_A_USER, holder);

        showProgressBar();

        List<NameValuePair> urlFields = new ArrayList<NameValuePair>(4);
        urlFields.add(new BasicNameValuePair("userid", holder.getUserId()));
        urlFields.add(new BasicNameValuePair("unfollow", "unfollow"));

        List<NameValuePair> optionalData = null;
        List<NameValuePair> listNameValuePairsForBody = null;

        DWMClient.getInstance().request(getActivity().getApplicationContext(), DWMServerUtils.REQ_UNFOLLOW_A_USER,
                urlFields, listNameValuePairsForBody, optionalData, parser, new DWMRequestListener() {

                    @Override
                    public void onComplete(int reqType, int statusCode) {
                        // check is fragment is still attached activity to avoid
                        // crash
                        if (!isAdded()) {
                            return;
                        }

                        hideProgressBar();

                        if (statusCode == 0) {
                            // success
                            // checking the status of parsing.
                            boolean success = parser.getUnFollowStatus();
                            if (success) {
                                // success.
                                onUnFollowSuccess(holder);
                                // logging socialevent
                                GATracker.getInstance().LogUnFollowEvent(holder.getUserId(),
                                        DWMSession.getUserID(getActivity()));
                            } else {
                                // fail
                                onUnFollowFail();
                            }
                        } else if (statusCode == DWMConstants.ERROR_CODE_SERVER_NOT_ACCESSIBLE) {
                            // show retry dialog & retry function
                            DWMAlertManager.showRetry(getActivity(), DWMServerUtils.REQ_FOLLOW_A_USER,
                                    new OnRetryClickListener() {

                                        @Override
                                        public void onRetryClick(int reqType) {
                                            postUnFollow(holder);
                                        }
                                    });
                        } else {
                            // fail show error msg.
                            DWMAlertManager.showAlertWithOneBtnMsg(getActivity(),
                                    getString(R.string.alert_could_not_unfollow));

                        }
                    }
                }, null);
    }

    private void onUnFollowFail() {
        Toast.makeText(getActivity(), "Could not unfollow the user", Toast.LENGTH_LONG).show();

    }

    private void onUnFollowSuccess(DWMFollowFollowingHolder holder) {

        DWMFollowedHolder followedHolder = new DWMFollowedHolder();
        followedHolder.setUserId(holder.getUserId());
        // The entry to remove is located with indexOf using a new DWMFollowedHolder that carries
        // only the user id, so the match depends on how that class compares entries.
        mFollowedIds.remove(mFollowedIds.indexOf(followedHolder));

        // Only the following tab is updated in place; the row is marked unfollowed, the label is
        // taken from the session, and the empty message follows the remaining count.
        if (mFollowingRadioButton.isChecked()) {
            mFollowingAdapter.setUnfollowed(holder);
            setFollowingCount(DWMSession.getFollowingCount(getActivity().getApplicationContext()));
            if (mFollowingAdapter.getCount() > 0) {
                hideEmptyView();
            } else {
                showEmptyView();
            }
        }

    }

    private void postBlock(final DWMFollowFollowingHolder holder) {

        // Block request for the row's user, built like postFollow with the block type and "block"
        // URL field.
        final DWMFollowFollowingParser parser = new DWMFollowFollowingParser(DWMServerUtils.REQ_BLOCK_A_USER, holder);

        showProgressBar();

        List<NameValuePair> urlFields = new ArrayList<NameValuePair>(4);
        urlFields.add(new BasicNameValuePair("userid", holder.getUserId()));
        urlFields.add(new BasicNameValuePair("block", "block"));

        List<NameValuePair> optionalData = null;
        List<NameValuePair> listNameValuePairsForBody = null;

        DWMClient.getInstance().request(getActivity().getApplicationContext(), DWMServerUtils.REQ_BLOCK_A_USER,
                urlFields, listNameValuePairsForBody, optionalData, parser, new DWMRequestListener() {

                    @Override
                    public void onComplete(int reqType, int statusCode) {
                        // check is fragment is still attached activity to avoid
                        // crash
                        if (!isAdded()) {
                            return;
                        }
                        hideProgressBar();

                        if (statusCode == 0) {
                            // success

                            // checking the status of parsing.
                            boolean success = holder.isStatus();
                            // Success is read from the row holder that was handed to the parser,
                            // not from a status method on the parser. The failure alert shows the
                            // parser's status message.
                            if (success) {
                                // success.
                                OnBlockedAFollower(holder);

                            } else {
                                // fail
                                OnBlockFailed();
                            }
                        } else if (statusCode == DWMConstants.ERROR_CODE_SERVER_NOT_ACCESSIBLE) {
                            // show retry dialog & retry function
                            DWMAlertManager.showRetry(getActivity(), DWMServerUtils.REQ_FOLLOW_A_USER,
                                    new OnRetryClickListener() {

                                        @Override
                                        public void onRetryClick(int reqType) {
                                            // Retry repeats only postBlock and skips the
                                            // connectivity and sign-in checks in block.
                                            postBlock(holder);
                                        }
                                    });
                        } else {
                            // fail show error msg.
                            DWMAlertManager.showAlertWithOneBtnMsg(getActivity(), parser.getStatusMessage());
                        }
                    }
                }, null);

    }

    private void OnBlockFailed() {
        Toast.makeText(getActivity(), "Could not block the user", Toast.LENGTH_LONG).show();
    }

    /**
     * Adds the user id to mBlockedIds and redraws the follower rows when that tab is checked; the
     * row list itself is not reloaded.
     */
    private void OnBlockedAFollower(DWMFollowFollowingHolder holder) {
        DWMBlockedHolder blockHolder = new DWMBlockedHolder();
        blockHolder.setUserId(holder.getUserId());
        mBlockedIds.add(blockHolder);

        // update list
        if (mFollowerRadioButton.isChecked()) {
            // notifyDataSetChanged makes the adapter redraw its rows with the updated blocked
            // state.
            mFollowerAdapter.notifyDataSetChanged();
        }

    }

    private void postUnBlock(final DWMFollowFollowingHolder holder) {

        // Unblock request for the row's user, mirroring postBlock with the unblock type and
        // "unblock" URL field.
        final DWMFollowFollowingParser parser = new DWMFollowFollowingParser(DWMServerUtils.REQ_UNBLOCK_A_USER, holder);

        showProgressBar();

        List<NameValuePair> urlFields = new ArrayList<NameValuePair>(4);
        urlFields.add(new BasicNameValuePair("userid", holder.getUserId()));
        urlFields.add(new BasicNameValuePair("unblock", "unblock"));

        List<NameValuePair> optionalData = null;
        List<NameValuePair> listNameValuePairsForBody = null;

        DWMClient.getInstance().request(getActivity().getApplicationContext(), DWMServerUtils.REQ_UNBLOCK_A_USER,
                urlFields, listNameValuePairsForBody, optionalData, parser, new DWMRequestListener() {

                    @Override
                    public void onComplete(int reqType, int statusCode) {
                        // check is fragment is still attached activity to avoid
                        // crash
                        if (!isAdded()) {
                            return;
                        }
                        hideProgressBar();

                        if (statusCode == 0) {
                            // success

                            // checking the status of parsing.
                            boolean success = holder.isStatus();
                            if (success) {
                                // success.
                                onUnblockedAUser(holder);
                            } else {
                                // fail
                                onUnblockFailed();
                            }
                        } else if (statusCode == DWMConstants.ERROR_CODE_SERVER_NOT_ACCESSIBLE) {
                            // show retry dialog & retry function
                            DWMAlertManager.showRetry(getActivity(), DWMServerUtils.REQ_FOLLOW_A_USER,
                                    new OnRetryClickListener() {

                                        @Override
                                        public void onRetryClick(int reqType) {
                                            postUnBlock(holder);
                                        }
                                    });
                        } else {
                            // fail show error msg.
                            DWMAlertManager.showAlertWithOneBtnMsg(getActivity(), parser.getStatusMessage());

                        }

                    }

                }, null);

    }

    private void onUnblockFailed() {
        Toast.makeText(getActivity(), "Could not un block the user", Toast.LENGTH_LONG).show();

    }

    private void onUnblockedAUser(DWMFollowFollowingHolder holder) {
        DWMBlockedHolder blockHolder = new DWMBlockedHolder();
        blockHolder.setUserId(holder.getUserId());
        // Removes the entry found by indexOf with an id-only DWMBlockedHolder, the reverse of
        // OnBlockedAFollower.
        mBlockedIds.remove(mBlockedIds.indexOf(blockHolder));

        // update list
        if (mFollowerRadioButton.isChecked()) {
            // Redraws the follower rows so the row no longer appears blocked.
            mFollowerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs for the back button, a root click and a touch outside the dialog alike, so the host is
     * asked to refresh its counts on every close.
     */
    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mRefreshFollowCountListener != null) {
            mRefreshFollowCountListener.refreshFollowFollowerCount();
        }
    }

    /**
     * Fetches one user's details and opens their profile. It is reached only through
     * onProfilePicSelected, after the access check has passed.
     */
    private void getUser(final String userId) {
        hideRetryFrame();
        // The artist-list parser turns the response into one DWMUserHolder, which the success
        // branch casts from getDataHolder.
        final DWMArtistListParser parser = new DWMArtistListParser(getActivity());
        showProgressBar();

        List<NameValuePair> urlFields = new ArrayList<NameValuePair>(1);
        urlFields.add(new BasicNameValuePair("userid", userId));

        // Sends only the user id and uses the application-wide context for the request.
        DWMClient.getInstance().request(DWMSalsaApplication.getContext(), DWMServerUtils.REQ_USERS, urlFields, null,
                null, parser, new DWMRequestListener() {

                    @Override
                    public void onComplete(int reqType, int statusCode) {
                        // check is fragment is still attached activity to avoid
                        // crash
                        if (!isAdded()) {
                            return;
                        }

                        if (statusCode == 0) {
                            // The cast assumes the parser's data holder is a DWMUserHolder for
                            // REQ_USERS responses; it is then passed to launchProfile.
                            DWMUserHolder holder = (DWMUserHolder) parser.getDataHolder();
                            // launch profiles.
                            DWMUtils.launchProfile(getActivity(), holder, true);

                        } else if (statusCode == DWMConstants.ERROR_CODE_SERVER_NOT_ACCESSIBLE) {
                            // show retry dialog & retry function
                            DWMAlertManager.showRetry(getActivity(), DWMServerUtils.REQ_USERS,
                                    new OnRetryClickListener() {

                                        @Override
                                        public void onRetryClick(int reqType) {
                                            getUser(userId);
                                        }
                                    });

                        } else {
                            // fail show error msg.
                            DWMAlertManager.showAlertWithOneBtnMsg(getActivity(),
                                    getString(R.string.title_details_unavailable),
                                    getString(R.string.msg_details_unavailable), null);
                        }
                        // Sits after every branch, so progress is hidden on success, retry prompt
                        // and error alike, but not when the fragment is no longer added.
                        hideProgressBar();
                    }
                }, null);
    }

    /**
     * The profile is fetched only when DWMUtils.hasAccessToProfile allows it for this name,
     * visibility and id.
     */
    @Override
    public void onProfilePicSelected(String userName, String visibility, String userId) {
        // check if it is allowed or not
        if (DWMUtils.hasAccessToProfile(getActivity(), visibility, userId, userName)) {
            // Only the id is passed on; the name and visibility are used just for the access
            // check.
            getUser(userId);
        }

    }

    /**
     * Shows the progress layout and starts the indicator inside follow_root; the mRoot check skips
     * this after onDestroy.
     */
    private void showProgressBar() {
        if (mRoot != null) {
            mRoot.findViewById(R.id.progress_bar_layout).setVisibility(View.VISIBLE);
            DWMProgressUtils.showProgressBar(getActivity(), mRoot.findViewById(R.id.follow_root), R.id.progressBar);
        }
    }

    private void hideProgressBar() {
        if (mRoot != null) {
            // Reverse of showProgressBar. It is called on every finished request path, and calling
            // it while nothing is shown only sets GONE again.
            mRoot.findViewById(R.id.progress_bar_layout).setVisibility(View.GONE);
            DWMProgressUtils.hideProgressBar(mRoot.findViewById(R.id.follow_root), R.id.progressBar);
        }
    }
}
