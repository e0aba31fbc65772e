package com.pririnex.dancewithmadhuri;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.holders.DWMContestDetailHolder;
import com.pririnex.dancewithmadhuri.parsers.DWMBaseParser;
import com.pririnex.dancewithmadhuri.parsers.DWMContestDetailParser;
import com.pririnex.dancewithmadhuri.utils.DWMConstants;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * This Activity holds the implementation to create or update a Contest. It opens in update mode
 * when started with "extra_contest_det_holder". The contest type (offline, online video or photo)
 * decides how entries are made; the award points are what the gold, silver and bronze winners get.
 * The rest of the form is the event creation form.
 */
public class DWMContestCreationActivity extends DWMEventCreationActivity {

	EditText mEdtTxtGoldPoints, mEdtTxtSilverPoints, mEdtTxtBronzePoints;
	RadioGroup mRadGrpType;
	/**
	 * Null unless readHolder found the extra; getIdParam and preFillFields run only in update
	 * mode, when it is set.
	 */
	DWMContestDetailHolder mContestHolder = null;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_contest_creation;
	}

	/**
	 * mEventHolder stays null on this screen, and every base method that reads it is overridden.
	 */
	@Override
	protected boolean readHolder(Bundle bundle) {
		// The contest holder extra alone switches the screen into update mode.
		if (bundle != null && bundle.containsKey(DWMConstants.EXTRA_CONTEST_DET_HOLDER)) {
			mContestHolder = (DWMContestDetailHolder) bundle.getParcelable(DWMConstants.EXTRA_CONTEST_DET_HOLDER);
		}
		return mContestHolder != null;
	}

	@Override
	protected String getNoun() {
		return "contest";
	}

	@Override
	protected int getScreenTitle() {
		return updateEvent ? R.string.update_contest : R.string.create_contest;
	}

	@Override
	protected int getAlertTitle() {
		return R.string.contest;
	}

	@Override
	protected int getSavedMessage() {
		return updateEvent ? R.string.contest_updated : R.string.contest_created;
	}

	@Override
	protected int getNotSavedMessage() {
		return R.string.contest_not_saved;
	}

	@Override
	protected int getCreateRequestType() {
		return DWMServerUtils.REQ_CREATE_CONTEST;
	}

	@Override
	protected int getUpdateRequestType() {
		return DWMServerUtils.REQ_EDIT_CONTEST;
	}

	@Override
	protected NameValuePair getIdParam() {
		return new BasicNameValuePair("contestId", mContestHolder.getmContestId());
	}

	@Override
	protected DWMBaseParser createParser() {
		// The parser also stores the returned contest and its participants.
		return new DWMContestDetailParser(getApplicationContext());
	}

	/**
	 * Sharing the base watcher and listener makes award and type changes set the edited flag, and
	 * the reset after prefill covers them too.
	 */
	@Override
	protected void initExtraViews(TextWatcher textWatcher, RadioGroup.OnCheckedChangeListener checkedChangeListener) {
		mRadGrpType = (RadioGroup) findViewById(R.id.rad_grp_contest_type);
		mEdtTxtGoldPoints = (EditText) findViewById(R.id.edt_gold_points);
		mEdtTxtSilverPoints = (EditText) findViewById(R.id.edt_silver_points);
		mEdtTxtBronzePoints = (EditText) findViewById(R.id.edt_bronze_points);
		mEdtTxtGoldPoints.addTextChangedListener(textWatcher);
		mEdtTxtSilverPoints.addTextChangedListener(textWatcher);
		mEdtTxtBronzePoints.addTextChangedListener(textWatcher);
		mRadGrpType.setOnCheckedChangeListener(checkedChangeListener);
	}

	/**
	 * The contest types as the server names them: "offline", "online" (video entries) or "photo".
	 */
	private String getContestType() {
		int checkedId = mRadGrpType.getCheckedRadioButtonId();
		if (checkedId == R.id.rad_type_online)
			return "online";
		if (checkedId == R.id.rad_type_photo)
			return "photo";
		// No selection (-1) also falls back to offline.
		return "offline";
	}

	/**
	 * Blank or whitespace-only input is sent as "0"; other text goes as typed, without a number
	 * check.
	 */
	private String getPoints(EditText editText) {
		String points = editText.getText().toString().trim();
		return TextUtils.isEmpty(points) ? "0" : points;
	}

	/**
	 * Called by getFormData after "entrance" and before the dance styles.
	 */
	@Override
	protected void addExtraFormData(List<NameValuePair> postList) {
		postList.add(new BasicNameValuePair("type", getContestType()));
		postList.add(new BasicNameValuePair("goldAward", getPoints(mEdtTxtGoldPoints)));
		postList.add(new BasicNameValuePair("silverAward", getPoints(mEdtTxtSilverPoints)));
		postList.add(new BasicNameValuePair("bronzeAward", getPoints(mEdtTxtBronzePoints)));
	}

	/**
	 * Pre fill fields from the contest being edited.
	 */
	@Override
	protected void preFillFields() {
		DWMContestDetailHolder details = mContestHolder;
		preFillCommonFields(details.getmTitle(), details.getmDesc(), details.getmLocation(), details.getmCity(),
				details.getmCountry(), details.getmPhone(), details.getmEmail(), details.getmWebsiteUrl(),
				details.getmEntrance(), details.getmStartDate(), details.getmEndDate(), details.getmDanceStyle());
		// Unlike the event form, the fee is filled whenever it is non-null, including a zero fee.
		setText(mEdtTxtEventFee, details.getmFees());
		// Concatenation turns the point values into text, so zero shows as "0".
		setText(mEdtTxtGoldPoints, "" + details.getMiGoldPoints());
		setText(mEdtTxtSilverPoints, "" + details.getMiSilverPoints());
		setText(mEdtTxtBronzePoints, "" + details.getMiBronzePoints());
		// Matched ignoring case; any other type, null included, checks offline.
		if ("online".equalsIgnoreCase(details.getmType())) {
			mRadGrpType.check(R.id.rad_type_online);
		} else if ("photo".equalsIgnoreCase(details.getmType())) {
			mRadGrpType.check(R.id.rad_type_photo);
		} else {
			mRadGrpType.check(R.id.rad_type_offline);
		}
	}
}
