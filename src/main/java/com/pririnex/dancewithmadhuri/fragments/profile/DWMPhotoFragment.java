/*
 * Shows a user's photo albums in a list. On activity creation, and on each resume or refresh while
 * no request is outstanding, it sends a photo-album request through a download utility built with
 * the photo DAO and a photo parser, and that utility reports a status code to callBack. On a
 * refresh status, a background task rebuilds the albums from the local album and photo DAOs and
 * hands them to the list adapter. A no-record status clears the adapter and shows the empty text,
 * and any other status shows a retry frame. The mIsRequestingPhotos flag is set when a request
 * starts and cleared in the callback, so requests do not stack.
 */
package com.pririnex.dancewithmadhuri.fragments.profile;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.pririnex.dancewithmadhuri.DWMProfileActivity;
import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.adapters.DWMPhotoAlbumAdapter;
import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.client.DWMSession;
import com.pririnex.dancewithmadhuri.dao.DWMProfileAlbumListDao;
import com.pririnex.dancewithmadhuri.dao.DWMProfilePhotoDao;
import com.pririnex.dancewithmadhuri.holders.DWMAlbumHolder;
import com.pririnex.dancewithmadhuri.holders.DWMAlbumListHolder;
import com.pririnex.dancewithmadhuri.holders.DWMPhotHolder;
import com.pririnex.dancewithmadhuri.parsers.DWMPhotoParser;
import com.pririnex.dancewithmadhuri.updatePattern.DWMDwnldDataUtils;
import com.pririnex.dancewithmadhuri.updatePattern.DWMRequestModel;
import com.pririnex.dancewithmadhuri.utils.DWMConstants;
import com.pririnex.dancewithmadhuri.utils.DWMProgressUtils;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Fragment class to handle photos. This initializes the view and handles clicks
 * Events
 */
public class DWMPhotoFragment extends Fragment implements View.OnClickListener,
		AbsListView.OnScrollListener {

	public final static String TAG = DWMPhotoFragment.class.getSimpleName();

	// Initialize the listener objects.
	private IphotoEventListener mListener = null;

	private IBackButtonListener mBackListener = null;

	private DWMProfilePhotoDao mPhotoDao = null; // Profile photo dao instance.

	private DWMProfileAlbumListDao mAlbumListDao = null; // Profile album dao
															// instance.

	private DWMPhotoAlbumAdapter mPhotoAlbumAdapter = null; // Adapter instance
															// for photo album.

	private String mUserId = null;

	/**
	 * create a new instance of profile photo
	 * 
	 */
	public static Fragment createInstance(String userID) {
		// The "userid" key must match the key onCreate reads back.
		DWMPhotoFragment fragment = new DWMPhotoFragment();
		Bundle bundle = new Bundle();
		bundle.putString("userid", userID);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * interface for profile photo event listener.
	 * 
	 */
	public interface IphotoEventListener {

		/**
		 * Notify main activity to perform seeall action.
		 */
		public void onSeeAll(String albumTitle);

		/**
		 * Notify main activity to perform see single image action.
		 */
		public void onSeeImageFullScreen(List<DWMPhotHolder> photoList,
				int postion);

		/**
		 * Add photos to the album
		 */
		public void onAddPhotos();

		/*
		 * refresh the photos
		 */
		public void refreshPhotos();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Both casts throw ClassCastException unless the host activity implements
		// IphotoEventListener and IBackButtonListener.
		mListener = (IphotoEventListener) activity;
		mBackListener = (IBackButtonListener) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPhotoDao = new DWMProfilePhotoDao(getActivity()
				.getApplicationContext());
		mAlbumListDao = new DWMProfileAlbumListDao(getActivity()
				.getApplicationContext());
		// Without arguments the fragment falls back to the logged-in session user, so it then
		// shows the viewer's own photos.
		Bundle bundle = getArguments();
		if (bundle != null) {
			mUserId = bundle.getString("userid");
			DWMUtils.Log("Phot user : " + mUserId);
		} else {
			DWMUtils.Log("bundle is null");
			mUserId = DWMSession.getUserID(DWMSalsaApplication.getContext());
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_photos, container,
				false);

		setUpView(rootView);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The request runs here rather than in onCreate because requestPhotos needs getView() to
		// place the progress bar, and the view exists only after onCreateView.
		requestPhotos();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mListener = null;
		mBackListener = null;
		mPhotoDao = null;
		mAlbumListDao = null;
		mPhotoAlbumAdapter = null;
		callBack = null;
	}

	@Override
	public void onResume() {
		// The first onResume follows onActivityCreated, whose request has already set the flag, so
		// a second request is sent only if the first has already completed.
		if (!mIsRequestingPhotos) {
			requestPhotos();
		}
		super.onResume();
	}



	/**
	 *Set up views.
	 */
	private void setUpView(View rootView) {

		// set the header text
		TextView headerTextv = (TextView) rootView.findViewById(
				R.id.photo_header_layout).findViewById(R.id.header_name_tv);
		headerTextv.setText(R.string.photos);
		// Only the logged-in owner keeps the upload button and gets the "add photos" style empty
		// text; for anyone else the button is hidden and the text just reports that no photos were
		// found.
		if (!mUserId.equals(DWMSession.getUserID(getActivity()))) {
			rootView.findViewById(R.id.photo_header_layout).findViewById(
					R.id.upload_performance_btn).setVisibility(View.INVISIBLE);
			((TextView) rootView.findViewById(R.id.txt_empty_view))
					.setText(R.string.no_photos_found);
		} else {
			((TextView) rootView.findViewById(R.id.txt_empty_view))
					.setText(R.string.empty_photos);
		}
		View backButton = rootView.findViewById(R.id.photo_header_layout)
				.findViewById(R.id.back_btn);
		if (backButton != null) {
			// The back button is hidden but still wired to onClick.
			backButton.setVisibility(View.INVISIBLE);
			backButton.setOnClickListener(this);
		}
		rootView.findViewById(R.id.photo_header_layout)
				.findViewById(R.id.upload_performance_btn)
				.setOnClickListener(this);
		ListView listView = (ListView) rootView
				.findViewById(R.id.phot_list_view);
		final PauseOnScrollListener listener = new PauseOnScrollListener(
				ImageLoader.getInstance(), false, true);
		listView.setOnScrollListener(listener);
		// The adapter starts with no albums; UpdateUI or the no-record callback fills or clears it
		// later.
		mPhotoAlbumAdapter = new DWMPhotoAlbumAdapter(getActivity(), null,
				mListener);
		listView.setOnScrollListener(this);
		listView.setAdapter(mPhotoAlbumAdapter);
	}


	private boolean mIsRequestingPhotos = false; // Set true if currently
													// photos are requested

	/**
	 * Method to request photos.
	 */
	private void requestPhotos() {
		// The flag is cleared only by callBack.syncStatus, so until the server answers, onResume
		// and refresh will not send a duplicate request.
		mIsRequestingPhotos = true;
		// getView() must be non-null here, so this method may only run after onCreateView.
		DWMProgressUtils.showProgressBar(getActivity(), getView()
				.findViewById(R.id.photos_root), R.id.progressBar);
		DWMRequestModel requestModel = new DWMRequestModel();
		requestModel.setReqType(DWMServerUtils.REQ_PHOTO_ALBUM);
		List<NameValuePair> listData = new ArrayList<NameValuePair>(4);
		listData.add(new BasicNameValuePair("type", DWMConstants.PHOTO));
		listData.add(new BasicNameValuePair("list", DWMConstants.USER_CONTENT));
		listData.add(new BasicNameValuePair("userid", mUserId));
		requestModel.setListoptionalData(listData);
		// The parser is built for the same REQ_PHOTO_ALBUM type as the request, and the outcome
		// comes back only through callBack.syncStatus.
		DWMDwnldDataUtils responseUtils = new DWMDwnldDataUtils<>(
				mPhotoDao, new DWMPhotoParser(getActivity()
						.getApplicationContext(), DWMServerUtils.REQ_PHOTO_ALBUM));
		responseUtils.setToAct(callBack);
		responseUtils.downloadData(requestModel);
	}

	/**
	 * Show empty view when no photos are available
	 */
	private void showEmptyView() {
		View rootView = getView();
		if (rootView != null) {
			TextView emptyView = (TextView) rootView
					.findViewById(R.id.txt_empty_view);
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * hide empty view after photos are loaded
	 */
	private void hideEmptyView() {
		View rootView = getView();
		if (rootView != null) {
			TextView emptyView = (TextView) rootView
					.findViewById(R.id.txt_empty_view);
			emptyView.setVisibility(View.GONE);
		}
	}

	public void showRetryFrame(final int req_type) {
		// Each call installs a fresh click listener, replacing the previous one; a retry
		// re-requests only for REQ_PHOTO_ALBUM and ignores other request types.
		View month_header_layout = getView().findViewById(R.id.retry_frame);
		month_header_layout.setVisibility(View.VISIBLE);
		ImageView retryButton = (ImageView) month_header_layout
				.findViewById(R.id.retry_btn);
		retryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (req_type == DWMServerUtils.REQ_PHOTO_ALBUM) {
					requestPhotos();
				}
			}
		});
	}

	public void hideRetryFrame() {
		if (getView() != null) {
			getView().findViewById(R.id.retry_frame).setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View view) {

		// After onDestroy has cleared mListener, clicks are ignored.
		if (mListener == null) {
			// do nothing.
			return;
		}

		int id = view.getId();
		if (id == R.id.back_btn) {
			mBackListener.onBackButton();
		} else if (id == R.id.upload_performance_btn) {
			// Without write-storage permission, the click only asks the host, cast to
			// DWMProfileActivity, to request it, and the user must tap again once it is granted.
			// With permission, the host is told to add photos.
			if (ContextCompat.checkSelfPermission(getActivity()
					.getApplicationContext(),
					Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				((DWMProfileActivity) getActivity()).checkWritePermission();

			} else if (ContextCompat.checkSelfPermission(getActivity()
					.getApplicationContext(),
					Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				if (null != mListener)
					mListener.onAddPhotos();
			}
		}
	}
	/**
	 * Entry point for the host to reload, using the same in-flight guard as onResume.
	 */
	public void refresh() {
		if(!mIsRequestingPhotos){
			requestPhotos();
		}
	}
	@Override
	public void onScrollStateChanged(AbsListView listView, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView listView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}


	/**
	 * Load all albums from the local database and update UI.
	 */
	private class UpdateUI extends
			AsyncTask<Void, Void, List<DWMAlbumHolder> > {

		/**
		 * The DAOs are copied when the task is constructed, so the background thread keeps working
		 * references even if onDestroy later nulls the fragment's fields.
		 */
		private final DWMProfileAlbumListDao mTaskAlbumListDao = mAlbumListDao;

		private final DWMProfilePhotoDao mTaskPhotoDao = mPhotoDao;

		@Override
		protected List<DWMAlbumHolder>  doInBackground(Void... params) {
			DWMUtils.Log("Debug", "doIn(");
			List<DWMAlbumHolder>  albumHolders = null;
			List<DWMAlbumListHolder>  albumListHolders = mTaskAlbumListDao
					.findAll(0);

			// A null or empty album list returns null, which onPostExecute treats as "show empty
			// view".
			if (albumListHolders != null && albumListHolders.size() > 0) {
				albumHolders = new ArrayList<DWMAlbumHolder> ();

				for (DWMAlbumListHolder albumListHolder : albumListHolders) {
					// Albums with a null or empty title are skipped, and so are albums with no
					// stored photos. For example, with albums "A" (3 photos), "" and "B" (0
					// photos), only "A" is returned, with count 3.
					if (albumListHolder != null
							&& !TextUtils.isEmpty(albumListHolder
									.getAlbumTitle())) {
						DWMAlbumHolder albumHolder = new DWMAlbumHolder();

						// Get all pictures of an album.
						List<DWMPhotHolder>  photHolders = mTaskPhotoDao
								.findAllByField("albumTitle",
										albumListHolder.getAlbumTitle(), null,
										0);

						if (photHolders != null && photHolders.size() != 0) {
							albumHolder.setAlbumCount(photHolders.size());
							albumHolder
									.setAlbumName(albumListHolder.getAlbumTitle());
							albumHolder.setPhotoList(photHolders);

							albumHolders.add(albumHolder);
						}
					}
				}
			}
			return albumHolders;
		}

		@Override
		protected void onPostExecute( List<DWMAlbumHolder>  result) {
			super.onPostExecute(result);
			// The task can finish after the fragment is detached, so UI updates are skipped then.
			if(!isAdded()){
				return;
			}
			if (result != null && mPhotoAlbumAdapter != null) {
				mPhotoAlbumAdapter.setAlbum(result);
				mPhotoAlbumAdapter.notifyDataSetChanged();
				// Even a non-null result can hold no albums once empty ones are filtered out, so
				// the adapter's count decides whether the empty text shows.
				if(mPhotoAlbumAdapter.getCount()==0){
					showEmptyView();
				}else{
					hideEmptyView();
				}
			}else{
				showEmptyView();
			}

		}
	}
	private DWMDwnldDataUtils.SyncDataCallBack callBack = new DWMDwnldDataUtils.SyncDataCallBack() {
		@Override
		public void syncStatus(int statusCode) {
			// The server reply can arrive after the fragment is detached; the early return skips
			// all view access then.
			if(!isAdded()){
				return;
			}
			mIsRequestingPhotos = false;
			hideRetryFrame();
			DWMProgressUtils.hideProgressBar(getView()
					.findViewById(R.id.photos_root), R.id.progressBar);
			// A refresh status means fresh data is available, so the albums are reloaded from the
			// local DAOs off the main thread. A no-record status clears the list, and any other
			// status offers a retry.
			if (statusCode == DWMConstants.ERROR_CODE_REFRESH) {
				new UpdateUI().execute();
			}else if(statusCode == DWMConstants.ERROR_CODE_NO_RECORD_FOUND){
				showEmptyView();
				if (mPhotoAlbumAdapter != null) {
					mPhotoAlbumAdapter.setAlbum(null);
					mPhotoAlbumAdapter.notifyDataSetChanged();
				}
			} else {
				showRetryFrame(DWMServerUtils.REQ_PHOTO_ALBUM);
			}
		}
	};
}
