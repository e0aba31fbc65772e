/*
 * Shows an artist or institute profile from a DWMUserHolder passed in the arguments, lets a
 * logged-in user follow that profile, and loads the profile's showcase performances. onCreateView
 * reads the holder and initViews fills the text, counts and cover image. If the user is logged in,
 * initViews also starts UpdateUI, which checks the local followed table to mark the follow button
 * as already done. After the activity is created, getShowCaseVideos requests the showcase list and
 * its listener fills up to three thumbnails. A follow click runs postFollow, whose listener sends
 * the parser's result to onFollowSuccess or onFollowFail; the host activity must implement
 * IArtistProfileEventsListener because onAttach casts it.
 */
package com.pririnex.dancewithmadhuri.fragments.unite;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.pririnex.dancewithmadhuri.DWMBaseActivity;
import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.analytics.GATracker;
import com.pririnex.dancewithmadhuri.client.DWMClient;
import com.pririnex.dancewithmadhuri.client.DWMImgDownloader;
import com.pririnex.dancewithmadhuri.client.DWMRequestListener;
import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.client.DWMSession;
import com.pririnex.dancewithmadhuri.dao.DWMArtistListDao;
import com.pririnex.dancewithmadhuri.dao.DWMFollowedDao;
import com.pririnex.dancewithmadhuri.dialogs.DWMShareDialog;
import com.pririnex.dancewithmadhuri.holders.DWMFollowedHolder;
import com.pririnex.dancewithmadhuri.holders.DWMPerformanceHolder;
import com.pririnex.dancewithmadhuri.holders.DWMUserHolder;
import com.pririnex.dancewithmadhuri.parsers.DWMFollowFollowingParser;
import com.pririnex.dancewithmadhuri.parsers.DWMPerformanceParser;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager;
import com.pririnex.dancewithmadhuri.utils.DWMConstants;
import com.pririnex.dancewithmadhuri.utils.DWMProgressUtils;
import com.pririnex.dancewithmadhuri.utils.DWMRetryDialog;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The fragment is itself the click listener for the follow button, the following and followers
 * layouts, and, in portrait only, the share and back buttons.
 */
public class DWMArtistDescriptionFragment extends Fragment implements View.OnClickListener {
    /**
     * Every view lookup goes through this inflated root. onDestroy clears it, so the network and
     * AsyncTask callbacks check isAdded before touching it.
     */
    View mRoot ;
    /**
     * Read from the "extra_user_holder" argument. initViews skips filling when it is null, but
     * getShowCaseVideos, postFollow and UpdateUI read its id directly, so the argument is
     * effectively required.
     */
    DWMUserHolder mUserHolder ;
    /**
     * Set in onAttach to the host activity and cleared in onDestroy. It receives the following and
     * followers clicks.
     */
    private DWMArtistCoverFragment.IArtistProfileEventsListener mListener = null;
    /**
     * Only UpdateUI sets this, when the local table already holds a row for this user; while it is
     * true, follow clicks return without a request.
     */
    boolean mIsFollowing = false;

    //Imageview
    ImageView mImageViewFollow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The arguments are read before initViews because initViews fills every field from
        // mUserHolder.
        mRoot = inflater.inflate(R.layout.frag_artist_description, container, false);

        Bundle args = getArguments() ;
        if(args != null) {
            if(args.containsKey("extra_user_holder")) {
                mUserHolder = args.getParcelable("extra_user_holder") ;
            }
        }
        initViews() ;

        return mRoot ;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so mRoot and the showcase views already exist when the
        // request's progress bar is shown.
        getShowCaseVideos();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mRoot = null;
        mListener = null;
        mImageViewFollow = null;
    }

    /**
     * Init the local views
     */
    private void initViews() {
        // The header holds the "about" title for landscape. Its upload button is always hidden
        // here, and in portrait the whole header is replaced by the lin_cover section.
        RelativeLayout rlDescHeader = (RelativeLayout) mRoot.findViewById(R.id.description_header_layout);
        TextView tvHeaderText = (TextView) rlDescHeader.findViewById(R.id.header_name_tv);
        tvHeaderText.setText(R.string.about_title);
        View imageViewUploadVideo = rlDescHeader.findViewById(R.id.upload_performance_btn);
        imageViewUploadVideo.setVisibility(View.GONE);

        ImageView imageViewShare;

        //Follow button
        mImageViewFollow = (ImageView)mRoot.findViewById(R.id.imageview_follow);
        mImageViewFollow.setVisibility(View.VISIBLE);
        mImageViewFollow.setOnClickListener(this);

        TextView tvFollowingCount = (TextView) (mRoot.findViewById(R.id.following_count));
        TextView tvFollowersCount = (TextView) (mRoot.findViewById(R.id.followers_count));

        View followingLayout =  mRoot.findViewById(R.id.following_layout);
        followingLayout.setOnClickListener(this);

        View followersLayout =  mRoot.findViewById(R.id.followers_layout);
        followersLayout.setOnClickListener(this);

        //If the device is in portrait mode
        if(DWMUtils.isPortrait(getActivity())) {
            rlDescHeader.setVisibility(View.GONE);
            mRoot.findViewById(R.id.lin_cover).setVisibility(View.VISIBLE);
            imageViewShare = (ImageView) mRoot.findViewById(R.id.imageview_share);
            imageViewShare.setOnClickListener(this);
            imageViewShare.setVisibility(View.VISIBLE);

            ImageView imageViewBack = (ImageView)mRoot.findViewById(R.id.imageview_back);
            imageViewBack.setOnClickListener(this);
        }

        if(mUserHolder != null) {
            if(mUserHolder.isVerifiedAccount()) {
                mRoot.findViewById(R.id.img_tick).setVisibility(View.VISIBLE);
            }

            /* Fill the description if present or set a default message if empty */
            if(TextUtils.isEmpty(mUserHolder.getmAbout()))
                ((TextView) mRoot.findViewById(R.id.txt_desc)).setText(getString(R.string.no_description));
            else
                ((TextView) mRoot.findViewById(R.id.txt_desc)).setText(mUserHolder.getmAbout());

            /* Fill the location if present or set a default message if empty */
            String city = mUserHolder.getmCity() ;
            String country = mUserHolder.getmCountry() ;
            // Only null is tested, so an empty city or country still takes its branch. For
            // example, city "Lyon" and country "France" show "Lyon, France", city alone shows just
            // the city, and two nulls show the no_location string.
            if(city != null && country != null)
                ((TextView) mRoot.findViewById(R.id.txt_city)).setText(city + ", " + country);
            else if(city != null)
                ((TextView) mRoot.findViewById(R.id.txt_city)).setText(city);
            else if(country != null)
                ((TextView) mRoot.findViewById(R.id.txt_city)).setText(country);
            else
                ((TextView) mRoot.findViewById(R.id.txt_city)).setText(getString(R.string.no_location));

            /* Fill the dance styles if present or set a default message if empty */
            if(TextUtils.isEmpty(mUserHolder.getmDanceStyle()))
                ((TextView)mRoot.findViewById(R.id.txt_dance_styles)).setText(getString(R.string.no_danceStyle));
            else
                ((TextView)mRoot.findViewById(R.id.txt_dance_styles)).setText(mUserHolder.getmDanceStyle());

            ((TextView) mRoot.findViewById(R.id.txt_artist_nm)).setText(mUserHolder.getmFnm() + " " + mUserHolder.getmLnm());
            ((TextView) mRoot.findViewById(R.id.txt_artist_catagory)).setText(mUserHolder.getmDanceStyle());
            ((TextView) mRoot.findViewById(R.id.txt_artist_city)).setText(mUserHolder.getmCity());
            ((TextView) mRoot.findViewById(R.id.txt_followers)).setText(DWMUtils.getFollowersFormatted(getActivity(), mUserHolder.getMiFollByCnt()));
            // default_m is the fallback image shown for the cover.
            DWMImgDownloader.setImageSource((ImageView) mRoot.findViewById(R.id.img_artist_cover), mUserHolder.getmProfPic(), R.drawable.default_m);
            // Followers comes from getMiFollByCnt() and following from getMiFollCnt(). The
            // txt_followers label above uses the followers count.
            tvFollowersCount.setText(mUserHolder.getMiFollByCnt() + "");
            tvFollowingCount.setText(mUserHolder.getMiFollCnt() + "");

            // getmUsrType must not be null because equals is called on it. Both branches send the
            // same visit event with the full name; only the log text differs.
            if(mUserHolder.getmUsrType().equals("artist")){
                DWMUtils.Log("SALSA", "Artist Name "+ mUserHolder.getmFnm() + " " + mUserHolder.getmLnm());
                GATracker.getInstance().LogArtistVisited(mUserHolder.getmFnm() + " " + mUserHolder.getmLnm());
            }else{
                DWMUtils.Log("SALSA", "Institute Name " + mUserHolder.getmFnm() + " " + mUserHolder.getmLnm());
                GATracker.getInstance().LogArtistVisited(mUserHolder.getmFnm() + " " + mUserHolder.getmLnm());
            }
        }

        // Guests and logged-out users skip the local lookup, so the follow button keeps its
        // default look and stays enabled.
        if(DWMSession.isUserLoggedIn(getActivity()))
            new UpdateUI().execute();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement the listener
        // interface.
        mListener = (DWMArtistCoverFragment.IArtistProfileEventsListener)activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageview_follow:
                // 103 is the guest login type
                if(DWMSession.getLoginType(getActivity()) == 103) {
                    // Guests are sent to the login dialog instead of starting a request.
                    DWMUtils.showLoginDialog(getActivity());
                } else {
                    if(mIsFollowing)
                        return;

                    if(!DWMUtils.isInternetOn(getActivity())) {
                        DWMAlertManager.showNoInternet(getActivity());
                        return;
                    }
                    // This button only ever sends a follow request with the value "follow".
                    postFollow(mUserHolder.getmId(), DWMServerUtils.REQ_FOLLOW_A_USER, "follow");
                }

                break;

            case R.id.imageview_share:
                if(DWMSession.isUserLoggedIn(getActivity())) {
                    openShareDialog();
                } else {
                    DWMUtils.showLoginDialog(getActivity());
                }

                break;

            case R.id.following_layout:
                // mListener is non-null between onAttach and onDestroy, which covers the whole
                // time clicks can arrive.
                mListener.onFollowingClick();
                break;

            case R.id.followers_layout:
                mListener.onFollowersClick();
                break;

            case R.id.imageview_back:
                getActivity().finish();
                break;
        }
    }

    /**
     * Method to call rest service for following/ unfollowing
     */
    private void postFollow(final String userId,final int reqType,String followValue) {
        // Sends userid and follow as request parameters, shows a progress bar over mRoot while
        // waiting, and picks a parser whose request type matches reqType.
        DWMProgressUtils.showProgressBar(getActivity(), mRoot, R.id.progressBar);
        List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>(2);
        nameValuePairList.add(new BasicNameValuePair("userid", userId));
        nameValuePairList.add(new BasicNameValuePair("follow", followValue));

        final DWMFollowFollowingParser followFollowingParser;

        // 121 = follow request, 122 = unfollow request
        if (reqType == DWMServerUtils.REQ_FOLLOW_A_USER) {
            followFollowingParser = new DWMFollowFollowingParser(DWMServerUtils.REQ_FOLLOW_A_USER, mUserHolder.getmId());
        } else {
            followFollowingParser = new DWMFollowFollowingParser(DWMServerUtils.REQ_UNFOLLOW_A_USER, mUserHolder.getmId());
        }

        // The request is given the application context. The listener returns early if the fragment
        // is no longer added, since it uses views and getActivity.
        DWMClient.getInstance().request(getActivity().getApplicationContext(), reqType, nameValuePairList, null, null, followFollowingParser, new DWMRequestListener() {
            @Override
            public void onComplete(int requestId, int responseCode) {
                if(!isAdded())
                    return;

                DWMProgressUtils.hideProgressBar(mRoot, R.id.progressBar);
                // A response code of 0 means the call itself completed, but the parser's follow
                // status still decides between onFollowSuccess and onFollowFail. requestId is
                // passed along as the request type those methods compare.
                if (responseCode == 0) {

                    if (followFollowingParser.getFollowStatus())
                    {
                        onFollowSuccess(requestId);

                        if (reqType == DWMServerUtils.REQ_FOLLOW_A_USER)
                        {
                            // A follow analytics event is only logged when the server confirms the
                            // follow.
                            GATracker.getInstance().LogFollowEvent(userId, DWMSession.getUserID(getActivity()));
                        }
                    }
                    else
                    {
                        onFollowFail(requestId);

                        if (reqType == DWMServerUtils.REQ_UNFOLLOW_A_USER)
                        {
                            GATracker.getInstance().LogUnFollowEvent(userId, DWMSession.getUserID(getActivity()));
                        }
                    }
                }
                else if(responseCode == DWMConstants.ERROR_CODE_SERVER_NOT_ACCESSIBLE)
                    DWMAlertManager.showRetry(getActivity(), reqType, new DWMRetryDialog.OnRetryClickListener() {
                        @Override
                        public void onRetryClick(int reqid) {
                            postFollow(mUserHolder.getmId(), DWMServerUtils.REQ_FOLLOW_A_USER, "follow");
                        }
                    });
                else
                {
                    // For any other error code, the follow icon is reset and the parser's status
                    // message is shown as a toast.
                    mImageViewFollow.setImageResource(R.drawable.sel_btn_follow);
                    Toast.makeText(getActivity(), followFollowingParser.getStatusMessage(), Toast.LENGTH_LONG).show();
                }

            }
        }, null);

    }

    /**
     * Updates the UI when clicked on follow button
     * @param reqType Type of request to call
     */
    private void onFollowSuccess(int reqType)
    {
        // On a confirmed follow, the label shows the old count plus one before the holder is
        // incremented, so both end at the same value. For example, 41 shows 42 and the holder is
        // then set to 42 and saved through DWMArtistListDao.
        if (reqType == DWMServerUtils.REQ_FOLLOW_A_USER) {

            mImageViewFollow.setImageResource(R.drawable.following);

            // Disabling the button blocks a second follow. mIsFollowing stays false here, so the
            // disabled state is the only guard.
            mImageViewFollow.setEnabled(false);

            TextView tvFollowersCount = (TextView) (mRoot.findViewById(R.id.followers_count));

            /* Increment the followers count */
            tvFollowersCount.setText((mUserHolder.getMiFollByCnt() + 1) + "");

            DWMUtils.Log("FOL", "--- Before update " + mUserHolder.toString());
            mUserHolder.setMiFollByCnt(mUserHolder.getMiFollByCnt() + 1);

            DWMArtistListDao artistListDao = new DWMArtistListDao(getActivity());
            artistListDao.update(mUserHolder);
            DWMUtils.Log("FOL", "--- after update " + mUserHolder.toString());

        } else if (reqType == DWMServerUtils.REQ_UNFOLLOW_A_USER) {
            mImageViewFollow.setImageResource(R.drawable.sel_btn_follow);
        }
    }

    /**
     * Update UI on failure
     * @param reqType Type of request that failed
     */
    private void onFollowFail(int reqType)
    {
        // Puts back the icon that matches the state before the failed request and shows a fixed
        // toast.
        if (reqType == DWMServerUtils.REQ_FOLLOW_A_USER)
        {
            mImageViewFollow.setImageResource(R.drawable.sel_btn_follow);
            Toast.makeText(getActivity(),"Could not follow the user", Toast.LENGTH_LONG).show();
        }
        else if (reqType == DWMServerUtils.REQ_UNFOLLOW_A_USER)
        {
            mImageViewFollow.setImageResource(R.drawable.following);
            Toast.makeText(getActivity(), "Could not un follow the user", Toast.LENGTH_LONG).show();
        }
    }

    protected void openShareDialog() {
        DWMShareDialog shareDialog = new DWMShareDialog(getActivity());
        // The share dialog is keyed by the user-content share type and the shown user's id.
        shareDialog.setData(DWMServerUtils.REQ_SHARE_CONTENT_USER, mUserHolder.getmId());
        shareDialog.show();
    }

    private void getShowCaseVideos() {
        DWMPerformanceParser dwmPerformanceParser = new DWMPerformanceParser(getActivity());

        // userid and list=showcase go in a different argument slot of request than postFollow
        // uses. The request type is REQ_GET_STORY_DISCUSSION, with the parser collecting the
        // performances.
        List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>(1);
        nameValuePairList.add(new BasicNameValuePair("userid", mUserHolder.getmId()));
        nameValuePairList.add(new BasicNameValuePair("list", "showcase"));

        // This progress bar lives under the root view's R.id.root child and is hidden there again
        // in the listener.
        DWMProgressUtils.showProgressBar(getActivity(), mRoot.findViewById(R.id.root), R.id.progressBar);

        DWMClient.getInstance().request(DWMSalsaApplication.getContext(), DWMServerUtils.REQ_GET_STORY_DISCUSSION, null, null, nameValuePairList,
                dwmPerformanceParser, new DWMRequestListener() {
                    @Override
                    public void onComplete(int requestId, int responseCode) {
                        if(!isAdded())
                            return;

                        DWMProgressUtils.hideProgressBar(mRoot.findViewById(R.id.root), R.id.progressBar);

                        if (responseCode == 0) {
                            // The parser's list is cast unchecked to performance holders. A null
                            // list is ignored by updateShowcaseView.
                            ArrayList<DWMPerformanceHolder> dwmPerformanceHolders = (ArrayList) dwmPerformanceParser.getDataList();
                            updateShowcaseView(dwmPerformanceHolders);
                        }
                        else
                        {
                            // On any error, only the showcase heading is hidden; the slots keep
                            // their layout-defined visibility.
                            mRoot.findViewById(R.id.showcase_video_text).setVisibility(View.GONE);
                        }
                    }
                }, null);
    }

    private void updateShowcaseView(ArrayList<DWMPerformanceHolder>dwmPerformanceHolders) {
        // A null list leaves the showcase section untouched.
        if(dwmPerformanceHolders == null){return;}

        if(dwmPerformanceHolders.size()>0) {
            mRoot.findViewById(R.id.showcase_video_text).setVisibility(View.VISIBLE);
        }
        View showcaseView = mRoot.findViewById(R.id.showcase_layout);
        View showcase1 = showcaseView.findViewById(R.id.showcase1);
        View showcase2 = showcaseView.findViewById(R.id.showcase2);
        View showcase3 = showcaseView.findViewById(R.id.showcase3);
        View showcase4 = showcaseView.findViewById(R.id.showcase4);
        // Only the first three items fill slots 1 to 3. Later items are ignored, and slot 4 is
        // never filled.
        for(int i=0;i<dwmPerformanceHolders.size();i++)
        {
            if(i == 0) {
                updateShowcaseThumbnail(showcase1, dwmPerformanceHolders.get(i));
            } else if(i == 1) {
                updateShowcaseThumbnail(showcase2, dwmPerformanceHolders.get(i));
            } else if(i == 2) {
                updateShowcaseThumbnail(showcase3, dwmPerformanceHolders.get(i));
            }
        }
        // Visibility follows the item count. For example, 2 items show slots 1 and 2 and hide 3
        // and 4. With 0 items the heading is hidden and only slot 1 stays visible.
        if(dwmPerformanceHolders.size() == 0)
        {
            mRoot.findViewById(R.id.showcase_video_text).setVisibility(View.GONE);
            showcase1.setVisibility(View.VISIBLE);
            showcase2.setVisibility(View.GONE);
            showcase3.setVisibility(View.GONE);
            showcase4.setVisibility(View.GONE);
        }
        else if(dwmPerformanceHolders.size() == 1)
        {
            showcase1.setVisibility(View.VISIBLE);
            showcase4.setVisibility(View.GONE);
            showcase3.setVisibility(View.GONE);

            // With one item, slot 2 is GONE in portrait but INVISIBLE in landscape, so it still
            // takes its space in the row. Slot 4 is handled the same way when there are three or
            // more items.
            if(DWMUtils.isPortrait(getActivity()))
                showcase2.setVisibility(View.GONE);
            else
                showcase2.setVisibility(View.INVISIBLE);
        }
        else if(dwmPerformanceHolders.size() == 2)
        {
            showcase1.setVisibility(View.VISIBLE);
            showcase2.setVisibility(View.VISIBLE);
            showcase3.setVisibility(View.GONE);
            showcase4.setVisibility(View.GONE);
        }
        else
        {
            showcase1.setVisibility(View.VISIBLE);
            showcase2.setVisibility(View.VISIBLE);
            showcase3.setVisibility(View.VISIBLE);

            if(DWMUtils.isPortrait(getActivity()))
                showcase4.setVisibility(View.GONE);
            else
                showcase4.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Fills one slot from a performance. The title goes into performer_name and the dance style
     * into performance_name, and a click opens the detail screen through DWMBaseActivity, which
     * the host must extend.
     */
    private void updateShowcaseThumbnail(View showcaseView,final DWMPerformanceHolder performance) {
        ImageView imageViewThumb = (ImageView) showcaseView.findViewById(R.id.performance_iv);
        TextView txtPerformerName = (TextView)showcaseView.findViewById(R.id.performer_name);
        TextView txtPerformanceName = (TextView)showcaseView.findViewById(R.id.performance_name);
        TextView txtwatchesNum = (TextView)showcaseView.findViewById(R.id.num_of_watches_tv);
        TextView txtLikesNum = (TextView)showcaseView.findViewById(R.id.num_of_likes_tv);

        DWMImgDownloader.setImageSource(imageViewThumb, performance.getmVideoThumb(),R.drawable.default_m);
        txtPerformerName.setText(performance.getmTitle());
        txtPerformanceName.setText(performance.getDanceStyle());
        // The counts are turned into text by string concatenation, so any numeric type shows as
        // its plain decimal form.
        txtwatchesNum.setText(""+performance.getmViewCount());
        txtLikesNum.setText(""+performance.getmLikeCount());

        showcaseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((DWMBaseActivity) getActivity()).showVideoDetailScreen(performance);
            }
        });
    }

    /**
     * Reads the local followed table off the main thread and updates the follow button on the main
     * thread.
     */
    private class  UpdateUI extends AsyncTask<Void, Void, List<DWMFollowedHolder>> {
        @Override
        protected List<DWMFollowedHolder> doInBackground(Void... voids) {
            DWMFollowedDao dwmFollowedDao = new DWMFollowedDao(DWMSalsaApplication.getContext());
            // The where clause is built by concatenating the shown user's id in double quotes.
            return dwmFollowedDao.findAll("where userId=\"" + mUserHolder.getmId() + "\"");
        }

        @Override
        protected void onPostExecute(List<DWMFollowedHolder> dwmFollowedHolderList) {
            super.onPostExecute(dwmFollowedHolderList);
            // The task can finish after the fragment is gone, so views are only touched while it
            // is still added.
            if(!isAdded())
                return;

            // Any matching row counts as already following. The icon switches to "following", the
            // button is disabled and mIsFollowing turns on.
            if(dwmFollowedHolderList != null && dwmFollowedHolderList.size() > 0) {
                mImageViewFollow.setImageResource(R.drawable.following);
                mImageViewFollow.setEnabled(false);
                mIsFollowing = true;
            }
        }
    }
}
