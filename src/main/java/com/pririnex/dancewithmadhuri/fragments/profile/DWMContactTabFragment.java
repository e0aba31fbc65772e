/*
 * Provides the contact tab of the account screen, editing city, street address, pincode and phone
 * number. The fields are prefilled from static getters on DWMUserDetailsHolder. Every text change
 * sets the static DWMMyAccountActivity.isEditedAndNotSaved flag, which the save button checks
 * before sending an update. A successful save clears the flag and writes the field text back to
 * DWMUserDetailsHolder, so the next time the views are built they show the saved values.
 */
package com.pririnex.dancewithmadhuri.fragments.profile;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.pririnex.dancewithmadhuri.DWMMyAccountActivity;
import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.client.DWMClient;
import com.pririnex.dancewithmadhuri.client.DWMRequestListener;
import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.client.DWMSession;
import com.pririnex.dancewithmadhuri.holders.DWMUserDetailsHolder;
import com.pririnex.dancewithmadhuri.parsers.DWMUserDetailsParser;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager;
import com.pririnex.dancewithmadhuri.utils.DWMConstants;
import com.pririnex.dancewithmadhuri.utils.DWMProgressUtils;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DWMContactTabFragment extends Fragment implements OnClickListener, OnFocusChangeListener,
        TextWatcher {

    public static final String TAG = DWMGeneralTabFragment.class.getSimpleName();
    private IBackButtonListener mBackButtonListener = null;
    private View mRoot = null;
    /**
     * Assigned in setPhoneLayout or setTabletLayout, which both look up the same ids and attach
     * this fragment as each field's TextWatcher.
     */
    EditText mCity;
    EditText mStreetAddress;
    EditText mPincode;
    EditText mContactNo;
    /**
     * Values read from DWMUserDetailsHolder when the views are set up; onFocusChange compares the
     * current text against them. Each stays null when the holder returned null for that field.
     */
    private String mCityValue;
    private String mStreetAddressValue;
    private String mPincodeValue;
    private String mContactNoValue;

    public DWMContactTabFragment() {
        // Required empty public constructor
    }

    /**
     * This method creates a new instance of <code>DWMContactTabFragment</code>.
     *
     * @return a new instance of <code>DWMContactTabFragment</code>.
     */
    public static Fragment createInstance() {
        return new DWMContactTabFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity does not implement
        // IBackButtonListener.
        mBackButtonListener = (IBackButtonListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mRoot = inflater.inflate(R.layout.fragment_ma_contact, container, false);
        setUpViews();
        // Must come after setUpViews: the watchers are attached before the prefill calls setText,
        // and each setText fires afterTextChanged. Without this reset, a freshly opened tab would
        // count as edited.
        DWMMyAccountActivity.isEditedAndNotSaved = false;
        return mRoot;
    }

    private void setUpViews() {
        if (DWMUtils.isPortrait(getActivity())) {
            setPhoneLayout();
        } else {
            setTabletLayout();
        }

        // A field is only filled when the holder value is non-null. Otherwise the EditText keeps
        // the layout's default text.
        if (DWMUserDetailsHolder.getCity() != null) {
            mCityValue = DWMUserDetailsHolder.getCity();
            mCity.setText(mCityValue);
        }
        if (DWMUserDetailsHolder.getAddress() != null) {
            mStreetAddressValue = DWMUserDetailsHolder.getAddress();
            mStreetAddress.setText(mStreetAddressValue);
        }
        if (DWMUserDetailsHolder.getPincode() != null) {
            mPincodeValue = DWMUserDetailsHolder.getPincode();
            mPincode.setText(mPincodeValue);
        }
        if (DWMUserDetailsHolder.getPhone() != null) {
            mContactNoValue = DWMUserDetailsHolder.getPhone();
            mContactNo.setText(mContactNoValue);
        }

    }

    private void setTabletLayout() {
        mRoot.findViewById(R.id.save_button_contact).setOnClickListener(this);
        mCity = (EditText) mRoot.findViewById(R.id.editText_city_address);
        mStreetAddress = (EditText) mRoot.findViewById(R.id.editText_street_address);
        mPincode = (EditText) mRoot.findViewById(R.id.editText_pincode_address);
        mContactNo = (EditText) mRoot.findViewById(R.id.EditText_contact_number);
        mCity.addTextChangedListener(this);
        mStreetAddress.addTextChangedListener(this);
        mPincode.addTextChangedListener(this);
        mContactNo.addTextChangedListener(this);
    }

    private void setPhoneLayout() {
        // Setting header
        View headerForPhones = mRoot.findViewById(R.id.action_ma_contact);
        // Portrait shows its own header with the upload and back buttons hidden and the contact
        // title set.
        headerForPhones.findViewById(R.id.upload_performance_btn).setVisibility(View.GONE);
        headerForPhones.findViewById(R.id.back_btn).setVisibility(View.GONE);
        ((TextView) headerForPhones.findViewById(R.id.header_name_tv)).setText(R.string.contact_tab);

        mRoot.findViewById(R.id.save_button_contact).setOnClickListener(this);
        mCity = (EditText) mRoot.findViewById(R.id.editText_city_address);
        mStreetAddress = (EditText) mRoot.findViewById(R.id.editText_street_address);
        mPincode = (EditText) mRoot.findViewById(R.id.editText_pincode_address);
        mContactNo = (EditText) mRoot.findViewById(R.id.EditText_contact_number);
        mCity.addTextChangedListener(this);
        mStreetAddress.addTextChangedListener(this);
        mPincode.addTextChangedListener(this);
        mContactNo.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {

        // The upload and close button ids forward to the host's back handling, guarded by a null
        // check.
        switch (v.getId()) {
            case R.id.upload_performance_btn:
            case R.id.close_btn:

                if (mBackButtonListener != null) {
                    mBackButtonListener.onBackButton();
                }
                break;

            case R.id.save_button_contact:

                // When nothing has changed since the last load or save, only a saved-already toast
                // is shown.
                if (DWMMyAccountActivity.isEditedAndNotSaved) {
                    sendUpdatedDetails();
                } else {
                    Toast.makeText(getActivity(), R.string.saved_already, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Sends the four field values as they stand, with the session user id. When offline, it shows
     * the no-internet alert and sends nothing.
     */
    public void sendUpdatedDetails() {
        if (DWMUtils.isInternetOn(getActivity())) {

            DWMProgressUtils.showProgressBar(getActivity(), mRoot.findViewById(R.id.contact_root), R.id.progressBar);

            DWMUserDetailsParser parser = new DWMUserDetailsParser();

            List<NameValuePair> urlParams = new ArrayList<NameValuePair>(4);
            urlParams.add(new BasicNameValuePair("city", mCity.getText().toString()));
            urlParams.add(new BasicNameValuePair("address", mStreetAddress.getText().toString()));
            urlParams.add(new BasicNameValuePair("phone", mContactNo.getText().toString()));
            urlParams.add(new BasicNameValuePair("pincode", mPincode.getText().toString()));

            List<NameValuePair> queryParams = new ArrayList<NameValuePair>(2);
            queryParams.add(new BasicNameValuePair("userid", DWMSession.getUserID(getActivity())));

            // The list named queryParams, holding the user id, goes in the third argument, and the
            // field values go in the fourth.
            DWMClient.getInstance().request(getActivity(), DWMServerUtils.REQ_UPDATE_DETAILS, queryParams, urlParams, null, parser, new DWMRequestListener() {
                @Override
                public void onComplete(int requestType, int statusCode) {
                    if (!isAdded()) {
                        return;
                    }

                    // Every reply hides the progress bar.
                    DWMProgressUtils.hideProgressBar(mRoot.findViewById(R.id.contact_root), R.id.progressBar);
                    if (statusCode == 0) {
                        // On success the flag is cleared, so a second tap on save shows the
                        // saved-already toast instead of sending again.
                        DWMMyAccountActivity.isEditedAndNotSaved = false;
                        Toast.makeText(getActivity(), R.string.save_toast, Toast.LENGTH_SHORT).show();
                        setHolder();
                    } else if (statusCode == DWMConstants.ERROR_CODE_SERVER_NOT_ACCESSIBLE) {
                    } else {
                        DWMUtils.Log("Update", "ELSE");
                    }
                }

                // Reads the fields when the reply arrives, not when the request was sent, so it
                // stores whatever the fields hold at that moment.
                private void setHolder() {
                    DWMUserDetailsHolder.setAddress(mStreetAddress.getText().toString());
                    DWMUserDetailsHolder.setCity(mCity.getText().toString());
                    DWMUserDetailsHolder.setPincode(mPincode.getText().toString());
                    DWMUserDetailsHolder.setPhone(mContactNo.getText().toString());
                }


            }, null);
        } else {
            DWMAlertManager.showNoInternet(getActivity());
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Marks the form as edited when a field's text differs from the value loaded at setup. For
        // example, with a loaded city of "a", leaving "a" keeps the flag as it was, while "ab"
        // sets it true. When the loaded value is null, equals(null) is false, so any text sets the
        // flag.
        DWMUtils.Log("Focus Changed");

        switch (v.getId()) {

            case R.id.EditText_contact_number:
                DWMUtils.Log(mContactNo.getText().toString());
                DWMUtils.Log(mContactNoValue);
                if (!mContactNo.getText().toString().equals(mContactNoValue)
                        || (mContactNo.getText() != null && mContactNoValue == null)) {
                    DWMMyAccountActivity.isEditedAndNotSaved = true;
                }
                break;

            case R.id.editText_street_address:
                if (!mStreetAddress.getText().toString().equals(mStreetAddressValue)) {
                    DWMMyAccountActivity.isEditedAndNotSaved = true;
                }
                break;

            case R.id.editText_pincode_address:
                if (!mPincode.getText().toString().equals(mPincodeValue)) {
                    DWMMyAccountActivity.isEditedAndNotSaved = true;
                }
                break;

            case R.id.editText_city_address:
                if (!mCity.getText().toString().equals(mCityValue)) {
                    DWMMyAccountActivity.isEditedAndNotSaved = true;
                }
                break;

            default:
                break;
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Fires for every change, typed or set by code, so the flag only means that some text
        // changed, not that it differs from the saved value.
        DWMMyAccountActivity.isEditedAndNotSaved = true;
    }
}
