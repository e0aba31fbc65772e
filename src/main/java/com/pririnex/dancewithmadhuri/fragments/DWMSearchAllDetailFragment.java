/*
 * Runs a search across all content types from a dialog fragment and shows the grouped results in
 * an expandable list. The search runs only when the keyboard's search action is pressed and a
 * search type was passed in the arguments. performSearchAll sends the query through DWMClient with
 * a DWMSrchAllParser, and the request listener fills the adapter from the parser, shows the empty
 * view, or shows a retry frame. Clearing the text field clears the results. A tap on a child row
 * is passed to the host activity's OnSrchResultClickedListener method for that row's holder type.
 */
package com.pririnex.dancewithmadhuri.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.adapters.DWMSearchAllResultAdapter;
import com.pririnex.dancewithmadhuri.analytics.GATracker;
import com.pririnex.dancewithmadhuri.client.DWMClient;
import com.pririnex.dancewithmadhuri.client.DWMRequestListener;
import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMBaseVideoHolder;
import com.pririnex.dancewithmadhuri.holders.DWMContestHolder;
import com.pririnex.dancewithmadhuri.holders.DWMEventHolder;
import com.pririnex.dancewithmadhuri.holders.DWMJobHolder;
import com.pririnex.dancewithmadhuri.holders.DWMLessonHolder;
import com.pririnex.dancewithmadhuri.holders.DWMUserHolder;
import com.pririnex.dancewithmadhuri.parsers.DWMSrchAllParser;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager;
import com.pririnex.dancewithmadhuri.utils.DWMConstants;
import com.pririnex.dancewithmadhuri.utils.DWMProgressUtils;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DWMSearchAllDetailFragment extends DialogFragment implements
		OnChildClickListener {

	View mRoot;
	ExpandableListView mListSrch;
	EditText mEditSearch;
	ArrayList<DWMBaseHolder> mSearchList;
	DWMSearchAllResultAdapter mSrchAdapter;
	/**
	 * mbClose is never read or written here.
	 */
	boolean mbClose = false;
	String mSearchType;
	DWMSearchDetailFragment.OnSrchResultClickedListener mSearchLis;
	/**
	 * Holds the last submitted query, so the retry button can run it again after the user has
	 * edited the field.
	 */
	String mSearchKey = "";	

	public static DWMSearchAllDetailFragment getInstance(Context context,
			Bundle bundle) {
		// Fragment.instantiate makes the instance by reflection and sets the bundle as its
		// arguments, which onCreate then reads.
		return (DWMSearchAllDetailFragment) Fragment.instantiate(context,
				DWMSearchAllDetailFragment.class.getName(), bundle);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			// Without "extra_srch", mSearchType stays null and the search action never sends a
			// request.
			if (args.containsKey("extra_srch")) {
				mSearchType = args.getString("extra_srch");
			}
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The view is inflated with no parent, so layout parameters from the container are not
		// applied to the root.
		mRoot = inflater.inflate(R.layout.frag_search_all_res, null);
		initUi();
		return mRoot;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host is checked up front so that a missing listener fails at attach time with a
		// clear message.
		if (!(activity instanceof DWMSearchDetailFragment.OnSrchResultClickedListener))
			throw new ClassCastException(activity.toString()
					+ " must implemenet OnSrchItemClickedListener");
		mSearchLis = (DWMSearchDetailFragment.OnSrchResultClickedListener) activity;
	}

	private void initUi() {
		mSrchAdapter = new DWMSearchAllResultAdapter(getActivity());
		mListSrch = (ExpandableListView) mRoot.findViewById(R.id.list_srch_list);
		mListSrch.setAdapter(mSrchAdapter);
		mListSrch.setSelector(new ColorDrawable(android.R.color.transparent));
		mListSrch.setOnChildClickListener(this);
		mEditSearch = (EditText) mRoot.findViewById(R.id.edt_srch);
		mEditSearch.setFocusable(false);
		mEditSearch.setFocusableInTouchMode(true);
		mEditSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable arg0) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence query, int start,
					int before, int count) {
				// Only an empty field changes the results: typed text does not start a search, but
				// clearing the field drops the results and any retry prompt.
				if (TextUtils.isEmpty(query.toString())) {
     			  if (mSrchAdapter != null) {
      				 mSrchAdapter.setDataSource(null, null);
      	             mSrchAdapter.notifyDataSetChanged();
        		  }
					hideRetryFrame();
				}
			}

		});

		mEditSearch
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {

						// With no connection, the action is consumed and mSearchKey keeps its old
						// value, so a later retry repeats the previous query.
						if (!DWMUtils.isInternetOn(getActivity())) {
							DWMAlertManager.showNoInternet(getActivity());
							return true;
						}
						// The key is saved and the keyboard hidden for every editor action, even
						// though only IME_ACTION_SEARCH goes on to search.
						mSearchKey = v.getText().toString();
						InputMethodManager imm = (InputMethodManager) getActivity()
								.getSystemService(
										Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(mEditSearch.getWindowToken(),
								0);
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							if (mSearchType != null) {
								performSearchAll(mSearchKey);
							}
							return true;

						}

						// Returning false for other actions lets the EditText do its default
						// handling.
						return false;
					}
				});

		// The child divider and divider height are set only when SDK_INT is above 9.
		if (Build.VERSION.SDK_INT > 9) {
			DWMUtils.Log("In  OS Version 2.3");
			mListSrch.setChildDivider(getResources().getDrawable(
					R.color.white_trans_div));
			mListSrch.setDividerHeight(1);
		}

	}

	private void performSearchAll(String searchKey) {
		// The empty view and retry frame are hidden first so that only the outcome of this request
		// decides what is shown.
		mRoot.findViewById(R.id.txt_empty_view).setVisibility(View.GONE);
		hideRetryFrame();
		// The parser is final because the listener reads the parsed header and result list from
		// this same object when the request completes.
		final DWMSrchAllParser allParser = new DWMSrchAllParser();
		DWMProgressUtils.showProgressBar(getActivity(),
				mRoot.findViewById(R.id.root), R.id.progressBar);
		List<NameValuePair> params = new ArrayList<NameValuePair>(1);
		// The key is sent as the single "query" parameter, exactly as typed, with no trimming.
		params.add(new BasicNameValuePair("query", searchKey));
		DWMClient
				.getInstance()
				.request(DWMSalsaApplication.getContext(),
						DWMServerUtils.REQ_SRCH_ALL, null, null, params,
						allParser, new DWMRequestListener() {

							@Override
							public void onComplete(int requestId, int actionCode) {
								// The reply can arrive after the dialog has been detached, and
								// mRoot lookups and UI changes would then be unsafe.
								if (!isAdded()) {
									return;
								}
								// Code 0 fills the adapter, 1006 empties it and shows the empty view, and
								// any other code shows a retry bound to request 192; the progress
								// bar is hidden in every case.
								if (actionCode == 0) {
									if(mSrchAdapter != null)
									{
										mSrchAdapter
										.setDataSource(
												allParser
														.getSearchHeader(),
												allParser
														.getSrchResultList());
										mSrchAdapter.notifyDataSetChanged();
										// The empty view is attached after the data is set, so it
										// shows only when the new data source has no groups.
										mListSrch
												.setEmptyView(mRoot
														.findViewById(R.id.txt_empty_view));
										
										int groupCntn=mSrchAdapter.getGroupCount();
										// The counter runs from 1 so that nCntn-1 covers every
										// group index: with three groups, it expands groups 0, 1
										// and 2, so all results show without a tap.
										for(int nCntn=1;nCntn<=groupCntn;nCntn++)
										{											
											mListSrch.expandGroup(nCntn-1);
										}
									}
								} else if (actionCode == DWMConstants.ERROR_CODE_NO_RECORD_FOUND) {
									if (mSrchAdapter != null) {
										mSrchAdapter.setDataSource(null, null);
										mSrchAdapter.notifyDataSetChanged();
									}
									mListSrch.setEmptyView(mRoot
											.findViewById(R.id.txt_empty_view));
								}

								else {
									showRetryFrame(DWMServerUtils.REQ_SRCH_ALL);
								}
								DWMProgressUtils.hideProgressBar(
										mRoot.findViewById(R.id.root),
										R.id.progressBar);

							}
						}, null);

		// The search event is logged as soon as the request is sent, whether or not the search
		// later succeeds.
		GATracker.getInstance().LogSearchEvent("Search_all",searchKey);
	}

	public void showRetryFrame(final int req_type) {
		View holderView = mRoot.findViewById(R.id.retry_frame);
		holderView.setVisibility(View.VISIBLE);
		ImageView retryBtn = (ImageView) holderView
				.findViewById(R.id.retry_btn);
		retryBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retry uses mSearchKey, the last submitted query, not the text currently in the
				// field.
				if (req_type == DWMServerUtils.REQ_SRCH_ALL)
					performSearchAll(mSearchKey);
			}
		});
	}

	public void hideRetryFrame() {
		View holderView = mRoot.findViewById(R.id.retry_frame);
		holderView.setVisibility(View.INVISIBLE);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// These are cleared on destroy; onChildClick and the request listener check them for null
		// before use.
		mSearchLis=null;
		mListSrch=null;
		mSrchAdapter=null;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// The type checks run in order and the first match wins, and a child that matches none of
		// the types is still reported as handled. The method returns false only when the adapter
		// or listener has already been cleared.
		if (mSrchAdapter != null && mSearchLis != null) {
			DWMBaseHolder baseHolder = mSrchAdapter.getChild(
					groupPosition, childPosition);

			if (baseHolder instanceof DWMLessonHolder)
				mSearchLis.OnSrchLessonClicked((DWMLessonHolder) baseHolder);
			else if (baseHolder instanceof DWMUserHolder)
				mSearchLis.OnSrchMemberClicked((DWMUserHolder) baseHolder);
			else if (baseHolder instanceof DWMBaseVideoHolder)
				mSearchLis.OnSrchVideoClicked((DWMBaseVideoHolder) baseHolder);
			else if (baseHolder instanceof DWMEventHolder)
				mSearchLis.OnSrchEventClicked((DWMEventHolder) baseHolder);
			else if (baseHolder instanceof DWMJobHolder)
				mSearchLis.OnSrchJobClicked((DWMJobHolder) baseHolder);
			else if (baseHolder instanceof DWMContestHolder)
				mSearchLis.OnSrchContestClicked((DWMContestHolder) baseHolder);

			return true;
		}
		return false;
	}

}
