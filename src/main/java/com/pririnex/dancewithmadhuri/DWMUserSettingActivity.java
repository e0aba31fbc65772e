/*
 * Shows one settings page, chosen by an integer type and titled by a name; both come through the
 * intent that getInstance builds. The static popupType, also set by getInstance, selects between
 * two numberings of the type. When popupType is 0, types 0, 2, 3 and 4 load web pages (about,
 * privacy policy, terms, help) and type 5 opens the customer support fragment. Otherwise the help
 * page loads first and is replaced by the performance evaluation list (type 0) or a web page
 * (types 4 to 7). Picking an evaluation item stacks a rating fragment on top, and
 * refreshPerformances asks the list to reload.
 */
package com.pririnex.dancewithmadhuri;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.pririnex.dancewithmadhuri.fragments.profile.DWMPerformanceEvaluationListFragment;
import com.pririnex.dancewithmadhuri.fragments.profile.DWMPerformanceRatingFragment;
import com.pririnex.dancewithmadhuri.fragments.profile.DWMWebviewSettingFragments;
import com.pririnex.dancewithmadhuri.fragments.profile.IBackButtonListener;
import com.pririnex.dancewithmadhuri.holders.DWMStoriesHolder;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

public class DWMUserSettingActivity extends DWMBaseActivity
		implements DWMPerformanceEvaluationListFragment.OnRatingItemClickListener, IBackButtonListener {
	private static final String EXTRA_SETTING_TYPE = "extra_setting_type";
	private static final String EXTRA_SETTING_NAME = "extra_setting_name";
	/**
	 * Static, so its value is shared across instances and is not carried in the intent: it holds
	 * whatever the latest getInstance call set, or 0 if getInstance was never called.
	 */
	private static int popupType;
	/**
	 * Platform (non-support) fragment manager, created lazily for the customer support fragment,
	 * which extends the platform Fragment class and so cannot go through setUpFragment.
	 */
	public FragmentManager fragMgr;

	/**
	 * Launching through this method sets popupType before onCreate reads it; an intent built any
	 * other way leaves popupType at its last value.
	 */
	public static Intent getInstance(Context context, int popuptype, int settingType, String settingName) {
		Intent intent = new Intent(context, DWMUserSettingActivity.class);
		intent.putExtra(EXTRA_SETTING_TYPE, settingType);
		intent.putExtra(EXTRA_SETTING_NAME, settingName);
		popupType = popuptype;
		return intent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActivityView(R.layout.activity_user_setting, false);
		setUpView();
	}

	private void setUpView() {
		Intent intent = getIntent();
		if (intent == null) return;
		// A missing type extra defaults to 0, which opens the about page, or the evaluation list
		// when popupType is nonzero.
		int type = intent.getIntExtra(EXTRA_SETTING_TYPE, 0);
		String settingName = intent.getStringExtra(EXTRA_SETTING_NAME);

		setUpActionBarForSetting(settingName);
		DWMUtils.Log("setting type", String.valueOf(type));

		if (popupType == 0) {
			switch (type) {
				case 0:
					setUpFragment(R.id.container
							, DWMWebviewSettingFragments.getInstance("pref_about_dwm")
							, DWMWebviewSettingFragments.TAG, false, false);
					break;
				case 2:
					setUpFragment(R.id.container
							, DWMWebviewSettingFragments.getInstance("pref_privacy_policy")
							, DWMWebviewSettingFragments.TAG, false, false);
					break;
				case 3:
					setUpFragment(R.id.container
							, DWMWebviewSettingFragments.getInstance("pref_terms_of_use")
							, DWMWebviewSettingFragments.TAG, false, false);
					break;
				case 4:
					setUpFragment(R.id.container
							, DWMWebviewSettingFragments.getInstance("pref_help")
							, DWMWebviewSettingFragments.TAG, false, false);
					break;

				case 5:
					if (fragMgr == null) {
						fragMgr = getFragmentManager();
					}
					// Unlike the other cases, this one adds on the platform manager and puts the
					// transaction on the back stack under NAME, so Back removes it.
					fragMgr.beginTransaction().add(R.id.container, new FragmentCustomerSupportService(),
							FragmentCustomerSupportService.NAME)
							.addToBackStack(FragmentCustomerSupportService.NAME)
							.commit();
					break;

				default:
					break;
			}
		} else {
			// the help page is shown first and replaced by the selected setting, if any
			setUpFragment(R.id.container
					, DWMWebviewSettingFragments.getInstance("pref_help")
					, DWMWebviewSettingFragments.TAG, false, false);
			switch (type) {

				case 0:
					// Tagged so refreshPerformances can find this list later.
					setUpFragment(R.id.container,
							DWMPerformanceEvaluationListFragment.getInstance(),
							DWMPerformanceEvaluationListFragment.TAG,
							false, false);
					break;

				case 4:
					setUpFragment(R.id.container
							, DWMWebviewSettingFragments.getInstance("pref_about_dwm")
							, DWMWebviewSettingFragments.TAG, false, false);
					break;

				case 5:
					setUpFragment(R.id.container
							, DWMWebviewSettingFragments.getInstance("pref_privacy_policy")
							, DWMWebviewSettingFragments.TAG, false, false);
					break;

				case 6:
					setUpFragment(R.id.container
							, DWMWebviewSettingFragments.getInstance("pref_terms_of_use")
							, DWMWebviewSettingFragments.TAG, false, false);
					break;
				case 7:
					setUpFragment(R.id.container
							, DWMWebviewSettingFragments.getInstance("pref_help")
							, DWMWebviewSettingFragments.TAG, false, false);
					break;
				default:
					break;
			}
		}

	}

	/**
	 * Portrait orientation gets the phone styling; any other orientation gets the tablet styling.
	 */
	private void setUpActionBarForSetting(String settingName) {
		View actionBarLayout = findViewById(R.id.action_user_setting);
		if (DWMUtils.isPortrait(this)) {
			setUpPhoneLayoutForSetting(actionBarLayout, settingName);
		} else {
			setUpTabletLayoutForSetting(actionBarLayout, settingName);
		}
	}

	/**
	 * The tablet bar gets a black background with white title text, and its close button is routed
	 * to this activity's click handler.
	 */
	private void setUpTabletLayoutForSetting(View actionBarLayout, String settingName) {
		actionBarLayout.setBackgroundColor(Color.BLACK);
		actionBarLayout.findViewById(R.id.close_btn).setOnClickListener(this);
		TextView headerNameTv = actionBarLayout.findViewById(R.id.header_name_tv);
		headerNameTv.setText(settingName);
		headerNameTv.setTextColor(Color.WHITE);
		actionBarLayout.findViewById(R.id.upload_performance_btn).setVisibility(View.GONE);
	}

	/**
	 * The phone bar hides both the upload and back buttons and only sets the title.
	 */
	private void setUpPhoneLayoutForSetting(View actionBarLayout, String settingName) {
		actionBarLayout.findViewById(R.id.upload_performance_btn).setVisibility(View.GONE);
		actionBarLayout.findViewById(R.id.back_btn).setVisibility(View.GONE);
		TextView textView = actionBarLayout.findViewById(R.id.header_name_tv);
		textView.setText(settingName);
	}

	/**
	 * With add, the existing fragment stays in the container and the new one sits over it; replace
	 * removes the existing fragment first. With addToBackStack the transaction is recorded without
	 * a name, so Back reverses it. The support manager is used, so fragments passed here must be
	 * androidx fragments.
	 */
	private void setUpFragment(
			int container,
			Fragment fragment,
			String tag,
			boolean add, boolean addToBackStack) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

		if (add) {
			ft.add(container, fragment, tag);
		} else {
			ft.replace(container, fragment, tag);
		}
		if (addToBackStack) {
			ft.addToBackStack(null);
		}
		ft.commit();
	}

	@Override
	public void onRatingItemClicked(String header, DWMStoriesHolder performanceRatingObj) {
		setUpFragment(R.id.container,
				DWMPerformanceRatingFragment.getInstance(header, performanceRatingObj),
				DWMPerformanceRatingFragment.TAG, true, true);
	}

	@Override
	public void onBackButton() {
		onBackPressed();
	}

	@Override
	public void refreshPerformances() {
		DWMPerformanceEvaluationListFragment evaluationListFragment =
				((DWMPerformanceEvaluationListFragment)
						getSupportFragmentManager().findFragmentByTag(
								DWMPerformanceEvaluationListFragment.TAG));
		if (evaluationListFragment != null) {
			evaluationListFragment.refresh();
		}
	}
}
