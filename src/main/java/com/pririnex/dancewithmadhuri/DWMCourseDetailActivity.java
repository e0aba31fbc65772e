/*
 * Hosts one lesson's detail screen, where a bottom radio group swaps fragments into a single frame
 * by request type. The lesson arrives as the "extra_lesson" parcelable and is required from
 * onCreate onward. Every fragment, the share dialog and the payment flow read the lesson from
 * mLessonHolder. The activity also relays fragment callbacks for full-screen video, certificate
 * payment and performance uploads. It sends the upload as a form post and records the result of
 * the storage-permission request in shared preferences.
 */
package com.pririnex.dancewithmadhuri;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.pririnex.dancewithmadhuri.client.DWMClient;
import com.pririnex.dancewithmadhuri.client.DWMRequestListener;
import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.client.DWMSession;
import com.pririnex.dancewithmadhuri.client.IPublishProgressListener;
import com.pririnex.dancewithmadhuri.dao.DWMLessonDetailDao;
import com.pririnex.dancewithmadhuri.dialogs.DWMPayUDialog;
import com.pririnex.dancewithmadhuri.dialogs.DWMShareDialog;
import com.pririnex.dancewithmadhuri.fragments.learn.DWMCourseDetailFragment;
import com.pririnex.dancewithmadhuri.fragments.learn.DWMCoursePaymentFragment;
import com.pririnex.dancewithmadhuri.fragments.learn.DWMUsrPrfmnceVidFragment;
import com.pririnex.dancewithmadhuri.fragments.profile.DWMDiscussionFragment;
import com.pririnex.dancewithmadhuri.holders.DWMAmazonDataHolder;
import com.pririnex.dancewithmadhuri.holders.DWMBaseVideoHolder;
import com.pririnex.dancewithmadhuri.holders.DWMCoursePayHolder;
import com.pririnex.dancewithmadhuri.holders.DWMLessonDetailHolder;
import com.pririnex.dancewithmadhuri.holders.DWMLessonHolder;
import com.pririnex.dancewithmadhuri.holders.DWMStoriesHolder;
import com.pririnex.dancewithmadhuri.interfaces.OnUploadListener;
import com.pririnex.dancewithmadhuri.parsers.DWMStatusParser;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;
import com.pririnex.dancewithmadhuri.utils.MLog;
import com.pririnex.dancewithmadhuri.utils.SharedPrefUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DWMCourseDetailActivity extends DWMBaseActivity implements
		RadioGroup.OnCheckedChangeListener,
		DWMCourseDetailFragment.OnVideoFullScreenListener, View.OnClickListener,DWMUsrPrfmnceVidFragment.UploadPerformanceListener, DWMCoursePaymentFragment.CoursePaymentListener,
		DWMPayUDialog.PayUListener {
	/**
	 * Public and static, so any class can reach the tab group; it holds the group of whichever
	 * instance last ran initUi.
	 */
	public static RadioGroup group ;
	DWMLessonHolder mLessonHolder;
	/**
	 * Stays null until a fragment calls setLessonDetailHolder; getLessonDetailHolder returns
	 * whatever was set.
	 */
	DWMLessonDetailHolder mLessonDetailHolder;
	FirebaseAnalytics mFirebaseAnalytics;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MLog.log("in course detail activity===================================");

		//Firebase
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		// Sets one Firebase user property from login state, and for logged-in users from the paid
		// flag in the application's session data.
		if(DWMSession.isUserLoggedIn(this))
		{
			Log.d("Logged in user",":");
			if(DWMSalsaApplication.userSessionData.isPaid())
			{
				Log.d("Subscribed user",":");
				mFirebaseAnalytics.setUserProperty("SU", "Subscribed User");
			}
			else
			{
				Log.d("Not Subscribed user",":");
				mFirebaseAnalytics.setUserProperty("RU", "Not Subscribed User");
			}
		}
		else
		{
			Log.d("user not logged in",":");
			mFirebaseAnalytics.setUserProperty("NRU", "Not Registered User");
		}


		setActivityView(R.layout.activity_course_detail, false);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("extra_lesson")) {
			mLessonHolder = bundle.getParcelable("extra_lesson");
		}
		// mLessonHolder is dereferenced from here on, so callers must always pass "extra_lesson".
		Log.d("mlessonholder", String.valueOf(mLessonHolder.getmId()));

		// Saves the lesson id and name under "lessonId" and "lessonName" so other screens can read
		// them from preferences.
		SharedPrefUtils.getInstance(this).saveStringPrefernce("lessonId", mLessonHolder.getmId());
		SharedPrefUtils.getInstance(this).saveStringPrefernce("lessonName", mLessonHolder.getmLessonNm());

		initUi();
		// Opens on request type 109, the same tag onBackPressed uses to find the
		// DWMCourseDetailFragment.
		updateScreen(109);

	}

	/**
	 * private UI Initialization
	 */
	private void initUi() {
		group = (RadioGroup) findViewById(com.pririnex.dancewithmadhuri.R.id.rad_grp_course);
		setScreenTitle(mLessonHolder.getmLessonNm());
		// The group starts disabled; setLessonDetailHolder enables it once a fragment supplies the
		// detail holder.
		group.setEnabled(false);
		group.setOnCheckedChangeListener(this);
		// The upload tab stays only for lessons whose UI category is "learn", compared without
		// case.
		if(!mLessonHolder.getmUiCatagory().equalsIgnoreCase("learn"))
		{
			findViewById(R.id.rad_upload).setVisibility(View.GONE);
		}

	}

	/**
	 * Hides or shows the tab bar and the action bar together, for example while video fills the
	 * screen.
	 */
	public void showBottomTabs(boolean toshow) {
		if (!toshow) {
			findViewById(R.id.rad_grp_course).setVisibility(View.GONE);
			hideActionBar(true);
		} else {
			findViewById(R.id.rad_grp_course).setVisibility(View.VISIBLE);
			hideActionBar(false);
		}
	}
	
	/**
	 * Sets each of the five tab buttons one by one rather than the group as a whole.
	 */
	public void enableTabs(boolean toEnable)
	{
		findViewById(R.id.rad_timeline).setEnabled(toEnable);
		findViewById(R.id.rad_desc).setEnabled(toEnable);
		findViewById(R.id.rad_upload).setEnabled(toEnable);
		findViewById(R.id.rad_discussion).setEnabled(toEnable);
		findViewById(R.id.rad_video).setEnabled(toEnable);
	}

	/**
	 * Shows the fragment for the given request type in the detail frame.
	 * 
	 * @param reqType
	 */
	private void updateScreen(int reqType) {

		// Every fragment gets the same arguments: the lesson itself, its id as "entity_id",
		// "entity" set to "lesson" and no back button.
		Bundle bundle = new Bundle();
		bundle.putParcelable("extra_lesson", mLessonHolder);
		bundle.putString("entity_id", mLessonHolder.getmId());
		bundle.putString("entity", "lesson");
		bundle.putBoolean("extra_show_back", false);
		setCurrentFragment(bundle, reqType, 2, R.id.frame_course_detail);


	}
	
	/**
	 * get the Lesson Detail Holder
	 */
	public DWMLessonDetailHolder getLessonDetailHolder() {
		return mLessonDetailHolder;
	}

	/**
	 * set the Lesson Detail Holder and enable the tabs
	 * 
	 * @param holder
	 */
	public void setLessonDetailHolder(DWMLessonDetailHolder holder) {
		mLessonDetailHolder = holder;
		// Enabling the group here is what unlocks the tabs disabled in initUi.
		findViewById(R.id.rad_grp_course).setEnabled(true);
	}

	@Override
	protected void addContentFragWithAnim(Fragment frag, String tag) {
		// Adds the fragment over the detail frame and pushes it onto the back stack under its tag,
		// so Back pops it.
		getSupportFragmentManager()
				.beginTransaction()
				.add(R.id.frame_course_detail, frag)
				.setCustomAnimations(R.anim.anim_slidein_bottom,
						R.anim.anim_slideout_bottom).addToBackStack(tag)
				.commit();
	}

	@Override
	public void onClick(View v) {
		// Runs the base class click handling first; only the share icon is handled here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.img_hm_share:
			// Sharing needs a logged-in user; otherwise the login dialog is shown instead.
			if (DWMSession.isUserLoggedIn(this)) {
				openShareDialog();
			} else {
				DWMUtils.showLoginDialog(this);
			}
			break;
		}

	}

	protected void openShareDialog() {
		DWMShareDialog shareDialog = new DWMShareDialog(this);
		shareDialog.setData(DWMServerUtils.REQ_LIST_LESSON,
				mLessonHolder.getmId());
		shareDialog.show();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps each tab to a request type: timeline 109, description 113, discussion 108, video
		// 100, upload 117; unknown ids do nothing.
		switch (checkedId) {
		case R.id.rad_timeline:
			updateScreen(109);
			break;
			
		case R.id.rad_desc:
			updateScreen(113);
			break;
		case R.id.rad_discussion:
			updateScreen(108);
			break;
		case R.id.rad_video:
			updateScreen(100);
			break;

		case R.id.rad_upload:
			updateScreen(117);
			break;
		}

	}

	@Override
	public void OnFullScreenMode(DWMBaseVideoHolder holder) {
		// Flags the holder as full screen before it is parcelled, so the detail activity receives
		// that state.
		holder.setFullScreen(true);
		Intent intent = new Intent(this, DWMBaseVideoDetailActivity.class);
		intent.putExtra("extra_base_holder", holder);
		startActivityForResult(intent, 201);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 101 with RESULT_OK is handled; the result is handed to the discussion
		// fragment found under tag 108 when it exists.
		if(resultCode == RESULT_OK)
		{
			switch(requestCode)
			{
			case 101:
				DWMDiscussionFragment mFrag = (DWMDiscussionFragment)getSupportFragmentManager().findFragmentByTag(DWMUtils.getFragmentTag(108));
				if(mFrag != null)
					mFrag.onActivityResult(requestCode, resultCode, data);
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		MLog.log("in course detail back pressed===================================");
		FragmentManager fragm = getSupportFragmentManager();
		DWMCourseDetailFragment mLessonFrag = (DWMCourseDetailFragment) fragm
		.findFragmentByTag(DWMUtils
				.getFragmentTag(109));
		DWMUsrPrfmnceVidFragment mUplaodFrag = ( DWMUsrPrfmnceVidFragment) fragm
				.findFragmentByTag(DWMUtils
						.getFragmentTag(117));
		
		
		// The course fragment is checked first, so when both fragments exist the upload check is
		// skipped. In full-screen mode Back only leaves full screen.
		if(mLessonFrag != null)
		{
			if(mLessonFrag.isPlayerFullScreen())
				mLessonFrag.resetFullScreenVideoMode();
			else
				super.onBackPressed();
		}else if( mUplaodFrag != null)
		{
				// Back is swallowed while the upload fragment shows its progress, so an upload in
				// flight isn't left by accident.
				if(!mUplaodFrag.isUploadProgressShown())
				{
					super.onBackPressed();
				}
		}
		else
			super.onBackPressed();
	}

	@Override
	public void OnSubmitCertificateClicked(DWMStoriesHolder holder) {
		Bundle bundle = new Bundle();
		bundle.putParcelable("extra_lesson", mLessonHolder);
		bundle.putParcelable("stories", holder);
		DWMCoursePaymentFragment fragm =DWMCoursePaymentFragment.getInstance(this, bundle);
		// Tagged with its class name so OnPaymentSuccess can find and dismiss it.
		fragm.show(getSupportFragmentManager(), DWMCoursePaymentFragment.class.getName());
		
	}

	@Override
	public void OnPayClicked(DWMCoursePayHolder holder) {
		Bundle bundle = new Bundle();
		// Passes the PayU URL and order id from the pay holder to the payment dialog.
		bundle.putString("payu_url", holder.getmPayUrl());
		bundle.putString("payu_order", holder.getMiOrderId());
		DWMPayUDialog fragm =DWMPayUDialog.getNewInstance(bundle);
		fragm.show(getSupportFragmentManager(), DWMPayUDialog.class.getName());
		
	}

	@Override
	public void OnPaymentSuccess() {
		// Marks the lesson in the local store first, then tells the upload fragment a certificate
		// was applied, then closes the payment dialog; each lookup may return null and is skipped.
		new DWMLessonDetailDao(this).updateLesson(mLessonHolder.getmId(),true);
		FragmentManager manager = getSupportFragmentManager();
		DWMUsrPrfmnceVidFragment frag = (DWMUsrPrfmnceVidFragment) manager.findFragmentByTag(DWMUtils.getFragmentTag(117));
		
		if (frag != null) 
			frag.setCertificateApplied(true);
		
		DWMCoursePaymentFragment coursefrag = (DWMCoursePaymentFragment) manager.findFragmentByTag(DWMCoursePaymentFragment.class.getName());
		
		if (coursefrag != null) 
			coursefrag.dismiss();
	}

	@Override
	public void OnDetailLoaded() {
		// Called once detail data loads; only then is the tab bar made visible.
		findViewById(R.id.rad_grp_course).setVisibility(View.VISIBLE);
	}

	/**
	 * Posts the file as a form upload to the holder's upload URL, with the key, policy, signature,
	 * access key id, ACL and redirect fields the holder supplies. onUploaded runs on completion
	 * whatever the status is. Progress goes to the listener only if it also implements
	 * IPublishProgressListener.
	 */
	public void uploadWithTransferUtility(File file, DWMAmazonDataHolder holder, final OnUploadListener listener, View v) {
		Log.d("filepath", String.valueOf(file.getName()));
		// The file's address on the upload host (its key) is the sourceurl that request 222 sends.
		SharedPrefUtils.getInstance(this).saveStringPrefernce("videoTitle", holder.getmKeyKey());
		List<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("AWSAccessKeyId", holder.getmKeyAwl()));
		data.add(new BasicNameValuePair("signature", holder.getmKeySig()));
		data.add(new BasicNameValuePair("policy", holder.getmKeyPolicy()));
		data.add(new BasicNameValuePair("key", holder.getmKeyKey()));
		data.add(new BasicNameValuePair("acl", holder.getmKeyAcl()));
		data.add(new BasicNameValuePair("success_action_redirect", holder.getmKeyRedirect()));
		data.add(new BasicNameValuePair("file", file.getAbsolutePath()));
		DWMClient.getInstance().request(getApplicationContext(), DWMServerUtils.REQ_UPLOAD_USER_PERFORMANCE, null, data, null, new DWMStatusParser(),
				new DWMRequestListener() {
					@Override
					public void onComplete(int requestType, int status) {
						listener.onUploaded();
					}
				}, listener instanceof IPublishProgressListener ? (IPublishProgressListener) listener : null, holder.getmKeyUploadUrl());
	}

	/**
	 * Does nothing when the permission is already granted. Both branches request it with code
	 * 5000; the rationale branch first shows a toast.
	 */
	public void checkWritePermission(){
		if (ContextCompat.checkSelfPermission(DWMCourseDetailActivity.this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {
			// Should we show an explanation?
			if (ActivityCompat.shouldShowRequestPermissionRationale(DWMCourseDetailActivity.this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				// Tell the user why the permission is needed, then request it.
				Toast.makeText(DWMCourseDetailActivity.this, "Please grant the Write permission!", Toast.LENGTH_SHORT).show();
				ActivityCompat.requestPermissions(DWMCourseDetailActivity.this,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						5000);

			} else {
				// No explanation needed, we can request the permission.
				ActivityCompat.requestPermissions(DWMCourseDetailActivity.this,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						5000);

			}
		}
	}
@Override
public void onRequestPermissionsResult(int requestCode,
                                       @NonNull String[] permissions,
                                       @NonNull int[] grantResults) {
	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	// If request is cancelled, the result arrays are empty.
	switch (requestCode){
		case  5000:
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// permissions granted.
				SharedPrefUtils.getInstance(DWMCourseDetailActivity.this).saveIntegerPrefernce("WRITE_EXTERNAL_STORAGE",1);
			} else {
				SharedPrefUtils.getInstance(DWMCourseDetailActivity.this).saveIntegerPrefernce("WRITE_EXTERNAL_STORAGE",0);
			}
	}


}

}
