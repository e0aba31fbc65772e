/*
 * Turns one contest-detail JSON response into a single detail holder and its participant list, and
 * stores both through two DAOs. initialize parses the text, takes the "data" object and passes it
 * to getContestHolder. getContestHolder copies each key that is present, builds one participant
 * holder per array entry, saves the participants and returns the holder. initialize then saves
 * that holder and keeps it in a field for getDataHolder. Only one contest is produced, so the
 * index and list getters return null. Count and status come from fields inherited from
 * DWMBaseParser.
 */
package com.pririnex.dancewithmadhuri.parsers;

import android.content.Context;

import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.client.DWMSession;
import com.pririnex.dancewithmadhuri.dao.DWMContestDetailDao;
import com.pririnex.dancewithmadhuri.dao.DWMContestParticipantDao;
import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMContestDetailHolder;
import com.pririnex.dancewithmadhuri.holders.DWMContestParticipantHolder;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DWMContestDetailParser extends DWMBaseParser {

	/**
	 * Key names in the contest JSON. CONTEST_UID, CONTEST_ID and ID all hold "_id" and are read
	 * from the contest, user, participant and submission objects. CONTEST_THUMBNAIL and
	 * SUB_VID_THUMB both hold "thumbnail".
	 */
	public static final String CONTEST_APPLY_CERT = "appliedCertificate";
	public static final String CONTEST_BANNER = "banner";
	public static final String CONTEST_EMAIL = "email";
	public static final String CONTEST_PHONE = "phone";
	public static final String CONTEST_WEBSITE = "websiteURL";
	public static final String CONTEST_LOCATION = "location";
	public static final String CONTEST_GAMIFICATION = "gamificationType";
	public static final String CONTEST_DESC = "description";
	public static final String CONTEST_FEES = "fee";
	public static final String CONTEST_STARTDATE = "startDate";
	public static final String CONTEST_ENDDATE = "endDate";
	public static final String CONTEST_FAV = "favorited";
	public static final String CONTEST_GOLD_AWARDEE = "goldAwardee";
	public static final String CONTEST_SILVER_AWARDEE = "silverAwardee";
	public static final String CONTEST_BRONZE_AWARDEE = "bronzeAwardee";
	public static final String CONTEST_PARTICIPANTS = "participants";

	public static final String CONTEST_THUMBNAIL = "thumbnail";
	public static final String CONTEST_CITY = "city";
	public static final String CONTEST_COUNTRY = "country";
	public static final String CONTEST_VISIBILITY = "visibility";
	public static final String CONTEST_USER = "user";
	public static final String CONTEST_UID = "_id";
	public static final String CONTEST_FNM = "firstName";
	public static final String CONTEST_LNM = "lastName";
	public static final String CONTEST_PAID = "paid";
	public static final String CONTEST_GOLD = "goldAward";
	public static final String CONTEST_SILVER = "silverAward";
	public static final String CONTEST_BRONZE = "bronzeAward";
	public static final String CONTEST_SUBMISSION = "submission";
	public static final String CONTEST_TYPE = "type";
	public static final String CONTEST_ENTRANCE = "entrance";
	public static final String CONTEST_TITLE = "title";
	public static final String CONTEST_PART_ID = "contest";
	public static final String LIKE_COUNT = "likeCount";
	public static final String VIEW_COUNT = "viewCount";
	public static final String PROFILE_PIC = "profilePic";
	public static final String CONTEST_RESULT = "result";
	public static final String CONTEST_ID = "_id";
	public static final String CONTEST_DANCESTYLE = "danceStyle";
	public static final String ID = "_id";
	public static final String CONTEST_LVL_NM = "levelName";
	public static final String SUB_VID_ID = "videoId";
	public static final String SUB_VID_ORIGIN = "videoOrigin";
	public static final String SUB_VID_THUMB = "thumbnail";
	public static final String SUB_VID_URL = "sourceurl";
	public static final String SUB_PHOTOCONTEST_IMAGE_URL = "image";
	public static final String CONTEST_ISVERIFIED = "verified";

	// DB Objects
	DWMContestDetailDao mContestDtailDao = null;
	/**
	 * Both DAOs are created once in the constructor. The participant DAO is written inside
	 * getContestHolder, and the detail DAO is written in initialize.
	 */
	DWMContestParticipantDao mParticipantsDao = null;

	// Holder
	DWMContestDetailHolder mContestDetailHolder = null;

	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public DWMContestDetailParser(Context context) {
		// The context is used only to build the DAOs; parsing itself does not use it.
		mContestDtailDao = new DWMContestDetailDao(context);
		mParticipantsDao = new DWMContestParticipantDao(context);
	}

	/**
	 * Method To parse JSON response and get respective holder objects
	 */
	@Override
	public void initialize(StringBuilder response) throws IOException, JSONException {
		super.initialize(response);
		DWMUtils.Log("Debug", "initialize");
		DWMUtils.Log("COON", " initialize ");
		// Text that is not a JSON object throws JSONException here, before anything is parsed or
		// stored.
		JSONObject jResponse = new JSONObject(response.toString());
		JSONObject jData = null;

		// If "data" is missing or JSON null, nothing is parsed or saved, and mContestDetailHolder
		// keeps its previous value, which is null on a new parser.
		if (jResponse.has("data") && !jResponse.isNull("data")) {

			jData = jResponse.getJSONObject("data");
			// An exception from getContestHolder is only logged. mContestDetailHolder then keeps
			// its earlier value, and that value still goes to createOrUpdate below. If the failure
			// is inside the participant loop, no participants are saved.
			try {
				mContestDetailHolder = getContestHolder(jData);
			} catch (Exception e) {

				e.printStackTrace();
				DWMUtils.Log("COON", e.getMessage());
			}

			// This runs after getContestHolder has already saved the participants, so participants
			// are stored before the contest row is.
			mContestDtailDao.createOrUpdate(mContestDetailHolder);
			DWMUtils.Log("COON", " detail " + mContestDetailHolder);

		}

	}

	/**
	 * Joins the string form of each element with ", ". For example, ["Salsa","Bachata"] gives
	 * "Salsa, Bachata", ["Salsa"] gives "Salsa", and an empty array gives "".
	 */
	private String getDanceStyles(JSONArray jsonArray) throws JSONException {
		String danceStyl = "";
		if (jsonArray.length() != 0) {
			for (int j = 0; j < jsonArray.length(); j++) {

				danceStyl = danceStyl+ jsonArray.get(j).toString();
				// The separator is added after every element except the last, so the result never
				// ends with ", ".
				if (j != jsonArray.length() - 1) {
					danceStyl = danceStyl+ ", ";
				}
			}
		}

		return danceStyl;
	}

	/**
	 * Build a Contest Details Holder
	 * 
	 * @param jData
	 * @return
	 * @throws JSONException
	 */
	public final DWMContestDetailHolder getContestHolder(JSONObject jData) throws JSONException {
		// Each key is read only when it is present, so absent keys leave the holder's defaults. A
		// present key with a value of the wrong type throws JSONException to the caller, and the
		// holder built so far is discarded.
		DWMContestDetailHolder contestHolder = new DWMContestDetailHolder();

		if (jData.has(CONTEST_ID)) {
			contestHolder.setmContestId(jData.getString(CONTEST_ID));
		}
		if (jData.has(CONTEST_CITY)) {
			contestHolder.setmCity(jData.getString(CONTEST_CITY));
		}

		if (jData.has(CONTEST_COUNTRY)) {
			contestHolder.setmCountry(jData.getString(CONTEST_COUNTRY));
		}

		if (jData.has(CONTEST_PHONE)) {
			contestHolder.setmPhone(jData.getString(CONTEST_PHONE));
		}

		if (jData.has(CONTEST_EMAIL)) {
			contestHolder.setmEmail(jData.getString(CONTEST_EMAIL));
		}

		if (jData.has(CONTEST_WEBSITE)) {
			contestHolder.setmWebsiteUrl(jData.getString(CONTEST_WEBSITE));
		}

		if (jData.has(CONTEST_PAID)) {
			contestHolder.setPaid(jData.getBoolean(CONTEST_PAID));
		}
		if (jData.has(CONTEST_LOCATION)) {
			contestHolder.setmLocation(jData.getString(CONTEST_LOCATION));
		}

		// danceStyle must be a JSON array here; it is stored as one joined string made by
		// getDanceStyles.
		if (jData.has(CONTEST_DANCESTYLE)) {
			JSONArray danceStyls = jData.getJSONArray(CONTEST_DANCESTYLE);

			contestHolder.setmDanceStyle(getDanceStyles(danceStyls));

		}

		if (jData.has(CONTEST_GAMIFICATION)) {
			contestHolder.setmGamification(jData.getString(CONTEST_GAMIFICATION));
		}

		// The three award values are read as ints and stored as gold, silver and bronze points.
		if (jData.has(CONTEST_GOLD)) {
			contestHolder.setMiGoldPoints(jData.getInt(CONTEST_GOLD));
		}
		if (jData.has(CONTEST_SILVER)) {
			contestHolder.setMiSilverPoints(jData.getInt(CONTEST_SILVER));
		}
		if (jData.has(CONTEST_BRONZE)) {
			contestHolder.setMiBronzePoints(jData.getInt(CONTEST_BRONZE));
		}

		if (jData.has(CONTEST_THUMBNAIL)) {
			contestHolder.setmThumbnail(jData.getString(CONTEST_THUMBNAIL));
		}

		// The fee is read as a string, not a number.
		if (jData.has(CONTEST_FEES)) {
			contestHolder.setMiFees(jData.getString(CONTEST_FEES));
		}

		if (jData.has(CONTEST_TYPE)) {
			contestHolder.setmType(jData.getString(CONTEST_TYPE));
		}

		if (jData.has(CONTEST_ENTRANCE)) {
			contestHolder.setmEntrance(jData.getString(CONTEST_ENTRANCE));
		}

		if (jData.has(CONTEST_DESC)) {
			contestHolder.setmDesc(jData.getString(CONTEST_DESC));
		}

		if (jData.has(CONTEST_APPLY_CERT)) {
			contestHolder.setmIsCertificateApplied(jData.getBoolean(CONTEST_APPLY_CERT));
		}

		if (jData.has(CONTEST_FAV)) {
			contestHolder.setmIsFavorited(jData.getBoolean(CONTEST_FAV));
		}

		if (jData.has(CONTEST_THUMBNAIL)) {
			contestHolder.setmThumbnail(jData.getString(CONTEST_THUMBNAIL));
		}

		if (jData.has(CONTEST_BANNER)) {
			contestHolder.setmBanner(jData.getString(CONTEST_BANNER));
		}
		if (jData.has(CONTEST_ENDDATE)) {
			contestHolder.setmEndDate(jData.getString(CONTEST_ENDDATE));
		}
		if (jData.has(CONTEST_STARTDATE)) {
			contestHolder.setmStartDate(jData.getString(CONTEST_STARTDATE));
		}

		// Results count as declared only when all three awardee keys are present and non-null. One
		// missing or null awardee makes the flag false.
		if (jData.has(CONTEST_GOLD_AWARDEE) && !jData.isNull(CONTEST_GOLD_AWARDEE)
				&& jData.has(CONTEST_SILVER_AWARDEE) && !jData.isNull(CONTEST_SILVER_AWARDEE)
				&& jData.has(CONTEST_BRONZE_AWARDEE) && !jData.isNull(CONTEST_BRONZE_AWARDEE)) {
			contestHolder.setmDeclared(true);
		} else {
			contestHolder.setmDeclared(false);
		}

		// A missing or JSON-null user skips this block, so the owner id, names and visibility stay
		// unset.
		if (jData.has(CONTEST_USER) && !jData.isNull(CONTEST_USER)) {
			JSONObject jUserData = jData.getJSONObject(CONTEST_USER);

			if (jUserData.has(CONTEST_UID)) {
				contestHolder.setmUid(jUserData.getString(CONTEST_UID));
			}
			if (jUserData.has(CONTEST_FNM)) {
				contestHolder.setmFnm(jUserData.getString(CONTEST_FNM));
			}
			if (jUserData.has(CONTEST_LNM)) {
				contestHolder.setmLastNm(jUserData.getString(CONTEST_LNM));
			}
			if (jUserData.has(CONTEST_VISIBILITY)) {
				contestHolder.setmVisibility(jUserData.getString(CONTEST_VISIBILITY));
			}

		}

		if (jData.has(CONTEST_TITLE)) {
			contestHolder.setmTitle(jData.getString(CONTEST_TITLE));
		}

		// If the participants key is absent, no list is built, nothing is saved and the holder's
		// participant list stays unset. Every entry in the array must be a JSON object.
		if (jData.has(CONTEST_PARTICIPANTS)) {
			List<DWMContestParticipantHolder> participants = new ArrayList<DWMContestParticipantHolder>();
			JSONArray jParticipantArray = jData.getJSONArray(CONTEST_PARTICIPANTS);
			for (int i = 0; i < jParticipantArray.length(); i++) {
				DWMContestParticipantHolder participant = new DWMContestParticipantHolder();

				JSONObject objPartiSubmission = jParticipantArray.getJSONObject(i);

				if (objPartiSubmission.has(ID)) {
					participant.setmParticipantId(objPartiSubmission.getString(ID));
				}

				if (objPartiSubmission.has(CONTEST_PART_ID)) {
					participant.setmContestId(objPartiSubmission.getString(CONTEST_PART_ID));
				}

				if (objPartiSubmission.has(CONTEST_RESULT)) {
					participant.setmResult(objPartiSubmission.getString(CONTEST_RESULT));
				}
				// A missing or null user leaves the participant's user id, names, level, photo and
				// dance style unset.
				if (objPartiSubmission.has(CONTEST_USER) && !objPartiSubmission.isNull(CONTEST_USER)) {
					JSONObject jUserData = objPartiSubmission.getJSONObject(CONTEST_USER);
					if (jUserData.has(ID)) {
						participant.setmUserId(jUserData.getString(ID));
						// A participant whose user id equals the session's user id marks the
						// contest as registered for the current user. The flag is only ever set to
						// true here, so with no match it keeps the holder's default.
						if (participant.getmUserId().equals(DWMSession.getUserID(DWMSalsaApplication.getContext()))) {
							contestHolder.setmIsRegisteredUser(true);
						}
					}
					if (jUserData.has(CONTEST_FNM)) {
						participant.setmFirstName(jUserData.getString(CONTEST_FNM));
					}
					if (jUserData.has(CONTEST_LNM)) {
						participant.setmLastName(jUserData.getString(CONTEST_LNM));
					}

					if (jUserData.has(CONTEST_VISIBILITY)) {
						participant.setmVisibility(jUserData.getString(CONTEST_VISIBILITY));
					}

					if (jUserData.has(CONTEST_LVL_NM)) {
						participant.setmLevelNm(jUserData.getString(CONTEST_LVL_NM));
					}
					if (jUserData.has(CONTEST_LVL_NM)) {
						participant.setmLevelNm(jUserData.getString(CONTEST_LVL_NM));
					}
					if (jUserData.has(PROFILE_PIC)) {
						participant.setmParticipantPhoto(jUserData.getString(PROFILE_PIC));
					}

					if (jUserData.has(CONTEST_DANCESTYLE)) {
						JSONArray jDanceStyle = jUserData.getJSONArray(CONTEST_DANCESTYLE);

						// The participant's danceStyle is an array, joined the same way as the
						// contest's.
						participant.setmDanceStyle(getDanceStyles(jDanceStyle));
					}

				}

				// A missing or null submission leaves all submission fields of this participant
				// unset. The participant is still added to the list.
				if (objPartiSubmission.has(CONTEST_SUBMISSION) && !objPartiSubmission.isNull(CONTEST_SUBMISSION)) {
					JSONObject jSubmission = objPartiSubmission.getJSONObject(CONTEST_SUBMISSION);

					if (jSubmission.has(ID)) {
						participant.setmSubmissionId(jSubmission.getString(ID));
					}

					if (jSubmission.has(CONTEST_TYPE)) {
						participant.setmSubmissionType(jSubmission.getString(CONTEST_TYPE));
					}

					if (jSubmission.has(CONTEST_TITLE)) {
						participant.setmSubmissionTitle(jSubmission.getString(CONTEST_TITLE));
					}
					if (jSubmission.has(VIEW_COUNT)) {
						participant.setmViewCount(jSubmission.getInt(VIEW_COUNT));
					}
					if (jSubmission.has(LIKE_COUNT)) {
						participant.setmLikeCount(jSubmission.getInt(LIKE_COUNT));
					}
					if (jSubmission.has(PROFILE_PIC)) {
						participant.setmSubProfilePic(jSubmission.getString(PROFILE_PIC));

					}

					if (jSubmission.has(SUB_VID_ID)) {
						participant.setmVideoId(jSubmission.getString(SUB_VID_ID));
					}
					if (jSubmission.has(SUB_VID_ORIGIN)) {
						participant.setmVideoOrigin(jSubmission.getString(SUB_VID_ORIGIN));
					}
					if (jSubmission.has(SUB_VID_THUMB)) {
						participant.setmVideoThumb(jSubmission.getString(SUB_VID_THUMB));
					}
					if (jSubmission.has(SUB_VID_URL)) {
						participant.setmSourceUrl(jSubmission.getString(SUB_VID_URL));
					}

					// Unlike the contest and user dance styles, the submission's danceStyle is
					// read as a single string, not an array.
					if (jSubmission.has(CONTEST_DANCESTYLE) && !jSubmission.isNull(CONTEST_DANCESTYLE)) {
						participant.setmSubDanceStyle(jSubmission.getString(CONTEST_DANCESTYLE));
					}
					if (jSubmission.has(SUB_PHOTOCONTEST_IMAGE_URL)
							&& !jSubmission.isNull(SUB_PHOTOCONTEST_IMAGE_URL)) {
						participant.setmContestSubmissionPhotoUrl(jSubmission.getString(SUB_PHOTOCONTEST_IMAGE_URL));
					}

				}
				participants.add(participant);

			}
			// All participants are saved in one call, then the same list is attached to the
			// holder.
			mParticipantsDao.createOrUpdateAll(participants);
			contestHolder.setmParticipantList(participants);
		}

		return contestHolder;
	}

	@Override
	public int getModelsCount() {
		// mCount is inherited and is not assigned anywhere in this class.
		return mCount;
	}

	@Override
	public String getStatusMessage() {

		return mStatus.getStatusMsg();
	}

	@Override
	public int getStatusErrorCode() {

		return mStatus.getError();
	}

	@Override
	public DWMBaseHolder getDataHolder() {

		// Returns the holder from the last initialize that reached a "data" object; it is null
		// before that.
		return mContestDetailHolder;
	}

	@Override
	public DWMBaseHolder getDataHolderAt(int position) {

		// Only one contest is parsed, so there is no indexed holder.
		return null;
	}

	@Override
	public ArrayList<? extends DWMBaseHolder> getDataList() {

		// There is no list of holders; the participants live inside the detail holder.
		return null;
	}
}
