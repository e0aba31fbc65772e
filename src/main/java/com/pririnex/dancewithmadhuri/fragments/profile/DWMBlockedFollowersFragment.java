/*
 * Shows the signed-in user's blocked users in a full-screen dialog, and lets the user unblock one
 * or open a blocked user's profile. onCreateDialog builds the dialog and caches the root and list
 * views. DialogFragment calls it before onCreateView, so mRoot is already set when onCreateView
 * starts the blocked-users request. That request fills the shared parser field, whose list backs
 * the adapter and loses an entry on each successful unblock. Each request shows the progress bar
 * over the root, and its callback returns early once the fragment is detached. A failed list load
 * shows the retry frame, while unblock and profile lookups offer a retry dialog when the server is
 * unreachable.
 */
package com.pririnex.dancewithmadhuri.fragments.profile;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.adapters.DWMBlockedFollowersAdapter;
import com.pririnex.dancewithmadhuri.client.DWMClient;
import com.pririnex.dancewithmadhuri.client.DWMRequestListener;
import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.client.DWMSession;
import com.pririnex.dancewithmadhuri.holders.DWMBlockedUserHolder;
import com.pririnex.dancewithmadhuri.holders.DWMUserDetailsHolder;
import com.pririnex.dancewithmadhuri.holders.DWMUserHolder;
import com.pririnex.dancewithmadhuri.parsers.DWMArtistListParser;
import com.pririnex.dancewithmadhuri.parsers.DWMBlockedUserParser;
import com.pririnex.dancewithmadhuri.parsers.DWMFollowFollowingParser;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager;
import com.pririnex.dancewithmadhuri.utils.DWMConstants;
import com.pririnex.dancewithmadhuri.utils.DWMProgressUtils;
import com.pririnex.dancewithmadhuri.utils.DWMRetryDialog;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DWMBlockedFollowersFragment extends DialogFragment implements OnClickListener, DWMBlockedFollowersAdapter.IUnblockListener {

    public static final String TAG = DWMBlockedFollowersFragment.class.getSimpleName();
    private IBackButtonListener mBackButtonListener = null;
    private Dialog mDialog = null;
    private View mRoot = null;
    private TextView mNoBlockedUsersTextView = null;
    private ListView mBlockedUsersListView;
    /**
     * Holds the blocked-user list for the whole dialog: setAdapter hands mBlockedUserList to the
     * adapter, and onUnblockedAUser removes entries from that same list before notifying the
     * adapter. unBlock and getUser declare local variables also named parser that hide this field
     * inside those methods.
     */
    final DWMBlockedUserParser parser = new DWMBlockedUserParser();
    private DWMBlockedFollowersAdapter mDWMBlockedFollowersAdapter = null;
    private DWMBlockedUserHolder holder = null;
    private DWMUserDetailsHolder mDWMUserDetailsHolder;

    public DWMBlockedFollowersFragment() {

    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs after super.onStart, which shows the dialog, so the window is stretched to fill
        // both dimensions as shown. Clearing FLAG_FULLSCREEN lets the status bar stay visible
        // above the dialog.
        final Dialog d = getDialog();
        if (d != null) {
            d.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            d.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Sends userid from the session as a URL parameter and fields=blocked as a query parameter,
     * and DWMBlockedUserParser fills the shared list. A status of 0 fills the list view, and any
     * other status shows the retry frame for this request type. When there is no connection, it
     * only shows the no-internet alert and leaves the retry frame as it was.
     */
    private void requestForFollowers() {
        // Requesting the blocked followers
        if (DWMUtils.isInternetOn(getActivity())) {

            // Clears a frame left by an earlier failure, so a retry tapped in that frame hides it
            // while the new attempt runs.
            hideRetryFrame();
            DWMProgressUtils.showProgressBar(getActivity(), mRoot.findViewById(R.id.blocked_followers_root), R.id.progressBar);
            List<NameValuePair> urlParams = new ArrayList<NameValuePair>(1);
            urlParams.add(new BasicNameValuePair("userid", DWMSession.getUserID(getActivity())));
            List<NameValuePair> queryParams = new ArrayList<NameValuePair>(1);
            queryParams.add(new BasicNameValuePair("fields", "blocked"));
            DWMClient.getInstance().request(getActivity(), DWMServerUtils.REQ_BLOCKED_USERS, urlParams, null, queryParams, parser, new DWMRequestListener() {

                @Override
                public void onComplete(int requestType, int statusCode) {
                    // The reply can arrive after the dialog has been dismissed, and getActivity or
                    // the progress views cannot be used then.
                    if (!isAdded()) {
                        return;
                    }

                    if (statusCode == 0) {
                        setAdapter();
                    } else {
                        showRetryFrame(DWMServerUtils.REQ_BLOCKED_USERS);
                    }

                    // Runs after either branch, so the progress bar is hidden on success and on
                    // failure alike.
                    DWMProgressUtils.hideProgressBar(mRoot.findViewById(R.id.blocked_followers_root), R.id.progressBar);
                }
            }, null);
        } else {
            DWMAlertManager.showNoInternet(getActivity());
        }
    }

    /**
     * This method sets the <code>Adapter</code> of this <code>Fragment</code>,
     * or shows the empty view when there are no blocked users.
     */
    private void setAdapter() {

        // An adapter is only created when the list has entries. This fragment is passed as the
        // adapter's listener, so row actions come back through unBlock and loadProfile. With an
        // empty list no rows exist, and the empty-state text is shown instead.
        if (parser.mBlockedUserList.size() != 0) {
            mDWMBlockedFollowersAdapter = new DWMBlockedFollowersAdapter(getActivity(), parser.mBlockedUserList, DWMBlockedFollowersFragment.this);
            mBlockedUsersListView.setAdapter(mDWMBlockedFollowersAdapter);
        } else {
            mNoBlockedUsersTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This method displays retry frame to retry for some failed requests.
     *
     * @param requestType the requestType which we need to do if retry button clicked.
     */
    @SuppressWarnings("deprecation")
    public void showRetryFrame(final int requestType) {
        // Each call sets a new click listener on the retry button, so only the request type from
        // the latest failure decides what a tap does.
        View frame = mRoot.findViewById(R.id.retry_frame);
        frame.setVisibility(View.VISIBLE);
        ImageView retry = (ImageView) frame.findViewById(R.id.retry_btn);
        retry.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only request type 201 is acted on; getUser retries through a dialog.
                if (requestType == DWMServerUtils.REQ_BLOCKED_USERS) {
                    requestForFollowers();
                }
            }
        });
    }

    /**
     * This method hides retry frame.
     */
    @SuppressWarnings("deprecation")
    public void hideRetryFrame() {
        // INVISIBLE keeps the frame's space in the layout, unlike GONE.
        mRoot.findViewById(R.id.retry_frame).setVisibility(View.INVISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Tapping outside the dialog cancels it.
        Dialog d = getDialog();
        if (d != null) {
            d.setCanceledOnTouchOutside(true);
        }

        // No layout id was given to the constructor, so the base implementation inflates nothing
        // here. The dialog's own content view from onCreateDialog is displayed instead.
        requestForFollowers();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Android requires requestWindowFeature before setContentView, so the title bar is removed
        // first and the layout is set afterwards.
        mDialog = new Dialog(getActivity(), R.style.Theme_Dialog_Transparent);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        mDialog.setContentView(R.layout.fragment_blocked_followers);
        mRoot = mDialog.findViewById(R.id.blocked_followers_root);
        // Clicks on the root reach onClick, which dismisses the dialog, the same as the back
        // button.
        mRoot.setOnClickListener(this);

        // Only the portrait header wires up the back button; the landscape header just hides the
        // upload button and sets the title.
        if (DWMUtils.isPortrait(getActivity())) {
            setPhoneLayout();
        } else {
            setTabletLayout();
        }

        mBlockedUsersListView = (ListView) mRoot.findViewById(R.id.blocked_followers_listview);
        mNoBlockedUsersTextView = (TextView) mRoot.findViewById(R.id.txt_no_followers_empty_view);

        mDialog.show();
        return mDialog;
    }

    /**
     * This method is called when your activity is running in
     * portrait mode. It sets the custom header of this dialog
     * with all the required elements.
     */
    private void setPhoneLayout() {

        // Setting header
        View headerForPhones = mRoot.findViewById(R.id.blocked_followers_header_layout);
        headerForPhones.findViewById(R.id.upload_performance_btn).setVisibility(View.GONE);
        ((TextView) headerForPhones.findViewById(R.id.header_name_tv)).setText("Blocked Followers");
        View backButton = headerForPhones.findViewById(R.id.back_btn);

        // The header layout may not contain a back button, so it is only wired when present.
        if (backButton != null) {
            backButton.setOnClickListener(this);
        }
    }

    /**
     * This method is called when your activity is running in
     * landscape mode. It sets the custom header of this dialog
     * with all the required elements.
     */
    private void setTabletLayout() {

        // Setting header
        View headerForPhones = mRoot.findViewById(R.id.blocked_followers_header_layout);
        headerForPhones.findViewById(R.id.upload_performance_btn).setVisibility(View.GONE);
        ((TextView) headerForPhones.findViewById(R.id.header_name_tv)).setText("Blocked Followers");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity does not implement
        // IBackButtonListener.
        mBackButtonListener = (IBackButtonListener) activity;
    }

    @Override
    public void onClick(View view) {
        // Every view registered with this listener (the root and the portrait back button) just
        // closes the dialog.
        dismiss();
    }

    /**
     * This method is used for unblocking a person by passing user id.
     *
     * @param holder the blocked user to unblock
     */
    @Override
    public void unBlock(final DWMBlockedUserHolder holder) {
        // Called by the adapter for a row. It sends the blocked user's id plus an unblock flag,
        // with a parser built for that id, and does not check connectivity first. A status of 0
        // removes the row. An unreachable server opens a retry dialog that calls unBlock again
        // with the same holder. Any other status only hides the progress bar.
        DWMUtils.Log("Debug", holder.get_id());
        final DWMFollowFollowingParser parser = new DWMFollowFollowingParser(DWMServerUtils.REQ_UNBLOCK_A_USER, holder.get_id());
        DWMProgressUtils.showProgressBar(getActivity(), mRoot.findViewById(R.id.blocked_followers_root), R.id.progressBar);
        List<NameValuePair> urlParams = new ArrayList<NameValuePair>(4);
        urlParams.add(new BasicNameValuePair("userid", holder.get_id()));
        urlParams.add(new BasicNameValuePair("unblock", "unblock"));
        // The application context is passed here, rather than the activity used by the other
        // requests.
        DWMClient.getInstance().request(getActivity().getApplicationContext(), DWMServerUtils.REQ_UNBLOCK_A_USER, urlParams, null, null, parser, new DWMRequestListener() {

            @Override
            public void onComplete(int requestType, int statusCode) {
                if (!isAdded()) {
                    return;
                }
                DWMProgressUtils.hideProgressBar(mRoot.findViewById(R.id.blocked_followers_root), R.id.progressBar);
                if (statusCode == 0) {
                    onUnblockedAUser(holder);
                } else if (statusCode == DWMConstants.ERROR_CODE_SERVER_NOT_ACCESSIBLE) {

                    DWMAlertManager.showRetry(getActivity(), DWMServerUtils.REQ_FOLLOW_A_USER, new DWMRetryDialog.OnRetryClickListener() {
                        @Override
                        public void onRetryClick(int value) {
                            unBlock(holder);
                        }
                    });
                }
            }
        }, null);
    }

    /**
     * This method must be called when the blocked
     * user is successfully un blocked from the server
     *
     * @param holder the user that was unblocked
     */
    private void onUnblockedAUser(DWMBlockedUserHolder holder) {

        // The holder must be an element of the shared list, since remove takes the index found by
        // indexOf, and indexOf returns -1 for a missing item. For example, with three blocked
        // users, unblocking the second removes index 1 and leaves two. Once the last one is
        // removed the size is 0 and the empty text appears.
        parser.mBlockedUserList.remove(parser.mBlockedUserList.indexOf(holder));
        mDWMBlockedFollowersAdapter.notifyDataSetChanged();

        if (parser.mBlockedUserList.size() == 0) {
            mNoBlockedUsersTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This method will get the user holder  based on userId.
     *
     * @param userId user id of the user.
     */
    private void getUser(final String userId) {

        // Fetches the user's record by id with DWMArtistListParser and opens the profile on a
        // status of 0. Other failure codes show the parser's status message in an alert. Whatever
        // the outcome, the progress bar is hidden afterwards.
        hideRetryFrame();
        DWMArtistListParser parser = new DWMArtistListParser(getActivity());
        DWMProgressUtils.showProgressBar(getActivity(), mRoot.findViewById(R.id.blocked_followers_root), R.id.progressBar);
        List<NameValuePair> urlParams = new ArrayList<NameValuePair>(1);
        urlParams.add(new BasicNameValuePair("userid", userId));

        DWMClient.getInstance().request(getActivity(), DWMServerUtils.REQ_USERS, urlParams, null, null, parser, new DWMRequestListener() {

            @Override
            public void onComplete(int requestType, int statusCode) {
                if (!isAdded()) {
                    return;
                }

                if (statusCode == 0) {
                    // Relies on the parser's data holder being a DWMUserHolder after a successful
                    // reply.
                    DWMUserHolder holder = (DWMUserHolder) parser.getDataHolder();
                    DWMUtils.launchProfile(getActivity(), holder, true);
                } else if (statusCode == DWMConstants.ERROR_CODE_SERVER_NOT_ACCESSIBLE) {
                    // The retry dialog requests the same profile again.
                    DWMAlertManager.showRetry(getActivity(), DWMServerUtils.REQ_USERS, new DWMRetryDialog.OnRetryClickListener() {
                        @Override
                        public void onRetryClick(int requestType) {
                            getUser(userId);
                        }
                    });
                } else {
                    DWMAlertManager.showAlertWithOneBtnMsg(getActivity(), parser.getStatusMessage(), null);
                }
                DWMProgressUtils.hideProgressBar(mRoot.findViewById(R.id.blocked_followers_root), R.id.progressBar);
            }
        }, null);
    }

    /**
     * This method is used to load user profile
     * when the arrow is clicked in listView.
     *
     * @param holder the blocked user whose profile is opened
     */
    @Override
    public void loadProfile(DWMBlockedUserHolder holder) {
        // The profile request is only made when hasAccessToProfile approves the holder's
        // visibility, id and full name. Otherwise nothing further happens in this method.
        if (DWMUtils.hasAccessToProfile(getActivity(), holder.visibility, holder._id,
                DWMUtils.getFullName(holder.getFirstName(), holder.getLastName()))) {
            getUser(holder.get_id());
        }
    }
}
