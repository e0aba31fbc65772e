/*
 * Shows a user's notifications in a list and, when one is tapped, fetches its details and opens
 * the screen that matches the notified content. The list request starts in onActivityCreated, once
 * the view exists. Its result arrives in callBack, which fills DWMNotificationAdapter or shows the
 * empty text or the retry frame. A tap stores the notification id in mSelectedNotificationId and
 * starts a details request whose result reaches notificationDetailsCallBack, where
 * performNavigationActions branches on content type to a discussion, photo, video, contest or
 * profile screen, with profiles fetched first through getUser. The host activity must implement
 * INotificationFragmentEventsListener to receive the close event.
 */
package com.pririnex.dancewithmadhuri.fragments.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.pririnex.dancewithmadhuri.DWMBaseActivity;
import com.pririnex.dancewithmadhuri.DWMContestDetailActivity;
import com.pririnex.dancewithmadhuri.DWMPhotoDetailActivity;
import com.pririnex.dancewithmadhuri.DWMRedirectDiscussionActivity;
import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.adapters.DWMNotificationAdapter;
import com.pririnex.dancewithmadhuri.client.DWMClient;
import com.pririnex.dancewithmadhuri.client.DWMRequestListener;
import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.client.DWMSession;
import com.pririnex.dancewithmadhuri.holders.DWMContestHolder;
import com.pririnex.dancewithmadhuri.holders.DWMNotificationDetailsHolder;
import com.pririnex.dancewithmadhuri.holders.DWMNotificationHolder;
import com.pririnex.dancewithmadhuri.holders.DWMPerformanceHolder;
import com.pririnex.dancewithmadhuri.holders.DWMPhotHolder;
import com.pririnex.dancewithmadhuri.holders.DWMUserHolder;
import com.pririnex.dancewithmadhuri.parsers.DWMArtistListParser;
import com.pririnex.dancewithmadhuri.parsers.DWMNotificationDetailsParser;
import com.pririnex.dancewithmadhuri.parsers.DWMNotificationListParser;
import com.pririnex.dancewithmadhuri.updatePattern.DWMDwnldDataUtils;
import com.pririnex.dancewithmadhuri.updatePattern.DWMRequestModel;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager;
import com.pririnex.dancewithmadhuri.utils.DWMConstants;
import com.pririnex.dancewithmadhuri.utils.DWMRetryDialog;
import com.pririnex.dancewithmadhuri.utils.DWMProgressUtils;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;
import com.pririnex.dancewithmadhuri.views.DWMTextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DWMNotificationFragment extends Fragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	public static final String TAG = DWMNotificationFragment.class
			.getSimpleName();
	/**
	 * User whose notifications are fetched: the "userid" argument when present, otherwise the
	 * session user id.
	 */
	private String mUserID = null;
	/**
	 * Count shown on the badge; stays null when the fragment was created without a "userid"
	 * argument.
	 */
	private String mNotifCount = null;

	/**
	 * Parser of the latest details request; replaced on each request and read in
	 * notificationDetailsCallBack.
	 */
	private DWMNotificationDetailsParser mNotificationDetaisParser = null;
	/**
	 * Parser of the latest list request; callBack reads its data list once the download ends.
	 */
	private DWMNotificationListParser mNotificationParser = null;
	private DWMNotificationAdapter mNotificationAdapter = null;
	private ListView mListView = null;

	private View mRoot = null;

	/**
	 * Id of the last tapped notification, kept so the retry button can repeat its details request.
	 */
	private String mSelectedNotificationId = null;

	/**
	 * Host activity, cast in onAttach; receives the close event.
	 */
	private INotificationFragmentEventsListener mListener = null;

	/**
	 * Events the host activity must handle; onCloseNotification is sent when the notification icon
	 * is clicked.
	 */
	public interface INotificationFragmentEventsListener {
		public void onCloseNotification();

		public void onNotificationItemClick();
	}

	/**
	 * Factory method to initiate the instance of the Notification Fragment
	 * 
	 * @return a new fragment holding the user id and notification count
	 */
	public static Fragment createInstance(String userid, String notifCount) {
		// Both values go into the arguments bundle under the keys that onCreate reads, so they are
		// restored when the fragment is re-created.
		Fragment fragment = new DWMNotificationFragment();
		Bundle bundle = new Bundle();
		bundle.putString("userid", userid);
		bundle.putString("notifCount", notifCount);
		fragment.setArguments(bundle);
		DWMUtils.Log("NOTIFIATION", "Activiry Created");
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host activity does not implement
		// INotificationFragmentEventsListener.
		mListener = (INotificationFragmentEventsListener) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// onCreate runs before onCreateView, so mNotifCount is already set when setUpViews decides
		// whether to show the badge.
		if (args != null && args.containsKey("userid")) {
			mUserID = args.getString("userid");
			mNotifCount = args.getString("notifCount");
		} else {
			mUserID = DWMSession
					.getUserID(getActivity().getApplicationContext());
		}
		DWMUtils.Log("NOTIFIATION", "Activiry Created");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRoot = inflater
				.inflate(R.layout.fragment_notification, container, false);
		setUpViews(mRoot);
		return mRoot;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Requesting here rather than in onCreateView keeps getView() non-null, which
		// requestNotifications and hideRetryFrame need.
		requestNotifications();
	}

	/**
	 * Send a REst Service URL request to fetch notifications of user.
	 */
	private void requestNotifications() {
		// Clears any retry frame left from an earlier failure before the progress bar is shown.
		hideRetryFrame();
		DWMUtils.Log("NOTIFIATION", "Notification Requested");
		DWMProgressUtils.showProgressBar(getActivity(), getView()
				.findViewById(R.id.notification_root), R.id.progressBar);
		DWMRequestModel dwmRequestModel = new DWMRequestModel();
		dwmRequestModel
				.setReqType(DWMServerUtils.REQ_USER_NOTIFICATION);
		List<NameValuePair> listUrlFields = new ArrayList<NameValuePair>();
		// The user id is passed as a URL field and the "fields" value as optional data, two
		// separate lists on the request model.
		listUrlFields.add(new BasicNameValuePair("used_id", mUserID));
		List<NameValuePair> listOptionalParams = new ArrayList<NameValuePair>(4);
		listOptionalParams.add(new BasicNameValuePair("fields",
				"notifications"));
		dwmRequestModel.setListUrlFields(listUrlFields);
		dwmRequestModel.setListoptionalData(listOptionalParams);
		// A new parser per request, stored in the field, so callBack reads the data of the latest
		// download.
		mNotificationParser = new DWMNotificationListParser();
		DWMDwnldDataUtils dwnldDataUtils = new DWMDwnldDataUtils<DWMNotificationListParser>(
				null, mNotificationParser);
		// The result comes back later through callBack as a status code, not as a return value.
		dwnldDataUtils.setToAct(callBack);
		dwnldDataUtils.downloadData(dwmRequestModel);
	}

	private void showEmptyTextViews(boolean show) {
		TextView mEmptyText = (TextView) mRoot.findViewById(R.id.txt_empty_view);
		if (show)
			mEmptyText.setVisibility(View.VISIBLE);
		else
			mEmptyText.setVisibility(View.GONE);
	}

	/**
	 * The retry button's listener is replaced on every call. It re-runs only request types 197
	 * (list) and 216 (details); getUser retries through a dialog.
	 */
	public void showRetryFrame(final int reqType) {
		View retryFrame = getView().findViewById(R.id.retry_frame);
		retryFrame.setVisibility(View.VISIBLE);
		ImageView retryImageView = (ImageView) retryFrame
				.findViewById(R.id.retry_btn);
		retryImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// With no connection a tap only shows the no-internet alert; the frame stays
				// visible until a repeated request calls hideRetryFrame.
				if (!DWMUtils.isInternetOn(getActivity())) {
					DWMAlertManager.showNoInternet(getActivity());
				} else {
					switch (reqType) {
					case DWMServerUtils.REQ_USER_NOTIFICATION:
						requestNotifications();
						break;
					case DWMServerUtils.REQ_GET_NOTIFICATION_DETAILS:
						requestNotificationsDetails(mSelectedNotificationId);
						break;
					default:
						break;
					}
				}
			}
		});
	}

	public void hideRetryFrame() {
		// INVISIBLE rather than GONE keeps the frame's space in the layout.
		getView().findViewById(R.id.retry_frame).setVisibility(View.INVISIBLE);
	}

	private void setUpViews(View root) {
		ImageView closeBtn = (ImageView) root
				.findViewById(R.id.notification_icon);
		closeBtn.setOnClickListener(this);
		DWMTextView notificationCountTv = (DWMTextView) root
				.findViewById(R.id.notification_count);
		// A null count hides the badge, "0" leaves its visibility as the layout sets it, and any
		// other value is shown as text; for example "3" makes the badge read 3.
		if (mNotifCount == null)
			notificationCountTv.setVisibility(View.GONE);
		else {
			if (!mNotifCount.equals("0")) {
				notificationCountTv.setText(mNotifCount);
				notificationCountTv.setVisibility(View.VISIBLE);
			}
		}
		// The adapter starts empty and is attached to the list only when callBack has data.
		mNotificationAdapter = new DWMNotificationAdapter(getActivity());
		mListView = (ListView) mRoot.findViewById(R.id.notification_lv);
		// Image loading keeps running while the list scrolls and pauses only during a fling.
		final PauseOnScrollListener listener = new PauseOnScrollListener(
				ImageLoader.getInstance(), false, true);
		mListView.setOnScrollListener(listener);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.notification_icon:
			// mListener is null until onAttach has run.
			if (mListener != null)
				mListener.onCloseNotification();
			break;

		}
	}

	/**
	 * Callback called when the notification list download finishes, with the
	 * resulting status code.
	 */
	private DWMDwnldDataUtils.SyncDataCallBack callBack = new DWMDwnldDataUtils.SyncDataCallBack() {

		@Override
		public void syncStatus(int status) {
			// The download can finish after the fragment is detached; returning early avoids
			// getView() and getActivity() being null below.
			if (!isAdded()) {
				return;
			}
			DWMUtils.Log("NOTIFIATION", "STATUS: " + status);
			// The progress bar is hidden before the branch, so every status clears it.
			DWMProgressUtils.hideProgressBar(getView().findViewById(
					R.id.notification_root), R.id.progressBar);
			switch (status) {
			// On success a null or empty list shows the empty text; otherwise the adapter gets the
			// holders and is set on the list, so three holders give three rows and hide the empty
			// text.
			case DWMConstants.ERROR_CODE_REFRESH:
				if (mNotificationParser != null) {
					ArrayList<DWMNotificationHolder> holders = (ArrayList<DWMNotificationHolder>) mNotificationParser
							.getDataList();
					if (holders == null || holders.size() == 0) {
						showEmptyTextViews(true);
					} else {
						showEmptyTextViews(false);
						mNotificationAdapter.setDataSource(holders);
						mNotificationAdapter.setActivity(holders);
						mListView.setAdapter(mNotificationAdapter);
					}
				}
				break;
			case DWMConstants.ERROR_CODE_NO_RECORD_FOUND:
				showEmptyTextViews(false);
				break;
			// Any other status shows the retry frame wired to repeat the list request.
			default:
				showRetryFrame(DWMServerUtils.REQ_USER_NOTIFICATION);
				break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		// The adapter is the list's data source, so the tapped position indexes the same holder.
		DWMNotificationHolder dwmNotificationHolder = (DWMNotificationHolder) mNotificationAdapter
				.getItem(index);
		requestNotificationsDetails(dwmNotificationHolder.getId());
		mSelectedNotificationId = dwmNotificationHolder.getId();
	}

	/**
	 * Send a REst Service URL request to fetch details of notification of a
	 * user which contains a particular notification id.
	 * 
	 * @param notificationId
	 *            - String
	 */
	private void requestNotificationsDetails(String notificationId) {
		hideRetryFrame();
		DWMUtils.Log("NOTIFIATION", "Notification details Requested");
		showProgressBar();
		DWMRequestModel dwmRequestModel = new DWMRequestModel();
		dwmRequestModel
				.setReqType(DWMServerUtils.REQ_GET_NOTIFICATION_DETAILS);
		List<NameValuePair> listUrlFields = new ArrayList<NameValuePair>();
		// The notification id is the only URL field; no optional data is set for this request.
		listUrlFields.add(new BasicNameValuePair(":", notificationId));
		dwmRequestModel.setListUrlFields(listUrlFields);
		mNotificationDetaisParser = new DWMNotificationDetailsParser();
		DWMDwnldDataUtils dwnldDataUtils = new DWMDwnldDataUtils<DWMNotificationDetailsParser>(
				null, mNotificationDetaisParser);
		dwnldDataUtils.setToAct(notificationDetailsCallBack);
		dwnldDataUtils.downloadData(dwmRequestModel);
	}

	/**
	 * Callback inteface implementation called when request url of notificaion
	 * details completes, with the resulting status code
	 */
	private DWMDwnldDataUtils.SyncDataCallBack notificationDetailsCallBack = new DWMDwnldDataUtils.SyncDataCallBack() {
		@Override
		public void syncStatus(int status) {
			// Same detached-fragment guard as in callBack.
			if (!isAdded()) {
				return;
			}
			DWMUtils.Log("NOTIFIATION Details", "STATUS: " + status);
			hideProgressBar();
			switch (status) {
			// Success with a parsed holder leads to navigation; a null holder does nothing.
			case DWMConstants.ERROR_CODE_REFRESH:
				if (mNotificationDetaisParser != null) {
					DWMNotificationDetailsHolder holder = (DWMNotificationDetailsHolder) mNotificationDetaisParser
							.getDataHolder();
					if (holder != null) {
						performNavigationActions(holder);
					}
				}
				break;
			// No record shows a toast and leaves the retry frame hidden.
			case DWMConstants.ERROR_CODE_NO_RECORD_FOUND:
				DWMUtils.showToast(getActivity(), "Record Not found");
				break;
			// Retry repeats the details request for mSelectedNotificationId.
			default:
				showRetryFrame(DWMServerUtils.REQ_GET_NOTIFICATION_DETAILS);
				break;
			}
		}
	};

	private void performNavigationActions(DWMNotificationDetailsHolder mHolder) {
		// Dispatch on the notification content type: "discussion", "story", "notifier", "job",
		// "rating", "event" and "participant" each have a branch, while a null or any other type
		// does nothing and leaves the user on the list; for example "rating" opens the notifier's
		// profile.
		final String mNotifiedItemEntity = mHolder.getmNotificationContentType();
		if (mNotifiedItemEntity != null) {
			if (mNotifiedItemEntity.equals("discussion")) {
				navigateToDiscussionDetails(mHolder);
			} else if (mNotifiedItemEntity.equals("story")) {
				navigateToStoryDetails(mHolder);
			} else if (mNotifiedItemEntity.equals("notifier")
					|| mNotifiedItemEntity.equals("job")
					|| mNotifiedItemEntity.equals("rating")
					|| mNotifiedItemEntity.equals("event")) {
				navigateProfileInfo(mHolder);
			} else if (mNotifiedItemEntity.equals("participant")) {
				navigateParticipantAction(mHolder);
			}
		}
	}

	private void navigateProfileInfo(DWMNotificationDetailsHolder mHolder) {
		
		// The profile is fetched only when hasAccessToProfile allows it for the notifier's
		// visibility; the name passed is first name, a space, then last name.
		if (DWMUtils.hasAccessToProfile(
						getActivity(), 
						mHolder.getmNotifierVisibility(), 
						mHolder.getmNotifierId(), 
						mHolder.getmNotifierFirstName() + " " + mHolder.getmNotifierLastName()
					)) {
			getUser(mHolder.getmNotifierId());
		}
	}

	private void navigateToStoryDetails(DWMNotificationDetailsHolder mHolder) {
		// A story branches on the notified item's content type: a contest submission opens the
		// notifier's profile, a photo or video opens its viewer, and any other type does nothing.
		if (mHolder.getmNotifiedItemContentType().equals("contestSubmission")) {
			navigateProfileInfo(mHolder);
		} else if (mHolder.getmNotifiedItemContentType().equals("photo")) {
			openPhotoScreen(mHolder);
		} else if (mHolder.getmNotifiedItemContentType().equals("video")) {
			openVideoScreen(mHolder);
		}
	}

	private void navigateToDiscussionDetails(DWMNotificationDetailsHolder mHolder) {
		// Without an item entity, the discussion screen opens for the logged-in user with entity
		// "user" instead of the notified item.
		if (mHolder.getmNotifiedItemEntity() != null) {
			startActivity(
					DWMRedirectDiscussionActivity.getInstance(getActivity(),
							mHolder.getmNotifiedItemEntityId(),
							mHolder.getmNotifiedItemEntity()));
		} else {
			startActivity(
					DWMRedirectDiscussionActivity.getInstance(getActivity(),
							DWMSession.getUserID(getActivity()), "user"));
		}
	}

	private void navigateParticipantAction(DWMNotificationDetailsHolder mHolder) {
		if (mHolder.getmNotificationContentType().equals("participant")) {
			// An "undecided" result opens the notifier's profile; any other result opens the
			// contest identified by the participated item id.
			if (mHolder.getmNotifiedResult().equals("undecided")) {
				navigateProfileInfo(mHolder);
			} else {
				openContestDetailsScreen(mHolder);
			}
		}
	}

	private void openContestDetailsScreen(DWMNotificationDetailsHolder mHolder) {
		// Only the contest id is set on the holder; DWMContestDetailActivity receives it as the
		// "extra_user_holder" extra.
		final DWMContestHolder contestHolder = new DWMContestHolder();
		contestHolder.setmContestId(mHolder.getmParticipatedItemId());
		final Intent intentContest = new Intent(getActivity(),
				DWMContestDetailActivity.class);
		intentContest.putExtra("extra_user_holder", contestHolder);
		startActivity(intentContest);
	}

	private void getUser(final String userid) {
		// Hides any retry frame and shows the progress bar, then requests the user with REQ_USERS
		// so the profile can be opened from the parsed holder.
		hideRetryFrame();
		final DWMArtistListParser parser = new DWMArtistListParser(getActivity());
		showProgressBar();
		List<NameValuePair> optionalParams = new ArrayList<NameValuePair>(1);
		NameValuePair userIdNVPair = new BasicNameValuePair("userid", userid);
		optionalParams.add(userIdNVPair);
		DWMClient.getInstance().request(DWMSalsaApplication.getContext(),
				DWMServerUtils.REQ_USERS, optionalParams, null, null,
				parser, new DWMRequestListener() {
					@Override
					public void onComplete(int STATUS, int RESULT_CODE) {
						if (!isAdded()) {
							return;
						}
						// Result code 0 is success, and the parsed user holder opens the profile.
						if (RESULT_CODE == 0) {
							DWMUserHolder holder = (DWMUserHolder) parser.getDataHolder();
							DWMUtils.launchProfile(getActivity(), holder, false);
						} else if (RESULT_CODE == DWMConstants.ERROR_CODE_SERVER_NOT_ACCESSIBLE) {
							// The retry dialog requests the same profile again.
							DWMAlertManager.showRetry(getActivity(), DWMServerUtils.REQ_USERS,
									new DWMRetryDialog.OnRetryClickListener() {
										@Override
										public void onRetryClick(int requestType) {
											getUser(userid);
										}
									});
						} else {
							DWMAlertManager.showAlertWithOneBtnMsg(
									getActivity(),
									getString(R.string.title_details_unavailable),
									getString(R.string.msg_details_unavailable),
									null);
						}
						// Runs after every result branch, so the progress bar is cleared whatever
						// the outcome, though not when the fragment is detached.
						hideProgressBar();
					}
				}, null);

	}

	private void showProgressBar() {
		DWMProgressUtils.showProgressBar(getActivity(), getView().findViewById(
				R.id.notification_root), R.id.progressBar);
	}

	private void hideProgressBar() {
		DWMProgressUtils.hideProgressBar(getView().findViewById(
				R.id.notification_root), R.id.progressBar);
	}

	private void openPhotoScreen(DWMNotificationDetailsHolder mHolder) {
		final List<DWMPhotHolder> holderList = new ArrayList<DWMPhotHolder>();
		final DWMPhotHolder holder = new DWMPhotHolder();
		holder.setPhotoId(mHolder.getmNotifiedItemId());
		holder.setImage(mHolder.getmNotifiedItemImageUrl());
		holder.setTitle(mHolder.getmNotifiedItemTitle());
		holder.setAlbumTitle(mHolder.getmNotifiedItemAlbumTitle());
		// Integer.parseInt throws NumberFormatException when a count string is null or not a
		// decimal integer, so both counts must arrive as digits.
		holder.setmViewCount(Integer.parseInt(mHolder.getmNotifiedItemViewCount()));
		holder.setmLikeCount(Integer.parseInt(mHolder.getmNotifiedItemLikeCount()));
		// The viewer gets a one-item list opened at index 0.
		holderList.add(holder);
		// The fourth argument is true only for a logged-in user.
		if (DWMSession.isUserLoggedIn(getActivity())) {
			startActivity(
					DWMPhotoDetailActivity.createInstance(getActivity(),
							holderList, 0, true, false));
		} else {
			startActivity(
					DWMPhotoDetailActivity.createInstance(getActivity(),
							holderList, 0, false, false));
		}
	}

	public void openVideoScreen(DWMNotificationDetailsHolder mHolder) {
		final DWMPerformanceHolder videoHolder = new DWMPerformanceHolder();
		videoHolder.setmId(mHolder.getmNotifiedItemId());
		videoHolder.setmTitle(mHolder.getmNotifiedItemTitle());
		videoHolder.setmVideoId(mHolder.getmNotifiedVideoId());
		videoHolder.setDanceStyle(mHolder.getmNotifiedVideoDanceStyle());
		videoHolder.setmVideoOrigin(mHolder.getmNotifiedVideoOrgin());
		videoHolder.setmSourceUrl(mHolder.getmNotifiedVideoSourceUrl());
		videoHolder.setmViewCount(Integer.parseInt(mHolder.getmNotifiedItemViewCount()));
		videoHolder.setmLikeCount(Integer.parseInt(mHolder.getmNotifiedItemLikeCount()));
		videoHolder.setRating(mHolder.getmNotifiedItemRating());
		// The host activity must be a DWMBaseActivity, which shows the video screen; any other
		// host makes this cast throw ClassCastException.
		DWMBaseActivity activity = ((DWMBaseActivity) getActivity());
		activity.showVideoDetailScreen(videoHolder);
	}

}
