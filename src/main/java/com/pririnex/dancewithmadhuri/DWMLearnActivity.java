/*
 * Hosts the Learn section by placing lesson-list, guru-listing or guru-detail fragments into
 * frame_learn, chosen from the launching intent's extras. onCreate reads the menu category, learn
 * type, guru holder and from-home flag. It then either opens the guru detail directly or lets
 * updateScreen pick a fragment from the learn type. miCurScreen records what is showing, and
 * openShareDialog uses it to decide what to share. A lesson click launches DWMCourseDetailActivity
 * and saves the prior screen in miPrevScreen, which onResume restores when the user returns.
 */
package com.pririnex.dancewithmadhuri;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.client.DWMSession;
import com.pririnex.dancewithmadhuri.dialogs.DWMShareDialog;
import com.pririnex.dancewithmadhuri.fragments.learn.DWMGuruListingFrag;
import com.pririnex.dancewithmadhuri.fragments.learn.DWMLessonListFragment;
import com.pririnex.dancewithmadhuri.holders.DWMGuruHolder;
import com.pririnex.dancewithmadhuri.holders.DWMLessonHolder;
import com.pririnex.dancewithmadhuri.holders.DWMMenuCatagory;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

/**
 *         This activity contains all the content related to the Learn section.
 *         This one works as a container for the dance style lesson list,
 *         guru listing and guru detail fragments.
 */
public class DWMLearnActivity extends DWMBaseActivity implements
		DWMGuruListingFrag.OnGuruClickListener, DWMLessonListFragment.OnLessonClickListener,
		View.OnClickListener {

	/**
	 * Screen ids kept in miCurScreen; SCREEN_DANCE_STYLE is also the fragment id passed to
	 * setCurrentFragment and the key for the lesson list fragment's tag.
	 */
	private static final int SCREEN_DANCE_STYLE	= 100;
	private static final int SCREEN_LESSON_DETAIL = 101;
	static final int SCREEN_GURU_DETAIL = 102;

	DWMMenuCatagory mMenuCatagory;
	DWMLessonHolder mLessonHolder;
	DWMGuruHolder mGuruHolder;
	int miLearnType;
	/**
	 * Stays 0 until a screen is chosen; while it matches none of the three constants,
	 * openShareDialog shows nothing.
	 */
	int miCurScreen = 0 ;
	int miPrevScreen = 0 ;
	boolean mbGuruFromHome=false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActivityView(R.layout.activity_dwmlearn, true);
		Bundle extras = getIntent().getExtras();
		if(extras != null) {
			if(extras.containsKey("extra_menu_catagory"))
				mMenuCatagory = (DWMMenuCatagory)extras.getParcelable("extra_menu_catagory");
			if(extras.containsKey("extra_learn_type"))
				miLearnType = extras.getInt("extra_learn_type");
			if(extras.containsKey("extra_guru_holder"))
				mGuruHolder = extras.getParcelable("extra_guru_holder");
			if(extras.containsKey("extra_is_guru_from_home"))
				mbGuruFromHome=extras.getBoolean("extra_is_guru_from_home");
		}
		initUi();
		// A guru holder in the extras takes priority over the learn type: guru detail is shown at
		// once and updateScreen is skipped.
		if(mGuruHolder!=null) {
			DWMUtils.Log("GURU", " Guru is not nulll"+mbGuruFromHome);
			Bundle args = new Bundle();
			args.putParcelable("extra_guru_holder", mGuruHolder);
			setActionBarView(R.layout.activity_dwmlearn, SCREEN_GURU_DETAIL);
			setCurrentFragment(args, SCREEN_DANCE_STYLE, 2, R.id.frame_learn);
			// The fragment id above is SCREEN_DANCE_STYLE, but the screen is recorded as guru
			// detail so sharing targets the guru.
			miCurScreen = SCREEN_GURU_DETAIL;
		}else {
			DWMUtils.Log("GURU", " Guru is nulll"+mbGuruFromHome);
			updateScreen();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Lesson detail is a separate activity, so on return the saved screen is restored.
		// Example: dance style (100) → lesson click sets prev 100, cur 101 → onResume sets cur
		// back to 100.
		if(miCurScreen == SCREEN_LESSON_DETAIL)
			miCurScreen = miPrevScreen;
	}

	/**
	 * initializes the UI components
	 */
	private void initUi() {
		if(mMenuCatagory == null)
			return;
	}

	/**
	 * This function updates screen, based on input value.
	 */
	private void updateScreen() {
		Bundle args = new Bundle();
		// Only learn types 100 and 107 are handled; any other value leaves the frame empty and
		// miCurScreen at 0.
		if(miLearnType == SCREEN_DANCE_STYLE) {
			// Show dance style page here.
			
			args.putParcelable("extra_menu_catagory", mMenuCatagory);
			setCurrentFragment(args, SCREEN_DANCE_STYLE, 2, R.id.frame_learn);
			miCurScreen = SCREEN_DANCE_STYLE;
		} else if(miLearnType == 107) {
			// show Guru listing screen here.
			setCurrentFragment(args, 107, 2, R.id.frame_learn);
			setActionBarView(R.layout.activity_dwmlearn, R.layout.frag_gurulist);
			// The action bar is set twice; this later call, chosen by the from-home flag, is the
			// one left in place.
			if(!mbGuruFromHome)
				setActionBarView(R.layout.activity_dwmlearn, 500);
			else
				setActionBarView(R.layout.activity_dwmlearn, 501);
		}
	}
	
	@Override
	protected void addContentFragWithAnim(Fragment frag, String tagName) {
		// Adds on top of the current fragment rather than replacing it, and pushes the transaction
		// under tagName so a back press pops it.
		getSupportFragmentManager()
		.beginTransaction()
		.add(R.id.frame_learn, frag)
		  .setCustomAnimations(R.anim.anim_slidein_bottom,R.anim.anim_slideout_bottom)
		  .addToBackStack(tagName).commit();
	}
	
	
	@Override
	public void OnGuruClicked(DWMGuruHolder guruHolder) {
		DWMUtils.Log("GURU", "OnGuruClicked");
		mGuruHolder = guruHolder;
		Bundle args = new Bundle();
		args.putParcelable("extra_guru_holder", guruHolder);
		setActionBarView(R.layout.activity_dwmlearn, 0);
		// Shown with fragment id SCREEN_DANCE_STYLE and mode 1, while the guru-detail flow from
		// onCreate uses mode 2.
		setCurrentFragment(args, SCREEN_DANCE_STYLE, 1, R.id.frame_learn);
		miCurScreen = SCREEN_GURU_DETAIL;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.pririnex.dancewithmadhuri.DWMBaseActivity#onBackPressed()
	 */
	public void onBackPressed() {
		
		// While the lesson list reports its wiki as shown, the back press is not passed on.
		DWMLessonListFragment frag = (DWMLessonListFragment) getSupportFragmentManager().findFragmentByTag(DWMUtils.getFragmentTag(SCREEN_DANCE_STYLE));
		if(frag != null) {
			boolean bWiki = frag.isWikiShown();
			if(!bWiki)
				super.onBackPressed();
		} else {
			super.onBackPressed();
		}
		// Once no fragment tag is active in the guru-listing flow, the same action bar that
		// updateScreen chose is restored.
		if(getActiveFragmentTag() == null && miLearnType == 107){
			if(!mbGuruFromHome)
				setActionBarView(R.layout.activity_dwmlearn,500);
			else
				setActionBarView(R.layout.activity_dwmlearn,501);
		}
			
	}

	
	/**
	 * shows the share dialog. 
	 */
	protected void openShareDialog() {
		DWMShareDialog shareDlg= new DWMShareDialog(this);
		
		// Each branch returns after showing the dialog, so at most one share is shown; if none
		// matches, the dialog is built but never shown.
		if(miCurScreen==SCREEN_DANCE_STYLE && mMenuCatagory!=null && mMenuCatagory.getDanceStyle()!=null
				&& mMenuCatagory.getDanceStyle().getDanceStyle()!=null )
		{
			shareDlg.setDanceStyleShare(mMenuCatagory.getDanceStyle().getDanceStyle());
			shareDlg.show();
			return;
		}
		
		if(miCurScreen == SCREEN_LESSON_DETAIL && mLessonHolder != null) {
			shareDlg.setData(DWMServerUtils.REQ_LIST_LESSON, mLessonHolder.getmId());
			shareDlg.show();
			return;
		}	
		
		if(miCurScreen==SCREEN_GURU_DETAIL && mGuruHolder!=null)
		{
			shareDlg.setData(DWMServerUtils.REQ_LIST_GURU, mGuruHolder.getmGuruId());
			shareDlg.show();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public void onClick(View v) {
		super.onClick(v);
		if(v.getId() == R.id.img_hm_share) {
			// Sharing needs a logged-in user; otherwise the login dialog is shown instead.
			boolean bUserLoggedin = DWMSession.isUserLoggedIn(this);
			if(bUserLoggedin) {
				openShareDialog();
			} else {
				DWMUtils.showLoginDialog(this);
			}
		}
	}
	
	@Override
	public void OnLessonItemClicked(DWMLessonHolder lesson) {
		mLessonHolder = lesson;
		setActionBarView(R.layout.activity_dwmlearn, 0);
		Intent intent = new Intent(this, DWMCourseDetailActivity.class);
		intent.putExtra("extra_lesson", lesson);
		startActivity(intent);
		// The current screen must be saved before it is overwritten, or onResume could not restore
		// it.
		miPrevScreen = miCurScreen;
		miCurScreen = SCREEN_LESSON_DETAIL;
	}
}
