/*
 * Shows a searchable grid of users of one kind, artists or institutes, chosen by the menu category
 * passed in the arguments. Each resume sends a list request, together with the DAO and a parser,
 * to the download helper. The callback then does one of two things. On the refresh status it loads
 * the stored rows of that type in a background task and hands them to the adapter. On any other
 * status, if the grid is empty, it shows a retry frame that sends the request again. Typing
 * filters the adapter. A tap checks connectivity and profile visibility before opening the user's
 * own profile, an alert or the detail screen.
 */
package com.pririnex.dancewithmadhuri.fragments.unite;

import android.content.Context;
import android.content.Intent;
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
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pririnex.dancewithmadhuri.DWMArtistDetailActivity;
import com.pririnex.dancewithmadhuri.DWMProfileActivity;
import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.adapters.DWMArtistListAdapter;
import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.client.DWMSession;
import com.pririnex.dancewithmadhuri.dao.DWMArtistListDao;
import com.pririnex.dancewithmadhuri.holders.DWMMenuCatagory;
import com.pririnex.dancewithmadhuri.holders.DWMUserHolder;
import com.pririnex.dancewithmadhuri.parsers.DWMArtistListParser;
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
 * Fragment to display Institute list/Artists list.
 */
public class DWMArtistListFragment extends Fragment implements
		DWMArtistListAdapter.OnFilterUpdatedListener,
		DWMArtistListAdapter.OnArtistSelectedListener {

	View mRoot;
	DWMArtistListAdapter mArtistAdapter;
	DWMArtistListDao mArtistDao;
	GridView mGridViewArtist;
	EditText mEditTextSearch;
	/**
	 * Set from the "extra_menu_catagory" argument in onCreateView, before initViews reads
	 * mUserType.
	 */
	DWMMenuCatagory mMenuCatagory = null;
	/**
	 * Holds "artist" or "institute". It is reused as the request's "type" value, the validate
	 * check, the DAO where clause and the detail screen extra.
	 */
	String mUserType;
	TextView mTextViewEmpty = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		mRoot = inflater.inflate(R.layout.frag_user_list, container, false);
		Bundle args = getArguments();
		if (args != null && args.containsKey("extra_menu_catagory")) {
			mMenuCatagory = args.getParcelable("extra_menu_catagory");
			if (mMenuCatagory.getCatagory().equals(DWMConstants.MENU_TYPE_ARTISTS)) {
				mUserType = "artist";
			} else if (mMenuCatagory.getCatagory().equals(DWMConstants.MENU_TYPE_INSTITUTES)) {
				mUserType = "institute";
			}
		}
		// Must run after mUserType is set, since initViews picks the hint and empty text from it.
		initViews();
		return mRoot;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops view, DAO and adapter references so they are not held after the fragment is
		// destroyed.
		mRoot = null;
		mArtistDao = null;
		mArtistAdapter = null;
		mTextViewEmpty = null;
		mEditTextSearch = null;
	}

	private void initViews() {

		mTextViewEmpty = (TextView) mRoot.findViewById(R.id.txt_empty_view);
		// Built on the application context rather than the activity.
		mArtistDao = new DWMArtistListDao(getActivity()
				.getApplicationContext());
		mGridViewArtist = (GridView) mRoot.findViewById(R.id.gridview_users);

		// Portrait keeps the column count from the layout. Landscape widens the grid to three
		// columns.
		if (!DWMUtils.isPortrait(getActivity())) { // landscape mode.
			mGridViewArtist.setNumColumns(3);
		}
		mArtistAdapter = new DWMArtistListAdapter(getActivity());
		// The adapter calls back into this fragment through OnFilterUpdated after filtering and
		// through onArtistSelected on a tap.
		mArtistAdapter.setFilterUpdateListener(this);
		mArtistAdapter.setArtistListener(this);
		mGridViewArtist.setAdapter(mArtistAdapter);
		mEditTextSearch = (EditText) mRoot.findViewById(R.id.edittext_search);
		// Any value other than "artist" gets the institute hint and empty text.
		if (mUserType.equals("artist")) {
			mEditTextSearch.setHint(getString(R.string.search_artist));
			mTextViewEmpty.setText(getString(R.string.empty_artists));
		} else {
			mEditTextSearch.setHint(getString(R.string.search_institute));
			mTextViewEmpty.setText(getString(R.string.empty_institutes));
		}
		// Removing the focus received by edit text.
		mEditTextSearch.setFocusable(false);
		// The field is not focused when the layout appears, but a touch can still focus it.
		mEditTextSearch.setFocusableInTouchMode(true);
		// Disable till loading the data.
		mEditTextSearch.setEnabled(false);
		// Used to track the text change in the filter edit text.
		mEditTextSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Jumps back to the first cell so the filtered results are seen from the top.
				mGridViewArtist.setSelection(0);
				mArtistAdapter.getFilter().filter(s.toString());
			}
		});

		mEditTextSearch
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {

						// The keyboard's search key only clears focus and hides the keyboard;
						// filtering has already happened on each edit. Returning false for other
						// actions leaves them to default handling.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							mEditTextSearch.clearFocus();
							InputMethodManager imm = (InputMethodManager) getActivity()
									.getSystemService(
											Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(
									mEditTextSearch.getWindowToken(), 0);
							return true;
						}
						return false;
					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Requests on every resume, so coming back to this screen refreshes the list.
		requestAllArtists();
	}

	/**
	 * Downloading all artists from the server
	 */
	private void requestAllArtists() {
		// The retry frame is hidden before the progress bar shows, so the two never appear
		// together at the start of a request.
		hideRetryFrame();
		DWMProgressUtils.showProgressBar(getActivity(),
				mRoot.findViewById(R.id.root), R.id.progressBar);
		DWMRequestModel mRequestModel = new DWMRequestModel();
		mRequestModel.setReqType(DWMServerUtils.REQ_LIST_USERS);
		// Capacity 1: the request carries a single "type" pair, for example type=artist.
		List<NameValuePair> optionalData = new ArrayList<NameValuePair>(1);
		optionalData.add(new BasicNameValuePair("type", mUserType));
		mRequestModel.setListoptionalData(optionalData);

		DWMDwnldDataUtils<DWMUserHolder> dwndata = new DWMDwnldDataUtils<DWMUserHolder>(
				mArtistDao, new DWMArtistListParser(getActivity()
						.getApplicationContext()));
		// Only accept data matching the current user type.
		dwndata.setValidateCheck("type", mUserType);
		// Download progress comes back through syncStatus in callBack.
		dwndata.setToAct(callBack);
		dwndata.downloadData(mRequestModel);
	}

	/**
	 * Shows the retry alert frame and retries the given request on click.
	 * 
	 * @param req_type
	 */
	public void showRetryFrame(final int req_type) {
		// The click listener is replaced each time the frame is shown. It only re-requests when
		// req_type is REQ_LIST_USERS.
		View mFrameRoot = mRoot.findViewById(R.id.retry_frame);
		mFrameRoot.setVisibility(View.VISIBLE);
		ImageView mImageViewRetry = (ImageView) mFrameRoot
				.findViewById(R.id.retry_btn);
		mImageViewRetry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (req_type == DWMServerUtils.REQ_LIST_USERS) {
					requestAllArtists();
				}
			}
		});
	}

	/**
	 * Hides the retry frame.
	 */
	public void hideRetryFrame() {
		View mFrameRoot = mRoot.findViewById(R.id.retry_frame);
		// INVISIBLE keeps the frame's layout space, unlike GONE.
		mFrameRoot.setVisibility(View.INVISIBLE);
	}

	private class UpdateUI extends
			AsyncTask<Void, Void, List<DWMUserHolder>> {

		/**
		 * The DAO is captured when the task is created, so doInBackground still has it even if
		 * onDestroy later clears mArtistDao.
		 */
		private final DWMArtistListDao mDao = mArtistDao;

		@Override
		protected List<DWMUserHolder> doInBackground(Void... arg0) {
			// Reads stored users of the current type; with mUserType "institute" the clause is:
			// where type="institute".
			List<DWMUserHolder> listUserHolders = mDao
					.findAll("where type=\"" + mUserType + "\"");
			return listUserHolders;
		}

		@Override
		protected void onPostExecute(List<DWMUserHolder> result) {
			super.onPostExecute(result);
			// The fragment may have been detached while the query ran, so views are not touched
			// then.
			if (!isAdded()) {
				return;
			}
			DWMProgressUtils.hideProgressBar(mRoot.findViewById(R.id.root),
					R.id.progressBar);
			// The empty label is shown only for a non-null empty list; a null result hides it.
			if (result != null && result.size() == 0) {
				mTextViewEmpty.setVisibility(View.VISIBLE);
			} else {
				mTextViewEmpty.setVisibility(View.GONE);
			}
			mArtistAdapter.setDataSource((ArrayList<DWMUserHolder>) result);
			mArtistAdapter.notifyDataSetChanged();
			// Enable the edit text after loading data.
			mEditTextSearch.setEnabled(true);

			// Reapplies any search text already typed, so the new data comes out filtered the same
			// way as before.
			if (mArtistAdapter != null
					&& !mEditTextSearch.getText().toString().isEmpty()) {
				mArtistAdapter.getFilter().filter(
						mEditTextSearch.getText().toString());
			}
		};
	}

	private DWMDwnldDataUtils.SyncDataCallBack callBack = new DWMDwnldDataUtils.SyncDataCallBack() {

		@Override
		public void syncStatus(int status) {
			// Also skips the callback when the fragment is no longer attached.
			if (!isAdded()) { // Fragment is detached
				return;
			}
			hideRetryFrame();
			// Only this status leads to reading the stored list; the progress bar then stays until
			// UpdateUI hides it.
			if (status == DWMConstants.ERROR_CODE_REFRESH) {
				// Load the stored list in the background.
				new UpdateUI().execute();
			} else {
				DWMProgressUtils.hideProgressBar(mRoot.findViewById(R.id.root),
						R.id.progressBar);
				// On other statuses, items already shown are kept and no retry frame appears.
				// Retry is offered only when the grid has nothing.
				if (mArtistAdapter != null && mArtistAdapter.getCount() > 0) {
					return;
				} else {
					showRetryFrame(DWMServerUtils.REQ_LIST_USERS);
				}
			}
		}
	};

	@Override
	public void OnFilterUpdated(boolean list_empty) {
		// The adapter's flag sets the empty label: true hides it, false shows it.
		if (list_empty) {
			mTextViewEmpty.setVisibility(View.GONE);
		} else {
			mTextViewEmpty.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onArtistSelected(DWMUserHolder artist) {
		// Nothing opens while offline; the no-internet alert is shown instead.
		if (!DWMUtils.isInternetOn(getActivity())) {
			DWMAlertManager.showNoInternet(getActivity());
			return;
		}
		// Own profile is checked first, so a logged-in user whose ID matches artist.getmId()
		// reaches it even if their visibility is "private" or "members".
		if (DWMSession.isUserLoggedIn(getActivity())
				&& DWMSession.getUserID(getActivity()).equals(artist.getmId())) {
			// User has selected his own profile from search.
			startActivity(DWMProfileActivity.createInstance(getActivity(),
					null));
		} else if (artist.getmVisibility().equals("private")) {
			// Private profiles should not open
			String msg = String.format(
					getString(R.string.alert_private_profile),
					DWMUtils.getFullName(artist.getmFnm(), artist.getmLnm()));
			// The alert message is the string resource filled with the artist's full name from
			// first and last name.
			DWMAlertManager.showAlertWithOneBtnMsg(getActivity(), msg, null);
		} else if (artist.getmVisibility().equals("members")
				&& !DWMSession.isUserLoggedIn(getActivity())) {
			// member profiles are not visible for unregistered users.
			String msg = String.format(
					getString(R.string.alert_dwm_member_profile),
					DWMUtils.getFullName(artist.getmFnm(), artist.getmLnm()));
			DWMAlertManager.showAlertWithOneBtnMsg(getActivity(), msg, null);
		} else {
			// Public profiles should open and artist or institute profile also
			// can be opened if visibile=public.
			Intent intent = new Intent(getActivity(),
					DWMArtistDetailActivity.class);
			// The detail screen gets the entity ID and mUserType, so it knows whether it is
			// showing an artist or an institute.
			intent.putExtra("entity_id",
					artist.getmId());
			intent.putExtra(
					"artist_or_institute_entityid",
					mUserType);
			startActivity(intent);
		}
	}

}
