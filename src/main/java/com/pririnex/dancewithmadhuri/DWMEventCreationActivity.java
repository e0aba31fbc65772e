/*
 * Runs a form that creates or edits an event, with protected hooks a subclass overrides for its
 * own layout, request types, parser and extra fields. `onCreate` fixes update mode from the
 * extras, binds the views, then loads dance categories from the database; the load callback builds
 * one selectable holder per style, adds the category views and only then prefills the form in
 * update mode. The flag `mEventFieldsUpdated` is set by the watchers and style picks and cleared
 * after prefill and after a successful save; it decides whether submit or Back prompts. Submit
 * runs `isFieldEmpty`, then `sendEvent` posts `getFormData` and branches on the returned status
 * code.
 */
package com.pririnex.dancewithmadhuri;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pririnex.dancewithmadhuri.client.DWMClient;
import com.pririnex.dancewithmadhuri.client.DWMRequestListener;
import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.dao.DWMCategoryDao;
import com.pririnex.dancewithmadhuri.db.DWMDbFetcher;
import com.pririnex.dancewithmadhuri.fragments.DWMDanceStyleSelFragment;
import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMDanceSelHolder;
import com.pririnex.dancewithmadhuri.holders.DWMEventDetailsHolder;
import com.pririnex.dancewithmadhuri.holders.DWMMenuHolder;
import com.pririnex.dancewithmadhuri.parsers.DWMBaseParser;
import com.pririnex.dancewithmadhuri.parsers.DWMEventDetailsParser;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager;
import com.pririnex.dancewithmadhuri.utils.DWMConstants;
import com.pririnex.dancewithmadhuri.utils.DWMDateUtils;
import com.pririnex.dancewithmadhuri.utils.DWMProgressUtils;
import com.pririnex.dancewithmadhuri.utils.DWMRetryDialog;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;
import com.pririnex.dancewithmadhuri.views.DWMDanceStyle;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

/**
 * This Activity holds the implementation to create or update an Event. It opens in update mode
 * when started with "extra_event_holder". DWMContestCreationActivity reuses the form and overrides
 * the protected hooks where a contest differs.
 */
public class DWMEventCreationActivity extends DWMBaseActivity implements View.OnClickListener,
		DWMRetryDialog.OnRetryClickListener, DWMDanceStyle.IOnDanceCategoryListener,
		DWMDanceStyleSelFragment.IOnDanceStyleSelected {

	/** Dates as the screen shows them, like the event detail screen. */
	private static final String DATE_DISPLAY_PATTERN = "dd-MMM-yyyy hh:mm a";

	EditText mEdtTxtEventTitle, mEdtTxtEventDesc, mEdtTxtEventLocation, mEdtTxtEventCity,
			mEdtTxtEventCountry, mEdtTxtEventPhone, mEdtTxtEventEmail, mEdtTxtEventWebsite,
			mEdtTxtEventFee;
	TextView mTxtStartDate, mTxtEndDate;
	RadioGroup mRadGrpEntrance;
	private LinearLayout mLinDanceStyles;
	/**
	 * Categories from the local database; null or empty until the load callback runs.
	 */
	ArrayList<DWMMenuHolder> mListDanceCatagories;
	DWMCategoryDao mCategoriesDoa;
	/**
	 * One holder per dance style across all categories; its checked flags are the selection that
	 * is validated and sent.
	 */
	List<DWMDanceSelHolder> mListDanceStyles;
	DWMEventDetailsHolder mEventHolder = null;
	/**
	 * Stay null until picked or prefilled; validation refuses to send while either is null.
	 */
	Calendar mStartDate = null;
	Calendar mEndDate = null;
	/**
	 * Fixed once in `onCreate`; the title, button text, messages and request type all branch on
	 * it.
	 */
	boolean updateEvent = false;
	/**
	 * Dirty flag behind the "saved already" prompt on submit and the unsaved-changes prompt on
	 * Back.
	 */
	boolean mEventFieldsUpdated = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the keyboard closed when the form first opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Must run before `setTitleBar` and every getter that reads `updateEvent`.
		updateEvent = readHolder(getIntent().getExtras());
		setActivityView(getLayoutId(), false);
		// Views are bound before the category load, whose callback fills and prefills them.
		initUi();
		setTitleBar();
		mCategoriesDoa = new DWMCategoryDao(this);
		fetchCategoriesData();
	}

	protected int getLayoutId() {
		return R.layout.activity_event_creation;
	}

	/**
	 * Reads the holder to edit from the extras; returns true (update mode) when there is one.
	 */
	protected boolean readHolder(Bundle bundle) {
		// The event holder extra alone switches the screen into update mode.
		if (bundle != null && bundle.containsKey(DWMConstants.EXTRA_EVENT_HOLDER)) {
			mEventHolder = (DWMEventDetailsHolder) bundle.getParcelable(DWMConstants.EXTRA_EVENT_HOLDER);
		}
		return mEventHolder != null;
	}

	/** Used in the field error texts; its upper case is the log tag. */
	protected String getNoun() {
		return "event";
	}

	protected int getScreenTitle() {
		return updateEvent ? R.string.update_event : R.string.create_event;
	}

	protected int getAlertTitle() {
		return R.string.event;
	}

	protected int getSavedMessage() {
		return updateEvent ? R.string.event_updated : R.string.event_created;
	}

	protected int getNotSavedMessage() {
		return R.string.event_not_saved;
	}

	protected int getCreateRequestType() {
		return DWMServerUtils.REQ_CREATE_EVENT;
	}

	protected int getUpdateRequestType() {
		return DWMServerUtils.REQ_EDIT_EVENT;
	}

	/**
	 * The id of the edited item, sent in the update path.
	 */
	protected NameValuePair getIdParam() {
		// Only called when `updateEvent` is true, so `mEventHolder` is set; a subclass replaces it
		// with its own holder's id.
		return new BasicNameValuePair("eventId", mEventHolder.getmEventId());
	}

	protected DWMBaseParser createParser() {
		return new DWMEventDetailsParser(getApplicationContext());
	}

	/**
	 * Views beyond the shared form; changes to them must mark the form as edited too.
	 */
	protected void initExtraViews(TextWatcher textWatcher, RadioGroup.OnCheckedChangeListener checkedChangeListener) {
	}

	/**
	 * Form fields beyond the shared ones, sent after "entrance".
	 */
	protected void addExtraFormData(List<NameValuePair> postList) {
	}

	private void setTitleBar() {
		// The create button doubles as the update button, with only its label changing.
		if (updateEvent) {
			((TextView) findViewById(R.id.btn_create_event)).setText(getString(R.string.update));
		} else {
			((TextView) findViewById(R.id.btn_create_event)).setText(getString(R.string.btn_create));
		}
		((TextView) findViewById(R.id.title_bar_event_creation)).setText(getString(getScreenTitle()));
	}

	/**
	 * Country, website and fee are left out because validation never sets an error on them.
	 */
	private void setErrorAsNull() {
		mEdtTxtEventTitle.setError(null);
		mEdtTxtEventDesc.setError(null);
		mEdtTxtEventLocation.setError(null);
		mEdtTxtEventCity.setError(null);
		mEdtTxtEventPhone.setError(null);
		mEdtTxtEventEmail.setError(null);
		mTxtStartDate.setError(null);
		mTxtEndDate.setError(null);
	}

	private void initUi() {
		mEdtTxtEventTitle = (EditText) findViewById(R.id.edt_event_title);
		mEdtTxtEventDesc = (EditText) findViewById(R.id.edt_describe_event);
		mEdtTxtEventLocation = (EditText) findViewById(R.id.edt_event_loc);
		mEdtTxtEventCity = (EditText) findViewById(R.id.edt_city);
		mEdtTxtEventCountry = (EditText) findViewById(R.id.edt_country);
		mEdtTxtEventPhone = (EditText) findViewById(R.id.edt_phone);
		mEdtTxtEventEmail = (EditText) findViewById(R.id.edt_email);
		mEdtTxtEventWebsite = (EditText) findViewById(R.id.edt_website);
		mEdtTxtEventFee = (EditText) findViewById(R.id.edt_fee);
		mTxtStartDate = (TextView) findViewById(R.id.txt_start_date);
		mTxtEndDate = (TextView) findViewById(R.id.txt_end_date);
		mRadGrpEntrance = (RadioGroup) findViewById(R.id.rad_grp_entrance);

		// Any change, including the prefill in update mode, marks the form as edited; the flag is
		// reset after the prefill.
		TextWatcher textWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				// Any keystroke clears every field's error, not only the field being edited.
				setErrorAsNull();
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				// Also fires for programmatic `setText`, which is why prefill resets the flag
				// afterwards.
				mEventFieldsUpdated = true;
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		};
		// One watcher instance serves all of these fields, since none of its callbacks depend on
		// which field changed.
		EditText[] fields = { mEdtTxtEventTitle, mEdtTxtEventDesc, mEdtTxtEventLocation, mEdtTxtEventCity,
				mEdtTxtEventCountry, mEdtTxtEventPhone, mEdtTxtEventEmail, mEdtTxtEventWebsite, mEdtTxtEventFee };
		for (int i = 0; i < fields.length; i++) {
			fields[i].addTextChangedListener(textWatcher);
		}
		mTxtStartDate.addTextChangedListener(textWatcher);
		mTxtEndDate.addTextChangedListener(textWatcher);
		RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				mEventFieldsUpdated = true;
			}
		};
		mRadGrpEntrance.setOnCheckedChangeListener(checkedChangeListener);
		// Subclass views get the same listeners, so their edits count as changes too.
		initExtraViews(textWatcher, checkedChangeListener);

		mTxtStartDate.setOnClickListener(this);
		mTxtEndDate.setOnClickListener(this);

		mEdtTxtEventDesc.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Lets the multi-line description scroll inside the scrolling form.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		mLinDanceStyles = (LinearLayout) findViewById(R.id.lin_dance_style);
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = getCurrentFocus();
		if (view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Fetch category data from Db and build the dance style list; in update mode the form is
	 * filled afterwards, so the event's styles can be checked.
	 */
	private void fetchCategoriesData() {
		// The progress bar stays up until the fetch callback hides it.
		DWMProgressUtils.showProgressBar(this, findViewById(R.id.root), R.id.progressBar);
		DWMDbFetcher.getInstance().fetchData(
				mCategoriesDoa,
				DWMCategoryDao.getCategoriesByMenuType(DWMConstants.TYPE_MENU_TABS[0].toLowerCase()),
				new DWMDbFetcher.DataFetchListener() {
					@Override
					public void OnDataFetched(ArrayList<? extends DWMBaseHolder> values) {
						// The fetch is typed to base holders; this cast relies on the category
						// query returning menu holders.
						mListDanceCatagories = (ArrayList<DWMMenuHolder>) values;
						mListDanceStyles = new ArrayList<>();
						if (mListDanceCatagories != null) {
							for (int i = 0; i < mListDanceCatagories.size(); i++) {
								// Each comma-separated entry becomes its own selectable style.
								String[] danceArr = mListDanceCatagories.get(i).getDanceStyles().split(",");
								for (int j = 0; j < danceArr.length; j++) {
									DWMDanceSelHolder danceSelHolder = new DWMDanceSelHolder();
									// The style name serves as both label and id; "Salsa,Bachata"
									// gives two holders with ids "Salsa" and "Bachata" under one
									// category id.
									danceSelHolder.setCategoryId(mListDanceCatagories.get(i).getCategoryId());
									danceSelHolder.setDanceStyle(danceArr[j]);
									danceSelHolder.setDanceId(danceArr[j]);
									mListDanceStyles.add(danceSelHolder);
								}
							}
						}
						// Runs even with no categories, in which case the list stays empty and no
						// style can pass validation.
						addDanceStyles();
						// Prefill waits for the style list because `selectDanceStyles` checks
						// holders in it.
						if (updateEvent) {
							preFillAllFields();
						}
						DWMProgressUtils.hideProgressBar(findViewById(R.id.root), R.id.progressBar);
					}
				});
	}

	/**
	 * Populate dance category views from the fetched categories.
	 */
	private void addDanceStyles() {
		if (mListDanceCatagories == null || mListDanceCatagories.isEmpty()) {
			return;
		}
		for (int i = 0; i < mListDanceCatagories.size(); i++) {
			DWMDanceStyle danceStyle = new DWMDanceStyle(this, mListDanceCatagories.get(i).getCategoryName(), i);
			danceStyle.setCategoryListener(this);
			danceStyle.setVisibility(View.VISIBLE);
			// The last category hides its divider so no line trails the list.
			if (i == mListDanceCatagories.size() - 1)
				danceStyle.findViewById(R.id.divider).setVisibility(View.INVISIBLE);
			mLinDanceStyles.addView(danceStyle);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_create_event:
			hideKeyboard();
			// Validation runs first, so the no-changes prompt only appears for a complete form.
			if (!isFieldEmpty()) {
				if (updateEvent && !mEventFieldsUpdated) {
					// Nothing edited since the prefill, so there is nothing to send.
					DWMAlertManager.showAlertWithTwoBtn(DWMEventCreationActivity.this, getString(getAlertTitle()),
							getString(R.string.saved_already), getString(R.string.ok),
							new DWMAlertManager.ITwoAlertButtonsListner() {
								@Override
								public void onPositiveClicked() {
									returnBack();
								}

								@Override
								public void onNegativeClicked() {
								}
							});
				} else {
					// Create mode always sends, whatever the dirty flag says.
					sendEvent();
				}
			}
			break;

		case R.id.btn_cancel_event:
			hideKeyboard();
			onBackPressed();
			break;

		case R.id.txt_start_date:
			hideKeyboard();
			pickDate(true);
			break;

		case R.id.txt_end_date:
			hideKeyboard();
			pickDate(false);
			break;
		}
	}

	/**
	 * Asks for a date, then a time, and shows the result in the start or end date field.
	 */
	private void pickDate(final boolean isStart) {
		// Reopening a picker starts from the value already chosen for that field.
		Calendar current = isStart ? mStartDate : mEndDate;
		final Calendar picked = Calendar.getInstance();
		if (current != null) {
			picked.setTimeInMillis(current.getTimeInMillis());
		} else if (!isStart && mStartDate != null) {
			picked.setTimeInMillis(mStartDate.getTimeInMillis());
		}
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				// Only the date is taken here; nothing is stored until the time dialog also
				// completes, so cancelling it keeps the old value.
				picked.set(year, month, dayOfMonth);
				new TimePickerDialog(DWMEventCreationActivity.this, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						picked.set(Calendar.HOUR_OF_DAY, hourOfDay);
						picked.set(Calendar.MINUTE, minute);
						// Zeroing seconds and milliseconds means two picks of the same minute
						// compare as equal.
						picked.set(Calendar.SECOND, 0);
						picked.set(Calendar.MILLISECOND, 0);
						setDate(isStart, picked);
					}
				}, picked.get(Calendar.HOUR_OF_DAY), picked.get(Calendar.MINUTE), false).show();
			}
		}, picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DAY_OF_MONTH)).show();
	}

	private void setDate(boolean isStart, Calendar date) {
		// Setting the text fires the watcher, so a picked date marks the form edited.
		String text = DWMDateUtils.getDateFormatted(date.getTime(), DATE_DISPLAY_PATTERN);
		if (isStart) {
			mStartDate = date;
			mTxtStartDate.setText(text);
		} else {
			mEndDate = date;
			mTxtEndDate.setText(text);
		}
	}

	/**
	 * Reads a server timestamp into a Calendar in the device's time zone; null if unreadable.
	 */
	private Calendar toCalendar(String isoDate) {
		// The helper's output is parsed back with the same pattern, so both must stay in step;
		// null or unparseable text gives null and leaves the field empty.
		String millis = DWMDateUtils.getDateFormatted(isoDate, "yyyy-MM-dd HH:mm:ss.SSS");
		if (millis == null)
			return null;
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").parse(millis));
			return calendar;
		} catch (java.text.ParseException e) {
			return null;
		}
	}

	/**
	 * The server's timestamp form, in UTC.
	 */
	private String toServerDate(Calendar date) {
		// `Locale.US` keeps the digits ASCII; in a UTC+05:30 zone a local 10:30 becomes
		// 05:00:00.000Z.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(date.getTime());
	}

	/**
	 * Fields are checked in screen order and the check stops at the first failure. Returns true
	 * when something is missing or invalid.
	 */
	private boolean isFieldEmpty() {
		// Only the first failing check reports, so a user fixes one field per submit.
		boolean isEmpty = false;
		if (TextUtils.isEmpty(mEdtTxtEventTitle.getText().toString().trim())) {
			mEdtTxtEventTitle.setError(Html.fromHtml("<font color='red'>Please enter the " + getNoun() + " title</font>"));
			mEdtTxtEventTitle.requestFocus();
			isEmpty = true;
		} else if (TextUtils.isEmpty(mEdtTxtEventDesc.getText().toString().trim())) {
			mEdtTxtEventDesc.setError(Html.fromHtml("<font color='red'>Please enter the " + getNoun() + " description</font>"));
			mEdtTxtEventDesc.requestFocus();
			isEmpty = true;
		} else if (!checkIfAnySelected()) {
			DWMAlertManager.showAlertWithOneBtn(this, getString(R.string.err_dancestyle_invalid), null);
			isEmpty = true;
		} else if (mStartDate == null) {
			DWMAlertManager.showAlertWithOneBtn(this, getString(R.string.err_start_date), null);
			isEmpty = true;
		} else if (mEndDate == null) {
			DWMAlertManager.showAlertWithOneBtn(this, getString(R.string.err_end_date), null);
			isEmpty = true;
		} else if (!mEndDate.after(mStartDate)) {
			DWMAlertManager.showAlertWithOneBtn(this, getString(R.string.err_end_before_start), null);
			isEmpty = true;
		} else if (TextUtils.isEmpty(mEdtTxtEventLocation.getText().toString().trim())) {
			mEdtTxtEventLocation.setError(Html.fromHtml("<font color='red'>Please enter the street address</font>"));
			mEdtTxtEventLocation.requestFocus();
			isEmpty = true;
		} else if (TextUtils.isEmpty(mEdtTxtEventCity.getText().toString().trim())) {
			mEdtTxtEventCity.setError(Html.fromHtml("<font color='red'>Please enter the city</font>"));
			mEdtTxtEventCity.requestFocus();
			isEmpty = true;
		} else if (TextUtils.isEmpty(mEdtTxtEventPhone.getText().toString().trim())) {
			mEdtTxtEventPhone.setError(Html.fromHtml("<font color='red'>Please enter the phone number</font>"));
			mEdtTxtEventPhone.requestFocus();
			isEmpty = true;
		} else if (TextUtils.isEmpty(mEdtTxtEventEmail.getText().toString().trim())) {
			mEdtTxtEventEmail.setError(Html.fromHtml("<font color='red'>Please enter the email</font>"));
			mEdtTxtEventEmail.requestFocus();
			isEmpty = true;
		} else if (!DWMUtils.isEmailValid(mEdtTxtEventEmail.getText().toString().trim())) {
			DWMAlertManager.showAlertWithOneBtn(this, getString(R.string.err_em_invalid), null);
			mEdtTxtEventEmail.requestFocus();
			isEmpty = true;
		}
		return isEmpty;
	}

	public boolean checkIfAnySelected() {
		// Null until the category load completes, so submitting before then fails the dance-style
		// check.
		if (mListDanceStyles == null)
			return false;
		for (int i = 0; i < mListDanceStyles.size(); i++) {
			if (mListDanceStyles.get(i).isChecked())
				return true;
		}
		return false;
	}

	private String getEntrance() {
		// Spot is the default whenever the invitation button is not the checked one, including
		// when nothing is checked.
		return mRadGrpEntrance.getCheckedRadioButtonId() == R.id.rad_entrance_invitation ? "invitation" : "spot";
	}

	/**
	 * The form as the server takes it; only checked dance styles are sent, as a JSON array.
	 */
	private List<NameValuePair> getFormData() {
		List<NameValuePair> postList = new ArrayList<>();
		postList.add(new BasicNameValuePair("title", mEdtTxtEventTitle.getText().toString().trim()));
		postList.add(new BasicNameValuePair("description", mEdtTxtEventDesc.getText().toString().trim()));
		// Both dates are non-null here, since `sendEvent` is reached only after validation passes.
		postList.add(new BasicNameValuePair("startDate", toServerDate(mStartDate)));
		postList.add(new BasicNameValuePair("endDate", toServerDate(mEndDate)));
		postList.add(new BasicNameValuePair("location", mEdtTxtEventLocation.getText().toString().trim()));
		postList.add(new BasicNameValuePair("city", mEdtTxtEventCity.getText().toString().trim()));
		postList.add(new BasicNameValuePair("country", mEdtTxtEventCountry.getText().toString().trim()));
		postList.add(new BasicNameValuePair("phone", mEdtTxtEventPhone.getText().toString().trim()));
		postList.add(new BasicNameValuePair("email", mEdtTxtEventEmail.getText().toString().trim()));
		postList.add(new BasicNameValuePair("websiteURL", mEdtTxtEventWebsite.getText().toString().trim()));
		// An empty fee means a free event.
		String fee = mEdtTxtEventFee.getText().toString().trim();
		postList.add(new BasicNameValuePair("fee", TextUtils.isEmpty(fee) ? "0" : fee));
		postList.add(new BasicNameValuePair("entrance", getEntrance()));
		// Subclass fields are appended after the shared ones, so the shared keys keep their order.
		addExtraFormData(postList);

		JSONArray danceStyleArray = new JSONArray();
		for (int i = 0; i < mListDanceStyles.size(); i++) {
			if (mListDanceStyles.get(i).isChecked())
				danceStyleArray.put(mListDanceStyles.get(i).getDanceStyle());
		}
		// After validation at least one style is checked, so this key is present on every send.
		if (danceStyleArray.length() > 0)
			postList.add(new BasicNameValuePair("danceStyle", danceStyleArray.toString()));
		return postList;
	}

	/**
	 * Creates the event (186) or, in update mode, updates it (207, event id in the path); a contest
	 * uses 189 / 208.
	 */
	private void sendEvent() {
		// With no connection nothing is disabled or shown, so the user can simply tap again.
		if (!DWMUtils.isInternetOn(this)) {
			DWMAlertManager.showNoInternet(this);
			return;
		}
		final int reqType = updateEvent ? getUpdateRequestType() : getCreateRequestType();
		// Disabled until the response arrives, which blocks a second submit while one is in
		// flight.
		findViewById(R.id.btn_create_event).setEnabled(false);
		DWMProgressUtils.showProgressBar(this, findViewById(R.id.root), R.id.progressBar);

		// The query list carries only the id and is null when creating.
		List<NameValuePair> getList = null;
		if (updateEvent) {
			getList = new ArrayList<>(1);
			getList.add(getIdParam());
		}
		// The parser also stores the returned event and its participants.
		final DWMBaseParser parser = createParser();

		DWMClient.getInstance().request(
				DWMSalsaApplication.getContext(),
				reqType,
				getList,
				getFormData(),
				null,
				parser,
				new DWMRequestListener() {
					@Override
					public void onComplete(int requestType, int statusCode) {
						DWMProgressUtils.hideProgressBar(findViewById(R.id.root), R.id.progressBar);
						findViewById(R.id.btn_create_event).setEnabled(true);
						// The log tag is the noun in upper case, "EVENT" here.
						DWMUtils.Log(getNoun().toUpperCase(Locale.US), "request " + reqType + " status " + statusCode);
						// Zero is the only status treated as saved.
						if (statusCode == 0) {
							// Cleared so that Back after the success alert does not warn about
							// unsaved changes.
							mEventFieldsUpdated = false;
							DWMAlertManager.showAlertWithOneBtnMsg(DWMEventCreationActivity.this, getString(getAlertTitle()),
									getString(getSavedMessage()),
									new DWMAlertManager.IOneAlertButtonsListner() {
										@Override
										public void onPositiveClicked() {
											returnBack();
										}
									});
						} else if (statusCode == DWMConstants.ERROR_CODE_SERVER_NOT_ACCESSIBLE) {
							// The retry dialog reports back through `onRetryClick` with this
							// request type.
							DWMAlertManager.showRetry(DWMEventCreationActivity.this, reqType,
									DWMEventCreationActivity.this);
						} else if (statusCode == 5001) {
							// The plan's event listings (or contest creations) are used up.
							DWMAlertManager.showAlertWithTwoBtn(DWMEventCreationActivity.this, getString(getAlertTitle()),
									parser.getStatusMessage(), getString(R.string.subscribe),
									new DWMAlertManager.ITwoAlertButtonsListner() {
										@Override
										public void onPositiveClicked() {
											navigateToOrdersScreen();
										}

										@Override
										public void onNegativeClicked() {
										}
									});
						} else {
							DWMAlertManager.showAlertWithOneBtnMsg(DWMEventCreationActivity.this, getString(getAlertTitle()),
									parser.getStatusMessage(), null);
						}
					}
				}, null);
	}

	@Override
	public void onRetryClick(int requestType) {
		// Accepts both request types, so a retry works in either mode.
		if (requestType == getCreateRequestType() || requestType == getUpdateRequestType()) {
			// Checked again: the form may have changed while the retry dialog was showing.
			if (!isFieldEmpty()) {
				sendEvent();
			}
		}
	}

	/**
	 * Pre fill fields from the event being edited.
	 */
	private void preFillAllFields() {
		preFillFields();
		// Undoes the flag the watchers set while prefill wrote the fields.
		mEventFieldsUpdated = false;
	}

	protected void preFillFields() {
		DWMEventDetailsHolder details = mEventHolder;
		preFillCommonFields(details.getmTitle(), details.getmDesc(), details.getmLocation(), details.getmCity(),
				details.getmCountry(), details.getmPhone(), details.getmEmail(), details.getmWebsiteUrl(),
				details.getmEntrance(), details.getmStartDate(), details.getmEndDate(), details.getmDanceStyle());
		// A zero fee stays blank; on send a blank fee goes out as "0", so the value round-trips.
		if (details.getmFee() != 0) {
			setText(mEdtTxtEventFee, "" + details.getmFee());
		}
	}

	/**
	 * Fills the fields events and contests share; the fee is left to the caller.
	 */
	protected void preFillCommonFields(String title, String desc, String location, String city, String country,
			String phone, String email, String websiteUrl, String entrance, String startDate, String endDate,
			String danceStyle) {
		setText(mEdtTxtEventTitle, title);
		setText(mEdtTxtEventDesc, desc);
		setText(mEdtTxtEventLocation, location);
		setText(mEdtTxtEventCity, city);
		setText(mEdtTxtEventCountry, country);
		setText(mEdtTxtEventPhone, phone);
		setText(mEdtTxtEventEmail, email);
		setText(mEdtTxtEventWebsite, websiteUrl);
		// Any value other than "invitation", including null, selects spot.
		if ("invitation".equalsIgnoreCase(entrance)) {
			mRadGrpEntrance.check(R.id.rad_entrance_invitation);
		} else {
			mRadGrpEntrance.check(R.id.rad_entrance_spot);
		}
		// An unreadable date leaves that field unset, and validation will then ask for it.
		Calendar start = toCalendar(startDate);
		if (start != null)
			setDate(true, start);
		Calendar end = toCalendar(endDate);
		if (end != null)
			setDate(false, end);
		selectDanceStyles(danceStyle);
	}

	protected void setText(EditText editText, String value) {
		// A null value leaves whatever the field already shows.
		if (value != null) {
			// Emptied and appended so the cursor ends after the loaded text.
			editText.setText("");
			editText.append(value);
		}
	}

	/**
	 * Checks every dance style named in the ", " separated list.
	 */
	public void selectDanceStyles(String danceStyles) {
		if (danceStyles == null)
			return;
		// Split on comma plus space, so "Salsa, Bachata" matches the ids "Salsa" and "Bachata"; a
		// name that does not match any holder id exactly is ignored.
		String[] arrIds = danceStyles.split(", ");
		// Runs after the load callback has built the list, which is the only path that calls it.
		for (int i = 0; i < mListDanceStyles.size(); i++) {
			for (int k = 0; k < arrIds.length; k++) {
				if (mListDanceStyles.get(i).getDanceId().equals(arrIds[k])) {
					mListDanceStyles.get(i).setChecked(true);
				}
			}
		}
	}

	@Override
	public void onDanceCategorySelected(int pos) {
		// Clears field errors before the selection view can cover the form.
		setErrorAsNull();
		hideKeyboard();
		// In portrait the selection screen covers the form until Back.
		if (DWMUtils.isPortrait(this)) {
			((TextView) findViewById(R.id.title_bar_event_creation)).setText(mListDanceCatagories.get(pos).getCategoryName());
			findViewById(R.id.btn_create_event).setVisibility(View.INVISIBLE);
			findViewById(R.id.btn_cancel_event).setVisibility(View.INVISIBLE);
			findViewById(R.id.frame_dance_style_container).setVisibility(View.VISIBLE);
		}
		DWMDanceStyleSelFragment fragment = new DWMDanceStyleSelFragment();
		ArrayList<DWMDanceSelHolder> list = new ArrayList<>();
		DWMDanceSelHolder danceSelHolder = new DWMDanceSelHolder();
		danceSelHolder.setCategoryId(mListDanceCatagories.get(pos).getCategoryId());
		danceSelHolder.setDanceStyle("All");
		// The synthetic "All" entry gets a per-category id so it cannot collide with a real style
		// name.
		danceSelHolder.setDanceId("All" + mListDanceCatagories.get(pos).getCategoryId());
		list.add(danceSelHolder);
		// The same holders are passed, so checks made in the fragment land in mListDanceStyles.
		for (int i = 0; i < mListDanceStyles.size(); i++) {
			// Only the chosen category's styles are listed, after the "All" entry.
			if (mListDanceStyles.get(i).getCategoryId().equals(mListDanceCatagories.get(pos).getCategoryId())) {
				list.add(mListDanceStyles.get(i));
			}
		}
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("extra_dance_list", list);
		fragment.setArguments(bundle);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Portrait adds onto the back stack so Back returns to the form; landscape swaps the side
		// panel in place with no back-stack entry.
		if (DWMUtils.isPortrait(this)) {
			ft.addToBackStack(DWMDanceStyleSelFragment.class.getName());
			ft.add(R.id.frame_dance_style_container, fragment).commit();
		} else {
			ft.replace(R.id.frame_dance_style_container, fragment).commit();
		}
	}

	/**
	 * When checked, all styles of the category are selected; otherwise the style with the given
	 * id is toggled.
	 */
	@Override
	public void onDanceStyleSelected(String danceId, boolean checked, String categoryId) {
		// Any selection callback counts as an edit, even one that leaves the set unchanged.
		mEventFieldsUpdated = true;
		for (int i = 0; i < mListDanceStyles.size(); i++) {
			// An uncheck toggles only the holder whose id matches; a check selects every style in
			// `categoryId` and ignores `danceId`.
			if (!checked) {
				if (mListDanceStyles.get(i).getDanceId().equals(danceId)) {
					mListDanceStyles.get(i).setChecked(!mListDanceStyles.get(i).isChecked());
				}
			} else {
				if (mListDanceStyles.get(i).getCategoryId().equals(categoryId)) {
					mListDanceStyles.get(i).setChecked(checked);
				}
			}
		}
	}

	private void returnBack() {
		// Skips the unsaved-changes check of onBackPressed.
		super.onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// A back-stack count of one means the portrait style selection is open.
		if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
			// Portrait dance style selection: restore the form's title and buttons.
			setTitleBar();
			findViewById(R.id.btn_create_event).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_cancel_event).setVisibility(View.VISIBLE);
			findViewById(R.id.frame_dance_style_container).setVisibility(View.GONE);
			// Back with the selection open never triggers the unsaved-changes prompt.
			returnBack();
		} else if (mEventFieldsUpdated) {
			DWMAlertManager.showAlertWithTwoBtn(DWMEventCreationActivity.this, getString(getAlertTitle()),
					getString(getNotSavedMessage()), getString(R.string.ok),
					new DWMAlertManager.ITwoAlertButtonsListner() {
						@Override
						public void onPositiveClicked() {
							returnBack();
						}

						@Override
						public void onNegativeClicked() {
						}
					});
		} else {
			returnBack();
		}
	}

	/**
	 * Navigate to Orders Screen.
	 */
	private void navigateToOrdersScreen() {
		// Both order screens are started with request code 2.
		if (DWMUtils.isPortrait(this)) {
			startActivityForResult(new Intent(DWMEventCreationActivity.this, DWMMyOrdersPhoneActivity.class), 2);
		} else {
			startActivityForResult(new Intent(DWMEventCreationActivity.this, DWMMyOrdersTabActivity.class), 2);
		}
	}
}
