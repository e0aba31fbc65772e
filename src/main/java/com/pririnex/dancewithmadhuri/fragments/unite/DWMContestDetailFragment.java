/*
 * Shows one contest's details screen. Each resume starts a sync of the contest record through
 * DWMDwnldDataUtils, and when the sync callback reports a refresh, the UpdateUI task reads the
 * contest and its participants back from the local DAOs. It hands them to setData, which fills the
 * views, the participant strip, the gold/silver/bronze cards and the host activity's participant
 * list. updateUi then decides which controls appear (participate/submit, view-participants,
 * view-submissions, edit, terms) from admin status, contest type (offline, online or photo),
 * registration, end time and winner declaration. A registered user in an online or photo contest
 * picks a file through a system chooser, and the result opens DWMContestVideoUploadFragment, whose
 * success listener shows the user's submission card; a second path gets signed storage fields from
 * the server, posts the file with progress routed through a Handler, and offers retry dialogs on
 * failure.
 */
package com.pririnex.dancewithmadhuri.fragments.unite;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.pririnex.dancewithmadhuri.DWMBaseActivity;
import com.pririnex.dancewithmadhuri.DWMContestCreationActivity;
import com.pririnex.dancewithmadhuri.DWMContestDetailActivity;
import com.pririnex.dancewithmadhuri.DWMContestSubmissionActivity;
import com.pririnex.dancewithmadhuri.DWMPhotoDetailActivity;
import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.analytics.GATracker;
import com.pririnex.dancewithmadhuri.client.DWMClient;
import com.pririnex.dancewithmadhuri.client.DWMImgDownloader;
import com.pririnex.dancewithmadhuri.client.DWMRequestListener;
import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.client.DWMSession;
import com.pririnex.dancewithmadhuri.client.IPublishProgressListener;
import com.pririnex.dancewithmadhuri.dao.DWMContestDetailDao;
import com.pririnex.dancewithmadhuri.dao.DWMContestParticipantDao;
import com.pririnex.dancewithmadhuri.dialogs.DWMWebViewDialog;
import com.pririnex.dancewithmadhuri.holders.DWMAmazonDataHolder;
import com.pririnex.dancewithmadhuri.holders.DWMContestDetailHolder;
import com.pririnex.dancewithmadhuri.holders.DWMContestHolder;
import com.pririnex.dancewithmadhuri.holders.DWMContestParticipantHolder;
import com.pririnex.dancewithmadhuri.holders.DWMPhotHolder;
import com.pririnex.dancewithmadhuri.holders.DWMSelectedVideoHolder;
import com.pririnex.dancewithmadhuri.holders.DWMUserHolder;
import com.pririnex.dancewithmadhuri.parsers.DWMAmazonDataParser;
import com.pririnex.dancewithmadhuri.parsers.DWMArtistListParser;
import com.pririnex.dancewithmadhuri.parsers.DWMContestDetailParser;
import com.pririnex.dancewithmadhuri.parsers.DWMContestSubmissionParser;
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
import com.pririnex.dancewithmadhuri.views.DWMCheckBox;
import com.pririnex.dancewithmadhuri.views.DWMParticipantView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Handles click, checkbox, upload-progress and favourite callbacks itself; the host is cast to
 * DWMContestDetailActivity in several places, so the fragment must be hosted by that activity.
 */
public class DWMContestDetailFragment extends Fragment implements View.OnClickListener, IPublishProgressListener, DWMContestDetailActivity.ContestFavouriteListener,CompoundButton.OnCheckedChangeListener{
	
	private View mRootView;
	/**
	 * Loaded contest detail; null before the first load or when the contest row is missing, and
	 * the click, upload and favourite handlers dereference it, so they assume a load has finished.
	 */
	DWMContestDetailHolder mContestDetail;
	private DWMParticipantView mParticipantGold,mParticipantSilver,mParticipantBronze;
	DWMContestDetailDao mContestDetailsDao;
	/**
	 * Contest passed in the arguments; its contest id keys every request and DAO query, and its
	 * uid decides whether the edit link is offered.
	 */
	DWMContestHolder mContestHolder;
	DWMContestParticipantDao mParticipantsDao;
	/**
	 * These codes tag the chooser started in participateOrSubmitBtnClicked so onActivityResult can
	 * tell a video pick (online contest) from a photo pick.
	 */
	private static final int VIDEO_GALLERY_REQUEST_CODE = 100;
	private static final int PHOTO_GALLERY_REQUEST_CODE = 101;

	/**
	 * Set true in initializeVideoUpload and cleared in the signed upload's callback; exposed
	 * through isVideoUploading.
	 */
	private boolean mIsVideoUploading = false;
	/**
	 * Must be ticked before an unregistered user's participate request is sent.
	 */
	private DWMCheckBox mCheckBoxTnc;
	
	/**
	 * Receives the outcome of the sync started in requestContestDetails.
	 */
	private DWMDwnldDataUtils.SyncDataCallBack callBack = new DWMDwnldDataUtils.SyncDataCallBack() {
		
		@Override
		public void syncStatus(int status) {
			
			// The sync can finish after the fragment is detached; touching mRootView or starting
			// UpdateUI then would act on a view that is gone.
			if (!DWMContestDetailFragment.this.isAdded()) {
				return;
			}
			hideRetryFrame();
			if (status == DWMConstants.ERROR_CODE_REFRESH) {
				// On refresh the spinner stays up; UpdateUI.onPostExecute hides it after the data
				// is drawn.
				new UpdateUI().execute();
			}
			else if(status==DWMConstants.ERROR_CODE_SERVER_NOT_ACCESSIBLE){
				
				DWMProgressUtils.hideProgressBar(mRootView.findViewById(R.id.root), R.id.progressBar);
				// The retry frame's button re-runs requestContestDetails.
				showRetryFrame(DWMServerUtils.REQ_CONTEST_DETAILS);
			}
			else {
				
				// Any other status only drops the spinner, leaving scroll_contest hidden as
				// requestContestDetails left it.
				DWMProgressUtils.hideProgressBar(mRootView.findViewById(R.id.root), R.id.progressBar);
			}
		}
	};	

	public static DWMContestDetailFragment getInstance(Context context,
			Bundle argument) {

		// Fragment.instantiate attaches the bundle as the fragment's arguments, so they are kept
		// when the framework recreates it.
		return (DWMContestDetailFragment) Fragment.instantiate(context,
				DWMContestDetailFragment.class.getName(), argument);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The key is required in practice: initViews and requestContestDetails dereference
		// mContestHolder without a null check.
		Bundle argument = getArguments();

		if (argument != null
				&& argument.containsKey("extra_user_holder")) {

			mContestHolder= (DWMContestHolder) argument
					.getParcelable("extra_user_holder");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		mRootView = inflater.inflate(R.layout.frag_contest_details,
				container, false);
		initViews();
		return mRootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Each medal view gets destroyView before its reference is dropped.
		if (mParticipantBronze != null) {

			mParticipantBronze.destroyView();
			mParticipantBronze = null;
		}
		if (mParticipantGold != null) {

			mParticipantGold.destroyView();
			mParticipantGold = null;
		}
		if (mParticipantSilver != null) {

			mParticipantSilver.destroyView();
			mParticipantSilver = null;
		}
		mRootView = null;
		mContestDetailsDao = null;
		mParticipantsDao = null;
		mParticipantGold = null;
		mParticipantSilver = null;
		mParticipantBronze = null;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Runs on every resume, so returning from the edit, submission or upload screens refetches
		// and redraws the contest.
		requestContestDetails();
	}

	private void initViews() {

		mContestDetailsDao = new DWMContestDetailDao(getActivity());
		mParticipantsDao = new DWMContestParticipantDao(getActivity());

		// Edit is offered only when the logged-in user created the contest; updateUi's end-time
		// and winner checks can hide it again later.
		if (DWMSession.isUserLoggedIn(getActivity())
				&& DWMSession.getUserID(getActivity()).equals(
						mContestHolder.getmUid())) {

			mRootView.findViewById(R.id.txt_edit).setOnClickListener(this);
			mRootView.findViewById(R.id.txt_edit).setVisibility(View.VISIBLE);
		}
		mCheckBoxTnc = (DWMCheckBox) mRootView.findViewById(R.id.check_tnc);
		mRootView.findViewById(R.id.tv_tnc_txt).setOnClickListener(this);
		
		// Registers this fragment's onCheckedChanged; participate reads the checkbox state
		// directly instead.
		mCheckBoxTnc.setOnCheckedChangeListener(this);
		
		mRootView.findViewById(R.id.img_submit).setOnClickListener(this);
		mRootView.findViewById(R.id.img_view_participants).setOnClickListener(
				this);
		mRootView.findViewById(R.id.img_view_submission)
				.setOnClickListener(this);
		mRootView.findViewById(R.id.txt_email).setOnClickListener(this);
		mRootView.findViewById(R.id.txt_website).setOnClickListener(this);

		// Medal cards, filled in addParticipants from each participant's result.
		mParticipantGold = (DWMParticipantView) mRootView
				.findViewById(R.id.part_view_gold);
		mParticipantSilver = (DWMParticipantView) mRootView
				.findViewById(R.id.part_view_silver);
		mParticipantBronze = (DWMParticipantView) mRootView
				.findViewById(R.id.part_view_bronze);
	}

	private void requestContestDetails() {

		// When offline, alerts and stops before touching the views, so whatever is on screen stays
		// as it was.
		if ((getActivity() != null) && !(DWMUtils.isInternetOn(getActivity()))) {

			DWMAlertManager.showNoInternet(getActivity());
			return;
		}
		// Also stops when there is no activity, the case that skipped the internet check above.
		if (!isAdded()) {
			return;
		}
		hideRetryFrame();
		// Content is hidden while loading; UpdateUI.onPostExecute shows it again only when a row
		// was found.
		mRootView.findViewById(R.id.scroll_contest).setVisibility(View.GONE);

		DWMProgressUtils.showProgressBar(getActivity(),
				mRootView.findViewById(R.id.root), R.id.progressBar);

		// The contest id goes in as a URL field with an empty name.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("", mContestHolder
				.getmContestId()));
		DWMRequestModel request = new DWMRequestModel();
		request.setListUrlFields(nameValuePairs);
		request.setReqType(DWMServerUtils.REQ_CONTEST_DETAILS);
		// The sync gets the contest DAO and the detail parser and reports through callBack;
		// UpdateUI later reads the rows back from that same DAO.
		DWMDwnldDataUtils sync = new DWMDwnldDataUtils<DWMContestDetailHolder>(
				mContestDetailsDao,
				new DWMContestDetailParser(getActivity()));
		// Passes the key name contest_id together with this contest's id to the sync.
		sync.setValidateCheck("contest_id",
				mContestHolder.getmContestId());
		sync.setToAct(callBack);
		sync.downloadData(request);
	}

	/**
	 * The retry button only re-runs requests of type 196; getUser retries through a dialog.
	 */
	public void showRetryFrame(final int req_type) {

		View viewRetryFrame = mRootView.findViewById(R.id.retry_frame);
		viewRetryFrame.setVisibility(View.VISIBLE);

		ImageView btnRetry = (ImageView) viewRetryFrame
				.findViewById(R.id.retry_btn);
		
		btnRetry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// For any other req_type the button does nothing.
				if (req_type == DWMServerUtils.REQ_CONTEST_DETAILS) {
					requestContestDetails();
				}
			}
		});
	}

	/**
	 * INVISIBLE keeps the frame's space in the layout, unlike GONE.
	 */
	public void hideRetryFrame() {

		View viewRetryFrame = mRootView.findViewById(R.id.retry_frame);
		viewRetryFrame.setVisibility(View.INVISIBLE);
	}

	/**
	 * Fills every text and image field from eventDetail, then the participant strip and medal
	 * cards, pushes the list and favourite flag to the host activity, and finally runs updateUi,
	 * whose visibility choices override the ones made here.
	 */
	private void setData(DWMContestDetailHolder eventDetail) {

		DWMImgDownloader.setImageSource(
				(ImageView) mRootView.findViewById(R.id.img_event),
				eventDetail.getmBanner(), R.drawable.default_m);
		((TextView) mRootView.findViewById(R.id.txt_event_title))
				.setText("" + eventDetail.getmTitle());
		((TextView) mRootView.findViewById(R.id.txt_event_admin))
				.setText(eventDetail.getmFnm() + " "
						+ eventDetail.getmLastNm());
		((TextView) mRootView.findViewById(R.id.txt_event_city))
				.setText("" + eventDetail.getmCity());
		((TextView) mRootView.findViewById(R.id.txt_event_from))
				.setText("From "
						+ DWMDateUtils.getDateFormatted(
								eventDetail.getmStartDate(),
								" dd-MMM-yyyy hh:mm a"));
		((TextView) mRootView.findViewById(R.id.txt_event_to))
				.setText("To "
						+ DWMDateUtils.getDateFormatted(
								eventDetail.getmEndDate(),
								" dd-MMM-yyyy hh:mm a"));

		((TextView) mRootView.findViewById(R.id.txt_dancestyle))
				.setText("" + eventDetail.getmDanceStyle());
		((TextView) mRootView.findViewById(R.id.txt_location))
				.setText("" + eventDetail.getmLocation());
		((TextView) mRootView.findViewById(R.id.txt_ph))
				.setText("" + eventDetail.getmPhone());
		((TextView) mRootView.findViewById(R.id.txt_email))
				.setText("" + eventDetail.getmEmail());

		((TextView) mRootView.findViewById(R.id.txt_entrance))
				.setText("" + getEntranceTxt(eventDetail.getmEntrance()));

		((TextView) mRootView.findViewById(R.id.txt_reg))
				.setText("" + getFeeText(eventDetail.getmFees()));

		// Without a URL the website label keeps whatever text it already had.
		if (eventDetail.getmWebsiteUrl() != null) {
			((TextView) mRootView.findViewById(R.id.txt_website))
					.setText("" + eventDetail.getmWebsiteUrl());
		}

		// Any type other than offline shows the website row instead of the location; the
		// submissions button set here is decided again in updateUi.
		if (!eventDetail.getmType().equals("offline")) {
			mRootView.findViewById(R.id.rel_wesite).setVisibility(View.VISIBLE);
			mRootView.findViewById(R.id.rel_location).setVisibility(View.GONE);
			mRootView.findViewById(R.id.img_view_submission).setVisibility(
					View.GONE);
		} else {
			mRootView.findViewById(R.id.rel_wesite).setVisibility(View.GONE);
			mRootView.findViewById(R.id.rel_location)
					.setVisibility(View.VISIBLE);
			mRootView.findViewById(R.id.img_view_submission).setVisibility(
					View.VISIBLE);
		}
		setDesc(eventDetail.getmDesc());
		// Must run before updateUi: it may show view_upload through updateVideoView, and updateUi
		// reads that visibility to keep the submit button hidden.
		addParticipants(eventDetail.getmParticipantList());

	((DWMContestDetailActivity) getActivity()).setParticipantsList(eventDetail.getmParticipantList());
	((DWMContestDetailActivity) getActivity()).setAsFavourite(eventDetail.ismIsFavorited());
		
		// Each medal tier's points come from the contest record.
		mParticipantGold.setPoints(eventDetail.getMiGoldPoints());
		mParticipantSilver.setPoints(eventDetail.getMiSilverPoints());
		mParticipantBronze.setPoints(eventDetail.getMiBronzePoints());
		updateUi();
	}

	/**
	 * Example: spot gives "By spot registration only ", online gives "By online only ", and null
	 * gives an empty string; the match on spot ignores case.
	 */
	private String getEntranceTxt(String txt) {

		String result = "";
		if (txt != null) {

			txt = txt.equalsIgnoreCase("spot") ? txt
					+ " registration" : txt;
			result = "By " + txt + " only ";
		}
		return result;
	}

	private String getFeeText(String txt) {

		// Example: 250 shows 250, while 0, an empty string, null or non-integer text such as 10.5
		// all stay 0 and show Free contest.
		int feeValue = 0;

		if (txt != null && !txt.isEmpty()) {
			try {
				feeValue = Integer.parseInt(txt);
			} catch (NumberFormatException ex) {
			}
		}
		if (feeValue == 0) {
			return "Free contest";
		}
		return feeValue + "";
	}

	/**
	 * txt must not be null; a blank or whitespace-only description hides the view instead of
	 * showing empty text.
	 */
	private void setDesc(String txt) {

		if (!txt.trim().toString().isEmpty()) {
			((TextView) mRootView.findViewById(R.id.txt_event_desc))
					.setText("" + txt);
		} else {
			((TextView) mRootView.findViewById(R.id.txt_event_desc))
					.setVisibility(View.GONE);
		}
	}

	/**
	 * Once the end time has passed, hides submit, edit and the terms row; view-participants and
	 * view-submissions stay as updateUi set them.
	 */
	private void validateEventTime(String eventTime) {
		
		if (isOldEvent(eventTime)) {
			mRootView.findViewById(R.id.img_submit).setVisibility(View.GONE);
			mRootView.findViewById(R.id.txt_edit)
			.setOnClickListener(null);
			mRootView.findViewById(R.id.txt_edit)
					.setVisibility(View.GONE);
			mRootView.findViewById(R.id.lin_tnc_container).setVisibility(View.GONE);
		}

	}

	/**
	 * Hides the same controls as validateEventTime once winners are declared, and also detaches
	 * submit's click listener.
	 */
	private void validateWinnerDeclare(boolean isDeclared) {

		if (isDeclared) {
			mRootView.findViewById(R.id.img_submit).setVisibility(View.GONE);
			mRootView.findViewById(R.id.img_submit)
			.setOnClickListener(null);
			mRootView.findViewById(R.id.txt_edit)
			.setOnClickListener(null);
	         mRootView.findViewById(R.id.txt_edit)
					.setVisibility(View.GONE);
	          mRootView.findViewById(R.id.lin_tnc_container).setVisibility(View.GONE);
		}

	}
	
	/**
	 * Compares the date stored under current_date in preferences with the end time, both turned
	 * into millis by DWMUtils.getDate; the comparison is strict, so an end equal to the current
	 * time is not old.
	 */
	private boolean isOldEvent(String mEndTime) {

		String currentDate = DWMPrefUtils.getInstance().getPrefString(
				"current_date", null);
		long currentDateInMillis = DWMUtils.getDate(currentDate);
		long eventDateAndTime = DWMUtils.getDate(mEndTime);
		if (currentDateInMillis > eventDateAndTime) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Walks the list once, filling up to eight icon slots, routing gold/silver/bronze results to
	 * the medal cards and showing the logged-in user's own submission card; a null or empty list
	 * hides the whole participants section.
	 */
	private void addParticipants(List<DWMContestParticipantHolder> mPartipantsList) {
		
		DWMUtils.Log("PART", " 111111111 ");
		if (mPartipantsList != null && mPartipantsList.size() > 0) {
			
			DWMUtils.Log("PART", " 2222 ");
			// Eight icon slots; when there are more participants than slots, the last slot becomes
			// a "+N" counter.
			int artistArray[] = new int[] { R.id.img_participant1,
					R.id.img_participant2, R.id.img_participant3,
					R.id.img_participant4, R.id.img_participant5,
					R.id.img_participant6, R.id.img_participant7,
					R.id.img_participant8 };
			
			// loop counts filled slots while i indexes the list; they differ once null entries are
			// skipped, and each icon is tagged with i so a click finds the right participant.
			int loop = 0;
			for (int i = 0; i < mPartipantsList.size(); i++) {
				
				if (mPartipantsList.get(i) == null) {
					continue;
				}
				// Past eight entries no more icons are placed, but the medal and own-submission
				// checks below still run for every entry.
				if (loop < artistArray.length) {

					ImageView participant=(ImageView) mRootView.findViewById(artistArray[loop]);
					setUpParticipantIcon(participant, i);
					// Example with 10 participants: slots 0 to 6 show photos, slot 7 is hidden,
					// and the counter shows "+ 3" (10 - 7), so seven faces plus three counted make
					// ten; with exactly 8, all eight slots show photos. The count uses the full
					// list size.
					if (loop == (artistArray.length - 1) && mPartipantsList.size() > artistArray.length) {
						
						participant.setVisibility(View.GONE);
						TextView txtView = (TextView) mRootView
								.findViewById(R.id.txt_moreparticipants);
						txtView.setVisibility(View.VISIBLE);
						txtView.setText("+ "+ (mPartipantsList.size() - (artistArray.length - 1)));
						setListener(txtView);
					} 
					else {

						// Without a photo URL the slot keeps its layout image.
						if (mPartipantsList.get(i).getmParticipantPhoto() != null) {
							
							DWMImgDownloader.setCircularImg(participant,mPartipantsList.get(i).getmParticipantPhoto(),
									R.drawable.default_image_round);
						}
					}
					loop ++;
				}
				DWMUtils.Log("PART", " 333  "+ mPartipantsList.get(i).getmResult());
				// Results are matched against the lowercased gold, silver and bronze strings; a
				// participant matching none of them gets no card.
				if (mPartipantsList.get(i).getmResult() != null) {
					
					if (mPartipantsList.get(i).getmResult()
							.equals(getString(R.string.gold).toLowerCase())) {
						mParticipantGold.setParticipant(mPartipantsList.get(i));
					}

					if (mPartipantsList.get(i).getmResult()
							.equals(getString(R.string.silver).toLowerCase())) {
						mParticipantSilver
								.setParticipant(mPartipantsList.get(i));
					}
					if (mPartipantsList.get(i).getmResult()
							.equals(getString(R.string.bronze).toLowerCase())) {
						mParticipantBronze
								.setParticipant(mPartipantsList.get(i));
					}
				}
				
				// Only the logged-in user's own entry with a submission id fills the submission
				// card.
				if ((mPartipantsList.get(i).getmUserId() != null) && (mPartipantsList.get(i).getmSubmissionId() != null)
						&&(mPartipantsList.get(i).getmUserId().equals(DWMSession.getUserID(getActivity())))) {
					
					updateVideoView(mPartipantsList.get(i));
				}
			}
		} else {
			mRootView.findViewById(R.id.rel_event_participants).setVisibility(
					View.GONE);
		}
	}

	private void setUpParticipantIcon(ImageView img, int i) {

		// The tag holds the list index; the click reads the participant from mContestDetail's
		// list, the same list setData was given.
		img.setTag(i);
		img.setVisibility(View.VISIBLE);
		img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!DWMUtils.isInternetOn(getActivity())) {

					DWMAlertManager.showNoInternet(getActivity());
					return;
				}
				if (v.getTag() != null) {

					int pos = (Integer) v.getTag();
					// -1 counts as no participant, and a user id is required before the profile
					// request.
					if ((pos != -1)
							&& (mContestDetail.getmParticipantList().get(pos)
									.getmUserId() != null))
						getUser(mContestDetail.getmParticipantList().get(pos)
								.getmUserId());
				}
			}
		});
	}

	/**
	 * Fetches a user profile by id and opens it behind the progress spinner; a server-unreachable
	 * status offers a retry dialog for the same id, and other failures show a details-unavailable
	 * alert.
	 */
	private void getUser(final String userId) {

		hideRetryFrame();
		final DWMArtistListParser parser = new DWMArtistListParser(
				getActivity());
		DWMProgressUtils.showProgressBar(getActivity(),
				mRootView.findViewById(R.id.root), R.id.progressBar);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("userid", userId));
		DWMClient.getInstance().request(DWMSalsaApplication.getContext(),
				DWMServerUtils.REQ_USERS, nameValuePairs, null, null,
				parser, new DWMRequestListener() {

					@Override
					public void onComplete(int type, int status) {
						
						if (!DWMContestDetailFragment.this.isAdded()) {
							return;
						}
						// Status 0 is success; the parser then holds the DWMUserHolder.
						if (status == 0) {

							DWMUserHolder user = (DWMUserHolder) parser.getDataHolder();
							DWMUtils.launchProfile(getActivity(), user, false);
						} else if (status == DWMConstants.ERROR_CODE_SERVER_NOT_ACCESSIBLE) {
							// The retry dialog requests the same profile again.
							DWMAlertManager.showRetry(getActivity(), DWMServerUtils.REQ_USERS,
									new DWMRetryDialog.OnRetryClickListener() {
										@Override
										public void onRetryClick(int requestType) {
											getUser(userId);
										}
									});
						} else {
							
							DWMAlertManager.showAlertWithOneBtnMsg(
									getActivity(),
									getString(R.string.title_details_unavailable),
									getString(R.string.msg_details_unavailable),
									null);
						}
						// Reached for every status as long as the fragment is still added.
						DWMProgressUtils.hideProgressBar(
								mRootView.findViewById(R.id.root),
								R.id.progressBar);
					}
				}, null);
	}

	/**
	 * Used for the "+N" counter so it opens the full participant list like the view-participants
	 * button.
	 */
	private void setListener(TextView participants) {
		
		participants.setOnClickListener(new View.OnClickListener() {
			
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
	 * Hides submit and view-participants, then shows controls case by case. The admin gets
	 * view-participants, plus view-submissions unless the contest is offline, and no terms row.
	 * Others get the submit image: the registered badge or the participate button for offline
	 * contests, the submit button or the participate button for online and photo ones, with the
	 * terms row only while unregistered. The end-time and winner checks run last so they can hide
	 * what was just shown.
	 */
	private void updateUi() {
		
		if (!isAdded()) {
			return;
		}
		DWMUtils.Log("CNT", "--- update ui");
		
		mRootView.findViewById(R.id.img_submit).setVisibility(View.GONE);
		mRootView.findViewById(R.id.img_view_participants).setVisibility(
				View.GONE);

		if (isContestAdmin()) {
			
			if (mContestDetail.getmType().equals("offline")) {
				
				mRootView.findViewById(R.id.img_view_participants).setVisibility(
						View.VISIBLE);
				mRootView.findViewById(R.id.img_submit).setVisibility(
						View.GONE);
				mRootView.findViewById(R.id.img_view_submission).setVisibility(
						View.GONE);
				
			} else {
				
				mRootView.findViewById(R.id.img_view_participants).setVisibility(
						View.VISIBLE);
				mRootView.findViewById(R.id.img_view_submission).setVisibility(
						View.VISIBLE);
				mRootView.findViewById(R.id.img_submit).setVisibility(
						View.GONE);
			}
			mRootView.findViewById(R.id.lin_tnc_container).setVisibility(View.GONE);
		} else {
			
			if (mContestDetail.getmType().equals(
					"offline")) {
				
				if (mContestDetail.ismIsRegisteredUser()) {
					
					mRootView.findViewById(R.id.img_submit).setVisibility(
							View.VISIBLE);
					((ImageView) mRootView.findViewById(R.id.img_submit))
							.setImageResource(R.drawable.registered_btn);
					mRootView.findViewById(R.id.lin_tnc_container).setVisibility(View.GONE);
				} else {
					
					mRootView.findViewById(R.id.img_submit).setVisibility(
							View.VISIBLE);
					((ImageView) mRootView.findViewById(R.id.img_submit))
							.setImageResource(R.drawable.events_participate_btn);
					mRootView.findViewById(R.id.lin_tnc_container).setVisibility(View.VISIBLE);
				}
				mRootView.findViewById(R.id.img_view_submission).setVisibility(
						View.GONE);

			} else {
				
				if (mContestDetail.ismIsRegisteredUser()) {
					
					mRootView.findViewById(R.id.img_submit).setVisibility(
							View.VISIBLE);
					((ImageView) mRootView.findViewById(R.id.img_submit))
							.setImageResource(R.drawable.sel_submit);
					
					// updateVideoView makes view_upload visible, so a registered user who already
					// has a submission card gets no second submit button.
					if (mRootView.findViewById(R.id.view_upload).getVisibility() == View.VISIBLE) {
						
						mRootView.findViewById(R.id.img_submit).setVisibility(
								View.GONE);
					}
					mRootView.findViewById(R.id.lin_tnc_container).setVisibility(View.GONE);
				} else {
					
					mRootView.findViewById(R.id.img_submit).setVisibility(
							View.VISIBLE);
					((ImageView) mRootView.findViewById(R.id.img_submit))
							.setImageResource(R.drawable.events_participate_btn);
					mRootView.findViewById(R.id.lin_tnc_container).setVisibility(View.VISIBLE);
				}
				mRootView.findViewById(R.id.img_view_submission).setVisibility(
						View.VISIBLE);
			}
		}
		validateEventTime(mContestDetail.getmEndDate());
		validateWinnerDeclare(mContestDetail.ismDeclared());
	}

	private boolean isContestAdmin() {

		// A null creator id means nobody is admin.
		return (mContestDetail.getmUid() != null && mContestDetail.getmUid()
				.equals(DWMSession.getUserID(getActivity())));
	}

	/**
	 * Registers the logged-in user for the contest; the two URL fields, both with empty names, are
	 * the contest id and the word participate.
	 */
	private void requestParticipateApi() {

		if (DWMSession.isUserLoggedIn(getActivity())) {

			final DWMParticipateParser parser = new DWMParticipateParser();
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("", mContestHolder
					.getmContestId()));
			nameValuePairs.add(new BasicNameValuePair("", "participate"));
			DWMProgressUtils.showProgressBar(getActivity(),
					mRootView.findViewById(R.id.root), R.id.progressBar);
			DWMClient.getInstance().request(DWMSalsaApplication.getContext(),
					DWMServerUtils.REQ_CONTEST_PARTICIPATE, nameValuePairs, null,
					null, parser, new DWMRequestListener() {

						@Override
						public void onComplete(int type, int status) {
							
							if (!DWMContestDetailFragment.this.isAdded()) {
								return;
							}
							if (status == 0) {
								
								// Marks registration locally and stores it before the refetch, so
								// the cached row already reflects it even if the refresh fails.
								mContestDetail.setmIsRegisteredUser(true);
								mContestDetailsDao.update(mContestDetail);
								DWMAlertManager.showAlertWithOneBtn(getActivity(), getString(R.string.contest_participated_successfully), null);
								// The refetch redraws the screen, and updateUi swaps the
								// participate button for the registered or submit state.
								requestContestDetails();
								
							} else if (status == DWMConstants.ERROR_CODE_SERVER_NOT_ACCESSIBLE) {
								
								DWMAlertManager.showRetry(getActivity(),
										DWMServerUtils.REQ_CONTEST_PARTICIPATE,
										new DWMRetryDialog.OnRetryClickListener() {

											@Override
											public void onRetryClick(
													int request_type) {
												
												// Retry calls the whole method again, which checks
												// login again.
												requestParticipateApi();
											}
										});
							} else {
								
								// Other failures show the parser's status message.
								DWMAlertManager.showAlertWithOneBtnMsg(
										getActivity(), parser.getStatusMessage());
							}
							DWMProgressUtils.hideProgressBar(
									mRootView.findViewById(R.id.root),
									R.id.progressBar);
						}
					}, null);
		} else {
			
			DWMAlertManager.showAlertWithOneBtn(getActivity(), "Player not logged in", null);
		}
	}

	@Override
	public void onClick(View v) {

		// This internet check gates every button handled here, including email, website and terms.
		if (!DWMUtils.isInternetOn(getActivity())) {

			DWMAlertManager.showNoInternet(getActivity());
			return;
		}

		switch (v.getId()) {
			
		case R.id.img_submit:
			
			participateOrSubmitBtnClicked();
			break;

		case R.id.img_view_participants:
			
			viewParticipantsClicked();
			break;

		case R.id.img_view_submission:
			
			// The submissions screen receives the whole loaded contest detail.
			Intent intent = new Intent(getActivity(),
					DWMContestSubmissionActivity.class);
			intent.putExtra("extra_contest_det_holder",
					mContestDetail);
			getActivity().startActivity(intent);
			break;
		case R.id.tv_tnc_txt:
			
			openTemsAndUserWebView();
			break;
		case R.id.txt_edit:
			
			Intent intEdit = new Intent(getActivity(),
					DWMContestCreationActivity.class);
			// The edit screen gets the loaded detail under the same extra key as the submissions
			// screen.
			intEdit.putExtra("extra_contest_det_holder",
					mContestDetail);
			startActivity(intEdit);
			break;

		case R.id.txt_email:
			
			// Uses the address as shown on screen, which setData copied from the contest.
			openMailBox(((TextView) mRootView.findViewById(R.id.txt_email))
					.getText().toString());
			break;

		case R.id.txt_website:
			
			openWebView(((TextView) mRootView.findViewById(R.id.txt_website))
					.getText().toString(), false);
			break;
		}
	}

	/**
	 * A registered user in an online or photo contest picks a file; an unregistered non-admin must
	 * be logged in and have ticked the terms before participating; a registered user in an offline
	 * contest, or the admin, gets no action.
	 */
	private void participateOrSubmitBtnClicked() {
		
		String contestType = mContestDetail.getmType();

		if ((contestType.equalsIgnoreCase("online")||contestType.equalsIgnoreCase("photo"))
				&& mContestDetail.ismIsRegisteredUser()) {

			// Started on the host activity, so the result is delivered to the activity's
			// onActivityResult with the code from getRequestCode.
			getActivity()
					.startActivityForResult(
							Intent.createChooser(
									getIntent(contestType),
									getChooserTxt(contestType)),
							getRequestCode(contestType));

		} else if (!mContestDetail.ismIsRegisteredUser() && !isContestAdmin()) {
			
			if (DWMSession.isUserLoggedIn(getActivity())) {

		 // Unticked terms only shows a toast; nothing is sent.
		 if(mCheckBoxTnc.isChecked()!=true){

						DWMUtils.ShowToast(getActivity(),"Please Accept the Terms of Use to participate");
					
					}
		else{
			
			requestParticipateApi();
			}
			} else {
				DWMUtils.showLoginDialog(getActivity());
			}
		}
	}

	private Intent getIntent(String conttestType) {

		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_GET_CONTENT);
		
		if (conttestType.equalsIgnoreCase("online")) {
			
			intent.setType("video/*");
		} else if(conttestType.equalsIgnoreCase("photo")){
			
			intent.setType("image/*");
		}
		return intent;
	}

	private String getChooserTxt(String conttestType) {

		// Anything other than online gets the photo label, matching getRequestCode.
		return conttestType.equalsIgnoreCase("online") ? "Select Video"
				: "Select Photo";
	}

	private int getRequestCode(String conttestType) {

		// online maps to the video code, any other type to the photo code.
		return conttestType.equalsIgnoreCase("online") ? VIDEO_GALLERY_REQUEST_CODE
				: PHOTO_GALLERY_REQUEST_CODE;
	}

	private void viewParticipantsClicked() {

		// Hands the participant list to the host activity; does nothing before the contest has
		// loaded.
		if (mContestDetail != null) {

			((DWMContestDetailActivity) getActivity())
					.viewContestParticipantsClicked(mContestDetail
							.getmParticipantList());
		}
	}

	private void openMailBox(String mail) {

		// A null or empty address does nothing; otherwise opens a chooser with the address and
		// subject DWM, and the message/rfc822 type narrows it to mail apps.
		if (mail != null && !mail.isEmpty()) {
			final Intent emailIntent = new Intent(
					android.content.Intent.ACTION_SEND);
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
					new String[] { mail });
			/* Fill it with Data */
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "DWM");
			emailIntent.setType("message/rfc822");
			/* Send it off to the Activity-Chooser */
			final Intent chooser = Intent.createChooser(emailIntent,
					"Choose an Email client :");
			startActivity(chooser);
		}
	}

	private void openWebView(String weblink, boolean isTermsUser) {

		// Shows the link in a DWMWebViewDialog unless it is null, empty or equal to the
		// website_not_mentiioned text; isTermsUser is passed through to the dialog.
		if (weblink != null && !weblink.isEmpty()
				&& !weblink.toString().equals(getString(R.string.website_not_mentiioned))) {
			DWMWebViewDialog dialog = DWMWebViewDialog.getInstance(weblink,
					isTermsUser);
			dialog.show(getActivity().getSupportFragmentManager(),
					"weblinkdialog");
		}
	}

	private void openTemsAndUserWebView() {

		// The terms URL comes from preferences under pref_terms_of_use; when it is absent,
		// openWebView shows nothing.
		String url = DWMPrefUtils.getInstance().getPrefString(
				"pref_terms_of_use", null);
		openWebView(url, true);
	}

	/**
	 * First step of the direct upload: locks the submit button and action bar, shows the upload
	 * progress, and asks the server for storage form fields for this file, then hands them to
	 * uploadVideo. On failure it restores the controls and offers a retry that starts again from
	 * this step.
	 */
	private void initializeVideoUpload(final String rawPath) {
		mIsVideoUploading = true;
		makeSubmitBtnEnabled(false);
		String fileExtension = DWMUtils.getFileExtension(rawPath);
		showProgressBar();
		disableViewsOnVideoUpload(false);

		// Describes the file to the server: its extension, the submission type, and the contest's
		// title, dance style and id.
		List<NameValuePair> queryFields = new ArrayList<NameValuePair>();
		queryFields.add(new BasicNameValuePair("extension", fileExtension));
		queryFields.add(new BasicNameValuePair("type", "contestSubmission"));
		queryFields.add(new BasicNameValuePair("title", mContestDetail.getmTitle()));
		queryFields.add(new BasicNameValuePair("danceStyle", mContestDetail.getmDanceStyle()));
		queryFields.add(new BasicNameValuePair("contestId", mContestDetail.getmContestId()));
		final DWMAmazonDataParser parser = new DWMAmazonDataParser();
		DWMClient.getInstance().request(getActivity().getApplicationContext(),
				DWMServerUtils.REQ_INTITIATE_CONTEST_UPLOAD, null, queryFields,
				null, parser, new DWMRequestListener() {

					@Override
					public void onComplete(int type, int status) {
						if (!DWMContestDetailFragment.this.isAdded()) {
							return;
						}

						if (status == 0) {
							DWMAmazonDataHolder amazonDataHolder = (DWMAmazonDataHolder) parser
									.getDataHolder();

							uploadVideo(amazonDataHolder, rawPath);
						} else {
							hideProgressBar();
                            disableViewsOnVideoUpload(true);
							makeSubmitBtnEnabled(true);
							showUploadInitiateVideoFailed(
									DWMServerUtils.REQ_INTITIATE_CONTEST_UPLOAD,
									rawPath);
						}
					}
				}, null);
	}

    /**
     * true removes the video_transperant cover and re-enables the host's action-bar buttons; false
     * shows the cover and disables them. Does nothing when detached.
     */
    private void disableViewsOnVideoUpload(boolean isViewEnableAble){
        if(getActivity() != null){
            if(isViewEnableAble){
                mRootView.findViewById(R.id.video_transperant).setVisibility(View.GONE);
                ((DWMContestDetailActivity) getActivity()).enableActionBarBtns(true);
            }else{
                mRootView.findViewById(R.id.video_transperant).setVisibility(View.VISIBLE);
                ((DWMContestDetailActivity) getActivity()).enableActionBarBtns(false);
            }
        }
    }

	/**
	 * Second step: posts the file with the signed fields to the upload URL from amazonDataHolder,
	 * with this fragment as the progress listener. A null holder makes it return at once.
	 */
	private void uploadVideo(final DWMAmazonDataHolder amazonDataHolder,
			final String rawPath) {
		if (amazonDataHolder == null) {
			return;
		}
		// The names form an S3-style POST upload: access key, signature, policy, object key, acl
		// and redirect, with the file path last.
		List<NameValuePair> queryFields = new ArrayList<NameValuePair>();
		queryFields.add(new BasicNameValuePair("AWSAccessKeyId",
				amazonDataHolder.getmKeyAwl()));
		queryFields.add(new BasicNameValuePair("signature", amazonDataHolder
				.getmKeySig()));
		queryFields.add(new BasicNameValuePair("policy", amazonDataHolder
				.getmKeyPolicy()));
		queryFields.add(new BasicNameValuePair("key", amazonDataHolder
				.getmKeyKey()));
		queryFields.add(new BasicNameValuePair("acl", amazonDataHolder
				.getmKeyAcl()));
		queryFields.add(new BasicNameValuePair("success_action_redirect",
				amazonDataHolder.getmKeyRedirect()));
		queryFields.add(new BasicNameValuePair("file", rawPath));

		DWMUtils.Log("filepath", "file path : " + rawPath);
		final DWMContestSubmissionParser contestSubMissionParser = new DWMContestSubmissionParser();
		DWMClient.getInstance().request(
				getActivity().getApplicationContext(),
				DWMServerUtils.REQ_UPLOAD_CONTEST, null, queryFields,
				null, contestSubMissionParser, new DWMRequestListener() {

					@Override
					public void onComplete(int type, int status) {
						if (!DWMContestDetailFragment.this.isAdded()) {
							return;
						}

						// The upload UI is restored and the flag cleared on every outcome.
						hideProgressBar();
                        disableViewsOnVideoUpload(true);
						mIsVideoUploading = false;

						if (status == 0) {
							// Success is logged to analytics with the user id, and the returned
							// submission is tagged with this contest's id before it is shown.
							GATracker.getInstance().LogUploadEvent("Videos", "Contest", DWMSession.getUserID(getActivity()));
							
							((DWMContestParticipantHolder) contestSubMissionParser.getDataHolder()).setmContestId(mContestDetail.getmContestId());
							showUploadSuccess((DWMContestParticipantHolder) contestSubMissionParser
									.getDataHolder());
						} else {
							// Failure re-enables submit and offers a retry that reuses the same
							// signed fields, skipping the initiate step.
							makeSubmitBtnEnabled(true);
							showUploadContestFailed(
									DWMServerUtils.REQ_UPLOAD_USER_PERFORMANCE,
									amazonDataHolder, rawPath);
						}
					}
				}, this, amazonDataHolder.getmKeyUploadUrl());
	}

	/**
	 * Writes the percent label; skipped when detached.
	 */
	private void showProgress(int i) {
		if (getActivity() != null) {
			((TextView) mRootView.findViewById(R.id.progress_per))
					.setText(String.valueOf(i) + "%");
		}
	}

	/**
	 * A Handler built without a Looper binds to the thread that creates the fragment, so progress
	 * posted from other threads is applied on that one.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int totalProgress = msg.getData().getInt("progress");
			showProgress(totalProgress);
		}
	};

	@Override
	public void publishProgress(int progress) {
		// Wraps the percent in a Bundle under progress and queues it on mHandler instead of
		// touching views on the caller's thread.
		Bundle bundle = new Bundle();
		bundle.putInt("progress", progress);
		Message msg = mHandler.obtainMessage();
		msg.setData(bundle);
		mHandler.sendMessage(msg);
	}

	private void showProgressBar() {

		// Shows the upload bar and the percent label together; hideProgressBar undoes both.
		DWMProgressUtils.showUploadProgressBar(getActivity(), mRootView,
				R.id.progress_bar);
		mRootView.findViewById(R.id.progress_tv_layout).setVisibility(
				View.VISIBLE);
	}

	private void hideProgressBar() {

		DWMProgressUtils.hideUploadProgressBar(mRootView, R.id.progress_bar);
		mRootView.findViewById(R.id.progress_tv_layout).setVisibility(View.GONE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles the chooser results for both codes; a cancelled pick or any other code does
		// nothing. DWMUtils.getPath turns the content Uri into a file path, and a null path shows
		// a toast instead of opening the upload dialog.
		if (resultCode == getActivity().RESULT_OK) {
			if (requestCode == VIDEO_GALLERY_REQUEST_CODE) {
				Uri videoUri = data.getData();
				String selectedVideoPath = DWMUtils.getPath(getActivity(),
						videoUri);
				if (selectedVideoPath != null) {
					openContestVideoUploadFragment(getSelectedFileHolder(
							VIDEO_GALLERY_REQUEST_CODE, selectedVideoPath));
				} else {
					Toast.makeText(getActivity().getApplicationContext(),
							"Could not select the video for upload",
							Toast.LENGTH_LONG).show();
				}
			} else if (requestCode == PHOTO_GALLERY_REQUEST_CODE) {
				Uri videoUri = data.getData();
				final String selectedVideoPath = DWMUtils.getPath(
						getActivity(), videoUri);
				if (selectedVideoPath != null) {
					openContestVideoUploadFragment(getSelectedFileHolder(
							PHOTO_GALLERY_REQUEST_CODE, selectedVideoPath));
				} else {
					Toast.makeText(getActivity().getApplicationContext(),
							"Could not select the Photo for upload",
							Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	private DWMSelectedVideoHolder getSelectedFileHolder(int requestCode,
			String selectedVideoPath) {
		// Copies the contest id, dance style and title together with the file path; only photo
		// picks set a type, so video picks leave it unset.
		DWMSelectedVideoHolder holder = new DWMSelectedVideoHolder();
		holder.setContestId(mContestDetail.getmContestId());
		holder.setDanceStyle(mContestDetail.getmDanceStyle());
		holder.setTitle(mContestDetail.getmTitle());
		holder.setFilePath(selectedVideoPath);
		if (requestCode == PHOTO_GALLERY_REQUEST_CODE) {
			holder.setType("photo");
		}
		return holder;
	}

	private void openContestVideoUploadFragment(
			DWMSelectedVideoHolder selectedFileHolder) {
		// Shows the upload dialog with this fragment's listener, so a finished upload updates this
		// screen.
		if (selectedFileHolder != null) {
			DWMContestVideoUploadFragment videoPicker = DWMContestVideoUploadFragment
					.getInstance(selectedFileHolder);
			videoPicker
					.setmUploadCompletionListener(listener);
			videoPicker.show(getActivity().getSupportFragmentManager(),
					DWMUtils.getFragmentTag(137));
		}
	}

	/**
	 * On success, hides submit, shows the new submission card, then reruns updateUi, which sees
	 * view_upload visible and keeps submit hidden for a registered online user. Failure changes
	 * nothing here.
	 */
	DWMContestVideoUploadFragment.UploadCompletionListener listener = new DWMContestVideoUploadFragment.UploadCompletionListener() {

		@Override
		public void onUploadSuccess(DWMContestParticipantHolder participantHolder) {
			mRootView.findViewById(R.id.img_submit)
					.setVisibility(View.GONE);
			updateVideoView(participantHolder);
			updateUi();
		}

		@Override
		public void onUplodFailure() {
		}
	};

	private void showUploadSuccess(DWMContestParticipantHolder result) {

		// Shows the success alert, hides submit, then fills the submission card with the returned
		// entry.
		DWMAlertManager.showAlertWithOneBtnMsg(getActivity(),	getString(R.string.uploaded_successfuly));
		mRootView.findViewById(R.id.img_submit).setVisibility(View.GONE);
		updateVideoView(result);
	}

	private void showUploadInitiateVideoFailed(int reqType,
			final String rawPath) {

		// Retry restarts from the initiate request with the same file path.
		DWMAlertManager.showRetry(getActivity(),
				getString(R.string.uploaded_failed), reqType,
				new DWMRetryDialog.OnRetryClickListener() {
					@Override
					public void onRetryClick(int request_type) {

						initializeVideoUpload(rawPath);
					}
				});
	}

	private void makeSubmitBtnEnabled(boolean isEnable) {

		// Changes whether the submit image takes clicks without changing its visibility.
		mRootView.findViewById(R.id.img_submit).setEnabled(isEnable);
	}

	private void showUploadContestFailed(int reqType,
			final DWMAmazonDataHolder amazonDataHolder, final String rawPath) {

		// Retry shows the upload bar again and re-posts with the stored signed fields.
		DWMAlertManager.showRetry(getActivity(),
				getString(R.string.uploaded_failed), reqType,
				new DWMRetryDialog.OnRetryClickListener() {
					@Override
					public void onRetryClick(int request_type) {

						showProgressBar();
						makeSubmitBtnEnabled(true);
						uploadVideo(amazonDataHolder, rawPath);
					}
				});
	}

	/**
	 * Fills and shows the submission card from story and makes a tap open the full video or photo
	 * view. For online contests a processing label shows while the video id is still null; photo
	 * contests hide that label and the play button.
	 */
	public void updateVideoView(final DWMContestParticipantHolder story) {

		final View mParentLoader = mRootView.findViewById(R.id.view_upload);
		mParentLoader.setVisibility(View.VISIBLE);
		mRootView.findViewById(R.id.tv_submission_header).setVisibility(View.VISIBLE);
		new DecimalFormat("#.#");
		ImageView stroyThumb = (ImageView) mParentLoader
				.findViewById(R.id.performance_iv);
		TextView perfomerName = (TextView) mParentLoader
				.findViewById(R.id.performer_name);
		TextView perfomancecategory = (TextView) mParentLoader
				.findViewById(R.id.performance_category);
		TextView durationtxt = (TextView) mParentLoader
				.findViewById(R.id.duration_txt);
		TextView ratingtxt = (TextView) mParentLoader
				.findViewById(R.id.rating_txt);
		TextView perfomancetitle = (TextView) mParentLoader
				.findViewById(R.id.performance_name);

		TextView views = (TextView) mParentLoader
				.findViewById(R.id.num_of_watches_tv);
		TextView likes = (TextView) mParentLoader
				.findViewById(R.id.num_of_likes_tv);

		if (mContestDetail.getmType()
				.equalsIgnoreCase("online")) {
			if (story.getmVideoId() == null) {
				mParentLoader.findViewById(R.id.processing_tv).setVisibility(
						View.VISIBLE);
			} else {

				mParentLoader.findViewById(R.id.processing_tv).setVisibility(
						View.GONE);
			}
		} else if (mContestDetail.getmType().equalsIgnoreCase(
				"photo")) {
			mParentLoader.findViewById(R.id.processing_tv)
					.setVisibility(View.GONE);
			mParentLoader.findViewById(R.id.play_btn).setVisibility(View.GONE);
		}

		String fullName = DWMUtils.getFullName(story.getmFirstName(),
				story.getmLastName());
		// A null full name hides the performer line rather than leaving it blank.
		if (fullName != null) {
			perfomerName.setText(fullName);
		} else {
			perfomerName.setVisibility(View.GONE);
		}
		perfomancecategory.setText(story.getmSubDanceStyle());
		durationtxt.setText(story.getmVideoDuration());
		perfomancetitle.setText(story.getmTitle());
		views.setText(String.valueOf(story.getmViewCount()));
		likes.setText(String.valueOf(story.getmLikeCount()));
		// Rating is always hidden on this card.
		ratingtxt.setVisibility(View.GONE);

		DWMImgDownloader.setImageSource(stroyThumb, story.getmVideoThumb(),
				R.drawable.default_m);
		stroyThumb.setImageResource(R.drawable.default_m);
		mParentLoader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (!DWMUtils.isInternetOn(getActivity())) {
					DWMAlertManager.showNoInternet(getActivity());
					return;
				}

				// Offline contests match neither branch, so tapping the card does nothing.
				if (mContestDetail.getmType().equalsIgnoreCase(
						"online")) {
					// The holder is flagged to hide social buttons before the video screen opens.
					story.setmHasSocialBtnHidden(true);
					((DWMBaseActivity) getActivity())
							.showVideoDetailScreen(story);
				} else if (mContestDetail.getmType().equalsIgnoreCase(
						"photo")) {
					openPhotoScreen(story);
				}
			}
		});
	}

	/**
	 * Wraps the single submission in a one-item DWMPhotHolder list and opens the photo detail at
	 * index 0.
	 */
	private void openPhotoScreen(DWMContestParticipantHolder photo) {
		List<DWMPhotHolder> imgHolderList = new ArrayList<DWMPhotHolder>();
		DWMPhotHolder photHolder = new DWMPhotHolder();
		photHolder.setPhotoId(photo.getmId());
		photHolder.setImage(photo.getmContestSubmissionPhotoUrl());
		photHolder.setTitle(photo.getmTitle());
		photHolder.setmViewCount(photo.getmViewCount());
		photHolder.setmLikeCount(photo.getmLikeCount());
		imgHolderList.add(photHolder);

		startActivity(DWMPhotoDetailActivity.createInstance(getActivity(),
				imgHolderList, 0, false, true));

	}

	/**
	 * @return the mIsVideoUploading
	 */
	public boolean isVideoUploading() {
		return mIsVideoUploading;
	}

	@Override
	public void OnFavorited() {
		
		mContestDetail.setmIsFavorited(true);
		mContestDetailsDao.update(mContestDetail);
		
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		
	}

	/**
	 * Loads the contest row and its participants from the local DAOs off the main thread after a
	 * sync reports status 616. The result is built on the background thread and assigned to
	 * mContestDetail only in onPostExecute, on the main thread.
	 */
	private class UpdateUI extends
			AsyncTask<Void, Void, DWMContestDetailHolder> {

		/**
		 * DAO references are copied when the task is created, so onDestroy nulling the fragment's
		 * fields does not affect a running query.
		 */
		private final DWMContestDetailDao mDao = mContestDetailsDao;
		private final DWMContestParticipantDao mPartDao = mParticipantsDao;

		@Override
		protected DWMContestDetailHolder doInBackground(Void... params) {

			List<DWMContestDetailHolder> values = mDao
					.rawQuery(mDao
							.getEventDetail(mContestHolder.getmContestId()));
			// Starts null so that a missing row leaves mContestDetail null rather than holding
			// the previous contest; onPostExecute then skips setData.
			DWMContestDetailHolder detail = null;

			// Participants are read only when the contest row exists, and the first row is used.
			if (values != null && values.size() > 0) {

				List<DWMContestParticipantHolder> participantList = mPartDao
						.rawQuery(mPartDao
								.getParticipantsList(mContestHolder
										.getmContestId()));
				detail = values.get(0);
				detail.setmParticipantList(participantList);
			}
			return detail;
		}

		@Override
		protected void onPostExecute(DWMContestDetailHolder result) {
			super.onPostExecute(result);
			// Assigned before the isAdded check, so even a detached fragment keeps the latest
			// loaded detail.
			mContestDetail = result;
			if (!DWMContestDetailFragment.this.isAdded()) {
				return;
			}
			// getView is null once the view is destroyed; then nothing is drawn and the spinner is
			// left as is.
			if (DWMContestDetailFragment.this.getView() != null) {

				if (result != null) {

					setData(result);
					mRootView
							.findViewById(R.id.scroll_contest)
							.setVisibility(View.VISIBLE);
				} else {

					DWMUtils.Log("COON", "---- result nullll ");
				}
				
				// Hides the spinner whether or not a row was found; a missing row leaves the
				// content hidden.
				DWMProgressUtils.hideProgressBar(getActivity().findViewById(R.id.root), R.id.progressBar);
			}
		}
	}
}
