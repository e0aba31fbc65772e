/*
 * Lets the user publish a chosen local video: it shows the video's thumbnail, collects a title, a
 * dance style picked through the hosting activity and optional style tags, and then uploads in two
 * requests. Publishing first sends the metadata under REQ_INITIATE_USER_PERFORMANCE. Its parser
 * yields a DWMAmazonDataHolder whose signed form fields and upload URL drive a second request,
 * under REQ_UPLOAD_USER_PERFORMANCE, which carries the file path. Progress from that request
 * arrives through publishProgress and is passed through mHandler to the progress bar.
 * mUploadStatus records the outcome: success locks the form and tags and makes onDestroy ask the
 * activity to refresh performances, while failure re-enables publishing and offers a retry.
 */
package com.pririnex.dancewithmadhuri.fragments.profile;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.analytics.GATracker;
import com.pririnex.dancewithmadhuri.client.DWMClient;
import com.pririnex.dancewithmadhuri.client.DWMRequestListener;
import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.client.DWMSession;
import com.pririnex.dancewithmadhuri.client.IPublishProgressListener;
import com.pririnex.dancewithmadhuri.holders.DWMAmazonDataHolder;
import com.pririnex.dancewithmadhuri.holders.DWMDanceStyleHolder;
import com.pririnex.dancewithmadhuri.holders.DWMMenuHolder;
import com.pririnex.dancewithmadhuri.holders.DWMSelectedVideoHolder;
import com.pririnex.dancewithmadhuri.parsers.DWMAmazonDataParser;
import com.pririnex.dancewithmadhuri.parsers.DWMPerformanceParser;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;
import com.pririnex.dancewithmadhuri.views.DWMRatingProgressBar;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

/**
 * Acts as the click handler for its own buttons, the text watcher of the title field and the
 * progress listener of the upload request.
 */
public class DWMUploadVideoFragment extends Fragment implements
		View.OnClickListener, TextWatcher, IPublishProgressListener {

	/**
	 * Tag to identify fragment
	 */
	public static final String TAG = DWMUploadVideoFragment.class
			.getSimpleName();

	/**
	 * Bundle key to pass DWMSelectedVideoHolder object from activity to the
	 * fragment
	 */
	private static final String EXTRA_SELECTED_VIDEO_HOLDER = TAG;

	/**
	 * Reference to storing the root view
	 */
	private View mRoot = null;

	/**
	 * Reference to back button listener
	 */
	private IBackButtonListener mBackButtonListener = null;

	/**
	 * Reference to select dance style listener
	 */
	private ISelectDanceStyleListener mSelectDanceStyleListener = null;

	/**
	 * Reference to performance event listener
	 */
	private DWMPerformanceFragment.IPerformanceEventListener mPerformanceEventListener = null;

	/**
	 * Reference to the selected video
	 */
	private DWMSelectedVideoHolder mSelectedVideoHolder = null;

	/**
	 * Dance style names of the currently selected tag views, in click order; getTags turns them
	 * into the JSON array sent as the tags field.
	 */
	private List<String> mTagsSelected = null;

	/**
	 * True while the title field is non-empty; together with non-empty dance style text it decides
	 * whether publishing is enabled.
	 */
	private boolean mIsTitleEntered = false;

	/**
	 * Last style delivered through setDanceStyleCategories, handed back to the activity's
	 * selectDanceStyle when the style field is clicked; null until a style arrives.
	 */
	private DWMMenuHolder mSelectedDanceStyle = null;

	/**
	 * Progress bar for video uploading
	 */
	private DWMRatingProgressBar mProgressBar = null;

	private TextView mDanceStyle = null;

	/**
	 * Shows the prompt, wait, success or failure message written by setUploadStatus.
	 */
	private TextView mUploadStatusTv = null;

	private EditText mTitleEt = null;

	private View mDanceStyleLayout = null;

	/**
	 * Upload status
	 */
	private int mUploadStatus = STATUS_UPLOAD_PREPARING;

	/**
	 * Shared by every tag text view built in showTags; each view's tag holds its dance style name,
	 * which is the value added to or removed from mTagsSelected.
	 */
	View.OnClickListener onTagClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			TextView tv = (TextView) v;
			String tagText = (String) tv.getTag();
			// After a successful upload, clicks no longer change the selection.
			if (mUploadStatus == STATUS_UPLOAD_SUCCESS) {
				return;
			}
			if (tv.isSelected()) {
				tv.setSelected(false);
				mTagsSelected.remove(tagText);
			} else {
				tv.setSelected(true);
				mTagsSelected.add(tagText);
			}
		}
	};

	/**
	 * Status to show the current video upload status
	 */
	private static final int STATUS_UPLOAD_PREPARING = 0;
	private static final int STATUS_UPLOAD_STARTED = 1;
	private static final int STATUS_UPLOAD_FAILED = 2;
	private static final int STATUS_UPLOAD_SUCCESS = 3;

	/**
	 * Stores the holder as a parcelable argument, which init reads back in onCreate; a null holder
	 * yields no thumbnail.
	 */
	public static DWMUploadVideoFragment getInstance(
			DWMSelectedVideoHolder holder) {
		Log.d("rate", "upload video : " + holder);
		DWMUploadVideoFragment fragment = new DWMUploadVideoFragment();
		Bundle args = new Bundle();
		args.putParcelable(EXTRA_SELECTED_VIDEO_HOLDER, holder);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Each cast throws ClassCastException if the activity lacks that interface, so the host
		// must implement all three.
		mBackButtonListener = (IBackButtonListener) activity;
		mSelectDanceStyleListener = (ISelectDanceStyleListener) activity;
		mPerformanceEventListener = (DWMPerformanceFragment.IPerformanceEventListener) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	public void onResume() {
		super.onResume();

		if (mSelectDanceStyleListener != null) {
			// Runs on every resume, not only the first.
			mSelectDanceStyleListener.removeVideoSelectionFragment();
		}
	}

	private void init() {
		Bundle args = getArguments();
		if (args != null) {
			mSelectedVideoHolder = (DWMSelectedVideoHolder) args
					.getParcelable(EXTRA_SELECTED_VIDEO_HOLDER);
		}
		// Created in onCreate, before any view exists, so tag clicks and getTags find a list.
		mTagsSelected = new ArrayList<String>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRoot = inflater.inflate(R.layout.fragment_upload_video, container,
				false);

		// A portrait check picks the phone setup; otherwise the tablet setup runs. Both hide the
		// header's upload button and set the header to R.string.upload_performance.
		if (DWMUtils.isPortrait(getActivity())) {
			setupPhoneLayout();
		} else {
			setupTabletLayout();
		}

		setupView();
		return mRoot;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Cancels any pending initiation or upload request so its callback does not run against
		// this destroyed fragment; the callbacks also check isAdded.
		DWMClient.getInstance().CancelPrevTask(DWMServerUtils.REQ_INITIATE_USER_PERFORMANCE);
		DWMClient.getInstance().CancelPrevTask(DWMServerUtils.REQ_UPLOAD_USER_PERFORMANCE);
		// Only a completed upload triggers the performances refresh, and only while the activity
		// listener is still set.
		if (mUploadStatus == STATUS_UPLOAD_SUCCESS
				&& mPerformanceEventListener != null) {
			mPerformanceEventListener.refreshPerformances();
		}
		mPerformanceEventListener = null;
		mBackButtonListener = null;
		mSelectDanceStyleListener = null;
		mPerformanceEventListener = null;
		mProgressBar = null;
		mDanceStyle = null;
		mUploadStatusTv = null;
		mTitleEt = null;
		mDanceStyleLayout = null;
	}

	private void setupView() {
		mRoot.findViewById(R.id.cancel_btn).setOnClickListener(this);
		mRoot.findViewById(R.id.publish_btn).setOnClickListener(this);

		mUploadStatusTv = (TextView) mRoot
				.findViewById(R.id.video_upload_status_tv);
		// Initial prompt; setUploadStatus replaces it once publishing starts.
		mUploadStatusTv.setText(R.string.please_add_title);

		mTitleEt = (EditText) mRoot.findViewById(R.id.video_title_et);
		mTitleEt.addTextChangedListener(this);

		mDanceStyle = (TextView) mRoot.findViewById(R.id.dance_style_tv);
		mDanceStyleLayout = mRoot.findViewById(R.id.dance_style_layout);
		mDanceStyleLayout.setOnClickListener(this);
		mDanceStyle.setOnClickListener(this);
		mProgressBar = (DWMRatingProgressBar) mRoot
				.findViewById(R.id.progress_bar);

		// Publishing stays disabled until both a title and a dance style exist, and the publish
		// area and tag hint stay hidden until setDanceStyleCategories shows them.
		enablePublishButton(false);
		setVisibility(View.GONE);

		ImageView thumbImageView = (ImageView) mRoot
				.findViewById(R.id.video_thumb_image);
		if (mSelectedVideoHolder != null) {
			// createVideoThumbnail returns null when no frame can be read; the image view then
			// keeps its layout drawable.
			Bitmap thumb = ThumbnailUtils.createVideoThumbnail(
					mSelectedVideoHolder.getFilePath(),
					MediaStore.Video.Thumbnails.MINI_KIND);
			if (thumb != null) {
				thumbImageView.setImageBitmap(thumb);
			}
		}

	}

	private void setupTabletLayout() {
		View normalAccountLayout = mRoot.findViewById(R.id.upload_video_layout);
		normalAccountLayout.findViewById(R.id.upload_performance_btn)
				.setVisibility(View.GONE);
		((TextView) normalAccountLayout.findViewById(R.id.header_name_tv))
				.setText(R.string.upload_performance);
	}

	/**
	 * Unlike the tablet setup, this also hides the back button and gives the hidden upload button
	 * a click listener and background, which take effect only if it is made visible.
	 */
	private void setupPhoneLayout() {
		View normalAccountLayout = mRoot.findViewById(R.id.upload_video_layout);

		ImageView uploadVideoBtn = (ImageView) normalAccountLayout
				.findViewById(R.id.upload_performance_btn);
		uploadVideoBtn.setVisibility(View.GONE);
		uploadVideoBtn.setOnClickListener(this);

		uploadVideoBtn.setBackgroundResource(R.drawable.sel_btn_back);
		normalAccountLayout.findViewById(R.id.back_btn).setVisibility(
				View.GONE);
		((TextView) normalAccountLayout.findViewById(R.id.header_name_tv))
				.setText(R.string.upload_performance);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dance_style_layout:
		case R.id.dance_style_tv:
			if (mSelectDanceStyleListener != null) {
				mSelectDanceStyleListener
						.selectDanceStyle(mSelectedDanceStyle);
			}
			break;

		case R.id.publish_btn:
			// Title and style are locked as soon as publishing starts. They are not unlocked on
			// failure, so a retry resends the same title and style.
			disableViewsOnUploadSuccess();

			enablePublishButton(false);

			// Starts the first of the two requests; the rest of the flow continues in their
			// callbacks.
			initializeVideoUpload();
			ScrollView scrollView = (ScrollView) mRoot
					.findViewById(R.id.scroll_view);
			// findViewById returns null when the inflated layout has no scroll_view, hence the
			// check.
			if (scrollView != null) {
				scrollView.fullScroll(ScrollView.FOCUS_UP);
			}
			break;

		case R.id.cancel_btn:
		// done_btn is shown only after a successful upload and closes the screen the same way as
		// cancel.
		case R.id.done_btn:
		case R.id.upload_performance_btn:
			if (mBackButtonListener != null) {
				mBackButtonListener.onBackButton();
			}
			break;
		}
	}

	private void enablePublishButton(boolean flag) {
		View publishBtn = mRoot.findViewById(R.id.publish_btn);
		publishBtn.setEnabled(flag);
	}

	private void setVisibility(int vis) {
		mRoot.findViewById(R.id.publish_layout).setVisibility(vis);
		mRoot.findViewById(R.id.additional_tag_tv).setVisibility(vis);
	}

	/**
	 * Rebuilds the tag rows for the chosen style, shows its name and reveals the publish area; a
	 * null holder is ignored. It can enable publishing but never disables it. For example, a title
	 * typed first and a style chosen afterwards enables the button here, while onTextChanged
	 * handles disabling.
	 */
	public void setDanceStyleCategories(DWMMenuHolder holder) {
		DWMUtils.Log("tags dance style : " + holder);
		if (holder != null) {
			mSelectedDanceStyle = holder;
			showTags(holder);
			TextView tv = (TextView) mRoot.findViewById(R.id.dance_style_tv);
			tv.setText(mSelectedDanceStyle.getCategoryName());
			setVisibility(View.VISIBLE);

			if (!TextUtils.isEmpty(tv.getText()) && mIsTitleEntered) {
				enablePublishButton(true);
			}
		}
	}

	private void showTags(DWMMenuHolder holder) {
		ArrayList<DWMDanceStyleHolder> list = holder.getDanceStyleList();
		Activity activity = getActivity();
		if (list != null && activity != null) {
			LinearLayout layout = (LinearLayout) mRoot
					.findViewById(R.id.tag_container);
			// Old rows are removed first, so choosing another style replaces the tags instead of
			// appending; mTagsSelected is not cleared here.
			layout.removeAllViews();
			LayoutInflater inflater = activity.getLayoutInflater();
			// Each row holds two tags
			for (int i = 0; i < list.size(); ++i, ++i) {

				// i advances by two, so each row takes list[i] in the left slot and list[i+1] in
				// the right. For 5 styles, rows start at 0, 2 and 4, and the last row's right slot
				// stays as inflated because index 5 is not below 5.
				View tagEventView = inflater.inflate(R.layout.upload_tag_item,
						null);
				View tagView = tagEventView
						.findViewById(R.id.tag_linear_layout);

				if (i % 2 == 0) {
					DWMDanceStyleHolder tag = list.get(i);
					TextView tagTv = (TextView) tagEventView
							.findViewById(R.id.tag_text_view1);
					tagTv.setText(tag.getDanceStyle());
					tagTv.setTag(tag.getDanceStyle());
					tagTv.setOnClickListener(onTagClickListener);
				}

				int index = i + 1;
				if (index % 2 == 1 && index < list.size()) {
					DWMDanceStyleHolder tag = list.get(index);
					TextView tv = (TextView) tagEventView
							.findViewById(R.id.tag_text_view2);
					tv.setVisibility(View.VISIBLE);
					tv.setText(tag.getDanceStyle());
					tv.setTag(tag.getDanceStyle());
					tv.setOnClickListener(onTagClickListener);
				}
				layout.addView(tagView);
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	/**
	 * Recomputes enablement on every edit: publishing is allowed only when the title and the dance
	 * style text are both non-empty, so clearing the title disables it again.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (TextUtils.isEmpty(s)) {
			mIsTitleEntered = false;
		} else {
			mIsTitleEntered = true;
		}

		TextView et = (TextView) mRoot.findViewById(R.id.dance_style_tv);
		if (!TextUtils.isEmpty(et.getText()) && mIsTitleEntered) {
			enablePublishButton(true);
		} else {
			enablePublishButton(false);
		}
	}

	private void initializeVideoUpload() {
		// With no file path it returns before any request, leaving the form as the publish click
		// left it.
		String filepath = mSelectedVideoHolder.getFilePath();
		DWMUtils.Log("filePath : " + filepath);
		if (filepath == null) {
			return;
		}

		showProgressBar();
		setUploadStatus(STATUS_UPLOAD_STARTED);

		String tags = getTags();
		String title = ((EditText) mRoot.findViewById(R.id.video_title_et))
				.getText().toString();
		String danceStyle = ((TextView) mRoot.findViewById(R.id.dance_style_tv))
				.getText().toString();
		String type = mSelectedVideoHolder.getType();

		String extension = DWMUtils.getFileExtension(filepath);
		DWMUtils.Log("extension : " + extension);

		List<NameValuePair> reqData = new ArrayList<NameValuePair>();

		reqData.add(new BasicNameValuePair("type", type));
		reqData.add(new BasicNameValuePair("title", title));
		reqData.add(new BasicNameValuePair("tags", tags));
		reqData.add(new BasicNameValuePair("danceStyle", danceStyle));
		reqData.add(new BasicNameValuePair("extension", extension));

		// Final so the callback can read the parsed upload fields from the same parser instance
		// the request filled.
		final DWMAmazonDataParser parser = new DWMAmazonDataParser();
		DWMClient.getInstance().request(getActivity().getApplicationContext(),
				DWMServerUtils.REQ_INITIATE_USER_PERFORMANCE, null, reqData, null,
				parser, new DWMRequestListener() {

					@Override
					public void onComplete(int requestCode, int status) {
						// The request may finish after the fragment is detached; returning early
						// avoids touching views and resources without an activity.
						if (!isAdded()) {
							return;
						}

						// Status 0 counts as success; any other value ends the attempt as failed.
						if (status == 0) {
							DWMAmazonDataHolder dataHolder = (DWMAmazonDataHolder) parser
									.getDataHolder();
							// If the parser produced no holder, uploadVideo returns without a
							// request and the status stays at started.
							uploadVideo(dataHolder);
						} else {
							hideProgressBar();
							setUploadStatus(STATUS_UPLOAD_FAILED);
						}
					}
				}, null);
	}

	/**
	 * Second request: posts the signed fields from the initiation reply plus the local file path
	 * to the URL the reply supplied, with this fragment as the progress listener.
	 */
	private void uploadVideo(DWMAmazonDataHolder dataHolder) {
		if (dataHolder == null) {
			return;
		}
		String filepath = mSelectedVideoHolder.getFilePath();

		List<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("AWSAccessKeyId", dataHolder
				.getmKeyAwl()));
		data.add(new BasicNameValuePair("signature", dataHolder.getmKeySig()));
		data.add(new BasicNameValuePair("policy", dataHolder.getmKeyPolicy()));
		data.add(new BasicNameValuePair("key", dataHolder.getmKeyKey()));
		data.add(new BasicNameValuePair("acl", dataHolder.getmKeyAcl()));
		data.add(new BasicNameValuePair("success_action_redirect", dataHolder
				.getmKeyRedirect()));
		data.add(new BasicNameValuePair("file", filepath));

		DWMUtils.Log("filepath", "file path per : " + filepath);
		DWMClient.getInstance().request(getActivity().getApplicationContext(),
				DWMServerUtils.REQ_UPLOAD_USER_PERFORMANCE, null, data, null,
				new DWMPerformanceParser(DWMSalsaApplication.getContext()),
				new DWMRequestListener() {

					@Override
					public void onComplete(int requestCode, int status) {
						if (!isAdded()) {
							return;
						}
						// The bar is hidden for both outcomes; only success logs the upload to
						// analytics and locks the form.
						hideProgressBar();
						if (status == 0) {
							GATracker
									.getInstance()
									.LogUploadEvent(
											"Videos",
											"Profile Videos",
											DWMSession
													.getUserID(getActivity()));
							setUploadStatus(STATUS_UPLOAD_SUCCESS);
						} else {
							setUploadStatus(STATUS_UPLOAD_FAILED);
						}
					}
				}, this, dataHolder.getmKeyUploadUrl());
	}

	/**
	 * Moves the screen to the given state and records it in mUploadStatus; the preparing value has
	 * no case and changes nothing.
	 */
	private void setUploadStatus(int status) {
		switch (status) {
		case STATUS_UPLOAD_STARTED:
			enablePublishButton(false);
			mUploadStatus = STATUS_UPLOAD_STARTED;
			mUploadStatusTv.setText(R.string.please_wait_text);
			mUploadStatusTv.setTextColor(getResources().getColor(
					R.color.upload_black_color));
			mUploadStatusTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			break;
		case STATUS_UPLOAD_SUCCESS:
			// Locks the form again and swaps cancel for done, whose click goes to onBackButton
			// like cancel.
			disableViewsOnUploadSuccess();
			mRoot.findViewById(R.id.cancel_btn).setVisibility(View.GONE);
			mRoot.findViewById(R.id.done_btn).setVisibility(View.VISIBLE);
			mRoot.findViewById(R.id.done_btn).setOnClickListener(this);
			mUploadStatus = STATUS_UPLOAD_SUCCESS;
			mUploadStatusTv.setText(R.string.uploaded_successfuly);
			mUploadStatusTv.setTextColor(getResources().getColor(
					R.color.follow_green));
			mUploadStatusTv.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.green_tick, 0, 0, 0);
			break;
		case STATUS_UPLOAD_FAILED:
			mUploadStatus = STATUS_UPLOAD_FAILED;
			enablePublishButton(true);
			mUploadStatusTv.setText(R.string.uploaded_failed);
			mUploadStatusTv.setTextColor(getResources().getColor(
					R.color.follow_red));

			// Retry clicks publish again, which reruns the whole flow from the initiation request.
			// The negative button leaves the failed state and the enabled publish button as they
			// are.
			DWMAlertManager.showAlertWithTwoBtn(getActivity(),
					getString(R.string.alert_video_upload_retry),
					getString(R.string.retry),
					new DWMAlertManager.ITwoAlertButtonsListner() {

						@Override
						public void onPositiveClicked() {
							mRoot.findViewById(R.id.publish_btn).performClick();
						}

						@Override
						public void onNegativeClicked() {
							// Intentionally left blank
						}
					});
			break;
		}
	}

	/**
	 * Builds a JSON array string from the selected names in selection order, e.g. Salsa then
	 * Bachata gives ["Salsa","Bachata"]. No selection gives [], and null is returned only if init
	 * has not run.
	 */
	private String getTags() {
		JSONArray tagsArray = null;
		if (mTagsSelected != null) {
			tagsArray = new JSONArray();
			for (String tag : mTagsSelected) {
				tagsArray.put(tag);
			}
		}

		return tagsArray != null ? tagsArray.toString() : null;
	}

	private void showProgressBar() {
		mProgressBar.setVisibility(View.VISIBLE);
		View progressLayout = mRoot.findViewById(R.id.progress_tv_layout);
		progressLayout.setVisibility(View.VISIBLE);
	}

	private void hideProgressBar() {
		mProgressBar.setVisibility(View.GONE);
		View progressLayout = mRoot.findViewById(R.id.progress_tv_layout);
		progressLayout.setVisibility(View.GONE);
	}

	/**
	 * Handler() binds to the looper of the thread that creates the fragment, so progress posted
	 * from the upload's thread is applied there; messages arriving after detach are dropped.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (isAdded() == false)
				return;
			int progress = msg.getData().getInt("progress");
			showProgress(progress);

		}
	};

	/**
	 * Shows the value both as text and on the bar, e.g. 42 shows 42%.
	 */
	private void showProgress(int progress) {
		TextView progressTxt = (TextView) mRoot.findViewById(R.id.progress_per);
		progressTxt.setText(String.valueOf(progress) + "%");
		mProgressBar.setProgress(progress);
	}

	@Override
	public void publishProgress(int progress) {
		Bundle args = new Bundle();
		args.putInt("progress", progress);
		Message msg = mHandler.obtainMessage();
		msg.setData(args);
		mHandler.sendMessage(msg);
	}

	/**
	 * Disables the title and style inputs; used both when publishing begins and on success.
	 */
	private void disableViewsOnUploadSuccess() {
		mTitleEt.setEnabled(false);
		mDanceStyle.setEnabled(false);
		mDanceStyleLayout.setEnabled(false);
	}

	/**
	 * Implemented by the host activity: selectDanceStyle receives the current style (null if none)
	 * when the style field is clicked, and removeVideoSelectionFragment is called from onResume.
	 */
	public static interface ISelectDanceStyleListener {
		public void selectDanceStyle(DWMMenuHolder holder);

		public void removeVideoSelectionFragment();
	}
}
