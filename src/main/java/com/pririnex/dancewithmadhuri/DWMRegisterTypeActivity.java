/*
 * Lets a new user pick one of three account kinds, indexed 0, 1 and 2, either from a swipeable
 * pager in portrait or from three tappable layouts in landscape. Both paths end in
 * initiateRegistration. For login types 101 and 102 it posts the chosen kind to the server and
 * finishes on success, and back is blocked until then. For other login types it opens the profile
 * form with the kind and the category list. The category list is read from the local database in
 * onCreate and replaces the initial empty list once the fetch calls back.
 */
package com.pririnex.dancewithmadhuri;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import com.pririnex.dancewithmadhuri.adapters.DWMRegisterPagerAdapter;
import com.pririnex.dancewithmadhuri.client.DWMClient;
import com.pririnex.dancewithmadhuri.client.DWMRequestListener;
import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.client.DWMSession;
import com.pririnex.dancewithmadhuri.dao.DWMCategoryDao;
import com.pririnex.dancewithmadhuri.db.DWMDbFetcher;
import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMMenuHolder;
import com.pririnex.dancewithmadhuri.parsers.DWMStatusParser;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager;
import com.pririnex.dancewithmadhuri.utils.DWMConstants;
import com.pririnex.dancewithmadhuri.utils.DWMProgressUtils;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DWMRegisterTypeActivity extends DWMBaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener,
		DWMRegisterPagerAdapter.OnRegisterProfile {

	DWMCategoryDao mCategoriesDoa;
	ViewPager mRegisterPager;
	RadioGroup mRadioGroup;
	ArrayList<DWMMenuHolder> mCategoryList;
	/**
	 * Stays 0 when the intent has no extra_login_type, which leads to the profile-form path.
	 */
	int mLoginType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActivityView(R.layout.activity_type_registration, false);
		setScreenTitle(getString(R.string.title_registration));
		DWMUtils.lockPhoneOrientation(this);

		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.containsKey("extra_login_type")) {
			mLoginType = extras.getInt("extra_login_type");
		}
		// Only one setup runs, so in landscape mRegisterPager and mRadioGroup stay null.
		// onViewClickListener and onPageSelected read them, so they work only after the portrait
		// setup.
		if (DWMUtils.isPortrait(this)) {
			initUiForPhone();
		} else {
			initUiForTab();
		}
		mCategoriesDoa = new DWMCategoryDao(this);
		// The list is created before fetchCategoriesData so the callback's null check passes and
		// the fetched list replaces it.
		mCategoryList = new ArrayList<DWMMenuHolder>();
		fetchCategoriesData();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the radio indicator in step with the pager and assumes one radio child per page;
		// for example, page 2 checks the third button.
		RadioButton btn = (RadioButton) mRadioGroup.getChildAt(position);
		btn.setChecked(true);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	private void initUiForTab() {
		findViewById(R.id.dance_lyt_listener_id).setOnClickListener(this);
		findViewById(R.id.artist_lyt_listener_id).setOnClickListener(this);
		findViewById(R.id.institute_lyt_listener_id).setOnClickListener(this);
	}

	private void initUiForPhone() {
		mRegisterPager = (ViewPager) findViewById(R.id.registration_pager);
		mRegisterPager.setAdapter(new DWMRegisterPagerAdapter(this));
		mRadioGroup = (RadioGroup) findViewById(R.id.rad_grp_registration);
		mRegisterPager.setOnPageChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dance_lyt_listener_id:
			initiateRegistration(0);
			break;
		case R.id.artist_lyt_listener_id:
			initiateRegistration(1);
			break;
		case R.id.institute_lyt_listener_id:
			initiateRegistration(2);
			break;
		}
	}

	@Override
	public void onViewClickListener() {
		// The pager's current page is used as the account kind, so the page order must match the
		// 0, 1, 2 mapping used in onClick.
		initiateRegistration(mRegisterPager.getCurrentItem());
	}

	private void initiateRegistration(int registerType) {
		String regType = null;
		// Social logins only set the user type on the server; others go to the profile form
		if (mLoginType == 101
				|| mLoginType == 102) {
			if (registerType == 1) {
				regType = "artist";
			} else if (registerType == 2) {
				regType = "institute";
			} else if (registerType == 0) {
				regType = "user";
			}
			// A registerType outside 0 to 2 leaves regType null, and that null is posted as the
			// type.
			setFirstLoginFlag(regType);
		} else {
			Intent intent = new Intent(this, DWMRegistrationProfileActivity.class);
			intent.putExtra("extra_register_type", registerType);
			// Until the category fetch calls back, this is the empty list created in onCreate.
			intent.putParcelableArrayListExtra("extra_catagory_list", mCategoryList);
			startActivity(intent);

		}

	}
	

	private void fetchCategoriesData() {
		if (mCategoriesDoa != null) {
			DWMProgressUtils.showProgressBar(this, findViewById(R.id.root), R.id.progressBar);
			// Loads categories whose menu type is the lowercased first entry of TYPE_MENU_TABS;
			// the spinner shown above is hidden in the callback.
			DWMDbFetcher.getInstance().fetchData(mCategoriesDoa,
					DWMCategoryDao.getCategoriesByMenuType(DWMConstants.TYPE_MENU_TABS[0].toLowerCase()),
					new DWMDbFetcher.DataFetchListener() {

						@Override
						public void OnDataFetched(ArrayList<? extends DWMBaseHolder> list) {
							if (mCategoryList != null) {
								mCategoryList = (ArrayList<DWMMenuHolder>) list;
							}
							DWMProgressUtils.hideProgressBar(findViewById(R.id.root), R.id.progressBar);
						}
					});
		}
	}

	@Override
	public void onBackPressed() {
		// For login types 101 and 102, back only shows the registration error alert, so the user
		// must pick a kind to leave.
		if (mLoginType != 101
				&& mLoginType != 102) {
			super.onBackPressed();
		} else {
			DWMAlertManager.showAlertWithOneBtn(this, getString(R.string.err_reg), null);
		}
	}

	private void setFirstLoginFlag(final String regType) {
		DWMProgressUtils.showProgressBar(this, findViewById(R.id.root), R.id.progressBar);
		List<NameValuePair> optionalData = new ArrayList<NameValuePair>(1);
		// The user id, read from the session, goes as an optional request field; the flag and the
		// kind go as post fields.
		optionalData.add(new BasicNameValuePair("userid", DWMSession.getUserID(this)));

		List<NameValuePair> postData = new ArrayList<NameValuePair>(2);
		postData.add(new BasicNameValuePair("firstLogin", "false"));
		postData.add(new BasicNameValuePair("type", regType));
		// The request gets the application context, while the listener reaches the activity
		// through DWMRegisterTypeActivity.this for the session write, finish and alert.
		DWMClient.getInstance().request(getApplicationContext(),
				DWMServerUtils.REQ_UPDATE_FIRST_LOGIN_FLAG, optionalData, postData, null, new DWMStatusParser(),
				new DWMRequestListener() {

					@Override
					public void onComplete(int reqType, int status) {
						DWMProgressUtils.hideProgressBar(findViewById(R.id.root), R.id.progressBar);
						// The session user type is stored and the activity finishes only on
						// status 0; otherwise the screen stays open so the user can retry.
						if (status == 0) {
							DWMSession.setUserType(DWMRegisterTypeActivity.this, regType);
							finish();
						} else {
							DWMAlertManager.showAlertWithOneBtn(DWMRegisterTypeActivity.this,
									getString(R.string.err_reg), null);
						}
					}
				}, null);
	}
}
