/*
 * Runs the intro screen: a pager of intro pages that advances by itself, a row of bullets that
 * marks the current page, and login, new-user and skip buttons. onResume creates a Timer whose
 * ticks post to a main-thread Handler, and onPause cancels it and drops it, so pages only advance
 * while the activity is in the foreground. Each page change calls onPageSelected, which moves the
 * filled bullet. The login screen starts with request code 200, and onActivityResult moves on to
 * the home screen once the user is logged in or has skipped login.
 */
package com.pririnex.dancewithmadhuri;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pririnex.dancewithmadhuri.adapters.DWMIntroPagerAdapter;
import com.pririnex.dancewithmadhuri.client.DWMSession;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class DWMIntroActivity extends Activity implements View.OnClickListener, ViewPager.OnPageChangeListener {
	ViewPager mIntroPager;
	ArrayList<ImageView> mImgList; 
	int mPrevPos = 0;
	/**
	 * The timer waits 1000 ms before its first tick and then ticks every 3000 ms.
	 */
	final int mDelay = 1000;
    final int mPeriod = 3000;
    Timer timer = null;
    Handler handler = new Handler();
    /**
     * Only the first tick in the activity's life is swallowed, so the first automatic advance
     * comes at 4000 ms; after a resume, the tick at 1000 ms already advances.
     */
    boolean mFirstVist = true;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intro);
		DWMUtils.lockPhoneOrientation(this);
		DWMUtils.setLoginSkipped(false);
		initUI();
	}

	private void initUI() {
		findViewById(R.id.txt_intro_login).setOnClickListener(this);
		findViewById(R.id.txt_intro_new).setOnClickListener(this);
		findViewById(R.id.txt_intro_skip).setOnClickListener(this);
		mIntroPager = (ViewPager)findViewById(R.id.intro_pager);
		mIntroPager.setAdapter(new DWMIntroPagerAdapter(this));
		mIntroPager.setOnPageChangeListener(this);
		setPageIndicator();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(timer!=null){
			timer.cancel();
			// A cancelled Timer cannot be scheduled again, so it is nulled here and onResume
			// creates a new one.
			timer = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(timer == null){
			timer = new Timer();
		}
		timer.scheduleAtFixedRate(new TimerTask() {
			public void run() {
				// TimerTask runs on the timer's own thread, so the pager is changed through the
				// Handler on the main thread.
				handler.post(new Runnable(){
					public void run(){
						if(!mFirstVist){
							// Wraps after index 2, giving the cycle 0, 1, 2, 0.
							if(mIntroPager.getCurrentItem()<2){
								mIntroPager.setCurrentItem(mIntroPager.getCurrentItem()+1);
							}else{
								mIntroPager.setCurrentItem(0);
							}
						}else{
							mFirstVist = false;
						}
					}
				});
			}
		}, mDelay, mPeriod);
	}

	/**
	 * Add navigator bullets for view pager 
	 */
	private void setPageIndicator(){
		LinearLayout listWrapper = (LinearLayout)findViewById(R.id.lin_intro_navigator);
		int topbottmMd = getResources().getDimensionPixelSize(R.dimen.margin_s_sm);
		int topbottmSm = getResources().getDimensionPixelSize(R.dimen.margin_s_sm);
		int leftRightSm = getResources().getDimensionPixelSize(R.dimen.margin_s_sm);

		// Returns before mImgList is built when there is no adapter, and onPageSelected checks for
		// that null list.
		if(mIntroPager==null||mIntroPager.getAdapter() == null){
			return;
		}
		PagerAdapter adapt = mIntroPager.getAdapter();
		LinearLayout navLayout = new LinearLayout(this);
		navLayout.setOrientation(LinearLayout.HORIZONTAL);
		// One bullet per adapter page, in page order, so a page index is also its bullet's index;
		// bullet 0 starts filled to match mPrevPos = 0.
		mImgList = new ArrayList<ImageView>(adapt.getCount());
		for(int i=0; i<adapt.getCount(); i++){
			ImageView img = new ImageView(this);
			LinearLayout.LayoutParams paramsnavigator = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			paramsnavigator.setMargins(leftRightSm, topbottmMd, leftRightSm, topbottmSm);
			img.setLayoutParams(paramsnavigator);
			if(i==0)
				img.setImageResource(R.drawable.navigation_circle);
			else
				img.setImageResource(R.drawable.navigation_circle_outer);
			mImgList.add(img);
			navLayout.addView(img);
		}
		listWrapper.addView(navLayout);
	}


	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch(v.getId()){
		case R.id.txt_intro_login:
			int type = R.id.rad_login;
			intent = new Intent(this,DWMLoginActivity.class);
			// Passes the login radio button's id so the login screen knows which mode to open.
			intent.putExtra("extra_login_type", type);
			break;
		case R.id.txt_intro_new:
			intent = new Intent(this,DWMQuickStartActivity.class);
			startActivity(new Intent(this,DWMHomeActivity.class));
			finish();
			break;
		case R.id.txt_intro_skip:
			// Skipping clears any stored session, finishes this screen and then opens home.
			DWMSession.clearSession(this);
			finish();
			intent = new Intent(this,DWMHomeActivity.class);
			break;
		}
		if(intent!=null)
			startActivityForResult(intent, 200);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if(requestCode == 200){
			if(DWMSession.isUserLoggedIn(getApplicationContext()) || DWMUtils.isLoginSkipped()){
				startActivity(new Intent(this,DWMHomeActivity.class));
				finish();
			}
		}
	}


	@Override
	public void onPageScrollStateChanged(int arg0) {}


	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {}


	@Override
	public void onPageSelected(int pos) {
		if(mImgList==null)
			return;
		// Example: a move from page 0 to 1 outlines bullet 0, fills bullet 1 and stores 1; a
		// position beyond the bullets leaves mPrevPos unchanged.
		if(mPrevPos != -1) {
			mImgList.get(mPrevPos).setImageResource(R.drawable.navigation_circle_outer);
		}
		if(pos<mImgList.size()){
			mImgList.get(pos).setImageResource(R.drawable.navigation_circle);
			mPrevPos = pos;
		}
	}

	/**
	 * Opens home with the clicked page position as "SCREENTYPE" and closes the intro.
	 */
	public void onPageClicked(int position) {
		Intent intent = new Intent(this, DWMHomeActivity.class);
		intent.putExtra("SCREENTYPE", position);
		startActivity(intent);
		finish();
	}
}
