/*
 * Shows one event's full details and lets the user take part in it, open participant profiles,
 * edit the event or email its contact. onResume calls requestEventDetails, which passes the
 * details DAO and parser to a DWMDwnldDataUtils download. The result status arrives in callBack,
 * which starts UpdateUI to read the event row and its participants from the two DAOs off the main
 * thread. setData then fills the views and pushes the participants and favourite state to the
 * host, which must be a DWMEventDetailsActivity because of the casts. mEventDetailsHolder is the
 * shared loaded state: the click handlers, the participate request and OnFavorited all read it
 * after a load.
 */
package com.pririnex.dancewithmadhuri.fragments.unite;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pririnex.dancewithmadhuri.DWMContestDetailActivity;
import com.pririnex.dancewithmadhuri.DWMEventCreationActivity;
import com.pririnex.dancewithmadhuri.DWMEventDetailsActivity;
import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.client.DWMClient;
import com.pririnex.dancewithmadhuri.client.DWMImgDownloader;
import com.pririnex.dancewithmadhuri.client.DWMRequestListener;
import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.client.DWMSession;
import com.pririnex.dancewithmadhuri.dao.DWMEventDetailsDao;
import com.pririnex.dancewithmadhuri.dao.DWMEventParticipantDao;
import com.pririnex.dancewithmadhuri.holders.DWMEventDetailsHolder;
import com.pririnex.dancewithmadhuri.holders.DWMEventHolder;
import com.pririnex.dancewithmadhuri.holders.DWMEventParticipantHolder;
import com.pririnex.dancewithmadhuri.holders.DWMUserHolder;
import com.pririnex.dancewithmadhuri.parsers.DWMArtistListParser;
import com.pririnex.dancewithmadhuri.parsers.DWMEventDetailsParser;
import com.pririnex.dancewithmadhuri.parsers.DWMParticipateParser;
import com.pririnex.dancewithmadhuri.updatePattern.DWMDwnldDataUtils;
import com.pririnex.dancewithmadhuri.updatePattern.DWMRequestModel;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager;
import com.pririnex.dancewithmadhuri.utils.DWMConstants;
import com.pririnex.dancewithmadhuri.utils.DWMDateUtils;
import com.pririnex.dancewithmadhuri.utils.DWMPrefUtils;
import com.pririnex.dancewithmadhuri.utils.DWMProgressUtils;
import com.pririnex.dancewithmadhuri.utils.DWMRetryDialog;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Acts as the click listener for participate, view participants, edit and email, and as the
 * contest favourite listener whose OnFavorited the host calls.
 */
public class DWMEventDetailFragment extends Fragment implements OnClickListener,
		DWMContestDetailActivity.ContestFavouriteListener {
	/**
	 * Event summary from the arguments. Its event id keys every request and DAO query, and its uid
	 * decides whether the edit link appears.
	 */
	DWMEventHolder mEventHolder;
	/**
	 * Stays null until the first UpdateUI run finds a stored row. Set on the background thread,
	 * then read on the UI thread.
	 */
	DWMEventDetailsHolder mEventDetailsHolder;
	private View mRootView;
	private ImageView mImgParticipate, mImgViewParticipants;

	/**
	 * Both DAOs are created again on every requestEventDetails and cleared in onDestroy.
	 */
	DWMEventDetailsDao mEventDetailsDao;
	DWMEventParticipantDao mParticipantsDao;

	public static DWMEventDetailFragment createInstance(
			DWMEventHolder eventHolder) {
		DWMEventDetailFragment fragment = new DWMEventDetailFragment();
		Bundle bundle = new Bundle();
		// onCreate reads the holder back under this key.
		bundle.putParcelable("extra_user_holder", eventHolder);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();
		// mEventHolder is set only when this key is present, and initViews and requestEventDetails
		// read it, so the fragment is meant to be built through createInstance.
		if (args != null) {
			if (args.containsKey("extra_user_holder")) {
				mEventHolder = args
						.getParcelable("extra_user_holder");
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.frag_event_details, container,
				false);
		initViews();
		return mRootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Details are fetched again on every resume, so returning from the edit screen shows fresh
		// data. With no connection only the alert shows and the current content stays as it is.
		if (getActivity() != null && !DWMUtils.isInternetOn(getActivity())) {
			DWMAlertManager.showNoInternet(getActivity());
			return;
		}
		requestEventDetails();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mRootView = null;
		mImgParticipate = null;
		mImgViewParticipants = null;
		mEventDetailsDao = null;
		mParticipantsDao = null;
	}

	private void initViews() {
		// The edit link appears only for a logged-in user whose id equals the event's uid.
		// validateEventTime can hide it again once the event has ended.
		if (DWMSession.isUserLoggedIn(getActivity())
				&& DWMSession.getUserID(getActivity()).equals(
						mEventHolder.getmUid())) {
			mRootView.findViewById(R.id.txt_edit).setOnClickListener(this);
			mRootView.findViewById(R.id.txt_edit).setVisibility(View.VISIBLE);
		}
		mImgParticipate = (ImageView) mRootView
				.findViewById(R.id.img_participate);
		mImgViewParticipants = (ImageView) mRootView
				.findViewById(R.id.img_viewparticipants);
		mImgParticipate.setOnClickListener(this);
		mImgViewParticipants.setOnClickListener(this);
		mRootView.findViewById(R.id.txt_email).setOnClickListener(this);
	}

	private void requestEventDetails() {
		// The progress bar shows and the scroll container stays hidden until UpdateUI makes it
		// visible.
		DWMProgressUtils.showProgressBar(getActivity(),
				mRootView.findViewById(R.id.root), R.id.progressBar);
		mRootView.findViewById(R.id.sv_container).setVisibility(View.GONE);
		final List<NameValuePair> list = new ArrayList<NameValuePair>(1);
		// The event id is the single URL field and has an empty name.
		list.add(new BasicNameValuePair("", mEventHolder.getmEventId()));
		DWMRequestModel requestModel = new DWMRequestModel();
		requestModel.setListUrlFields(list);
		requestModel
				.setReqType(DWMServerUtils.REQ_EVENT_DETAILS);

		// UpdateUI copies whichever DAOs exist when it is created, so re-creating them here does
		// not disturb a task already running.
		mEventDetailsDao = new DWMEventDetailsDao(getActivity()
				.getApplicationContext());

		mParticipantsDao = new DWMEventParticipantDao(getActivity()
				.getApplicationContext());
		DWMDwnldDataUtils utils = new DWMDwnldDataUtils<>(
				mEventDetailsDao, new DWMEventDetailsParser(getActivity()
						.getApplicationContext()));
		utils.setToAct(callBack);
		utils.downloadData(requestModel);
	}

	public void showRetryFrame(final int req_type) {
		View rootView = mRootView.findViewById(R.id.retry_frame);
		rootView.setVisibility(View.VISIBLE);
		ImageView imgRetry = (ImageView) rootView.findViewById(R.id.retry_btn);
		imgRetry.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View view) {
				// The retry button re-requests only when req_type equals REQ_EVENTS. For any other
				// type the tap does nothing.
				if (req_type == DWMServerUtils.REQ_EVENTS) {
					requestEventDetails();
				}
			}
		});
	}

	public void hideRetryFrame() {
		// INVISIBLE rather than GONE, so the frame keeps its space in the layout.
		mRootView.findViewById(R.id.retry_frame).setVisibility(View.INVISIBLE);
	}

	private void setData(final DWMEventDetailsHolder holder) {

		DWMImgDownloader.setImageSource(
				(ImageView) mRootView.findViewById(R.id.img_event),
				holder.getmBanner(), R.drawable.default_m);

		((TextView) mRootView.findViewById(R.id.txt_event_title)).setText(""
				+ holder.getmTitle());

		((TextView) mRootView.findViewById(R.id.txt_event_admin)).setText(""
				+ holder.getmFName() + " " + holder.getmLName());

		((TextView) mRootView.findViewById(R.id.txt_event_city)).setText(""
				+ holder.getmCity());
		((TextView) mRootView.findViewById(R.id.txt_event_from))
				.setText("From "
						+ DWMDateUtils.getDateFormatted(
								holder.getmStartDate(),
								" dd-MMM-yyyy hh:mm a"));

		((TextView) mRootView.findViewById(R.id.txt_event_to))
				.setText("To "
						+ DWMDateUtils.getDateFormatted(holder.getmEndDate(),
								" dd-MMM-yyyy hh:mm a"));

		((TextView) mRootView.findViewById(R.id.txt_dancestyle)).setText(""
				+ holder.getmDanceStyle());
		((TextView) mRootView.findViewById(R.id.txt_location)).setText(""
				+ holder.getmLocation());
		((TextView) mRootView.findViewById(R.id.txt_ph)).setText(""
				+ holder.getmPhone());
		((TextView) mRootView.findViewById(R.id.txt_email)).setText(""
				+ holder.getmEmail());
		((TextView) mRootView.findViewById(R.id.txt_entrance)).setText(""
				+ getEntranceTxt(holder.getmEntrance()));
		((TextView) mRootView.findViewById(R.id.txt_reg)).setText(""
				+ getFeeText("" + holder.getmFee()));
		// validateEventTime runs after validateAdmin because validateAdmin makes the participate
		// button visible for non-admins, and only the later call can hide it for ended events.
		setDesc(holder.getmDesc());
		validateAdmin(holder.getmCreatorId());
		addParticipants(holder.getmParticipants());
		validateEventTime(holder.getmEndDate());

		// Only non-admins get the registered state; for admins validateAdmin has already hidden
		// the participate button.
		if (!isEventAdmin(holder.getmCreatorId())) {
			setRegisteredUser(holder.ismIsRegisteredUser());
		}
		((DWMEventDetailsActivity) getActivity())
				.setParticipantsList(holder.getmParticipants());

		((DWMEventDetailsActivity) getActivity()).setAsFavourite(holder
				.ismFavourited());
	}

	/**
	 * A null, empty or non-numeric fee parses as 0. For example "250" gives "250", while "abc" or
	 * "0" gives "Free event". A null fee arrives as the text "null" because the caller prefixes
	 * "", so it also shows as free.
	 */
	private String getFeeText(String fee) {
		int ifee = 0;
		if (fee != null && !fee.isEmpty()) {
			try {
				ifee = Integer.parseInt(fee);
			} catch (NumberFormatException e) {
			}
		}
		return (ifee == 0) ? ("Free event") : ("" + ifee);
	}

	/**
	 * The match on "spot" ignores case. For example "SPOT" gives "By SPOT registration only " and
	 * "online" gives "By online only ". A null entrance gives an empty string.
	 */
	private String getEntranceTxt(String entrance) {

		String txt = "";
		if (entrance != null) {
			if (entrance.equalsIgnoreCase("spot")) {
				entrance = entrance + " registration";
			}
			txt = "By " + entrance + " only ";
		}
		return txt;
	}

	private void setDesc(String desc) {
		// A description that is empty or all whitespace hides the whole description section. The
		// value must not be null here.
		if (!desc.trim().toString().isEmpty()) {
			((TextView) mRootView.findViewById(R.id.txt_event_desc))
					.setText("" + desc);
		} else {
			((RelativeLayout) mRootView.findViewById(R.id.rel_event_desc))
					.setVisibility(View.GONE);
		}
	}

	private boolean isEventAdmin(String creator) {
		// True only for a non-null creator id that equals the logged-in user's id.
		if (creator != null
				&& creator.equals(DWMSession.getUserID(getActivity()))) {
			return true;
		}
		return false;
	}

	private void validateAdmin(String creator) {
		// The admin sees the view-participants button in place of participate, and never both.
		if (isEventAdmin(creator)) {
			mImgParticipate.setVisibility(View.GONE);
			mImgViewParticipants.setVisibility(View.VISIBLE);
		} else {
			mImgParticipate.setVisibility(View.VISIBLE);
			mImgViewParticipants.setVisibility(View.GONE);
		}

	}

	private void setRegisteredUser(boolean isRegistered) {
		// Once registered, the button shows the registered image and loses its listener, so a
		// second participate request cannot be sent. Passing false changes nothing, so it never
		// restores the button.
		if (isRegistered) {
			mImgParticipate.setImageResource(R.drawable.registered_btn);
			mImgParticipate.setOnClickListener(null);
		}
	}

	private void addParticipants(
			final List<DWMEventParticipantHolder> listParticipants) {
		// A null or empty list hides the whole participants section.
		if (listParticipants != null && listParticipants.size() > 0) {
			int index = 0;
			int[] viewID = { R.id.img_participant1, R.id.img_participant2,
					R.id.img_participant3, R.id.img_participant4,
					R.id.img_participant5, R.id.img_participant6,
					R.id.img_participant7, R.id.img_participant8 };
			// index counts filled avatar slots and listIndex walks the list. Null entries are
			// skipped without using a slot, and the loop stops once all eight slots are filled.
			for (int listIndex = 0; listIndex < listParticipants.size()
					&& index < viewID.length; listIndex++) {
				if (listParticipants.get(listIndex) == null) {
					continue;
				}
				ImageView viewParticipants = (ImageView) mRootView
						.findViewById(viewID[index]);
				// The tag is the list position, not the slot number, so a click finds the right
				// participant even after skipped nulls.
				setUpParticipantIcon(viewParticipants, listIndex);
				// The last slot becomes a "+ N" counter when there are more participants than slots
				if ((index == (viewID.length - 1))
						&& listParticipants.size() > viewID.length) {

					viewParticipants.setVisibility(View.GONE);

					TextView moreparticipants = (TextView) mRootView
							.findViewById(R.id.txt_moreparticipants);
					moreparticipants.setVisibility(View.VISIBLE);
					// With 12 participants, slots 0 to 6 show avatars, and slot 7 is hidden in
					// favour of the text "+ 5", that is 12 minus 7. The count uses the list size,
					// nulls included.
					moreparticipants.setText("+ "
							+ (listParticipants.size() - (viewID.length - 1)));

					setClickForMoreview(moreparticipants);
				} else if (listParticipants.get(listIndex).getmProfilePic() != null) {
					DWMImgDownloader
							.setCircularImg(viewParticipants,
									listParticipants.get(listIndex)
											.getmProfilePic(),
									R.drawable.default_image_round);
				}
				index++;
			}
		} else {
			mRootView.findViewById(R.id.rel_event_participants).setVisibility(
					View.GONE);
		}
	}

	private void setUpParticipantIcon(ImageView viewParticipants,
			int listIndex) {
		// setData receives the same holder that UpdateUI stored in mEventDetailsHolder, so the tag
		// position indexes the list this listener reads.
		viewParticipants.setTag(listIndex);
		viewParticipants.setVisibility(View.VISIBLE);
		viewParticipants.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View view) {
				if (!DWMUtils.isInternetOn(getActivity())) {
					DWMAlertManager.showNoInternet(getActivity());
					return;
				}
				if (view.getTag() != null) {
					int pos = (Integer) view.getTag();
					if (pos != -1
							&& mEventDetailsHolder.getmParticipants().get(pos)
									.getmUserId() != null) {
						getUser(mEventDetailsHolder.getmParticipants()
								.get(pos).getmUserId());
					}
				}
			}
		});
	}

	/**
	 * Tapping the "+ N" text opens the full participant list through the host, like the
	 * view-participants button.
	 */
	private void setClickForMoreview(TextView moreparticipants) {
		moreparticipants.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!DWMUtils.isInternetOn(getActivity())) {
					DWMAlertManager.showNoInternet(getActivity());
					return;
				}
				viewParticipantsClicked();
			}
		});
	}

	/**
	 * Fetches one user by id and opens their profile. Status 0 opens the profile, an unreachable
	 * server offers a retry that calls getUser again, status 1010 shows the user-unavailable
	 * message and any other status shows the generic one. The progress bar is hidden in every
	 * case.
	 */
	private void getUser(final String userId) {
		hideRetryFrame();
		final DWMArtistListParser parser = new DWMArtistListParser(
				getActivity());
		DWMProgressUtils.showProgressBar(getActivity(),
				mRootView.findViewById(R.id.root), R.id.progressBar);
		List<NameValuePair> list = new ArrayList<NameValuePair>(1);
		list.add(new BasicNameValuePair("userid", userId));
		DWMClient.getInstance().request(DWMSalsaApplication.getContext(),
				DWMServerUtils.REQ_USERS, list, null, null, parser,
				new DWMRequestListener() {
					@Override
					public void onComplete(int reqType, int status) {
						// The response can arrive after the fragment is detached, when getActivity
						// and getString can no longer be used.
						if (!isAdded()) {
							return;
						}
						if (status == 0) {
							DWMUserHolder userHolder = ((DWMUserHolder) parser
									.getDataHolder());
							DWMUtils.launchProfile(getActivity(), userHolder,
									false);
						} else if (status == DWMConstants.ERROR_CODE_SERVER_NOT_ACCESSIBLE) {
							// The retry dialog requests the same profile again.
							DWMAlertManager.showRetry(getActivity(),
									DWMServerUtils.REQ_USERS,
									new DWMRetryDialog.OnRetryClickListener() {

										@Override
										public void onRetryClick(
												int requestType) {
											getUser(userId);
										}
									});
						}  else if(status==1010){
							DWMAlertManager.showAlertWithOneBtnMsg(
									getActivity(),
									getString(R.string.title_details_unavailable),
									getString(R.string.user_details_unavailable),
									null);
						}
						else {
							DWMAlertManager.showAlertWithOneBtnMsg(
									getActivity(),
									getString(R.string.title_details_unavailable),
									getString(R.string.msg_details_unavailable),
									null);
						}
						DWMProgressUtils.hideProgressBar(
								mRootView.findViewById(R.id.root),
								R.id.progressBar);
					}
				}, null);
	}

	/**
	 * Logged-out users get the login dialog instead. The request sends two unnamed URL fields, the
	 * event id followed by "participate".
	 */
	private void requestParticipateApi() {
		if (DWMSession.isUserLoggedIn(getActivity())) {

			final DWMParticipateParser participateParser = new DWMParticipateParser();
			final List<NameValuePair> listUrlFields = new ArrayList<NameValuePair>(
					2);
			listUrlFields.add(new BasicNameValuePair("", mEventHolder
					.getmEventId()));
			listUrlFields.add(new BasicNameValuePair("",
					"participate"));
			DWMProgressUtils.showProgressBar(getActivity(),
					mRootView.findViewById(R.id.root), R.id.progressBar);
			DWMClient.getInstance().request(
					DWMSalsaApplication.getContext(),
					DWMServerUtils.REQ_EVENT_PARTICIPATE, listUrlFields,
					null, null, participateParser, new DWMRequestListener() {

						@Override
						public void onComplete(int requestType, int statusCode) {
							if (!isAdded()) {
								return;
							}
							// On success the loaded holder is marked registered and written back
							// through the details DAO before the confirmation and the reload.
							if (statusCode == 0) {
								mEventDetailsHolder.setmIsRegisteredUser(true);
								mEventDetailsDao.update(mEventDetailsHolder);
								DWMAlertManager
										.showAlertWithOneBtn(
												getActivity(),
												getString(R.string.event_participated_successfully),
												null);
								updateUI();
							} else if (statusCode == DWMConstants.ERROR_CODE_SERVER_NOT_ACCESSIBLE) {
								DWMAlertManager.showRetry(getActivity(),
										DWMServerUtils.REQ_EVENT_PARTICIPATE,
										new DWMRetryDialog.OnRetryClickListener() {

											@Override
											public void onRetryClick(
													int requestType) {
												requestParticipateApi();
											}
										});

							} else {
								// Any other failure shows the message the parser read from the
								// response.
								DWMAlertManager
										.showAlertWithOneBtnMsg(
												getActivity(),
												participateParser
														.getStatusMessage());
							}
							DWMProgressUtils.hideProgressBar(
									mRootView.findViewById(R.id.root),
									R.id.progressBar);
						}
					}, null);
		} else {
			DWMUtils.showLoginDialog(getActivity());
		}

	}

	/**
	 * The button switches to registered at once. The reload then hides the content until fresh
	 * data arrives.
	 */
	private void updateUI() {
		setRegisteredUser(true);
		requestEventDetails();
	}

	@Override
	public void onClick(View v) {
		// Every click checks connectivity first; with no connection only the alert shows.
		if (!DWMUtils.isInternetOn(getActivity())) {
			DWMAlertManager.showNoInternet(getActivity());
			return;
		}
		switch (v.getId()) {
		case R.id.img_participate:
			requestParticipateApi();
			break;
		case R.id.img_viewparticipants:
			viewParticipantsClicked();
			break;
		case R.id.txt_edit:
			Intent i = new Intent(getActivity(),
					DWMEventCreationActivity.class);
			// The edit screen receives the full loaded details, not the summary holder.
			i.putExtra("extra_event_holder", mEventDetailsHolder);
			startActivity(i);
			break;

		case R.id.txt_email:
			// The address comes from the text setData put in the view.
			openMailBox(((TextView) mRootView.findViewById(R.id.txt_email))
					.getText().toString());
			break;

		default:
			break;
		}

	}

	private void openMailBox(String email) {
		if (email != null && !email.isEmpty()) {

			// The message/rfc822 type narrows the chooser to email apps. Nothing opens for an
			// empty address.
			Intent emailIntent = new Intent(Intent.ACTION_SEND);

			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
					new String[] { email });

			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "DWM");

			emailIntent.setType("message/rfc822");

			startActivity(Intent.createChooser(emailIntent,
					"Choose an Email client :"));
		}
	}

	private void validateEventTime(final String endDate) {
		// For an ended event, both the participate button and the edit link are hidden and the
		// edit link's listener is removed.
		if (isOldEvent(endDate)) {
			mImgParticipate.setVisibility(View.GONE);
			mRootView.findViewById(R.id.txt_edit).setOnClickListener(null);
			mRootView.findViewById(R.id.txt_edit).setVisibility(View.GONE);

		}
	}

	private boolean isOldEvent(final String endDate) {
		// The comparison uses the stored "current_date" preference, not the device clock. The
		// event counts as old only when that date is strictly greater than the end date, so an
		// equal value is not old.
		return DWMUtils.getDate(DWMPrefUtils.getInstance().getPrefString(
				"current_date", null)) > DWMUtils.getDate(endDate);
	}

	private void viewParticipantsClicked() {
		// Does nothing until details have loaded.
		if (mEventDetailsHolder != null) {
			((DWMEventDetailsActivity) getActivity())
					.viewParticipantsClicked(mEventDetailsHolder
							.getmParticipants());
		}
	}

	@Override
	public void OnFavorited() {
		// Sets the favourite flag on the loaded holder and persists it, so the next reload keeps
		// it.
		mEventDetailsHolder.setmFavourited(true);
		mEventDetailsDao.update(mEventDetailsHolder);
	}

	/**
	 * Reads the stored event and its participants in doInBackground, then binds them on the UI
	 * thread in onPostExecute.
	 */
	private class UpdateUI extends
			AsyncTask<Void, Void, DWMEventDetailsHolder> {

		/**
		 * The DAO fields are copied when the task is created, so onDestroy nulling the fields does
		 * not affect a task in progress.
		 */
		private final DWMEventDetailsDao mDao = mEventDetailsDao;
		private final DWMEventParticipantDao mPartDao = mParticipantsDao;

		@Override
		protected DWMEventDetailsHolder doInBackground(Void... params) {

			List<DWMEventDetailsHolder> holders = mDao
					.rawQuery(mDao.getEventDetail(mEventHolder
							.getmEventId()));
			// Only the first row is used. If none is found, the previously loaded holder, possibly
			// null, is returned unchanged.
			if (holders != null && !holders.isEmpty() && holders.get(0) != null) {
				mEventDetailsHolder = holders.get(0);

				List<DWMEventParticipantHolder> participants = mPartDao
						.rawQuery(mPartDao
								.getParticipantsList(mEventHolder.getmEventId()));

				mEventDetailsHolder.setmParticipants(participants);
			}
			return mEventDetailsHolder;
		}

		@Override
		protected void onPostExecute(DWMEventDetailsHolder result) {
			super.onPostExecute(result);
			if (!isAdded()) {
				return;
			}
			// getView is null once the view has been destroyed, so no views are touched then.
			if (getView() != null) {
				DWMProgressUtils.hideProgressBar(getActivity().findViewById(
						R.id.root), R.id.progressBar);
				mRootView.findViewById(R.id.sv_container).setVisibility(
						View.VISIBLE);
				// A null result leaves the container visible but unfilled.
				if (result != null) {
					setData(result);
				}
			}
		}
	}

	// Receives the sync status of the event details download

	private DWMDwnldDataUtils.SyncDataCallBack callBack = new DWMDwnldDataUtils.SyncDataCallBack() {
		@Override
		public void syncStatus(int STATUS_CODE) {
			if (!isAdded()) {
				return;
			}
			hideRetryFrame();
			// Only ERROR_CODE_REFRESH leads to a reload from the DAOs. Any other status just hides
			// the progress bar, and the scroll container stays hidden.
			if (STATUS_CODE == DWMConstants.ERROR_CODE_REFRESH) {
				new UpdateUI().execute();
			} else {
				// failure condition
				DWMProgressUtils.hideProgressBar(
						mRootView.findViewById(R.id.root), R.id.progressBar);
			}
		}
	};
}
