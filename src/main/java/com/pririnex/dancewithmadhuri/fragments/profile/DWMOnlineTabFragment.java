/*
 * Shows and edits the signed-in user's Facebook page, website and YouTube channel, then posts them
 * to the server. onCreateView inflates the layout and calls setUpViews, which fills the three
 * fields from DWMUserDetailsHolder and wires up the save button and text watchers. Any edit sets
 * the shared static flag DWMMyAccountActivity.isEditedAndNotSaved, and the save button only sends
 * a request while that flag is true. A successful response clears the flag and copies the field
 * text back into DWMUserDetailsHolder, so the next view built starts from the saved values.
 */
package com.pririnex.dancewithmadhuri.fragments.profile;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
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
import com.pririnex.dancewithmadhuri.parsers.DWMUserParser;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager;
import com.pririnex.dancewithmadhuri.utils.DWMConstants;
import com.pririnex.dancewithmadhuri.utils.DWMProgressUtils;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * This class manages the Online Tab.
 * It also provides support for updating the user details via API calls.
 */
public class DWMOnlineTabFragment extends Fragment implements
        View.OnClickListener, View.OnFocusChangeListener, TextWatcher {

    public static final String TAG = DWMGeneralTabFragment.class
            .getSimpleName();

    /**
     * Assigned in setUpViews, so they are null until onCreateView has run.
     */
    EditText mFacebookPage, mWebsite, mYoutubeChannel;
    private IBackButtonListener mBackButtonListener = null;
    /**
     * Values taken from the holder when the view is built; onFocusChange compares against them.
     * They stay null when the holder returns null.
     */
    private String mFacebookPageValue, mWebsiteValue, mYoutubeChannelValue;
    private View mRoot = null;

    public static Fragment createInstance() {
        return new DWMOnlineTabFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException unless the host activity implements
        // IBackButtonListener.
        mBackButtonListener = (IBackButtonListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_ma_online, container, false);
        setUpViews();
        // Cleared after setUpViews, so each new view starts with no pending edits.
        DWMMyAccountActivity.isEditedAndNotSaved = false;
        return mRoot;
    }

    /**
     * Initialize all the views and set the listeners
     */
    private void setUpViews() {
        mFacebookPage = (EditText) mRoot.findViewById(R.id.editText_facebook_my_account);
        mWebsite = (EditText) mRoot.findViewById(R.id.editText_website_url);
        mYoutubeChannel = (EditText) mRoot.findViewById(R.id.editText_youtube_channel);

        // A field is filled only when the holder value is non-null; otherwise it keeps the
        // layout's text and its matching value field stays null.
        if (DWMUserDetailsHolder.getYoutubeChannel() != null) {
            mYoutubeChannelValue = DWMUserDetailsHolder.getYoutubeChannel();
            mYoutubeChannel.setText(mYoutubeChannelValue);
        }
        if (DWMUserDetailsHolder.getWebsite() != null) {
            mWebsiteValue = DWMUserDetailsHolder.getWebsite();
            mWebsite.setText(mWebsiteValue);
        }
        if (DWMUserDetailsHolder.getFacebookPage() != null) {
            mFacebookPageValue = DWMUserDetailsHolder.getFacebookPage();
            mFacebookPage.setText(mFacebookPageValue);
        }
        // Portrait selects the phone setup and anything else the tablet setup. Both register the
        // same save click and the same three watchers.
        if (DWMUtils.isPortrait(getActivity())) {
            setPhoneLayout();
        } else {
            setTabletLayout();
        }

    }

    /**
     * Setup for Tablets
     */
    private void setTabletLayout() {
        mRoot.findViewById(R.id.save_button_online).setOnClickListener(this);
        // Watchers are added only after setUpViews has called setText, so filling the fields does
        // not fire afterTextChanged and mark them as edited.
        mFacebookPage.addTextChangedListener(this);
        mWebsite.addTextChangedListener(this);
        mYoutubeChannel.addTextChangedListener(this);

    }

    /**
     * Setup for Phones
     */
    private void setPhoneLayout() {
        // The phone layout has its own header bar. Its upload and back buttons are hidden, and its
        // title is set to the online tab label.
        View view = mRoot.findViewById(R.id.action_ma_online);
        view.findViewById(R.id.upload_performance_btn).setVisibility(View.GONE);
        view.findViewById(R.id.back_btn).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.header_name_tv)).setText(R.string.online_tab);
        mRoot.findViewById(R.id.save_button_online).setOnClickListener(this);
        mFacebookPage.addTextChangedListener(this);
        mWebsite.addTextChangedListener(this);
        mYoutubeChannel.addTextChangedListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_button_online:
                // A false flag means nothing has been typed since the view was built or last
                // saved, so only a toast is shown.
                if (DWMMyAccountActivity.isEditedAndNotSaved) {
                    sendUpdatedDetails();
                } else {
                    Toast.makeText(getActivity(), R.string.saved_already,
                            Toast.LENGTH_SHORT).show();

                }
                break;
            case R.id.close_btn:
            // Both ids hand control to the host activity's onBackButton.
            case R.id.upload_performance_btn:
                if (mBackButtonListener != null) {
                    mBackButtonListener.onBackButton();
                }
                break;


        }
    }

    /**
     * It sends the updated details to the server and then waits for a
     * positive /negative response
     */
    public void sendUpdatedDetails() {
        // Without connectivity an alert is shown instead, and the progress bar is never displayed.
        if (!DWMUtils.isInternetOn(getActivity())) {
            DWMAlertManager.showNoInternet(getActivity());
        } else {
            DWMProgressUtils.showProgressBar(getActivity(),
                    mRoot.findViewById(R.id.online_root), R.id.progressBar);
            DWMUserParser parser = new DWMUserParser();
            // The body always carries all three fields as currently typed, changed or not. The
            // user id goes in the separate parameter list.
            List<NameValuePair> body = new ArrayList<>(3);
            body.add(new BasicNameValuePair("website", mWebsite.getText().toString()));
            body.add(new BasicNameValuePair("facebookPage", mFacebookPage.getText().toString()));
            body.add(new BasicNameValuePair("youtubeChannel", mYoutubeChannel.getText().toString()));
            List<NameValuePair> parameters = new ArrayList<>(2);
            parameters.add(new BasicNameValuePair("userid", DWMSession.getUserID(getActivity())));
            DWMClient.getInstance().request(getActivity(),
                    DWMServerUtils.REQ_UPDATE_DETAILS, parameters, body, null, parser, new DWMRequestListener() {

                        // The listener reports the request's outcome through responseCode, and
                        // isAdded guards the view lookups below.
                        @Override
                        public void onComplete(int requestID, int responseCode) {
                            // The fragment may have been detached meanwhile,
                            // e.g. if the user went back.
                            if (!isAdded())
                                return;

                            // A response code of 0 is treated as success. Only this branch clears
                            // the edit flag and updates the holder.
                            if (responseCode == 0) {
                                DWMProgressUtils.hideProgressBar(mRoot
                                        .findViewById(R.id.online_root), R.id.progressBar);
                                DWMMyAccountActivity.isEditedAndNotSaved = false;
                                Toast.makeText(getActivity(), R.string.save_toast,
                                        Toast.LENGTH_SHORT).show();
                                setHolder();

                            } else if (responseCode == DWMConstants.ERROR_CODE_SERVER_NOT_ACCESSIBLE) {
                                // On failure the progress bar is hidden and the outcome is only
                                // logged. The edit flag stays true, so pressing save again resends
                                // the same fields.
                                DWMProgressUtils.hideProgressBar(mRoot
                                        .findViewById(R.id.online_root), R.id.progressBar);
                                DWMUtils.Log("Update", "NO ACCESS");
                            } else {
                                DWMProgressUtils.hideProgressBar(mRoot
                                        .findViewById(R.id.online_root), R.id.progressBar);
                                DWMUtils.Log("Update", "ELSE");
                            }
                        }
                    }, null);
        }

    }

    /**
     * Writes the saved text into the shared holder, so setUpViews fills the fields with these
     * values the next time the view is created.
     */
    private void setHolder() {

        DWMUserDetailsHolder.setFacebookPage(mFacebookPage.getText().toString());
        DWMUserDetailsHolder.setYoutubeChannel(mYoutubeChannel.getText().toString());
        DWMUserDetailsHolder.setWebsite(mWebsite.getText().toString());

    }

    /**
     * Controls the onFocusChange for all the edittexts of this Fragment
     */

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Sets the flag when a field's text differs from the value loaded at creation, and never
        // clears it. For example, if the holder had no website, mWebsiteValue is null, and
        // equals(null) is false for any text, so the flag is set.
        switch (view.getId()) {
            case R.id.editText_facebook_my_account:
                if (!mFacebookPage.getText().toString().equals(mFacebookPageValue)) {
                    DWMMyAccountActivity.isEditedAndNotSaved = true;
                }
                break;
            case R.id.editText_website_url:
                if (!mWebsite.getText().toString().equals(mWebsiteValue)) {
                    DWMMyAccountActivity.isEditedAndNotSaved = true;
                }
                break;
            case R.id.editText_youtube_channel:
                if (!mYoutubeChannel.getText().toString().equals(
                        mYoutubeChannelValue)) {
                    DWMMyAccountActivity.isEditedAndNotSaved = true;
                }
        }

    }

    /**
     * Controls the onTextChange for all the edittexts of this Fragment
     */

    @Override
    public void afterTextChanged(Editable s) {
        // Any change to any of the three fields sets the flag, even typing back the original text.
        // Only a successful save or building a new view clears it.
        DWMMyAccountActivity.isEditedAndNotSaved = true;


    }

    /**
     * Required by TextWatcher; the edit flag is set in afterTextChanged instead.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

    }

    /**
     * Required by TextWatcher; it has no work here.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
