/*
 * Shows and posts discussions for one entity (a user, video, story or lesson) named by the
 * arguments bundle, and sends replies to them. init turns the entity kind into a get/post
 * request-type pair and an analytics label. onActivityCreated then loads discussions through
 * DWMDwnldDataUtils into mDiscussionDao. When that sync reports a refresh, the UpdateUI task reads
 * discussions and their comments back from the DAO and hands them to the adapter. Posting goes
 * through sendDiscussion, which picks either a text post or a two-step image post (fetch upload
 * fields, then upload the file), guarded by isPostingDiscussion; a picked image's URI is stored in
 * onActivityResult and resolved to a path in onResume.
 */
package com.pririnex.dancewithmadhuri.fragments.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.pririnex.dancewithmadhuri.DWMShowDiscussionImageActivity;
import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.adapters.DWMDiscussionAdapter;
import com.pririnex.dancewithmadhuri.adapters.DWMDiscussionAdapter.IDiscussionAdapterListener;
import com.pririnex.dancewithmadhuri.analytics.GATracker;
import com.pririnex.dancewithmadhuri.client.DWMClient;
import com.pririnex.dancewithmadhuri.client.DWMImgDownloader;
import com.pririnex.dancewithmadhuri.client.DWMRequestListener;
import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.client.DWMSession;
import com.pririnex.dancewithmadhuri.dao.DWMDiscussionDao;
import com.pririnex.dancewithmadhuri.holders.DWMAmazonDataHolder;
import com.pririnex.dancewithmadhuri.holders.DWMDiscussionHolder;
import com.pririnex.dancewithmadhuri.holders.DWMUserHolder;
import com.pririnex.dancewithmadhuri.interfaces.IDWMOnProfilePicListener;
import com.pririnex.dancewithmadhuri.parsers.DWMAmazonDataParser;
import com.pririnex.dancewithmadhuri.parsers.DWMArtistListParser;
import com.pririnex.dancewithmadhuri.parsers.DWMDiscussionParser;
import com.pririnex.dancewithmadhuri.updatePattern.DWMDwnldDataUtils;
import com.pririnex.dancewithmadhuri.updatePattern.DWMDwnldDataUtils.SyncDataCallBack;
import com.pririnex.dancewithmadhuri.updatePattern.DWMRequestModel;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager;
import com.pririnex.dancewithmadhuri.utils.DWMConstants;
import com.pririnex.dancewithmadhuri.utils.DWMProgressUtils;
import com.pririnex.dancewithmadhuri.utils.DWMRetryDialog.OnRetryClickListener;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Acts as listener for its own buttons, the list's group clicks, the adapter's reply,
 * profile-picture and image-click events, and the comment box's send action, so all these
 * callbacks share this fragment's fields and guard.
 */
public class DWMDiscussionFragment extends Fragment implements OnClickListener,
		OnGroupClickListener, IDiscussionAdapterListener,
		IDWMOnProfilePicListener, OnEditorActionListener,
		IOnDiscussionImageClickedListener {

	/**
	 * Set only when the host activity implements IBackButtonListener; otherwise it stays null, and
	 * onClick checks for that before calling it.
	 */
	private IBackButtonListener mListener = null;
	private DWMDiscussionDao mDiscussionDao = null;
	private DWMDiscussionAdapter mDiscussionAdapter = null;
	private String mEntityId = null;
	private TextView mCountTv = null;
	private TextView mDiscussionTv = null;
	private boolean mIsFromDancercise = false;
	private String mEntity = null;
	/**
	 * Chosen by init from the entity kind; if the entity matches none of the four known kinds,
	 * both keep their default of 0.
	 */
	private int mGetRequestType, mPostRequestType;
	private ImageView mSelectedImageView = null;
	/**
	 * Holds the picked image's URI between onActivityResult and onResume, which turns it into
	 * mFilePath and then clears it so it is applied once.
	 */
	private Uri mImageUri = null;
	public final static String TAG = "DWMDiscussionFragment";
	private String mFileExtension = null;
	/**
	 * A non-null mFilePath means the next post carries an image; fetchGalleryImages clears it
	 * before picking, and a successful upload clears it again.
	 */
	private String mFilePath = null;
	private ImageView mImgPost = null;
	private String mGADiscussionLabel;

	/**
	 * True while a discussion post is in flight; onClick and onEditorAction skip sendDiscussion
	 * while it is set, and it is cleared when the post succeeds, fails with an alert, or is
	 * offered a retry. Replies through onComment do not use it.
	 */
	private boolean isPostingDiscussion = false;

	public static final String STORY_TYPE_VIDEO = "Videos";
	public static final String STORY_TYPE_PHOTO = "Photos";
	private String mUserType = null;

	/**
	 * Builds the fragment through Fragment.instantiate with the id and entity kind in its
	 * arguments, so init can read them back when the system recreates the fragment.
	 */
	public static DWMDiscussionFragment getInstance(Context context,
			String entityId, String entity) {

		Bundle bund = new Bundle();
		bund.putString("entity_id", entityId);
		bund.putString("entity", entity);
		return (DWMDiscussionFragment) Fragment.instantiate(context,
				DWMDiscussionFragment.class.getName(), bund);
	}
	/**
	 * Also stores the profile kind under artist_or_institute_entityid; for a user entity, "artist"
	 * or "institute" in any letter case changes the analytics label.
	 */
	public static DWMDiscussionFragment getInstance(Context context,
			String entityId, String entity, String institute) {

		Bundle bund = new Bundle();
		bund.putString("entity_id", entityId);
		bund.putString("entity", entity);
		bund.putString("artist_or_institute_entityid", institute);
		return (DWMDiscussionFragment) Fragment.instantiate(context,
				DWMDiscussionFragment.class.getName(), bund);
	}
	
	/**
	 * Stores the story type under extra_story_type alongside the id and entity kind.
	 */
	public static DWMDiscussionFragment getInstance(Context context,
			String entityId, String entity, String intent_extra_story_type,
			boolean isFromDancercise) {

		Bundle bund = new Bundle();
		bund.putString("entity_id", entityId);
		bund.putString("entity", entity);
		bund.putString("extra_story_type",
				intent_extra_story_type);
		return (DWMDiscussionFragment) Fragment.instantiate(context,
				DWMDiscussionFragment.class.getName(), bund);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof IBackButtonListener) {
			mListener = (IBackButtonListener) activity;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		mDiscussionDao = new DWMDiscussionDao(getActivity()
				.getApplicationContext());
	}

	/**
	 * Maps the entity kind to request types and a label. Example: entity "user" with profile kind
	 * "Artist" gives the user get/post types and "Artist Profile"; entity "lesson" gives the
	 * lesson types and "Course". With no arguments bundle nothing is set.
	 */
	private void init() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			mEntityId = bundle.getString("entity_id");
			mEntity = bundle.getString("entity");
			mUserType = bundle.getString("artist_or_institute_entityid");
			// The dancercise flag and its "Course" label are read only when the key is present; a
			// later entity branch overwrites the label, so entity "video" with the flag ends as
			// "performance".
			if (bundle.containsKey("extra_is_dancercise")) {
				mIsFromDancercise = bundle
						.getBoolean("extra_is_dancercise");
				mGADiscussionLabel = "Course";
			}

			// Comparison is case-sensitive; only exactly "user", "video", "story" and "lesson"
			// select request types.
			if (mEntity.equals("user")) {
				mGetRequestType = DWMServerUtils.REQ_GET_USER_DISCUSSION;
				mPostRequestType = DWMServerUtils.REQ_CREATE_USER_DISCUSSION;
				mGADiscussionLabel = "User Profile";
				if(mUserType != null){
				if(mUserType.equalsIgnoreCase("artist")){
					mGADiscussionLabel = "Artist Profile";
				}else if(mUserType.equalsIgnoreCase("institute")){
					mGADiscussionLabel = "Institute Profile";
				}}
			} else if (mEntity.equals("video")) {
				mGetRequestType = DWMServerUtils.REQ_GET_VIDEO_DISCUSSION;
				mPostRequestType = DWMServerUtils.REQ_CREATE_VIDEO_DISCUSSION;
				mGADiscussionLabel = "performance";
			} else if (mEntity.equals("story")) {
				mGetRequestType = DWMServerUtils.REQ_GET_STORY_DISCUSSION;
				mPostRequestType = DWMServerUtils.REQ_CREATE_STORY_DISCUSSION;
				mGADiscussionLabel = "performance";
			} else if (mEntity
					.equals("lesson")) {
				mGetRequestType = DWMServerUtils.REQ_GET_LESSON_DISCUSSION;
				mPostRequestType = DWMServerUtils.REQ_CREATE_LESSON_DISCUSSION;
				mGADiscussionLabel = "Course";
			}
		}
		Log.v("TestJordan", "mGADiscussionLabel is :" + mGADiscussionLabel);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so getView() is available to getDiscussion for placing the
		// progress bar.
		getDiscussion();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_discussion, container,
				false);
		setupViews(view);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getDiscussionCallBack = null;
		mListener = null;
		mDiscussionDao = null;
		mDiscussionAdapter = null;
		mCountTv = null;
		mSelectedImageView = null;
		mImgPost = null;
	}

	/**
	 * Wires the header, comment box, image picker, post button and list. The adapter starts with
	 * no data (null, null) and is filled later by UpdateUI or by a successful post.
	 */
	private void setupViews(View view) {
		TextView headerTitle = (TextView) view
				.findViewById(R.id.discussion_header_layout).findViewById(
						R.id.header_name_tv);

		View headerUploadView = view.findViewById(R.id.discussion_header_layout)
				.findViewById(R.id.upload_performance_btn);
		// The header's upload button is hidden for this screen.
		headerUploadView.setVisibility(View.INVISIBLE);

		headerTitle.setText(R.string.discussion);
		// In the dancercise case the header turns black with a white title.
		if (mIsFromDancercise) {
			headerTitle.setTextColor(getResources()
					.getColor(android.R.color.white));
			view.findViewById(R.id.discussion_header_layout).setBackgroundColor(
					getResources().getColor(android.R.color.black));
		}

		View backView = view.findViewById(R.id.discussion_header_layout)
				.findViewById(R.id.back_btn);
		// The back button is hidden but still gets the click listener, so onClick's back case is
		// ready if it is shown.
		if (backView != null) {
			backView.setVisibility(View.INVISIBLE);
			backView.setOnClickListener(this);
		}


		EditText comment = (EditText) view
				.findViewById(R.id.discussion_edit_text);
		comment.setOnEditorActionListener(this);

		setProfilePic(view);

		mDiscussionTv = (TextView) view.findViewById(R.id.discussion_tv);
		mCountTv = (TextView) view.findViewById(R.id.discussion_count_tv);
		// On first creation the adapter does not exist yet, so this shows a count of 0 until data
		// arrives.
		setDiscussionCount();
		View uploadImg = view.findViewById(R.id.image_upload_layout);
		uploadImg.setOnClickListener(this);
		mSelectedImageView = (ImageView) view
				.findViewById(R.id.selected_imageview);
		mSelectedImageView.setOnClickListener(this);

		mImgPost = (ImageView) view.findViewById(R.id.post_btn);
		mImgPost.setOnClickListener(this);

		// The fragment is passed in as two listeners and also registered as the profile-picture
		// listener, which routes taps on avatars to onProfilePicSelected.
		mDiscussionAdapter = new DWMDiscussionAdapter(getActivity(), null,
				null, this, this);
		mDiscussionAdapter.setProfilePicListener(this);

		ExpandableListView list = (ExpandableListView) view
				.findViewById(R.id.discussion_list_view);
		// Pauses image loading during a fling but not during a touch scroll, per the (false, true)
		// arguments of PauseOnScrollListener.
		list.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), false, true));
		list.setAdapter(mDiscussionAdapter);
		list.setOnGroupClickListener(this);
	}

	/**
	 * Expands groups 0 through getGroupCount()-1; does nothing when the adapter is gone.
	 */
	private void expandAllGroup(ExpandableListView list) {
		if (mDiscussionAdapter != null) {
			for (int pos = 0; pos < mDiscussionAdapter.getGroupCount(); pos++) {
				list.expandGroup(pos);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			if (mListener != null)
				mListener.onBackButton();
			break;
		// Tapping the picker area or the current preview both reopen the chooser, whose result
		// replaces the chosen image.
		case R.id.image_upload_layout:
		case R.id.selected_imageview:
			fetchGalleryImages();
			break;
		case R.id.post_btn:
			// The keypad is hidden and connectivity checked before the in-flight guard, so a tap
			// while offline always shows the offline alert.
			DWMUtils.hideKeypadOnLaunch(getActivity());
			if (!DWMUtils.isInternetOn(getActivity())) {
				DWMAlertManager.showNoInternet(getActivity());
				return;
			}

			if (!isPostingDiscussion)
				sendDiscussion();
			break;

		default:
			break;
		}

	}

	/**
	 * Clears mFilePath before launching, so a cancelled pick leaves the next post text-only. The
	 * chooser is started from the activity with request code 101, so its result goes to the
	 * activity's onActivityResult first.
	 */
	private void fetchGalleryImages() {
		mFilePath = null;
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		getActivity().startActivityForResult(
				Intent.createChooser(intent, "Complete action using"),
				101);

	}

	/**
	 * Posts a text discussion with mPostRequestType. The entity id and the fixed pair
	 * discussions=discussions go in the URL; commentText is sent only when non-empty. On success
	 * the parsed holder is added to the adapter and the count refreshed.
	 */
	private void postDiscussion(final String comment) {
		DWMDiscussionParser parser = new DWMDiscussionParser(getActivity()
				.getApplicationContext(), mPostRequestType);

		DWMProgressUtils.showProgressBar(getActivity(), getView().findViewById(
				R.id.discussion_root), R.id.progressBar);

		List<NameValuePair> urlParams = new ArrayList<NameValuePair>(4);
		urlParams.add(new BasicNameValuePair("entity_id",
				mEntityId));
		urlParams.add(new BasicNameValuePair("discussions",
				"discussions"));

		List<NameValuePair> postParams = new ArrayList<NameValuePair>(4);

		if (!TextUtils.isEmpty(comment))
			postParams.add(new BasicNameValuePair(
					"commentText", comment));

		DWMClient.getInstance().request(getActivity().getApplicationContext(),
				mPostRequestType, urlParams, postParams, null, parser,
				new DWMRequestListener() {

					@Override
					public void onComplete(int requestType, int status) {

						// A response that arrives after the fragment is detached is dropped, so
						// getView() and getActivity() are not used on a detached fragment.
						if (!isAdded())
							return;

						DWMProgressUtils.hideProgressBar(getView().findViewById(
								R.id.discussion_root), R.id.progressBar);

						// Status 0 is success: the event is logged with the label from init, the
						// box cleared and the empty text hidden before the new holder reaches the
						// adapter.
						if (status == 0) {
							GATracker gaLogger = GATracker.getInstance();
							gaLogger.LogDiscussionEvent("Commented", mGADiscussionLabel, DWMSession.getUserID(getActivity()));

							clearEditText(R.id.discussion_edit_text);
							hideEmptyView();

							DWMDiscussionHolder discussionHolder = (DWMDiscussionHolder) parser
									.getDataHolder();

							mDiscussionAdapter
									.setCreatedDiscussion(discussionHolder);
							setDiscussionCount();
							isPostingDiscussion = false;

						} else if (status == DWMConstants.ERROR_CODE_SERVER_NOT_ACCESSIBLE) {
							isPostingDiscussion = false;

							// Retry reposts the comment text captured by this closure, not
							// whatever the box holds now.
							DWMAlertManager.showRetry(getActivity(),
									mPostRequestType,
									new OnRetryClickListener() {

										@Override
										public void onRetryClick(int requestType) {
											isPostingDiscussion = false;
											postDiscussion(comment);
										}
									});
						} else {
							isPostingDiscussion = false;

							DWMAlertManager.showAlertWithOneBtnMsg(
									getActivity(), parser.getStatusMessage());
						}
					}
				}, null);
	}
	/**
	 * First step of an image post: the same request as a text post plus the file extension, parsed
	 * as upload data. On success the progress bar stays up and isPostingDiscussion stays set while
	 * uploadImage runs the second step.
	 */
	private void postDiscussionWithImage(final String comment, final File imgFile) {
		DWMAmazonDataParser parser = new DWMAmazonDataParser();

		DWMProgressUtils.showProgressBar(getActivity(), getView().findViewById(
				R.id.discussion_root), R.id.progressBar);

		List<NameValuePair> urlParams = new ArrayList<NameValuePair>(4);
		urlParams.add(new BasicNameValuePair("entity_id",
				mEntityId));
		urlParams.add(new BasicNameValuePair("discussions",
				"discussions"));

		List<NameValuePair> postParams = new ArrayList<NameValuePair>(4);

		if (!TextUtils.isEmpty(comment))
			postParams.add(new BasicNameValuePair(
					"commentText", comment));

		// mFileExtension was set together with mFilePath in setDiscussionImage.
		postParams.add(new BasicNameValuePair(
				"extension", mFileExtension));

		DWMClient.getInstance().request(getActivity().getApplicationContext(),
				mPostRequestType, urlParams, postParams, null, parser,
				new DWMRequestListener() {

					@Override
					public void onComplete(int requestType, int status) {

						if (!isAdded())
							return;

						if (status == 0) {

							DWMAmazonDataHolder holder = (DWMAmazonDataHolder) parser
									.getDataHolder();

							// The progress bar stays visible across both steps; uploadImage hides
							// it when the upload completes.
							uploadImage(holder, imgFile);

						} else if (status == DWMConstants.ERROR_CODE_SERVER_NOT_ACCESSIBLE) {
							isPostingDiscussion = false;
							DWMProgressUtils.hideProgressBar(getView().findViewById(
									R.id.discussion_root), R.id.progressBar);

							DWMAlertManager.showRetry(getActivity(),
									mPostRequestType,
									new OnRetryClickListener() {

										@Override
										public void onRetryClick(int requestType) {
											isPostingDiscussion = false;
											// Retry repeats the first step with the same comment
											// and file.
											postDiscussionWithImage(comment, imgFile);
										}
									});
						} else {
							isPostingDiscussion = false;
							DWMProgressUtils.hideProgressBar(getView().findViewById(
									R.id.discussion_root), R.id.progressBar);

							DWMAlertManager.showAlertWithOneBtnMsg(
									getActivity(), parser.getStatusMessage());
						}
					}
				}, null);
	}

	/**
	 * Second step: sends the signed form fields from the holder plus the local file path to the
	 * holder's upload URL (the last argument of request) as REQ_PROF_PIC_UPLOAD, and parses the
	 * reply as a discussion. On success it clears the text, hides the preview and forgets
	 * mFilePath so the next post is text-only.
	 */
	private void uploadImage(final DWMAmazonDataHolder holder, final File imgFile) {
		DWMDiscussionParser parser = new DWMDiscussionParser(getActivity()
				.getApplicationContext(), mPostRequestType);
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		NameValuePair nvp = null;
		
		// Form fields for the signed upload to the storage URL
		nvp =   new BasicNameValuePair("AWSAccessKeyId", holder.getmKeyAwl());
		list.add(nvp);
		nvp =   new BasicNameValuePair("signature", holder.getmKeySig());
		list.add(nvp);
		nvp =   new BasicNameValuePair("policy", holder.getmKeyPolicy());
		list.add(nvp);
		nvp =   new BasicNameValuePair("key", holder.getmKeyKey());
		list.add(nvp);
		nvp =   new BasicNameValuePair("acl", holder.getmKeyAcl());
		list.add(nvp);
		nvp =   new BasicNameValuePair("success_action_redirect", holder.getmKeyRedirect());
		list.add(nvp);
		// The file entry is added last, after all the signed fields, and carries the file's
		// absolute path.
		nvp =   new BasicNameValuePair("file", imgFile.getAbsolutePath());
		list.add(nvp);
		
		DWMClient.getInstance().request(getActivity().getApplicationContext(),
				DWMServerUtils.REQ_PROF_PIC_UPLOAD, null, list, null, parser,
				new DWMRequestListener() {

					@Override
					public void onComplete(int requestType, int status) {
						if (!isAdded())
							return;
						
							DWMProgressUtils.hideProgressBar(getView().findViewById(
									R.id.discussion_root), R.id.progressBar);
						
						if (status == 0) {

							GATracker gaLogger = GATracker.getInstance();
							gaLogger.LogDiscussionEvent("Commented", mGADiscussionLabel, DWMSession.getUserID(getActivity()));

							clearEditText(R.id.discussion_edit_text);
							mSelectedImageView.setVisibility(View.GONE);
							mFilePath = null;
							hideEmptyView();

							DWMDiscussionHolder discussionHolder = (DWMDiscussionHolder) parser
									.getDataHolder();

							mDiscussionAdapter
									.setCreatedDiscussion(discussionHolder);
							setDiscussionCount();
							isPostingDiscussion = false;

						} else if (status == DWMConstants.ERROR_CODE_SERVER_NOT_ACCESSIBLE) {

							isPostingDiscussion = false;

							// Retry repeats only the upload with the same holder and file; the
							// first step is not run again.
							DWMAlertManager.showRetry(getActivity(),
									mPostRequestType,
									new OnRetryClickListener() {

										@Override
										public void onRetryClick(int requestType) {
											isPostingDiscussion = false;
											uploadImage(holder, imgFile);
										}
									});
						} else {
							isPostingDiscussion = false;
							// Unlike the text-post error, this alert has a title taken from
							// R.string.event.
							DWMAlertManager.showAlertWithOneBtnMsg(
									getActivity(),getString(R.string.event), parser.getStatusMessage(),
											null);
						}
					}
				}, null,holder.getmKeyUploadUrl());
	}


	/**
	 * Does nothing once the view is gone.
	 */
	private void clearEditText(int layoutId) {
		View view = getView();
		if (view != null) {
			EditText editText = (EditText) view.findViewById(layoutId);
			if (editText.getText() != null)
				editText.getText().clear();
		}
	}

	/**
	 * Loads discussions with mGetRequestType through DWMDwnldDataUtils, which gets the DAO and
	 * parser and reports only a status to getDiscussionCallBack; the data itself is then read from
	 * the DAO by UpdateUI.
	 */
	private void getDiscussion() {

		DWMProgressUtils.showProgressBar(getActivity(), getView().findViewById(
				R.id.discussion_root), R.id.progressBar);

		DWMRequestModel reqModel = new DWMRequestModel();
		reqModel.setReqType(mGetRequestType);

		List<NameValuePair> urlParams = new ArrayList<NameValuePair>(4);
		urlParams.add(new BasicNameValuePair("entity_id",
				mEntityId));
		urlParams.add(new BasicNameValuePair("discussions",
				"discussions"));

		reqModel.setListUrlFields(urlParams);
		
		DWMDiscussionParser parser = new DWMDiscussionParser(getActivity()
				.getApplicationContext(), mGetRequestType);
		DWMDwnldDataUtils<DWMDiscussionHolder> getDiscussionDwnlder = new DWMDwnldDataUtils<DWMDiscussionHolder>(mDiscussionDao,parser);
		getDiscussionDwnlder.setToAct(getDiscussionCallBack);
		getDiscussionDwnlder.downloadData(reqModel);

	}
	
	/**
	 * Maps sync status to the UI: ERROR_CODE_REFRESH starts UpdateUI to read stored data,
	 * ERROR_CODE_NO_RECORD_FOUND shows the empty text, and any other status shows the retry frame
	 * for the get request.
	 */
	private SyncDataCallBack getDiscussionCallBack = new SyncDataCallBack() {

		@Override
		public void syncStatus(int status) {
			if (!isAdded())
				return;
			DWMProgressUtils.hideProgressBar(getView().findViewById(
					R.id.discussion_root), R.id.progressBar);
			// The retry frame is hidden first, so a load started from the retry button removes it
			// before any new outcome is shown.
			hideRetryFrame();
			if (DWMConstants.ERROR_CODE_REFRESH == status) {				
				 new UpdateUI().execute();	
			} else if (DWMConstants.ERROR_CODE_NO_RECORD_FOUND == status) {
				showEmptyView();
			} else {
				showRetryFrame(mGetRequestType);
			}
		}
	};
	
	/**
	 * Reads discussions off the main thread and applies them on it. The two fields carry the
	 * result from doInBackground to onPostExecute; if any early return fires they stay null and
	 * the adapter keeps its old data.
	 */
	private class UpdateUI extends AsyncTask<Void, Void, Void> {

		private List<DWMDiscussionHolder> mLoadedDiscussions = null;
		private Map<DWMDiscussionHolder, List<DWMDiscussionHolder>> mLoadedComments = null;

		@Override
		protected Void doInBackground(Void... arg0) {
			updateGetDiscussion();
			return null;
		}

		private void updateGetDiscussion() {
			// isAdded is read here on the background thread and checked again on the main thread
			// in onPostExecute.
			if (!isAdded())
				return;
			DWMDiscussionDao dao = mDiscussionDao;
			if (dao == null)
				return;
			// The query comes from getDiscussion(mEntity, false); a null list ends the task with
			// nothing loaded.
			List<DWMDiscussionHolder> discussions = dao
					.rawQuery(DWMDiscussionDao.getDiscussion(mEntity, false));
			if (discussions == null)
				return;
			Map<DWMDiscussionHolder, List<DWMDiscussionHolder>> commentsMap = new HashMap<DWMDiscussionHolder, List<DWMDiscussionHolder>>();
			List<DWMDiscussionHolder> comments = null;
			for (DWMDiscussionHolder holder : discussions) {
				// Fetches the comments whose commentDiscussionId matches this discussion, passing
				// 3 as the last argument; a null result is still stored in the map as a null list.
				comments = dao
						.findAllByField("commentDiscussionId",
								holder.getDiscussionId(), null, 3);
				
				if (comments != null)
				 {
					
					for (DWMDiscussionHolder holderItems : comments) {
					  Log.d("discussion",
					  "holder items : "+ holderItems.getCommentText());
					  }
				} 
				// Keys are the holder objects themselves, so lookups depend on
				// DWMDiscussionHolder's equals and hashCode.
				commentsMap.put(holder, comments);
			}
			// The result is handed to the adapter in onPostExecute, on the main thread.
			mLoadedDiscussions = discussions;
			mLoadedComments = commentsMap;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Skips all UI work if the fragment has left, or its view or adapter is gone.
			if (!isAdded() || mDiscussionAdapter == null || getView() == null)
				return;
			if (mLoadedDiscussions != null)
				mDiscussionAdapter.setDiscussion(mLoadedDiscussions, mLoadedComments);
			mDiscussionAdapter.notifyDataSetChanged();

			if (mDiscussionAdapter.getGroupCount() == 0)
				hideEmptyView();
			// The count and its label are refreshed from the adapter's group count after the new
			// data is set.
			setDiscussionCount();
			DWMProgressUtils.hideProgressBar(getView().findViewById(
					R.id.discussion_root), R.id.progressBar);

		}
	}

	private void showEmptyView() {
		View view = getView();
		if (view != null)
			getView().findViewById(R.id.txt_empty_view).setVisibility(
					View.VISIBLE);
	}

	private void hideEmptyView() {
		View view = getView();
		if (view != null)
			getView().findViewById(R.id.txt_empty_view).setVisibility(View.GONE);
	}

	/**
	 * The retry button reloads discussions when the failed request was the discussion load, and
	 * reloads the profile when it was request 131, using the mUserId that getUser stored.
	 */
	public void showRetryFrame(final int req_type) {
		// Needs the view to exist. A new listener is set on each call, so the button acts on the
		// req_type of the latest failure.
		View retry_frame = getView().findViewById(R.id.retry_frame);
		retry_frame.setVisibility(View.VISIBLE);
		ImageView retry_btn = (ImageView) retry_frame
				.findViewById(R.id.retry_btn);
		retry_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any request type other than these two leaves the button doing nothing.
				if (req_type == mGetRequestType) {
					getDiscussion();
				} else if (req_type == DWMServerUtils.REQ_USERS) {
					getUser(mUserId);
				}
			}
		});
	}

	public void hideRetryFrame() {
		// INVISIBLE rather than GONE, so the frame keeps its space in the layout.
		View retry_frame = getView().findViewById(R.id.retry_frame);
		retry_frame.setVisibility(View.INVISIBLE);
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Returning false lets ExpandableListView handle the click itself, expanding or collapsing
		// the group.
		return false;
	}

	@Override
	public void onComment(final DWMDiscussionHolder discussionHolder,
			final String comment) {
		// Reply path from the adapter: needs connectivity and a logged-in session, otherwise shows
		// the offline alert or the login dialog.
		DWMUtils.hideKeypadOnLaunch(getActivity());
		if (!DWMUtils.isInternetOn(getActivity())) {
			DWMAlertManager.showNoInternet(getActivity());
			return;
		}
		if (DWMSession.isUserLoggedIn(getActivity())) {
			commentOnDiscussion(discussionHolder, comment);
		} else {
			DWMUtils.showLoginDialog(getActivity());
		}

	}

	/**
	 * Posts commentText as a reply to discussion_id with the fixed pair replies=replies, and on
	 * success hands the parsed list from getDataList to the adapter for that one discussion.
	 */
	private void commentOnDiscussion(
			final DWMDiscussionHolder discussionHolder, final String comment) {
		DWMDiscussionParser parser = new DWMDiscussionParser(getActivity()
				.getApplicationContext(),
				DWMServerUtils.REQ_CREATE_COMMENTS_ON_DISCUSSION);

		DWMProgressUtils.showProgressBar(getActivity(), getView().findViewById(
				R.id.discussion_root), R.id.progressBar);

		List<NameValuePair> urlParams = new ArrayList<NameValuePair>(4);
		urlParams.add(new BasicNameValuePair(
				"discussion_id", discussionHolder
						.getDiscussionId()));
		urlParams.add(new BasicNameValuePair("replies",
				"replies"));

		List<NameValuePair> postParams = new ArrayList<NameValuePair>(4);
		postParams.add(new BasicNameValuePair(
				"commentText", comment));

		DWMClient.getInstance().request(getActivity().getApplicationContext(),
				DWMServerUtils.REQ_CREATE_COMMENTS_ON_DISCUSSION, urlParams,
				postParams, null, parser, new DWMRequestListener() {
					@Override
					public void onComplete(int requestType, int status) {

						if (!isAdded())
							return;

						DWMProgressUtils.hideProgressBar(getView().findViewById(
								R.id.discussion_root), R.id.progressBar);

						if (status == 0) {
							GATracker gaLogger = GATracker.getInstance();
							gaLogger.LogDiscussionEvent("Replied", mGADiscussionLabel, DWMSession.getUserID(getActivity()));

							DWMProgressUtils.hideProgressBar(getView()
									.findViewById(R.id.discussion_root),
									R.id.progressBar);
							// The raw List cast relies on the parser filling getDataList with
							// DWMDiscussionHolder items.
							List<DWMDiscussionHolder> discussions = (List) parser
									.getDataList();
							mDiscussionAdapter.setCommentsOnDiscussion(
									discussionHolder, discussions);
						} else if (status == DWMConstants.ERROR_CODE_SERVER_NOT_ACCESSIBLE) {
							DWMAlertManager
									.showRetry(getActivity(),
											mPostRequestType,
											new OnRetryClickListener() {
												@Override
												public void onRetryClick(
														int requestType) {
													// Retry re-sends the same reply to the same
													// discussion.
													commentOnDiscussion(
															discussionHolder,
															comment);
												}
											});
						} else {
							DWMAlertManager.showAlertWithOneBtnMsg(
									getActivity(), parser.getStatusMessage());
						}
					}
				}, null);
	}

	/**
	 * The group count picks the label: exactly 1 uses discussionwith_space, while 0 or more than 1
	 * uses discussionswith_space. Example: 3 groups gives the plural label and "(3)", and the
	 * count view's tag is set to the Integer 3.
	 */
	private void setDiscussionCount() {
		int discussionCount = 0;
		if (mDiscussionAdapter != null) {
			discussionCount = mDiscussionAdapter.getGroupCount();
		}
		String suffix = discussionCount == 1 ? getString(R.string.discussionwith_space)
				: getString(R.string.discussionswith_space);

		if (mDiscussionTv != null)
			mDiscussionTv.setText(suffix);

		if(mCountTv != null) {
			mCountTv.setText("(" + discussionCount + ")");
			mCountTv.setTag(discussionCount);
		}
	}

	/**
	 * Remembered so the retry frame can repeat the last profile fetch.
	 */
	private String mUserId;

	/**
	 * Fetches a user's profile as request 131 and opens it. A response that arrives after the
	 * fragment is detached is dropped.
	 */
	private void getUser(String userId) {
		mUserId = userId;
		hideRetryFrame();
		final DWMArtistListParser parser = new DWMArtistListParser(
				getActivity());

		DWMProgressUtils.showProgressBar(getActivity(), getView().findViewById(
				R.id.discussion_root), R.id.progressBar);

		List<NameValuePair> urlParams = new ArrayList<NameValuePair>(1);
		urlParams.add(new BasicNameValuePair("userid",
				userId));

		// Passes the activity itself as context here, where the other requests pass the
		// application context.
		DWMClient.getInstance().request(getActivity(),
				DWMServerUtils.REQ_USERS, urlParams, null, null,
				parser, new DWMRequestListener() {

					@Override
					public void onComplete(int requestType, int status) {
						if (!isAdded())
							return;
						if (status == 0) {
							DWMUserHolder item = (DWMUserHolder) parser
									.getDataHolder();
							DWMUtils.launchProfile(getActivity(), item, true);
						} else if (status == DWMConstants.ERROR_CODE_SERVER_NOT_ACCESSIBLE) {
							// An unreachable server shows the retry frame keyed to REQ_USERS, so
							// its button calls getUser(mUserId) again.
							showRetryFrame(DWMServerUtils.REQ_USERS);

						} else {
							DWMAlertManager
									.showAlertWithOneBtnMsg(
											getActivity(),
											getString(R.string.title_details_unavailable),
											getString(R.string.msg_details_unavailable),
											null);

						}

						// The bar is hidden after every outcome, after the alert or retry frame
						// has been shown.
						DWMProgressUtils.hideProgressBar(getView().findViewById(
								R.id.discussion_root), R.id.progressBar);
					}
				}, null);

	}

	/**
	 * The user's profile is fetched once hasAccessToProfile allows it.
	 */
	@Override
	public void onProfilePicSelected(String userName, String visibility,
			String userId) {
		if (DWMUtils.hasAccessToProfile(getActivity(), visibility, userId,
				userName)) {
			getUser(userId);
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean isHandled = false;
		// Handles only IME_ACTION_SEND while no post is running; returning false for other actions
		// leaves them to the default handling.
		if (actionId == EditorInfo.IME_ACTION_SEND && !isPostingDiscussion) {
			DWMUtils.hideKeypadOnLaunch(getActivity());
			sendDiscussion();
			isHandled = true;
		}
		return isHandled;
	}

	/**
	 * Checks in order: login, then a picked image (sent even with empty text), then non-blank
	 * text. Example: "  " with no image shows the prompt toast; "hi" with an existing picked file
	 * goes the image route. A picked path whose file is missing shows a toast and leaves the guard
	 * unset.
	 */
	private void sendDiscussion() {
		if (DWMSession.isUserLoggedIn(getActivity())) {
			View view = getView();
			// Needs the view to exist to read the comment box.
			String comment = ((EditText) view
					.findViewById(R.id.discussion_edit_text)).getText()
					.toString();
			if (mFilePath != null) {
				File fileToUpload = new File(mFilePath);
				if (fileToUpload.exists()) {
					isPostingDiscussion = true;
					postDiscussionWithImage(comment, fileToUpload);	
				}else {
					Toast.makeText(getActivity(), "File not found!",Toast.LENGTH_LONG).show();
				}
			} else if (comment == null
					|| TextUtils.isEmpty(comment.trim())) {
				Toast.makeText(getActivity(),
						"Please add the discussion text or image!",
						Toast.LENGTH_LONG).show();
			} else {
				isPostingDiscussion = true;
				postDiscussion(comment);
			}
		} else {
			DWMUtils.showLoginDialog(getActivity());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any request code is accepted and only the URI is stored; onResume applies it. A null
		// Intent, as on a cancelled pick, leaves the previous value.
		if (data != null)
			mImageUri = data.getData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-reads the session's profile picture on every resume, then applies any pending picked
		// image.
		setProfilePic(getView());
		if (mImageUri != null)
			setDiscussionImage();
	}

	private void setDiscussionImage() {
		if (mSelectedImageView != null) {
			mFilePath = DWMUtils.getPath(getActivity(), mImageUri);
			mImageUri = null;
			mFileExtension = DWMUtils.getFileExtension(mFilePath);
			mSelectedImageView.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage("file:///" + mFilePath,
					mSelectedImageView);
		}
	}

	@Override
	public void onLoadMore(DWMDiscussionHolder holder) {

	}

	@Override
	public void onDiscussionImageClicked(String imageUrl) {
		// Opens the full image with the intent that DWMShowDiscussionImageActivity builds from the
		// URL.
		Intent intent = DWMShowDiscussionImageActivity.getInstance(getActivity(), imageUrl);
		getActivity().startActivity(intent);
	}

	/**
	 * Shows the session user's picture as a circle, falling back to default_image_round; does
	 * nothing for a null view.
	 */
	private void setProfilePic(View view) {
		if (view != null) {
			ImageView imgProfilePic = (ImageView) view
					.findViewById(R.id.profile_pic);
			DWMImgDownloader.setCircularImg(
					imgProfilePic,
					DWMSession.getUserProfilePic(getActivity()
							.getApplicationContext()),
					R.drawable.default_image_round);
		}
	}

	private void hideKeypadOnLaunch() {
		// Sets the window's soft input mode so the keyboard stays hidden, if an activity is
		// attached.
		if (getActivity() != null) {
			getActivity().getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		}
	}

}
