/*
 * Shows the performance videos for one lesson in a grid, and lets a signed-in user upload, edit,
 * remove or submit one for a certificate. Loading has two stages. requestAllUploadDetails asks
 * DWMDwnldDataUtils to sync the server list into the local story table, and its callback then
 * starts UpdateUI, which rereads that table off the main thread and orders the rows for the
 * adapter. An upload goes from the type dialog to the gallery chooser, then through the checks in
 * onActivityResult, a credential request in initializeVideoUpload and the transfer plus metadata
 * post in uploadVideo; onUploaded then reloads the list. Several methods cast getActivity() to
 * DWMCourseDetailActivity or DWMBaseActivity, and initUi dereferences mLessonHolder, so the host
 * type and the "extra_lesson" argument are both required.
 */
package com.pririnex.dancewithmadhuri.fragments.learn;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.pririnex.dancewithmadhuri.DWMBaseActivity;
import com.pririnex.dancewithmadhuri.DWMCourseDetailActivity;
import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.adapters.DWMUserPerformanceVideoAdapter;
import com.pririnex.dancewithmadhuri.client.DWMClient;
import com.pririnex.dancewithmadhuri.client.DWMRequestListener;
import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.client.DWMSession;
import com.pririnex.dancewithmadhuri.client.IPublishProgressListener;
import com.pririnex.dancewithmadhuri.dao.DWMLessonDetailDao;
import com.pririnex.dancewithmadhuri.dao.DWMStoryDao;
import com.pririnex.dancewithmadhuri.dialogs.DWMUploadTypeDialog;
import com.pririnex.dancewithmadhuri.holders.DWMAmazonDataHolder;
import com.pririnex.dancewithmadhuri.holders.DWMBaseVideoHolder;
import com.pririnex.dancewithmadhuri.holders.DWMLessonDetailHolder;
import com.pririnex.dancewithmadhuri.holders.DWMLessonHolder;
import com.pririnex.dancewithmadhuri.holders.DWMStoriesHolder;
import com.pririnex.dancewithmadhuri.interfaces.OnUploadListener;
import com.pririnex.dancewithmadhuri.parsers.DWMAmazonDataParser;
import com.pririnex.dancewithmadhuri.parsers.DWMStatusParser;
import com.pririnex.dancewithmadhuri.parsers.DWMStoryParser;
import com.pririnex.dancewithmadhuri.parsers.DWMUploadVideoParser;
import com.pririnex.dancewithmadhuri.updatePattern.DWMDwnldDataUtils;
import com.pririnex.dancewithmadhuri.updatePattern.DWMRequestModel;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager;
import com.pririnex.dancewithmadhuri.utils.DWMConstants;
import com.pririnex.dancewithmadhuri.utils.DWMPrefUtils;
import com.pririnex.dancewithmadhuri.utils.DWMProgressUtils;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;
import com.pririnex.dancewithmadhuri.utils.SharedPrefUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The fragment is its own grid click listener, adapter button listener, progress sink, edit-dialog
 * listener and upload-type listener. All of these callbacks share the fields below, mainly mView,
 * mUploadAdapter, mStoryHolder and mVideoPath.
 */
public class DWMUsrPrfmnceVidFragment extends Fragment implements
        AdapterView.OnItemClickListener, DWMUserPerformanceVideoAdapter.OnUploadListListener,
        IPublishProgressListener, DWMUploadEditDlg.UploadEditListener, OnUploadListener {
    public static final String TAG = "DWMUsrPrfmnceVidFragment";

    /**
     * Codes passed to setUploadStatus, where each one selects a single alert string.
     */
    private static final int STATUS_UPLOAD_SARTED = 1;
    private static final int STATUS_UPLOAD_FAILED = 2;
    private static final int STATUS_UPLOAD_SUCCESS = 3;
    private static final int STATUS_DELETE_FAILED = 4;
    private static final int STATUS_DELETE_SUCCESS = 5;


    /**
     * Written to miUploadType by the two upload-type callbacks. initializeVideoUpload sends
     * "course" only for UPTYPE_COURSE, and any other value, including the initial 0, is sent as
     * "bonus".
     */
    private static final int UPTYPE_COURSE = 100;
    private static final int UPTYPE_BONUS = 101;
    int miUploadType;
    /**
     * Starts from the "extra_is_certificate_applied" argument. FetchLessonDetail later overwrites
     * it with the stored lesson detail value when a row exists.
     */
    boolean mbIsCertificateApplied = false;

    private View mView;
    private GridView mUploadGridView;
    private DWMUserPerformanceVideoAdapter mUploadAdapter;

    private DWMStoryDao mUploadDao;
    private DWMLessonHolder mLessonHolder;
    DWMLessonDetailDao mLessonDetailDao;

    /**
     * Set to true when the credential request for an upload is sent, and back to false if that
     * request fails.
     */
    private boolean mIsVideoUploading;

    /**
     * Assigned in onAttach only when the host implements UploadPerformanceListener, and cleared in
     * onDetach. OnSubmitClicked therefore checks it for null.
     */
    UploadPerformanceListener mSubmitListener;
    /**
     * The item last passed to onUploadEditClicked. OnRemoveClicked and OnSubmitClicked both act on
     * it, so they depend on that call coming first.
     */
    DWMStoriesHolder mStoryHolder;
    /**
     * Stays null until FetchLessonDetail finds at least one row for the lesson.
     */
    DWMLessonDetailHolder mLessonDetailHolder = null;

    /**
     * Implemented by the host activity to receive the story the user chose to submit for a
     * certificate.
     */
    public interface UploadPerformanceListener {
        void OnSubmitCertificateClicked(DWMStoriesHolder holder);
    }

    /**
     * Receives the result of each sync started by requestAllUploadDetails. On every path except an
     * unreachable server, it rebuilds the grid from the local table.
     */
    private DWMDwnldDataUtils.SyncDataCallBack callBack = new DWMDwnldDataUtils.SyncDataCallBack() {
        @Override
        public void syncStatus(int status) {
            // onDetach nulls mView and the adapter, so a sync that finishes after detach must stop
            // here.
            if (!isAdded()) return;
            hideRetryFrame();
            // The spinner is not hidden on this path, because UpdateUI.onPostExecute hides it
            // after the reload.
            if (status == DWMConstants.ERROR_CODE_REFRESH) {
                new UpdateUI().execute();
            } else if (status == DWMConstants.ERROR_CODE_SERVER_NOT_ACCESSIBLE) {
                DWMProgressUtils.hideProgressBar(mView.findViewById(R.id.root), R.id.progressBar);
                if (mUploadAdapter == null || mUploadAdapter.getCount() <= 0) {
                    showRetryFrame(DWMServerUtils.REQ_USR_PERFMNCE_VIDEO);
                }
            } else {
                // Other statuses, such as a completed sync, also reload the grid from whatever the
                // table now holds.
                DWMProgressUtils.hideProgressBar(mView.findViewById(R.id.root), R.id.progressBar);
                new UpdateUI().execute();
            }
        }
    };

    /**
     * Sets no arguments. The caller must add "extra_lesson" before the view is created, because
     * onCreateView passes it to initUi.
     */
    public static Fragment createInstance() {
        Fragment fragment = new DWMUsrPrfmnceVidFragment();
        return fragment;
    }

    /**
     * Reads the stored stories for the current lesson on a background thread and hands them to the
     * adapter on the main thread.
     */
    private class UpdateUI extends AsyncTask<Void, Void, List<DWMStoriesHolder>> {

        /**
         * The DAO is captured when the task is built on the main thread, so the background query
         * does not read mUploadDao after onDetach has nulled it.
         */
        private final DWMStoryDao mDao = mUploadDao;

        @Override
        protected List<DWMStoriesHolder> doInBackground(Void... params) {
            // Runs the query that DWMStoryDao builds for the "lesson" type and the current lesson
            // id.
            return mDao
                    .rawQuery(DWMStoryDao.getUploadVideoDetail("lesson", mLessonHolder.getmId()));
        }

        @Override
        protected void onPostExecute(List<DWMStoriesHolder> result) {
            super.onPostExecute(result);

            Log.d("storyresult", String.valueOf(result));
            // The adapter, grid and mView may already be null after detach, so none of the code
            // below may run.
            if (!isAdded()) return;
            // keep only entries that have a source url
            List<DWMStoriesHolder> temp = new ArrayList<>();
            // Rows with a null holder, a null source url or an empty source url are left out of
            // temp and never reach the grid.
            for (int i = 0; i < result.size(); i++) {
                Log.d("msourceurl", String.valueOf(result.get(i).getmSourceUrl()));
                if (result.get(i) != null && result.get(i).getmSourceUrl() != null) {
                    if (result.get(i).getmSourceUrl().equals("")) {
                        Log.d("msourceurl", "null");
                    }
                    if (!result.get(i).getmSourceUrl().equals("")) {
                        temp.add(result.get(i));
                    }
                }
            }

            // Registering the empty view lets the grid show the empty text whenever the filtered
            // list has no items.
            mUploadAdapter.setDataSource(getProccessedVideo(temp));
            mUploadGridView.setEmptyView(mView.findViewById(R.id.txt_empty_view));
            mUploadAdapter.notifyDataSetChanged();
            // Hides the spinner that requestAllUploadDetails showed before the sync began.
            DWMProgressUtils.hideProgressBar(mView.findViewById(R.id.root), R.id.progressBar);

        }

        // Own videos (any state) and processed videos of others, own ones listed first
        private ArrayList<DWMStoriesHolder> getProccessedVideo(List<DWMStoriesHolder> list) {
            // The result has the user's own entries in any state first, followed by other users'
            // processed entries. Example: [A other processed, B own, C other unprocessed] becomes
            // [B, A], and C is dropped.
            ArrayList<DWMStoriesHolder> arrySingleList = new ArrayList<>();
            ArrayList<DWMStoriesHolder> arryOursList = new ArrayList<>();
            ArrayList<DWMStoriesHolder> arryOthersList = new ArrayList<>();

            // When a user is signed in, every row with their id is marked as not others, so their
            // unprocessed uploads are kept. When no one is signed in, only the parser's own
            // ismOthers flag decides.
            if (DWMSession.isUserLoggedIn(getActivity())) {
                DWMUtils.Log("user", "signedUp");
                DWMStoriesHolder holder;
                for (int i = 0; i < list.size(); i++) {
                    holder = list.get(i);
                    if (holder.getmUserId().equals(DWMSession.getUserID(getActivity()))) {
                        holder.setmOthers(false);
                    }
                }
            }

            for (int i = 0; i < list.size(); i++) {
                DWMStoriesHolder holder = list.get(i);
                if (!holder.ismOthers()) {
                    arrySingleList.add(holder);

                    // Each own entry sets the flag for its performance type. initUi clears both
                    // flags and OnRemoveClicked clears one, so the flags follow what the latest
                    // list contains.
                    if (holder.getPerformanceType().equals("bonus")) {
                        DWMPrefUtils.getInstance(getActivity()).editPrefBool("pref_bonus_uploaded", true);
                    } else if (holder.getPerformanceType().equals("course")) {
                        DWMPrefUtils.getInstance(getActivity()).editPrefBool("pref_course_uploaded", true);
                    }
                    DWMUtils.Log("holder", "oursVideo");
                } else {
                    if (holder.ismProcessed()) {
                        arrySingleList.add(holder);
                    }
                }
            }
            // This second split uses the user id again, so each group keeps its original relative
            // order when the two are joined below.
            for (DWMStoriesHolder holder : arrySingleList) {
                if (holder.getmUserId().equals(DWMSession.getUserID(getActivity()))) {
                    arryOursList.add(holder);
                } else {
                    arryOthersList.add(holder);
                }
            }
            arryOursList.addAll(arryOthersList);

            return arryOursList;
        }

    }

    /**
     * The arguments are read before initUi, because initUi uses mLessonHolder and
     * mbIsCertificateApplied to build the adapter and start the queries.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.frag_upload_vid, container, false);

        Bundle arg_bundle = getArguments();
        if (arg_bundle != null) {
            if (arg_bundle.containsKey("extra_lesson")) {
                mLessonHolder = arg_bundle
                        .getParcelable("extra_lesson");
            }
            if (arg_bundle.containsKey("extra_is_certificate_applied")) {
                mbIsCertificateApplied = arg_bundle
                        .getBoolean("extra_is_certificate_applied");
            }
        }

        initUi();
        Log.d("userid", String.valueOf(DWMSession.getUserID(getActivity().getApplicationContext())));

        return mView;
    }

    /**
     * Only a host that implements UploadPerformanceListener gets certificate submissions, and with
     * any other host OnSubmitClicked does nothing.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof UploadPerformanceListener) {
            mSubmitListener = (UploadPerformanceListener) activity;
        }
    }

    /**
     * Drops the view, adapter and DAO references. For this reason every asynchronous callback in
     * the fragment checks isAdded before touching them.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mSubmitListener = null;
        mUploadDao = null;
        mUploadGridView = null;
        mUploadAdapter = null;
        mView = null;
    }

    /**
     * Runs when the transfer reports completion. It restores the grid and the tabs that
     * showProgressBar disabled, then refetches so the new video can appear.
     */
    @Override
    public void onUploaded() {
        if (!isAdded()) return;
        DWMProgressUtils.hideUploadProgressBar(mView, R.id.progress_bar);
        mView.findViewById(R.id.progress_tv_layout).setVisibility(View.GONE);
        mView.findViewById(R.id.frag_upload_vid_grid).setEnabled(true);
        ((DWMCourseDetailActivity) getActivity()).enableTabs(true);
        requestAllUploadDetails();
    }

    /**
     * The DAO must exist before requestAllUploadDetails, because the download helper is built with
     * mUploadDao. The lesson detail query runs in parallel with that request.
     */
    private void initUi() {
        mUploadDao = new DWMStoryDao(getActivity().getApplicationContext());

        mUploadGridView = (GridView) mView.findViewById(R.id.frag_upload_vid_grid);
        mUploadAdapter = new DWMUserPerformanceVideoAdapter(getActivity(), mbIsCertificateApplied);
        mUploadGridView.setAdapter(mUploadAdapter);
        mUploadGridView.setOnItemClickListener(this);
        mUploadAdapter.setUploadListListener(this);

        mLessonDetailDao = new DWMLessonDetailDao(getActivity());
        new FetchLessonDetail(mLessonDetailDao.getLessonDetail(mLessonHolder.getmId())).execute();
        requestAllUploadDetails();

        // Clears both upload flags. getProccessedVideo sets them again for each own video it finds
        // in the list.
        DWMPrefUtils.getInstance(getActivity()).editPrefBool("pref_bonus_uploaded", false);
        DWMPrefUtils.getInstance(getActivity()).editPrefBool("pref_course_uploaded", false);

    }

    /**
     * Does nothing before initUi has created the adapter, or after onDetach has nulled it.
     */
    public void setCertificateApplied(boolean bCertificateApplied) {
        if (mUploadAdapter != null) {
            mUploadAdapter.setCertificateApplied(bCertificateApplied);
            mUploadAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Called from initUi, onResume, onUploaded and the retry button. It shows the spinner, asks
     * for "performance" items of this lesson, and lets DWMStoryParser store them for the same
     * lesson id. The outcome arrives in callBack.
     */
    private void requestAllUploadDetails() {
        DWMProgressUtils.showProgressBar(getActivity(), mView.findViewById(R.id.root), R.id.progressBar);
        DWMRequestModel model = new DWMRequestModel();
        model.setReqType(DWMServerUtils.REQ_USR_PERFMNCE_VIDEO);

        List<NameValuePair> Listnvp = new ArrayList<NameValuePair>(2);
        Listnvp.add(new BasicNameValuePair("type", "performance"));
        Listnvp.add(new BasicNameValuePair("lesson", mLessonHolder.getmId()));

        model.setListoptionalData(Listnvp);
        DWMUtils.Log("LessonId", mLessonHolder.getmId());
        DWMDwnldDataUtils<List<DWMStoriesHolder>> mDwnldDataUtils = new DWMDwnldDataUtils<>(mUploadDao,
                new DWMStoryParser(getContext(), mLessonHolder.getmId(), "lesson", ""));
        mDwnldDataUtils.setToAct(callBack);
        mDwnldDataUtils.downloadData(model);
    }

    /**
     * Shows the retry frame. The button re-runs only the performance-video request, and any other
     * req_type leaves the click with no effect.
     */
    public void showRetryFrame(final int req_type) {
        View retryView = mView.findViewById(R.id.retry_frame);
        retryView.setVisibility(View.VISIBLE);
        ImageView retryBtn = (ImageView) retryView.findViewById(
                R.id.retry_btn);
        retryBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (req_type == DWMServerUtils.REQ_USR_PERFMNCE_VIDEO) {
                    requestAllUploadDetails();
                }
            }
        });
    }

    /**
     * True while the upload bar is visible, which means a transfer started by showProgressBar has
     * not yet been hidden.
     */
    public boolean isUploadProgressShown() {
        return (mView.findViewById(R.id.progress_bar).getVisibility() == View.VISIBLE);
    }

    public void hideRetryFrame() {
        mView.findViewById(R.id.retry_frame).setVisibility(View.INVISIBLE);
    }

    /**
     * Opening a video needs a connection. Without one, the click shows only the no-internet alert.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!DWMUtils.isInternetOn(getActivity())) {
            DWMAlertManager.showNoInternet(getActivity());
        } else {
            DWMBaseVideoHolder holder = (DWMBaseVideoHolder) mUploadAdapter.getItem(position);
            if (holder != null)
                ((DWMBaseActivity) getActivity()).showVideoDetailScreen(
                        (DWMBaseVideoHolder) mUploadAdapter.getItem(position));
        }
    }

    /**
     * Checks run in this order: connection first, then sign-in. The upload-type dialog opens only
     * when both pass, and otherwise the login dialog is shown.
     */
    @Override
    public void onUploadButtonSelector(int recentUploadCount) {
        if (!DWMUtils.isInternetOn(getActivity())) {
            DWMAlertManager.showNoInternet(getActivity());
        } else if (DWMSession.isUserLoggedIn(getActivity())) {
            DWMUploadTypeDialog dialog = new DWMUploadTypeDialog(getActivity(), this);
            dialog.show(getActivity().getSupportFragmentManager(), "Easy");
        } else {
            DWMUtils.showLoginDialog(getActivity());
        }
    }

    /**
     * First upload step. It sends the lesson's name, id, dance style, the file extension and the
     * performance type, and on success receives the credentials that uploadVideo needs. mVideoPath
     * must already be set by onActivityResult.
     */
    private void initializeVideoUpload() {
        if (!DWMUtils.isInternetOn(getActivity())) {
            DWMAlertManager.showNoInternet(getActivity());
        } else {
            mIsVideoUploading = true;

            String mfileExtension = DWMUtils.getFileExtension(mVideoPath);
            List<NameValuePair> args = new ArrayList<NameValuePair>();

            args.add(new BasicNameValuePair("type", "performance"));
            args.add(new BasicNameValuePair("title", mLessonHolder.getmLessonNm()));
            args.add(new BasicNameValuePair("lesson", mLessonHolder.getmId()));
            args.add(new BasicNameValuePair("danceStyle", mLessonHolder.getmDanceStyle()));
            args.add(new BasicNameValuePair("extension", mfileExtension));

            if (miUploadType == UPTYPE_COURSE) {
                args.add(new BasicNameValuePair("performanceType", "course"));
            } else {
                args.add(new BasicNameValuePair("performanceType", "bonus"));
            }
            final DWMAmazonDataParser parser = new DWMAmazonDataParser();

            // The listener checks isAdded because the request can finish after the fragment has
            // been detached.
            DWMClient.getInstance().request(
                    getActivity().getApplicationContext(),
                    DWMServerUtils.REQ_INITIATE_USER_PERFORMANCE, null, args,
                    null, parser, new DWMRequestListener() {

                        @Override
                        public void onComplete(int requestType, int statusCode) {
                            if (!isAdded()) return;
                            // A status code of 0 means success. The returned keys are saved to
                            // shared preferences before uploadVideo starts the transfer.
                            if (statusCode == 0) {
                                DWMAmazonDataHolder holder = (DWMAmazonDataHolder) parser.getDataHolder();
                                SharedPrefUtils.getInstance(getActivity().getApplicationContext())
                                        .saveStringPrefernce("ACCESSKEY", holder.getmKeyAwl());

                                SharedPrefUtils.getInstance(getActivity().getApplicationContext())
                                        .saveStringPrefernce("SECRETKEY", holder.getSecretKey());

                                uploadVideo(holder);
                                hideProgressBar();
                            } else {
                                // On failure the progress UI is reset, the failure alert is shown
                                // and the uploading flag is cleared.
                                hideProgressBar();
                                setUploadStatus(STATUS_UPLOAD_FAILED);
                                mIsVideoUploading = false;
                            }

                        }
                    }, null);
        }
    }

    /**
     * Second upload step. It gives the selected file and credentials to the host's transfer
     * utility, then posts the video details with a fixed source type and thumbnail. A null holder
     * stops the upload before anything is sent.
     */
    private void uploadVideo(DWMAmazonDataHolder holder) {
        if (holder == null)
            return;

        File file = new File(mVideoPath);

        Log.d("filepath", String.valueOf(mVideoPath));
        String filename = file.getName();
        File fileUpload = new File(filename);

        ((DWMCourseDetailActivity) getActivity()).uploadWithTransferUtility(file, holder, this, mView);

        DWMStoryDao usrPerformanceDao = new DWMStoryDao(getActivity().getApplicationContext());
        List<DWMStoriesHolder> UsrPerformanceList = new ArrayList<>();
        DWMStoriesHolder usrPerformanceData = new DWMStoriesHolder();
        final String id = DWMSession.getUserID(getActivity().getApplicationContext());
        // The title, lesson name and lesson id come from stored preferences, not from
        // mLessonHolder, so they carry whatever was last saved under those keys.
        String videoTitle = SharedPrefUtils.getInstance(getActivity().getApplicationContext())
                .fetchStringPrefernce("videoTitle", "");
        String lesson_name = SharedPrefUtils.getInstance(getActivity().getApplicationContext())
                .fetchStringPrefernce("lessonName", "");

        DWMUploadVideoParser mParser = new DWMUploadVideoParser();

        List<NameValuePair> args = new ArrayList<>();
        String lesson_id = SharedPrefUtils.getInstance(getActivity().getApplicationContext()).
                fetchStringPrefernce("lessonId", "");

        args.add(new BasicNameValuePair("lesson", lesson_id));
        if (mLessonDetailHolder != null)
            Log.d("lessonid", String.valueOf(mLessonDetailHolder.getId()));
        args.add(new BasicNameValuePair("user", String.valueOf(id)));
        args.add(new BasicNameValuePair("title", lesson_name));

        args.add(new BasicNameValuePair("description", ""));
        args.add(new BasicNameValuePair("sourcetype", "cdn"));
        args.add(new BasicNameValuePair("sourceurl", videoTitle));
        args.add(new BasicNameValuePair("type", "performance"));

        args.add(new BasicNameValuePair("videoOrigin", "youtube"));
        args.add(new BasicNameValuePair("videoId", "1"));
        args.add(new BasicNameValuePair("thumbnail", "https://cdn.videoapp.example/common/images/UGC_Thumbnail.jpg"));

        // Saves the upload record. The fragment is passed as the progress listener, and the
        // endpoint can be replaced through the dwm.videoapp.url system property.
        DWMClient.getInstance().request(
                getActivity().getApplicationContext(),
                DWMServerUtils.REQ_SAVE_UPLOAD_DETAILS, null, args,
                null, mParser, new DWMRequestListener() {

                    @Override
                    public void onComplete(int requestType, int statusCode) {
                        if (!isAdded()) return;
                        hideProgressBar();
                    }
                }, this, System.getProperty("dwm.videoapp.url", "http://api.videoapp.example/webapi/v1/storiesperformace"));
    }

    /**
     * Undoes showProgressBar: it hides the bar and percentage text and re-enables the grid and the
     * host's tabs.
     */
    private void hideProgressBar() {
        DWMProgressUtils.hideUploadProgressBar(mView, R.id.progress_bar);
        mView.findViewById(R.id.progress_tv_layout).setVisibility(View.GONE);
        mView.findViewById(R.id.frag_upload_vid_grid).setEnabled(true);
        ((DWMCourseDetailActivity) getActivity()).enableTabs(true);
    }

    /**
     * Locks the grid and the activity tabs so that no other item or tab can be chosen while the
     * upload bar is shown.
     */
    private void showProgressBar() {
        DWMProgressUtils.showUploadProgressBar(getActivity(), mView, R.id.progress_bar);
        mView.findViewById(R.id.progress_tv_layout).setVisibility(View.VISIBLE);
        mView.findViewById(R.id.frag_upload_vid_grid).setEnabled(false);
        ((DWMCourseDetailActivity) getActivity()).enableTabs(false);
    }

    /**
     * Request code used to match the chooser result in onActivityResult.
     */
    private final static int GALLERY_REQUEST_CODE = 100;

    /**
     * Opens a chooser to pick a video from the gallery.
     */
    public void selectGalleryVideo() {
        // The result comes back through onActivityResult with GALLERY_REQUEST_CODE.
        Toast.makeText(getActivity().getApplicationContext(), "select video", Toast.LENGTH_LONG).show();
        Intent intent = new Intent();
        intent.setType("video/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Video"),
                GALLERY_REQUEST_CODE);
    }

    /**
     * Path of the chosen video, read by initializeVideoUpload and uploadVideo.
     */
    private String mVideoPath;

    /**
     * The selection is accepted only as .mp4 or .mov, and only if its whole-megabyte size is at
     * most 500. Cancelled or other results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent returnedIntent) {

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == GALLERY_REQUEST_CODE) {
                Uri selectedImage = returnedIntent.getData();
                if (selectedImage != null) {
                    mVideoPath = DWMUtils.getPath(getActivity(), selectedImage);
                    String mExtension = DWMUtils.getFileExtension(mVideoPath);
                    // When no extension can be read, the method ends without a toast.
                    if (mExtension != null) {
                        Log.d("extension", mExtension);
                        if (mExtension.equalsIgnoreCase("mp4") || mExtension.equalsIgnoreCase("mov")) {
                            long length = new File(mVideoPath).length();
                            Log.d("bytes", String.valueOf(length));
                            // The two integer divisions truncate. For example, 525,336,575 bytes
                            // gives 513,023 KB and then 500 MB, which passes, while 525,336,576
                            // bytes gives 501 and is rejected.
                            long lingth = length / 1024;
                            Log.d("KB", String.valueOf(lingth));
                            long lengthHint = lingth / 1024;
                            Log.d("MB", String.valueOf(lengthHint));
                            if (lengthHint <= 500) {
                                initializeVideoUpload();
                            } else {
                                Toast.makeText(getActivity().getApplicationContext(), "File size should be 500MB or less", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity().getApplicationContext(), "Only .mp4 or .mov files can be uploaded", Toast.LENGTH_SHORT).show();

                        }

                    }

                } else {
                    Toast.makeText(getActivity().getApplicationContext(), "Could not select the vido for upload: ", Toast.LENGTH_LONG).show();
                }

            }
        }

    }


    /**
     * Bound to the looper of the thread that constructs the fragment. publishProgress can
     * therefore be called from any thread, and the text view is still updated on that looper.
     */
    Handler mHandler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            if (!isAdded()) return;
            int progress = msg.getData().getInt("progress");
            showProgress(progress);
        }
    };

    /**
     * Writes the value with a percent sign, so 42 is shown as "42%".
     */
    private void showProgress(final int progress) {
        TextView progressTxt = (TextView) mView.findViewById(R.id.progress_per);
        progressTxt.setText(String.valueOf(progress + "%"));

    }

    /**
     * Wraps the value in a message so the update is drawn by mHandler rather than on the caller's
     * thread.
     */
    @Override
    public void publishProgress(final int progress) {
        Bundle bundle = new Bundle();
        bundle.putInt("progress", progress);
        Message msg = mHandler.obtainMessage();
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    /**
     * Shows the alert for a known status. Any other value shows nothing.
     */
    private void setUploadStatus(int status) {

        switch (status) {
            case STATUS_UPLOAD_SARTED:
                DWMAlertManager.showAlertWithOneBtnMsg(getActivity(), getString(R.string.please_wait_text));
                break;

            case STATUS_UPLOAD_FAILED:
                DWMAlertManager.showAlertWithOneBtnMsg(getActivity(), getString(R.string.uploaded_failed));
                break;

            case STATUS_UPLOAD_SUCCESS:
                DWMAlertManager.showAlertWithOneBtnMsg(getActivity(), getString(R.string.upload_success));
                break;

            case STATUS_DELETE_FAILED:
                DWMAlertManager.showAlertWithOneBtnMsg(getActivity(), getString(R.string.delete_fail));
                break;

            case STATUS_DELETE_SUCCESS:
                DWMAlertManager.showAlertWithOneBtnMsg(getActivity(), getString(R.string.delete_success));
                break;
        }
    }

    /**
     * Keeps the chosen item for the later remove or submit actions. A "bonus" type, in any letter
     * case, opens the edit dialog with false, and every other type opens it with true.
     */
    @Override
    public void onUploadEditClicked(DWMStoriesHolder holder) {
        if (!DWMUtils.isInternetOn(getActivity())) {
            DWMAlertManager.showNoInternet(getActivity());
        } else {
            mStoryHolder = holder;
            if (holder.getPerformanceType().toString().toLowerCase().equals("bonus")) {
                Log.d("certification", "no");
                DWMUploadEditDlg editDlg = new DWMUploadEditDlg(getActivity(), this, false);
                editDlg.show(getActivity().getSupportFragmentManager(), DWMUploadEditDlg.class.getSimpleName());
            } else {
                Log.d("certification", "yes");
                DWMUploadEditDlg editDlg = new DWMUploadEditDlg(getActivity(), this, true);
                editDlg.show(getActivity().getSupportFragmentManager(), DWMUploadEditDlg.class.getSimpleName());
            }
        }
    }

    /**
     * The course path checks write permission. When it is missing, the activity's permission
     * request runs instead of the chooser. The bonus path below opens the chooser without this
     * check.
     */
    @Override
    public void onUploadCourseVideo() {
        miUploadType = UPTYPE_COURSE;
        if (ContextCompat.checkSelfPermission(getActivity().getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ((DWMCourseDetailActivity) getActivity()).checkWritePermission();
        } else
            selectGalleryVideo();
    }

    @Override
    public void OnUploadBonusVideo() {
        miUploadType = UPTYPE_BONUS;
        selectGalleryVideo();
    }

    /**
     * Deletes mStoryHolder on the server. On success it also clears the matching upload flag,
     * removes the row from the story table and drops the item from the adapter's list.
     */
    @Override
    public void OnRemoveClicked() {
        if (!DWMUtils.isInternetOn(getActivity())) {
            DWMAlertManager.showNoInternet(getActivity());
        } else {
            ((DWMBaseActivity) getActivity()).showProgressDialog("", false);

            List<NameValuePair> listnvp = new ArrayList<NameValuePair>();
            listnvp.add(new BasicNameValuePair("video", mStoryHolder.getmId()));

            final DWMStatusParser mParser = new DWMStatusParser();

            DWMClient.getInstance().request(
                    getActivity().getApplicationContext(),
                    DWMServerUtils.REQ_DEL_VIDEO, listnvp, null,
                    null, mParser, new DWMRequestListener() {

                        @Override
                        public void onComplete(int requestType, int statusCode) {
                            // The progress dialog is hidden before the status is checked, so it
                            // closes on both success and failure.
                            if (!isAdded()) return;
                            ((DWMBaseActivity) getActivity()).hideProgressDialog();
                            DWMUtils.Log("UPD", " --- status " + statusCode);
                            if (statusCode == 0) {
                                DWMUtils.Log("UPD", " --- getPerformanceType " + mStoryHolder.getPerformanceType());
                                ArrayList<DWMStoriesHolder> results = mUploadAdapter.getUploadList();


                                if (mStoryHolder.getPerformanceType().equals("bonus")) {
                                    DWMPrefUtils.getInstance(getActivity()).editPrefBool("pref_bonus_uploaded", false);
                                } else if (mStoryHolder.getPerformanceType().equals("course")) {
                                    DWMPrefUtils.getInstance(getActivity()).editPrefBool("pref_course_uploaded", false);
                                }

                                DWMUtils.Log("UPD", " --- before delete  " + results.size());
                                // Deleting the local row keeps the next UpdateUI reload from
                                // bringing the removed video back.
                                mUploadDao.deleteByField("usr_perfmance_id", mStoryHolder.getmId());

                                // The item is removed from the adapter's current list and the grid
                                // is redrawn without waiting for a new sync.
                                results.remove(mStoryHolder);
                                DWMUtils.Log("UPD", " --- aft delete  " + results.size());

                                mUploadAdapter.setDataSource(results);
                                mUploadAdapter.notifyDataSetChanged();
                                setUploadStatus(STATUS_DELETE_SUCCESS);
                            } else {
                                setUploadStatus(STATUS_DELETE_FAILED);
                            }
                        }
                    }, null);
        }
    }

    /**
     * Hands the item chosen in onUploadEditClicked to the host. This does nothing when the host
     * does not implement UploadPerformanceListener.
     */
    @Override
    public void OnSubmitClicked() {
        if (mSubmitListener != null)
            mSubmitListener.OnSubmitCertificateClicked(mStoryHolder);
    }

    /**
     * Runs a lesson-detail query, built on the main thread by the DAO, on a background thread. The
     * result updates the certificate state.
     */
    private class FetchLessonDetail extends AsyncTask<Void, Void, List<DWMLessonDetailHolder>> {
        String fetchQuery;

        public FetchLessonDetail(String fetchQuery) {
            this.fetchQuery = fetchQuery;
        }

        @Override
        protected List<DWMLessonDetailHolder> doInBackground(Void... params) {
            return mLessonDetailDao.rawQuery(fetchQuery);
        }

        @Override
        protected void onPostExecute(List<DWMLessonDetailHolder> result) {
            super.onPostExecute(result);
            if (!isAdded()) return;

            DWMUtils.Log("Debug", "" + result.size());
            // The first row decides the certificate flag for the adapter. An empty result keeps
            // the value that came from the arguments.
            if (result != null && result.size() > 0) {
                mLessonDetailHolder = result.get(0);
                DWMUtils.Log("Debug", "" + mLessonDetailHolder.ismAppliedCertificate());
                mbIsCertificateApplied = mLessonDetailHolder.ismAppliedCertificate();
                mUploadAdapter.setCertificateApplied(mbIsCertificateApplied);
                mUploadAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Refetches on every resume. Because onResume follows onCreateView, the first display sends
     * this request right after the one from initUi.
     */
    @Override
    public void onResume() {
        super.onResume();
        requestAllUploadDetails();
    }
}
