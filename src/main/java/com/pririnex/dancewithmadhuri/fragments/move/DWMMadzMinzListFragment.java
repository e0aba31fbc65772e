/*
 * Shows a searchable grid of dance videos of the "Madz Minutes" style and opens a video's detail
 * screen when one is tapped. Creating the view builds the grid and its adapter, then starts a
 * server request through DWMDwnldDataUtils, handing it a DAO and a parser. The request's result
 * comes back to the callback. On the refresh status, the UpdateUI task reads every row from that
 * same DAO off the main thread and loads them into the adapter. On any other status with an empty
 * grid, a retry frame re-runs the request. The search box stays disabled until the first list is
 * loaded, and then filters the adapter on every edit.
 */
package com.pririnex.dancewithmadhuri.fragments.move;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pririnex.dancewithmadhuri.DWMBaseActivity;
import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.adapters.DWMVideoListAdapter;
import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.dao.DWMMadzMinzListDao;
import com.pririnex.dancewithmadhuri.holders.DWMBaseVideoHolder;
import com.pririnex.dancewithmadhuri.holders.DWMMadzMinzHolder;
import com.pririnex.dancewithmadhuri.parsers.DWMMadzMinzListParser;
import com.pririnex.dancewithmadhuri.updatePattern.DWMDwnldDataUtils;
import com.pririnex.dancewithmadhuri.updatePattern.DWMRequestModel;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager;
import com.pririnex.dancewithmadhuri.utils.DWMConstants;
import com.pririnex.dancewithmadhuri.utils.DWMProgressUtils;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The fragment is its own grid click listener and its own filter listener. It gets filter results
 * from the adapter through OnFilterUpdated.
 */
public class DWMMadzMinzListFragment extends Fragment implements AdapterView.OnItemClickListener, DWMVideoListAdapter.OnFilterUpdatedListener {

	View mRoot;
	DWMMadzMinzListDao mMadzMinzDao;
	GridView mGridViewMadzMinz;
	DWMVideoListAdapter mMadzMinzAdapter;
	TextView mTextViewEmpty = null;
	EditText mEditTextSearch;
	/**
	 * Builds the fragment through Fragment.instantiate, so the given bundle becomes the fragment's
	 * arguments.
	 */
	public static DWMMadzMinzListFragment getInstance(Context context, Bundle bundle) {
		DWMMadzMinzListFragment f = (DWMMadzMinzListFragment) DWMMadzMinzListFragment
				.instantiate(context, DWMMadzMinzListFragment.class.getName(), bundle);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRoot = inflater.inflate(R.layout.frag_madz_minz_list, container, false);

		initViews();
		return mRoot;
	}

	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		mRoot = null;
		mMadzMinzDao = null;
		mGridViewMadzMinz= null;
		mMadzMinzAdapter= null;
		mTextViewEmpty = null;
		mEditTextSearch= null;
		callBack=null;
	}
	private void initViews() {
		mTextViewEmpty = (TextView) mRoot.findViewById(R.id.txt_empty_view);
		mTextViewEmpty.setText(getString(R.string.empty_madz_minz));
		mMadzMinzDao = new DWMMadzMinzListDao(getActivity().getApplicationContext());
		mGridViewMadzMinz = (GridView) mRoot.findViewById(R.id.gridview_madz_minz);
		// Landscape gets a fixed three columns; portrait keeps whatever column count the layout
		// defines.
		if (! DWMUtils.isPortrait(getActivity())){
			mGridViewMadzMinz.setNumColumns(3);
		}
		mMadzMinzAdapter = new DWMVideoListAdapter(getActivity(), DWMVideoListAdapter.StoryType.MADZ_MINUTE );
		mMadzMinzAdapter.setFilterUpdateListener(this);
		mGridViewMadzMinz.setAdapter(mMadzMinzAdapter);
		mGridViewMadzMinz.setOnItemClickListener(this);
		requestAllMadzMinutes();
		mEditTextSearch = (EditText) mRoot.findViewById(R.id.edittext_search);
		mEditTextSearch.setFocusable(false);
		mEditTextSearch.setFocusableInTouchMode(true);
		// The field stays disabled until UpdateUI.onPostExecute enables it, so no filter runs
		// against an adapter that has no list yet.
		mEditTextSearch.setEnabled(false);
		mEditTextSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Scrolls back to the first cell before filtering, so the grid does not stay at an
				// offset past the end of a shorter filtered list.
				mGridViewMadzMinz.setSelection(0);
				mMadzMinzAdapter.getFilter().filter(s.toString());
			}
		});

		mEditTextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action is consumed: it drops focus and hides the soft
				// keyboard. Any other action returns false and gets the default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					mEditTextSearch.clearFocus();
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(mEditTextSearch.getWindowToken(), 0);
					return true;
				}
				return false;
			}
		});
	}
	
	private void requestAllMadzMinutes() {
		DWMProgressUtils.showProgressBar(getActivity(),
				mRoot.findViewById(R.id.root), R.id.progressBar);
		DWMRequestModel reqModel = new DWMRequestModel();
		reqModel.setReqType(DWMServerUtils.REQ_LIST_MADZ_MINZ);
		List<NameValuePair> listOfPostParams = new ArrayList<NameValuePair>(2);
		listOfPostParams.add(new BasicNameValuePair("danceStyle", "Madz Minutes"));
		reqModel.setListoptionalData(listOfPostParams);
		// UpdateUI later reads its rows from this same mMadzMinzDao with findAll(0).
		DWMDwnldDataUtils downloadUtils = new DWMDwnldDataUtils(mMadzMinzDao,new DWMMadzMinzListParser((getActivity().getApplicationContext())));
		downloadUtils.setToAct(callBack);
		downloadUtils.downloadData(reqModel);
	}

	private DWMDwnldDataUtils.SyncDataCallBack callBack = new DWMDwnldDataUtils.SyncDataCallBack() {

		@Override
		public void syncStatus(int status) {
			// The reply can arrive after the fragment is detached; the guard stops it from
			// touching views or getString then.
			if(!isAdded()) return;
			hideRetryFrame();
			// The refresh status leaves the progress bar up; UpdateUI hides it once the rows are
			// read. Every other status hides it right away.
			if (status == DWMConstants.ERROR_CODE_REFRESH) {
				new UpdateUI().execute();
			} else {
				DWMProgressUtils.hideProgressBar(mRoot.findViewById(R.id.root),
						R.id.progressBar);
				// A failed request shows retry only when the grid is empty, so a list loaded
				// earlier stays on screen instead of being covered.
				if(mMadzMinzAdapter == null || mMadzMinzAdapter.getCount() <= 0){
					showRetryFrame(DWMServerUtils.REQ_LIST_MADZ_MINZ);
				}
			}
		}
	};
	
	public void showRetryFrame(final int req_type){
		View retryFrame = mRoot.findViewById(R.id.retry_frame);
		retryFrame.setVisibility(View.VISIBLE);
		ImageView retryBtn = (ImageView) retryFrame.findViewById(R.id.retry_btn);
		// Each call replaces the button's listener, so a retry always repeats the request type of
		// the latest failure.
		retryBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (req_type) {
				case DWMServerUtils.REQ_LIST_MADZ_MINZ:
					requestAllMadzMinutes();
					break;
				}
			}
		});
	}

	public void hideRetryFrame() {
		View retryFrame = mRoot.findViewById(R.id.retry_frame);
		retryFrame.setVisibility(View.INVISIBLE);
	}
	private class UpdateUI extends AsyncTask<Void, Void, List<DWMMadzMinzHolder>> {
		@Override
		protected List<DWMMadzMinzHolder> doInBackground(Void... params) {
			// Reads the field once into a local, because onDestroy may null it while this runs on
			// the background thread. If the fragment is already destroyed, it returns null.
			DWMMadzMinzListDao dao = mMadzMinzDao;
			if (dao == null) return null;
			return dao.findAll(0);
		}

		@Override
		protected void onPostExecute(List<DWMMadzMinzHolder> result) {
			super.onPostExecute(result);
			if(!isAdded()) return;
			DWMProgressUtils.hideProgressBar(mRoot.findViewById(R.id.root),
					R.id.progressBar);
			// The empty message shows only for a real empty list; a null result (fragment
			// destroyed) takes the else branch and hides it.
			if (result != null && result.size() == 0) {
				mTextViewEmpty.setVisibility(View.VISIBLE);
			} else {
				mTextViewEmpty.setVisibility(View.GONE);
			}
			mMadzMinzAdapter.setMadzMinzHolderList((ArrayList) result);
			mMadzMinzAdapter.notifyDataSetChanged();
			mEditTextSearch.setEnabled(true);
		}
	}
	
	/**
	 * Handles the on item click event.
	 * 
	 * @param parent
	 *            The AdapterView where the click happened.
	 * @param view
	 *            The view within the AdapterView that was clicked (this will be
	 *            a view provided by the adapter)
	 * @param position
	 *            The position of the view in the adapter.
	 * @param id
	 *            The row id of the item that was clicked.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Checks connectivity before opening anything, since the detail screen plays the video.
		if (!DWMUtils.isInternetOn(getActivity())) {
			DWMAlertManager.showNoInternet(getActivity());
		} else {
			DWMBaseVideoHolder videoHolderFull = (DWMBaseVideoHolder) mMadzMinzAdapter.getItem(position);
			// For "bitgravity" videos (matched ignoring case), the holder's own id is copied into
			// its video id before the screen opens. All other origins keep their video id and get
			// their social buttons hidden instead.
			if (videoHolderFull.getmVideoOrigin().equalsIgnoreCase("bitgravity")) {
				videoHolderFull.setmVideoId(videoHolderFull.getmId());
		    } else {
				// Hide the social buttons on the video detail screen
	            videoHolderFull.setmHasSocialBtnHidden(true);
		    }
			      
			DWMBaseActivity activity = (DWMBaseActivity) getActivity();
			activity.showVideoDetailScreen(videoHolderFull);
		}
	}

	@Override
	public void OnFilterUpdated(boolean isFilterApplied) {
		// The adapter reports whether the filter result is in effect. True hides the empty message
		// and false shows it.
		if (isFilterApplied) {
			mTextViewEmpty.setVisibility(View.GONE);
		} else {
			mTextViewEmpty.setVisibility(View.VISIBLE);
		}
	}

}
