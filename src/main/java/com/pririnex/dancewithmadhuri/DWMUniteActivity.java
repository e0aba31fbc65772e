/*
 * Shows one listing screen inside a single frame: artists, institutes, events, contests or the
 * leaderboard, chosen by the menu category in the launching intent. onCreate reads that category,
 * initUi binds the title bar only when a category exists, and updateScreen sets the title and
 * passes the category bundle to setCurrentFragment. On the events and contests screens, logged-in
 * institute or artist users also get an add button. Tapping it needs a connection, disables the
 * button, requests the user's subscription status, and then re-enables it and checks creation
 * rights when the callback arrives. Selected events and contests open their detail activities.
 */
package com.pririnex.dancewithmadhuri;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pririnex.dancewithmadhuri.client.DWMSession;
import com.pririnex.dancewithmadhuri.fragments.unite.DWMContestListFragment;
import com.pririnex.dancewithmadhuri.holders.DWMContestHolder;
import com.pririnex.dancewithmadhuri.holders.DWMEventHolder;
import com.pririnex.dancewithmadhuri.holders.DWMEventParticipantHolder;
import com.pririnex.dancewithmadhuri.holders.DWMMenuCatagory;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager;
import com.pririnex.dancewithmadhuri.utils.DWMConstants;
import com.pririnex.dancewithmadhuri.utils.DWMEnums;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.util.List;

public class DWMUniteActivity extends DWMBaseActivity implements View.OnClickListener,
		DWMContestListFragment.ContestListListener {
	TextView mTextViewTitleBar;
	DWMMenuCatagory mMenuCatagory;
	/**
	 * Exposed to other code through getParticipantsList.
	 */
	List<DWMEventParticipantHolder> mParticipants;
	ViewParticipantsSelectedListener mViewParticipantsSelectedListener;
	/**
	 * Callback type for handing a list of event participants to a receiver; the field above holds
	 * one such receiver.
	 */
	public interface ViewParticipantsSelectedListener{
		void onViewParticipants(List<DWMEventParticipantHolder> pList);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActivityView(R.layout.activity_dwmunite, false);

		// The category arrives as a Parcelable extra; when it is absent, mMenuCatagory stays null.
		Bundle b = getIntent().getExtras();
		if(b != null && b.containsKey("extra_menu_catagory")){
			mMenuCatagory = b.getParcelable("extra_menu_catagory");
		}
		initUi();
		updateScreen();
	}
	/**
	 * Leaves the title bar unbound when no category was passed.
	 */
	private void initUi(){
		if(mMenuCatagory == null)
			return;
		mTextViewTitleBar = findViewById(R.id.title_bar_unite);
	}
	/**
	 * Every branch passes the same bundle, holding the category under the extra key, to
	 * setCurrentFragment; only the first number differs (101 for artists and institutes, 127
	 * events, 129 contests, 120 leaderboard). A category matching none of the branches leaves the
	 * frame empty.
	 */
	private void updateScreen(){
		Bundle b = new Bundle();
		b.putParcelable("extra_menu_catagory", mMenuCatagory);

		if(mMenuCatagory.getCatagory().equals(DWMConstants.MENU_TYPE_ARTISTS)){
			mTextViewTitleBar.setText(DWMConstants.MENU_TYPE_ARTISTS);
			setCurrentFragment(b, 101, 2, R.id.frame_unite);
		}else if(mMenuCatagory.getCatagory().equals(DWMConstants.MENU_TYPE_INSTITUTES)){
			mTextViewTitleBar.setText(DWMConstants.MENU_TYPE_INSTITUTES);
			setCurrentFragment(b, 101, 2, R.id.frame_unite);
		}else if(mMenuCatagory.getCatagory().equals(DWMConstants.MENU_TYPE_EVENTS)){
			mTextViewTitleBar.setText(DWMConstants.MENU_TYPE_EVENTS);
			// The add button is made visible only for a logged-in user whose session type is
			// institute or artist; otherwise it keeps its layout visibility.
			if(DWMSession.isUserLoggedIn(this)
					&& (DWMSession.getUsrType(this).equals("institute") ||
					DWMSession.getUsrType(this).equals("artist")))
				findViewById(R.id.img_add).setVisibility(View.VISIBLE);
			setCurrentFragment(b, 127, 2, R.id.frame_unite);
		}else if(mMenuCatagory.getCatagory().equals(DWMConstants.MENU_TYPE_CONTESTS)){
			mTextViewTitleBar.setText(DWMConstants.MENU_TYPE_CONTESTS);
			if(DWMSession.isUserLoggedIn(this)
					&& (DWMSession.getUsrType(this).equals("institute") ||
					DWMSession.getUsrType(this).equals("artist")))
				findViewById(R.id.img_add).setVisibility(View.VISIBLE);
			setCurrentFragment(b, 129, 2, R.id.frame_unite);
		}else if(mMenuCatagory.getCatagory().equals(DWMConstants.MENU_TYPE_LEADERBOARD)){
			mTextViewTitleBar.setText(DWMConstants.MENU_TYPE_LEADERBOARD);
			setCurrentFragment(b, 120, 2, R.id.frame_unite);
		}

	}
	@Override
	protected void addContentFragWithAnim(Fragment newFrag, String tag) {
		getSupportFragmentManager().beginTransaction()
		.add(R.id.frame_unite, newFrag )
				.setCustomAnimations(R.anim.anim_slidein_bottom,R.anim.anim_slideout_bottom)
				.addToBackStack(tag).commit();
	}
	@Override
	public String getActiveFragmentTag() {
		if(getSupportFragmentManager().getBackStackEntryCount() == 0)
			return null;

		return getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();
	}
	@Override
	public void onClick(View v) {
		// Without a connection, every click is consumed after the no-internet alert, including
		// clicks the base class would otherwise handle.
		if(!DWMUtils.isInternetOn(this)){
			DWMAlertManager.showNoInternet(this);
			return;
		}
		super.onClick(v);

		switch (v.getId()) {

			case R.id.img_add :
				addBtnClicked();
				break;

			default:
				break;

		}
	}
	private void makeAddBtnEnabled( boolean enabled){
		findViewById(R.id.img_add).setEnabled(enabled);
	}

	/**
	 * Orientation picks the orders screen: portrait opens the phone activity, any other
	 * orientation the tablet one.
	 */
	private void navigateToOrdersScreen() {
		if(DWMUtils.isPortrait(this)){
			startActivity(new Intent(this, DWMMyOrdersPhoneActivity.class));
		}else{
			startActivity(new Intent(this, DWMMyOrdersTabActivity.class));
		}
	}

	/**
	 * Disabling the button first blocks repeated taps while the subscription request is pending;
	 * the callback turns it back on. Any category other than events is treated as a contest
	 * creation.
	 */
	private void addBtnClicked(){
		makeAddBtnEnabled(false);
		final DWMEnums.CreationType screenType = mMenuCatagory.getCatagory().equals(DWMConstants.MENU_TYPE_EVENTS) ?
				DWMEnums.CreationType.EVENT : DWMEnums.CreationType.CONTEST;
		DWMUtils.requestUserSubscription(this,screenType, R.id.progressBar, R.id.root, new SuscriptionStatusListener() {
			@Override
			public void onSuscriptionStatusReceived(boolean hasValidSubscription) {
				makeAddBtnEnabled(true);
				if(DWMUniteActivity.this != null) {
					DWMUtils.validateCreationPrivileage(DWMUniteActivity.this, screenType, hasValidSubscription);
				}

			}

		});
	}

	public interface SuscriptionStatusListener{
		void onSuscriptionStatusReceived( boolean hasValidSubscription);
	}
	/**
	 * Event and contest detail screens both receive the selected holder under the same extra key.
	 */
	public void onEventSelected(DWMEventHolder pEventHoldeer){
		Intent i = new Intent(this, DWMEventDetailsActivity.class);
		i.putExtra("extra_user_holder", pEventHoldeer);
		startActivity(i);
	}
	public List<DWMEventParticipantHolder> getParticipantsList(){
		return mParticipants;
	}
	@Override
	public void OnContestClicked(DWMContestHolder contest) {
		Intent detailIntent = new Intent(DWMUniteActivity.this, DWMContestDetailActivity.class);
		detailIntent.putExtra("extra_user_holder", contest);
		startActivity(detailIntent);
	}

}
