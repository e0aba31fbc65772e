/*
 * Shows a profile screen in one of two modes. It is a public profile when a DWMUserHolder came in
 * through the fragment arguments, and the signed-in user's own profile, read from DWMSession, when
 * it did not. setUpViews wires the DWMProfileHeader, the follow counts and the menu, and then
 * getUserDetail asks the server for partial profile info. The shared callBack fills the
 * notification badge, caches the own user's data back into DWMSession and refreshes the header.
 * Menu, header, icon and follow-count taps are all forwarded to the hosting activity through
 * IProfileClickEventsListener, and whether mUserHolder is null decides which mode each branching
 * method follows.
 */
package com.pririnex.dancewithmadhuri.fragments.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.client.DWMSession;
import com.pririnex.dancewithmadhuri.dao.DWMArtistListDao;
import com.pririnex.dancewithmadhuri.dao.DWMFollowedDao;
import com.pririnex.dancewithmadhuri.enums.ProfileItemType;
import com.pririnex.dancewithmadhuri.holders.DWMFollowedHolder;
import com.pririnex.dancewithmadhuri.holders.DWMUserHolder;
import com.pririnex.dancewithmadhuri.holders.DWMUserPartialInfoHolder;
import com.pririnex.dancewithmadhuri.interfaces.IProfileClickEventsListener;
import com.pririnex.dancewithmadhuri.interfaces.ProfileHeaderClickListener;
import com.pririnex.dancewithmadhuri.interfaces.ProfilePicListener;
import com.pririnex.dancewithmadhuri.parsers.DWMUserPartialInfoParser;
import com.pririnex.dancewithmadhuri.updatePattern.DWMDwnldDataUtils;
import com.pririnex.dancewithmadhuri.updatePattern.DWMRequestModel;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager;
import com.pririnex.dancewithmadhuri.utils.DWMConstants;
import com.pririnex.dancewithmadhuri.utils.DWMProgressUtils;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;
import com.pririnex.dancewithmadhuri.views.DWMProfileHeader;
import com.pririnex.dancewithmadhuri.views.DWMTextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DWMProfileFragment extends Fragment implements View.OnClickListener, ProfileHeaderClickListener, ProfilePicListener, CompoundButton.OnCheckedChangeListener, DWMProfileHeader.ProfilePicUpdateListener {

    public static final String TAG = "DWMProfileFragment";

    /**
     * Stores the holder under "extra_user_holder", the same key onCreate reads back. Passing a
     * null holder leaves mUserHolder null, so the fragment shows the signed-in user's own profile.
     */
    public static Fragment createInstance(DWMUserHolder holder) {
        DWMProfileFragment dwmProfileFragment = new DWMProfileFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_user_holder", holder);
        dwmProfileFragment.setArguments(bundle);

        return dwmProfileFragment;
    }

    /**
     * The viewed user's data in public mode; null means the screen shows the signed-in user's own
     * profile.
     */
    DWMUserHolder mUserHolder;

    /**
     * Starts false and is only ever switched to true, by UpdateUI when stored followed records
     * exist for the viewed user.
     */
    boolean mIsFollowing = false;
    String muserId = null;
    /**
     * Created only in public mode in setUpViews; UpdateUI reads it on a background thread.
     */
    DWMFollowedDao mFollowedDao;
    /**
     * Replaced on every getUserDetail call and read back in callBack. Nulling it in onDestroy
     * makes a callback that arrives late skip the data update.
     */
    DWMUserPartialInfoParser mUserPartialInfoParser = null;
    DWMTextView mNotificationText = null;
    /**
     * Text of the last non-zero notification count. The notification tap hands it to the listener
     * and then resets it to "0"; it stays null until a fetch returns a non-zero count.
     */
    String mNotificationCount = null;

    private IProfileClickEventsListener mListener = null;

    DWMProfileHeader profileHeader;

    /**
     * Portrait menu handler: each menu item is a plain clickable view, so its own id is forwarded.
     */
    View.OnClickListener onProfileItemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            onProfileItemClick(v.getId());
        }
    };

    /**
     * Landscape menu handler: the radio group reports the checked button's id, which
     * onProfileItemClick matches against the same ids as the portrait clicks.
     */
    RadioGroup.OnCheckedChangeListener onProfileItemCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int i) {
            onProfileItemClick(i);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (null != arguments && arguments.containsKey("extra_user_holder")) {
            mUserHolder = (DWMUserHolder) arguments.getParcelable("extra_user_holder");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Own profile only. This re-reads name, level and picture from DWMSession, which callBack
        // may have updated, so the header shows current values after returning. profileHeader is
        // already set here because onCreateView runs before onResume.
        if (mUserHolder == null) { // Update the profile assets when resumed.
            profileHeader.setProfile(DWMSession.getProfileName(DWMSalsaApplication.getContext()),
                    DWMSession.getLevelName(DWMSalsaApplication.getContext()),
                    DWMSession.getUserProfilePic(DWMSalsaApplication.getContext()));
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The cast throws ClassCastException if the hosting activity does not implement
        // IProfileClickEventsListener, so every host must implement it.
        mListener = (IProfileClickEventsListener) activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DWMUtils.Log("fragment", "--- ondestroy called");
        // Dropping the listener makes onClick return early for any tap that arrives after
        // destruction.
        mListener = null;
        mUserPartialInfoParser = null;
        if (profileHeader != null) {
            profileHeader.destroyView();
        }
        profileHeader = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        setUpViews(view);

        return view;
    }

    private void setUpViews(View view) {

        DWMUtils.Log("CHK", "--- setUpViews 111");
        profileHeader = ((DWMProfileHeader) view.findViewById(R.id.view_profile_header));
        profileHeader.setProfileListener(this);
        profileHeader.setProfilePicListener(this);
        if (mUserHolder != null) {
            profileHeader.setIsPublicProfile(true);
            // Public mode passes the viewed user's id so the header can show its follow/following
            // state for that user.
            profileHeader.updateFollowFollowing(mUserHolder.getmId());
            profileHeader.setProfile(
                    DWMUtils.getFullName(mUserHolder.getmFnm(), mUserHolder.getmLnm()),
                    mUserHolder.getmLevelNm(), mUserHolder.getmProfPic());
        } else {
            profileHeader.setIsPublicProfile(false);
            profileHeader.setProfile(DWMSession.getProfileName(DWMSalsaApplication.getContext()),
                    DWMSession.getLevelName(DWMSalsaApplication.getContext()),
                    DWMSession.getUserProfilePic(DWMSalsaApplication.getContext()));

        }
        // The picture toggle lives inside the header view, so it is looked up there rather than in
        // the fragment layout.
        ToggleButton togglePicButton = (ToggleButton) profileHeader.findViewById(R.id.toggle_prof_pic);
        togglePicButton.setOnCheckedChangeListener(this);

        // Fills the counts from the holder or the session; in public mode the block below writes
        // the same holder values again.
        setFollowFollowerCount(view);

        view.findViewById(R.id.notification_icon).setOnClickListener(this);
        view.findViewById(R.id.profile_home_button).setOnClickListener(this);
        view.findViewById(R.id.setting_icon).setOnClickListener(this);

        view.findViewById(R.id.followers_layout).setOnClickListener(this);
        view.findViewById(R.id.following_layout).setOnClickListener(this);

        if (mUserHolder != null) {
            setMenuItems(view, true);
            ((TextView) view.findViewById(R.id.following_count)).setText("" + mUserHolder.getMiFollCnt());
            ((TextView) view.findViewById(R.id.followers_count)).setText(""
                    + mUserHolder.getMiFollByCnt());
            // In public mode the header text follows orientation: visible in portrait, invisible
            // in landscape.
            if (DWMUtils.isPortrait(getActivity()))
                view.findViewById(R.id.txt_prof_header).setVisibility(View.VISIBLE);
            else
                view.findViewById(R.id.txt_prof_header).setVisibility(View.INVISIBLE);

            // Home, settings and notification controls belong only to the signed-in user's own
            // profile, so they are removed in public mode.
            view.findViewById(R.id.profile_home_button).setVisibility(View.GONE);
            view.findViewById(R.id.setting_icon).setVisibility(View.GONE);
            view.findViewById(R.id.notification_icon).setVisibility(View.GONE);
            view.findViewById(R.id.notification_count).setVisibility(View.GONE);

            mFollowedDao = new DWMFollowedDao(getActivity());

        } else {
            setMenuItems(view, false);
        }

        // Hide the header text in landscape
        if (!DWMUtils.isPortrait(getActivity())) {
            view.findViewById(R.id.txt_prof_header).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The fetch starts only once the view hierarchy exists, because callBack writes into views
        // found through getView().
        super.onActivityCreated(savedInstanceState);

        // Show Notification count
        getUserDetail();

    }

    /**
     * Hides progress and activity feed for public profiles, and shows the my-events item only to
     * own profiles whose user type is "institute" or "artist". It then attaches click handling
     * that depends on orientation.
     */
    private void setMenuItems(View view, boolean isPublicProfile) {
        View menuView = view.findViewById(R.id.profile_menu_layout);
        if (isPublicProfile) {
            menuView.findViewById(R.id.progress_rb).setVisibility(View.GONE);
            menuView.findViewById(R.id.progress_divider).setVisibility(View.GONE);

            // remove activity feed for other users' profiles
            menuView.findViewById(R.id.activityfeed_rb).setVisibility(View.GONE);
            menuView.findViewById(R.id.activityfeed_divider).setVisibility(View.GONE);

            // Public profiles switch the header to view type 1; own profiles leave the header's
            // type untouched.
            profileHeader.updateViewType(1);
        } else {
            String usertype = DWMSession.getUsrType(getActivity());
            if (usertype != null) {
                // Comparison is exact and case-sensitive. A null or any other user type keeps the
                // my-events item at its layout default.
                boolean isArtist = usertype.equals("artist");
                if (usertype.equals("institute") || isArtist) {
                    menuView.findViewById(R.id.my_events_more_rb).setVisibility(View.VISIBLE);
                    menuView.findViewById(R.id.my_events_more_divider).setVisibility(View.VISIBLE);
                }
            }
        }

        // Portrait layouts get one click listener per item. Landscape uses the radio group, and
        // the profile button is checked before the listener is attached, so that initial selection
        // does not fire a navigation.
        if (DWMUtils.isPortrait(getActivity())) {
            menuView.findViewById(R.id.profile_rb).setOnClickListener(onProfileItemClickListener);
            menuView.findViewById(R.id.progress_rb).setOnClickListener(onProfileItemClickListener);
            menuView.findViewById(R.id.activityfeed_rb).setOnClickListener(
                    onProfileItemClickListener);
            menuView.findViewById(R.id.performance_rb)
                    .setOnClickListener(onProfileItemClickListener);
            menuView.findViewById(R.id.photo_rb).setOnClickListener(onProfileItemClickListener);
            menuView.findViewById(R.id.discussion_rb)
                    .setOnClickListener(onProfileItemClickListener);
            menuView.findViewById(R.id.favorite_rb).setOnClickListener(onProfileItemClickListener);
            menuView.findViewById(R.id.my_events_more_rb).setOnClickListener(
                    onProfileItemClickListener);
        } else {
            RadioGroup rg = (RadioGroup) menuView.findViewById(R.id.rg);
            RadioButton temp = (RadioButton) rg.findViewById(R.id.profile_rb);
            temp.setChecked(true);

            rg.setOnCheckedChangeListener(onProfileItemCheckedChangeListener);
        }

    }

    /**
     * With no connection this only shows the no-internet alert and the menu tap goes nowhere.
     * Otherwise it maps the item id to a ProfileItemType for the activity; ids not listed are
     * ignored.
     */
    private void onProfileItemClick(int id) {

        if (!DWMUtils.isInternetOn(getActivity())) {
            DWMAlertManager.showNoInternet(getActivity());
        } else {
            switch (id) {
                case R.id.profile_rb:
                    mListener.onProfileItemClick(ProfileItemType.PROFILE);
                    break;

                case R.id.progress_rb:
                    mListener.onProfileItemClick(ProfileItemType.OBJECTIVES);
                    break;

                case R.id.activityfeed_rb:
                    mListener.onProfileItemClick(ProfileItemType.ACTIVITY_FEED);
                    break;

                case R.id.performance_rb:
                    mListener.onProfileItemClick(ProfileItemType.PERFORMANCES);
                    break;

                case R.id.photo_rb:
                    mListener.onProfileItemClick(ProfileItemType.PHOTOS);
                    break;

                case R.id.discussion_rb:
                    mListener.onProfileItemClick(ProfileItemType.DISCUSSION);
                    break;

                case R.id.favorite_rb:
                    DWMUtils.Log("myevents", "favorites");
                    mListener.onProfileItemClick(ProfileItemType.FAVOURITES);
                    break;

                case R.id.my_events_more_rb:
                    mListener.onProfileItemClick(ProfileItemType.MY_EVENTS_AND_MORE);
                    break;
            }

        }
    }

    /**
     * Picks the viewed user's id in public mode, otherwise the session's user id. It builds a
     * REQ_USER_PROFILE_INFO request with that id as a URL field and a comma-separated "fields"
     * list, then starts the download with callBack as the receiver.
     */
    private void getUserDetail() {

        String userId;
        if (mUserHolder != null) {
            userId = mUserHolder.getmId();
        } else {
            userId = DWMSession.getUserID(getActivity());
        }

        DWMRequestModel reqModel = new DWMRequestModel();
        reqModel.setReqType(DWMServerUtils.REQ_USER_PROFILE_INFO);
        List<NameValuePair> urlFields = new ArrayList<NameValuePair>();
        urlFields.add(new BasicNameValuePair("used_id", userId));

        List<NameValuePair> optionalData = new ArrayList<NameValuePair>(4);
        // The requested fields cover everything callBack and updateUserDetail read: counts, level
        // data, XP and names.
        optionalData.add(new BasicNameValuePair(
                "fields",
                "notificationCount,followedByCount,followedCount,levelName,level,xp,targetXP,profilePic,firstName,lastName"));

        reqModel.setListUrlFields(urlFields);
        reqModel.setListoptionalData(optionalData);

        // Each call installs a fresh parser, so callBack always reads the parser from the most
        // recent request.
        mUserPartialInfoParser = new DWMUserPartialInfoParser();
        DWMDwnldDataUtils downloadDataUtils = new DWMDwnldDataUtils(null, mUserPartialInfoParser);
        downloadDataUtils.setToAct(callBack);
        downloadDataUtils.downloadData(reqModel);
    }

    private DWMDwnldDataUtils.SyncDataCallBack callBack = new DWMDwnldDataUtils.SyncDataCallBack() {

        @Override
        public void syncStatus(int status) {
            // The download can finish after the fragment is detached or its view destroyed;
            // bailing out avoids touching views that no longer exist.
            if (!isAdded() || getView() == null) {
                return;
            }

            DWMUtils.Log("NOTIFIATION", "STATUS: " + status);
            // The progress bar is hidden whatever the status is, so it also disappears on failed
            // fetches.
            DWMProgressUtils.hideProgressBar(getView().findViewById(R.id.notification_root),
                    R.id.progressBar);
            // 616: user partial info fetched successfully
            if (status == DWMConstants.ERROR_CODE_REFRESH
                    && mUserPartialInfoParser != null) {
                // Only the success status with a live parser goes on to read data; any other
                // status just hides the progress bar.
                DWMTextView notificationCount = (DWMTextView) getView().findViewById(
                        R.id.notification_count);
                if (notificationCount == null) {
                    return;
                }

                DWMUserPartialInfoHolder userHolder = (DWMUserPartialInfoHolder) mUserPartialInfoParser
                        .getDataHolder();

                if (userHolder != null) {
                    if (mUserHolder == null) {
                        // Set Notification Count
                        if (userHolder.getNotification_count() != 0) {
                            notificationCount.setText(String.valueOf(userHolder
                                    .getNotification_count()));
                            mNotificationCount = String.valueOf(userHolder
                                    .getNotification_count());
                            notificationCount.setVisibility(View.VISIBLE);
                        } else {
                            notificationCount.setVisibility(View.GONE);
                        }

                        // Session caching runs only for the own profile, so viewing someone else's
                        // profile never overwrites the signed-in user's stored data.
                        DWMSession.setFollowerCount(DWMSalsaApplication.getContext(),
                                userHolder.getFollByCount());
                        DWMSession.setFollowingCount(DWMSalsaApplication.getContext(),
                                userHolder.getFollowedCount());
                        DWMSession.setFirstName(DWMSalsaApplication.getContext(),
                                userHolder.getFirstName());
                        DWMSession.setLastName(DWMSalsaApplication.getContext(),
                                userHolder.getLastName());
                        DWMSession.setLevelName(DWMSalsaApplication.getContext(),
                                userHolder.getLevelName());
                        DWMSession.setUserLevel(DWMSalsaApplication.getContext(),
                                userHolder.getLevel());
                        DWMSession.setUserPic(DWMSalsaApplication.getContext(),
                                userHolder.getProfilePic());
                    }

                    // The header is refreshed in both modes with the fetched name, level, picture
                    // and XP.
                    updateUserDetail(userHolder);
                }

            }
        }
    };

    private void updateUserDetail(DWMUserPartialInfoHolder userHolder) {
        // Name and picture come from the fetched holder, not from the session, so the header shows
        // server values even in public mode.
        String fullName = DWMUtils.getFullName(userHolder.getFirstName(), userHolder.getLastName());
        profileHeader.setProfile(fullName, userHolder.getLevelName(), userHolder.getProfilePic());
        profileHeader.setXp(userHolder.getXp(), userHolder.getTargetXp());
    }

    /**
     * Public mode uses the holder's counts. Own mode uses the session counts only when logged in,
     * and otherwise both stay at 0.
     */
    private void setFollowFollowerCount(View view) {
        TextView followingText = (TextView) view.findViewById(R.id.following_count);
        TextView followerText = (TextView) view.findViewById(R.id.followers_count);

        int followerCount = 0, followingCount = 0;
        if (mUserHolder != null) {
            followerCount = mUserHolder.getMiFollByCnt();
            followingCount = mUserHolder.getMiFollCnt();
        } else if (DWMSession.isUserLoggedIn(getActivity())) {
            // check Followers and Following count.
            followerCount = DWMSession.getFollowerCount(getActivity().getApplicationContext());
            followingCount = DWMSession.getFollowingCount(getActivity().getApplicationContext());
        }
        followerText.setText(String.valueOf(followerCount));
        followingText.setText(String.valueOf(followingCount));
    }

    @Override
    public void onClick(View view) {
        // Taps after onDestroy, or before onAttach, have no listener and are dropped.
        if (mListener == null) {
            return;
        }
        switch (view.getId()) {

            case R.id.setting_icon:
                // The settings icon is hidden before the activity is told, so it stays invisible
                // until something makes it visible again.
                getView().findViewById(R.id.setting_icon).setVisibility(View.INVISIBLE);
                mListener.onSettingsClick();
                break;

            case R.id.profile_home_button:
                mListener.onHomeButtonClick();
                break;

            case R.id.notification_icon:
                getView().findViewById(R.id.notification_count).setVisibility(View.GONE);
                // The current count is passed on and then reset to "0". A second tap with no new
                // fetch in between therefore passes "0", and a tap before any non-zero fetch
                // passes null.
                String tmp = mNotificationCount;
                mListener.onNotificationClick(tmp);

                mNotificationCount = "0";
                break;

            case R.id.followers_layout:
                mListener.onFollowersClick();
                break;

            case R.id.following_layout:
                mListener.onFollowingClick();
                break;
        }

    }

    /**
     * Public entry point for the host: it re-reads the follow counts from the holder or the
     * session, then fetches fresh profile info from the server.
     */
    public void refresh() {
        DWMUtils.Log("CHK", "refresh is called");

        View view = getView();
        if (view != null) {
            setFollowFollowerCount(view);
        }

        getUserDetail();
    }

    @Override
    public void OnProfileEditClicked() {
        DWMUtils.Log("CHK", "OnProfileDoneClicked()");
       // The picture is refreshed only in portrait and only while the header exists.
       if(profileHeader!=null&&DWMUtils.isPortrait(getActivity()))
           profileHeader.updateProfilePic();
    }

    @Override
    public void OnProfilePicUpdated() {
        profileHeader.updateProfilePic();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // With no connection the toggle's checked state has already flipped, but neither the text
        // change nor the upload happens.
        if (!DWMUtils.isInternetOn(getActivity())) {
            DWMAlertManager.showNoInternet(getActivity());
        } else {
            switch (buttonView.getId()) {
                case R.id.toggle_prof_pic:
                    DWMUtils.Log("Debug", "toggle");
                    // Unchecked shows the header's profile-picture text. Checked hides that text
                    // and starts the upload through the header.
                    if (!isChecked) {
                        if (profileHeader != null)
                            profileHeader.enableProfilePicText(View.VISIBLE);
                    } else{
                        if (profileHeader != null) {
                            profileHeader.enableProfilePicText(View.INVISIBLE);
                            profileHeader.initiateUpload();

                        }
                    }
                    break;

            }
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results are forwarded to the header because the header handles the picture
        // upload flow that initiateUpload starts.
        if(profileHeader!=null)
            profileHeader.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void OnEvolutionClicked() {
         if(mListener!=null)
             mListener.onEvolutionClick();

    }

    @Override
    public void OnProfileFollowed() {
        // Expects public mode with mUserHolder set. A count of 12 shows 13 on screen, the holder
        // is set to 13 and the holder is saved through DWMArtistListDao, so the stored record
        // matches the display.
        TextView tv =  (TextView)getView().findViewById(R.id.followers_count);
        tv.setText(""+(mUserHolder.getMiFollByCnt()+1));

        DWMUtils.Log("FOL"," BEFORE "+ mUserHolder.toString());
        mUserHolder.setMiFollByCnt(mUserHolder.getMiFollByCnt()+1);
        DWMArtistListDao dao = new DWMArtistListDao(getActivity());
        dao.update(mUserHolder);
        DWMUtils.Log("FOL"," A "+ mUserHolder.toString());
    }

    @Override
    public void OnProfileFollowClicked() {
    }

    /**
     * Looks up stored followed records for the viewed user on a background thread. It needs public
     * mode, because both mFollowedDao and mUserHolder must be set.
     */
    private class UpdateUI extends AsyncTask<Void, Void, List<DWMFollowedHolder>> {

        @Override
        protected List<DWMFollowedHolder> doInBackground(Void... params) {
            // The where clause is built by concatenation with the user id wrapped in double
            // quotes.
            List<DWMFollowedHolder> list = mFollowedDao.findAll("where userId=\""
                    + mUserHolder.getmId() + "\"");
            return list;
        }

        @Override
        protected void onPostExecute(List<DWMFollowedHolder> list) {
            super.onPostExecute(list);
            // Runs on the UI thread; if the fragment detached meanwhile, the result is discarded.
            if (!isAdded()) {
                return;
            }

            // A null or empty result leaves mIsFollowing unchanged, and any match sets it to true.
            if (list != null && list.size() > 0) {
                mIsFollowing = true;
            }
        }
    }

}
