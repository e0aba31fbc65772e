/*
 * Lets the user fill in a job (title, institute, description, dance styles, street, city, phone,
 * email) and either posts it as a new job or updates an existing one whose id arrives as the
 * "extra_job_id" intent extra. Startup runs as a chain: the signed-in user is requested from the
 * server, the reply stores the user's dance styles and triggers a local database load of dance
 * categories, each category becomes a tappable row, and in update mode the stored job detail is
 * then loaded and pre-filled. Tapping a category opens a DWMDanceStyleSelFragment, whose choices
 * come back through onDanceStyleSelected as checked flags on the shared mListDanceStyles list. On
 * submit the form is validated, the checked style names are sent as a JSON array, and the server's
 * reply is saved to both the job detail table and the job list table. mJobFieldsUpdated records
 * unsaved edits and drives the "not saved" and "nothing changed" prompts.
 */
package com.pririnex.dancewithmadhuri;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pririnex.dancewithmadhuri.client.DWMClient;
import com.pririnex.dancewithmadhuri.client.DWMRequestListener;
import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.client.DWMSession;
import com.pririnex.dancewithmadhuri.dao.DWMCategoryDao;
import com.pririnex.dancewithmadhuri.dao.DWMJobDao;
import com.pririnex.dancewithmadhuri.dao.DWMJobDetailDao;
import com.pririnex.dancewithmadhuri.db.DWMDbFetcher;
import com.pririnex.dancewithmadhuri.fragments.DWMDanceStyleSelFragment;
import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMDanceSelHolder;
import com.pririnex.dancewithmadhuri.holders.DWMJobDetailHolder;
import com.pririnex.dancewithmadhuri.holders.DWMJobHolder;
import com.pririnex.dancewithmadhuri.holders.DWMMenuHolder;
import com.pririnex.dancewithmadhuri.holders.DWMUserHolder;
import com.pririnex.dancewithmadhuri.parsers.DWMArtistListParser;
import com.pririnex.dancewithmadhuri.parsers.DWMJobDetailParser;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager;
import com.pririnex.dancewithmadhuri.utils.DWMConstants;
import com.pririnex.dancewithmadhuri.utils.DWMPrefUtils;
import com.pririnex.dancewithmadhuri.utils.DWMProgressUtils;
import com.pririnex.dancewithmadhuri.utils.DWMRetryDialog;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;
import com.pririnex.dancewithmadhuri.views.DWMDanceStyle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

/**
 * This Activity holds the implementation to create or update a Job.
 *
 */
public class DWMJobCreationActivity extends DWMBaseActivity implements View.OnClickListener,
		DWMRetryDialog.OnRetryClickListener, DWMDanceStyle.IOnDanceCategoryListener,
		DWMDanceStyleSelFragment.IOnDanceStyleSelected {

    /**
     * The seven form inputs, bound in initUi. All of them share one TextWatcher that clears errors
     * and marks the form as edited.
     */
    EditText mEdtTxtJobTitle, mEdtTxtJobInstitute, mEdtTxtJobDesc, mEdtTxtJobLocation,
            mEdtTxtJobCity, mEdtTxtJobPhone, mEdtTxtJobEmail;
    /**
     * Container that receives one DWMDanceStyle row per category in addDanceStyles.
     */
    private LinearLayout mLinDanceStyles;
    /**
     * Holds each category row at that category's index in mListDanceCatagories.
     */
    private LinearLayout []mLinLayoutList;
    /**
     * Categories in the order the database returned them. The positions passed to
     * onDanceCategorySelected index into this list.
     */
    ArrayList<DWMMenuHolder> mListDanceCatagories;
    DWMCategoryDao mCategoriesDoa;
    /**
     * Flat list of every style of every category. Its checked flags are the one record of the
     * selection: pre-fill and the fragment callback write them, and submit reads them. It is
     * replaced with a new list on each category load.
     */
    List<DWMDanceSelHolder> mListDanceStyles = new ArrayList<>();
    /**
     * Created only when a job id is present, just before fetchJobDetails uses it.
     */
    DWMJobDetailDao mJobDetailsDao = null;
    DWMJobDetailHolder mJobDetailsHolder = null ;
    /**
     * Non-null only in update mode.
     */
    String mJobId = null;
    /**
     * The user's dance styles as a ", " separated string from the user reply. Only
     * checkIfDanceStylesSelectedMatchSelection reads it.
     */
    String mDanceStyles = null;
    /**
     * True when an existing job is being edited. It selects updateEvent over createEvent and
     * relabels the button and title.
     */
    boolean updateJob= false;
    /**
     * Set by any text change or style toggle. It is reset after pre-fill and after clearing, so in
     * update mode false means there is nothing new to send.
     */
    boolean mJobFieldsUpdated = false;
    /**
     * Turned off after returning from the orders screen, so the repeat user fetch does not append
     * a second set of category rows.
     */
    boolean mShouldFetchDanceCategories = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The job id has to be read before the labels below are chosen, because updateJob decides
        // them.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("extra_job_id")) {
            mJobId = bundle.getString("extra_job_id");
            updateJob = true;
        }
        // The layout is set before initUi, which looks up every view by id.
        setActivityView(R.layout.activity_job_creation,false);
        initUi();
        if(updateJob){
            ((TextView)findViewById(R.id.btn_create_job)).setText("Update");
            ((TextView)findViewById(R.id.title_bar_job_creation)).setText("Update Job");
        }
        // The submit button is disabled while a create or update request runs; it starts out
        // enabled here.
        findViewById(R.id.btn_create_job).setEnabled(true);
        // Dao intialization for Category Fetch
        mCategoriesDoa = new DWMCategoryDao(this);
        // Starts the load chain: user, then categories, then the job detail in update mode. The
        // category DAO is created first because fetchCategoriesData does nothing while it is null.
        getUser(DWMSession.getUserID(getApplicationContext()));
    }

    /**
     * Removes the error marker from all seven fields. It runs before every text change, so an
     * error disappears as soon as the user types into any field.
     */
    private void setErrorAsNull()
    {
        mEdtTxtJobTitle.setError(null);
        mEdtTxtJobInstitute.setError(null);
        mEdtTxtJobDesc.setError(null);
        mEdtTxtJobLocation.setError(null);
        mEdtTxtJobCity.setError(null);
        mEdtTxtJobEmail.setError(null);
        mEdtTxtJobPhone.setError(null);
    }

    /**
     * Binds the form fields, attaches the shared watcher and the button and touch listeners, and
     * finds the category container.
     */
    private void initUi(){
        mEdtTxtJobTitle = (EditText) findViewById(R.id.edt_event_title);
        mEdtTxtJobInstitute = (EditText) findViewById(R.id.edt_event_institute);
        mEdtTxtJobDesc = (EditText) findViewById(R.id.edt_describe_event);
        mEdtTxtJobLocation = (EditText) findViewById(R.id.edt_event_loc);
        mEdtTxtJobCity = (EditText) findViewById(R.id.edt_city);
        mEdtTxtJobEmail = (EditText) findViewById(R.id.edt_email);
        mEdtTxtJobPhone = (EditText) findViewById(R.id.edt_phone);

        // A single watcher instance serves all fields, so clearing errors and flagging edits
        // behave the same everywhere.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                setErrorAsNull();
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Programmatic setText calls in preFillAllFields and clearAllFields also land
                // here. Both methods reset the flag at their end for that reason.
                mJobFieldsUpdated = true;
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        };

        ArrayList<EditText> listEdt = new ArrayList<EditText>();
        listEdt.add(mEdtTxtJobTitle);
        listEdt.add(mEdtTxtJobInstitute);
        listEdt.add(mEdtTxtJobDesc);
        listEdt.add(mEdtTxtJobLocation);
        listEdt.add(mEdtTxtJobCity);
        listEdt.add(mEdtTxtJobEmail);
        listEdt.add(mEdtTxtJobPhone);
        for(int i =0 ; i< listEdt.size();i++){
            listEdt.get(i).addTextChangedListener(textWatcher);
        }

        // Email is the last field. A done, go, send or search action, or an enter key event, only
        // hides the keyboard, and returning true consumes the action.
        mEdtTxtJobEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_SEARCH
                        || event.getAction() == KeyEvent.KEYCODE_ENTER) {
                    hideKeyboard();
                    return true;
                }
                return  false;
            }
        });

        findViewById(R.id.btn_create_job).setOnClickListener(this);
        findViewById(R.id.btn_cancel_job).setOnClickListener(this);

        // Asking the parent not to intercept touches keeps drag gestures inside the multi-line
        // description box. Returning false leaves the field's normal touch handling in place.
        mEdtTxtJobDesc.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        mLinDanceStyles = (LinearLayout)findViewById(R.id.lin_dance_style);
    }

    /**
     * Hides the soft keyboard.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)getSystemService(
                Context.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = getCurrentFocus();
        // The window token comes from the focused view, so nothing is done when no view has focus.
        if (view != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Shows the in-layout retry panel. Only REQ_USERS has a retry action, so tapping the icon does
     * nothing for any other request type.
     */
    public void showRetryFrame(final int req_type) {
        View vFrame = findViewById(R.id.retry_frame);
        vFrame.setVisibility(View.VISIBLE);
        ImageView ivRetry = (ImageView) vFrame.findViewById(R.id.retry_btn);
        ivRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                switch(req_type) {
                    case DWMServerUtils.REQ_USERS:
                        getUser(DWMSession.getUserID(getApplicationContext()));
                        break;
                }
            }
        });
    }

    public void hideRetryFrame() {
        View vFrame = findViewById(R.id.retry_frame);
        // INVISIBLE hides the panel but keeps its space in the layout.
        vFrame.setVisibility(View.INVISIBLE);
    }

    private void setDanceStyle(DWMUserHolder user) {

        // Stores the user's styles for later comparison with the job's selected styles.
        mDanceStyles = user.getmDanceStyle();
    }

    /**
     * Get User Dance Styles from server.
     * @param mUserId id of the user
     */
    private void getUser(String mUserId) {
        // Any earlier retry panel is hidden so a retried request starts clean.
        hideRetryFrame();
        final DWMArtistListParser parser = new DWMArtistListParser(getApplicationContext());
        DWMProgressUtils.showProgressBar(getApplicationContext(), findViewById(R.id.root), R.id.progressBar);
        List<NameValuePair> parameters_list = new ArrayList<NameValuePair>(1);
        // The server looks the user up by the single "userid" parameter.
        parameters_list.add(new BasicNameValuePair("userid",mUserId));
        DWMClient.getInstance().request(
                getApplicationContext(),
                DWMServerUtils.REQ_USERS,
                parameters_list,
                null,
				null,
                parser,
                new DWMRequestListener() {
                    @Override
                    public void onComplete(int requestType, int statusCode) {
                        // Status 0 is success. The parser's holder is a DWMUserHolder, and
                        // categories are loaded next unless the reload after the orders screen
                        // turned that off.
                        if (statusCode == 0) {
                            setDanceStyle((DWMUserHolder) parser.getDataHolder());
                            if(shouldFetchDanceCategories()){
                                fetchCategoriesData();
                            }
                        } else if (statusCode == DWMConstants.ERROR_CODE_SERVER_NOT_ACCESSIBLE) {
                            showRetryFrame(DWMServerUtils.REQ_USERS);
                        } else {
                            DWMAlertManager.showAlertWithOneBtnMsg(
                                    getApplicationContext(),
                                    parser.getStatusMessage(), null);
                        }
                        DWMProgressUtils.hideProgressBar(findViewById(R.id.root), R.id.progressBar);
                    }
                }, null);
    }

    /**
     * Fetch category data from Db.
     */
    private void fetchCategoriesData() {
        // Without a DAO no query runs and the progress bar is not shown.
        if (mCategoriesDoa != null) {
            DWMProgressUtils.showProgressBar(this, findViewById(R.id.root), R
                    .id.progressBar);
            // Fetch data from db and build the dance style list
            DWMDbFetcher.getInstance().fetchData(
                    mCategoriesDoa,
                    DWMCategoryDao.getCategoriesByMenuType(DWMConstants.TYPE_MENU_TABS[0].toLowerCase()),
                    new DWMDbFetcher.DataFetchListener() {
                        @Override
                        public void OnDataFetched(ArrayList<? extends DWMBaseHolder> values) {
                            // Flattens the categories into one holder per style, using the style
                            // name as both display text and id. For example, category c1 with
                            // styles "Salsa,Bachata" yields (c1, Salsa) and (c1, Bachata).
                            mListDanceCatagories = (ArrayList<DWMMenuHolder>) values;
                            mListDanceStyles = new ArrayList<>();
                            if(mListDanceCatagories != null) {
                                for (int i = 0; i < mListDanceCatagories.size(); i++) {
                                    // Splitting is on a bare comma, so any space after a comma
                                    // stays part of the next style name.
                                    String []danceArr = mListDanceCatagories.get(i).getDanceStyles().split(",");
                                    for (int j = 0; j < danceArr.length; j++) {
                                        DWMDanceSelHolder danceSelHolder = new DWMDanceSelHolder();
                                        danceSelHolder.setCategoryId(mListDanceCatagories.get(i).getCategoryId());
                                        danceSelHolder.setDanceStyle(danceArr[j]);
                                        danceSelHolder.setDanceId(danceArr[j]);
                                        mListDanceStyles.add(danceSelHolder);
                                    }
                                }
                            }
                            addDanceStyles();
                            // The job detail is loaded only after the style list has been rebuilt.
                            // Pre-filling checks flags on that list, and rebuilding it afterwards
                            // would drop those checks.
                            if(mJobId != null) {
                                mJobDetailsDao = new DWMJobDetailDao(getApplicationContext());
                                fetchJobDetails();
                            }
                            else {
                                // In create mode nothing else is loading, so the progress bar can
                                // go.
                                DWMProgressUtils.hideProgressBar(findViewById(R.id.root), R.id.progressBar);
                            }

                        }
                    });
        }
    }

    /**
     * Reads the stored detail for mJobId. The first row fills the form, and only then is the
     * progress bar hidden.
     */
    private void fetchJobDetails() {

        DWMDbFetcher.getInstance().fetchData(
                mJobDetailsDao,
                mJobDetailsDao.getJobDetail(mJobId),
                new DWMDbFetcher.DataFetchListener() {
                    @Override public void OnDataFetched(ArrayList<? extends DWMBaseHolder> values) {
                        if (values != null) {
                            DWMJobDetailHolder holder = (DWMJobDetailHolder) values.get(0);
                            preFillAllFields(holder);
                            DWMProgressUtils.hideProgressBar(findViewById(R.id.root), R.id.progressBar);
                        }
                    }
                });

    }

    /**
     * Populate dance category views from the fetched categories.
     */
    private void addDanceStyles() {
        // With no categories, no rows are built and mLinLayoutList keeps its previous value.
        if(mListDanceCatagories == null || mListDanceCatagories.isEmpty()){
            return;
        }
        mLinLayoutList = new LinearLayout[mListDanceCatagories.size()];
        for(int i=0;i< mListDanceCatagories.size();i++ ){
            // Each row gets its index as its position, and that index is what
            // onDanceCategorySelected receives.
            DWMDanceStyle danceStyle = new DWMDanceStyle(this,mListDanceCatagories.get(i).getCategoryName(),i);
            danceStyle.setCategoryListener(this);
            danceStyle.setVisibility(View.VISIBLE);
            // The last row's divider is hidden so no line appears below the final category.
            if(i == mListDanceCatagories.size()-1)
                danceStyle.findViewById(R.id.divider).setVisibility(View.INVISIBLE);
            // Rows are appended without clearing the container, which is why the repeat fetch
            // after the orders screen is turned off.
            mLinDanceStyles.addView(danceStyle);
            mLinLayoutList[i] = danceStyle;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_create_job:
                {
                        hideKeyboard();
                        // Validation stops at the first problem, so nothing is sent until every
                        // check passes.
                        if(!isFieldEmpty())
                        {
                            if(updateJob){
                                // In update mode with no edits, no request is made. The user is
                                // told the job is already saved, and the positive button leaves
                                // the screen.
                                if(!mJobFieldsUpdated) {
                                    DWMAlertManager.showAlertWithTwoBtn(DWMJobCreationActivity.this, getString(R.string.apply_job),
                                            getString(R.string.saved_already), getString(R.string.ok), new DWMAlertManager.ITwoAlertButtonsListner() {
                                                @Override public void onPositiveClicked() {
                                                    returnBack();
                                                }

                                                @Override public void onNegativeClicked() {

                                                }
                                            });
                                }
                                else {
                                    // Sends the current text of every field along with the shared
                                    // style list.
                                    updateEvent(mEdtTxtJobTitle.getText().toString(),mEdtTxtJobInstitute.getText().toString(), mEdtTxtJobDesc.getText().toString()
                                            , mListDanceStyles, mEdtTxtJobLocation.getText().toString(), mEdtTxtJobCity.getText().toString(), mEdtTxtJobPhone.getText().toString(),mEdtTxtJobEmail.getText().toString());
                                }
                            }else {
                                // Create mode sends the same values as a new job.
                                createEvent(mEdtTxtJobTitle.getText().toString(), mEdtTxtJobInstitute.getText().toString(), mEdtTxtJobDesc.getText().toString()
                                        , mListDanceStyles, mEdtTxtJobLocation.getText().toString(), mEdtTxtJobCity.getText().toString(), mEdtTxtJobPhone.getText().toString(),mEdtTxtJobEmail.getText().toString());
                            }
                        }
                }
                break;

            case R.id.btn_cancel_job:
                hideKeyboard();
                // Cancel goes through onBackPressed, so the unsaved-changes prompt still applies.
                onBackPressed();
                break;

        }
    }

    /**
     * Runs the checks in a fixed order and marks only the first failing field; for example, an
     * empty title and an empty city flag only the title. It returns true when any check fails,
     * including a bad email, not just an empty field.
     */
    private boolean isFieldEmpty() {
        boolean isEmpty = false;
        // Title, institute and description are trimmed first, so whitespace-only input counts as
        // empty. The street, city, phone and email checks below do not trim.
        if(TextUtils.isEmpty(mEdtTxtJobTitle.getText().toString().trim())){
            mEdtTxtJobTitle.setError(Html.fromHtml("<font color='red'>Please enter the job title</font>"));
            mEdtTxtJobTitle.requestFocus();
            isEmpty = true;
        }
        else if(TextUtils.isEmpty(mEdtTxtJobInstitute.getText().toString().trim())){
            mEdtTxtJobInstitute.setError(Html.fromHtml("<font color='red'>Please enter the job institute</font>"));
            mEdtTxtJobInstitute.requestFocus();
            isEmpty = true;
        } else if(TextUtils.isEmpty(mEdtTxtJobDesc.getText().toString().trim())){
            mEdtTxtJobDesc.setError(Html.fromHtml("<font color='red'>Please enter the job description</font>"));
            mEdtTxtJobDesc.requestFocus();
            isEmpty = true;
        }else if(!checkIfAnySelected()){
            DWMAlertManager.showAlertWithOneBtn(this,getString(R.string.err_dancestyle_invalid),null);
            isEmpty = true;
        } else if(TextUtils.isEmpty(mEdtTxtJobLocation.getText().toString())){
            mEdtTxtJobLocation.setError(Html.fromHtml("<font color='red'>Please enter the street address</font>"));
            mEdtTxtJobLocation.requestFocus();
            isEmpty = true;
        } else if(TextUtils.isEmpty(mEdtTxtJobCity.getText().toString())){
            mEdtTxtJobCity.setError(Html.fromHtml("<font color='red'>Please enter the city</font>"));
            mEdtTxtJobCity.requestFocus();
            isEmpty = true;
        } else if(TextUtils.isEmpty(mEdtTxtJobPhone.getText().toString())){
            mEdtTxtJobPhone.setError(Html.fromHtml("<font color='red'>Please enter the phone number</font>"));
            mEdtTxtJobPhone.requestFocus();
            isEmpty = true;
        } else if(TextUtils.isEmpty(mEdtTxtJobEmail.getText().toString())){
            mEdtTxtJobEmail.setError(Html.fromHtml("<font color='red'>Please enter the email</font>"));
            mEdtTxtJobEmail.requestFocus();
            isEmpty = true;
        } else if(!DWMUtils.isEmailValid(mEdtTxtJobEmail.getText().toString())){
            DWMAlertManager.showAlertWithOneBtn(this,getString(R.string.err_em_invalid),null);
            isEmpty = true;
            mEdtTxtJobEmail.requestFocus();
        }

        return isEmpty;
    }

    /**
     * Saves a job list entry built from the given job details.
     * @param holder job details returned by the server
     */

    private void updateJobTable(DWMJobDetailHolder holder)
    {
        // Builds a job list entry from the server's reply, adding the current user's name from
        // preferences and the user id and picture from the session.
        DWMJobHolder jobHolder = new DWMJobHolder();
        DWMJobDao jobDao = new DWMJobDao(getApplicationContext());
        jobHolder.setmJobId(holder.getmJobDetailsID());
        jobHolder.setmJobTitle(holder.getmJobDetailsTitle());
        jobHolder.setmJobInstitute(holder.getmJobDetailsInstitute());
        jobHolder.setmJobUserFirstName(DWMPrefUtils.getInstance().getPrefString(" pref_fnm", null));
        jobHolder.setmJobUserLastName(DWMPrefUtils.getInstance().getPrefString(" pref_lnm", null));
        jobHolder.setmJobUserID(DWMSession.getUserID(getApplicationContext()));
        jobHolder.setmJobUserProfilePic(DWMSession.getUserProfilePic(getApplicationContext()));

        //Use the modified timestamp if present, otherwise the created timestamp.
        if(holder.getmJobModifiedTimestamp() != null) {
            jobHolder.setmJobCreatedTimestamp(holder.getmJobModifiedTimestamp());
        }else {
            jobHolder.setmJobCreatedTimestamp(holder.getmJobCreatedTimestamp());
        }

        // Inserts or replaces the list entry, so both create and update go through this one path.
        jobDao.createOrUpdate(jobHolder);

    }
    /**
     * Empties each non-empty field; every reset fires the shared watcher. The dance style flags
     * are cleared too.
     */
    private void clearAllFields() {
        if (!TextUtils.isEmpty(mEdtTxtJobTitle.getText().toString().trim())) {
            mEdtTxtJobTitle.setText("");
        }
        if (!TextUtils.isEmpty(mEdtTxtJobInstitute.getText().toString().trim())) {
            mEdtTxtJobInstitute.setText("");
        }
        if (!TextUtils.isEmpty(mEdtTxtJobDesc.getText().toString().trim())) {
            mEdtTxtJobDesc.setText("");
        }
        if (!TextUtils.isEmpty(mEdtTxtJobLocation.getText().toString())) {
            mEdtTxtJobLocation.setText("");
        }
        if (!TextUtils.isEmpty(mEdtTxtJobCity.getText().toString())) {
            mEdtTxtJobCity.setText("");
        }
        if (!TextUtils.isEmpty(mEdtTxtJobPhone.getText().toString())) {
            mEdtTxtJobPhone.setText("");
        }
        if (!TextUtils.isEmpty(mEdtTxtJobEmail.getText().toString())) {
            mEdtTxtJobEmail.setText("");
        }
        //Clear all dance style selections.
        unselectAllDanceStyles();
        // In landscape the style fragment stays beside the form, so its own checkboxes have to be
        // cleared as well as the flags.
        if(!DWMUtils.isPortrait(this)){
            DWMDanceStyleSelFragment fragment = (DWMDanceStyleSelFragment)getSupportFragmentManager().findFragmentById(R.id.frame_dance_style_container);
            if(fragment != null) {
                fragment.setAllSelection(false);
            }
        }
        // The flag is reset last because the setText calls above set it.
        mJobFieldsUpdated = false;
    }

    /**
     * Pre fill fields.
     * @param details job details to show
     */
    private void preFillAllFields(DWMJobDetailHolder details){
        // Each field is overwritten only when the stored value is non-null; a null leaves whatever
        // the field already held.
        if(details.getmJobDetailsTitle() != null) {
            mEdtTxtJobTitle.setText("");
            mEdtTxtJobTitle.append(details.getmJobDetailsTitle());
        }
        if(details.getmJobDetailsInstitute() != null) {
            mEdtTxtJobInstitute.setText("");
            mEdtTxtJobInstitute.append(details.getmJobDetailsInstitute());
        }
        if(details.getmJobDetailsDescription() != null) {
            mEdtTxtJobDesc.setText("");
            mEdtTxtJobDesc.append(details.getmJobDetailsDescription());
        }
        if(details.getmJobDetailsCity() != null) {
            mEdtTxtJobCity.setText("");
            mEdtTxtJobCity.append(details.getmJobDetailsCity());
        }
        if(details.getmJobDetailsLocation() != null) {
            mEdtTxtJobLocation.setText("");
            mEdtTxtJobLocation.append(details.getmJobDetailsLocation());
        }
        if(details.getmJobDetailsPhone() != null) {
            mEdtTxtJobPhone.setText("");
            mEdtTxtJobPhone.append(details.getmJobDetailsPhone());
        }
        if(details.getmJobDetailsEmail() != null) {
            mEdtTxtJobEmail.setText("");
            mEdtTxtJobEmail.append(details.getmJobDetailsEmail());
        }
        if(details.getmJobDetailsDanceStyle() != null)
        {
            // Checks the stored styles in the shared list. This works because the list was rebuilt
            // before this method runs.
            selectDanceStyles(details.getmJobDetailsDanceStyle());
        }
        // The setText and append calls above fired the watcher, so the form is marked unchanged
        // again to match the stored job.
        mJobFieldsUpdated = false;
    }

    /**
     * Marks as checked every dance style whose id is in the given comma separated list.
     * @param danceStyles dance style ids separated by ", "
     */
    public void selectDanceStyles(String danceStyles)
    {
        if(danceStyles != null) {
            // The string is split on exactly ", ". For example, "Salsa, Tango" gives the ids Salsa
            // and Tango. Every list item whose id matches one of them is checked, and nothing is
            // unchecked.
            String[] arrIds = danceStyles.split(", ");
            if (arrIds.length > 0) {
                for (int i = 0; i < mListDanceStyles.size(); i++) {
                    for (int k = 0; k < arrIds.length; k++) {
                        if (mListDanceStyles.get(i).getDanceId().equals(arrIds[k])) {
                            mListDanceStyles.get(i).setChecked(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Unselect Dance Styles unselects all the dance styles.
     */
    public void unselectAllDanceStyles()
    {
        // Resets only the flags; open fragments keep their own checkbox state.
        for (int i = 0; i < mListDanceStyles.size(); i++) {
            mListDanceStyles.get(i).setChecked(false);
        }
    }
    /**
     * Check If any Styles Selected Function confirms if any dance style is selected.
     */
    public boolean checkIfAnySelected()
    {
        // Stops at the first checked style. An empty list gives false.
        boolean bSelected = false;
        for (int i = 0; i < mListDanceStyles.size(); i++) {
            if(mListDanceStyles.get(i).isChecked())
            {
                bSelected = true;
                break;
            }
        }
        return bSelected;
    }
    /**
     * Check if Dance Styles Selected Match Selection.
     * @return true if all checked dance styles are among the user's dance styles
     */
    private boolean checkIfDanceStylesSelectedMatchSelection()
    {
        // With no user styles, any selection passes. Otherwise every checked id must appear in the
        // user's ", " separated styles. For example, user "Salsa, Tango" with Salsa checked gives
        // true, and with Salsa and Jive checked gives false.
        boolean bSame = false;
        List<String> userSelection = new ArrayList<String>();
        List<String> danceStyleSelected = new ArrayList<String>();
        if(mDanceStyles != null) {
            for (int i = 0; i < mListDanceStyles.size(); i++) {
                if (mListDanceStyles.get(i).isChecked()) {
                    userSelection.add(mListDanceStyles.get(i).getDanceId());
                }
            }
            String[] arrIds = mDanceStyles.split(", ");
            for (int j = 0; j < arrIds.length; j++) {
                danceStyleSelected.add(arrIds[j]);
            }
            // When more styles are checked than the user has, containsAll cannot hold, so false is
            // returned without comparing.
            if(userSelection.size() > danceStyleSelected.size())
            {
                bSame = false;
            }
            else {
                Collections.sort(danceStyleSelected);
                Collections.sort(userSelection);
                bSame =  danceStyleSelected.containsAll(userSelection);
            }
        }
        else {
            bSame = true;
        }
        return bSame;
    }

    /**
     * Update Event updates the job details on the server.
     * @param title job title
     * @param inst job institute
     * @param desc job description
     * @param danceStyle dance styles, checked ones are sent
     * @param street street address
     * @param city city
     * @param phone phone number
     * @param email email
     */
    private void updateEvent(String title, String inst, String desc, List<DWMDanceSelHolder> danceStyle, String street, String city,
                             String phone, String email){
        // Without a connection an alert is shown and no request is made. The button stays enabled.
        if(!DWMUtils.isInternetOn(this)){
            DWMAlertManager.showNoInternet(this);
            return;
        }
        // Disabling the button blocks a second submit. Every callback branch below enables it
        // again.
        findViewById(R.id.btn_create_job).setEnabled(false);
        DWMProgressUtils.showProgressBar(this, findViewById(R.id.root), R.id.progressBar);

        List<NameValuePair> getList = new ArrayList<>(1);
        // The job id goes in the request's get parameters; the edited values go in the post
        // parameters.
        getList.add(new BasicNameValuePair("jobId",mJobId));

        List<NameValuePair> updateList = new ArrayList<>();
        updateList.add(new BasicNameValuePair("title",title));
        updateList.add(new BasicNameValuePair("institute",inst));
        updateList.add(new BasicNameValuePair("description",desc));
        updateList.add(new BasicNameValuePair("location",street));
        updateList.add(new BasicNameValuePair("city",city));
        updateList.add(new BasicNameValuePair("phone",phone));
        updateList.add(new BasicNameValuePair("email",email));

        // Only the names of checked styles are sent, as a JSON array string such as
        // ["Salsa","Tango"]. With none checked, the danceStyle parameter is left out.
        if (danceStyle != null ) {
            JSONArray danceStyleArray = new JSONArray();
            for(int i=0;i<danceStyle.size(); i++){
                if(danceStyle.get(i).isChecked())
                    danceStyleArray.put(danceStyle.get(i).getDanceStyle());
            }
            if(danceStyleArray.length()>0)
                updateList.add(new BasicNameValuePair("danceStyle", danceStyleArray.toString()));
        }
        final DWMJobDetailParser parser = new DWMJobDetailParser(getApplicationContext());

        final DWMJobDetailDao jobdao = new DWMJobDetailDao(getApplicationContext());

        DWMClient.getInstance().request(
                DWMSalsaApplication.getContext(),
                DWMServerUtils.REQ_UPDATE_JOB,
                getList,
                updateList,
                null,
                parser,
                new DWMRequestListener() {
                    @Override
                    public void onComplete(int requestType, int statusCode) {
                        DWMProgressUtils.hideProgressBar(findViewById(R.id.root), R.id.progressBar);
                        if (statusCode == 0) {
                            // On success the reply is saved as the job detail and as a job list
                            // entry, the form is cleared, and the screen closes.
                            jobdao.createOrUpdate((DWMJobDetailHolder) parser.getDataHolder());
                            updateJobTable((DWMJobDetailHolder)parser.getDataHolder());
                            DWMAlertManager.showAlertWithOneBtnMsg(DWMJobCreationActivity.this, getString(R.string.job), getString(R.string.job_updated), null);
                            clearAllFields();// Clear all fields post update
                            findViewById(R.id.btn_create_job).setEnabled(true);
                            // returnBack skips the unsaved-changes prompt; clearing has already
                            // reset the flag in any case.
                            returnBack();

                        } else if (statusCode == 5001) {
                            DWMAlertManager.showAlertWithTwoBtn(DWMJobCreationActivity.this, getString(R.string.apply_job),
                                    parser.getStatusMessage(), getString(R.string.subscribe), new DWMAlertManager.ITwoAlertButtonsListner() {
                                        @Override
                                        public void onPositiveClicked() {
                                            navigateToOrdersScreen();
                                        }

                                        @Override
                                        public void onNegativeClicked() {

                                        }
                                    });
                            findViewById(R.id.btn_create_job).setEnabled(true);
                        }

                        else if (statusCode == DWMConstants.ERROR_CODE_SERVER_NOT_ACCESSIBLE) {
                            // The retry dialog calls back onRetryClick with REQ_UPDATE_JOB, which
                            // validates again and resends.
                            DWMAlertManager.showRetry(DWMJobCreationActivity.this, DWMServerUtils.REQ_UPDATE_JOB,
                                    DWMJobCreationActivity.this);
                            findViewById(R.id.btn_create_job).setEnabled(true);
                        }

                        else {
                            DWMAlertManager.showAlertWithOneBtnMsg(DWMJobCreationActivity.this, getString(R.string.job),
                                    parser.getStatusMessage(), null);
                            findViewById(R.id.btn_create_job).setEnabled(true);
                        }
                    }
                }, null
        );
    }

    /**
     * Create Event creates a new job on the server.
     * @param title job title
     * @param inst job institute
     * @param desc job description
     * @param danceStyle dance styles, checked ones are sent
     * @param street street address
     * @param city city
     * @param phone phone number
     * @param email email
     */
    private void createEvent(String title, String inst, String desc,  List<DWMDanceSelHolder> danceStyle, String street, String city,
                             String phone, String email){
        // Same connection guard as updateEvent: only an alert, with no request and no change to
        // the button.
        if(!DWMUtils.isInternetOn(this)){
            DWMAlertManager.showNoInternet(this);
            return;
        }
        findViewById(R.id.btn_create_job).setEnabled(false);
        DWMProgressUtils.showProgressBar(this, findViewById(R.id.root), R.id.progressBar);

        // A new job has no id, so only post parameters are sent and the get list is null.
        List<NameValuePair> postList = new ArrayList<>();
        postList.add(new BasicNameValuePair("title",title));
        postList.add(new BasicNameValuePair("institute",inst));
        postList.add(new BasicNameValuePair("description",desc));
        postList.add(new BasicNameValuePair("location",street));
        postList.add(new BasicNameValuePair("city",city));
        postList.add(new BasicNameValuePair("phone",phone));
        postList.add(new BasicNameValuePair("email",email));


        if (danceStyle != null ) {
            JSONArray danceStyleArray = new JSONArray();
            for(int i=0;i<danceStyle.size(); i++){
                if(danceStyle.get(i).isChecked())
                danceStyleArray.put(danceStyle.get(i).getDanceStyle());
            }
            if(danceStyleArray.length()>0)
                postList.add(new BasicNameValuePair("danceStyle", danceStyleArray.toString()));
        }
        final DWMJobDetailParser parser = new DWMJobDetailParser(getApplicationContext());
        final DWMJobDetailDao jobdao = new DWMJobDetailDao(getApplicationContext());

        DWMClient.getInstance().request(
                DWMSalsaApplication.getContext(),
                DWMServerUtils.REQ_CREATE_JOB,
                null,
                postList,
                null,
                parser,
                new DWMRequestListener() {
                    @Override
                    public void onComplete(int requestType, int statusCode) {
                        DWMProgressUtils.hideProgressBar(findViewById(R.id.root), R.id.progressBar);
                        if (statusCode == 0) {
                            // Success follows the same path as an update: save the detail and the
                            // list entry, alert, clear, and close the screen.
                            jobdao.createOrUpdate((DWMJobDetailHolder) parser.getDataHolder());
                            updateJobTable((DWMJobDetailHolder)parser.getDataHolder());
                            DWMAlertManager.showAlertWithOneBtnMsg(DWMJobCreationActivity.this, getString(R.string.job),
                                    getString(R.string.job_created), null);
                            clearAllFields();// Clear all fields post creation
                            findViewById(R.id.btn_create_job).setEnabled(true);
                            returnBack();
                        } else if (statusCode == DWMConstants.ERROR_CODE_SERVER_NOT_ACCESSIBLE) {
                            DWMAlertManager.showRetry(DWMJobCreationActivity.this, DWMServerUtils.REQ_CREATE_JOB, DWMJobCreationActivity.this);
                            findViewById(R.id.btn_create_job).setEnabled(true);
                        }
                        else if (statusCode == 5001) {
                            DWMAlertManager.showAlertWithTwoBtn(DWMJobCreationActivity.this, getString(R.string.apply_job),
                                    parser.getStatusMessage(), getString(R.string.yes), new DWMAlertManager.ITwoAlertButtonsListner() {
                                        @Override
                                        public void onPositiveClicked() {
                                            navigateToOrdersScreen();
                                        }

                                        @Override
                                        public void onNegativeClicked() {

                                        }
                                    });
                            findViewById(R.id.btn_create_job).setEnabled(true);
                        }
                        else {
                            DWMAlertManager.showAlertWithOneBtnMsg(DWMJobCreationActivity.this, getString(R.string.job),
                                    parser.getStatusMessage(), null);
                            findViewById(R.id.btn_create_job).setEnabled(true);
                        }
                    }
                }, null
        );
    }

    /**
     * On Retry Click, retries the failed create or update request.
     * @param requestType type of the failed request
     */
    @Override
    public void onRetryClick(int requestType) {
        // The form is validated again before resending, because fields may have changed while the
        // retry dialog was open.
        switch(requestType){
            case DWMServerUtils.REQ_CREATE_JOB:
				if (!isFieldEmpty()) {
					createEvent(mEdtTxtJobTitle.getText().toString(), mEdtTxtJobInstitute.getText().toString(),
							mEdtTxtJobDesc.getText().toString(), mListDanceStyles, mEdtTxtJobLocation.getText().toString(),
							mEdtTxtJobCity.getText().toString(), mEdtTxtJobPhone.getText().toString(),
							mEdtTxtJobEmail.getText().toString());
				}
                break;
            case DWMServerUtils.REQ_UPDATE_JOB:
				if (!isFieldEmpty()) {
					updateEvent(mEdtTxtJobTitle.getText().toString(), mEdtTxtJobInstitute.getText().toString(), mEdtTxtJobDesc.getText()
							.toString(), mListDanceStyles, mEdtTxtJobLocation.getText().toString(), mEdtTxtJobCity
							.getText().toString(), mEdtTxtJobPhone.getText().toString(), mEdtTxtJobEmail.getText().toString());
				}
                break;
        }
    }

    /**
     * Opens the style picker for the category at pos. In portrait it covers the form; in landscape
     * it sits beside it.
     */
    @Override public void onDanceCategorySelected(int pos) {
        if(DWMUtils.isPortrait(this)) {
            setErrorAsNull();
        }
        hideKeyboard();
        // In portrait the title shows the category name and the buttons are hidden until Back pops
        // the picker.
        if (DWMUtils.isPortrait(this)){
            ((TextView)findViewById(R.id.title_bar_event_creation)).setText(mListDanceCatagories.get(pos).getCategoryName());
            findViewById(R.id.btn_create_job).setVisibility(View.INVISIBLE);
            findViewById(R.id.btn_cancel_job).setVisibility(View.INVISIBLE);
            findViewById(R.id.frame_dance_style_container).setVisibility(View.VISIBLE);
        }
        // Add the Fragment to the Activity
        DWMDanceStyleSelFragment fragment = new DWMDanceStyleSelFragment();
        // The picker's list starts with a synthetic "All" entry whose id is "All" plus the
        // category id, for example "Allc1". The same holder objects from mListDanceStyles follow,
        // so checks made in the picker are shared with this list.
        ArrayList<DWMDanceSelHolder> list = new ArrayList<>();
        DWMDanceSelHolder danceSelHolder = new DWMDanceSelHolder();
        danceSelHolder.setCategoryId(mListDanceCatagories.get(pos).getCategoryId());
        danceSelHolder.setDanceStyle("All");
        danceSelHolder.setDanceId("All" + mListDanceCatagories.get(pos).getCategoryId());
        list.add(danceSelHolder);
        for(int i=0;i<mListDanceStyles.size();i++){
            if(mListDanceStyles.get(i).getCategoryId().equals(mListDanceCatagories.get(pos).getCategoryId())){
                list.add(mListDanceStyles.get(i));
            }
        }
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("extra_dance_list", list);
        fragment.setArguments(bundle);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Only the portrait picker goes on the back stack. onBackPressed uses a count of one to
        // detect that it is open.
        if (DWMUtils.isPortrait(this)) {
            ft.addToBackStack(DWMDanceStyleSelFragment.class.getName());
        }
        // The fragment is added rather than replaced, so each tap puts another picker into the
        // container.
        ft.add(R.id.frame_dance_style_container, fragment).commit();
    }

    /**
     * Updates the dance style selection. When checked, all styles of the category are selected;
     * otherwise the style with the given id is toggled.
     * @param danceId id of the dance style
     * @param checked whether the whole category was selected
     * @param categoryId id of the category
     */
    @Override public void onDanceStyleSelected(String danceId, boolean checked, String categoryId) {
        // With checked true, every style of categoryId is checked. With checked false, only the
        // style with danceId flips. For example, a Salsa that is checked becomes unchecked.
        mJobFieldsUpdated = true;
        for (int i=0;i<mListDanceStyles.size();i++) {
            if(!checked) {
                if (mListDanceStyles.get(i).getDanceId().equals(danceId)) {
                    mListDanceStyles.get(i).setChecked(!mListDanceStyles.get(i).isChecked());
                }
            }
            else {
                if (mListDanceStyles.get(i).getCategoryId().equals(categoryId)) {
                    mListDanceStyles.get(i).setChecked(checked);
                }
            }
        }
    }

    private void returnBack(){
        // Calls the base Back handling directly, bypassing the prompt in this class's override. It
        // pops the picker or closes the screen.
        super.onBackPressed();
    }


    @Override
    public void onBackPressed() {
        // Restores the form's title and buttons before popping the picker.
        if( getSupportFragmentManager().getBackStackEntryCount() == 1){ // View is in Portrait mode and Dance Style Selection screen active
            ((TextView)findViewById(R.id.title_bar_job_creation)).setText(getString(R.string.create_job));
            findViewById(R.id.btn_create_job).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_cancel_job).setVisibility(View.VISIBLE);
            returnBack();
        }

        else{ //No Dance Style Selection screen in the back stack
            // With unsaved edits the user must confirm before leaving; the negative button stays
            // on the screen.
            if(mJobFieldsUpdated){
                DWMAlertManager.showAlertWithTwoBtn(DWMJobCreationActivity.this, getString(R.string.apply_job),
                        getString(R.string.job_not_saved), getString(R.string.ok), new DWMAlertManager.ITwoAlertButtonsListner() {
                            @Override
                            public void onPositiveClicked() {
                                returnBack();
                            }

                            @Override
                            public void onNegativeClicked() {

                            }
                        });
            }
            else {
                returnBack();
            }
        }
    }

    /**
     * Navigate to Orders Screen.
     */
    private void navigateToOrdersScreen() {
        // Portrait and landscape use different orders screens. Both use request code 2, which
        // onActivityResult watches for.
        if (DWMUtils.isPortrait(this)) {
            Intent intent = new Intent(DWMJobCreationActivity.this, DWMMyOrdersPhoneActivity.class);
            startActivityForResult(intent, 2);
        } else {
            Intent intent = new Intent(DWMJobCreationActivity.this, DWMMyOrdersTabActivity.class);
            startActivityForResult(intent, 2);
        }
    }

    private boolean shouldFetchDanceCategories() {
        return mShouldFetchDanceCategories;
    }

    private void setFetchDanceCategories(boolean shouldFetch) {
        mShouldFetchDanceCategories = shouldFetch;
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the orders screen closes with OK or cancel, the user is fetched again so the
        // stored styles are current. Category loading is turned off because the rows already
        // exist.
        if (((resultCode == RESULT_OK) || (resultCode == RESULT_CANCELED))
                && (requestCode == 2)) {
            setFetchDanceCategories(false);
            getUser(DWMSession.getUserID(getApplicationContext()));
        }
    }

}
