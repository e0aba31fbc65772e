package com.pririnex.dancewithmadhuri;

import android.content.Intent;
import android.os.Bundle;

import com.pririnex.dancewithmadhuri.fragments.DWMSearchDetailFragment;
import com.pririnex.dancewithmadhuri.fragments.DWMSearchListFragment;
import com.pririnex.dancewithmadhuri.holders.DWMBaseVideoHolder;
import com.pririnex.dancewithmadhuri.holders.DWMContestHolder;
import com.pririnex.dancewithmadhuri.holders.DWMEventHolder;
import com.pririnex.dancewithmadhuri.holders.DWMJobHolder;
import com.pririnex.dancewithmadhuri.holders.DWMLessonHolder;
import com.pririnex.dancewithmadhuri.holders.DWMSearchHolder;
import com.pririnex.dancewithmadhuri.holders.DWMUserHolder;
import com.pririnex.dancewithmadhuri.utils.DWMConstants;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

/**
 * The search screen. It starts with the list of search types (an "All" row plus the saved search
 * fields); a tap opens the matching result screen on top of it, and a tapped result opens its
 * detail screen.
 */
public class DWMSearchActivity extends DWMBaseActivity implements
		DWMSearchListFragment.OnSrchItemClick, DWMSearchDetailFragment.OnSrchResultClickedListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActivityView(R.layout.activity_search, false);
		// The type list goes in with FRAG_REPLACE. Result screens are added over it with FRAG_ADD.
		setCurrentFragment(null, DWMConstants.SCR_SRCH_LIST, FRAG_REPLACE, R.id.frame_search);
	}

	@Override
	public void OnSrchItemClicked(DWMSearchHolder item) {
		// A null item or query is ignored.
		if (item == null || item.getQuery() == null)
			return;
		DWMUtils.Log("SRCH", "type " + item.getCatagory() + " query " + item.getQuery());
		// The query of a search field names the type ("lessons", "videos", ...); "All" searches
		// every type at once.
		Bundle args = new Bundle();
		args.putString("extra_srch", item.getQuery());
		// "All" is matched without regard to case. Every other query goes to the single-type
		// result screen.
		if (item.getQuery().equalsIgnoreCase("All"))
			setCurrentFragment(args, DWMConstants.SCR_SRCH_ALL_RESULT, FRAG_ADD, R.id.frame_search);
		else
			setCurrentFragment(args, DWMConstants.SCR_SRCH_RESULT, FRAG_ADD, R.id.frame_search);
	}

	@Override
	public void OnSrchVideoClicked(DWMBaseVideoHolder video) {
		showVideoDetailScreen(video);
	}

	@Override
	public void OnSrchLessonClicked(DWMLessonHolder lesson) {
		// Dancercise lessons have their own detail screen, as in the move section.
		Intent intent;
		// A lesson without a dance style opens the course detail screen.
		if (lesson.getmDanceStyle() != null && lesson.getmDanceStyle().equalsIgnoreCase(DWMConstants.MENU_TYPE_DANCERCISE))
			intent = new Intent(this, DWMDancerciseDetailActivity.class);
		else
			intent = new Intent(this, DWMCourseDetailActivity.class);
		intent.putExtra("extra_lesson", lesson);
		startActivity(intent);
	}

	@Override
	public void OnSrchMemberClicked(DWMUserHolder member) {
		showProfileScreen(member);
	}

	@Override
	public void OnSrchEventClicked(DWMEventHolder event) {
		Intent intent = new Intent(this, DWMEventDetailsActivity.class);
		intent.putExtra("extra_user_holder", event);
		startActivity(intent);
	}

	@Override
	public void OnSrchJobClicked(DWMJobHolder job) {
		// Jobs build their intent through DWMJobsActivity.getInstance, with true passed for a
		// search result.
		startActivity(DWMJobsActivity.getInstance(this, true, job));
	}

	@Override
	public void OnSrchContestClicked(DWMContestHolder contest) {
		Intent intent = new Intent(this, DWMContestDetailActivity.class);
		intent.putExtra("extra_user_holder", contest);
		startActivity(intent);
	}
}
