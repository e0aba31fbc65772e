/*
 * Shows and edits the signed-in user's general profile details (names, email, date of birth,
 * interests, "looking for" choices and linked Facebook and Google+ ids), and sends the changes to
 * the server. onCreateView fills the form from DWMUserDetailsHolder through setUpViews, using one
 * of two layout set-ups chosen by orientation, then registers a Facebook login callback. Every
 * edit, checkbox change or social link sets the static DWMMyAccountActivity.isEditedAndNotSaved
 * flag, which the host activity also reads. The save button uploads the form only while that flag
 * is set, and a successful reply writes the saved values back into DWMSession and
 * DWMUserDetailsHolder.
 */
package com.pririnex.dancewithmadhuri.fragments.profile;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.pririnex.dancewithmadhuri.DWMMyAccountActivity;
import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.client.DWMClient;
import com.pririnex.dancewithmadhuri.client.DWMRequestListener;
import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.client.DWMSession;
import com.pririnex.dancewithmadhuri.dao.DWMArtistListDao;
import com.pririnex.dancewithmadhuri.holders.DWMUserDetailsHolder;
import com.pririnex.dancewithmadhuri.parsers.DWMUserDetailsParser;
import com.pririnex.dancewithmadhuri.social.DWMSocialWrapper;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager;
import com.pririnex.dancewithmadhuri.utils.DWMConstants;
import com.pririnex.dancewithmadhuri.utils.DWMDateUtils;
import com.pririnex.dancewithmadhuri.utils.DWMPrefUtils;
import com.pririnex.dancewithmadhuri.utils.DWMProgressUtils;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

/**
 * Fragment- Handles the General Tab in the profile view.
 * 
 */
public class DWMGeneralTabFragment extends Fragment implements View.OnClickListener, DWMSocialWrapper.IGooglePlusEventListener, View.OnFocusChangeListener, TextWatcher {

    public static final String TAG = DWMGeneralTabFragment.class.getSimpleName();
    
    public static final int FB = 6;
    public static final int G_PLUS = 7;

    /**
     * Set in onAttach from the host activity, which must implement IBackButtonListener or the cast
     * there throws ClassCastException.
     */
    private IBackButtonListener mBackButtonListener = null;

    /**
     * Root of the inflated layout; every view lookup in this fragment goes through it, so it is
     * only usable after onCreateView.
     */
    private View mRoot = null;

    /**
     * Values loaded from DWMUserDetailsHolder when the views are set up; they seed the form, and
     * onFocusChange compares the edited text against them.
     */
    public String mUserName = null;
    public String mFirstName = null;
    public String mLastName = null;
    public String mEmail = null;
    /**
     * Holds whatever text the holder stored; it is shown as-is and parsed with the " dd-MMM-yyyy"
     * pattern only when the date picker opens.
     */
    public String mDOB = null;
    public String mOtherInterests = null;
    /**
     * An empty or null id means the account is not linked, so its icon stays clickable; a
     * non-empty id is sent with the next save.
     */
    public String mFacebookId = null;
    public String mGPlusId = null;

    private EditText firstName;
    private EditText lastName;
    private EditText emailId;
    private EditText edtDOB;
    private EditText edtAbout;
    private TextView textViewLastName;
    private TextView textViewFirstName;

    private CheckBox mChkOnlineCourses;
    private CheckBox mChkCareerOpp;
    private CheckBox mChkFitness;
    private CheckBox mChkDanceEvents;
    private CheckBox mChkCompetition;
    private CheckBox mChkDanceGear;
    private CheckBox mChkNetworking;

    /**
     * Entries are checkbox label texts, kept without duplicates by the click handler, and sent as
     * a JSON array under "lookingFor".
     */
    private ArrayList<String> mCheckedList = new ArrayList<String>();

    private String mUserType;

    private ImageView mFacebookLogoImage;
    private ImageView mGPlusLogoImage;

    /**
     * True when the session user type equals "institute" ignoring case; the last-name field then
     * holds the established year and the date of birth is hidden and never sent.
     */
    public boolean isInstitute = false;

    /**
     * Generates the Instance of <code>DWMGeneralTabFragment</code>
     * 
     * @return Instance of <code>DWMGeneralTabFragment</code>
     */
    public static Fragment createInstance() {
        return new DWMGeneralTabFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Unchecked cast: a host that does not implement IBackButtonListener fails here, when the
        // fragment attaches.
        mBackButtonListener = (IBackButtonListener) activity;
    }
    
    /**
     * Created in onCreateView and fed by onActivityResult, which passes Facebook login results to
     * the callback registered below.
     */
    CallbackManager callbackManager; 
    ProfileTracker profileTracker;

    /**
     * Builds the form, then resets the unsaved-changes flag and prepares Facebook login. The reset
     * must follow setUpViews so that the filled-in form starts as unchanged.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DWMUtils.Log("Created General Tab");
        mRoot = inflater.inflate(R.layout.fragment_ma_general, container, false);
        setUpViews();

        // setUpViews adds text watchers only after it sets the initial text, and this line clears
        // the flag anyway, so opening the tab never counts as an edit.
        DWMMyAccountActivity.isEditedAndNotSaved = false;
        
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        
        callbackManager = CallbackManager.Factory.create();
        
        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(
                    Profile oldProfile,
                    Profile currentProfile) {
                currentProfile.getName();
            }
        };

        /* When User press Agree/Cancel Button */
        LoginManager.getInstance().registerCallback(callbackManager,new FacebookCallback<LoginResult>()
        {

            // Runs after the user accepts the Facebook login; it only records the profile id
            // locally, and the id reaches the server with the next save.
            @Override
            public void onSuccess(LoginResult loginResult) {

                Log.d("fblogin result", "success");

                AccessToken accessToken = loginResult.getAccessToken();

                if(accessToken != null)
                {
                    accessToken.isExpired();
                    
                }

                // Reads the profile the SDK holds as current at this moment rather than anything
                // carried in loginResult.
                Profile pr = Profile.getCurrentProfile();
                
                mFacebookId = pr.getId();
                // Linking an account counts as an unsaved edit, so the save button will upload the
                // new facebookId.
                DWMMyAccountActivity.isEditedAndNotSaved = true;
                // Shows the linked state and removes the click handler so the same account cannot
                // be linked again until a failed save resets it.
                mFacebookLogoImage.setImageResource(R.drawable.facebook_icon_deactive);
                mFacebookLogoImage.setOnClickListener(null);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException exception) {
                Log.d("fbexception", exception.getMessage());
            }
        });

        return mRoot;
    }

    /**
     * Loads the stored details into fields, picks the layout set-up, then locks the email field
     * for one login type. The fields must be loaded before setPhoneLayout or setTabletLayout,
     * which copy them into the views.
     */
    private void setUpViews() {
        DWMUtils.Log("Setting up views");
        // The user type is compared without a null check, so the session must hold a type before
        // this tab is created.
        mUserType = DWMSession.getUsrType(getActivity());

        if (mUserType.equalsIgnoreCase("institute"))
            isInstitute = true;

        mFirstName = DWMUserDetailsHolder.getFirstName();
        // Institutes reuse the last-name field for the established year, so it is loaded from a
        // different holder value.
        if (isInstitute) {
            mLastName = DWMUserDetailsHolder.getEstdYear();
        } else {
            mLastName = DWMUserDetailsHolder.getLastName();
        }
        mEmail = DWMUserDetailsHolder.getEmail();
        // Takes the list the holder returns; the checkbox handler and setHolder later work on this
        // same list reference.
        mCheckedList = DWMUserDetailsHolder.getLookingFor();
        mOtherInterests = DWMUserDetailsHolder.getAbout();
        mDOB = DWMUserDetailsHolder.getDateOfBirth();
        mFacebookId = DWMUserDetailsHolder.getFacebookId();
        mGPlusId = DWMUserDetailsHolder.getGoogleId();

        for (String str : mCheckedList)
            DWMUtils.Log(str);

        // Portrait uses the phone set-up, which also configures the action bar; any other
        // orientation uses the tablet set-up.
        if (DWMUtils.isPortrait(getActivity()))
            setPhoneLayout();
        else
            setTabletLayout();
        
        // Runs after the layout set-up because emailId is only found there; login type 100 keeps
        // the email text but blocks focus and clicks on it.
        if(DWMSession.getLoginType(getActivity()) == 100) {
            emailId.setFocusable(false);
            emailId.setClickable(false);
        }

    }

    /**
     * UI for Tablets
     * 
     */
    private void setTabletLayout() {
        // Binds and fills the tablet form; apart from the email disabling below and the missing
        // action-bar changes, it matches setPhoneLayout step for step.
        firstName = (EditText) mRoot.findViewById(R.id.editText_first_name);
        firstName.setText(mFirstName);

        lastName = (EditText) mRoot.findViewById(R.id.EditText_FName);
        lastName.setText(mLastName);

        emailId = (EditText) mRoot.findViewById(R.id.EditText_email_id);
        emailId.setText(mEmail);
        
        // Login types 101 and 102 disable the email field entirely, on top of the check setUpViews
        // makes afterwards.
        if(DWMSession.getLoginType(getActivity()) == 101 || DWMSession.getLoginType(getActivity()) == 102)
            emailId.setEnabled(false);

        edtAbout = (EditText) mRoot.findViewById(R.id.editText_about_text_my_account);
        edtAbout.setText(mOtherInterests);

        edtDOB = (EditText) mRoot.findViewById(R.id.dob_edt_my_account);

        // A null date of birth is shown as empty text, which also makes the date picker open on
        // today.
        if (mDOB != null) {
            edtDOB.setText(mDOB);
        } else
            edtDOB.setText("");
        edtDOB.setOnClickListener(this);
        mRoot.findViewById(R.id.save_button_general).setOnClickListener(this);

        mChkOnlineCourses = (CheckBox) mRoot.findViewById(R.id.cb_online_course_id_my_account);
        mChkOnlineCourses.setOnClickListener(this);

        mChkCareerOpp = (CheckBox) mRoot.findViewById(R.id.cb_career_id_my_account);
        mChkCareerOpp.setOnClickListener(this);

        mChkFitness = (CheckBox) mRoot.findViewById(R.id.cb_fitness_id_my_account);
        mChkFitness.setOnClickListener(this);

        mChkCompetition = (CheckBox) mRoot.findViewById(R.id.cb_contests_id_my_account);
        mChkCompetition.setOnClickListener(this);

        mChkDanceEvents = (CheckBox) mRoot.findViewById(R.id.cb_events_id_my_account);
        mChkDanceEvents.setOnClickListener(this);

        mChkDanceGear = (CheckBox) mRoot.findViewById(R.id.cb_gear_id_my_account);
        mChkDanceGear.setOnClickListener(this);

        mChkNetworking = (CheckBox) mRoot.findViewById(R.id.cb_network_id_my_account);
        mChkNetworking.setOnClickListener(this);

        // Must run after every checkbox is bound, since setCheckBoxes dereferences all seven.
        setCheckBoxes();

        mFacebookLogoImage = (ImageView) mRoot.findViewById(R.id.img_login_fb_my_account);
        // A stored id shows the inactive icon with no click handler; an empty id keeps the icon
        // clickable for linking.
        if (!TextUtils.isEmpty(mFacebookId)) {
            mFacebookLogoImage.setImageResource(R.drawable.facebook_icon_deactive);
            mFacebookLogoImage.setOnClickListener(null);
        } else
            mFacebookLogoImage.setOnClickListener(this);

        mGPlusLogoImage = (ImageView) mRoot.findViewById(R.id.img_login_gp_my_account);
        if (!TextUtils.isEmpty(mGPlusId)) {
            mGPlusLogoImage.setImageResource(R.drawable.googleplus_icon_deactive);
            mGPlusLogoImage.setOnClickListener(null);
        } else
            mGPlusLogoImage.setOnClickListener(this);

        // For institutes the labels change to institute name and established year, and the DOB
        // label and field are hidden; INVISIBLE still keeps their space in the layout.
        if (isInstitute) {
            textViewFirstName = (TextView) mRoot.findViewById(R.id.textView_first_name);
            textViewFirstName.setText(R.string.institute_name);

            textViewLastName = (TextView) mRoot.findViewById(R.id.textview_last_name);
            textViewLastName.setText(R.string.estd_year);

            // Hiding DOB Part
            mRoot.findViewById(R.id.textview_dob).setVisibility(View.INVISIBLE);
            mRoot.findViewById(R.id.dob_edt_my_account).setVisibility(View.INVISIBLE);

            // Re-anchors the "looking for" label below the connected-accounts row, replacing its
            // previous layout params with WRAP_CONTENT sizes plus this one rule.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.BELOW, R.id.connected_accounts_image_layout);
            mRoot.findViewById(R.id.textview_looking_for).setLayoutParams(params);
        }

        // Watchers are added last, after all setText calls, so filling the form does not trip
        // afterTextChanged.
        firstName.addTextChangedListener(this);
        lastName.addTextChangedListener(this);
        edtDOB.addTextChangedListener(this);
        edtAbout.addTextChangedListener(this);
        emailId.addTextChangedListener(this);
    }
    
    /**
     * UI for Smartphone.
     * 
     */
    private void setPhoneLayout() {
        
        // Phone layouts carry their own action bar: its upload and back buttons are hidden and its
        // header shows the general tab title.
        View actionView = mRoot.findViewById(R.id.action_ma_general);
        actionView.findViewById(R.id.upload_performance_btn).setVisibility(View.GONE);
        actionView.findViewById(R.id.back_btn).setVisibility(View.GONE);
        TextView header = (TextView)actionView.findViewById(R.id.header_name_tv);
        header.setText(R.string.general_tab);
        
        // From here the phone set-up binds and fills the same views as setTabletLayout, without
        // disabling email for login types 101 and 102.
        firstName = (EditText) mRoot.findViewById(R.id.editText_first_name);
        firstName.setText(mFirstName);

        lastName = (EditText) mRoot.findViewById(R.id.EditText_FName);
        lastName.setText(mLastName);

        emailId = (EditText) mRoot.findViewById(R.id.EditText_email_id);
        emailId.setText(mEmail);

        edtAbout = (EditText) mRoot.findViewById(R.id.editText_about_text_my_account);
        edtAbout.setText(mOtherInterests);

        edtDOB = (EditText) mRoot.findViewById(R.id.dob_edt_my_account);

        if (mDOB != null) {
            edtDOB.setText(mDOB);
        } else
            edtDOB.setText("");
        edtDOB.setOnClickListener(this);
        mRoot.findViewById(R.id.save_button_general).setOnClickListener(this);

        mChkOnlineCourses = (CheckBox) mRoot.findViewById(R.id.cb_online_course_id_my_account);
        mChkOnlineCourses.setOnClickListener(this);

        mChkCareerOpp = (CheckBox) mRoot.findViewById(R.id.cb_career_id_my_account);
        mChkCareerOpp.setOnClickListener(this);

        mChkFitness = (CheckBox) mRoot.findViewById(R.id.cb_fitness_id_my_account);
        mChkFitness.setOnClickListener(this);

        mChkCompetition = (CheckBox) mRoot.findViewById(R.id.cb_contests_id_my_account);
        mChkCompetition.setOnClickListener(this);

        mChkDanceEvents = (CheckBox) mRoot.findViewById(R.id.cb_events_id_my_account);
        mChkDanceEvents.setOnClickListener(this);

        mChkDanceGear = (CheckBox) mRoot.findViewById(R.id.cb_gear_id_my_account);
        mChkDanceGear.setOnClickListener(this);

        mChkNetworking = (CheckBox) mRoot.findViewById(R.id.cb_network_id_my_account);
        mChkNetworking.setOnClickListener(this);

        // Needs all seven checkbox fields bound first, as in the tablet set-up.
        setCheckBoxes();

        mFacebookLogoImage = (ImageView) mRoot.findViewById(R.id.img_login_fb_my_account);
        if (!TextUtils.isEmpty(mFacebookId)) {
            mFacebookLogoImage.setImageResource(R.drawable.facebook_icon_deactive);
            mFacebookLogoImage.setOnClickListener(null);
        } else
            mFacebookLogoImage.setOnClickListener(this);

        mGPlusLogoImage = (ImageView) mRoot.findViewById(R.id.img_login_gp_my_account);
        if (!TextUtils.isEmpty(mGPlusId)) {
            mGPlusLogoImage.setImageResource(R.drawable.googleplus_icon_deactive);
            mGPlusLogoImage.setOnClickListener(null);
        } else
            mGPlusLogoImage.setOnClickListener(this);

        if (isInstitute) {
            textViewFirstName = (TextView) mRoot.findViewById(R.id.textView_first_name);
            textViewFirstName.setText(R.string.institute_name);

            textViewLastName = (TextView) mRoot.findViewById(R.id.textview_last_name);
            textViewLastName.setText(R.string.estd_year);

            // Hiding DOB Part
            mRoot.findViewById(R.id.textview_dob).setVisibility(View.INVISIBLE);
            mRoot.findViewById(R.id.dob_edt_my_account).setVisibility(View.INVISIBLE);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.BELOW, R.id.connected_accounts_image_layout);
            mRoot.findViewById(R.id.textview_looking_for).setLayoutParams(params);
        }
        
        // Watchers again come after the initial text, so loading the form is not treated as an
        // edit.
        firstName.addTextChangedListener(this);
        lastName.addTextChangedListener(this);
        edtDOB.addTextChangedListener(this);
        edtAbout.addTextChangedListener(this);
        emailId.addTextChangedListener(this);
    }
    

    /**
     * Sets the Checkboxes of the layout with value as per user details.
     * 
     */
    private void setCheckBoxes() {
        // Ticks each checkbox whose label resource string equals an entry of mCheckedList; entries
        // matching no resource are ignored, and boxes are only checked here, never cleared.
        if (mCheckedList != null && mCheckedList.size() > 0) {
            for (String str : mCheckedList) {
                // Matching is exact and case-sensitive, so stored values must equal the localized
                // label strings; the click handler stores checkbox text, which keeps the two in
                // step.
                if (str.equals(getString(R.string.ma_online_dance_courses))) {
                    mChkOnlineCourses.setChecked(true);
                } else if (str.equals(getString(R.string.ma_career_opportunities))) {
                    mChkCareerOpp.setChecked(true);
                } else if (str.equals(getString(R.string.ma_fitness))) {
                    mChkFitness.setChecked(true);
                } else if (str.equals(getString(R.string.ma_competition))) {
                    mChkCompetition.setChecked(true);
                } else if (str.equals(getString(R.string.ma_dance_gear))) {
                    mChkDanceGear.setChecked(true);
                } else if (str.equals(getString(R.string.ma_dance_events))) {
                    mChkDanceEvents.setChecked(true);
                } else if (str.equals(getString(R.string.ma_networking))) {
                    mChkNetworking.setChecked(true);
                }
            }
        }
    }

    /**
     * Gets the Date from <code>TextView</code> in the given format.
     * 
     * @param textView
     * @param format
     * @return
     */
    private Calendar getDateFromTextView(TextView textView, String format) {

        // Starts from the current date and time and replaces them only when the text parses, so
        // unparseable text yields today.
        Calendar calendar = Calendar.getInstance();
        if (textView.getText() != null) {
            // For example, with the pattern " dd-MMM-yyyy" in an English locale, the text "
            // 05-Mar-2000" becomes a Calendar set to 5 March 2000 at midnight.
            Date date = getDateObjFormString(textView.getText().toString(), format);
            if (date != null) {
                calendar.setTime(date);
            }
        }

        return calendar;
    }

    
    /**
     * Gets the Date object from the String in given format.
     * 
     * @param dateString
     * @param format
     * @return
     */
    private Date getDateObjFormString(String dateString, String format) {
        // Returns null when the text does not fit the pattern; the ParseException is logged and
        // swallowed, and callers must handle null.
        Date date = null;
        // A new formatter per call, built with the default locale, so month abbreviations depend
        // on the device language.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        try {
            date = simpleDateFormat.parse(dateString);
        } catch (ParseException e) {
            DWMUtils.Log("Exception while parsing date. " + e.getMessage());
            e.printStackTrace();
        }
        return date;

    }

    /**
     * Dispatches clicks for the save button, the DOB field, the seven interest checkboxes and the
     * two social-link icons.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.save_button_general:
            // Uploads only when there are unsaved edits and the required names are filled.
            // Otherwise a complete form reports it is already saved, and an incomplete one asks
            // for a name.
            if(DWMMyAccountActivity.isEditedAndNotSaved && !isFieldEmpty())  sendUpdatedDetails();
            else
                if(!isFieldEmpty())
                    Toast.makeText(getActivity(), R.string.saved_already, Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(getActivity(), R.string.no_name_text, Toast.LENGTH_SHORT).show();
            break;
            
        case R.id.close_btn:
        case R.id.upload_performance_btn:
            if (mBackButtonListener != null) {
                mBackButtonListener.onBackButton();
            }
            break;
            
        // Opens a date picker that starts on the stored date, or today, and blocks ages under 13.
        case R.id.dob_edt_my_account:
            Calendar dateCalendar = Calendar.getInstance();
            // Only non-blank text is parsed; blank text leaves the picker on today's date.
            if(edtDOB.getText() != null && !edtDOB.getText().toString().trim().isEmpty()) {
                // Uses the same leading-space pattern the picker writes below, so text this
                // fragment produced parses back to the same day.
                dateCalendar = getDateFromTextView(edtDOB, " dd-MMM-yyyy");
            }
            
            DatePickerDialog mDatePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener () {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                        int dayOfMonth) {
                    
                    // Newer platforms already cap the picker at 13 years ago, so the chosen day is
                    // formatted and accepted directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        Calendar c = Calendar.getInstance();
                        // Starting from a fixed instant makes the hour, minute and second fields
                        // independent of the current clock before the date is set.
                        c.setTimeInMillis(0);
                        c.set(year, monthOfYear, dayOfMonth);
                        Date date = c.getTime();
                        edtDOB.setText(DWMDateUtils.getDateFormatted(date, " dd-MMM-yyyy"));
                    } else {
                        // Older platforms have no max date on the picker, so the minimum age is checked here
                        Calendar min = Calendar.getInstance();
                        // min is now minus 13 years with milliseconds cleared; max is the picked
                        // day at the current time of day, so both can be compared on the same
                        // footing.
                        min.add(Calendar.YEAR, -13);
                        min.set(Calendar.MILLISECOND, 0);
                        
                        Calendar max = Calendar.getInstance();
                        max.set(year, monthOfYear, dayOfMonth);
                        max.set(Calendar.MILLISECOND, 0);
                        
                        // Accepts the picked day only when it is no later than 13 years ago;
                        // picking a day 12 years back shows the minimum-age toast and leaves the
                        // field unchanged.
                        if(min.getTimeInMillis() >= max.getTimeInMillis())
                            edtDOB.setText(DWMDateUtils.getDateFormatted(max.getTime(), " dd-MMM-yyyy"));
                        else
                            DWMUtils.showToast(getActivity(), getString(R.string.minimum_age_register));
                    }
                    
                }
            }, dateCalendar.get(Calendar.YEAR), dateCalendar.get(Calendar.MONTH), dateCalendar.get(Calendar.DAY_OF_MONTH));
            
            // On newer platforms the picker itself refuses days later than 13 years before now, so
            // the listener needs no age check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                Calendar yearBeforeMinusThirteen = Calendar.getInstance();
                yearBeforeMinusThirteen.add(Calendar.YEAR, -13);
                mDatePickerDialog.getDatePicker().setMaxDate(
                        yearBeforeMinusThirteen.getTimeInMillis());
            }
            
            mDatePickerDialog.show();
            
            break;
            
        // All seven interest boxes share one handler that adds or removes the box's label text.
        case R.id.cb_online_course_id_my_account:
        case R.id.cb_career_id_my_account:
        case R.id.cb_fitness_id_my_account:
        case R.id.cb_contests_id_my_account:
        case R.id.cb_events_id_my_account:
        case R.id.cb_gear_id_my_account:
        case R.id.cb_network_id_my_account:
            // Keep the checked list in sync with the checkbox labels
            CheckBox checkBox = (CheckBox) v;
            if (checkBox.isChecked()) {
                // Only a real change to the list marks the form as edited, so a click that leaves
                // the list as it was does not set the flag.
                if (!mCheckedList.contains(checkBox.getText().toString())) {
                    DWMMyAccountActivity.isEditedAndNotSaved = true;
                    mCheckedList.add(checkBox.getText().toString());
                }
            } else {
                if (mCheckedList.contains(checkBox.getText().toString())) {
                    DWMMyAccountActivity.isEditedAndNotSaved = true;
                    mCheckedList.remove(checkBox.getText().toString());
                }
            }
            break;

        case R.id.img_login_fb_my_account:
            
            // Without a connection a no-internet alert is shown and the click stops here.
            if(!DWMUtils.isInternetOn(getActivity())) {
                DWMAlertManager.showNoInternet(getActivity());
                return;
            }
                            
            break;
            
        case R.id.img_login_gp_my_account:
            // Starts the Google+ flow through the shared social wrapper with request code 106; the
            // result comes back through onGooglePlusLogin on the listener set next.
            DWMSocialWrapper.getInstance().shareContent(getActivity(), 106, null);
            DWMSocialWrapper.getInstance().setGplusListener(this);
            break;
        }
    }

    /**
     * Posts the form to the server as name-value pairs with the user id in the URL list; the
     * listener below then updates local state or shows the error.
     */
    public void sendUpdatedDetails() {
        // Offline, nothing is sent and the unsaved flag stays set, so the user can save again
        // later.
        if (!DWMUtils.isInternetOn(getActivity())) {
            DWMAlertManager.showNoInternet(getActivity());
            return;
        }
        
        // Shows the progress bar over the general root; the completion listener hides it for every
        // status once the fragment is still added.
        DWMProgressUtils.showProgressBar(getActivity(), mRoot.findViewById(R.id.general_root), R.id.progressBar);
        final DWMUserDetailsParser parser = new DWMUserDetailsParser();
        // The initial capacity of 7 is only a hint; up to nine pairs can be added.
        List<NameValuePair> valueList = new ArrayList<NameValuePair>(7);
        // First name and email are always sent; the second field goes out as estdYear for
        // institutes and as lastName otherwise.
        valueList.add(new BasicNameValuePair("firstName", firstName.getText().toString()));
        valueList.add(new BasicNameValuePair("email", emailId.getText().toString()));
        if(isInstitute) {
            valueList.add(new BasicNameValuePair("estdYear", lastName.getText().toString())) ;
        }
        else {
            valueList.add(new BasicNameValuePair("lastName", lastName.getText().toString()));
            // Date of birth is added only for non-institutes and only when non-empty, so an empty
            // field omits the key instead of sending an empty string.
            if(!TextUtils.isEmpty(edtDOB.getText().toString()))
                valueList.add(new BasicNameValuePair("dateOfBirth", edtDOB.getText().toString()));
        }
        
        if(!TextUtils.isEmpty(edtAbout.getText().toString()))
            valueList.add(new BasicNameValuePair("otherInterest", edtAbout.getText().toString()));
        // Social ids go out only when set, so clearing one after a failed save drops it from the
        // next request.
        if(!TextUtils.isEmpty(mFacebookId))
            valueList.add(new BasicNameValuePair("facebookId", mFacebookId));
        if(!TextUtils.isEmpty(mGPlusId))
            valueList.add(new BasicNameValuePair("googleId", mGPlusId));
        if(mCheckedList != null) {
            // Encodes the interests as a JSON array string, for example ["Fitness","Networking"];
            // an empty list omits the "lookingFor" key entirely.
            JSONArray array = new JSONArray();
            for(int i = 0; i < mCheckedList.size(); i++) {
                array.put(mCheckedList.get(i));
            }
            if (array.length() > 0) {
                valueList.add(new BasicNameValuePair("lookingFor", array.toString()));
            }
        }
        
        
        List<NameValuePair> urlList = new ArrayList<NameValuePair>(1);
        // The user id comes from the session and travels separately from the form values.
        urlList.add(new BasicNameValuePair("userid", DWMSession.getUserID(getActivity())));
        
        DWMClient.getInstance().request(getActivity(), DWMServerUtils.REQ_UPDATE_DETAILS, urlList, valueList, null,
                parser, new DWMRequestListener() {
                    @Override
                    public void onComplete(int requestType, int statusCode) {
                        // The reply can arrive after the fragment has left its activity; returning
                        // early avoids using getActivity and views that are no longer attached,
                        // and leaves the progress bar as it is.
                        if (!isAdded()) {
                            return;
                        }
                        // Status 0 is success: the unsaved flag is cleared and the saved values
                        // are copied into session and holder.
                        if (statusCode == 0) {
                            DWMMyAccountActivity.isEditedAndNotSaved = false;
                            Toast.makeText(getActivity(), R.string.save_toast, Toast.LENGTH_SHORT).show();
                            setHolder();
                        } else if (statusCode == DWMConstants.ERROR_CODE_SERVER_NOT_ACCESSIBLE) {
                            // When the server cannot be reached, a retry frame is shown instead of
                            // an alert.
                            showRetryFrame(DWMServerUtils.REQ_UPDATE_DETAILS);
                        } else {
                            // Any other status shows the parser's message, and that same message
                            // is used to decide which social link to reset.
                            DWMAlertManager.showAlertWithOneBtnMsg(getActivity(),
                                    parser.getStatusMessage());
                            // A message mentioning Facebook, in any case, restores the clickable
                            // Facebook icon and clears mFacebookId so the link can be made again
                            // and is not sent on the next save.
                            if(parser.getStatusMessage().toLowerCase().contains("facebook")) {
                                mFacebookLogoImage.setImageResource(R.drawable.fb_icon);
                                mFacebookLogoImage.setOnClickListener(DWMGeneralTabFragment.this);
                                mFacebookId = "";
                            }
                            // The same reset for Google+, triggered by "google" in the message;
                            // one message can reset both links.
                            if(parser.getStatusMessage().toLowerCase().contains("google")) {
                                mGPlusLogoImage.setImageResource(R.drawable.gp_icon);
                                mGPlusLogoImage.setOnClickListener(DWMGeneralTabFragment.this);
                                mGPlusId = "";
                            }
                        }
                        DWMProgressUtils.hideProgressBar(
                                mRoot.findViewById(R.id.general_root),
                                R.id.progressBar);
                    }

                }, null);
    }


    /**
     * Shows the retry frame and binds its button; a press hides the frame and repeats the upload,
     * and only REQ_UPDATE_DETAILS is retried.
     */
    public void showRetryFrame(final int req_type) {

        View retryView = mRoot.findViewById(R.id.retry_frame);
        retryView.setVisibility(View.VISIBLE);
        ImageView retryBtn = (ImageView) retryView.findViewById(R.id.retry_btn);
        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                hideRetryFrame();
                if (req_type == DWMServerUtils.REQ_UPDATE_DETAILS)
                    sendUpdatedDetails();
            }
        });
    }

    /**
     * Hides the frame with INVISIBLE, so its space in the layout stays reserved.
     */
    public void hideRetryFrame() {
        View retryView = mRoot.findViewById(R.id.retry_frame);
        retryView.setVisibility(View.INVISIBLE);
    }

    /**
     * Copies the saved form into session and holder so other screens see the new values without a
     * reload; it runs only after a successful save.
     */
    private void setHolder() {
        DWMSession.setFirstName(getActivity(), firstName.getText().toString());
        // For an institute the second field is the established year, not the last name.
        if (!isInstitute)
            DWMSession.setLastName(getActivity(), lastName.getText().toString());
        // Writes 0 to the long preference keyed by DWMArtistListDao's class name each time details
        // are saved.
        DWMPrefUtils.getInstance(getActivity()).editPrefLong(DWMArtistListDao.class.getName(), 0);
        
        DWMUserDetailsHolder.setFirstName(firstName.getText().toString());
        // The second field is stored as the established year or as the last name, matching the key
        // sent in sendUpdatedDetails.
        if (isInstitute)
            DWMUserDetailsHolder.setEstdYear(lastName.getText().toString());
        else
            DWMUserDetailsHolder.setLastName(lastName.getText().toString());
        DWMUserDetailsHolder.setEmail(emailId.getText().toString());
        // Stores the DOB text even for institutes, whose field keeps the text it was filled with.
        DWMUserDetailsHolder.setDateOfBirth(edtDOB.getText().toString());
        DWMUserDetailsHolder.setAbout(edtAbout.getText().toString());
        // Hands the working list to the holder, so later checkbox clicks change this same list
        // object.
        DWMUserDetailsHolder.setLookingFor(mCheckedList);
    }
    
    /**
     * Called by the social wrapper after the Google+ flow; success records the id, marks the form
     * edited and disables the icon, while failure changes nothing.
     */
    @Override
    public void onGooglePlusLogin(boolean isSuccessful, String user_id) {
        if(isSuccessful) {
            DWMMyAccountActivity.isEditedAndNotSaved = true;
            mGPlusId = user_id;
            mGPlusLogoImage.setImageResource(R.drawable.googleplus_icon_deactive);
            mGPlusLogoImage.setOnClickListener(null);
            
        }
        DWMUtils.Log("Debug", "onGooglePlusLogin frag -  " + mGPlusId);
        
    }

    /**
     * Marks the form edited when a field loses or gains focus with text that differs from the
     * value loaded at set-up; matching text leaves the flag as it is, and nothing here resets it.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        DWMUtils.Log(String.valueOf(DWMMyAccountActivity.isEditedAndNotSaved));
        switch (v.getId()) {
        case R.id.EditText_FName:
            // A null loaded value never equals the field text, so a field loaded from null counts
            // as edited on focus change.
            if (!lastName.getText().toString().equals(mLastName))
                DWMMyAccountActivity.isEditedAndNotSaved = true;
            break;
        case R.id.EditText_email_id:
            if (!emailId.getText().toString().equals(mEmail))
                DWMMyAccountActivity.isEditedAndNotSaved = true;
            break;
        case R.id.dob_edt_my_account:
            if (!edtDOB.getText().toString().equals(mDOB))
                DWMMyAccountActivity.isEditedAndNotSaved = true;
            break;
        case R.id.editText_about_text_my_account:
            if (!edtAbout.getText().toString().equals(mOtherInterests))
                DWMMyAccountActivity.isEditedAndNotSaved = true;
            break;
        case R.id.editText_first_name:
            if (!firstName.getText().toString().equals(mFirstName))
                DWMMyAccountActivity.isEditedAndNotSaved = true;
            break;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Any change to a watched field marks the form unsaved, even one that restores the original
     * text, because the text is not compared.
     */
    @Override
    public void afterTextChanged(Editable s) {
        DWMMyAccountActivity.isEditedAndNotSaved = true;
    }
    
    /**
     * Returns true when the first name is blank after trimming, or, for non-institutes, when the
     * last name is. A blank established year does not block saving.
     */
    public boolean isFieldEmpty() {
        boolean empEdit = TextUtils.isEmpty(firstName.getText().toString().trim());
        if(!isInstitute)
            empEdit = empEdit || TextUtils.isEmpty(lastName.getText().toString().trim());
        return empEdit;
    }
    
    /**
     * Passes activity results to the Facebook CallbackManager so that LoginManager's callback from
     * onCreateView fires; callbackManager must already exist, so results must arrive after
     * onCreateView.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

}
