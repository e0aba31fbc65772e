/*
 * Lets the user view and save two notification settings, email and push, as check boxes.
 * setUpViews binds the boxes and reads their states from static flags on DWMUserDetailsHolder,
 * both when the view is created and on every resume. Clicking a box sets the shared static flag
 * DWMMyAccountActivity.isEditedAndNotSaved, and the save button sends the settings only while that
 * flag is set. A successful save writes the new values back to DWMUserDetailsHolder and clears the
 * flag. The host activity must implement IBackButtonListener.
 */
package com.pririnex.dancewithmadhuri.fragments.profile;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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

public class DWMNotificationsTabFragment extends Fragment implements View.OnClickListener {

	public static final String TAG = DWMGeneralTabFragment.class.getSimpleName();
	private static final String PARCELABLE_KEY = "key";
	/** A View of current fragment. **/
	private View mRoot = null;
	/** Check box related to Email setting. **/
	public CheckBox mEmail;
	/** Check box related to Push Notification. **/
	public CheckBox mPushNotification;
	/** Listener notified when the back button is pressed. **/
	private IBackButtonListener mBackButtonListener = null;

	public static Fragment createInstance() {
		final Fragment mafragment = new DWMNotificationsTabFragment();
		return mafragment;
	}

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host activity does not implement IBackButtonListener.
		mBackButtonListener = (IBackButtonListener) activity;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		mRoot = inflater.inflate(R.layout.fragment_ma_notification, container, false);
		setUpViews();
		// Resetting the shared flag on view creation makes a new tab start as saved; a later click
		// on a box sets it again.
		DWMMyAccountActivity.isEditedAndNotSaved = false;
		return mRoot;
	}

	@Override
	public void onResume() {
		// Re-reads the stored settings before super.onResume, so a box toggled but not saved shows
		// the stored value again after resume.
		setUpViews();
		super.onResume();
	}

	private void setUpViews() {
		// Portrait uses the phone layout and landscape the tablet layout; both bind the same two
		// boxes and the save button.
		if (DWMUtils.isPortrait(getActivity())) {
			setPhoneLayout();
		} else {
			setTabletLayout();
		}

		// The boxes mirror the last saved or loaded values kept in static fields.
		if (DWMUserDetailsHolder.isPermitEmail()) {
			mEmail.setChecked(true);
		} else {
			mEmail.setChecked(false);
		}

		if (DWMUserDetailsHolder.isPermitPush() == false) {
			mPushNotification.setChecked(false);
		} else {
			mPushNotification.setChecked(true);
		}
	}

	/** Set Layout in case of Tablets. **/
	private void setTabletLayout() {
		mEmail = (CheckBox) mRoot.findViewById(R.id.cb_email_my_account);
		mPushNotification = (CheckBox) mRoot.findViewById(R.id.cb_push_notifications_my_account);
		mRoot.findViewById(R.id.cb_push_notifications_my_account).setOnClickListener(this);
		mRoot.findViewById(R.id.save_button_notification).setOnClickListener(this);
		mRoot.findViewById(R.id.cb_email_my_account).setOnClickListener(this);
	}
	
	/**
	 * Set Layout for Phones, hiding the upload and back buttons of the tab
	 * action bar.
	 */
	private void setPhoneLayout() {
		// The phone layout has its own tab action bar: its upload and back buttons are hidden and
		// its header shows the notifications title.
		final View tabActionBar = mRoot.findViewById(R.id.action_ma_notification);
		tabActionBar.findViewById(R.id.upload_performance_btn).setVisibility(View.GONE);
		tabActionBar.findViewById(R.id.back_btn).setVisibility(View.GONE);
		((TextView) tabActionBar.findViewById(R.id.header_name_tv)).setText(R.string.notifications_tab);
		mEmail = (CheckBox) mRoot.findViewById(R.id.cb_email_my_account);
		mRoot.findViewById(R.id.cb_email_my_account).setOnClickListener(this);
		mPushNotification = (CheckBox) mRoot.findViewById(R.id.cb_push_notifications_my_account);
		mRoot.findViewById(R.id.cb_push_notifications_my_account).setOnClickListener(this);
		mRoot.findViewById(R.id.save_button_notification).setOnClickListener(this);
	}

	/**
	 * Handles clicks on the check boxes, the save button and the back buttons
	 * of this tab.
	 */
	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		// Close and upload buttons both act as back, forwarded to the host when a listener is
		// attached.
		case R.id.close_btn:
		case R.id.upload_performance_btn:
			if (mBackButtonListener != null) {
				mBackButtonListener.onBackButton();
			}
			break;
		case R.id.save_button_notification:
			// Saving happens only when a box was clicked since the last save, otherwise a toast
			// reports the settings as already saved; clicking a box twice still counts as an edit.
			if (DWMMyAccountActivity.isEditedAndNotSaved) {
				sendUpdatedDetails();
			} else {
				Toast.makeText(getActivity(), R.string.saved_already, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.cb_push_notifications_my_account:
		case R.id.cb_email_my_account:
			DWMMyAccountActivity.isEditedAndNotSaved = true;
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the updated push and email notification settings of the user to
	 * the server.
	 */
	public void sendUpdatedDetails() {
		if (!(DWMUtils.isInternetOn(getActivity()))) {
			DWMAlertManager.showNoInternet(getActivity());
		} else {
			DWMProgressUtils.showProgressBar(getActivity(), mRoot.findViewById(R.id.notification_root), R.id.progressBar);
			final DWMUserDetailsParser parser = new DWMUserDetailsParser();
			final List<NameValuePair> optionalParams = new ArrayList<NameValuePair>(2);
			// Each setting is sent as "true" or "false" from String.valueOf and goes in the
			// optional parameters, while the user id goes in the post parameters.
			final NameValuePair encodingTypeNVPair = new BasicNameValuePair("permitPush", String.valueOf(mPushNotification.isChecked()));
			optionalParams.add(encodingTypeNVPair);
			final NameValuePair encodingTypeNVPair2 = new BasicNameValuePair("permitEmail", String.valueOf(mEmail.isChecked()));
			optionalParams.add(encodingTypeNVPair2);

			final List<NameValuePair> postParams = new ArrayList<NameValuePair>(2);
			final NameValuePair encodingTypeNVPair3 = new BasicNameValuePair("userid", DWMSession.getUserID(getActivity()));
			postParams.add(encodingTypeNVPair3);
			DWMClient.getInstance().request(getActivity(), DWMServerUtils.REQ_UPDATE_DETAILS, postParams, optionalParams, null, parser,
					new DWMRequestListener() {

						@Override
						public void onComplete(final int STATUS, final int RESULT_CODE) {
							// The request can finish after the fragment is detached; returning
							// early avoids using getActivity() and mRoot then.
							if (!isAdded()) {
								return;
							}
							// Only success updates the stored flags and clears the edited state;
							// the other result codes only hide the progress bar and log, so the
							// edit stays pending and save can be pressed again.
							if (RESULT_CODE == 0) {
								DWMProgressUtils.hideProgressBar(mRoot.findViewById(R.id.notification_root), R.id.progressBar);
								DWMMyAccountActivity.isEditedAndNotSaved = false;
								Toast.makeText(getActivity(), R.string.save_toast, Toast.LENGTH_SHORT).show();
								DWMUserDetailsHolder.setPermitEmail(mEmail.isChecked());
								DWMUserDetailsHolder.setPermitPush(mPushNotification.isChecked());
							} else if (RESULT_CODE == DWMConstants.ERROR_CODE_SERVER_NOT_ACCESSIBLE) {
								DWMProgressUtils.hideProgressBar(mRoot.findViewById(R.id.notification_root), R.id.progressBar);
								DWMUtils.Log("Update", "NO ACCESS");

							} else {
								DWMProgressUtils.hideProgressBar(mRoot.findViewById(R.id.notification_root), R.id.progressBar);
								DWMUtils.Log("Update", "ELSE");
							}

						}
					}, null);
		}
	}
}
