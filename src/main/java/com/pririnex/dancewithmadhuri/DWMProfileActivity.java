/*
 * Hosts a user's profile screen and routes each profile action into a fragment, a dialog or
 * another activity. onCreate decides whether the viewed user is the session user. For another user
 * it first fetches a DWMUserHolder through getUser and builds the view only after that succeeds;
 * the own profile is built at once. In portrait a sub-screen is stacked over
 * R.id.profile_container with a back-stack entry, while in landscape most go into the second pane
 * R.id.profile_item_container beside the profile. Fragments call back through the listener
 * interfaces, and the activity finds sibling fragments by tag to pass on results, selections and
 * refresh requests.
 */
package com.pririnex.dancewithmadhuri;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pririnex.dancewithmadhuri.client.DWMClient;
import com.pririnex.dancewithmadhuri.client.DWMRequestListener;
import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.client.DWMSession;
import com.pririnex.dancewithmadhuri.enums.ProfileItemType;
import com.pririnex.dancewithmadhuri.fragments.DWMEvolutionFragment;
import com.pririnex.dancewithmadhuri.fragments.profile.DWMActivityFeedFragment;
import com.pririnex.dancewithmadhuri.fragments.profile.DWMDanceStyleFragment;
import com.pririnex.dancewithmadhuri.fragments.profile.DWMDiscussionFragment;
import com.pririnex.dancewithmadhuri.fragments.profile.DWMFavouritesFragment;
import com.pririnex.dancewithmadhuri.fragments.profile.DWMFollowFollowingFragment;
import com.pririnex.dancewithmadhuri.fragments.profile.DWMMyEventCreationPageDialog;
import com.pririnex.dancewithmadhuri.fragments.profile.DWMMyEventsAndMoreFragment;
import com.pririnex.dancewithmadhuri.fragments.profile.DWMNotificationFragment;
import com.pririnex.dancewithmadhuri.fragments.profile.DWMPerformanceFragment;
import com.pririnex.dancewithmadhuri.fragments.profile.DWMPhotoFragment;
import com.pririnex.dancewithmadhuri.fragments.profile.DWMPhotoSeeAllFragment;
import com.pririnex.dancewithmadhuri.fragments.profile.DWMProfileEditFragment;
import com.pririnex.dancewithmadhuri.fragments.profile.DWMProfileFragment;
import com.pririnex.dancewithmadhuri.fragments.profile.DWMProgressFragment;
import com.pririnex.dancewithmadhuri.fragments.profile.DWMSelectVideoForUploadFragment;
import com.pririnex.dancewithmadhuri.fragments.profile.DWMShowcaseListFragment;
import com.pririnex.dancewithmadhuri.fragments.profile.DWMUploadPhotoFragment;
import com.pririnex.dancewithmadhuri.fragments.profile.DWMUploadVideoFragment;
import com.pririnex.dancewithmadhuri.fragments.profile.IBackButtonListener;
import com.pririnex.dancewithmadhuri.fragments.profile.IJobDetailListener;
import com.pririnex.dancewithmadhuri.fragments.unite.DWMJobDetailsFragment;
import com.pririnex.dancewithmadhuri.holders.DWMDanceStyleHolder;
import com.pririnex.dancewithmadhuri.holders.DWMJobHolder;
import com.pririnex.dancewithmadhuri.holders.DWMMenuHolder;
import com.pririnex.dancewithmadhuri.holders.DWMPerformanceHolder;
import com.pririnex.dancewithmadhuri.holders.DWMPhotHolder;
import com.pririnex.dancewithmadhuri.holders.DWMSelectedVideoHolder;
import com.pririnex.dancewithmadhuri.holders.DWMUserHolder;
import com.pririnex.dancewithmadhuri.interfaces.IProfileClickEventsListener;
import com.pririnex.dancewithmadhuri.interfaces.ProfileEditListener;
import com.pririnex.dancewithmadhuri.parsers.DWMArtistListParser;
import com.pririnex.dancewithmadhuri.parsers.DWMStatusParser;
import com.pririnex.dancewithmadhuri.parsers.DWMUserParser;
import com.pririnex.dancewithmadhuri.social.gplus.GooglePlusSigninActivity;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager;
import com.pririnex.dancewithmadhuri.utils.DWMConstants;
import com.pririnex.dancewithmadhuri.utils.DWMRetryDialog;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;
import com.pririnex.dancewithmadhuri.utils.SharedPrefUtils;
import com.pririnex.dancewithmadhuri.views.DWMProfileHeader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Implements the callbacks of the profile fragments, dialogs and header, so every navigation
 * decision for this screen is made here rather than inside the fragments.
 */
public class DWMProfileActivity extends DWMBaseActivity implements
		IProfileClickEventsListener, DWMRetryDialog.OnRetryClickListener,
		DWMPerformanceFragment.IPerformanceEventListener,
		DWMNotificationFragment.INotificationFragmentEventsListener,
		DWMPhotoFragment.IphotoEventListener, IBackButtonListener,
		DWMSelectVideoForUploadFragment.ISelectVideoListener,
		DWMDanceStyleFragment.IDanceStyleSelectedListener,
		DWMUploadVideoFragment.ISelectDanceStyleListener,
		ProfileEditListener, DWMShowcaseListFragment.IShowcaseListener, DWMProfileHeader.ProfilePicUpdateListener, DWMMyEventsAndMoreFragment.IOnAddEventListener, IJobDetailListener {

	/**
	 * Callback shape for delivering a dance-style string and a split of showcase performances;
	 * onDanceStyleMultipleSelected and onShowcaseSelected below make calls with the same names on
	 * DWMProfileEditFragment.
	 */
	public static interface DanceStyleListener{
		void OnDanceStyleSelected(String danceStyles);

		void OnShowCaseSelected(ArrayList<DWMPerformanceHolder> selectedPerformance, ArrayList<DWMPerformanceHolder> otherPerformance);
	}

	/**
	 * Request code passed to startActivityForResult in selectVideo and matched again in
	 * onActivityResult to recognise the picked video.
	 */
	private static final int GALLERY_VIDEO_REQUEST_CODE = 100;

	//Whether user is viewing his profile or not.
	boolean isLoggedInUser = false;

	/**
	 * Id of the profile being shown; after onCreate it holds either the entity_id extra or the
	 * session user's id, and it is passed to most sub-fragments.
	 */
	String mUserId;
	private View settingBtn;
	/**
	 * Stays null for the own profile and until getUser succeeds for another user, so fragments
	 * created before then receive null.
	 */
	DWMUserHolder mUserHolder;

	public FragmentManager fragMgr;

	/**
	 * These values match the positions handled in onSettingsItemClick after its shift for plain
	 * users, for example MY_ACCOUNT is 1, CUSTOMER_SERVICE is 8 and LOGOUT is 9.
	 */
	public static final int RATE_PERFORMANCE = 0;
	public static final int MY_ACCOUNT = 1;
	public static final int MY_SUBSCRIPTION = 2;
	public static final int MY_ORDERS = 3;
	public static final int ABOUT_DWM = 4;
	public static final int PRIVACY_POLICY = 5;
	public static final int TERMS_OF_USE = 6;
	public static final int HELP = 7;
	public static final int CUSTOMER_SERVICE = 8;
	public static final int LOGOUT = 9;
	private static final int DIALOG_GET_GOOGLE_PLAY_SERVICES = 1;

	/**
	 * Creates an intent that opens the profile of the given user.
	 * @param userId
	 * @return
	 */
	public static Intent createInstance(Context context, String userId) {
		Intent intent = new Intent(context, DWMProfileActivity.class);
		// The "entity_id" key is the one onCreate looks for to decide whose profile to show.
		intent.putExtra("entity_id", userId);
		return intent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must provide flBase, profile_container and, for the two-pane layout,
		// profile_item_container, because later code finds them by id.
		setActivityView(R.layout.activity_profile, true);

		Bundle arguments = getIntent().getExtras();

		// For a logged-in user without a paid account, the flBase frame is made invisible but is
		// still laid out.
		if(!DWMSession.isPaidUser(this) && DWMSession.isUserLoggedIn(this)){
			((FrameLayout)findViewById(R.id.flBase)).setVisibility(View.INVISIBLE);
		}

		//Set up fragment
		if (arguments.containsKey("entity_id")) {//Viewing other user's profile.
			mUserId = arguments.getString("entity_id");
			// A null id or the session user's own id falls through to the own-profile branch, so
			// passing your own id behaves like passing no id at all.
			if (null != mUserId && !mUserId.equals(DWMSession.getUserID(DWMProfileActivity.this)))
			{
				// The view is not set up here; getUser's success callback calls setUpView once
				// mUserHolder is filled, so until then the screen shows only the progress dialog.
				getUser(mUserId);
				isLoggedInUser = false;
			}
			else {
				// The null case is replaced with the session id here, so mUserId is never left
				// null on this path.
				mUserId = DWMSession.getUserID(DWMProfileActivity.this);
				//Viewing logged in user profile.
				isLoggedInUser = true;
				setUpView(isLoggedInUser);
			}
		} else {
			//Viewing logged in user profile.
			mUserId = DWMSession.getUserID(DWMProfileActivity.this);
			isLoggedInUser = true;
			setUpView(isLoggedInUser);
		}

	}

	/**
	 * The profile fragment always goes into profile_container. In landscape the edit fragment also
	 * fills the second pane, giving a two-pane layout from the start. The isOwnProfile argument is
	 * not read inside.
	 */
	private void setUpView(boolean isOwnProfile){
		// Adding Profile Fragment on Profile screen.
		setUpFragment(R.id.profile_container, DWMProfileFragment.createInstance(mUserHolder), DWMProfileFragment.TAG, false, false);
			if (!DWMUtils.isPortrait(this)) {
				setUpFragment(R.id.profile_item_container, DWMProfileEditFragment.createInstance(mUserId, mUserHolder), DWMProfileEditFragment.TAG, false, false);
			}
	}

	/**
	 * With isQueued the fragment is added on top of what the container holds; otherwise it
	 * replaces it. The back-stack entry is named with the same TAG, which is what
	 * getActiveFragmentTag later reads back.
	 */
	private void setUpFragment(int container, Fragment fragment, String TAG, boolean isQueued, boolean addToBackstack){
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		if(isQueued){
			fragmentTransaction.add(container, fragment, TAG);
		}else{
			fragmentTransaction.replace(container, fragment, TAG);
		}
		if(addToBackstack)fragmentTransaction.addToBackStack(TAG);
		// Committing with state loss allowed keeps the call from throwing when the activity state
		// is already saved, as can happen when a network callback such as getUser's arrives late;
		// the price is that such a change may be missing after the activity is restored.
		fragmentTransaction.commitAllowingStateLoss();
	}

	private Fragment getFragmentById(int containerId) {
		return getSupportFragmentManager().findFragmentById(containerId);
	}

	private Fragment getFragmentByTag(String tag) {
		return getSupportFragmentManager().findFragmentByTag(tag);
	}

	@Override
	public void onProfileItemClick(ProfileItemType profileItemType) {
		// Each case follows the same pattern. Portrait stacks the item's fragment over the profile
		// and records a back-stack entry so Back returns to the profile. Landscape swaps the right
		// pane without a back-stack entry, guarded by isFragmentPresent.
		switch (profileItemType) {
			case OBJECTIVES:
				if (DWMUtils.isPortrait(this))
					setUpFragment(R.id.profile_container, DWMProgressFragment.createInstance(), DWMProgressFragment.TAG, true, true);
				else {
					//Show objective fragment in edit view of multi pane if not already added.
					if(!isFragmentPresent(R.id.profile_item_container, DWMProgressFragment.TAG))
						setUpFragment(R.id.profile_item_container, DWMProgressFragment.createInstance(), DWMProgressFragment.TAG, false, false);
				}

				break;
			case PERFORMANCES:
				if (DWMUtils.isPortrait(this))
					setUpFragment(R.id.profile_container, DWMPerformanceFragment.createInstance(mUserId), DWMPerformanceFragment.TAG, true, true);
				else {
					//Show performance fragment in edit view of multi pane if not already added.
					if(!isFragmentPresent(R.id.profile_item_container, DWMPerformanceFragment.TAG))
						setUpFragment(R.id.profile_item_container, DWMPerformanceFragment.createInstance(mUserId), DWMPerformanceFragment.TAG, false, false);
				}
				break;
			case PHOTOS:
				if (DWMUtils.isPortrait(this))
					setUpFragment(R.id.profile_container, DWMPhotoFragment.createInstance(mUserId), DWMPhotoFragment.TAG, true, true);
				else {
					//Show photo fragment in edit view of multi pane if not already added.
					if(!isFragmentPresent(R.id.profile_item_container, DWMPhotoFragment.TAG))
						setUpFragment(R.id.profile_item_container, DWMPhotoFragment.createInstance(mUserId), DWMPhotoFragment.TAG, false, false);
				}

				break;
			case DISCUSSION:
				if (DWMUtils.isPortrait(this))
					setUpFragment(R.id.profile_container, DWMDiscussionFragment.getInstance(this, mUserId, "user"), DWMDiscussionFragment.TAG, true, true);
				else {
					//Show discussion fragment in edit view of multi pane if not already added.
					if(!isFragmentPresent(R.id.profile_item_container, DWMDiscussionFragment.TAG))
						setUpFragment(R.id.profile_item_container, DWMDiscussionFragment.getInstance(this, mUserId, "user"), DWMDiscussionFragment.TAG, false, false);
				}

				break;
			case ACTIVITY_FEED:
				if (DWMUtils.isPortrait(this))
					setUpFragment(R.id.profile_container, DWMActivityFeedFragment.createInstance(), DWMActivityFeedFragment.TAG, true, true);
				else {
					//Show activity feed in edit view of multi pane if not already added.
					if(!isFragmentPresent(R.id.profile_item_container, DWMActivityFeedFragment.TAG))
						setUpFragment(R.id.profile_item_container, DWMActivityFeedFragment.createInstance(), DWMActivityFeedFragment.TAG, false, false);
				}
				break;
			case PROFILE:
				// Unlike the other cases, the edit fragment is always added rather than replaced,
				// in both orientations, and in landscape it gets no back-stack entry.
				Fragment f;
				f = DWMProfileEditFragment.createInstance(mUserId, mUserHolder);
				if (DWMUtils.isPortrait(this))
					setUpFragment(R.id.profile_container, f, DWMProfileEditFragment.TAG, true, true);
				else
					setUpFragment(R.id.profile_item_container, f, DWMProfileEditFragment.TAG, true, false);
				DWMUtils.Log("EDD", " PRofile ========= "+(f == null));
				break;

			case FAVOURITES:
				if (DWMUtils.isPortrait(this))
					setUpFragment(R.id.profile_container, DWMFavouritesFragment.createInstance(mUserId), DWMFavouritesFragment.TAG, true, true);
				else {
					//Show favourites fragment in edit view of multi pane if not already added.
					if(!isFragmentPresent(R.id.profile_item_container, DWMFavouritesFragment.TAG))
						setUpFragment(R.id.profile_item_container, DWMFavouritesFragment.createInstance(mUserId), DWMFavouritesFragment.TAG, false, false);
				}
				break;

			case MY_EVENTS_AND_MORE:
				if (DWMUtils.isPortrait(this))
					setUpFragment(R.id.profile_container, DWMMyEventsAndMoreFragment.getInstance(), DWMMyEventsAndMoreFragment.TAG, true, true);
				else {
					//Show myEvents and More fragment in edit view of multi pane if not already added.
					if(!isFragmentPresent(R.id.profile_item_container, DWMMyEventsAndMoreFragment.TAG))
						setUpFragment(R.id.profile_item_container, DWMMyEventsAndMoreFragment.getInstance(), DWMMyEventsAndMoreFragment.TAG, false, false);
				}
				break;
	}
	}

	/**
	 * Returns true if the container holds no fragment or holds one whose tag is the passed TAG,
	 * otherwise returns false.
	 * @param container
	 * @param TAG
	 * @return
	 */
	private boolean isFragmentPresent(int container, String TAG){
		// Takes whatever fragment currently sits in the container and compares its tag; an empty
		// container counts the same as a matching one.
		Fragment f = getFragmentById(container);
		if(f==null || TAG.equals(f.getTag())){
			return true;
		}
		return false;
	}

	@Override
	public void onNotificationClick(String entityId) {
		// The notification fragment always goes over profile_container with a back-stack entry,
		// even in landscape, and onCloseNotification removes it again.
		String fragmentTag = DWMNotificationFragment.TAG;
		Fragment fragment = DWMNotificationFragment.createInstance(mUserId, entityId);

			setUpFragment(R.id.profile_container, fragment, fragmentTag, true, true);

	}

	@Override
	public void onNotificationItemClick() {
	}

	@Override
	public void onHomeButtonClick() {
		// CLEAR_TOP finishes the activities above an existing home activity in the task, returning
		// to it instead of stacking a new copy on top.
		Intent intent = new Intent(this, DWMHomeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
	public void onSettingsClick() {
		showSettingPopUp();
	}

	AdapterView.OnItemClickListener onSettingsItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
		                        int position, long id) {
			DWMUtils.Log("Settings Position: " + position);

			// The connectivity check comes first, so with no connection no entry is handled at
			// all, not even the local ones.
			if(!DWMUtils.isInternetOn(getApplicationContext())){
				DWMAlertManager.showNoInternet(DWMProfileActivity.this);
				return;
			}

			// Plain users have no orders entry, so later positions are shifted by one.
			if( ((DWMSession.getUsrType(DWMProfileActivity.this) == null) || (DWMSession.getUsrType(DWMProfileActivity.this).equals("user"))) && (position > 2)){
				position += 1;
			}

			// A user type of null counts as a plain user here, so the shift above and the array
			// choice in showSettingPopUp stay consistent.
			if (position == 2) {//Subscription.
				Intent intent;
				if(DWMUtils.isPortrait(DWMProfileActivity.this)){
					intent = new Intent(DWMProfileActivity.this, DWMSubscriptionPhoneActivity.class);
				}else{
					intent = new Intent(DWMProfileActivity.this, DWMSubscriptionPhoneActivity.class);
				}
				startActivity(intent);
			}else if (position == 3){//Order.
				Intent intent;
				if(DWMUtils.isPortrait(DWMProfileActivity.this)){
					intent = new Intent(DWMProfileActivity.this, DWMMyOrdersPhoneActivity.class);
				}else{
					intent = new Intent(DWMProfileActivity.this, DWMMyOrdersTabActivity.class);
				}
				startActivity(intent);
			}else if (position == 1){//MyAccount.
				Intent intent = new Intent(DWMProfileActivity.this, DWMMyAccountActivity.class);
				startActivity(intent);
			} else if (position == 9) {//Logout
				// Logout runs only after the user confirms. The push-stop request and the logout
				// request are both sent right away, without waiting for each other.
				DWMAlertManager.showAlertWithTwoBtn(DWMProfileActivity.this, getString(R.string.alert_logout), getString(R.string.logout), new DWMAlertManager.ITwoAlertButtonsListner() {
					@Override
					public void onPositiveClicked() {
						requestStopNotification();
						requestLogout();
					}

					@Override
					public void onNegativeClicked() {

					}
				});
			} else if (position == 8) {//Customer Support.
				Intent intent = new Intent(DWMProfileActivity.this, DWMCustomerSupportActivity.class);
				startActivity(intent);
			} else {
				((PopupWindow) (((ListView) adapterView).getTag())).dismiss();
				TextView textItem = (TextView)view.findViewById(R.id.text_item);
				// Any position not handled above opens DWMUserSettingActivity with the (possibly
				// shifted) position and the tapped row's label, so new menu rows fall through to
				// it by default.
				startActivity(DWMUserSettingActivity.getInstance(DWMProfileActivity.this, 1, position, textItem.getText().toString()));
			}

		}
	};

	private void showSettingPopUp() {
		String[] settingsList = null;

		// Non-plain users, meaning a non-null type other than "user", get the longer array that
		// includes orders.
		if( (DWMSession.getUsrType(DWMProfileActivity.this) != null) &&  (!DWMSession.getUsrType(DWMProfileActivity.this).equals("user")) ){
			settingsList = getResources().getStringArray(R.array.settings_item_with_orders);
		}else{
			settingsList = getResources().getStringArray(R.array.settings_item);
		}

		View popUpView = getLayoutInflater().inflate(R.layout.pop_up_settings, null);
		// Getting reference from popUpView.
		ListView settingListView = (ListView) popUpView.findViewById(R.id.setting_list_view);

		PopupWindow popupWindow;

		// Portrait covers the whole screen. Landscape uses the measured width of
		// profile_container, so the popup overlays only the profile pane; this needs the pane to
		// have been laid out already.
		if (DWMUtils.isPortrait(getApplicationContext())) {
			popupWindow = new PopupWindow(popUpView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);
		} else {
			popupWindow = new PopupWindow(popUpView, findViewById(R.id.profile_container)
					.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT, true);
		}

		// A PopupWindow needs a background drawable before it reacts to outside touches and the
		// Back key on older platform versions, so this line keeps the popup dismissable.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.listitem_profile_setting, R.id.text_item, settingsList);
		// The popup is stored as a view tag so the item listener and the close button can dismiss
		// it without a field on the activity.
		settingListView.setTag(popupWindow);
		settingListView.setOnItemClickListener(onSettingsItemClick);
		settingListView.setAdapter(adapter);
		popupWindow.showAtLocation((View) findViewById(R.id.profile_container), Gravity.TOP
				| Gravity.LEFT, 0, 0);
		settingBtn = popUpView.findViewById(R.id.setting_button);
		settingBtn.setTag(popupWindow);
		settingBtn.setOnClickListener(onPopUpSettingClick);

		TextView buildTextView = (TextView) popUpView.findViewById(R.id.version_tv);
		buildTextView.setText(DWMUtils.BUILD_VERSION);

		// Any dismissal, whether from an outside touch, Back or code, makes the profile fragment's
		// settings icon visible again.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				showSettingButton();
			}
		});

	}

	private void showSettingButton() {
		// The cast assumes the fragment under DWMProfileFragment.TAG is a DWMProfileFragment,
		// which holds because setUpView is the only place here that uses that tag. The fragment's
		// view must already exist when this runs.
		DWMProfileFragment fragment = (DWMProfileFragment) getSupportFragmentManager()
				.findFragmentByTag(DWMProfileFragment.TAG);
		if (null != fragment) {
			fragment.getView().findViewById(R.id.setting_icon)
					.setVisibility(View.VISIBLE);
		}
	}

	android.view.View.OnClickListener onPopUpSettingClick = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View view) {
			((PopupWindow) (view.getTag())).dismiss();
			showSettingButton();
		}
	};

	public void requestLogout() {
		DWMUserParser parser = new DWMUserParser();
		showProgressDialog("", false);
		// The sign-in activity is started with purpose 103 while the server request runs, so both
		// happen at the same moment.
		Intent intent = new Intent(this, GooglePlusSigninActivity.class);
		intent.putExtra("intent_purpose", 103);
		startActivity(intent);

		DWMClient.getInstance().request(DWMSalsaApplication.getContext(),
				DWMServerUtils.REQ_LOGOUT, null, null, null, parser,
				new DWMRequestListener() {

					@Override
					public void onComplete(int requestCode, int statuscode) {
						DWMUtils.Log("Logout Status: " + statuscode);
						// Status 0 counts as success: the session is cleared and this activity
						// finishes. A server-not-accessible status offers a retry that repeats the
						// whole method, including starting the sign-in activity again. Any other
						// status shows the parser's message.
						if (statuscode == 0) {
							DWMUtils.showToast(DWMProfileActivity.this, getString(R.string.logout_success));
							DWMSession.clearSession(getApplicationContext());
							finish();
						} else if (statuscode == DWMConstants.ERROR_CODE_SERVER_NOT_ACCESSIBLE) {
							DWMAlertManager.showRetry(DWMProfileActivity.this, DWMServerUtils.REQ_LOGOUT, new DWMRetryDialog.OnRetryClickListener() {
								@Override
								public void onRetryClick(int requestCode) {
									requestLogout();
								}
							});

						} else {
							DWMAlertManager.showAlertWithOneBtnMsg(DWMProfileActivity.this, parser.getStatusMessage());
						}
						// Runs for every status, so the progress dialog shown at the start is
						// hidden however the request ended.
						hideProgressDialog();
					}
				}, null);
	}

	private void requestStopNotification() {
		// The userid pair goes in the first parameter list and the push settings in the second;
		// how DWMClient uses the two lists is decided by the client, not here.
		List<NameValuePair> nameValueParams = new ArrayList<NameValuePair>(1);
		nameValueParams.add(new BasicNameValuePair("userid", DWMSession.getUserID(this)));
		List<NameValuePair> nameValueParams1 = new ArrayList<NameValuePair>(3);
		nameValueParams1.add(new BasicNameValuePair("pushService", "gcm"));
		nameValueParams1.add(new BasicNameValuePair("permitPush", "true"));
		nameValueParams1.add(new BasicNameValuePair("deviceId", ""));
		DWMClient.getInstance().request(DWMSalsaApplication.getContext(),
				DWMServerUtils.REQ_GCM_REGISTER, nameValueParams, nameValueParams1, null, new DWMStatusParser(),
				new DWMRequestListener() {

					@Override
					public void onComplete(int requestCode, int statusCode) {
						// The result is only logged, so logout goes ahead whether or not this
						// request succeeds.
						DWMUtils.Log("GCM", "onComplete --- 111111 ");
					}
				}, null);

	}

	@Override
	public void onFollowingClick() {
		setFollowFollowingFragment(R.id.following_radio_button);
	}

	@Override
	public void onFollowersClick() {
		setFollowFollowingFragment(R.id.follower_radio_button);
	}

	/**
	 * The radio button id tells the dialog which tab to open first. For the own profile, or while
	 * mUserHolder is still null, the counts and name come from the session; otherwise they come
	 * from the fetched holder, with the name built as first name, a space and last name.
	 */
	private void setFollowFollowingFragment(int checkedId) {
		int followerCount = 0;
		int followingCount=0;
		String userName = "";
		if(isLoggedInUser || mUserHolder==null) {
			followerCount = DWMSession.getFollowerCount(getApplicationContext());
			followingCount = DWMSession.getFollowingCount(getApplicationContext());
			userName = DWMSession.getProfileName(getApplicationContext());
		}
		else
		{
			followerCount = mUserHolder.getMiFollByCnt();
			followingCount =mUserHolder.getMiFollCnt();
			DWMUtils.Log("follow", "profile activity follower  count : " +  followerCount + " follwing count : " + followingCount);
			userName = mUserHolder.getmFnm() + " " + mUserHolder.getmLnm();
		}
		DWMFollowFollowingFragment fragment = new DWMFollowFollowingFragment();
		Bundle bundle = new Bundle();
		bundle.putString("extra_user_name", userName );
		bundle.putInt("extra_check_id", checkedId);
		bundle.putString("extra_user_id", mUserId);
		bundle.putInt("extra_follower_count", followerCount);
		bundle.putInt("extra_following_count", followingCount);
		fragment.setArguments(bundle);
		// Shown as a dialog fragment, so it gets no back-stack entry from setUpFragment and Back
		// simply closes it.
		fragment.show(getSupportFragmentManager(), DWMFollowFollowingFragment.TAG);
	}

	/**
	 * Opens video selection to add a new performance.
	 */
	@Override
	public void onAddPerformance() {
		// Both orientations add the picker with a back-stack entry; only the target container
		// differs.
		if (DWMUtils.isPortrait(this))
			setUpFragment(R.id.profile_container, DWMSelectVideoForUploadFragment.getInstance(),
				DWMSelectVideoForUploadFragment.TAG, true, true);
		else
			setUpFragment(R.id.profile_item_container, DWMSelectVideoForUploadFragment.getInstance(),
					DWMSelectVideoForUploadFragment.TAG, true, true);
	}

	@Override
	public void onPlayVideo(DWMPerformanceHolder performanceHolder) {
		// A null holder is ignored, so the detail screen never opens without a performance.
		if (null != performanceHolder)
			showVideoDetailScreen(performanceHolder);
	}

	@Override
	public void onBackButton() {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// When the top back-stack entry is the upload screen, it is popped first and the default
		// Back handling then runs as well.
		if (null != getActiveFragmentTag())
		{
			if (getActiveFragmentTag().equals(DWMUploadVideoFragment.TAG)) {
				getSupportFragmentManager().popBackStack();
			}
		}
		// Portrait only: when exactly one entry is left and this is the own profile, the entry
		// about to be popped is the last sub-screen, so the profile underneath is refreshed to
		// show edits. The count is read before super pops it.
		if (DWMUtils.isPortrait(getApplicationContext())
				&& (getSupportFragmentManager().getBackStackEntryCount() == 1) && (null != mUserId && mUserId.equals(DWMSession.getUserID(getApplicationContext()))))
		{
			refreshProfileScreen();
		}
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		// In landscape the profile pane is always visible, so it is refreshed on each resume
		// instead of on Back.
		if (!DWMUtils.isPortrait(getApplicationContext())) {
			refreshProfileScreen();
		}
		super.onResume();
	}

	private void refreshProfileScreen(){
		DWMProfileFragment profileFragment = (DWMProfileFragment) getSupportFragmentManager().findFragmentByTag(DWMProfileFragment.TAG);
		if (null != profileFragment) {
			profileFragment.refresh();
		}
	}

	@Override
	public void onCloseNotification() {
		Fragment notificationFragment = getFragmentByTag(DWMNotificationFragment.TAG);

		if (null != notificationFragment)
		{
			// The notification fragment was added with a back-stack entry, so after removing it
			// the matching entry is popped too, keeping the back stack in step with what is shown.
			getSupportFragmentManager().beginTransaction().remove(notificationFragment).commit();
			getSupportFragmentManager().popBackStack();
		}
	}

	@Override
	public void onSeeAll(String photoType) {
		if (DWMUtils.isPortrait(this))
			setUpFragment(R.id.profile_container, DWMPhotoSeeAllFragment.createInstance(photoType), DWMPhotoSeeAllFragment.TAG, true, true);
		else
			setUpFragment(R.id.profile_item_container, DWMPhotoSeeAllFragment.createInstance(photoType), DWMPhotoSeeAllFragment.TAG, true, true);
	}

	@Override
	public void onAddPhotos() {
		// Shown as a dialog fragment rather than through setUpFragment, so it does not touch the
		// profile containers or the back stack.
		DWMUploadPhotoFragment.getInstance()
				.show(getSupportFragmentManager(), DWMUploadPhotoFragment.TAG);
	}

	@Override
	public void onSeeImageFullScreen(List<DWMPhotHolder> photoList, int position) {
		// The first flag passed to the detail activity depends on whether the viewer is logged in
		// and whether the session user id compares equal to mUserId through this reference check.
		if(DWMSession.isUserLoggedIn(DWMProfileActivity.this) && DWMSession.getUserID(DWMProfileActivity.this) == mUserId){
			startActivity(DWMPhotoDetailActivity.createInstance(this, photoList, position, true, false));
		}else{
			startActivity(DWMPhotoDetailActivity.createInstance(this, photoList, position, false, false));
		}
	}

	@Override
	public void selectVideo() {
		Intent intent = new Intent();
		// ACTION_GET_CONTENT with a video MIME type lets any installed picker return a content
		// Uri; a chooser is always shown, and the result arrives in onActivityResult with
		// GALLERY_VIDEO_REQUEST_CODE.
		intent.setType("video/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(intent, "Select Video"), GALLERY_VIDEO_REQUEST_CODE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent selectedVideo) {
		// Cancelled or failed results are dropped for every request code, so fragments forwarded
		// to below only ever see RESULT_OK.
		if (RESULT_OK == resultCode)
		{
			if (GALLERY_VIDEO_REQUEST_CODE == requestCode) {

				Uri selectedImageUri = selectedVideo.getData();
				if (null != selectedImageUri) {
					DWMUtils.Log("image uri : "+ selectedImageUri);
					launchUploadFragment(selectedImageUri);
				} else {
					Toast.makeText(getApplicationContext(),
							"Could not select the vido for upload: ",
							Toast.LENGTH_LONG).show();
				}

			} else if (requestCode == 101) {
				DWMUtils.Log("discussion", "on activity result");

				DWMDiscussionFragment fragment = (DWMDiscussionFragment) getFragmentByTag(DWMDiscussionFragment.TAG);
				if(null != fragment){
					fragment.onActivityResult(requestCode, resultCode, selectedVideo);
				}
			} else if (requestCode == 301 || requestCode == 303
					|| requestCode == 302) {
				// Codes 301 to 303 go to the edit fragment in portrait and to the profile fragment
				// in landscape, matching which of them starts those requests in each layout.
				DWMProfileEditFragment fragment;
				if(DWMUtils.isPortrait(this)){
					fragment = (DWMProfileEditFragment) getFragmentByTag(DWMProfileEditFragment.TAG);
					if(null != fragment){
						fragment.onActivityResult(requestCode, resultCode, selectedVideo);
					}
				}else{
					DWMProfileFragment profilefragment = (DWMProfileFragment) getFragmentByTag(DWMProfileFragment.TAG);
					if(null != profilefragment)
						profilefragment.onActivityResult(requestCode, resultCode, selectedVideo);
				}
			}
		}
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
	}

	/**
	 * Launches the upload fragment for the selected video.
	 * @param selectedImageUri
	 */
	public void launchUploadFragment(Uri selectedImageUri) {

		// The query only checks that the Uri resolves to at least one row; the file path itself is
		// worked out separately by DWMUtils.getPath from the same Uri.
		String[] filePathColumn = new String[] { MediaStore.Video.VideoColumns.DATA, // path
				MediaStore.Video.VideoColumns.TITLE, // name
				MediaStore.Video.VideoColumns.DESCRIPTION

		};
		ContentResolver cr = getContentResolver();
		Cursor cursor = cr.query(selectedImageUri, filePathColumn, null, null, null);
		// When the cursor has no first row, nothing is shown and the user stays on the picker
		// screen.
		if (cursor.moveToFirst()) {
			String filePath = DWMUtils.getPath(
					getApplicationContext(), selectedImageUri);
			DWMUtils.Log("filepath", "file path : " + filePath);
			DWMSelectedVideoHolder selVideoHolder = new DWMSelectedVideoHolder();
			selVideoHolder.setFilePath(filePath);
			// The upload fragment is added over the current one with a back-stack entry named
			// DWMUploadVideoFragment.TAG, which is the tag onBackPressed checks for.
			if (DWMUtils.isPortrait(this))
				setUpFragment(R.id.profile_container, DWMUploadVideoFragment.getInstance(selVideoHolder),
					DWMUploadVideoFragment.TAG, true, true);
			else
				setUpFragment(R.id.profile_item_container, DWMUploadVideoFragment.getInstance(selVideoHolder),
						DWMUploadVideoFragment.TAG, true, true);
		}
	}

	/**
	 * Called on getting dance style categories...
	 */
	@Override
	public void onDanceStyleSelected(DWMMenuHolder category) {
		// The style picker is removed and its back-stack entry popped before the result is handed
		// on, so the upload fragment beneath is on top again when it receives the category.
		removeFragment(DWMDanceStyleFragment.TAG);
		getSupportFragmentManager().popBackStack();

		DWMUploadVideoFragment fragment = (DWMUploadVideoFragment) getFragmentByTag(DWMUploadVideoFragment.TAG);
		if (null != fragment) {
			fragment.setDanceStyleCategories(category);
		}
	}

	@Override
	public void onDanceStyleCancelSelection() {
		// A cancel undoes the picker the same way a selection does, just without passing any
		// result on.
		removeFragment(DWMDanceStyleFragment.TAG);
		getSupportFragmentManager().popBackStack();
	}

	/**
	 * Remove a fragment which is identified by it's tag.
	 * @param tag
	 */
	private void removeFragment(String tag) {
		// Does nothing when no fragment has the tag, which lets callers call it without checking
		// first; the back stack is left alone, so callers pop it themselves where needed.
		Fragment fragment = getFragmentByTag(tag);
		if (null != fragment) {
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

			fragmentTransaction.remove(fragment);
			fragmentTransaction.commit();
		}
	}

	@Override
	public void selectDanceStyle(DWMMenuHolder category) {
		// Single-selection mode, seeded with the category already chosen, so the picker can
		// pre-mark it; the result returns through onDanceStyleSelected.
		Bundle bundle = new Bundle();
		bundle.putBoolean("extra_is_multiselection", false);
		bundle.putParcelable("extra_dancestyle_selected", category);
		if (DWMUtils.isPortrait(this))
			setUpFragment(R.id.profile_container, DWMDanceStyleFragment.getInstance(bundle), DWMDanceStyleFragment.TAG, true, true);
		else
			setUpFragment(R.id.profile_item_container, DWMDanceStyleFragment.getInstance(bundle), DWMDanceStyleFragment.TAG, true, true);
	}

	@Override
	public void refreshPhotos() {
		// The upload dialogs call this after a photo upload; refreshing by tag means nothing
		// happens when the photo list is not on screen.
		DWMPhotoFragment photoFragment = (DWMPhotoFragment) getFragmentByTag(DWMPhotoFragment.TAG);
		if (null != photoFragment)
			photoFragment.refresh();
	}

	@Override
	public void refreshPerformances() {
		DWMPerformanceFragment performanceFragment = (DWMPerformanceFragment) getFragmentByTag(DWMPerformanceFragment.TAG);
		if (null != performanceFragment)
			performanceFragment.refresh();
	}

	@Override
	public void removeVideoSelectionFragment() {
		removeFragment(DWMSelectVideoForUploadFragment.TAG);
	}

	@Override
	public void refreshFollowFollowerCount() {
		// The profile header shows the follow counts, so refreshing the whole profile fragment
		// updates them after a follow or unfollow.
		DWMProfileFragment fragment =(DWMProfileFragment) getFragmentByTag(DWMProfileFragment.TAG);
		if(fragment!=null)
		{
			fragment.refresh();
		}
	}

	@Override
	public void OnProfDanceStyleEdtClicked(String selectedDanceStyle) {
		// Multi-selection mode with the current selection passed as a string; in landscape no
		// back-stack entry is added, unlike in portrait.
		Bundle bundle = new Bundle();
		bundle.putBoolean("extra_is_multiselection", true);
		bundle.putString("extra_dancceStyle", selectedDanceStyle);
		if (DWMUtils.isPortrait(this))
			setUpFragment(R.id.profile_container, DWMDanceStyleFragment.getInstance(bundle), DWMDanceStyleFragment.TAG, true, true);
		else
			setUpFragment(R.id.profile_item_container, DWMDanceStyleFragment.getInstance(bundle), DWMDanceStyleFragment.TAG, true, false);
	}

	@Override
	public void onDanceStyleMultipleSelected(List<DWMDanceStyleHolder> danceStyleHolderList) {
		// The picker is removed and popped first, the same sequence as in onDanceStyleSelected.
		removeFragment(DWMDanceStyleFragment.TAG);
		getSupportFragmentManager().popBackStack();
		String danceStyles = "";
		// Builds a comma-separated list of quoted names with no separator after the last one. For
		// example, styles Salsa and Tango give "Salsa", "Tango" with each name inside double
		// quotes, and an empty list leaves the string empty.
		for(int index = 0; index<danceStyleHolderList.size(); index++) {
			if(index == (danceStyleHolderList.size()-1)) {
				danceStyles += "\"" + danceStyleHolderList.get(index).getDanceStyle() + "\"";
			}else{
				danceStyles += ("\"" + danceStyleHolderList.get(index).getDanceStyle() + "\", ");
			}

		}
		DWMProfileEditFragment fragment = (DWMProfileEditFragment) getFragmentByTag(DWMProfileEditFragment.TAG);
		if (null != fragment) {
			fragment.OnDanceStyleSelected(danceStyles);
		}
	}

	@Override
	public void onShowcaseSelected(ArrayList<DWMPerformanceHolder> selectedPerformance, ArrayList<DWMPerformanceHolder> otherPerformance) {
		// The showcase dialog's selection is passed straight to the edit fragment, which keeps the
		// selected and remaining performances apart; nothing happens if the edit fragment is
		// absent.
		DWMProfileEditFragment fragment = (DWMProfileEditFragment) getFragmentByTag(DWMProfileEditFragment.TAG);
		if (null != fragment){
			fragment.OnShowCaseSelected(selectedPerformance, otherPerformance);
		}
	}

	@Override
	public void onShowcaseCancelled() {

	}

	@Override
	public void OnProfShowcaseEdtClicked() {
		// A fresh dialog is created on each click and shown under its tag; its result comes back
		// through onShowcaseSelected or onShowcaseCancelled.
		DWMShowcaseListFragment fragment = new DWMShowcaseListFragment();
		fragment.show(getSupportFragmentManager(), DWMShowcaseListFragment.TAG);
	}

	@Override
	public void OnProfilePicUpdated(){
		// The header reports a new picture here and the activity hands it to the profile fragment,
		// since the two do not reference each other directly.
		DWMProfileFragment fragment = (DWMProfileFragment) getFragmentByTag(DWMProfileFragment.TAG);
		if (null != fragment)
			fragment.OnProfilePicUpdated();
	}

	@Override
	public void onRetryClick(int i) {
	}

	/**
	 * Shows the event creation dialog.
	 */
	@Override
	public void onAddEvents() {
		// Shown as a dialog over the current screen, so the event list underneath stays in place.
		DWMMyEventCreationPageDialog fragment = new DWMMyEventCreationPageDialog();
		fragment.show(getSupportFragmentManager(), DWMMyEventCreationPageDialog.TAG);
	}

	@Override
	public void launchJobDetail(DWMJobHolder jobHolder) {
		// The job detail fragment is added with a back-stack entry in both orientations, in
		// whichever container the layout uses for sub-screens.
		if (DWMUtils.isPortrait(this))
			setUpFragment(R.id.profile_container, DWMJobDetailsFragment.getInstance(jobHolder, true), DWMJobDetailsFragment.TAG, true, true);
		else
			setUpFragment(R.id.profile_item_container, DWMJobDetailsFragment.getInstance(jobHolder, true), DWMJobDetailsFragment.TAG, true, true);
	}

	@Override
	public void onEvolutionClick() {
		// Shown as a dialog, using the fragment class name as its tag.
		DWMEvolutionFragment fragment = DWMEvolutionFragment.getInstance(this, null);
		fragment.show(getSupportFragmentManager(), DWMEvolutionFragment.class.getName());
	}

	@Override
	public String getActiveFragmentTag() {
		// Returns the name of the topmost back-stack entry. Because setUpFragment names entries by
		// fragment tag, this is the tag of the last fragment pushed; with an empty back stack it
		// returns null.
		if (getSupportFragmentManager().getBackStackEntryCount() == 0)
			return null;
		else
			return getSupportFragmentManager().getBackStackEntryAt(
				getSupportFragmentManager().getBackStackEntryCount() - 1)
				.getName();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	private void getUser(String userId) {
		// The parser is final so the anonymous listener can read its data holder and status
		// message once the request completes.
		final DWMArtistListParser parser = new DWMArtistListParser(this);
		showProgressDialog("", false);
		List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>(1);
		nameValuePairList.add(new BasicNameValuePair(
				"userid", userId));
		DWMClient
				.getInstance()
				.request(DWMSalsaApplication.getContext(),
						DWMServerUtils.REQ_USERS, nameValuePairList, null, null,
						parser, new DWMRequestListener() {

					@Override
					public void onComplete(int requestCode,
					                       int statusCode) {
						// On status 0 the parsed holder becomes mUserHolder and the view is built
						// for the first time. A server-not-accessible status offers a retry with
						// mUserId, which onCreate set before calling here. Any other status leaves
						// the screen without profile fragments and shows the parser's message.
						if (statusCode == 0) {
							mUserHolder = (DWMUserHolder) parser.getDataHolder();
							setUpView(isLoggedInUser);
						} else if (statusCode == DWMConstants.ERROR_CODE_SERVER_NOT_ACCESSIBLE) {

							DWMAlertManager.showRetry(DWMProfileActivity.this, DWMServerUtils.REQ_USERS, new DWMRetryDialog.OnRetryClickListener() {
								@Override
								public void onRetryClick(int requestCode) {
									getUser(mUserId);
								}
							});
						} else {
							DWMAlertManager.showAlertWithOneBtnMsg(DWMProfileActivity.this, parser.getStatusMessage(), null);
						}
						// Hidden on every status, including the retry branch, so a retry shows its
						// own dialog again through the next getUser call.
						hideProgressDialog();
					}
				}, null);
	}

	public void checkWritePermission(){
		// Nothing is requested when the permission is already granted.
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {

			// Should we show an explanation?
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				// The rationale path uses request code 1 and the direct path 5000. Only 5000 is
				// matched in onRequestPermissionsResult, so only the direct request's outcome is
				// saved.
				Toast.makeText(this, "Please grant the Write permission!", Toast.LENGTH_SHORT).show();
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						1);
			} else {

				// No explanation needed, we can request the permission.

				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						5000);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
	                                       @NonNull String permissions[], @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Saves 1 when the first result is granted and 0 otherwise. The length check covers a
		// cancelled request, whose result arrays come back empty and so count as denied.
		if (requestCode == 5000) {
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				SharedPrefUtils.getInstance(DWMProfileActivity.this).saveIntegerPrefernce("WRITE_EXTERNAL_STORAGE", 1);
			} else {
				SharedPrefUtils.getInstance(DWMProfileActivity.this).saveIntegerPrefernce("WRITE_EXTERNAL_STORAGE", 0);

				return;
			}
		}

	}
}
