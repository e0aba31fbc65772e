/*
 * Builds the account settings screen. On a fresh start it clears the shared DWMUserDetailsHolder
 * and requests the user's details with DWMUserDetailsParser. On success it shows the
 * DWMMyAccountFragment menu, alone in portrait or beside the general tab in landscape. Menu clicks
 * arrive through onItemClicked, which stacks a new tab fragment in the list container and keeps a
 * reference to it in the matching field. While the static isEditedAndNotSaved flag is set,
 * onBackPressed asks whether to save through the top tab's sendUpdatedDetails or to leave through
 * exitFragment, which clears the flag. A failed request shows a retry frame that repeats it.
 */
package com.pririnex.dancewithmadhuri;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.pririnex.dancewithmadhuri.client.DWMClient;
import com.pririnex.dancewithmadhuri.client.DWMRequestListener;
import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.client.DWMSession;
import com.pririnex.dancewithmadhuri.fragments.profile.DWMBlockedFollowersFragment;
import com.pririnex.dancewithmadhuri.fragments.profile.DWMContactTabFragment;
import com.pririnex.dancewithmadhuri.fragments.profile.DWMGeneralTabFragment;
import com.pririnex.dancewithmadhuri.fragments.profile.DWMMyAccountFragment;
import com.pririnex.dancewithmadhuri.fragments.profile.DWMNotificationsTabFragment;
import com.pririnex.dancewithmadhuri.fragments.profile.DWMOnlineTabFragment;
import com.pririnex.dancewithmadhuri.fragments.profile.DWMPrivacyTabFragment;
import com.pririnex.dancewithmadhuri.fragments.profile.IBackButtonListener;
import com.pririnex.dancewithmadhuri.fragments.profile.IMyAccountLayoutListener;
import com.pririnex.dancewithmadhuri.holders.DWMUserDetailsHolder;
import com.pririnex.dancewithmadhuri.parsers.DWMUserDetailsParser;
import com.pririnex.dancewithmadhuri.social.DWMSocialWrapper;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager;
import com.pririnex.dancewithmadhuri.utils.DWMProgressUtils;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DWMMyAccountActivity extends DWMBaseActivity implements
		IBackButtonListener, IMyAccountLayoutListener, DWMSocialWrapper.IGooglePlusEventListener {

	/**
	 * Passed to the client on each details request; this class never reads from it directly.
	 */
	final DWMUserDetailsParser parser = new DWMUserDetailsParser();

	/**
	 * Tab fragments are created when the activity is built, so the back-press handler always has a
	 * non-null instance to call. onItemClicked and restoreTabFragments replace them with the
	 * instance actually placed in the container.
	 */
	private DWMGeneralTabFragment mDWMGeneralTabFragment = (DWMGeneralTabFragment) DWMGeneralTabFragment
			.createInstance();
	private DWMContactTabFragment mDWMContactTabFragment = (DWMContactTabFragment) DWMContactTabFragment
			.createInstance();
	private DWMOnlineTabFragment mDWMOnlineTabFragment = (DWMOnlineTabFragment) DWMOnlineTabFragment
			.createInstance();
	private DWMNotificationsTabFragment mDWMNotificationsTabFragment = (DWMNotificationsTabFragment) DWMNotificationsTabFragment
			.createInstance();
	private DWMPrivacyTabFragment mDWMPrivacyTabFragment = (DWMPrivacyTabFragment) DWMPrivacyTabFragment
			.createInstance();

	/**
	 * Static, so it belongs to the class rather than to one activity instance and survives
	 * recreation. Here only exitFragment resets it, and while it is false onBackPressed goes
	 * straight to the default back handling.
	 */
	public static boolean isEditedAndNotSaved = false;

	public boolean mGoBack;

	/**
	 * Positions delivered to onItemClicked; FB and G_PLUS have no case there, so clicks with those
	 * positions change nothing on this screen.
	 */
	public static final int GENERAL = 0;
	public static final int CONTACT = 1;
	public static final int ONLINE = 2;
	public static final int NOTIFICATIONS = 3;
	public static final int PRIVACY = 4;
	public static final int BLOCKED_FOLLOWERS = 5;
	public static final int FB = 6;
	public static final int G_PLUS = 7;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myaccount_main);
		// A fresh start, or a restored state with no menu fragment (for example, when the earlier
		// details request never succeeded), triggers a new load. Otherwise the fragment manager
		// has already re-added the fragments, so only the field references need rebuilding.
		if (savedInstanceState == null
				|| getSupportFragmentManager().findFragmentByTag(DWMMyAccountFragment.TAG) == null) {
			clearHolder();
			requestAllDetails();
		} else {
			restoreTabFragments();
		}
	}

	// The five tabs share one tag, so the restored tab is the one on top of the list container.
	private void restoreTabFragments() {
		Fragment restored = getSupportFragmentManager().findFragmentById(R.id.my_account_list);
		// Only the tab found on top is rebound; the other fields keep their field-initializer
		// instances, which are not in any container until onItemClicked replaces them.
		if (restored instanceof DWMGeneralTabFragment)
			mDWMGeneralTabFragment = (DWMGeneralTabFragment) restored;
		else if (restored instanceof DWMContactTabFragment)
			mDWMContactTabFragment = (DWMContactTabFragment) restored;
		else if (restored instanceof DWMOnlineTabFragment)
			mDWMOnlineTabFragment = (DWMOnlineTabFragment) restored;
		else if (restored instanceof DWMNotificationsTabFragment)
			mDWMNotificationsTabFragment = (DWMNotificationsTabFragment) restored;
		else if (restored instanceof DWMPrivacyTabFragment)
			mDWMPrivacyTabFragment = (DWMPrivacyTabFragment) restored;
	}

	private void requestAllDetails() {
		hideRetryFrame();

		// The spinner is shown before the request and hidden in onComplete on both the success and
		// the failure branch.
		DWMProgressUtils.showProgressBar(this, findViewById(R.id.ma_root),
				R.id.progressBar);

		List<NameValuePair> params = new ArrayList<NameValuePair>(1);

		params.add(new BasicNameValuePair("userid",
				DWMSession.getUserID(this)));

		// 190: user details request
		DWMClient.getInstance().request(DWMSalsaApplication.getContext(),
				DWMServerUtils.REQ_GET_USERS_DETAILS, params, null, null,
				parser, new DWMRequestListener() {

					@Override
					public void onComplete(int req_type, int req_result) {

						// Result 0 is the only success value; any other result leaves the screen
						// empty apart from the retry frame.
						if (req_result == 0) {
							setUpViews();
						} else {
							showRetryFrame(DWMServerUtils.REQ_GET_USERS_DETAILS);
						}

						DWMProgressUtils.hideProgressBar(
								findViewById(R.id.ma_root), R.id.progressBar);
					}

					private void setUpViews() {
						// Orientation, not screen size, picks the layout. Portrait puts the menu
						// in my_account_list; landscape puts the menu in my_account_tabs and the
						// general tab beside it in my_account_list.
						if (DWMUtils.isPortrait(DWMMyAccountActivity.this)) {
							setPhoneLayout();
						} else {
							setTabletLayout();
						}
					}

					private void setTabletLayout() {
						// Both are added without back-stack entries, so pressing back from this
						// first state leaves the activity, after the save prompt if edits are
						// pending.
						setUpFragment(R.id.my_account_tabs,
								DWMMyAccountFragment.createInstance(),
								DWMMyAccountFragment.TAG, true, false);
						setUpFragment(R.id.my_account_list,
								mDWMGeneralTabFragment,
								DWMGeneralTabFragment.TAG, true, false);
					}

					private void setPhoneLayout() {
						setUpFragment(R.id.my_account_list,
								DWMMyAccountFragment.createInstance(),
								DWMMyAccountFragment.TAG, true, false);
					}
				}, null);

	}

	/**
	 * Rebinds the button on each call, so it repeats whichever request failed last. Only
	 * REQ_GET_USERS_DETAILS has a case; for any other request type a click does nothing.
	 */
	public void showRetryFrame(final int req_type) {
		final View retry_frame = findViewById(R.id.retry_frame);
		retry_frame.setVisibility(View.VISIBLE);
		final ImageView retry_btn = (ImageView) retry_frame
				.findViewById(R.id.retry_btn);
		retry_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				switch (req_type) {
				case DWMServerUtils.REQ_GET_USERS_DETAILS:
					requestAllDetails();
					break;
				}
			}
		});
	}

	public void hideRetryFrame() {
		final View retry_frame = findViewById(R.id.retry_frame);
		retry_frame.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onGooglePlusLogin(boolean success, String msg) {
	}
	
	/**
	 * Adds or replaces the fragment in container_id under TAG, and optionally pushes a back-stack
	 * entry named TAG. The commit is skipped while the activity is finishing.
	 * commitAllowingStateLoss does not throw if the activity state was already saved, which can
	 * happen when a request callback arrives late.
	 */
	private void setUpFragment(int container_id, Fragment fragment,
			String TAG, boolean add, boolean addToBackStack) {

		final FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();

		if (add) {
			transaction.add(container_id, fragment, TAG);
		} else {
			transaction.replace(container_id, fragment, TAG);
		}

		if (addToBackStack) {
			transaction.addToBackStack(TAG);
		}

		if (!isFinishing())
			transaction.commitAllowingStateLoss();
	}

	@Override
	public void onBackButton() {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		mGoBack = false;
		DWMUtils.Log(String.valueOf(isEditedAndNotSaved));
		// With pending edits the screen is not left at once. The top fragment in my_account_list
		// decides which alert appears: Save sends that tab's details without leaving, and Leave
		// goes through exitFragment. If the top fragment is none of the five tabs, for example the
		// portrait menu, the flag is cleared and the screen is left straight away.
		if (isEditedAndNotSaved) {
			DWMUtils.Log(String.valueOf(isEditedAndNotSaved));
			// The tab on top of the list container is the one that gets the save prompt.
			Fragment fragment = getSupportFragmentManager().findFragmentById(
					R.id.my_account_list);
			if (fragment instanceof DWMGeneralTabFragment) {
				DWMAlertManager.showAlertWithNegative(
						DWMMyAccountActivity.this, getString(R.string.save_alert_title),
						getString(R.string.save_alert_message),
						getString(R.string.save_text),
						getString(R.string.leave_text),
						new DWMAlertManager.ITwoAlertButtonsListner() {

							@Override
							public void onPositiveClicked() {
								// Only the general tab checks before sending: when isFieldEmpty
								// returns true, a no_name_text toast is shown instead of sending.
								if(!mDWMGeneralTabFragment.isFieldEmpty()){
									mDWMGeneralTabFragment
									.sendUpdatedDetails();
								}else{
									Toast.makeText(DWMMyAccountActivity.this, R.string.no_name_text, Toast.LENGTH_SHORT).show();
								}
								
							}

							@Override
							public void onNegativeClicked() {
								exitFragment();
							}
						});
			} else {
				if (fragment instanceof DWMContactTabFragment) {
					DWMAlertManager.showAlertWithNegative(
							DWMMyAccountActivity.this,
							getString(R.string.save_alert_title),
							getString(R.string.save_alert_message),
							getString(R.string.save_text),
							getString(R.string.leave_text),
							new DWMAlertManager.ITwoAlertButtonsListner() {

								@Override
								public void onPositiveClicked() {
									mDWMContactTabFragment
											.sendUpdatedDetails();
								}

								@Override
								public void onNegativeClicked() {
									exitFragment();
								}
							});
				} else {
					if (fragment instanceof DWMOnlineTabFragment) {
						DWMAlertManager.showAlertWithNegative(
								DWMMyAccountActivity.this,
								getString(R.string.save_alert_title),
								getString(R.string.save_alert_message),
								getString(R.string.save_text),
								getString(R.string.leave_text),
								new DWMAlertManager.ITwoAlertButtonsListner() {

									@Override
									public void onPositiveClicked() {
										mDWMOnlineTabFragment
												.sendUpdatedDetails();
									}

									@Override
									public void onNegativeClicked() {
										exitFragment();
									}
								});
					} else {
						if (fragment instanceof DWMNotificationsTabFragment) {
							DWMAlertManager.showAlertWithNegative(
									DWMMyAccountActivity.this,
									getString(R.string.save_alert_title),
									getString(R.string.save_alert_message),
									getString(R.string.save_text),
									getString(R.string.leave_text),
									new DWMAlertManager.ITwoAlertButtonsListner() {

										@Override
										public void onPositiveClicked() {
											mDWMNotificationsTabFragment
													.sendUpdatedDetails();
										}

										@Override
										public void onNegativeClicked() {
											exitFragment();
										}
									});
						} else {
							if (fragment instanceof DWMPrivacyTabFragment) {
								DWMAlertManager.showAlertWithNegative(
										DWMMyAccountActivity.this,
										getString(R.string.save_alert_title),
										getString(R.string.save_alert_message),
										getString(R.string.save_text),
										getString(R.string.leave_text),
										new DWMAlertManager.ITwoAlertButtonsListner() {

											@Override
											public void onPositiveClicked() {
												mDWMPrivacyTabFragment
														.sendUpdatedDetails();
											}

											@Override
											public void onNegativeClicked() {
												exitFragment();
											}
										});
							} else {
								exitFragment();
							}
						}
					}
				}
			}
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Clears the flag first, then calls the superclass back handler directly, bypassing this
	 * class's override so the prompt is not shown again.
	 */
	private void exitFragment() {
		DWMUtils.Log("Exit fragment");
		DWMUtils.Log(String.valueOf(isEditedAndNotSaved));
		isEditedAndNotSaved = false;
		super.onBackPressed();
	}

	@Override
	public void onItemClicked(int position) {
		// isTablet is true exactly when DWMUtils.isPortrait returns true, so a new tab gets a
		// back-stack entry only in portrait. There, pressing back removes it and uncovers the menu
		// beneath. In landscape, back does not step between tabs.
		final boolean isTablet = DWMUtils.isPortrait(DWMMyAccountActivity.this) ? true : false;
		switch (position) {
		case GENERAL:
			// Each click builds a fresh tab and stores it in the field, so the back prompt calls
			// sendUpdatedDetails on the instance on screen. Tabs are added, not replaced, so
			// earlier ones stay underneath in the container.
			mDWMGeneralTabFragment = (DWMGeneralTabFragment) DWMGeneralTabFragment
					.createInstance();
			setUpFragment(R.id.my_account_list, mDWMGeneralTabFragment,
					DWMGeneralTabFragment.TAG, true, isTablet);
			break;
		case CONTACT:
			mDWMContactTabFragment = (DWMContactTabFragment) DWMContactTabFragment
					.createInstance();
			setUpFragment(R.id.my_account_list, mDWMContactTabFragment,
					DWMContactTabFragment.TAG, true, isTablet);
			break;
		case ONLINE:
			mDWMOnlineTabFragment = (DWMOnlineTabFragment) DWMOnlineTabFragment
					.createInstance();
			setUpFragment(R.id.my_account_list, mDWMOnlineTabFragment,
					DWMOnlineTabFragment.TAG, true, isTablet);
			break;
		case NOTIFICATIONS:
			mDWMNotificationsTabFragment = (DWMNotificationsTabFragment) DWMNotificationsTabFragment
					.createInstance();
			setUpFragment(R.id.my_account_list, mDWMNotificationsTabFragment,
					DWMNotificationsTabFragment.TAG, true, isTablet);
			break;
		case PRIVACY:
			mDWMPrivacyTabFragment = (DWMPrivacyTabFragment) DWMPrivacyTabFragment
					.createInstance();
			setUpFragment(R.id.my_account_list, mDWMPrivacyTabFragment,
					DWMPrivacyTabFragment.TAG, true, isTablet);
			break;
		case BLOCKED_FOLLOWERS:
			// Opens as a dialog fragment outside my_account_list, so it never becomes the top
			// fragment that the back prompt inspects.
			new DWMBlockedFollowersFragment().show(
					getSupportFragmentManager(),
					DWMBlockedFollowersFragment.TAG);
			break;
		}
	}

	/**
	 * Before a fresh load, sets every listed holder field to an empty string, false or zero, so
	 * the tabs do not show values from an earlier load. The setters are static, so these values
	 * outlive this activity.
	 */
	private void clearHolder() {
		DWMUserDetailsHolder.set_id("");
		DWMUserDetailsHolder.setAbout("");
		DWMUserDetailsHolder.setFirstName("");
		DWMUserDetailsHolder.setEstdYear("");
		DWMUserDetailsHolder.setLastName("");
		DWMUserDetailsHolder.setEmail("");
		DWMUserDetailsHolder.setPermitDiscussion("");
		DWMUserDetailsHolder.setUsername("");
		DWMUserDetailsHolder.setEmailVerification(false);
		DWMUserDetailsHolder.setDifficultyLevel("");
		DWMUserDetailsHolder.setLevel(0);
		DWMUserDetailsHolder.setLevelName("");
		DWMUserDetailsHolder.setXp(0);
		DWMUserDetailsHolder.setPaid(false);
		DWMUserDetailsHolder.setPoints(0);
		DWMUserDetailsHolder.setLoginCount(0);
		DWMUserDetailsHolder.setYoutubeChannel("");
		DWMUserDetailsHolder.setWebsite("");
		DWMUserDetailsHolder.setFacebookId("");
		DWMUserDetailsHolder.setCity("");
		DWMUserDetailsHolder.setAddress("");
		DWMUserDetailsHolder.setPincode("");
		DWMUserDetailsHolder.setPhone("");
		DWMUserDetailsHolder.setPermitEmail(false);
		DWMUserDetailsHolder.setPermitPush(false);
		DWMUserDetailsHolder.setPermitDiscussion("");
		DWMUserDetailsHolder.setVisibility("");
		DWMUserDetailsHolder.setPermitFollow(false);
		DWMUserDetailsHolder.setFacebookPage("");
		DWMUserDetailsHolder.setGoogleId("");
		DWMUserDetailsHolder.setDateOfBirth("");
	}
}
