/*
 * Shows a user's profile as an expandable list whose header holds the editable about, location and
 * dance-style fields, a showcase strip of up to three videos, and a picture and XP header. After
 * the activity is created, a profile-details request runs first, and only its success builds the
 * header. It then starts the user-info download and the showcase request and, for the signed-in
 * user's own profile, an achievements request that always chains into the recent-activity request.
 * Edits send their values to the server and redraw the header from the reply. Every network
 * callback returns early once the fragment is no longer added.
 */
package com.pririnex.dancewithmadhuri.fragments.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.pririnex.dancewithmadhuri.DWMBaseActivity;
import com.pririnex.dancewithmadhuri.DWMContestDetailActivity;
import com.pririnex.dancewithmadhuri.DWMCourseDetailActivity;
import com.pririnex.dancewithmadhuri.DWMDancerciseDetailActivity;
import com.pririnex.dancewithmadhuri.DWMEventDetailsActivity;
import com.pririnex.dancewithmadhuri.DWMJobsActivity;
import com.pririnex.dancewithmadhuri.DWMPhotoDetailActivity;
import com.pririnex.dancewithmadhuri.DWMProfileActivity;
import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.adapters.DWMRecentExpandableListAdapter;
import com.pririnex.dancewithmadhuri.client.DWMClient;
import com.pririnex.dancewithmadhuri.client.DWMImgDownloader;
import com.pririnex.dancewithmadhuri.client.DWMRequestListener;
import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.client.DWMSession;
import com.pririnex.dancewithmadhuri.dialogs.DWMShareDialog;
import com.pririnex.dancewithmadhuri.holders.DWMActivityFeedHolder;
import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMBaseVideoHolder;
import com.pririnex.dancewithmadhuri.holders.DWMCertificateHolder;
import com.pririnex.dancewithmadhuri.holders.DWMContestHolder;
import com.pririnex.dancewithmadhuri.holders.DWMContestResultHolder;
import com.pririnex.dancewithmadhuri.holders.DWMEventHolder;
import com.pririnex.dancewithmadhuri.holders.DWMJobHolder;
import com.pririnex.dancewithmadhuri.holders.DWMLessonHolder;
import com.pririnex.dancewithmadhuri.holders.DWMPerformanceHolder;
import com.pririnex.dancewithmadhuri.holders.DWMPhotHolder;
import com.pririnex.dancewithmadhuri.holders.DWMProfileDetailsHolder;
import com.pririnex.dancewithmadhuri.holders.DWMStoriesHolder;
import com.pririnex.dancewithmadhuri.holders.DWMUserHolder;
import com.pririnex.dancewithmadhuri.holders.DWMUserPartialInfoHolder;
import com.pririnex.dancewithmadhuri.interfaces.ProfileEditListener;
import com.pririnex.dancewithmadhuri.parsers.DWMActivityFeedParser;
import com.pririnex.dancewithmadhuri.parsers.DWMPerformanceParser;
import com.pririnex.dancewithmadhuri.parsers.DWMProfileDetailsParser;
import com.pririnex.dancewithmadhuri.parsers.DWMUserPartialInfoParser;
import com.pririnex.dancewithmadhuri.updatePattern.DWMDwnldDataUtils;
import com.pririnex.dancewithmadhuri.updatePattern.DWMRequestModel;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager;
import com.pririnex.dancewithmadhuri.utils.DWMConstants;
import com.pririnex.dancewithmadhuri.utils.DWMProgressUtils;
import com.pririnex.dancewithmadhuri.utils.DWMRetryDialog;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;
import com.pririnex.dancewithmadhuri.views.DWMProfileHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Acts as its own listener for clicks, toggles, retry dialogs, list clicks and the dance-style and
 * showcase picks that DWMProfileActivity hands back.
 */
public class DWMProfileEditFragment extends Fragment implements
		View.OnClickListener, DWMRetryDialog.OnRetryClickListener,
		CompoundButton.OnCheckedChangeListener, DWMProfileActivity.DanceStyleListener,
		ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {

	/**
	 * Taken from the activity in onAttach when it implements the interface, and handed to the
	 * profile header once the header is built.
	 */
	private DWMProfileHeader.ProfilePicUpdateListener mPicUpdateListener;

	/**
	 * The user holder is stored under the literal key "extra_user_holder", which onCreate checks
	 * separately.
	 */
	private static final String EXTRA_USER_ID = "extra_user_id";

	public static String TAG = "DWMProfileEditFragment";

	/**
	 * A non-null holder switches the header to its public layout, with the edit toggles hidden and
	 * the name taken from the holder instead of the session.
	 */
	public static DWMProfileEditFragment createInstance(String userId, DWMUserHolder holder) {
		DWMProfileEditFragment frag = new DWMProfileEditFragment();
		Bundle bundle = new Bundle();
		bundle.putString(EXTRA_USER_ID, userId);
		bundle.putParcelable("extra_user_holder", holder);
		frag.setArguments(bundle);
		return frag;
	}

	/**
	 * The id sent with the profile, achievements, recent-list, showcase and share requests. Edits
	 * always use the session id instead.
	 */
	private String mUserID = null;

	private View mRoot;

	/**
	 * True when mUserID equals the session user id. It controls whether achievements and the
	 * recent list are requested and whether an empty showcase keeps its title.
	 */
	private boolean isPrivateProfile = false;

	/**
	 * Stays null until the first successful details reply. attachListViewHeader uses null as its
	 * "not built yet" mark.
	 */
	private View mHeaderView;
	private DWMProfileHeader mProfileHeader;
	private ExpandableListView mProfileItemList;
	/**
	 * Shares mGroupActivityHolder and mChildActivityHolderList, so adding to them and calling
	 * notifyDataSetChanged is enough to show new groups.
	 */
	private DWMRecentExpandableListAdapter mRecentListAdapter = null;

	private ProfileEditListener mProfileEditListener;

	private EditText mEdtAbout;
	private EditText mEdtLocation;
	private TextView mTxtDanceStyle;
	private LinearLayout mLinLocation;

	/**
	 * Set by OnDanceStyleSelected and read by sendDanceStyleToServer, so a retry resends the last
	 * selection.
	 */
	private String mSelectedDanceStyle;
	private ToggleButton mToggleBtnEditPic;

	/**
	 * Present only when createInstance was given a holder. getUserDetail and the session-update
	 * callback use it to choose between this user and the signed-in user.
	 */
	private DWMUserHolder mUserHolder;

	private TextView headerText;

	/**
	 * Without arguments the fragment shows the signed-in user. Otherwise the id comes from the
	 * arguments, and the holder only if its key was stored.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			mUserID = bundle.getString(EXTRA_USER_ID);
			if (bundle.containsKey("extra_user_holder")) {
				mUserHolder = (DWMUserHolder) bundle.getParcelable("extra_user_holder");
			}
		} else {
			mUserID = DWMSession.getUserID(getActivity()
					.getApplicationContext());
		}

		// Compares against the session id, so a holder-built instance for the signed-in user's own
		// id still counts as private.
		if (mUserID.equals(DWMSession.getUserID(getActivity()
				.getApplicationContext()))) {
			isPrivateProfile = true;
		} else {
			isPrivateProfile = false;
		}
		// Created once per fragment instance. onCreateView clears them and onDestroy drops them.
		mGroupActivityHolder = new ArrayList<String>();
		mChildActivityHolderList = new HashMap<String, List<DWMActivityFeedHolder>>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRoot = inflater.inflate(R.layout.frag_profile_edit, container, false);
		// A recreated view has a fresh list, so the header must be built again. Clearing the
		// groups stops the chained requests from adding a second "achievements" or "recent" group
		// with the same key.
		mHeaderView = null;
		mGroupActivityHolder.clear();
		mChildActivityHolderList.clear();
		return mRoot;
	}

	/**
	 * Both listeners stay null when the activity doesn't implement them. The showcase and
	 * dance-style openers then do nothing, and the header gets a null picture listener.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof ProfileEditListener) {
			mProfileEditListener = (ProfileEditListener) activity;
		}
		if (activity instanceof DWMProfileHeader.ProfilePicUpdateListener) {
			mPicUpdateListener = (DWMProfileHeader.ProfilePicUpdateListener) activity;
		}
	}

	/**
	 * Builds the list header at most once per view. It is called from several request callbacks, so the
	 * null check keeps a second call from inflating or adding the header again. isAdded keeps it
	 * from running after the fragment has left its activity.
	 */
	private void attachListViewHeader() {
		if (mHeaderView == null && isAdded()) {
			DWMUtils.getScreenDisplaySize(getActivity());
			if (mHeaderView == null)
				mHeaderView = LayoutInflater.from(getActivity()).inflate(
						R.layout.header_profile_details, null);

			((ToggleButton) mHeaderView.findViewById(R.id.toggle_abt))
					.setOnCheckedChangeListener(this);
			(mHeaderView.findViewById(R.id.toggle_dancestyle))
					.setOnClickListener(this);
			(mHeaderView.findViewById(R.id.toggle_showcase))
					.setOnClickListener(this);

			((TextView) mHeaderView.findViewById(R.id.profile_edit_header_layout)
					.findViewById(R.id.header_name_tv))
					.setText(R.string.profile);
			(mHeaderView.findViewById(R.id.prof_share)).setOnClickListener(this);
			// Hides the upload button from the shared header layout while keeping its space.
			mHeaderView.findViewById(R.id.profile_edit_header_layout)
					.findViewById(R.id.upload_performance_btn)
					.setVisibility(View.INVISIBLE);
			mEdtAbout = (EditText) mHeaderView.findViewById(R.id.edittext_about);
			mTxtDanceStyle = (TextView) mHeaderView
					.findViewById(R.id.txt_danceStyle);
			mEdtLocation = (EditText) mHeaderView.findViewById(R.id.txt_location);
			mLinLocation = (LinearLayout) mHeaderView
					.findViewById(R.id.lin_prof_location);

			// The about and location fields start read-only. Unchecking toggle_abt in
			// onCheckedChanged unlocks them.
			mEdtAbout.setEnabled(false);
			mEdtLocation.setEnabled(false);
			mLinLocation.setEnabled(false);

			mProfileItemList = (ExpandableListView) mRoot
					.findViewById(R.id.profile_list);
			// Passing false makes the header non-selectable, so taps on it never reach
			// onChildClick or onGroupClick.
			mProfileItemList.addHeaderView(mHeaderView, null, false);
			// Image loading pauses only during flings and keeps running during a normal scroll.
			boolean pauseOnScroll = false;
			boolean pauseOnFling = true;
			PauseOnScrollListener listener = new PauseOnScrollListener(
					ImageLoader.getInstance(), pauseOnScroll, pauseOnFling);
			mProfileItemList.setOnScrollListener(listener);

			// The adapter is built here and not in onCreateView, so requestForAchievements and
			// requestForRecentList run only after this method, because they call
			// notifyDataSetChanged on it.
			mRecentListAdapter = new DWMRecentExpandableListAdapter(
					getActivity(), mGroupActivityHolder, mChildActivityHolderList);
			mProfileItemList.setAdapter(mRecentListAdapter);
			mProfileItemList.setOnChildClickListener(this);
			mProfileItemList.setOnGroupClickListener(this);

			mProfileHeader = (DWMProfileHeader) mHeaderView
					.findViewById(R.id.profile_header_layout);
			mProfileHeader.setProfilePicListener(mPicUpdateListener);
			// Public profile: view type 1, no follow button, and name, level and picture taken
			// from the holder. The about, dance-style and showcase toggles are hidden, so those
			// fields can't be edited.
			if(mUserHolder != null){
				mProfileHeader.setIsPublicProfile(true);
				mProfileHeader.updateViewType(1);
				mProfileHeader.setVisisbilityOfFollow(View.GONE);
								
				mProfileHeader.setProfile( DWMUtils.getFullName(mUserHolder.getmFnm(), mUserHolder.getmLnm()), mUserHolder.getmLevelNm(), 
						mUserHolder.getmProfPic());
				((ToggleButton) mHeaderView.findViewById(R.id.toggle_abt)).setVisibility(View.INVISIBLE);
				(mHeaderView.findViewById(R.id.toggle_dancestyle)).setVisibility(View.INVISIBLE);
				(mHeaderView.findViewById(R.id.toggle_showcase)).setVisibility(View.INVISIBLE);
				
			}else{
				// Own profile: the cached session values fill the header until the user-info
				// download in getUserDetail replaces them.
				mProfileHeader.setIsPublicProfile(false);
				mProfileHeader.setProfile(
						DWMSession.getProfileName(DWMSalsaApplication
								.getContext()),
						DWMSession.getLevelName(DWMSalsaApplication
								.getContext()),
						DWMSession.getUserProfilePic(DWMSalsaApplication
								.getContext()));
			}

			mToggleBtnEditPic = (ToggleButton) mProfileHeader
					.findViewById(R.id.toggle_prof_pic);
			mToggleBtnEditPic.setOnCheckedChangeListener(this);

			// The caller requestProfileDetails also calls getUserDetail right after this, so the
			// first successful reply starts two user-info downloads.
			getUserDetail();
		}
	}

	/**
	 * Needs the view, because the request shows its progress bar inside mRoot.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		requestProfileDetails();
	}

	/**
	 * Adds an "achievements" group when the reply has items, then calls requestForRecentList
	 * whether the reply succeeded, failed or was empty. This keeps achievements ahead of recent
	 * activity in the list.
	 */
	private void requestForAchievements()
	{
		final DWMActivityFeedParser aParser = new DWMActivityFeedParser(DWMServerUtils.REQ_GET_ACHIEVEMENTS);
		List<NameValuePair> values = new ArrayList<NameValuePair>(1);
		values.add(new BasicNameValuePair("userid", mUserID));

		List<NameValuePair> values1 = new ArrayList<NameValuePair>(1);
		values1.add(new BasicNameValuePair("fields", "achievements"));

		// Uses the list's own progress bar, separate from the one the details request uses.
		DWMProgressUtils.showProgressBar(getActivity(),
				mRoot.findViewById(R.id.root), R.id.recent_list_progressBar);
		DWMClient.getInstance().request(
				DWMSalsaApplication.getContext(),
				DWMServerUtils.REQ_GET_ACHIEVEMENTS, values, null, values1,
				aParser, new DWMRequestListener() {

					@Override
					public void onComplete(int request, int status) {
						// The progress bar is hidden only after this check, so a callback arriving
						// after detach leaves it alone together with the detached views.
						if (!isAdded())
							return;

						DWMProgressUtils.hideProgressBar(
								mRoot.findViewById(R.id.root),
								R.id.recent_list_progressBar);
						if (status == 0) {
							List data = aParser.getDataList();
							DWMUtils.Log("recentlist",
									"chievements are coming : " + data);
							if (data != null && data.size() > 0) {
								DWMUtils.Log("recentlist",
										"chievements are coming : "
												+ data.size());
								// The localized title is both the group label and the map key. A
								// second add with the same title would list the group twice while
								// the map keeps one entry.
								String key = getString(R.string.achievements);
								mGroupActivityHolder.add(key);
								mChildActivityHolderList.put(key, data);
								mRecentListAdapter.notifyDataSetChanged();
							}

							requestForRecentList();
						} else {
							requestForRecentList();
						}
					}
				}, null);
		
		
	}
	
	/**
	 * Runs only from requestForAchievements, so the recent list appears only on the signed-in
	 * user's own profile. Failures and empty replies add nothing and show no alert.
	 */
	private void requestForRecentList() {

		final DWMActivityFeedParser aParser = new DWMActivityFeedParser(DWMServerUtils.REQ_RECENT_LIST);
		List<NameValuePair> values = new ArrayList<NameValuePair>(1);
		values.add(new BasicNameValuePair("userid", mUserID));

		List<NameValuePair> values1 = new ArrayList<NameValuePair>(1);
		values1.add(new BasicNameValuePair("fields", "activities"));

		DWMProgressUtils.showProgressBar(getActivity(),
				mRoot.findViewById(R.id.root), R.id.recent_list_progressBar);
		DWMClient.getInstance().request(
				DWMSalsaApplication.getContext(),
				DWMServerUtils.REQ_RECENT_LIST, values, null, values1,
				aParser, new DWMRequestListener() {

					@Override
					public void onComplete(int request, int status) {
						if (!isAdded())
							return;

						DWMProgressUtils.hideProgressBar(
								mRoot.findViewById(R.id.root),
								R.id.recent_list_progressBar);
						if (status == 0) {
							List data = aParser.getDataList();
							if (data != null && data.size() > 0) {
								DWMUtils.Log("recentlist",
										"recent list item : " + data.size());
								String key = getString(R.string.recent_list);
								mGroupActivityHolder.add(key);
								mChildActivityHolderList.put(key, data);
								mRecentListAdapter.notifyDataSetChanged();
							}
						}
					}
				}, null);
	}

	/**
	 * The first request after the activity is created and the gate for everything else. Only
	 * status 0 builds the header and starts the user-info, showcase and, for the own profile,
	 * achievements requests.
	 */
	private void requestProfileDetails() {

		final DWMProfileDetailsParser pParser = new DWMProfileDetailsParser();
		List<NameValuePair> values = new ArrayList<NameValuePair>(1);
		values.add(new BasicNameValuePair("userid", mUserID));
		List<NameValuePair> values1 = new ArrayList<NameValuePair>(1);
		// Sent in the third list position, the one that carries the requested field names on every
		// read here.
		values1.add(new BasicNameValuePair("fields",
				"followedBy,followed,about,danceStyle,email,firstName,lastName,profilePic,locations,levelName,followedByCount,followedCount"));

		DWMProgressUtils.showProgressBar(getActivity(),
				mRoot.findViewById(R.id.root), R.id.progressBar);
		DWMClient.getInstance().request(
				DWMSalsaApplication.getContext(),
				DWMServerUtils.REQ_PROFILE_DETAILS, values, null,
				values1, pParser, new DWMRequestListener() {

					@Override
					public void onComplete(int request, int status) {
						if (!isAdded())
							return;

						if (status == 0) {
							// Must come before updateHeaderView, because the about, location and
							// dance-style views are looked up while the header is built.
							attachListViewHeader();
							DWMProfileDetailsHolder pHolder = (DWMProfileDetailsHolder) pParser
									.getDataHolder();
							updateHeaderView(pHolder);
							getUserDetail();

							getShowCaseVideos();
							
							// Public profiles stop here, without achievements or recent activity.
							if (isPrivateProfile) {
								requestForAchievements();
							}
							
						} else if (status == DWMConstants.ERROR_CODE_SERVER_NOT_ACCESSIBLE) {
							// The retry dialog calls onRetryClick with REQ_PROFILE_DETAILS, which
							// runs this whole chain again.
							DWMAlertManager.showRetry(getActivity(),
									DWMServerUtils.REQ_PROFILE_DETAILS,
									DWMProfileEditFragment.this);
						} else {
							// Any other non-zero status shows the parser's message, and nothing
							// else is requested.
							DWMAlertManager.showAlertWithOneBtnMsg(getActivity(),
									pParser.getStatusMessage());
						}
						// Runs for every status once the fragment is still added.
						DWMProgressUtils.hideProgressBar(
								mRoot.findViewById(R.id.root), R.id.progressBar);
					}
				}, null);
	}

	/**
	 * Fills the header fields from a details reply. A null or empty location clears the field, and
	 * a missing dance style shows the no_danceStyle text.
	 */
	private void updateHeaderView(DWMProfileDetailsHolder holder) {
		mEdtAbout.setText(holder.getAbout());
		if (holder.getLocation() != null
				&& !TextUtils.isEmpty(holder.getLocation()))
			mEdtLocation.setText(holder.getLocation());
		else
			mEdtLocation.setText("");

		// Double quotes are removed, so a stored value "Salsa","Jive" with quotes shows as
		// Salsa,Jive.
		if (holder.getDanceStyle() != null
				&& !TextUtils.isEmpty(holder.getDanceStyle()))
			mTxtDanceStyle.setText(holder.getDanceStyle().toString()
					.replaceAll("\"", ""));
		else
			mTxtDanceStyle.setText(getString(R.string.no_danceStyle));
	}

	/**
	 * With no connection nothing runs except the alert. This holds for the share button too.
	 */
	@Override
	public void onClick(View v) {

		if(!DWMUtils.isInternetOn(getActivity())){
			DWMAlertManager.showNoInternet(getActivity());
			return;
		}
		
		switch (v.getId()) {
		// mEdtAbout is still null before the header is built, and that case is let through like a
		// locked about field.
		case R.id.toggle_showcase:
			// editing is blocked while the about section is being edited
			if ((mEdtAbout == null) || !mEdtAbout.isEnabled()) {
				openShowcaseWindow();
			}
			break;
		case R.id.toggle_dancestyle:
			if ((mEdtAbout == null) || !mEdtAbout.isEnabled()) {
				openDanceStyle();
			}
			break;

		case R.id.prof_share:
			// Sharing needs a signed-in session. Otherwise the login dialog opens.
			if (DWMSession.isUserLoggedIn(getActivity())) {
				openShareDialog();
			} else {
				DWMUtils.showLoginDialog(getActivity());
			}
			break;
		}
	}

	/**
	 * Passes REQ_USERS with mUserID, so the shared item is the shown profile, not necessarily the
	 * signed-in user.
	 */
	protected void openShareDialog() {
		DWMUtils.Log("fs", "Facebook share dialog");
		DWMShareDialog dialog = new DWMShareDialog(getActivity());
		dialog.setData(DWMServerUtils.REQ_USERS, mUserID);
		dialog.show();
	}

	/**
	 * Needs a live view, since getView() is used directly. The button acts only for
	 * REQ_PROFILE_DETAILS, and other request types leave it without effect.
	 */
	public void showRetryFrame(final int requestType) {
		View view = getView().findViewById(R.id.retry_frame);
		view.setVisibility(View.VISIBLE);
		ImageView retry = ((ImageView) view.findViewById(R.id.retry_btn));
		retry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (requestType == DWMServerUtils.REQ_PROFILE_DETAILS) {
					requestProfileDetails();
				}
			}
		});
	}

	public void hideRetryFrame() {
		getView().findViewById(R.id.retry_frame).setVisibility(View.INVISIBLE);
	}

	/**
	 * Shows the upload progress bar and its text row inside the root view.
	 */
	private void showProgressBar() {
		DWMProgressUtils.showUploadProgressBar(getActivity(), mRoot,
				R.id.progress_bar);
		mRoot.findViewById(R.id.progress_tv_layout).setVisibility(View.VISIBLE);
	}

	/**
	 * Fetches the user's showcase list with REQ_GET_STORY_DISCUSSION, passing userid and
	 * list=showcase in the third list position.
	 */
	private void getShowCaseVideos() {
		final DWMPerformanceParser pParser = new DWMPerformanceParser(
				DWMSalsaApplication.getContext());
		List<NameValuePair> values = new ArrayList<NameValuePair>(1);
		values.add(new BasicNameValuePair("userid", mUserID));
		values.add(new BasicNameValuePair("list", "showcase"));
		DWMProgressUtils.showProgressBar(getActivity(),
				mRoot.findViewById(R.id.root), R.id.progressBar);
		// Shares the progressBar id with the details request. Whichever finishes first hides it.
		DWMClient.getInstance().request(
				DWMSalsaApplication.getContext(),
				DWMServerUtils.REQ_GET_STORY_DISCUSSION, null, null,
				values, pParser, new DWMRequestListener() {

					@Override
					public void onComplete(int request, int status) {
						if (!isAdded())
							return;

						if (status == 0) {
							updateShowcaseView((ArrayList) pParser
									.getDataList());
						} else {
							// A failed request on a public profile hides the showcase title. The
							// owner keeps it, so there is still a place to add videos.
							if (!isPrivateProfile) {
								mRoot.findViewById(R.id.showcase_title)
										.setVisibility(View.GONE);
							}
						}
						DWMProgressUtils.hideProgressBar(
								mRoot.findViewById(R.id.root), R.id.progressBar);
					}
				}, null);
	}

	/**
	 * Fills at most three slots from the list. Slot 4 never gets content and only fills space in
	 * landscape.
	 */
	private void updateShowcaseView(
			ArrayList<DWMPerformanceHolder> list) {
		// An empty showcase hides the title only for other users' profiles.
		if (!isPrivateProfile) {
			if (list == null || list.size() == 0)
				mRoot.findViewById(R.id.showcase_title).setVisibility(View.GONE);
		}
		// A null list is treated as empty, so the size checks below can't throw.
		if (list == null)
			list = new ArrayList<DWMPerformanceHolder>();
		View showcase1 = mRoot.findViewById(R.id.showcase1);
		View showcase2 = mRoot.findViewById(R.id.showcase2);
		View showcase3 = mRoot.findViewById(R.id.showcase3);
		final View showcase4 = mRoot.findViewById(R.id.showcase4);

		// Items past the third are ignored. For example, five items fill slots 1 to 3 only.
		for (int i = 0; i < list.size(); i++) {
			if (i == 0) {
				updateShowcaseThumbnail(showcase1, list.get(i));
			} else if (i == 1) {
				updateShowcaseThumbnail(showcase2, list.get(i));
			} else if (i == 2) {
				updateShowcaseThumbnail(showcase3, list.get(i));
			}
		}
		// Zero items hide all four slots.
		if (list.size() == 0) {
			showcase1.setVisibility(View.GONE);
			showcase2.setVisibility(View.GONE);
			showcase3.setVisibility(View.GONE);
			showcase4.setVisibility(View.GONE);
		}

		else if (list.size() == 1) {
			// One item: slot 1 shows. In landscape slot 2 is INVISIBLE, keeping its space so slot
			// 1 keeps its place, while in portrait it is GONE.
			showcase1.setVisibility(View.VISIBLE);
			showcase4.setVisibility(View.GONE);
			showcase3.setVisibility(View.GONE);
			if (DWMUtils.isPortrait(getActivity()))
				showcase2.setVisibility(View.GONE);
			else
				showcase2.setVisibility(View.INVISIBLE);
		}

		else if (list.size() == 2) {
			showcase1.setVisibility(View.VISIBLE);
			showcase2.setVisibility(View.VISIBLE);
			showcase3.setVisibility(View.GONE);
			showcase4.setVisibility(View.GONE);
		} else {
			// Three or more items: slots 1 to 3 show, and slot 4 is INVISIBLE in landscape and
			// GONE in portrait, the same as slot 2 in the one-item case.
			showcase1.setVisibility(View.VISIBLE);
			showcase2.setVisibility(View.VISIBLE);
			showcase3.setVisibility(View.VISIBLE);
			if (DWMUtils.isPortrait(getActivity()))
				showcase4.setVisibility(View.GONE);
			else
				showcase4.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Binds one performance to a slot's views and makes the whole slot open that video's detail
	 * screen.
	 */
	private void updateShowcaseThumbnail(View root,
			final DWMPerformanceHolder holder) {
		ImageView thumbnail = (ImageView) root
				.findViewById(R.id.performance_iv);
		TextView performer = (TextView) root.findViewById(R.id.performer_name);
		TextView performance = (TextView) root
				.findViewById(R.id.performance_name);
		TextView numOfwatch = (TextView) root
				.findViewById(R.id.num_of_watches_tv);
		TextView numOfLikes = (TextView) root
				.findViewById(R.id.num_of_likes_tv);
		// default_m is shown until or unless the thumbnail loads.
		DWMImgDownloader.setImageSource(thumbnail, holder.getmVideoThumb(),
				R.drawable.default_m);
		performer.setText(holder.getmTitle());
		performance.setText(holder.getDanceStyle());
		// Appending "" turns the numeric counts into text, so setText isn't called with a number.
		numOfwatch.setText(holder.getmViewCount() + "");
		numOfLikes.setText(holder.getmLikeCount() + "");
		root.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((DWMBaseActivity) getActivity()).showVideoDetailScreen(holder);
			}
		});
	}

	/**
	 * Maps each request type from a retry dialog back to the method that issued it. Types not
	 * listed are ignored.
	 */
	@Override
	public void onRetryClick(int requestType) {
		switch (requestType) {
		case DWMServerUtils.REQ_PROFILE_DETAILS:
			requestProfileDetails();
			break;
		case DWMServerUtils.REQ_GET_STORY_DISCUSSION:
			getShowCaseVideos();
			break;
		case DWMServerUtils.REQ_INITIATE_PROF_PIC_UPLOAD:
			if (mProfileHeader != null) {
				mProfileHeader.initiateUpload();
			}
			break;
		case DWMServerUtils.REQ_PROF_ABT:
			sendAboutToServer();
			break;

		case DWMServerUtils.REQ_PROF_DANCESTYLE:
			sendDanceStyleToServer();
			break;
		}
	}

	/**
	 * Always writes to the signed-in user's id, whatever profile is shown. The reply is parsed as
	 * profile details and redrawn into the header.
	 */
	private void sendAboutToServer() {
		final DWMProfileDetailsParser pParser = new DWMProfileDetailsParser();
		List<NameValuePair> urlValues = new ArrayList<NameValuePair>(2);
		urlValues.add(new BasicNameValuePair("userid", DWMSession
				.getUserID(getActivity().getApplicationContext())));

		List<NameValuePair> bodyValues = new ArrayList<NameValuePair>(2);
		bodyValues.add(new BasicNameValuePair("about",
				mEdtAbout.getText().toString()));
		// The location is sent as a one-item JSON-style array, so Goa becomes ["Goa"].
		bodyValues.add(new BasicNameValuePair("locations",
				"[\"" + mEdtLocation.getText().toString() + "\"]"));

		DWMProgressUtils.showProgressBar(getActivity(),
				mRoot.findViewById(R.id.root), R.id.progressBar);
		DWMClient.getInstance().request(
				DWMSalsaApplication.getContext(),
				DWMServerUtils.REQ_PROF_ABT, urlValues,
				bodyValues, null, pParser, new DWMRequestListener() {

					@Override
					public void onComplete(int request, int status) {
						if (!isAdded())
							return;

						if (status == 0) {
							// The header already exists at this point, so this call returns at
							// once.
							attachListViewHeader();
							DWMProfileDetailsHolder pHolder = (DWMProfileDetailsHolder) pParser
									.getDataHolder();
							updateHeaderView(pHolder);

						} else if (status == DWMConstants.ERROR_CODE_SERVER_NOT_ACCESSIBLE) {
							DWMAlertManager.showRetry(getActivity(),
									DWMServerUtils.REQ_PROF_ABT,
									DWMProfileEditFragment.this);
						} else {
							DWMAlertManager.showAlertWithOneBtnMsg(getActivity(),
									pParser.getStatusMessage());
						}
						DWMProgressUtils.hideProgressBar(
								mRoot.findViewById(R.id.root), R.id.progressBar);
					}
				}, null);
	}

	/**
	 * Sends mSelectedDanceStyle wrapped in brackets and redraws the header from the reply, which
	 * overwrites the space-separated text set in OnDanceStyleSelected.
	 */
	private void sendDanceStyleToServer() {
		final DWMProfileDetailsParser pParser = new DWMProfileDetailsParser();
		List<NameValuePair> urlValues = new ArrayList<NameValuePair>(2);
		urlValues.add(new BasicNameValuePair("userid", DWMSession
				.getUserID(getActivity().getApplicationContext())));
		List<NameValuePair> bodyValues = new ArrayList<NameValuePair>(2);
		// The selection string is wrapped as is, so a quoted "Salsa" goes out as ["Salsa"].
		bodyValues.add(new BasicNameValuePair(
				"danceStyle", "[" + mSelectedDanceStyle
						+ "]"));

		DWMProgressUtils.showProgressBar(getActivity(),
				mRoot.findViewById(R.id.root), R.id.progressBar);
		DWMClient.getInstance().request(
				DWMSalsaApplication.getContext(),
				DWMServerUtils.REQ_PROF_DANCESTYLE, urlValues,
				bodyValues, null, pParser, new DWMRequestListener() {

					@Override
					public void onComplete(int request, int status) {
						if (!isAdded())
							return;

						if (status == 0) {
							attachListViewHeader();
							DWMProfileDetailsHolder pHolder = (DWMProfileDetailsHolder) pParser
									.getDataHolder();
							updateHeaderView(pHolder);
						} else if (status == DWMConstants.ERROR_CODE_SERVER_NOT_ACCESSIBLE) {
							DWMAlertManager
									.showRetry(
											getActivity(),
											DWMServerUtils.REQ_PROF_DANCESTYLE,
											DWMProfileEditFragment.this);
						} else {
							DWMAlertManager.showAlertWithOneBtnMsg(getActivity(),
									pParser.getStatusMessage());
						}
						DWMProgressUtils.hideProgressBar(
								mRoot.findViewById(R.id.root), R.id.progressBar);
					}
				}, null);
	}

	/**
	 * Posts one video to the showcase with REQ_POST_SHOWCASE. The completion only hides the
	 * progress bar.
	 */
	private void sendShowCaseToServer(String videoID) {
		DWMPerformanceParser pParser = new DWMPerformanceParser(getActivity());
		List<NameValuePair> urlValues = new ArrayList<NameValuePair>(2);
		urlValues.add(new BasicNameValuePair("userid", videoID));
		urlValues.add(new BasicNameValuePair("userid", "showcase"));
		DWMProgressUtils.showProgressBar(getActivity(),
				mRoot.findViewById(R.id.root), R.id.progressBar);
		DWMClient.getInstance().request(
				DWMSalsaApplication.getContext(),
				DWMServerUtils.REQ_POST_SHOWCASE, urlValues,
				null, null, pParser, new DWMRequestListener() {

					@Override
					public void onComplete(int request, int status) {
						if (!isAdded())
							return;

						DWMProgressUtils.hideProgressBar(
								mRoot.findViewById(R.id.root), R.id.progressBar);
					}
				}, null);
	}

	/**
	 * Removes one video from the showcase with REQ_DEL_SHOWCASE. The completion only hides the
	 * progress bar.
	 */
	private void resetShowCaseToServer(String videoID) {
		DWMPerformanceParser pParser = new DWMPerformanceParser(getActivity());
		List<NameValuePair> urlValues = new ArrayList<NameValuePair>(2);
		urlValues.add(new BasicNameValuePair("userid", videoID));
		urlValues.add(new BasicNameValuePair("userid", "showcase"));
		DWMProgressUtils.showProgressBar(getActivity(),
				mRoot.findViewById(R.id.root), R.id.progressBar);
		DWMClient.getInstance().request(
				DWMSalsaApplication.getContext(),
				DWMServerUtils.REQ_DEL_SHOWCASE,
				urlValues, null, null, pParser, new DWMRequestListener() {

					@Override
					public void onComplete(int request, int status) {
						if (!isAdded())
							return;

						DWMProgressUtils.hideProgressBar(
								mRoot.findViewById(R.id.root), R.id.progressBar);
					}
				}, null);
	}

	/**
	 * The activity decides how the showcase picker opens. Its choice comes back through
	 * OnShowCaseSelected.
	 */
	private void openShowcaseWindow() {
		if (mProfileEditListener != null) {
			mProfileEditListener.OnProfShowcaseEdtClicked();
		}
	}

	/**
	 * Passes the currently shown dance-style text so the picker can preselect it. The choice comes
	 * back through OnDanceStyleSelected.
	 */
	private void openDanceStyle() {
		if (mProfileEditListener != null) {
			mProfileEditListener.OnProfDanceStyleEdtClicked(mTxtDanceStyle
					.getText().toString());
		}
	}

	/**
	 * Handles the about toggle and the profile-picture toggle. Both need a connection.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		if(!DWMUtils.isInternetOn(getActivity())){
			DWMAlertManager.showNoInternet(getActivity());
			// Restores the previous state, so the toggle keeps matching the unchanged profile.
			buttonView.setChecked(!isChecked);
			return;
		}
		
		switch (buttonView.getId()) {
		// Checked means locked: unchecking unlocks about and location for editing, and checking
		// locks them again and saves both.
		case R.id.toggle_abt:
			if (!isChecked) {
				mEdtAbout.setEnabled(true);
				mEdtLocation.setEnabled(true);
				mLinLocation.setEnabled(true);
			} else {
				mEdtAbout.setEnabled(false);
				mEdtLocation.setEnabled(false);
				mLinLocation.setEnabled(false);
				sendAboutToServer();
			}
			break;
		// Unchecking shows the picture text, and checking hides it and starts the header's upload.
		case R.id.toggle_prof_pic:
			DWMUtils.Log("Debug", "toggle");
			if (!isChecked) {
				if (mProfileHeader != null) {
					mProfileHeader.enableProfilePicText(View.VISIBLE);
				}
			} else {
				if (mProfileHeader != null) {
					mProfileHeader.enableProfilePicText(View.INVISIBLE);
					mProfileHeader.initiateUpload();
				}
			}
			break;
		}
	}

	@Override
	public void OnDanceStyleSelected(String danceStyleString) {
		DWMUtils.Log("EDT", "--- OnDanceStyleSelected");
		mSelectedDanceStyle = danceStyleString;
		// Quotes become spaces here, unlike updateHeaderView, which removes them. The server reply
		// redraws the text anyway.
		if (danceStyleString != null  && !TextUtils.isEmpty(danceStyleString))
			mTxtDanceStyle.setText(danceStyleString.toString()
					.replaceAll("\"", " "));
		else
			mTxtDanceStyle.setText(getString(R.string.no_danceStyle));

		// Saves as soon as a style is chosen. No confirmation step exists.
		sendDanceStyleToServer();
	}

	/**
	 * Opens the screen for a tapped feed item based on its content type, then its activity kind or
	 * story type. Types without a case do nothing.
	 */
	private void launchDetailActivity(DWMActivityFeedHolder item) {

		DWMActivityFeedParser.ContentType type = DWMActivityFeedParser.ContentType.getContentType(item.getmContentType());

		DWMBaseHolder holder = item.getmBaseHolder();

		switch (type) {
		case STORY:

			// A certificate item opens the video inside the certificate, not a certificate screen.
			if (DWMActivityFeedParser.ActivityKind.getActivityKind(item.getmKind()) == DWMActivityFeedParser.ActivityKind.CERTIFICATE) {
				launchVideoDetailActivity(((DWMCertificateHolder) holder)
						.getmStoriesHolder());
			}

			else if (DWMActivityFeedParser.StoryTypes.getStoryType(item.getType()) == DWMActivityFeedParser.StoryTypes.PHOTO
					|| DWMActivityFeedParser.StoryTypes.getStoryType(item.getType()) == DWMActivityFeedParser.StoryTypes.PHOTO_CONTEST_SUBMISSION) {
				// Plain photos and photo-contest entries both open the photo viewer. Any other
				// story opens as a video.
				launchPhotDetailActivity((DWMPhotHolder) holder);
			} else {
				launchVideoDetailActivity((DWMStoriesHolder) holder);
			}
			break;
		// A contest win opens the winning participant's video, and any other contest item opens
		// the contest screen.
		case CONTEST:
			if (DWMActivityFeedParser.ActivityKind.getActivityKind(item.getmKind()) == DWMActivityFeedParser.ActivityKind.WIN) {
				launchVideoDetailActivity((((DWMContestResultHolder) holder)
						.getParticipantHolder()));
			} else {
				launchContestDeatilActivity((DWMContestHolder) holder);
			}

			break;
		case EVENT:
			launchEventDeatilActivity((DWMEventHolder) holder);
			break;
		case USER:
			// Promote items about users are not clickable.
			if (DWMActivityFeedParser.ActivityKind.getActivityKind(item.getmKind()) == DWMActivityFeedParser.ActivityKind.PROMOTE)
				return;
			DWMUserHolder mHolder = ((DWMUserHolder) holder);
			String fullName = DWMUtils.getFullName(mHolder.getmFnm(),
					mHolder.getmLnm());
			// The profile opens only when hasAccessToProfile allows it for that user's visibility.
			if (DWMUtils.hasAccessToProfile(getActivity(),
					mHolder.getmVisibility(), mHolder.getmId(), fullName))
				DWMUtils.launchProfile(getActivity(), mHolder,
						true);
			break;
		case LESSON:
			DWMLessonHolder lh = ((DWMLessonHolder) holder);
			// A lesson whose dance style equals "dancercise", ignoring case, opens the dancercise
			// screen, and every other lesson opens the course screen.
			if (lh.getmDanceStyle() != null
					&& lh.getmDanceStyle().equalsIgnoreCase("dancercise"))
				launchDancercizedeatilActivity(lh);
			else
				launchCoursedeatilActivity((DWMLessonHolder) holder);
			break;
		case JOB:
			DWMJobHolder jobItem = (DWMJobHolder)holder;
			Intent intent = DWMJobsActivity.getInstance(getActivity(), true, jobItem);
			startActivity(intent);
			break; 
		}
	}

	private void launchEventDeatilActivity(DWMEventHolder holder) {
		Intent intent = new Intent(getActivity(),
				DWMEventDetailsActivity.class);
		intent.putExtra("extra_user_holder", holder);
		startActivity(intent);
	}

	private void launchContestDeatilActivity(DWMContestHolder holder) {
		Intent intent = new Intent(getActivity(),
				DWMContestDetailActivity.class);
		intent.putExtra("extra_user_holder", holder);
		startActivity(intent);
	}

	/**
	 * Wraps the single photo in a one-item list and opens the viewer at position 0.
	 */
	private void launchPhotDetailActivity(DWMPhotHolder holder) {
		ArrayList<DWMPhotHolder> list = new ArrayList<DWMPhotHolder>();
		list.add(holder);
		Intent in = DWMPhotoDetailActivity.createInstance(getActivity(), list,
				0, false, false);
		startActivity(in);
	}

	/**
	 * Does nothing when the fragment is no longer attached to an activity.
	 */
	private void launchVideoDetailActivity(DWMBaseVideoHolder holder) {
		DWMBaseActivity activity = (DWMBaseActivity) getActivity();
		if (activity != null)
			activity.showVideoDetailScreen(holder);
	}

	private void launchCoursedeatilActivity(DWMLessonHolder holder) {
		Intent intent = new Intent(getActivity(),
				DWMCourseDetailActivity.class);
		intent.putExtra("extra_lesson", holder);
		startActivity(intent);
	}

	private void launchDancercizedeatilActivity(DWMLessonHolder holder) {
		Intent intent = new Intent(getActivity(),
				DWMDancerciseDetailActivity.class);
		intent.putExtra("extra_lesson", holder);
		startActivity(intent);
	}

	/**
	 * Applies the showcase picker's result: unselected previous videos get a delete request, every
	 * current video gets a post request, and the strip is redrawn at once without waiting for the
	 * replies.
	 */
	@Override
	public void OnShowCaseSelected(
			ArrayList<DWMPerformanceHolder> currentVideoList,
			ArrayList<DWMPerformanceHolder> previousVideoList) {

		// A null current list means the pick was cancelled, so nothing is sent and the strip stays
		// as it was.
		if (currentVideoList == null)
			return;

		// Each removed video starts its own request and progress bar.
		for (DWMPerformanceHolder holder : previousVideoList) {
			if (!holder.isSelected()) {
				resetShowCaseToServer(holder.getmId());
			}
		}

		// Videos already in the showcase are posted again too.
		for (DWMPerformanceHolder holder : currentVideoList) {
			sendShowCaseToServer(holder.getmId());
		}
		updateShowcaseView(currentVideoList);
	}

	/**
	 * Forwards every result to the header, once the header has been built.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mProfileHeader != null)
			mProfileHeader.onActivityResult(requestCode, resultCode, data);
	}

	    /**
	     * Set by getUserDetail and read by callBack. A newer download replaces it, so the callback
	     * always reads the latest parser.
	     */
	    private DWMUserPartialInfoParser mUserPartialInfoParser = null;

	    /**
	     * Receives the user-info download result. Only ERROR_CODE_REFRESH is treated as fresh
	     * data, and every other status just hides the progress bar.
	     */
	    private DWMDwnldDataUtils.SyncDataCallBack callBack = new DWMDwnldDataUtils.SyncDataCallBack() {
	        
	        @Override
	        public void syncStatus(int status) {

	            if(!isAdded())
	                return;

	            DWMProgressUtils.hideProgressBar(getView().findViewById(R.id.notification_root),R.id.progressBar);
	            // Looks for the bar under notification_root in this fragment's view.
	            if (status == DWMConstants.ERROR_CODE_REFRESH) {

	                if(mUserPartialInfoParser!=null){
	                    DWMUserPartialInfoHolder mUserPartialInfoHolder = (DWMUserPartialInfoHolder) mUserPartialInfoParser.getDataHolder();
	                    if(mUserPartialInfoHolder != null) {
	                        // only the signed-in user's own profile is cached in the session
	                        if(mUserHolder == null){
	                        DWMSession.setFollowerCount(getActivity(), mUserPartialInfoHolder.getFollByCount());
	                        DWMSession.setFollowingCount(getActivity(), mUserPartialInfoHolder.getFollowedCount());
	                        DWMSession.setFirstName(getActivity(), mUserPartialInfoHolder.getFirstName());
	                        DWMSession.setLastName(getActivity(), mUserPartialInfoHolder.getLastName());
	                        DWMSession.setLevelName(getActivity(), mUserPartialInfoHolder.getLevelName());
	                        DWMSession.setUserLevel(DWMSalsaApplication.getContext(), mUserPartialInfoHolder.getLevel());
	                        DWMSession.setUserPic(getActivity(), mUserPartialInfoHolder.getProfilePic());
	                        }

	                        // Runs for both own and public profiles, after the session cache is
	                        // updated in the own case.
	                        updateUserDetail(mUserPartialInfoHolder);
	                    }
	                }
	            }
	        }
	    };

	    /**
	     * The id comes from mUserHolder when there is one, and from the session otherwise, not
	     * from mUserID.
	     */
	    private void getUserDetail() {
	        
	        String userId = null;

	        if(mUserHolder == null){
	            userId = DWMSession.getUserID(getActivity());
	        }else{
	            userId = mUserHolder.getmId();
	        }


	        DWMRequestModel request = new DWMRequestModel();
	        request.setReqType(DWMServerUtils.REQ_USER_PROFILE_INFO);
	        List<NameValuePair> values = new ArrayList<NameValuePair>();
	        // The parameter name is sent as "used_id".
	        values.add(new BasicNameValuePair("used_id", userId));
	        List<NameValuePair> values1 = new ArrayList<NameValuePair>(4);
	        values1
	                .add(new BasicNameValuePair(
	                        "fields",
	                        "notificationCount,followedByCount,followedCount,levelName,level,xp,targetXP,profilePic,firstName,lastName"));

	        request.setListUrlFields(values);
	        request.setListoptionalData(values1);

	        // A new parser each call, stored in the field so callBack can read its data holder.
	        mUserPartialInfoParser = new DWMUserPartialInfoParser();
	        DWMDwnldDataUtils downloadData = new DWMDwnldDataUtils(null,
	                mUserPartialInfoParser);
	        // The download reports only through callBack, and no progress bar is shown here.
	        downloadData.setToAct(callBack);
	        downloadData.downloadData(request);

	    }

	    /**
	     * Needs mProfileHeader, which is set before either call to getUserDetail, since both
	     * happen after attachListViewHeader.
	     */
	    private void updateUserDetail(DWMUserPartialInfoHolder mPartialUserHolder) {
	        String fullName = DWMUtils.getFullName(
	                mPartialUserHolder.getFirstName(),
	                mPartialUserHolder.getLastName());

	        mProfileHeader.setProfile(fullName, mPartialUserHolder.getLevelName(),
	                mPartialUserHolder.getProfilePic());
	        // XP and target XP come only from this download, not from the details request.
	        mProfileHeader.setXp(mPartialUserHolder.getXp(), mPartialUserHolder.getTargetXp());
	    }

		/**
		 * Group titles in arrival order, and the items for each title. Both are shared with the
		 * adapter, which reads them directly.
		 */
		private List<String> mGroupActivityHolder = null;
		private Map<String, List<DWMActivityFeedHolder>> mChildActivityHolderList = null;
		
		/**
		 * Returning true consumes the tap, so tapping a group title never collapses or expands it.
		 */
		@Override
		    public boolean onGroupClick(ExpandableListView arg0, View arg1, int arg2, long arg3) {
		        return true;
		    }
		   
		    @Override
		    public boolean onChildClick(ExpandableListView arg0, View arg1, int groupPosition, int childPosition,
		            long arg4) {
		    	// With no connection only the alert shows. The click is still reported as handled.
		    	if(!DWMUtils.isInternetOn(getActivity())){
					DWMAlertManager.showNoInternet(getActivity());
				}else{
					if (mRecentListAdapter != null) {
			    		// Reads through the adapter so the group and child positions match what is
			    		// drawn.
			    		DWMActivityFeedHolder item = (DWMActivityFeedHolder) mRecentListAdapter.getChild(groupPosition,childPosition);
			    		launchDetailActivity(item);
			    	}
				}
		        
		        return true;
		    }
	    
	    /**
	     * Drops view and listener references and lets the header release its resources. Late
	     * network callbacks are already stopped by their isAdded checks.
	     */
	    @Override
	    public void onDestroy() {
	        super.onDestroy();
	        mUserID = null;
	        mRoot = null;
	        mHeaderView = null;
	        mProfileItemList = null;
	        mRecentListAdapter = null;
	        mProfileEditListener = null;
	        mProfileItemList = null;
			mEdtAbout = null;
			mEdtLocation= null;
			mTxtDanceStyle= null;
			mLinLocation= null;
			   
	        mHeaderView = null;
	        mSelectedDanceStyle = null;
	        mPicUpdateListener = null;
	        // destroyView is called only when the header was built, that is after a successful
	        // details reply.
	        if(mProfileHeader != null){
	        	mProfileHeader.destroyView();
	        }
	        mProfileHeader = null;
	        mToggleBtnEditPic = null;
	        mUserHolder = null; 
	        headerText = null;
	        
	        callBack = null;
	        mUserPartialInfoParser = null;
	        
	        mGroupActivityHolder = null;
	        mChildActivityHolderList = null; 
	    }


}
