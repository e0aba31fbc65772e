/*
 * Shows one job's details inside a jobs screen. A job comes from the arguments or later from
 * setUiArguments, and its poster's name and picture are taken from that list holder at once. The
 * full record is then downloaded and stored by the download helper, and the sync callback reads
 * the stored row back on a background task to fill the views. mCanEditJob compares the logged-in
 * user's id and type with the job's user id. Orientation and mShowHeader decide whether the
 * favourite and edit controls come from the fragment layout, from the host activity, or are not
 * bound at all.
 */
package com.pririnex.dancewithmadhuri.fragments.unite;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pririnex.dancewithmadhuri.DWMJobsActivity;
import com.pririnex.dancewithmadhuri.DWMLoginActivity;
import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.analytics.GATracker;
import com.pririnex.dancewithmadhuri.client.DWMClient;
import com.pririnex.dancewithmadhuri.client.DWMImgDownloader;
import com.pririnex.dancewithmadhuri.client.DWMRequestListener;
import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.client.DWMSession;
import com.pririnex.dancewithmadhuri.dao.DWMJobDetailDao;
import com.pririnex.dancewithmadhuri.fragments.profile.IBackButtonListener;
import com.pririnex.dancewithmadhuri.holders.DWMApplyJobHolder;
import com.pririnex.dancewithmadhuri.holders.DWMJobDetailHolder;
import com.pririnex.dancewithmadhuri.holders.DWMJobHolder;
import com.pririnex.dancewithmadhuri.parsers.DWMApplyJobParser;
import com.pririnex.dancewithmadhuri.parsers.DWMJobDetailParser;
import com.pririnex.dancewithmadhuri.parsers.DWMStatusParser;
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

/**
 * Clicks from the favourite, edit, apply and back controls all arrive at onClick below, which
 * switches on the view id; it serves views owned by the host activity as well as the fragment's
 * own views.
 */
public class DWMJobDetailsFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "DWMJobDetailsFragment";
    TextView mTxtJobNm;
    TextView mTxtCompany;
    TextView mTxtBy;
    TextView mTxtUsername;
    TextView mTxtLastname;
    TextView mTxtDanceTitle;
    TextView mTxtDanceStyles;
    TextView mTxtLoc;
    TextView mTxtDesc;
    ImageView mImgJob;
    Button mApplyView;
    /**
     * Bound only in portrait when no own header is shown, and taken from the host activity rather
     * than mRoot. It stays null in other modes, so every use repeats the same isPortrait and
     * mShowHeader test.
     */
    ImageView mFavourited = null;
    /**
     * Bound only in landscape, from the fragment's own layout.
     */
    ImageView mFavouritedTablets = null;
    /**
     * Edit control taken from the host activity, bound under the same portrait-without-header rule
     * as mFavourited.
     */
    TextView mEditJobs = null;
    TextView mEditJobsTablets = null;
    TextView mTextViewEmpty = null;
    View mRoot;
    View mDivUpper;
    View mDivLower;
    /**
     * Light job record from the list. It supplies the id used for every request and the poster's
     * name and picture shown before the details arrive.
     */
    DWMJobHolder mJobHolder = null;
    DWMJobDetailDao mJobDetailDao = null;
    /**
     * Full record read back from the local table after a sync. It is null until the first
     * successful read, and favourite and apply update it in place and save it again.
     */
    DWMJobDetailHolder mJobDetailHolder = null;
    TextView mTextViewTitleBar;
    /**
     * True only when a logged-in institute or artist user posted this job. It turns the apply
     * button into an applicants button and shows the edit control instead of the favourite star.
     */
    boolean mCanEditJob = false;
    /**
     * Read from the arguments. When true, the fragment shows its own header bar and does not bind
     * the activity's favourite and edit views in portrait.
     */
    private boolean mShowHeader = false;
    private ImageView mFavoriteHeaderButton = null;
    private IBackButtonListener mBackButtonListener = null;
    /**
     * Set when there is no job to show. UpdateUI checks it so that a detail read finishing after
     * the view was emptied does not fill the views again.
     */
    private boolean mShouldHideUI = false;

    /**
     * Both argument keys must match the ones read in onCreateView; forJobsActivity becomes
     * mShowHeader.
     */
    public static DWMJobDetailsFragment getInstance(final DWMJobHolder jobHolder, final boolean forJobsActivity) {
        DWMJobDetailsFragment fragment = new DWMJobDetailsFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("extra_job_holder", jobHolder);
        arguments.putBoolean("extra_show_job_header", forJobsActivity);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Arguments are read before initUi because initUi branches on mJobHolder and mShowHeader. The
     * title bar is looked up in the host activity, so that layout must contain title_bar_unite_job
     * whenever a job is passed.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setting content for the project
        mRoot = inflater.inflate(R.layout.fragment_job_details, container, false);

        // Checking for arguments coming from the activity
        Bundle arguments = getArguments();
        if (arguments != null) {
            mJobHolder = arguments.getParcelable("extra_job_holder");
            mShowHeader = arguments.getBoolean("extra_show_job_header", false);
        }

        mTextViewTitleBar = (TextView) getActivity().findViewById(R.id.title_bar_unite_job);
        if (null != mJobHolder) {
            mTextViewTitleBar.setText(mJobHolder.getmJobTitle());
        }
        initUi();
        return mRoot;
    }

    /**
     * Drops the back listener, which is the host activity cast in onAttach, and the sync callback
     * when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mBackButtonListener = null;
        callBack = null;
    }

    /**
     * Views must be bound before hideUi runs. checkIfCanEditJob runs before requestJobDetail so
     * the owner flag is already set when updateUi later reads it. With a job, the views stay
     * hidden while details load; without one, a progress bar shows until setUiArguments supplies a
     * job or the empty state.
     */
    private void initUi() {
        mJobDetailDao = new DWMJobDetailDao(getActivity());

        mTextViewEmpty = (TextView) mRoot.findViewById(R.id.txt_empty_view);
        mTxtJobNm = (TextView) mRoot.findViewById(R.id.txt_job_nm);
        mTxtCompany = (TextView) mRoot.findViewById(R.id.txt_company);
        mImgJob = (ImageView) mRoot.findViewById(R.id.img_job_cover);
        mTxtLoc = (TextView) mRoot.findViewById(R.id.txt_location);
        mTxtBy = (TextView) mRoot.findViewById(R.id.txt_by);
        mTxtUsername = (TextView) mRoot.findViewById(R.id.txt_username);
        mTxtLastname = (TextView) mRoot.findViewById(R.id.txt_lastname);
        mTxtDanceTitle = (TextView) mRoot.findViewById(R.id.txt_dance_title);
        mTxtDanceStyles = (TextView) mRoot.findViewById(R.id.txt_dance_styles);
        mTxtDesc = (TextView) mRoot.findViewById(R.id.txt_desc);
        mApplyView = (Button) mRoot.findViewById(R.id.btn_applyview);
        mDivUpper = mRoot.findViewById(R.id.div_upper);
        mDivLower = mRoot.findViewById(R.id.div_lower);

        // Initiating favourite view if orientation is landscape.
        if (!DWMUtils.isPortrait(getActivity())) {
            // In landscape both the favourite and the edit controls come from mRoot. In portrait
            // they come from the activity only when no own header is shown; with a header, neither
            // field is bound.
            mFavouritedTablets = (ImageView) mRoot.findViewById(R.id.img_favorite_icon_jobs);
            mFavouritedTablets.setOnClickListener(this);
        } else if (!mShowHeader) {
            mFavourited = (ImageView) getActivity().findViewById(R.id.img_favorite_icon);
            mFavourited.setOnClickListener(this);
        }
        // Initiating edit job view if orientation is landscape.
        if (!DWMUtils.isPortrait(getActivity())) {
            mEditJobsTablets = (TextView) mRoot.findViewById(R.id.btn_edit_job);
            mEditJobsTablets.setOnClickListener(this);
        } else if (!mShowHeader) {
            mEditJobs = (TextView) getActivity().findViewById(R.id.btn_edit_job);
            mEditJobs.setOnClickListener(this);
        }

        mApplyView.setOnClickListener(this);

        checkIfCanEditJob();

        if (null != mJobHolder) {
            mShouldHideUI = false;
            mTextViewEmpty.setVisibility(View.GONE);
            // Everything stays invisible until the downloaded record reaches updateUi. The name
            // and picture set below are filled now but only become visible then.
            hideUi();
            requestJobDetail();
            if (mJobHolder.getmJobUserProfilePic() != null) {
                DWMImgDownloader.setCircularImg(mImgJob, mJobHolder.getmJobUserProfilePic(), R.drawable.default_image_round);
            } else {
                mImgJob.setImageResource(R.drawable.default_image_round);
            }
            mTxtUsername.setText(mJobHolder.getmJobUserFirstName());
            if (mJobHolder.getmJobUserLastName() != null) {
                mTxtLastname.setText(mJobHolder.getmJobUserLastName());
            }
        } else {
            hideUi();
            mShouldHideUI = true;
            //hide the interface initially. Till the time we receive the job from the list fragment
            DWMProgressUtils.showProgressBar(getActivity(), mRoot.findViewById(R.id.root), R.id.progressBar);
        }

        // The header is set up last so it can take the job title from mJobHolder.
        if (mShowHeader) {
            showHeader();
        }
    }

    /**
     * When mJobHolder is null the flag keeps its previous value. For example, a logged-in artist
     * whose user id equals the job's user id gets true, while the same id with any type other than
     * institute or artist gives false.
     */
    private void checkIfCanEditJob() {
        // Check if we can edit job
        if (mJobHolder != null) {
            if (DWMSession.isUserLoggedIn(getActivity()) && (DWMSession.getUsrType(getActivity()).equals("institute") || DWMSession.getUsrType(getActivity()).equals("artist")) && DWMSession.getUserID(getActivity()).equals(mJobHolder.getmJobUserID())) {
                mCanEditJob = true;
            } else {
                mCanEditJob = false;
            }
        }
    }

    /**
     * Method to show view in the header from the jobs activity
     */
    private void showHeader() {
        View header = mRoot.findViewById(R.id.job_deatil_action_bar_header);
        header.setVisibility(View.VISIBLE);
        TextView title = (TextView) header.findViewById(R.id.title_bar_unite_job_header);
        mFavoriteHeaderButton = (ImageView) header.findViewById(R.id.fav_btn);

        // in tablet mode we should not show favorite button
        if (!DWMUtils.isPortrait(getActivity())) {
            // changing back ground color
            header.setBackgroundColor(Color.WHITE);
            title.setTextColor(Color.BLACK);

            // In landscape the header's favourite button is kept invisible, but it still gets the
            // click listener below.
            mFavoriteHeaderButton.setVisibility(View.INVISIBLE);
        } else {
            title.setTextColor(Color.WHITE);
        }


        // The header title is set only when a job was passed; otherwise it keeps the text from the
        // layout.
        if (mJobHolder != null) {
            title.setText(mJobHolder.getmJobTitle());
        }

        View back = header.findViewById(R.id.back_btn);
        mFavoriteHeaderButton.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    /**
     * Method to update the header
     */
    private void updateHeaderFavorite() {
        // In portrait the star drawable follows the favourited flag of the downloaded record, and
        // the header button itself is left invisible. The apply button is hidden in both
        // orientations whenever this runs, which is after updateUi and after a successful
        // favourite.
        if (DWMUtils.isPortrait(getActivity())) {
            if (null != mJobDetailHolder && mJobDetailHolder.getmJobDetailsFavourited()) {
                mFavoriteHeaderButton.setBackgroundResource(R.drawable.star_filled);
            } else {
                mFavoriteHeaderButton.setBackgroundResource(R.drawable.star);
            }
            mFavoriteHeaderButton.setVisibility(View.INVISIBLE);
        }
        // mEditJobsTablets is bound by initUi only in landscape, so this test matches that binding
        // rule.
        if (!DWMUtils.isPortrait(getActivity())) {
            mEditJobsTablets.setVisibility(View.INVISIBLE);
        }
        mApplyView.setVisibility(View.INVISIBLE);
    }

    /**
     * The host activity may or may not implement IBackButtonListener. If the cast fails, the
     * listener stays null and the back button does nothing.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mBackButtonListener = (IBackButtonListener) activity;
        } catch (Exception e) {
        }
    }

    /**
     * Loads and shows the details of the given job.
     *
     * @param jobHolder
     */
    private void loadNewJobDetails(final DWMJobHolder jobHolder) {
        // Hide the progress bar
        DWMProgressUtils.hideProgressBar(mRoot.findViewById(R.id.root), R.id.progressBar);

        // Clears the hide flag and replaces the job before the owner check, since
        // checkIfCanEditJob reads mJobHolder. The progress bar hidden above is shown again by
        // requestJobDetail. jobHolder must be non-null, because its getters are called directly.
        mShouldHideUI = false;
        this.mJobHolder = jobHolder;
        checkIfCanEditJob();
        hideUi();
        requestJobDetail();
        if (mJobHolder.getmJobUserProfilePic() != null) {
            DWMImgDownloader.setCircularImg(mImgJob, mJobHolder.getmJobUserProfilePic(), R.drawable.default_image_round);
        } else {
            mImgJob.setImageResource(R.drawable.default_image_round);
        }
        mTxtUsername.setText(mJobHolder.getmJobUserFirstName());
        if (mJobHolder.getmJobUserLastName() != null) {
            mTxtLastname.setText(mJobHolder.getmJobUserLastName());
        }
    }

    /**
     * Shows the given job, or the empty view when there is none.
     *
     * @param jobHolder
     */
    public void setUiArguments(final DWMJobHolder jobHolder) {
        // Each branch for a non-null job calls loadNewJobDetails, so passing the job already shown
        // still re-requests its details. A null job hides the views and the progress bar and shows
        // the empty text, and mShouldHideUI stops a pending read from refilling them.
        if (jobHolder != null) {
            if (null == mJobHolder) {
                loadNewJobDetails(jobHolder);
            } else if (!jobHolder.getmJobId().equals(mJobHolder.getmJobId())) {
                loadNewJobDetails(jobHolder);
            } else {
                loadNewJobDetails(jobHolder);
            }
        } else {
            hideUi();
            mShouldHideUI = true;
            // Hide the progress bar
            DWMProgressUtils.hideProgressBar(mRoot.findViewById(R.id.root), R.id.progressBar);
            mTextViewEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides every detail view but keeps its text, so old content is not seen while a new job
     * loads. The favourite and edit controls are hidden only where they were bound.
     */
    private void hideUi() {
        DWMUtils.Log("After updateUI called");
        mTxtJobNm.setVisibility(View.INVISIBLE);
        mTxtCompany.setVisibility(View.INVISIBLE);
        mImgJob.setVisibility(View.INVISIBLE);
        mTxtBy.setVisibility(View.INVISIBLE);
        mTxtUsername.setVisibility(View.INVISIBLE);
        mTxtLastname.setVisibility(View.INVISIBLE);
        mTxtLoc.setVisibility(View.INVISIBLE);
        mTxtDanceTitle.setVisibility(View.INVISIBLE);
        mTxtDanceStyles.setVisibility(View.INVISIBLE);
        mTxtDesc.setVisibility(View.INVISIBLE);
        mApplyView.setVisibility(View.INVISIBLE);
        mDivUpper.setVisibility(View.INVISIBLE);
        mDivLower.setVisibility(View.INVISIBLE);
        if (!DWMUtils.isPortrait(getActivity())) {
            mFavouritedTablets.setVisibility(View.INVISIBLE);
        } else if (!mShowHeader) {
            mFavourited.setVisibility(View.INVISIBLE);
        }
        if (!DWMUtils.isPortrait(getActivity())) {
            mEditJobsTablets.setVisibility(View.INVISIBLE);
        } else if (!mShowHeader) {
            mEditJobs.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Fills the views from the downloaded record; the picture and names were set earlier from
     * mJobHolder and are only made visible here.
     */
    private void updateUi(DWMJobDetailHolder jobDetailHolder) {
        DWMUtils.Log("After updateUI called");
        mTxtJobNm.setText(jobDetailHolder.getmJobDetailsTitle());
        mTxtJobNm.setVisibility(View.VISIBLE);
        mTxtCompany.setText(jobDetailHolder.getmJobDetailsInstitute());
        mTxtCompany.setVisibility(View.VISIBLE);
        mImgJob.setVisibility(View.VISIBLE);
        mTxtBy.setVisibility(View.VISIBLE);
        mTxtUsername.setVisibility(View.VISIBLE);
        mTxtLastname.setVisibility(View.VISIBLE);
        mTxtLoc.setText(jobDetailHolder.getmJobDetailsCity());
        mTxtLoc.setVisibility(View.VISIBLE);
        mTxtDanceTitle.setVisibility(View.VISIBLE);
        mTxtDanceStyles.setText(jobDetailHolder.getmJobDetailsDanceStyle());
        mTxtDanceStyles.setVisibility(View.VISIBLE);
        mTxtDesc.setText(jobDetailHolder.getmJobDetailsDescription());
        mTxtDesc.setMovementMethod(new ScrollingMovementMethod());
        mTxtDesc.setVisibility(View.VISIBLE);
        // For other users the label shows whether they already applied. The button stays enabled
        // in both cases because onClick handles a repeat apply.
        if (!mCanEditJob) {
            if (jobDetailHolder.getmCurrentUserAppliedForJob()) {
                mApplyView.setText("        APPLIED        ");
                mApplyView.setEnabled(true);
            } else {
                mApplyView.setText("        APPLY        ");
                mApplyView.setEnabled(true);
            }
        } else {
            // Owner case: with 0 applicants the label reads APPLICANTS (0) and the button is
            // disabled; with 3 it reads VIEW APPLICANTS (3) and is enabled. The padding spaces are
            // part of the label text.
            if (jobDetailHolder.getmNumberOfApplicants() == 0) {
                mApplyView.setText("        APPLICANTS (" + jobDetailHolder.getmNumberOfApplicants() + ")        ");
                mApplyView.setEnabled(false);
            } else {
                mApplyView.setText("        VIEW APPLICANTS (" + jobDetailHolder.getmNumberOfApplicants() + ")        ");
                mApplyView.setEnabled(true);
            }
        }
        mApplyView.setVisibility(View.VISIBLE);
        mDivUpper.setVisibility(View.VISIBLE);
        mDivLower.setVisibility(View.VISIBLE);
        // Non-owners see the favourite star filled or empty according to the record. Owners see
        // the edit control instead, and the favourite control stays as hideUi left it.
        if (!mCanEditJob) {
            if (jobDetailHolder.getmJobDetailsFavourited()) {
                if (!DWMUtils.isPortrait(getActivity())) {
                    mFavouritedTablets.setBackgroundResource(R.drawable.star_filled);
                } else if (!mShowHeader) {
                    mFavourited.setBackgroundResource(R.drawable.star_filled);
                }
            } else {
                if (!DWMUtils.isPortrait(getActivity())) {
                    mFavouritedTablets.setBackgroundResource(R.drawable.star);
                } else if (!mShowHeader) {
                    mFavourited.setBackgroundResource(R.drawable.star);
                }
            }
            if (!DWMUtils.isPortrait(getActivity())) {
                mFavouritedTablets.setVisibility(View.VISIBLE);
            } else if (!mShowHeader) {
                mFavourited.setVisibility(View.VISIBLE);
            }
        } else {
            if (!DWMUtils.isPortrait(getActivity())) {
                mEditJobsTablets.setVisibility(View.VISIBLE);
            } else if (!mShowHeader) {
                mEditJobs.setVisibility(View.VISIBLE);
            }
        }
        // If the orientation is portrait then we would show the title of the job
        if (!mShowHeader && DWMUtils.isPortrait(getActivity())) {
            // The activity's title bar is retitled only in portrait when no own header is shown.
            mTextViewTitleBar.setText(jobDetailHolder.getmJobDetailsTitle());
        }

        if (jobDetailHolder.getmJobDetailsTitle() != null) {
            // The tracking event is sent with the list holder's title, not the downloaded one.
            GATracker.getInstance().LogSurpriseMeVideoEvent(mJobHolder.getmJobTitle());
        }

        // With an own header, the header star and the apply button are adjusted after the normal
        // fill above.
        if (mShowHeader) {
            DWMUtils.Log("jobdetail", "coming here to change the view");
            updateHeaderFavorite();
        }
    }

    /**
     * Reads the stored detail row for the current job id off the main thread. It is started by the
     * sync callback once the download reports ERROR_CODE_REFRESH.
     */
    private class UpdateUI extends AsyncTask<Void, Void, List<DWMJobDetailHolder>> {

        @Override
        protected List<DWMJobDetailHolder> doInBackground(Void... voids) {
            return mJobDetailDao.rawQuery(mJobDetailDao.getJobDetail(mJobHolder.getmJobId()));
        }

        @Override
        protected void onPostExecute(List<DWMJobDetailHolder> jobDetailHolders) {
            super.onPostExecute(jobDetailHolders);
            // The task may finish after the fragment is detached; in that case the result is
            // dropped.
            if (!isAdded()) {
                return;
            }
            try {
                // Only the first row is used. A null or empty result, or mShouldHideUI set by an
                // empty setUiArguments, leaves the views as they are. The progress bar is hidden
                // afterwards in every attached case.
                if ((jobDetailHolders != null && jobDetailHolders.size() > 0) && !mShouldHideUI) {
                    mTextViewEmpty.setVisibility(View.INVISIBLE);
                    mJobDetailHolder = jobDetailHolders.get(0);
                    updateUi(mJobDetailHolder);
                }
            } catch (Exception e) {
                // An exception from updateUi is logged here, and the progress bar below is still
                // hidden.
                Log.e("UnRegister Receiver Error", "> " + e.getMessage());
            }
            // Hide the progress bar
            DWMProgressUtils.hideProgressBar(mRoot.findViewById(R.id.root), R.id.progressBar);
        }
    }

    /**
     * Receives the download outcome for requestJobDetail. Only ERROR_CODE_REFRESH leads to reading
     * the stored row; any other status hides the progress bar and shows the retry frame for
     * REQ_LIST_JOBS.
     */
    private DWMDwnldDataUtils.SyncDataCallBack callBack = new DWMDwnldDataUtils.SyncDataCallBack() {

        @Override
        public void syncStatus(final int status) {
            // The download can finish after the fragment leaves its activity; nothing is touched
            // then.
            if (!isAdded()) {
                return;
            }
            // we are hiding the retry frame here
            hideRetryFrame();
            DWMUtils.Log("status ---- " + status);
            if (status == DWMConstants.ERROR_CODE_REFRESH) {
                new UpdateUI().execute();
            } else {
                // hide the progress bar
                DWMProgressUtils.hideProgressBar(mRoot.findViewById(R.id.root), R.id.progressBar);
                // Show the retry
                showRetryFrame(DWMServerUtils.REQ_LIST_JOBS);
            }
        }
    };

    /**
     * Public entry for the host to download the current job's details again.
     */
    public void refresh() {
        requestJobDetail();
    }

    private void requestJobDetail() {
        // Returns before showing the progress bar when there is no job, so callers may call this
        // before a job is set.
        hideRetryFrame();
        if (mJobHolder == null) {
            return;
        }

        // show progress bar
        DWMProgressUtils.showProgressBar(getActivity(), mRoot.findViewById(R.id.root), R.id.progressBar);

        // The request uses REQ_LIST_JOBS with a single jobs field holding the job id, and the sync
        // callback keys its retry on the same type.
        int reqType = DWMServerUtils.REQ_LIST_JOBS;
        List<NameValuePair> listUrlFields = new ArrayList<NameValuePair>(1);
        listUrlFields.add(new BasicNameValuePair("jobs", mJobHolder.getmJobId()));
        DWMRequestModel model = new DWMRequestModel();
        model.setReqType(reqType);
        model.setListUrlFields(listUrlFields);

        // The helper gets the detail DAO and parser so the downloaded record is parsed and stored
        // in the table that UpdateUI reads. The column name and job id for the validate check are
        // passed before the download starts.
        DWMDwnldDataUtils dwndData = new DWMDwnldDataUtils(mJobDetailDao, new DWMJobDetailParser(getActivity()));
        dwndData.setToAct(callBack);
        //Need to set validate Check here for syncing data
        dwndData.setValidateCheck("job_details_id", mJobHolder.getmJobId());
        dwndData.downloadData(model);
    }


    /**
     * Shows the retry frame for the given request type.
     */
    public void showRetryFrame(final int reqType) {
        // The retry listener is replaced each time the frame is shown. Only REQ_LIST_JOBS triggers
        // a new request; other types leave the button inert.
        View view = mRoot.findViewById(R.id.retry_frame); // show retry frame
        view.setVisibility(View.VISIBLE);
        // Get the retry button from retry frame.
        ImageView retry = (ImageView) view.findViewById(R.id.retry_btn);
        // Set a listener for detecting click on retry button.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (reqType == DWMServerUtils.REQ_LIST_JOBS) {
                    requestJobDetail();
                }
            }
        });
    }


    /**
     * Method to hide retry frame
     */
    public void hideRetryFrame() {
        // Uses INVISIBLE, so the frame keeps its layout space.
        View view = mRoot.findViewById(R.id.retry_frame);
        view.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both portrait favourite ids act only when details have loaded and the job is not yet
            // favourited; a favourited job ignores the click.
            case R.id.fav_btn:
            case R.id.img_favorite_icon:
                DWMUtils.Log("jobdetail", "taking click");
                if (mJobDetailHolder != null && (!mJobDetailHolder.getmJobDetailsFavourited())) {
                    DWMUtils.Log("jobdetail", "fav");
                    favouriteJob();
                }
                return;

            // Casts the host to DWMJobsActivity and reads the loaded record, so it expects details
            // to be present.
            case R.id.btn_edit_job:
                DWMUtils.Log("edit job", "taking click");
                ((DWMJobsActivity) getActivity()).onJobEditClicked(mJobDetailHolder.getmJobDetailsID());
                return;

            case R.id.btn_applyview:
                // For non-owners there are three cases. Logged-out users get a dialog that can
                // open login. Logged-in users who already applied reach applyJob with no
                // confirmation. Everyone else must confirm first. Owners open the applicants list
                // with the job's id and title instead.
                if (!mCanEditJob) {
                    if (!DWMSession.isUserLoggedIn(getActivity())) {
                        DWMAlertManager.showAlertWithTwoBtn(getActivity(), getString(R.string.apply_job), getString(R.string.apply_job_not_logged),
                                getString(R.string.ok), new DWMAlertManager.ITwoAlertButtonsListner() {
                                    @Override
                                    public void onPositiveClicked() {
                                        navigateToLoginScreen();
                                    }

                                    @Override
                                    public void onNegativeClicked() {
                                    }
                                });
                    } else {
                        if (mJobDetailHolder.getmCurrentUserAppliedForJob()) {
                            applyJob();
                        } else {
                            DWMAlertManager.showAlertWithTwoBtn(getActivity(), getString(R.string.apply_job), getString(R.string.sure_apply_job),
                                    getString(R.string.yes), new DWMAlertManager.ITwoAlertButtonsListner() {
                                        @Override
                                        public void onPositiveClicked() {
                                            applyJob();
                                        }

                                        @Override
                                        public void onNegativeClicked() {
                                        }
                                    });
                        }
                    }
                } else {
                    ((DWMJobsActivity) getActivity()).onJobApplicantsClicked(mJobDetailHolder.getmJobDetailsID(), mJobDetailHolder.getmJobDetailsTitle());
                }
                return;
            // The landscape favourite reads mJobDetailHolder directly, so it expects the details
            // to be loaded.
            case R.id.img_favorite_icon_jobs:
                if (!mJobDetailHolder.getmJobDetailsFavourited()) {
                    favouriteJob();
                }

                return;
            // This case has no return of its own and falls through to default, which returns.
            case R.id.back_btn:
                if (mBackButtonListener != null) {
                    mBackButtonListener.onBackButton();
                }

            default:
                return;
        }
    }

    /**
     * Checks connectivity and then login before the request. Logged-out users get a dialog that
     * can open the login screen.
     */
    private void favouriteJob() {
        if (!DWMUtils.isInternetOn(getActivity())) {
            // Showing the error dialog here
            DWMAlertManager.showNoInternet(getActivity());
            return;
        }

        if (!DWMSession.isUserLoggedIn(getActivity())) {
            DWMAlertManager.showAlertWithTwoBtn(getActivity(), getString(R.string.apply_job), getString(R.string.favourite_job_not_logged),
                    getString(R.string.ok), new DWMAlertManager.ITwoAlertButtonsListner() {
                        @Override
                        public void onPositiveClicked() {
                            navigateToLoginScreen();
                        }

                        @Override
                        public void onNegativeClicked() {
                        }
                    });
            return;
        }

        // set button to selected state
        mRoot.findViewById(R.id.btn_applyview).setSelected(true);
        // Two pairs are sent, both keyed jobs: the job id first, then the action word. They are
        // passed to the client in this order.
        final int reqType = DWMServerUtils.REQ_FAVOURITE_JOB;
        final DWMStatusParser parser = new DWMStatusParser();
        List<NameValuePair> listUrlFields = new ArrayList<NameValuePair>(2);
        listUrlFields.add(new BasicNameValuePair("jobs", mJobHolder.getmJobId()));
        listUrlFields.add(new BasicNameValuePair("jobs", "favorite"));

        // The request uses the application context, while the callback checks isAdded before
        // touching any view.
        DWMClient.getInstance().request(DWMSalsaApplication.getContext(), reqType, listUrlFields, null, null, parser, new DWMRequestListener() {
            @Override
            public void onComplete(final int reqType, final int status) {
                if (!isAdded()) {
                    return;
                }

                DWMUtils.Log(" job favourited " + status);

                // On status 0 the cached record is marked favourited and saved, so the next
                // UpdateUI read keeps the filled star. The star is updated where it was bound, and
                // the header through updateHeaderFavorite.
                if (status == 0) {
                    GATracker.getInstance().LogFavouriteEvent(mJobHolder.getmJobId(), "Job", DWMSession.getUserID(getActivity()));
                    // update to database
                    mJobDetailHolder.setmJobDetailsFavourited(true);
                    mJobDetailDao.createOrUpdate(mJobDetailHolder);
                    if (!DWMUtils.isPortrait(getActivity())) {
                        mFavouritedTablets.setBackgroundResource(R.drawable.star_filled);
                    } else if (!mShowHeader) {
                        mFavourited.setBackgroundResource(R.drawable.star_filled);
                    }

                    // update the header
                    if (mShowHeader) {
                        updateHeaderFavorite();
                    }
                } else if (status == DWMConstants.ERROR_CODE_SERVER_NOT_ACCESSIBLE) {
                    DWMAlertManager.showRetry(getActivity(), DWMServerUtils.REQ_FAVOURITE_JOB,
                            new DWMRetryDialog.OnRetryClickListener() {
                                @Override
                                public void onRetryClick(int requestType) {
                                    favouriteJob();
                                }
                            });
                } else if (status == DWMConstants.ERROR_CODE_EMAIL_NOT_VERIFIED) {
                    DWMAlertManager.showAlertWithOneBtnMsg(getActivity(), parser.getStatusMessage());
                }
            }
        }, null);
    }

    /**
     * Maps the four known application states to user text and returns any other value unchanged.
     * For example, shortlisted becomes You have been shortlisted for the job. The argument must be
     * non-null, since equals is called on it.
     */
    private String getAppropriateMessage(String messToShow) {
        if (messToShow.equals("undecided")) {
            messToShow = "Application sent. You will be notified if the recruiter shortlists you.";
        } else if (messToShow.equals("selected")) {
            messToShow = "You are selected for the job";
        } else if (messToShow.equals("shortlisted")) {
            messToShow = "You have been shortlisted for the job";
        } else if (messToShow.equals("rejected")) {
            messToShow = "Sorry. Your dance skills do not match our requirements";
        }
        return messToShow;
    }

    /**
     * Has the same connectivity check as favouriteJob but no login check; onClick calls it only
     * for logged-in users.
     */
    private void applyJob() {
        if (!DWMUtils.isInternetOn(getActivity())) {
            // Showing the error dialog here
            DWMAlertManager.showNoInternet(getActivity());
            return;
        }

        final int reqType = DWMServerUtils.REQ_APPLY_JOB;
        final DWMApplyJobParser parser = new DWMApplyJobParser(new DWMApplyJobHolder());
        List<NameValuePair> listUrlFields = new ArrayList<NameValuePair>(2);
        listUrlFields.add(new BasicNameValuePair("jobs", mJobHolder.getmJobId()));
        listUrlFields.add(new BasicNameValuePair("jobs", "apply"));

        DWMClient.getInstance().request(DWMSalsaApplication.getContext(), reqType, listUrlFields, null, null, parser, new DWMRequestListener() {
            @Override
            public void onComplete(final int reqType, final int status) {
                if (!isAdded()) {
                    return;
                }
                // On success the label, the cached applied flag and the stored row are updated
                // together, so a later reload shows APPLIED. The dialog text comes from the parsed
                // status, mapped through getAppropriateMessage.
                if (status == 0) {
                    DWMUtils.Log(" job applied " + status);
                    mApplyView.setText("        APPLIED        ");
                    mApplyView.setEnabled(true);
                    mJobDetailHolder.setmCurrentUserAppliedForJob(true);
                    mJobDetailDao.createOrUpdate(mJobDetailHolder);
                    DWMAlertManager.showAlertWithOneBtnMsg(getActivity(), getAppropriateMessage(((DWMApplyJobHolder) parser.getDataHolder()).getmStatusMessage()));
                } else if (status == DWMConstants.ERROR_CODE_SERVER_NOT_ACCESSIBLE) {
                    // A retry calls applyJob again, connectivity check included; an unverified
                    // email shows the parser's status message.
                    DWMAlertManager.showRetry(getActivity(), DWMServerUtils.REQ_APPLY_JOB,
                            new DWMRetryDialog.OnRetryClickListener() {
                                @Override
                                public void onRetryClick(int requestType) {
                                    applyJob();
                                }
                            });
                } else if (status == DWMConstants.ERROR_CODE_EMAIL_NOT_VERIFIED) {
                    DWMAlertManager.showAlertWithOneBtnMsg(getActivity(), parser.getStatusMessage());
                }
            }
        }, null);
    }

    /**
     * Request code 2 ties this launch to onActivityResult, and the extra passes R.id.rad_login as
     * the login type.
     */
    private void navigateToLoginScreen() {
        final Intent newIntent = new Intent(getActivity(), DWMLoginActivity.class);
        newIntent.putExtra("extra_login_type", R.id.rad_login);
        newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(newIntent, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both OK and cancelled results reload the job, since login may or may not have happened.
        // The host DWMJobsActivity is then asked to recheck edit and create rights. mJobHolder
        // must be set, as loadNewJobDetails dereferences it.
        if ((resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) && requestCode == 2) {
            loadNewJobDetails(mJobHolder);
            ((DWMJobsActivity) getActivity()).checkIfCanEditJob(mJobHolder);
            ((DWMJobsActivity) getActivity()).checkIfUserCanCreateJob();
        }
    }
}
