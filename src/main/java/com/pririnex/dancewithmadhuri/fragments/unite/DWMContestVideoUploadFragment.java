/*
 * Shows a dialog where the user titles a selected contest video or photo and publishes it in two
 * network stages. Publishing first asks the app server to start a contest upload, and the signed
 * storage fields it returns are parsed into an Amazon data holder. Those fields and the file path
 * are then sent to the upload URL that the holder carries. The client reports progress through
 * publishProgress, which hands it to a Handler so the percentage label changes on the main thread.
 * The selected-media holder is read from the arguments in onCreate; success updates the status
 * area and notifies an optional completion listener, and failure offers retries.
 */
package com.pririnex.dancewithmadhuri.fragments.unite;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.analytics.GATracker;
import com.pririnex.dancewithmadhuri.client.DWMClient;
import com.pririnex.dancewithmadhuri.client.DWMRequestListener;
import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.client.DWMSession;
import com.pririnex.dancewithmadhuri.client.IPublishProgressListener;
import com.pririnex.dancewithmadhuri.holders.DWMAmazonDataHolder;
import com.pririnex.dancewithmadhuri.holders.DWMContestParticipantHolder;
import com.pririnex.dancewithmadhuri.holders.DWMSelectedVideoHolder;
import com.pririnex.dancewithmadhuri.parsers.DWMAmazonDataParser;
import com.pririnex.dancewithmadhuri.parsers.DWMContestSubmissionParser;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager;
import com.pririnex.dancewithmadhuri.utils.DWMProgressUtils;
import com.pririnex.dancewithmadhuri.utils.DWMRetryDialog;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Acts as its own click listener, title text watcher and upload progress sink, so view callbacks
 * and the client's progress callback all reach this one instance.
 */
public class DWMContestVideoUploadFragment extends DialogFragment
		implements View.OnClickListener, TextWatcher, IPublishProgressListener {
	private static final String TAG = "DWMContestVideoUploadFragment";
	/**
	 * Bundle key shared by getInstance, which writes the holder, and extractVideoHolder, which
	 * reads it back.
	 */
	public static final String EXTRA_SELECTED_VIDEO_HOLDER = DWMContestVideoUploadFragment.class.getSimpleName();
	private View mRoot = null;
	private TextView mUploadStatusTv;
	private DWMSelectedVideoHolder mSelectedVideoHolder = null;
	private EditText mTitleEt;
	/**
	 * Stays null until setmUploadCompletionListener is called; showUploadSuccess checks for null
	 * before using it.
	 */
	private UploadCompletionListener mUploadCompletionListener = null;
	/**
	 * Status codes for setUploadStatus; together with STATUS_UPLOAD_SUCCESS below they take the
	 * distinct values 0 to 3.
	 */
	private static final int STATUS_UPLOAD_PREPARING = 0;
	private static final int STATUS_UPLOAD_STARTED = 1;
	private static final int STATUS_UPLOAD_FAILED = 2;

	/**
	 * Puts the holder in the fragment arguments rather than a field, so the framework can restore
	 * it when it recreates the fragment.
	 */
	public static DWMContestVideoUploadFragment getInstance(DWMSelectedVideoHolder holder) {
		Bundle bundle = new Bundle();
		bundle.putParcelable(EXTRA_SELECTED_VIDEO_HOLDER, holder);
		DWMContestVideoUploadFragment fragment = new DWMContestVideoUploadFragment();
		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before onCreateView, so setupView already has the holder when it picks a thumbnail
		// and a title hint.
		extractVideoHolder();
	}

	private static final int STATUS_UPLOAD_SUCCESS = 3;

	// Delivers upload progress reported by the client onto the UI thread
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			int progress = data.getInt("progress");
			showProgress(progress);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRoot = inflater.inflate(R.layout.fragment_uploadcontest_video, container, false);
		// Both layout setups hide upload_performance_btn and set the header text; only the
		// portrait one also hides the back button and gives the hidden button a click handler and
		// background.
		if (DWMUtils.isPortrait(getActivity())) {
			setupPhoneLayout();
		} else {
			setupTabletLayout();
		}
		setupView();
		return mRoot;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Uses a transparent themed dialog without a title bar; the view from onCreateView is
		// shown inside it.
		Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog_Transparent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
		return dialog;
	};

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private void extractVideoHolder() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			mSelectedVideoHolder = bundle.getParcelable(EXTRA_SELECTED_VIDEO_HOLDER);
		}
	}

	private void setupView() {
		mRoot.findViewById(R.id.cancel_btn).setOnClickListener(this);
		mRoot.findViewById(R.id.publish_btn).setOnClickListener(this);
		mUploadStatusTv = (TextView) mRoot.findViewById(R.id.video_upload_status_tv);
		// Starting state: prompt for a title, with publish disabled and its layout hidden until
		// onTextChanged sees a non-empty title.
		mUploadStatusTv.setText(R.string.please_add_contesttitle);
		mTitleEt = (EditText) mRoot.findViewById(R.id.video_title_et);
		mTitleEt.addTextChangedListener(this);
		enablePublishButton(false);
		setVisibility(View.GONE);
		ImageView thumbIv = (ImageView) mRoot.findViewById(R.id.video_thumb_image);
		if (mSelectedVideoHolder != null) {
			// "video" gets a frame thumbnail, and a null bitmap leaves the image view unchanged;
			// "photo" loads the file directly and swaps the hint; any other type leaves both
			// untouched.
			if (mSelectedVideoHolder.getType().equals("video")) {
				Bitmap bitmapThumb = ThumbnailUtils.createVideoThumbnail(mSelectedVideoHolder.getFilePath(),
						MediaStore.Images.Thumbnails.MINI_KIND);
				if (bitmapThumb != null) {
					thumbIv.setImageBitmap(bitmapThumb);
				}
			} else if (mSelectedVideoHolder.getType().equals("photo")) {
				mTitleEt.setHint(R.string.photo_title_hint);
				thumbIv.setImageURI(Uri.fromFile(new File(mSelectedVideoHolder.getFilePath())));
			}
		}
	}

	private void enablePublishButton(boolean status) {
		mRoot.findViewById(R.id.publish_btn).setEnabled(status);
	}

	private void setVisibility(int visibility) {
		mRoot.findViewById(R.id.publish_layout).setVisibility(visibility);
	}

	private void setupTabletLayout() {
		View mUploadVideoLayout = mRoot.findViewById(R.id.upload_video_layout);
		mUploadVideoLayout.findViewById(R.id.upload_performance_btn).setVisibility(View.GONE);
		((TextView) mUploadVideoLayout.findViewById(R.id.header_name_tv)).setText(R.string.upload_performance);
	}

	private void setupPhoneLayout() {
		View mUploadVideoLayout = mRoot.findViewById(R.id.upload_video_layout);
		ImageView uploadBtn = (ImageView) mUploadVideoLayout.findViewById(R.id.upload_performance_btn);
		uploadBtn.setVisibility(View.GONE);
		uploadBtn.setOnClickListener(this);
		uploadBtn.setBackgroundResource(R.drawable.sel_btn_back);
		mUploadVideoLayout.findViewById(R.id.back_btn).setVisibility(View.GONE);
		((TextView) mUploadVideoLayout.findViewById(R.id.header_name_tv)).setText(R.string.upload_performance);
	}

	@Override
	public void onClick(View v) {
		// The performance, cancel and done buttons all dismiss the dialog. Publish locks the
		// title, disables itself to block a second tap, starts the upload and scrolls to the top
		// so the progress area can be seen.
		switch (v.getId()) {
		case R.id.upload_performance_btn:
		case R.id.cancel_btn:
		case R.id.done_btn:
			dismiss();
			break;
		case R.id.publish_btn:
			disableViewsOnUploadSuccess();
			enablePublishButton(false);
			initializeFileUpload();
			ScrollView scrollView = (ScrollView) mRoot.findViewById(R.id.scroll_view);
			if (scrollView != null) {
				scrollView.fullScroll(ScrollView.FOCUS_UP);
			}
			break;
		}
	}

	private void initializeFileUpload() {
		// With a null path this returns before any progress is shown; publish stays disabled from
		// onClick until the title text changes again.
		final String filePath = mSelectedVideoHolder.getFilePath();
		if (filePath == null) {
			return;
		}
		final String extension = DWMUtils.getFileExtension(filePath);
		// A type of "photo" in any letter case maps to photoContestSubmission; every other type
		// maps to contestSubmission.
		String finalType = mSelectedVideoHolder.getType().equalsIgnoreCase("photo") ? "photoContestSubmission"
				: "contestSubmission";
		showProgressBar();
		final DWMAmazonDataParser amazonDataParser = new DWMAmazonDataParser();
		List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
		requestParams.add(new BasicNameValuePair("extension", extension));
		requestParams.add(new BasicNameValuePair("type", finalType));
		requestParams.add(new BasicNameValuePair("title", mTitleEt.getText().toString()));
		requestParams.add(new BasicNameValuePair("danceStyle", mSelectedVideoHolder.getDanceStyle()));
		requestParams.add(new BasicNameValuePair("contestId", mSelectedVideoHolder.getContestId()));

		final DWMContestSubmissionParser contestSubMissionParser = new DWMContestSubmissionParser();

		// First stage: the server's answer is parsed into amazonDataParser, which the listener
		// reads once the request finishes.
		DWMClient.getInstance().request(getActivity().getApplicationContext(), DWMServerUtils.REQ_INTITIATE_CONTEST_UPLOAD,
				null, requestParams, null, amazonDataParser, new DWMRequestListener() {

					@Override
					public void onComplete(int requestId, int status) {
						// The callback can arrive after the fragment is detached, when getActivity
						// would be null, so it does nothing then.
						if (!isAdded()) {
							return;
						}
						// Status 0 moves on to the second stage with the same path, and the
						// progress bar stays visible across both stages. Any other status hides
						// the bar and offers a retry that repeats this whole first stage.
						if (status == 0) {
							DWMAmazonDataHolder dataHolder = (DWMAmazonDataHolder) amazonDataParser.getDataHolder();
							uploadVideo(dataHolder, filePath);
						} else {
							hideProgressBar();
							showUploadInitiateVideoFailed(DWMServerUtils.REQ_INTITIATE_CONTEST_UPLOAD, filePath);
						}

					}
				}, null);

	}

	private void uploadVideo(final DWMAmazonDataHolder amazonDataHolder, final String filePath) {
		// A null holder returns silently, and the progress bar shown by the caller stays on
		// screen.
		if (amazonDataHolder == null) {
			return;
		}
		List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
		// Builds the form fields for the storage request from the values returned by the first
		// stage, followed by the local file path.
		requestParams.add(new BasicNameValuePair("AWSAccessKeyId", amazonDataHolder.getmKeyAwl()));
		requestParams.add(new BasicNameValuePair("signature", amazonDataHolder.getmKeySig()));
		requestParams.add(new BasicNameValuePair("policy", amazonDataHolder.getmKeyPolicy()));
		requestParams.add(new BasicNameValuePair("key", amazonDataHolder.getmKeyKey()));
		requestParams.add(new BasicNameValuePair("acl", amazonDataHolder.getmKeyAcl()));
		requestParams.add(new BasicNameValuePair("success_action_redirect", amazonDataHolder.getmKeyRedirect()));
		requestParams.add(new BasicNameValuePair("file", filePath));
		DWMUtils.Log("filepath", "file path : " + filePath);
		final DWMContestSubmissionParser contestSubMissionParser = new DWMContestSubmissionParser();
		// Passes this fragment as the progress listener and the holder's upload URL as the target
		// of the request.
		DWMClient.getInstance().request(getActivity().getApplicationContext(),
				DWMServerUtils.REQ_UPLOAD_CONTEST, null, requestParams, null, contestSubMissionParser,
				new DWMRequestListener() {

					@Override
					public void onComplete(int requestId, int status) {
						if (!isAdded()) {
							return;
						}
						hideProgressBar();
						if (status == 0) {
							GATracker.getInstance().LogUploadEvent("Videos", "Contest",
									DWMSession.getUserID(getActivity()));
							DWMContestParticipantHolder playHolder = (DWMContestParticipantHolder) contestSubMissionParser
									.getDataHolder();
							// Sets the contest id from the selected holder on the parsed
							// participant before it goes to the success display and the listener.
							playHolder.setmContestId(mSelectedVideoHolder.getContestId());
							showUploadSuccess(playHolder);
						} else {
							// Keeps the signed holder and the path, so the retry below resends the
							// second stage without asking the server again.
							showUploadContestFailed(DWMServerUtils.REQ_UPLOAD_USER_PERFORMANCE, amazonDataHolder,
									filePath);
						}

					}
				}, this, amazonDataHolder.getmKeyUploadUrl());
	}

	/**
	 * The alert text depends on the media type. After the alert, the status area changes to its
	 * success state, and only then is the listener told.
	 */
	private void showUploadSuccess(DWMContestParticipantHolder playHolder) {
		if (mSelectedVideoHolder.getType().equals("video")) {
			DWMAlertManager.showAlertWithOneBtnMsg(getActivity(), getString(R.string.uploaded_video_successfuly));
		} else {
			DWMAlertManager.showAlertWithOneBtnMsg(getActivity(), getString(R.string.uploaded_photo_successfuly));
		}
		setUploadStatus(STATUS_UPLOAD_SUCCESS);
		if (mUploadCompletionListener != null) {
			mUploadCompletionListener.onUploadSuccess(playHolder);
		}
	}

	private void showUploadInitiateVideoFailed(int requestIdAmazonSig, final String filePath) {
		DWMAlertManager.showRetry(getActivity(), getString(R.string.uploaded_failed), requestIdAmazonSig,
				new DWMRetryDialog.OnRetryClickListener() {
					@Override
					public void onRetryClick(int requestId) {
						// Repeats the first stage from the start and reads the title field again
						// at that point.
						initializeFileUpload();
					}
				});
	}

	private void showUploadContestFailed(int keyAwl, final DWMAmazonDataHolder amazonDataHolder,
			final String filePath) {
		DWMAlertManager.showRetry(getActivity(), getString(R.string.uploaded_failed), keyAwl,
				new DWMRetryDialog.OnRetryClickListener() {
					@Override
					public void onRetryClick(int requestId) {
						// Another resend or publish may already be running, in which case
						// publish is disabled and this retry is ignored.
						if (!mRoot.findViewById(R.id.publish_btn).isEnabled()) {
							return;
						}
						// Disabling publish first makes later retry taps, and the failure alert's
						// Retry button, do nothing while this resend runs.
						enablePublishButton(false);
						showProgressBar();
						uploadVideo(amazonDataHolder, filePath);
					}
				});
		// This also re-enables publish and opens a second alert. Its Retry clicks publish and
		// starts over from the first stage, while the dialog above resends with the fields it has.
		// Whichever runs first disables publish and so blocks the other.
		setUploadStatus(STATUS_UPLOAD_FAILED);

	}

	/**
	 * Turns a status code into view changes; STATUS_UPLOAD_PREPARING changes nothing.
	 */
	private void setUploadStatus(int status) {
		switch (status) {
		case STATUS_UPLOAD_PREPARING:
			break;

		case STATUS_UPLOAD_STARTED:
			enablePublishButton(false);

			if (mSelectedVideoHolder.getType().equals("video")) {
				mUploadStatusTv.setText(R.string.please_wait_text_video);
			} else {
				mUploadStatusTv.setText(R.string.please_wait_text_photo);
			}
			mUploadStatusTv.setTextColor(getResources().getColor(R.color.upload_black_color));
			mUploadStatusTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			break;

		case STATUS_UPLOAD_FAILED:
			enablePublishButton(true);
			mUploadStatusTv.setText(R.string.uploaded_failed);
			mUploadStatusTv.setTextColor(getResources().getColor(R.color.follow_red));
			DWMAlertManager.showAlertWithTwoBtn(getActivity(), getString(R.string.alert_video_upload_retry),
					getString(R.string.retry), new DWMAlertManager.ITwoAlertButtonsListner() {
						@Override
						public void onPositiveClicked() {
							// Clicks publish only while it is enabled, so an upload that is
							// already running is not started a second time.
							if (mRoot.findViewById(R.id.publish_btn).isEnabled()) {
								mRoot.findViewById(R.id.publish_btn).performClick();
							}
						}

						@Override
						public void onNegativeClicked() {

						}
					});
			break;

		case STATUS_UPLOAD_SUCCESS:
			// Success locks the title and swaps cancel for done, which dismisses the dialog
			// through onClick.
			disableViewsOnUploadSuccess();
			mRoot.findViewById(R.id.cancel_btn).setVisibility(View.GONE);
			mRoot.findViewById(R.id.done_btn).setVisibility(View.VISIBLE);
			mRoot.findViewById(R.id.done_btn).setOnClickListener(this);
			if (mSelectedVideoHolder.getType().equals("video")) {
				mUploadStatusTv.setText(R.string.uploaded_video_successfuly);
			} else {
				mUploadStatusTv.setText(R.string.uploaded_photo_successfuly);
			}
			mUploadStatusTv.setTextColor(getResources().getColor(R.color.follow_green));
			mUploadStatusTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.green_tick, 0, 0, 0);
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// TextUtils.isEmpty is true for null or zero length, so a title made only of spaces still
		// enables publish.
		if (TextUtils.isEmpty(s)) {
			enablePublishButton(false);
			setVisibility(View.GONE);
		} else {
			enablePublishButton(true);
			setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void publishProgress(int progress) {
		Bundle msgData = new Bundle();
		msgData.putInt("progress", progress);
		Message msg = mHandler.obtainMessage();
		msg.setData(msgData);
		mHandler.sendMessage(msg);

	}

	private void showProgress(int progress) {
		// After the fragment is detached getActivity is null, so late progress messages are
		// dropped.
		if (getActivity() == null) {
			return;
		}
		((TextView) mRoot.findViewById(R.id.progress_per)).setText(String.valueOf(progress) + "%");
	}

	private void showProgressBar() {
		// The progress bar and the percentage layout are always shown together and hidden
		// together.
		DWMProgressUtils.showUploadProgressBar(getActivity(), mRoot, R.id.progress_bar);
		mRoot.findViewById(R.id.progress_tv_layout).setVisibility(View.VISIBLE);
	}

	private void hideProgressBar() {
		DWMProgressUtils.hideUploadProgressBar(mRoot, R.id.progress_bar);
		mRoot.findViewById(R.id.progress_tv_layout).setVisibility(View.GONE);
	}

	private void disableViewsOnUploadSuccess() {
		mTitleEt.setEnabled(false);
	}

	/**
	 * After a successful second stage, showUploadSuccess calls onUploadSuccess with the
	 * participant that has the contest id set.
	 */
	public interface UploadCompletionListener {
		void onUploadSuccess(DWMContestParticipantHolder playHolder);

		void onUplodFailure();
	}

	/**
	 * Set this before publishing to receive the result; passing null stops the notification.
	 */
	public void setmUploadCompletionListener(UploadCompletionListener listener) {
		this.mUploadCompletionListener = listener;

	}

}
