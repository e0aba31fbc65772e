/*
 * Shows a full-screen dialog where the user picks photos from the device gallery and names an
 * album, then uploads each selected photo in two network steps. The dialog is built in
 * onCreateDialog, which lists existing album titles as tappable shortcuts and loads the gallery on
 * a background task. The Done button is enabled only while the title is non-empty and at least one
 * photo is selected. Each photo first requests upload credentials from the server and then posts
 * the file to the returned URL, with shared counters recording each outcome. When every photo has
 * reported, the UI is unlocked and an alert is shown; dismissing the dialog asks the hosting
 * activity to refresh its photos.
 */
package com.pririnex.dancewithmadhuri.fragments.profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.adapters.DWMGalleryAdapter;
import com.pririnex.dancewithmadhuri.adapters.DWMGalleryAdapter.IEnableDoneBtnListener;
import com.pririnex.dancewithmadhuri.analytics.GATracker;
import com.pririnex.dancewithmadhuri.client.DWMClient;
import com.pririnex.dancewithmadhuri.client.DWMRequestListener;
import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.client.DWMSession;
import com.pririnex.dancewithmadhuri.dao.DWMProfileAlbumListDao;
import com.pririnex.dancewithmadhuri.fragments.profile.DWMPhotoFragment.IphotoEventListener;
import com.pririnex.dancewithmadhuri.holders.DWMAlbumListHolder;
import com.pririnex.dancewithmadhuri.holders.DWMAmazonDataHolder;
import com.pririnex.dancewithmadhuri.holders.DWMGalleryHolder;
import com.pririnex.dancewithmadhuri.parsers.DWMAmazonDataParser;
import com.pririnex.dancewithmadhuri.parsers.DWMPhotoParser;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager;
import com.pririnex.dancewithmadhuri.utils.DWMProgressUtils;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DWMUploadPhotoFragment extends DialogFragment implements
		OnClickListener, IEnableDoneBtnListener, TextWatcher {
	public final static String TAG = DWMUploadPhotoFragment.class
			.getSimpleName();
	private View mRoot = null;
	private Dialog mDialog = null;
	private EditText mAlbumTitleEt = null;
	private GridView mGridView = null;
	private DWMGalleryAdapter mGalleryAdapter = null;
	/**
	 * Count of photos whose post succeeded in the current batch; reset by uploadAlbum and compared
	 * with the selected total in onUploadRequestComplete.
	 */
	private int mNumOfPhotosUploaded = 0;
	/**
	 * Count of photos that failed at any step of the current batch: a missing path, a failed
	 * credential request, or a failed post.
	 */
	private int mNumOfPhotosFailed = 0;
	private int mNumOfPhotoSelectedForUpload = 0;
	String mAlbumTitle;

	public static DWMUploadPhotoFragment getInstance() {
		return new DWMUploadPhotoFragment();
	}

	private IphotoEventListener mIPhotoEventListener = null;

	@Override
	public void onAttach(Activity activity) {
		// The hosting activity must implement IphotoEventListener, or this cast throws
		// ClassCastException.
		mIPhotoEventListener = (IphotoEventListener) activity;
		super.onAttach(activity);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		mDialog = new Dialog(getActivity(), R.style.Theme_Dialog_Transparent);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.fragment_upload_photos);
		// mRoot must be assigned before setUpViews, because every view lookup after this goes
		// through it.
		mRoot = mDialog.findViewById(R.id.upload_photo_root);
		setUpViews();
		mDialog.show();
		return mDialog;
	}

	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
		if (dialog != null) {
			dialog.getWindow()
					.setLayout(LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT);
			// Clearing FLAG_FULLSCREEN keeps the dialog window from hiding the status bar through
			// that flag.
			dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Later callbacks check isAdded before they touch these fields, so clearing them here does
		// not reach the network listeners.
		mRoot = null;
		mDialog = null;
		mAlbumTitleEt = null;
		mGridView = null;
		mGalleryAdapter = null;
		mIPhotoEventListener = null;
	}

	private void setUpViews() {
		// Until the gallery loader finishes, mGalleryAdapter is null, so enableButton counts zero
		// selected photos and uploadAlbum returns early.
		showPhotoAlbum();
		mAlbumTitleEt = (EditText) mRoot.findViewById(R.id.create_album_et);
		mAlbumTitleEt.addTextChangedListener(this);
		mGridView = (GridView) mRoot.findViewById(R.id.gallery_photos_grid);
		mRoot.findViewById(R.id.close_btn).setOnClickListener(this);
		// Done stays disabled until enableButton sees both a title and a selection.
		mRoot.findViewById(R.id.done_text).setEnabled(false);
		mRoot.findViewById(R.id.done_text).setOnClickListener(this);
		new AsynchGalleryLoader().execute();
	}

	private class AsynchGalleryLoader extends
			AsyncTask<Void, Void, List<DWMGalleryHolder>> {

		@Override
		protected List<DWMGalleryHolder> doInBackground(Void... params) {
			// Runs on a worker thread so that scanning the gallery does not block the UI.
			return DWMUtils.getGalleryList();
		}

		@Override
		protected void onPostExecute(List<DWMGalleryHolder> result) {
			super.onPostExecute(result);
			// The fragment may already be detached when loading ends, and getActivity would then
			// be null.
			if (!isAdded()) {
				return;
			}
			mGalleryAdapter = new DWMGalleryAdapter(getActivity(), result,
					DWMUploadPhotoFragment.this);
			mGridView.setAdapter(mGalleryAdapter);
		}
	}

	private void showPhotoAlbum() {

		DWMProfileAlbumListDao albumListDao = new DWMProfileAlbumListDao(
				getActivity().getApplicationContext());
		// Each stored album with a non-null title becomes a row. The title is saved as the view's
		// tag so the shared click handler can read it back. A null list adds no rows.
		List<DWMAlbumListHolder> folderHolder = albumListDao.findAll(0);
		LayoutInflater inflater = getActivity().getLayoutInflater();
		LinearLayout parent = (LinearLayout) mRoot
				.findViewById(R.id.album_parent_layout);
		View childView = null;
		TextView txtView = null;
		if (folderHolder != null) {
			for (DWMAlbumListHolder albumHolder : folderHolder) {
				childView = inflater.inflate(R.layout.header_album_name, null);
				txtView = (TextView) childView.findViewById(R.id.header_name_tv);
				final String albumTitle = albumHolder.getAlbumTitle();
				if (albumTitle != null) {
					txtView.setText(albumTitle);
					txtView.setTag(albumTitle);
					txtView.setOnClickListener(onAlbumTitleClicked);
					parent.addView(childView);
				}
			}
		}
	}

	/**
	 * Copying a title into the field fires onTextChanged, which re-runs enableButton, so tapping
	 * an album name can enable Done.
	 */
	OnClickListener onAlbumTitleClicked = new OnClickListener() {

		@Override
		public void onClick(View v) {
			String title = (String) v.getTag();
			if (title != null) {
				mAlbumTitleEt.setText(title);
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_btn:
			dismiss();
			break;
		case R.id.done_text:
			// Hides the keyboard and checks connectivity before any request is sent; when offline,
			// only an alert is shown.
			DWMUtils.hideKeypadOnLaunch(getActivity());
			if (!DWMUtils.isInternetOn(DWMSalsaApplication.getContext())) {
				DWMAlertManager.showNoInternet(getActivity());
			} else {
				uploadAlbum();
			}
			break;
		}
	}

	private void uploadAlbum() {
		if (mGalleryAdapter == null) {
			return;
		}
		// While uploads are running, the dialog cannot be cancelled and both buttons are locked;
		// onUploadRequestComplete releases them.
		setCancelable(false);
		mRoot.findViewById(R.id.done_text).setEnabled(false);
		mRoot.findViewById(R.id.close_btn).setEnabled(false);
		List<DWMGalleryHolder> selectedList = mGalleryAdapter
				.getSelectedPhotosForUpload();
		mAlbumTitle = mAlbumTitleEt.getText().toString();
		mNumOfPhotosFailed = 0;
		// The total must be set before the loop starts, because a photo with a null path reports
		// its result at once, inside initiatePhotUpload.
		mNumOfPhotoSelectedForUpload = selectedList.size();
		mNumOfPhotosUploaded = 0;
		DWMProgressUtils.showProgressBar(getActivity(), mRoot,
				R.id.progressBar);
		for (DWMGalleryHolder item : selectedList) {
			initiatePhotUpload(mAlbumTitle, item);
		}
	}

	private void initiatePhotUpload(final String albumTitle,
			final DWMGalleryHolder galleryHolder) {
		// A photo without a file path is counted as failed at once, so the batch can still reach
		// its total.
		if (galleryHolder.getFilPath() == null) {
			mNumOfPhotosFailed++;
			onUploadRequestComplete();
			return;
		}
		final DWMAmazonDataParser amazonDataParser = new DWMAmazonDataParser();
		// The title field is sent only when the image has a display name, so either three or four
		// fields are sent.
		List<NameValuePair> postParams = new ArrayList<NameValuePair>(4);
		postParams.add(new BasicNameValuePair("type", "photo"));
		postParams.add(new BasicNameValuePair("albumTitle", albumTitle));
		String extension = DWMUtils.getFileExtension(galleryHolder
				.getFilPath());
		postParams.add(new BasicNameValuePair("extension", extension));
		if (galleryHolder.getImageDisplayName() != null) {
			postParams.add(new BasicNameValuePair("title", galleryHolder
					.getImageDisplayName()));
		}
		// Request the upload credentials for this photo
		DWMClient.getInstance().request(
				DWMSalsaApplication.getContext(),
				DWMServerUtils.REQ_INTITIATE_PHOTO_ALBUM,
				null,
				postParams,
				null,
				amazonDataParser,
				new DWMRequestListener() {

					@Override
					public void onComplete(int requestCode, int resultCode) {
						// If the fragment was removed while the request was in flight, the result
						// is dropped.
						if (!isAdded()) {
							return;
						}
						Log.d("discussion", "holder : " + resultCode);
						// In both request callbacks, a resultCode of 0 means success.
						if (resultCode == 0) {
							DWMAmazonDataHolder dataHolder = (DWMAmazonDataHolder) amazonDataParser
									.getDataHolder();
							// The local file path is stored in the credential holder so that it is
							// posted as the "file" field in the next step.
							dataHolder.setmKeyFile(galleryHolder.getFilPath());
							uploadPhotoToAmazon(dataHolder, galleryHolder);
						} else {
							mNumOfPhotosFailed++;
							onUploadRequestComplete();
						}
					}
				}, null);
	}

	private void uploadPhotoToAmazon(DWMAmazonDataHolder dataHolder,
			final DWMGalleryHolder galleryHolder) {
		if (dataHolder == null) {
			return;
		}
		// The field names follow the Amazon S3 browser-based POST form. Every value comes from the
		// server's credential response, except "file", which is the local path set earlier.
		List<NameValuePair> postParams = new ArrayList<NameValuePair>(4);
		postParams.add(new BasicNameValuePair("AWSAccessKeyId", dataHolder
				.getmKeyAwl()));
		postParams.add(new BasicNameValuePair("signature", dataHolder
				.getmKeySig()));
		postParams.add(new BasicNameValuePair("policy", dataHolder
				.getmKeyPolicy()));
		postParams
				.add(new BasicNameValuePair("key", dataHolder.getmKeyKey()));
		postParams.add(new BasicNameValuePair("acl", dataHolder.getmKeyAcl()));
		postParams.add(new BasicNameValuePair("success_action_redirect",
				dataHolder.getmKeyRedirect()));
		postParams.add(new BasicNameValuePair("file", dataHolder.getmKeyFile()));
		final DWMPhotoParser photoParser = new DWMPhotoParser(
				DWMSalsaApplication.getContext(),
				DWMServerUtils.REQ_UPLOAD_PHOTO_ALBUM_TO_AMAZON);
		// Post the photo itself to the returned upload URL
		DWMClient.getInstance().request(
				DWMSalsaApplication.getContext(),
				DWMServerUtils.REQ_UPLOAD_PHOTO_ALBUM_TO_AMAZON,
				null,
				postParams,
				null,
				photoParser,
				new DWMRequestListener() {

					@Override
					public void onComplete(int requestCode, int resultCode) {
						if (!isAdded()) {
							return;
						}
						if (resultCode == 0) {
							mNumOfPhotosUploaded++;
							onUploadRequestComplete();
						} else {
							mNumOfPhotosFailed++;
							onUploadRequestComplete();
						}
					}
				}, null, dataHolder.getmKeyUploadUrl());
	}

	/**
	 * Called once per selected photo, on success or failure, from initiatePhotUpload or from
	 * either network callback.
	 */
	private void onUploadRequestComplete() {
		// The batch is finished only when every selected photo has reported exactly once, either
		// through a missing file path or the credential request failing, or through the photo post
		// succeeding or failing.
		// For example, with 3 selected, 2 uploaded and 1 failed, the sum reaches 3 and the UI is
		// unlocked.
		if ((mNumOfPhotosUploaded + mNumOfPhotosFailed) == mNumOfPhotoSelectedForUpload) {
			setCancelable(true);
			mRoot.findViewById(R.id.done_text).setEnabled(true);
			mRoot.findViewById(R.id.close_btn).setEnabled(true);
			DWMProgressUtils.hideProgressBar(mRoot, R.id.progressBar);
			// The upload event is logged to analytics only when every selected photo succeeded.
			if (mNumOfPhotosUploaded == mNumOfPhotoSelectedForUpload) {
				GATracker.getInstance().LogUploadEvent("Pictures",
						mAlbumTitle, DWMSession.getUserID(getActivity()));
				showUploadAlert(true);
			} else {
				showUploadAlert(false);
			}
		}
	}

	/**
	 * Picks the result message. On full success or partial failure, the dialog is then dismissed.
	 * When every photo failed, it stays open so the user can try again.
	 */
	private void showUploadAlert(boolean uploadStatus) {
		boolean toDismiss = true;
		String msgText = null;
		if (uploadStatus) {
			msgText = getString(R.string.uploaded_photos_successfully);
		} else {
			if (mNumOfPhotosFailed == mNumOfPhotoSelectedForUpload) {
				msgText = getString(R.string.failed_to_upload_all_photos);
				toDismiss = false;
			} else {
				// With 3 photos selected, 1 failure formats the singular string with (1, 3), while
				// 2 failures format the plural string with (2, 3).
				if (mNumOfPhotosFailed == 1) {
					msgText = String.format(
							getString(R.string.failed_to_upload_photo),
							mNumOfPhotosFailed,
							mNumOfPhotoSelectedForUpload);
				} else {
					msgText = String.format(
							getString(R.string.failed_to_upload_photos),
							mNumOfPhotosFailed,
							mNumOfPhotoSelectedForUpload);
				}
			}
		}
		DWMAlertManager.showAlertWithOneBtn(getActivity(), msgText,
				null);
		if (toDismiss) {
			// Failures while dismissing are ignored
			try {
				dismiss();
			} catch (java.lang.Exception e) {

			}
		}
	}

	/**
	 * Called from gallery checkbox changes and from title edits. Both views may still be null
	 * during setup, which is treated as an empty title or zero selected photos.
	 */
	public void enableButton() {
		String albumTitle = mAlbumTitleEt != null ? mAlbumTitleEt.getText()
				.toString() : null;
		int photosSize = mGalleryAdapter != null ? mGalleryAdapter
				.getSelectedCount() : 0;
		if (!TextUtils.isEmpty(albumTitle) && photosSize > 0) {
			mRoot.findViewById(R.id.done_text).setEnabled(true);
		} else {
			mRoot.findViewById(R.id.done_text).setEnabled(false);
		}
	}

	@Override
	public void onChecked() {
		enableButton();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		enableButton();
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	/**
	 * mIPhotoEventListener is null after onDestroy, so the refresh is skipped in that case.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if (mIPhotoEventListener != null) {
			mIPhotoEventListener.refreshPhotos();
		}
	}

}
