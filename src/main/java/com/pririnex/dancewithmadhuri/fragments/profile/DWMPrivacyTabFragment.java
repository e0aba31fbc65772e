/*
 * Shows the account privacy settings as three radio groups, seeded from the static
 * DWMUserDetailsHolder values, and sends the chosen values to the server on save. onCreateView
 * inflates the layout and calls one of two setup methods depending on orientation; each wires the
 * listeners and checks the button that matches the held value. onCheckedChanged turns each checked
 * button into the string kept in the three value fields and raises the shared
 * DWMMyAccountActivity.isEditedAndNotSaved flag. The save button posts those strings only while
 * that flag is set, and a reply with error code 0 clears it again.
 */
package com.pririnex.dancewithmadhuri.fragments.profile;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

public class DWMPrivacyTabFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	public static final String TAG = DWMGeneralTabFragment.class.getSimpleName();
	/**
	 * Item code passed to the activity's IMyAccountLayoutListener when the blocked users row is
	 * tapped.
	 */
	public static final int BLOCKED_FOLLOWERS = 5;
	private IBackButtonListener mBackButtonListener = null;
	public RadioGroup mWhoCanSee;
	public RadioGroup mWhoCanFollow;
	public RadioGroup mWhoCanPost;
	/**
	 * These three fields hold the values sent on save. They are filled from the holder at setup
	 * and rewritten by onCheckedChanged; the follow value is the text of a boolean, "true" or
	 * "false".
	 */
	public String mWhoCanPostVal;
	public String mWhoCanSeeVal;
	public String mWhoCanFollowVal;
	private View mRoot = null;
	private IMyAccountLayoutListener mMyAccountLayoutListener = null;

	/**
	 * Takes no arguments, so the fragment needs no Bundle; all of its state comes from the holder.
	 */
	public static Fragment createInstance() {
		final Fragment fragment = new DWMPrivacyTabFragment();
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Both casts throw ClassCastException if the host activity lacks either interface, so this
		// fragment can only be attached to an activity that implements both.
		mBackButtonListener = (IBackButtonListener) activity;
		mMyAccountLayoutListener = (IMyAccountLayoutListener) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {

		mRoot = inflater.inflate(R.layout.fragment_ma_privacy, container, false);
		setUpViews();
		// Reset after setUpViews because checking the buttons there fires onCheckedChanged, which
		// sets the flag; without this line a freshly opened tab would count as edited.
		DWMMyAccountActivity.isEditedAndNotSaved = false;
		return mRoot;
	}

	private void setUpViews() {
		// Portrait uses the phone setup, which also configures the header bar; landscape uses the
		// tablet setup.
		if (DWMUtils.isPortrait(getActivity())) {
			setPhoneLayout();
		} else {
			setTabletLayout();
		}

	}

	private void setTabletLayout() {
		mRoot.findViewById(R.id.save_button_privacy).setOnClickListener(this);
		mWhoCanSee = (RadioGroup) mRoot.findViewById(R.id.radiogp_who_can_see);
		// Listeners are attached before the buttons are checked, so each setChecked below also
		// runs onCheckedChanged and rewrites the matching value field.
		mWhoCanSee.setOnCheckedChangeListener(this);
		mWhoCanFollow = (RadioGroup) mRoot.findViewById(R.id.radiogp_who_can_follow);
		mWhoCanFollow.setOnCheckedChangeListener(this);
		mWhoCanPost = (RadioGroup) mRoot.findViewById(R.id.radiogp_who_can_post);
		mWhoCanPost.setOnCheckedChangeListener(this);

		if (DWMUserDetailsHolder.getVisibility() != null) {
			mWhoCanSeeVal = DWMUserDetailsHolder.getVisibility().toString();
			DWMUtils.Log(mWhoCanSeeVal);

			// Any visibility other than "public" or "members" checks the no-one button, which
			// onCheckedChanged maps to "private"; e.g. a held "hidden" would be saved as
			// "private". When the holder returns null no button is checked and the value field
			// stays null.
			if (mWhoCanSeeVal.equals("public")) {
				RadioButton rb = (RadioButton) mRoot.findViewById(R.id.rb_public);
				rb.setChecked(true);
			} else if (mWhoCanSeeVal.equals("members")) {
				RadioButton rb = (RadioButton) mRoot.findViewById(R.id.rb_dwm_members);
				rb.setChecked(true);
			} else {
				RadioButton rb = (RadioButton) mRoot.findViewById(R.id.rb_no_one);
				rb.setChecked(true);
			}
		}
		if (DWMUserDetailsHolder.getPermitDiscussion() != null) {
			mWhoCanPostVal = DWMUserDetailsHolder.getPermitDiscussion().toString();
			if (mWhoCanPostVal.equals("members")) {
				RadioButton rb = (RadioButton) mRoot.findViewById(R.id.rb_dwm_members_post);
				rb.setChecked(true);
			} else if (mWhoCanPostVal.equals("followers")) {
				RadioButton rb = (RadioButton) mRoot.findViewById(R.id.rb_mutual_followers);
				rb.setChecked(true);
			} else {
				RadioButton rb = (RadioButton) mRoot.findViewById(R.id.rb_noone);
				rb.setChecked(true);
			}
		}

		// permitFollow is a boolean, so exactly one of the yes and no buttons is always checked
		// here.
		mWhoCanFollowVal = String.valueOf(DWMUserDetailsHolder.isPermitFollow());
		if (DWMUserDetailsHolder.isPermitFollow()) {
			RadioButton rb = (RadioButton) mRoot.findViewById(R.id.rb_yes);
			rb.setChecked(true);
		} else {
			RadioButton rb = (RadioButton) mRoot.findViewById(R.id.rb_no);
			rb.setChecked(true);
		}
		mRoot.findViewById(R.id.BlockedUserLayout).setOnClickListener(this);
	}

	private void setPhoneLayout() {
		// The phone layout includes a header bar; its upload and back buttons are hidden and its
		// title is set to the privacy tab name.
		View view = mRoot.findViewById(R.id.action_ma_privacy);
		view.findViewById(R.id.upload_performance_btn).setVisibility(View.GONE);
		view.findViewById(R.id.back_btn).setVisibility(View.GONE);
		TextView headerName = (TextView) view.findViewById(R.id.header_name_tv);
		headerName.setText(R.string.privacy_tab);
		mRoot.findViewById(R.id.save_button_privacy).setOnClickListener(this);
		mWhoCanSee = (RadioGroup) mRoot.findViewById(R.id.radiogp_who_can_see);
		mWhoCanSee.setOnCheckedChangeListener(this);
		mWhoCanFollow = (RadioGroup) mRoot.findViewById(R.id.radiogp_who_can_follow);
		mWhoCanFollow.setOnCheckedChangeListener(this);
		mWhoCanPost = (RadioGroup) mRoot.findViewById(R.id.radiogp_who_can_post);
		mWhoCanPost.setOnCheckedChangeListener(this);

		if (DWMUserDetailsHolder.getVisibility() != null) {
			mWhoCanSeeVal = DWMUserDetailsHolder.getVisibility().toString();
			DWMUtils.Log(mWhoCanSeeVal);

			if (mWhoCanSeeVal.equals("public")) {
				RadioButton rb = (RadioButton) mRoot.findViewById(R.id.rb_public);
				rb.setChecked(true);
			} else if (mWhoCanSeeVal.equals("members")) {
				RadioButton rb = (RadioButton) mRoot.findViewById(R.id.rb_dwm_members);
				rb.setChecked(true);
			} else {
				RadioButton rb = (RadioButton) mRoot.findViewById(R.id.rb_no_one);
				rb.setChecked(true);
			}
		}
		if (DWMUserDetailsHolder.getPermitDiscussion() != null) {
			mWhoCanPostVal = DWMUserDetailsHolder.getPermitDiscussion().toString();
			if (mWhoCanPostVal.equals("members")) {
				RadioButton rb = (RadioButton) mRoot.findViewById(R.id.rb_dwm_members_post);
				rb.setChecked(true);
			} else if (mWhoCanPostVal.equals("followers")) {
				RadioButton rb = (RadioButton) mRoot.findViewById(R.id.rb_mutual_followers);
				rb.setChecked(true);
			} else {
				RadioButton rb = (RadioButton) mRoot.findViewById(R.id.rb_noone);
				rb.setChecked(true);
			}
		}

		mWhoCanFollowVal = String.valueOf(DWMUserDetailsHolder.isPermitFollow());
		if (DWMUserDetailsHolder.isPermitFollow()) {
			RadioButton rb = (RadioButton) mRoot.findViewById(R.id.rb_yes);
			rb.setChecked(true);
		} else {
			RadioButton rb = (RadioButton) mRoot.findViewById(R.id.rb_no);
			rb.setChecked(true);
		}
		mRoot.findViewById(R.id.BlockedUserLayout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The close and upload ids both go back through the activity's back-button listener.
		switch (v.getId()) {

			case R.id.close_btn:
			case R.id.upload_performance_btn:
				if (mBackButtonListener != null) {
					mBackButtonListener.onBackButton();
				}
				break;

			case R.id.save_button_privacy:
				// Saving only sends when a radio change has happened since the tab was created or
				// last saved successfully.
				if (DWMMyAccountActivity.isEditedAndNotSaved) {
					sendUpdatedDetails();
				} else {
					Toast.makeText(getActivity(), R.string.saved_already, Toast.LENGTH_SHORT).show();
				}
				break;

			case R.id.BlockedUserLayout:
				if (mMyAccountLayoutListener != null) {
					mMyAccountLayoutListener.onItemClicked(BLOCKED_FOLLOWERS);
				}
				break;
		}
	}


	public void sendUpdatedDetails() {
		// Without a connection an alert is shown and nothing is sent; the edited flag stays set,
		// so a later save can retry.
		if (!DWMUtils.isInternetOn(getActivity())) {
			DWMAlertManager.showNoInternet(getActivity());
		} else {

			DWMProgressUtils.showProgressBar(getActivity(), mRoot.findViewById(R.id.privacy_root), R.id.progressBar);
			DWMUserDetailsParser parser = new DWMUserDetailsParser();

			// The body carries the three setting strings; a field left null because the holder had
			// no value is passed as a null value.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);

			nameValuePairs.add(new BasicNameValuePair("permitDiscussion", mWhoCanPostVal));
			nameValuePairs.add(new BasicNameValuePair("visibility", mWhoCanSeeVal));
			nameValuePairs.add(new BasicNameValuePair("permitFollow", mWhoCanFollowVal));

			List<NameValuePair> params = new ArrayList<NameValuePair>(2);
			// The user id goes in the separate params list, passed ahead of the body list.
			params.add(new BasicNameValuePair("userid", DWMSession.getUserID(getActivity())));

			// 183: update user details request
			DWMClient.getInstance().request(getActivity(), DWMServerUtils.REQ_UPDATE_DETAILS, params,
					nameValuePairs, null, parser, new DWMRequestListener() {

						@Override
						public void onComplete(int requestCode, int errorCode) {

							// The reply can arrive after the fragment is detached; returning early
							// avoids touching mRoot and getActivity() once it is no longer added.
							if (!DWMPrivacyTabFragment.this.isAdded())
								return;

							// Every reply hides the progress bar. Error code 0 means success; only
							// then are the holder updated and the edited flag cleared.
							DWMProgressUtils.hideProgressBar(mRoot.findViewById(R.id.privacy_root), R.id.progressBar);
							if (errorCode == 0) {
								setHolder();
								DWMMyAccountActivity.isEditedAndNotSaved = false;
								Toast.makeText(getActivity(), R.string.save_toast, Toast.LENGTH_SHORT).show();
							} else if (errorCode == DWMConstants.ERROR_CODE_SERVER_NOT_ACCESSIBLE) {
								DWMUtils.Log("Update", "NO ACCESS");
							} else {
								DWMUtils.Log("Update", "ELSE");
							}
						}
					}, null);

		}
	}

	private void setHolder() {
		// Writes the follow choice back into the holder, parsing "true" or "false" with
		// Boolean.valueOf.
		DWMUserDetailsHolder.setPermitFollow(Boolean.valueOf(mWhoCanFollowVal));
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any check change, including the programmatic ones made during setup, marks the tab as
		// edited.
		DWMMyAccountActivity.isEditedAndNotSaved = true;
		switch (group.getId()) {
			case R.id.radiogp_who_can_see:
				// Maps the checked button id to the string the server expects; an unknown id
				// leaves the previous value untouched.
				switch (checkedId) {
					case R.id.rb_public:
						mWhoCanSeeVal = "public";
						break;
					case R.id.rb_dwm_members:
						mWhoCanSeeVal = "members";
						break;
					case R.id.rb_no_one:
						mWhoCanSeeVal = "private";
						break;
					default:
						break;
				}
				break;
			case R.id.radiogp_who_can_follow:
				switch (checkedId) {
					case R.id.rb_no:
						// Stored as the text "false" or "true" so setHolder can parse it back with
						// Boolean.valueOf.
						mWhoCanFollowVal = String.valueOf(false);
						break;
					case R.id.rb_yes:
						mWhoCanFollowVal = String.valueOf(true);
						break;
					default:
						break;
				}
				break;
			case R.id.radiogp_who_can_post:
				switch (checkedId) {
					case R.id.rb_dwm_members_post:
						mWhoCanPostVal = "members";
						break;
					case R.id.rb_mutual_followers:
						mWhoCanPostVal = "followers";
						break;
					case R.id.rb_noone:
						mWhoCanPostVal = "private";
						break;
					default:
						break;
				}
				break;

			default:
				break;
		}
	}

}
