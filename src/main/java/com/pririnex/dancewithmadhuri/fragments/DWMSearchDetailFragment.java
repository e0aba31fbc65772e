/*
 * Provides a search screen, usable as a dialog, that queries the server for one kind of content
 * chosen by the "extra_srch" argument and lists the results. The user types a query and presses
 * the keyboard's search action. onEditorAction then picks the matching performSearch method, which
 * shows a progress bar, sends the query as a "search" parameter with a type-specific parser, and
 * fills the shared adapter when the response arrives. A failed request shows a retry frame that
 * reruns the same kind of search with the stored mSearchKey. Tapping a result forwards the typed
 * holder to the host activity through OnSrchResultClickedListener.
 */
package com.pririnex.dancewithmadhuri.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.adapters.DWMSearchResultAdapter;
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
import com.pririnex.dancewithmadhuri.parsers.DWMSrchContestParser;
import com.pririnex.dancewithmadhuri.parsers.DWMSrchEventParser;
import com.pririnex.dancewithmadhuri.parsers.DWMSrchJobParser;
import com.pririnex.dancewithmadhuri.parsers.DWMSrchLessonParser;
import com.pririnex.dancewithmadhuri.parsers.DWMSrchUsrParser;
import com.pririnex.dancewithmadhuri.parsers.DWMSrchVidParser;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager;
import com.pririnex.dancewithmadhuri.utils.DWMConstants;
import com.pririnex.dancewithmadhuri.utils.DWMProgressUtils;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The host activity must implement OnSrchResultClickedListener, or onAttach throws. The search,
 * retry and text-watcher code all look up views through mRoot, so none of it may run before
 * onCreateView has inflated the layout.
 */
public class DWMSearchDetailFragment extends DialogFragment implements
		AdapterView.OnItemClickListener {

	/**
	 * Callbacks the host activity receives when a result row is tapped. onItemClick calls at most
	 * one of them, chosen by the runtime type of the tapped holder.
	 */
	public interface OnSrchResultClickedListener {
		public void OnSrchVideoClicked(DWMBaseVideoHolder video);

		public void OnSrchLessonClicked(DWMLessonHolder video);

		public void OnSrchMemberClicked(DWMUserHolder video);

		public void OnSrchEventClicked(DWMEventHolder event);

		public void OnSrchJobClicked(DWMJobHolder event);

		public void OnSrchContestClicked(DWMContestHolder event);

	}

	View mRoot;
	EditText mEditSearch;
	ListView mListSrch;
	DWMSearchResultAdapter mSrchAdapter;
	OnSrchResultClickedListener mSearchLis;
	ArrayList<DWMBaseHolder> mSearchList;
	/**
	 * The value must equal one of the six strings compared in onEditorAction. It stays null when
	 * the argument is missing.
	 */
	String mSearchType; // lessons, videos, users, events, contests or jobs.

	boolean mbClose = false;
	/**
	 * Holds the text read from the box on the last editor action taken while online. The retry
	 * button reuses this value instead of re-reading the box.
	 */
	String mSearchKey = "";

	/**
	 * The bundle becomes the fragment's arguments, so it is available again when the fragment is
	 * re-created; onCreate reads the "extra_srch" string from it.
	 */
	public static DWMSearchDetailFragment getInstance(Context context,
			Bundle args) {
		return (DWMSearchDetailFragment) Fragment.instantiate(context,
				DWMSearchDetailFragment.class.getName(), args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle intent = getArguments();
		// Without this key mSearchType stays null, and later search actions are consumed without
		// sending any request.
		if (intent != null && intent.containsKey("extra_srch")) {
			mSearchType = intent.getString("extra_srch");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);

		// initUi must run after this assignment because it finds every child view through mRoot.
		mRoot = inflater.inflate(R.layout.frag_search_res, null);
		initUi();
		return mRoot;
	}
		
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Checking at attach time means the listener is known before any result can be tapped.
		if (!(activity instanceof OnSrchResultClickedListener)) {
			throw new ClassCastException(activity.toString()
					+ " must implemenet OnSrchItemClickedListener");
		}
		mSearchLis = (OnSrchResultClickedListener) activity;
	}

	private void initUi() {
		mSrchAdapter = new DWMSearchResultAdapter(getActivity());
		mListSrch = (ListView) mRoot.findViewById(R.id.list_srch_list);
		mListSrch.setAdapter(mSrchAdapter);
		mListSrch.setSelector(new ColorDrawable(android.R.color.transparent));
		mListSrch.setOnItemClickListener(this);
		mEditSearch = (EditText) mRoot.findViewById(R.id.edt_srch);
		mEditSearch.setFocusable(false);
		mEditSearch.setFocusableInTouchMode(true);
		mEditSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Clearing the box wipes the shown results and hides both the retry frame and the
				// empty text. The empty text is hidden after notifyDataSetChanged, so the list's
				// own empty-view update cannot leave it showing.
				if (TextUtils.isEmpty(s.toString())) {
					mSrchAdapter.setDataSource(null);
					mSrchAdapter.notifyDataSetChanged();
					hideRetryFrame();
					mRoot.findViewById(R.id.txt_empty_view).setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				// Runs before every edit, so starting to type always dismisses an earlier error or
				// no-results message, even when the text does not become empty.
				hideRetryFrame();
				mRoot.findViewById(R.id.txt_empty_view).setVisibility(View.GONE);
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		mEditSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {

						// The connection check comes before the action check. While offline, any
						// editor action, not only search, shows the no-internet alert and is
						// consumed by returning true.
						if (DWMUtils.isInternetOn(getActivity())) {
							// The key is stored and the keyboard hidden for any action while
							// online. A retry can therefore repeat this text even if the action
							// was not a search.
							mSearchKey = v.getText().toString();
							InputMethodManager imm = (InputMethodManager) getActivity()
									.getSystemService(
											Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(
									mEditSearch.getWindowToken(), 0);

							// Only the search action starts a request. Other actions return false,
							// leaving the event to default handling. A null or unrecognised
							// mSearchType still returns true with no request sent.
							if (actionId == EditorInfo.IME_ACTION_SEARCH) {
								if (mSearchType != null) {
									if (mSearchType.equals("lessons"))
										performSearchLesson(mSearchKey);
									else if (mSearchType.equals("videos"))
										performSearchVideos(mSearchKey);
									else if (mSearchType.equals("users"))
										performSearchUsers(mSearchKey);
									else if (mSearchType.equals("events"))
										performSearchEvent(mSearchKey);
									else if (mSearchType.equals("contests"))
										performSearchContest(mSearchKey);
									else if (mSearchType.equals("jobs"))
										performSearchJob(mSearchKey);
								}

								return (true);
							}
						}else{
							DWMAlertManager.showNoInternet(getActivity());
							return true;
						}

						return (false);
					}
				});
	}

	/**
	 * Each performSearch method follows the same order: hide any retry frame, show the progress
	 * bar, send the query, then log the search. The parser is final so the listener can read its
	 * parsed list when the response arrives. The analytics call sits outside the listener, so the
	 * search is logged whatever the result code turns out to be.
	 */
	private void performSearchVideos(String query) {

		hideRetryFrame();
		final DWMSrchVidParser parser = new DWMSrchVidParser();

		DWMProgressUtils.showProgressBar(getActivity(), mRoot.findViewById(R.id.root), R.id.progressBar);
		List<NameValuePair> param = new ArrayList<NameValuePair>(1);
		param.add(new BasicNameValuePair("search", query));

		DWMClient.getInstance().request(DWMSalsaApplication.getContext(),
				DWMServerUtils.REQ_VIDEO_URL, null, null, param, parser,
				new DWMRequestListener() {

					@Override
					public void onComplete(int req, int resCode) {
						// The response can come back after the fragment has been detached.
						// Returning here avoids touching an activity or views that are no longer
						// there.
						if(isAdded() == false) return;
						// resCode 0 means success: the parsed list replaces the adapter contents,
						// and the empty-text view is attached so a zero-length list shows it. The
						// no-record code clears the list and shows the same empty text. Any other
						// code shows the retry frame bound to REQ_VIDEO_URL. The progress bar is
						// hidden after all three outcomes.
						if (resCode == 0) {
							if (mSrchAdapter != null) {

								// Raw cast: the parsed list is handed to the adapter as plain
								// holders, and onItemClick later tells them apart with instanceof.
								ArrayList parSearch = (ArrayList) parser
										.getDataList();

								mSrchAdapter.setDataSource(parSearch);
								mSrchAdapter.notifyDataSetChanged();
								mListSrch.setEmptyView(mRoot.findViewById(R.id.txt_empty_view));
							}
						} else if (resCode == DWMConstants.ERROR_CODE_NO_RECORD_FOUND) {
							mSrchAdapter.setDataSource(null);
							mSrchAdapter.notifyDataSetChanged();
							mListSrch.setEmptyView(mRoot.findViewById(R.id.txt_empty_view));
						} else
							showRetryFrame(DWMServerUtils.REQ_VIDEO_URL);
						DWMProgressUtils.hideProgressBar(mRoot.findViewById(R.id.root), R.id.progressBar);
					}
				}, null);
		GATracker.getInstance().LogSearchEvent("Videos",query);
	}

	/**
	 * Same flow as performSearchVideos, against REQ_LIST_LESSON and logged under the label
	 * "Courses". Its holders reach OnSrchLessonClicked.
	 */
	private void performSearchLesson(String query) {

		hideRetryFrame();
		final DWMSrchLessonParser parser = new DWMSrchLessonParser();

		DWMProgressUtils.showProgressBar(getActivity(), mRoot.findViewById(R.id.root), R.id.progressBar);
		List<NameValuePair> param = new ArrayList<NameValuePair>(1);
		param.add(new BasicNameValuePair("search", query));

		DWMClient.getInstance().request(DWMSalsaApplication.getContext(),
				DWMServerUtils.REQ_LIST_LESSON, null, null, param,
				parser, new DWMRequestListener() {

					@Override
					public void onComplete(int req, int resCode) {
						if(isAdded() == false) return;
						if (resCode == 0) {
							if (mSrchAdapter != null) {

								ArrayList parSearch = (ArrayList) parser
										.getDataList();

								mSrchAdapter.setDataSource(parSearch);
								mSrchAdapter.notifyDataSetChanged();
								mListSrch.setEmptyView(mRoot.findViewById(R.id.txt_empty_view));
							}
						} else if (resCode == DWMConstants.ERROR_CODE_NO_RECORD_FOUND) {
							mSrchAdapter.setDataSource(null);
							mSrchAdapter.notifyDataSetChanged();
							mListSrch.setEmptyView(mRoot.findViewById(R.id.txt_empty_view));
						} else
							showRetryFrame(DWMServerUtils.REQ_LIST_LESSON);
						DWMProgressUtils.hideProgressBar(mRoot.findViewById(R.id.root), R.id.progressBar);
					}
				}, null);
		GATracker.getInstance().LogSearchEvent("Courses",query);
	}

	/**
	 * Same flow, for members via REQ_USERS. A failure binds the retry button to REQ_USERS, so a
	 * retry comes back here.
	 */
	private void performSearchUsers(String query) {

		hideRetryFrame();
		final DWMSrchUsrParser parser = new DWMSrchUsrParser();

		DWMProgressUtils.showProgressBar(getActivity(), mRoot.findViewById(R.id.root), R.id.progressBar);
		List<NameValuePair> param = new ArrayList<NameValuePair>(1);
		param.add(new BasicNameValuePair("search", query));
		DWMClient.getInstance().request(DWMSalsaApplication.getContext(),
				DWMServerUtils.REQ_USERS, null, null, param, parser,
				new DWMRequestListener() {

					@Override
					public void onComplete(int req, int resCode) {
						if(isAdded() == false) return;

						if (resCode == 0) {
							if (mSrchAdapter != null) {

								ArrayList parSearch = (ArrayList) parser
										.getDataList();

								mSrchAdapter.setDataSource(parSearch);
								mSrchAdapter.notifyDataSetChanged();
								mListSrch.setEmptyView(mRoot.findViewById(R.id.txt_empty_view));
							}
						} else if (resCode == DWMConstants.ERROR_CODE_NO_RECORD_FOUND) {
							mSrchAdapter.setDataSource(null);
							mSrchAdapter.notifyDataSetChanged();
							mListSrch.setEmptyView(mRoot.findViewById(R.id.txt_empty_view));
						} else
							showRetryFrame(DWMServerUtils.REQ_USERS);
						DWMProgressUtils.hideProgressBar(mRoot.findViewById(R.id.root), R.id.progressBar);
					}
				}, null);
		GATracker.getInstance().LogSearchEvent("Members",query);
	}

	/**
	 * Same flow, against REQ_CONTESTS. Contest holders from this parser are forwarded by
	 * onItemClick to OnSrchContestClicked.
	 */
	private void performSearchContest(String query) {

		hideRetryFrame();
		final DWMSrchContestParser parser = new DWMSrchContestParser();

		DWMProgressUtils.showProgressBar(getActivity(), mRoot.findViewById(R.id.root), R.id.progressBar);
		List<NameValuePair> param = new ArrayList<NameValuePair>(1);
		param.add(new BasicNameValuePair("search", query));
		DWMClient.getInstance().request(DWMSalsaApplication.getContext(),
				DWMServerUtils.REQ_CONTESTS, null, null, param, parser,
				new DWMRequestListener() {

					@Override
					public void onComplete(int req, int resCode) {
						if(isAdded() == false) return;

						if (resCode == 0) {
							if (mSrchAdapter != null) {

								ArrayList parSearch = (ArrayList) parser.getDataList();

								mSrchAdapter.setDataSource(parSearch);
								mSrchAdapter.notifyDataSetChanged();
								mListSrch.setEmptyView(mRoot.findViewById(R.id.txt_empty_view));
							}
						} else if (resCode == DWMConstants.ERROR_CODE_NO_RECORD_FOUND) {
							mSrchAdapter.setDataSource(null);
							mSrchAdapter.notifyDataSetChanged();
							mListSrch.setEmptyView(mRoot.findViewById(R.id.txt_empty_view));
						} else
							showRetryFrame(DWMServerUtils.REQ_CONTESTS);
						DWMProgressUtils.hideProgressBar(mRoot.findViewById(R.id.root), R.id.progressBar);
					}
				}, null);
		GATracker.getInstance().LogSearchEvent("Members",query);
	}
	/**
	 * Same flow, against REQ_EVENTS, with results forwarded to OnSrchEventClicked when tapped.
	 */
	private void performSearchEvent(String query) {

		hideRetryFrame();
		final DWMSrchEventParser parser = new DWMSrchEventParser();

		DWMProgressUtils.showProgressBar(getActivity(), mRoot.findViewById(R.id.root), R.id.progressBar);
		List<NameValuePair> param = new ArrayList<NameValuePair>(1);
		param.add(new BasicNameValuePair("search", query));


		DWMClient.getInstance().request(DWMSalsaApplication.getContext(),
				DWMServerUtils.REQ_EVENTS, null, null, param, parser,
				new DWMRequestListener() {

					@Override
					public void onComplete(int req, int resCode) {
						if(isAdded() == false) return;

						if (resCode == 0) {
							if (mSrchAdapter != null) {

								ArrayList parSearch = (ArrayList) parser.getDataList();

								mSrchAdapter.setDataSource(parSearch);
								mSrchAdapter.notifyDataSetChanged();
								mListSrch.setEmptyView(mRoot.findViewById(R.id.txt_empty_view));
							}
						} else if (resCode == DWMConstants.ERROR_CODE_NO_RECORD_FOUND) {
							mSrchAdapter.setDataSource(null);
							mSrchAdapter.notifyDataSetChanged();
							mListSrch.setEmptyView(mRoot.findViewById(R.id.txt_empty_view));
						} else
							showRetryFrame(DWMServerUtils.REQ_EVENTS);
						DWMProgressUtils.hideProgressBar(mRoot.findViewById(R.id.root), R.id.progressBar);
					}
				}, null);
		GATracker.getInstance().LogSearchEvent("Members",query);
	}

	/**
	 * Same flow, against REQ_LIST_JOBS, with results forwarded to OnSrchJobClicked when tapped.
	 */
	private void performSearchJob(String query) {

		hideRetryFrame();
		final DWMSrchJobParser parser = new DWMSrchJobParser();
		DWMProgressUtils.showProgressBar(getActivity(), mRoot.findViewById(R.id.root), R.id.progressBar);
		List<NameValuePair> param = new ArrayList<NameValuePair>(1);
		param.add(new BasicNameValuePair("search", query));
		DWMClient.getInstance().request(DWMSalsaApplication.getContext(),
				DWMServerUtils.REQ_LIST_JOBS, null, null, param, parser,
				new DWMRequestListener() {

					@Override
					public void onComplete(int req, int resCode) {
						if(isAdded() == false) return;
						if (resCode == 0) {
							if (mSrchAdapter != null) {
								ArrayList parSearch = (ArrayList) parser.getDataList();
								mSrchAdapter.setDataSource(parSearch);
								mSrchAdapter.notifyDataSetChanged();
								mListSrch.setEmptyView(mRoot.findViewById(R.id.txt_empty_view));
							}
						} else if (resCode == DWMConstants.ERROR_CODE_NO_RECORD_FOUND) {
							mSrchAdapter.setDataSource(null);
							mSrchAdapter.notifyDataSetChanged();
							mListSrch.setEmptyView(mRoot.findViewById(R.id.txt_empty_view));
						} else
							showRetryFrame(DWMServerUtils.REQ_LIST_JOBS);
						DWMProgressUtils.hideProgressBar(mRoot.findViewById(R.id.root), R.id.progressBar);
					}
				}, null);
		GATracker.getInstance().LogSearchEvent("Members",query);
	}

	/**
	 * Every call replaces the retry button's click listener, so the button always repeats the most
	 * recently failed request type. req_type is expected to be one of the six request constants
	 * handled below; any other value leaves the button doing nothing.
	 */
	public void showRetryFrame(final int req_type) {

		View frm = mRoot.findViewById(R.id.retry_frame);
		frm.setVisibility(View.VISIBLE);

		ImageView imgRetry = (ImageView) frm.findViewById(R.id.retry_btn);

		imgRetry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// req_type is the request type of the failed search
				switch (req_type) {
				case DWMServerUtils.REQ_LIST_LESSON:
					// Each retry reads mSearchKey at click time, not the query that was passed to
					// the failed call.
					performSearchLesson(mSearchKey);
					break;
				case DWMServerUtils.REQ_VIDEO_URL:
					performSearchVideos(mSearchKey);
					break;
				case DWMServerUtils.REQ_USERS:
					performSearchUsers(mSearchKey);
					break;
				case DWMServerUtils.REQ_EVENTS:
					performSearchEvent(mSearchKey);
					break;
				case DWMServerUtils.REQ_CONTESTS:
					performSearchContest(mSearchKey);
					break;
				case DWMServerUtils.REQ_LIST_JOBS:
					performSearchJob(mSearchKey);
					break;

				}

			}
		});
	}

	/**
	 * INVISIBLE rather than GONE keeps the frame's space in the layout. This runs at the start of
	 * every search and on every edit.
	 */
	public void hideRetryFrame() {
		View frm = mRoot.findViewById(R.id.retry_frame);
		frm.setVisibility(View.INVISIBLE);
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Both references are nulled in onDestroy, so a click that arrives after destruction is
		// ignored.
		if (mSrchAdapter == null || mSearchLis == null)
			return;

		DWMBaseHolder selHolder = mSrchAdapter.getItem(position);

		// The first matching instanceof wins, so a holder that matches several of these types goes
		// to the earliest branch. A holder that matches none is ignored.
		if (selHolder instanceof DWMLessonHolder) {
			mSearchLis.OnSrchLessonClicked((DWMLessonHolder) selHolder);
		} else if (selHolder instanceof DWMUserHolder) {
			mSearchLis.OnSrchMemberClicked((DWMUserHolder) selHolder);
		} else if (selHolder instanceof DWMBaseVideoHolder) {
			mSearchLis.OnSrchVideoClicked((DWMBaseVideoHolder) selHolder);
		}
		else if (selHolder instanceof DWMEventHolder){
			mSearchLis.OnSrchEventClicked((DWMEventHolder)selHolder);
		}
		else if (selHolder instanceof DWMJobHolder){
			mSearchLis.OnSrchJobClicked((DWMJobHolder)selHolder);
		}
        else if (selHolder instanceof DWMContestHolder){
			mSearchLis.OnSrchContestClicked((DWMContestHolder)selHolder);
		}

	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		// Releases the view, adapter and listener references when the fragment is destroyed.
		// onItemClick checks the nulled adapter and listener before using them.
		mSearchList = null;
		mEditSearch = null;
		mSrchAdapter = null;
		mListSrch = null;
		mSearchLis = null;

	}
}
