/*
 * Hosts the fitness, dance-for-fitness and Madz Minutes lesson lists in frame_move, chosen by the
 * menu category passed in the intent. onCreate picks the activity layout mode from the category,
 * then initUi finds the title view and updateScreen sets the title and fragment. Lesson clicks
 * open a detail activity, chosen by the dance style name. The share button offers the dance style
 * only when miCurScreen was set to SCREEN_DANCE_STYLE.
 */
package com.pririnex.dancewithmadhuri;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.client.DWMSession;
import com.pririnex.dancewithmadhuri.dialogs.DWMShareDialog;
import com.pririnex.dancewithmadhuri.fragments.learn.DWMLessonListFragment;
import com.pririnex.dancewithmadhuri.holders.DWMLessonHolder;
import com.pririnex.dancewithmadhuri.holders.DWMMenuCatagory;
import com.pririnex.dancewithmadhuri.utils.DWMConstants;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

/**
 *         This activity works as a container for the fitness, dance for
 *         fitness and Madz Minutes lesson list fragments.
 */
public class DWMMoveActivity extends DWMBaseActivity implements
		DWMLessonListFragment.OnLessonClickListener, View.OnClickListener {

	private static final int SCREEN_DANCE_STYLE	= 100;
	private static final int SCREEN_LESSON_DETAIL = 101;

	DWMMenuCatagory mMenuCatagory;
	DWMLessonHolder mLessonHolder;
	/**
	 * updateScreen sets this only in the dance-style branches; for Madz Minutes it stays 0, so
	 * share shows nothing.
	 */
	int miCurScreen = 0 ;

	TextView mTextViewTitleBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		if(extras != null) {
			if(extras.containsKey("extra_menu_catagory")) {
				mMenuCatagory = (DWMMenuCatagory) extras
						.getParcelable("extra_menu_catagory");
			}
		}
		// The three named categories call setActivityView with false; every other category calls
		// it with true.
		if(mMenuCatagory.getCatagory().equals(DWMConstants.MENU_TYPE_21DAY_FITNESS_CHALLENGE))
		{
			setActivityView(R.layout.activity_dwmmove, false);
		}
		else if(mMenuCatagory.getCatagory().equals(DWMConstants.MENU_TYPE_DANCE_FOR_FITNESS))
		{
			setActivityView(R.layout.activity_dwmmove, false);
		}
		else if(mMenuCatagory.getCatagory().equals(DWMConstants.MENU_TYPE_MADZ_MINUTES))
		{
			setActivityView(R.layout.activity_dwmmove, false);
		}
		else
		{
			setActivityView(R.layout.activity_dwmmove, true);
		}

		// initUi must run first because updateScreen writes to the title view it looks up.
		initUi();
		updateScreen();
	}

	/**
	 * initializes the UI components
	 */
	private void initUi() {
		if(mMenuCatagory == null)
			return;
		mTextViewTitleBar = (TextView)findViewById(R.id.title_bar_unite);
	}

	/**
	 * This function updates screen, based on input value.
	 */
	private void updateScreen() {
		Bundle args = new Bundle();
		args.putParcelable("extra_menu_catagory", mMenuCatagory);
		// Fitness challenge, dance for fitness and fitness titles come from the dance style name
		// and use fragment id SCREEN_DANCE_STYLE. Madz Minutes uses its constant as the title and
		// fragment id 103. Any other category sets neither title nor fragment.
		if(mMenuCatagory.getCatagory().equals(DWMConstants.MENU_TYPE_21DAY_FITNESS_CHALLENGE) 
				|| mMenuCatagory.getCatagory().equals(DWMConstants.MENU_TYPE_DANCE_FOR_FITNESS)){
			mTextViewTitleBar.setText(mMenuCatagory.getDanceStyle().getDanceStyle());
			setCurrentFragment(args, SCREEN_DANCE_STYLE, 2, R.id.frame_move);
			miCurScreen = SCREEN_DANCE_STYLE;
		}else if(mMenuCatagory.getCatagory().equals(DWMConstants.MENU_TYPE_MADZ_MINUTES))
		{
			mTextViewTitleBar.setText(DWMConstants.MENU_TYPE_MADZ_MINUTES);
			setCurrentFragment(args, 103, 2, R.id.frame_move);	
		}
		else if(mMenuCatagory.getCatagory().equals(DWMConstants.MENU_TYPE_FITNESS))
		{
			mTextViewTitleBar.setText(mMenuCatagory.getDanceStyle().getDanceStyle());
			setCurrentFragment(args, SCREEN_DANCE_STYLE, 2, R.id.frame_move);
			miCurScreen = SCREEN_DANCE_STYLE;
		}
	}

	@Override
	protected void addContentFragWithAnim(Fragment frag, String tagName) {
		// Adds with bottom slide animations and pushes onto the back stack under tagName, so back
		// returns to the list.
		getSupportFragmentManager()
		.beginTransaction()
		.add(R.id.frame_move, frag)
		  .setCustomAnimations(R.anim.anim_slidein_bottom,R.anim.anim_slideout_bottom)
		  .addToBackStack(tagName).commit();
	}

	@Override
	public void onBackPressed() {
		// A back press is not passed on while the lesson list reports its wiki as shown.
		DWMLessonListFragment frag = (DWMLessonListFragment) getSupportFragmentManager().findFragmentByTag(DWMUtils.getFragmentTag(SCREEN_DANCE_STYLE));
		if(frag != null) {
			boolean bWiki = frag.isWikiShown();
			if(!bWiki)
				super.onBackPressed();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void OnLessonItemClicked(DWMLessonHolder lesson) {
		mLessonHolder = lesson;
		// The dance style name is compared with the dancercise constant. A match opens
		// DWMDancerciseDetailActivity, any other name opens DWMCourseDetailActivity, and both pass
		// the lesson as "extra_lesson".
		if(mMenuCatagory.getDanceStyle().getDanceStyle().equals(DWMConstants.MENU_TYPE_DANCERCISE))
		{
			Intent intent = new Intent(this, DWMDancerciseDetailActivity.class);
			intent.putExtra("extra_lesson", lesson);
			startActivity(intent);
		}else
		{
			Intent intent = new Intent(this, DWMCourseDetailActivity.class);
			intent.putExtra("extra_lesson", lesson);
			startActivity(intent);
		}
	}
	
	
	/**
	 * shows the share dialog. 
	 */
	protected void openShareDialog() {
		DWMShareDialog shareDlg= new DWMShareDialog(this);
		
		// The dance style share needs the dance-style screen and a non-null style name; each
		// branch returns after showing the dialog.
		if(miCurScreen==SCREEN_DANCE_STYLE && mMenuCatagory!=null && mMenuCatagory.getDanceStyle()!=null
				&& mMenuCatagory.getDanceStyle().getDanceStyle()!=null ) {
			shareDlg.setDanceStyleShare(mMenuCatagory.getDanceStyle().getDanceStyle());
			shareDlg.show();
			return;
		}
		
		if(miCurScreen == SCREEN_LESSON_DETAIL && mLessonHolder != null) {
			shareDlg.setData(DWMServerUtils.REQ_LIST_LESSON, mLessonHolder.getmId());
			shareDlg.show();
			return;
		}
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public void onClick(View v) {
	
		super.onClick(v);
		if(v.getId() == R.id.img_hm_share) {
			// Sharing needs a logged-in user; otherwise the login dialog is shown.
			boolean bUserLoggedin = DWMSession.isUserLoggedIn(this);
			if(bUserLoggedin) {
				openShareDialog();
			} else {
				DWMUtils.showLoginDialog(this);
			}
		}
	}
}
