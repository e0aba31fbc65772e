/*
 * Shows the photos handed in through the intent in a swipeable pager, with a "N of M" header,
 * like, favorite and view counts, and optional delete, discussion and share actions.
 * createInstance packs the photo list, the start position and two flags, and init reads them back.
 * setUpViews then builds the pager and renders the start page. Each page change runs through
 * onPageSelected and updateOnPageSelected, which redraw the header and footer and fetch fresh
 * details from the server. mCurrentPage is shared state that every button, delete and server
 * callback uses to index mPhotoHolderList. A delete goes through a confirm alert, then a server
 * request, then removePhoto, which updates the local DAO, the list and the adapter.
 */
package com.pririnex.dancewithmadhuri;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.pririnex.dancewithmadhuri.adapters.DWMPhotoPagerAdapter;
import com.pririnex.dancewithmadhuri.analytics.GATracker;
import com.pririnex.dancewithmadhuri.client.DWMClient;
import com.pririnex.dancewithmadhuri.client.DWMRequestListener;
import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.client.DWMSession;
import com.pririnex.dancewithmadhuri.dao.DWMProfilePhotoDao;
import com.pririnex.dancewithmadhuri.dialogs.DWMShareDialog;
import com.pririnex.dancewithmadhuri.fragments.profile.DWMDiscussionFragment;
import com.pririnex.dancewithmadhuri.fragments.profile.IBackButtonListener;
import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMBaseStoryHolder;
import com.pririnex.dancewithmadhuri.holders.DWMPhotHolder;
import com.pririnex.dancewithmadhuri.parsers.DWMPhotoDetailParser;
import com.pririnex.dancewithmadhuri.social.DWMFavoriteUtils;
import com.pririnex.dancewithmadhuri.updatePattern.DWMDwnldDataUtils;
import com.pririnex.dancewithmadhuri.updatePattern.DWMRequestModel;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager;
import com.pririnex.dancewithmadhuri.utils.DWMConstants;
import com.pririnex.dancewithmadhuri.utils.DWMProgressUtils;
import com.pririnex.dancewithmadhuri.utils.DWMRetryDialog;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DWMPhotoDetailActivity extends DWMBaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, DWMFavoriteUtils.IOnLikeFavoriteListener, IBackButtonListener {

    /**
     * Receives the "N of M" position text; it is looked up in setUpViews inside the pager header
     * layout.
     */
    private TextView mHeaderTextView = null;
    private DWMPhotoPagerAdapter mPhotoPagerAdapter = null;
    ImageView mImgViewFav = null;

    ImageView mImgViewLike = null;

    TextView mLikeCountTv = null;

    TextView mViewCountTv = null;
    /**
     * Photos backing the pager, read from the intent; stays null when the intent carries no list,
     * and updateOnPageSelected then does nothing.
     */
    private List<DWMPhotHolder> mPhotoHolderList = null;
    /**
     * Index of the photo now on screen; set by onPageSelected and clamped by removePhoto, and read
     * by every click and server response handler.
     */
    private int mCurrentPage;
    /**
     * Start position from the intent; used only during setUpViews.
     */
    private int mPageToBeSelected = 0;

    private static final String EXTRA_ADD_DELETE_OPTION = "extra_delete_option";
    private static final String EXTRA_SOCIALBTNS_TAB_OPTION = "extra_socialbtn__tab_option";

    private static final String EXTRA_SELECTED_POSITION = "extra_selected_position";

    public static final String EXTRA_ALBUM_HOLDER = "extra_album_holder";

    /**
     * When false the header's delete button is hidden.
     */
    private boolean mAddDeleteOption = false;

    /**
     * When true the social footer is hidden in setUpViews.
     */
    private boolean mSocialBtnOption = false;

    private DWMProfilePhotoDao mPhotoDao;

    /**
     * The list is cast to ArrayList for the parcelable extra, so callers must pass an ArrayList or
     * the cast throws ClassCastException. The four extras written here are read back in init under
     * the same keys.
     */
    public static final Intent createInstance(Context context, List<DWMPhotHolder> photList_, int pageTobeSet, boolean showDeleteOption, boolean showSocialBtn) {
        Intent intent = new Intent(context, DWMPhotoDetailActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_ALBUM_HOLDER, (ArrayList<? extends Parcelable>) photList_);
        intent.putExtra(EXTRA_SELECTED_POSITION, pageTobeSet);
        intent.putExtra(EXTRA_ADD_DELETE_OPTION, showDeleteOption);
        intent.putExtra(EXTRA_SOCIALBTNS_TAB_OPTION, showSocialBtn);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must run after the layout is set because it looks up footer views, and before
        // setUpViews because the pager adapter needs the photo list it reads.
        setActivityView(R.layout.activity_photo_detail, true);
        init();
        setUpViews();
        // Registers this activity as the listener for like and favorite results, which arrive in
        // onAPIStatus.
        DWMFavoriteUtils.getInstance().setFavListener(this);
    }

    private void setUpViews() {
        // The footer with like, favorite, discussion and share is hidden when the social flag is
        // true, not when it is false.
        if (mSocialBtnOption) {
            View footer = findViewById(R.id.social_features_views);
            footer.setVisibility(View.GONE);
        }
        View headerLayout = findViewById(R.id.photo_pager_header);
        mHeaderTextView = (TextView) headerLayout.findViewById(R.id.header_tv);
        View deleteBtn = headerLayout.findViewById(R.id.delete_photo);
        if (!mAddDeleteOption) {
            deleteBtn.setVisibility(View.GONE);
        }
        View backBtn = headerLayout.findViewById(R.id.back_btn);
        if (deleteBtn != null) {
            deleteBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (DWMUtils.isInternetOn(getApplicationContext())) {
                        showDeleteAlert();
                    } else {
                        DWMAlertManager.showNoInternet(DWMPhotoDetailActivity.this);
                    }

                }
            });
        }
        if (backBtn != null) {
            // The back button is made invisible but still gets a listener that routes to
            // onBackPressed.
            backBtn.setVisibility(View.INVISIBLE);
            backBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        ViewPager viewPager = (ViewPager) findViewById(R.id.photo_see_all_pager);
        mPhotoPagerAdapter = new DWMPhotoPagerAdapter(this, mPhotoHolderList);
        viewPager.setAdapter(mPhotoPagerAdapter);
        viewPager.setOnPageChangeListener(this);
        // The start page is selected first, then updated with defaultSelected false, so the detail
        // fetch on setup happens only when the start page is 0.
        viewPager.setCurrentItem(mPageToBeSelected);
        updateOnPageSelected(mPageToBeSelected, false);
    }

    private void showDeleteAlert() {
        // The delete runs only on the positive button, and it deletes mCurrentPage as read at the
        // moment of the click, not when the alert opened.
        DWMAlertManager.showAlertWithTwoBtn(this, getString(R.string.alert_delete_photo), getString(R.string.yes), new DWMAlertManager.ITwoAlertButtonsListner() {

            @Override
            public void onPositiveClicked() {
                deletePhoto(mCurrentPage);
            }

            @Override
            public void onNegativeClicked() {

            }
        });
    }

    private void init() {
        mPhotoDao = new DWMProfilePhotoDao(getApplicationContext());
        // Reset before the intent is read. setPhotoDetailStatus compares against this index, so on
        // setup the footer is filled only if the start photo is the one at index 0.
        mCurrentPage = 0;
        Intent data = getIntent();
        if (data != null) {
            mPhotoHolderList = data.getParcelableArrayListExtra(EXTRA_ALBUM_HOLDER);
            // Missing extras fall back to page 0 and both flags false.
            mPageToBeSelected = data.getIntExtra(EXTRA_SELECTED_POSITION, 0);
            mAddDeleteOption = data.getBooleanExtra(EXTRA_ADD_DELETE_OPTION, false);
            mSocialBtnOption = data.getBooleanExtra(EXTRA_SOCIALBTNS_TAB_OPTION, false);
        }

        findViewById(R.id.discussion_icon).setOnClickListener(this);
        findViewById(R.id.reply_icon).setOnClickListener(this);
        mImgViewFav = (ImageView) findViewById(R.id.favorite_icon);
        mImgViewFav.setOnClickListener(this);
        mImgViewLike = (ImageView) findViewById(R.id.like_icon);
        mImgViewLike.setOnClickListener(this);
        // Both count views live inside the same like_watch_item container in the footer.
        mLikeCountTv = (TextView) findViewById(R.id.like_watch_item).findViewById(R.id.num_of_likes_tv);
        mViewCountTv = (TextView) findViewById(R.id.like_watch_item).findViewById(R.id.num_of_watches_tv);

    }

    private void updateOnPageSelected(int newPosition, boolean defaultSelected) {

        if (mPhotoHolderList != null) {

            // The header is 1-based: position 2 in a list of 5 shows "3", then the "of" string
            // resource, then "5".
            String currentPage = String.valueOf(newPosition + 1);
            String ofStringName = getString(R.string.of);
            String totalPages = String.valueOf(mPhotoHolderList.size());
            mHeaderTextView.setText(currentPage + ofStringName + totalPages);
            TextView header = ((TextView) findViewById(R.id.album_name));
            // get throws if newPosition is outside the list, so callers must pass a valid index.
            header.setText(mPhotoHolderList.get(newPosition).getAlbumTitle());
            setPhotoDetailStatus(mPhotoHolderList.get(newPosition));
            // photo details are fetched on every page selection, and on the
            // initial setup only when the first page is shown.
            if (defaultSelected || (!defaultSelected && newPosition == 0)) {
                getPhotoDetail(newPosition);
            }
        }
    }

    /**
     * 
     * Fetches the like, favorite and count details of a photo from the server.
     * 
     * @param newPosition position of the photo in the list
     */
    private void getPhotoDetail(int newPosition) {

        // Null holders in the list are skipped without a request.
        final DWMPhotHolder photoHolder = mPhotoHolderList.get(newPosition);

        if (photoHolder == null) {
            return;
        }

        // The parser is handed this holder; when the download reports the refresh status, the
        // callback redraws the footer from this same holder.
        DWMPhotoDetailParser parser = new DWMPhotoDetailParser(DWMServerUtils.REQ_GET_PHOTO_DETAIL, photoHolder);
        DWMRequestModel model = new DWMRequestModel();
        model.setReqType(DWMServerUtils.REQ_GET_PHOTO_DETAIL);

        List<NameValuePair> urlFields = new ArrayList<NameValuePair>(4);
        urlFields.add(new BasicNameValuePair("storyId", photoHolder.getPhotoId()));

        List<NameValuePair> optionalFields = new ArrayList<NameValuePair>(4);
        // Asks the server for only the like and favorite flags, the two counts and the type.
        optionalFields.add(new BasicNameValuePair("fields", "liked,favorited,viewCount,likeCount,type"));

        model.setListUrlFields(urlFields);
        model.setListoptionalData(optionalFields);
        DWMDwnldDataUtils dataDownload = new DWMDwnldDataUtils<>(null, parser);
        dataDownload.setToAct(new DWMDwnldDataUtils.SyncDataCallBack() {

            @Override
            public void syncStatus(int status) {
                // Only the refresh status redraws the footer; every other status leaves the
                // current display as it is.
                if (status == DWMConstants.ERROR_CODE_REFRESH) {
                    setPhotoDetailStatus(photoHolder);
                }
            }
        });
        dataDownload.downloadData(model);
    }

    private void deletePhoto(final int newPosition) {

        final DWMPhotHolder photoHolder = mPhotoHolderList.get(newPosition);

        if (photoHolder == null) {
            return;
        }

        // The progress bar is hidden again in onComplete for every response code, before the code
        // is checked.
        DWMProgressUtils.showProgressBar(this, findViewById(R.id.photo_root), R.id.progressBar);
        DWMPhotoDetailParser parser = new DWMPhotoDetailParser(DWMServerUtils.REQ_DELETE_PHOTO, photoHolder);
        List<NameValuePair> urlFields = new ArrayList<NameValuePair>(4);
        urlFields.add(new BasicNameValuePair("storyId", photoHolder.getPhotoId()));

        DWMClient.getInstance().request(getApplicationContext(), DWMServerUtils.REQ_DELETE_PHOTO, urlFields, null, null, parser, new DWMRequestListener() {

            @Override
            public void onComplete(int requestType, int responseCode) {

                DWMProgressUtils.hideProgressBar(findViewById(R.id.photo_root), R.id.progressBar);
                // Response code 0 is success. The not-accessible code offers a retry that re-runs
                // deletePhoto with the same index. Any other code shows a cannot-delete alert.
                if (responseCode == 0) {
                    removePhoto(photoHolder);
                    // if success delete the data from local database also and
                    // update the adapter.

                } else if (responseCode == DWMConstants.ERROR_CODE_SERVER_NOT_ACCESSIBLE) {

                    DWMAlertManager.showRetry(DWMPhotoDetailActivity.this, DWMServerUtils.REQ_DELETE_PHOTO, new DWMRetryDialog.OnRetryClickListener() {
                        @Override
                        public void onRetryClick(int reqType) {
                            deletePhoto(newPosition);
                        }
                    });
                } else {
                    DWMAlertManager.showAlertWithOneBtnMsg(DWMPhotoDetailActivity.this, getString(R.string.alert_cant_delete_photot));
                }

            }
        }, null);
    }

    /**
     * Keeps the DAO, the list and the pager in step after a server-side delete, and closes the
     * activity when no photo would be left.
     */
    private void removePhoto(final DWMPhotHolder photoHolder) {

        // A null or empty list means there is nothing to remove, so the method logs and returns.
        if (mPhotoHolderList == null || mPhotoHolderList.size() == 0) {
            DWMUtils.Log("returning ");
            return;
        }
        if (mPhotoHolderList.size() == 1) {
            mPhotoDao.delete(photoHolder.getPhotoId());
            // The holder is removed by object rather than by index, so the photo whose delete
            // succeeded is the one removed.
            mPhotoHolderList.remove(photoHolder);
            mPhotoPagerAdapter.notifyDataSetChanged();
            // delete the link from local databse once deletion is done at
            // server
            finish();
        } else {
            mPhotoDao.delete(photoHolder.getPhotoId());
            mPhotoHolderList.remove(photoHolder);
            mPhotoPagerAdapter.notifyDataSetChanged();

            // the last photo was removed, move to the new last one
            if (mCurrentPage >= mPhotoHolderList.size()) {
                mCurrentPage = mPhotoHolderList.size() - 1;
            }
            String currentPage = String.valueOf(mCurrentPage);
            String ofStringName = getString(R.string.of);
            String totalPages = String.valueOf(mPhotoPagerAdapter.getCount());
            mHeaderTextView.setText(currentPage + ofStringName + totalPages);
            // Called directly, not through the pager, so mCurrentPage, the header, the footer and
            // a fresh detail fetch all follow the photo that now sits at that index; the header
            // text is rewritten there.
            onPageSelected(mCurrentPage);
        }

    }

    /**
     * 
     * Updates the like and favorite icons and the counts if the given photo is
     * the one currently shown.
     * 
     * @param photoHolder
     *            this photo detail data will be having the updated state of
     *            photo - like/unlike, favorite/unfavorite.
     * 
     */
    private void setPhotoDetailStatus(DWMPhotHolder photoHolder) {

        if (photoHolder == null) {
            return;
        }

        // Only the holder for the page on screen may touch the footer, so a detail response that
        // arrives after the user has swiped away leaves the icons alone.
        if (mPhotoHolderList.get(mCurrentPage).getPhotoId().equals(photoHolder.getPhotoId())) {
            if (photoHolder.isMbIsLiked()) {
                mImgViewLike.setImageResource(R.drawable.like_filled);
            } else {
                mImgViewLike.setImageResource(R.drawable.like);
            }
            if (photoHolder.isMbIsFavorite()) {
                mImgViewFav.setImageResource(R.drawable.star_filled);
            } else {
                mImgViewFav.setImageResource(R.drawable.star);
            }
            // Counts are shown as plain numbers, concatenated with an empty string.
            mLikeCountTv.setText("" + photoHolder.getmLikeCount());
            mViewCountTv.setText("" + photoHolder.getmViewCount());
        }

    }

    @Override
    public void onClick(View v) {
        // Every footer action, the discussion included, needs a connection; the login check below
        // applies only to favorite, like and share.
        if (!DWMUtils.isInternetOn(this)) {
            DWMAlertManager.showNoInternet(this);
        } else {
            switch (v.getId()) {
                case R.id.discussion_icon:
                    showDiscussionFragment(mPhotoHolderList.get(mCurrentPage).getPhotoId());
                    break;
                case R.id.favorite_icon:
                    if (DWMSession.isUserLoggedIn(this)) {
                        // Sends the current photo's id and holder with the user's access token;
                        // the outcome comes back through onAPIStatus.
                        DWMFavoriteUtils.getInstance().requestAPI(this, DWMSession.getUsrAccToken(this), DWMServerUtils.REQ_FAVORITE_POST, mPhotoHolderList.get(mCurrentPage).getPhotoId(), mPhotoHolderList.get(mCurrentPage));
                    } else {
                        DWMUtils.showLoginDialog(this);
                    }
                    break;
                case R.id.like_icon:
                    if (DWMSession.isUserLoggedIn(this)) {
                        DWMFavoriteUtils.getInstance().requestAPI(this, DWMSession.getUsrAccToken(this), DWMServerUtils.REQ_LIKE_POST, mPhotoHolderList.get(mCurrentPage).getPhotoId(), mPhotoHolderList.get(mCurrentPage));
                    } else {
                        DWMUtils.showLoginDialog(this);
                    }
                    break;
                case R.id.reply_icon:
                    if (DWMSession.isUserLoggedIn(this)) {
                        openShareDialog();
                    } else {
                        DWMUtils.showLoginDialog(this);
                    }
                default:
                    break;
            }

        }
    }

    private void showDiscussionFragment(String storyId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Added on top of the pager with the discussion fragment's tag, so onActivityResult can
        // find it again; the back-stack entry lets back remove it.
        transaction.add(R.id.container, DWMDiscussionFragment.getInstance(this, storyId, "story", "Photos", true), DWMDiscussionFragment.TAG);
        transaction.addToBackStack(null);
        // Allows the commit even after state has been saved, where a plain commit would throw.
        transaction.commitAllowingStateLoss();
    }

    protected void openShareDialog() {
        DWMShareDialog dialog = new DWMShareDialog(this);
        // Shares the current photo's id under the story share type.
        dialog.setData(DWMServerUtils.REQ_SHARE_CONTENT_STORY, mPhotoHolderList.get(mCurrentPage).getPhotoId());
        dialog.show();
    }

    @Override
    public void onAPIStatus(int requestType, boolean status, DWMBaseHolder holder) {
        // A null holder is ignored for every request type.
        if (holder == null) {
            return;
        }
        switch (requestType) {
            case DWMServerUtils.REQ_GET_LIKE_STATUS:
                if (status) {

                    DWMBaseStoryHolder photoHolder = (DWMBaseStoryHolder) holder;
                    // The like-status branch only fills the icons and never resets them to empty.
                    if (photoHolder.isMbIsFavorite()) {
                        mImgViewFav.setImageResource(R.drawable.star_filled);

                    }
                    if (photoHolder.isMbIsLiked()) {
                        mImgViewLike.setImageResource(R.drawable.like_filled);
                    }

                }

                break;
            case DWMServerUtils.REQ_LIKE_POST:
                if (status) {
                    // The success flag and icon go to the holder of the page on screen at the time
                    // the response arrives. The like count is taken from the holder returned by
                    // the request.
                    mPhotoHolderList.get(mCurrentPage).setMbIsLiked(status);
                    mImgViewLike.setImageResource(R.drawable.like_filled);
                    mLikeCountTv.setText("" + ((DWMBaseStoryHolder) holder).getmLikeCount());
                    GATracker.getInstance().LogLikeEvent(mPhotoHolderList.get(mCurrentPage).getPhotoId(), "Photo", DWMSession.getUserID(this));

                }
                break;
            case DWMServerUtils.REQ_FAVORITE_POST:
                if (status) {
                    // Same as the like branch, except that there is no count to update for
                    // favorites.
                    mPhotoHolderList.get(mCurrentPage).setMbIsFavorite(status);
                    mImgViewFav.setImageResource(R.drawable.star_filled);
                    GATracker.getInstance().LogFavouriteEvent(mPhotoHolderList.get(mCurrentPage).getPhotoId(), "Photo", DWMSession.getUserID(this));

                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        DWMUtils.Log("delete", "on page selected is called");
        // mCurrentPage must be set before updateOnPageSelected, because setPhotoDetailStatus only
        // redraws when the holder matches this index.
        mCurrentPage = position;
        updateOnPageSelected(mCurrentPage, true);
    }

    @Override
    public void onBackButton() {
        // Routes the interface's back event through the normal back handling, which pops the
        // discussion fragment when it is on the back stack.
        onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 101 is forwarded, and only when the discussion
        // fragment is currently attached under its tag.
        if (resultCode == RESULT_OK && requestCode == 101) {
            DWMUtils.Log("discussion", "on activity result");
            DWMDiscussionFragment discussionFragment = (DWMDiscussionFragment) getSupportFragmentManager().findFragmentByTag(DWMDiscussionFragment.TAG);
            if (discussionFragment != null) {
                discussionFragment.onActivityResult(requestCode, resultCode, data);
            }

        }
    }

}
