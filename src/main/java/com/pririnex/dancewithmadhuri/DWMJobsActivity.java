/*
 * Runs the jobs screen, which shows a job list with a detail view beside it in landscape, or
 * stacked above it through the back stack in portrait, or shows one job's detail alone when
 * launched with a holder and the fullscreen flag. onCreate reads those two extras into mJobHolder
 * and mJobDetailInFullScreen. initUI, onJobApplicantsClicked, onBackPressed and onActivityResult
 * read those fields to choose containers and to restore the title and buttons. mUserCanEditJob,
 * set from session data, decides whether the favourite icon or the edit button is toggled. The add
 * button downloads the user's subscription plans before it opens job creation, and results from
 * creating or editing refresh the visible fragment.
 */
package com.pririnex.dancewithmadhuri;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.pririnex.dancewithmadhuri.adapters.DWMJobListAdapter;
import com.pririnex.dancewithmadhuri.client.DWMSession;
import com.pririnex.dancewithmadhuri.fragments.unite.DWMJobApplicantsFragment;
import com.pririnex.dancewithmadhuri.fragments.unite.DWMJobDetailsFragment;
import com.pririnex.dancewithmadhuri.fragments.unite.DWMJobListFragment;
import com.pririnex.dancewithmadhuri.holders.DWMJobHolder;
import com.pririnex.dancewithmadhuri.holders.DWMSubPlanHolder;
import com.pririnex.dancewithmadhuri.parsers.DWMSubPlansParser;
import com.pririnex.dancewithmadhuri.updatePattern.DWMDwnldDataUtils;
import com.pririnex.dancewithmadhuri.updatePattern.DWMRequestModel;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager;
import com.pririnex.dancewithmadhuri.utils.DWMConstants;
import com.pririnex.dancewithmadhuri.utils.DWMProgressUtils;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

public class DWMJobsActivity extends DWMBaseActivity implements DWMJobListAdapter.IOnJobItemClick {

	/**
	 * Keys shared by getInstance and onCreate, so both sides must use the same strings.
	 */
	private static final String EXTRA_SHOW_IN_FULLSCREEN = "showinfullscreen";
	private static final String EXTRA_JOB_HOLDER = "jobholder";
	TextView mTextViewTitleBar;
	String mJobName = null;
	/**
	 * Written only by checkIfCanEditJob. When true, the edit button is hidden and restored instead
	 * of the favourite icon.
	 */
	boolean mUserCanEditJob = false;
	/**
	 * When true, no list fragment is added and the detail goes into frag_job_details_fullscreen,
	 * which changes how back presses and activity results are handled.
	 */
	boolean mJobDetailInFullScreen = false;
	DWMJobHolder mJobHolder = null;
	/**
	 * Builds an intent that opens this activity for the given job.
	 */
	public static Intent getInstance(Context context, boolean isFullScreenEnable, DWMJobHolder holder) {
		Intent intent = new Intent(context, DWMJobsActivity.class);
		// The holder is read back with getParcelableExtra in onCreate, and a null holder makes
		// initUI show the generic jobs title.
		intent.putExtra(EXTRA_JOB_HOLDER, holder);
		intent.putExtra(EXTRA_SHOW_IN_FULLSCREEN, isFullScreenEnable);
		return intent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pans the window rather than resizing it when the soft keyboard opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setActivityView(R.layout.activity_jobs, false);
		// The activity is the listener, and onClick reacts only to img_add_job after the base
		// class handles the click.
		findViewById(R.id.img_add_job).setOnClickListener(this);
		Intent intent = getIntent();
		if (intent != null) {
			mJobHolder=intent.getParcelableExtra(EXTRA_JOB_HOLDER);
			mJobDetailInFullScreen = intent.getBooleanExtra(EXTRA_SHOW_IN_FULLSCREEN, false);
		}

		// Runs after the extras are read because it depends on mJobHolder and
		// mJobDetailInFullScreen.
		initUI(savedInstanceState);
	}

	private void initUI(Bundle savedInstanceState) {

		mTextViewTitleBar = (TextView) findViewById(R.id.title_bar_unite_job);
		if (mJobHolder != null) {
			mTextViewTitleBar.setText(mJobHolder.getmJobTitle());
		}
		else
			mTextViewTitleBar.setText(DWMConstants.MENU_TYPE_JOBS);

		if (findViewById(R.id.frag_jobs_container) != null) {
			// After recreation the fragment manager restores the earlier fragments, so adding them
			// again would stack duplicates.
			if (savedInstanceState != null) {
				return;
			}
			// The action bar receives 130 while the list is showing, 131 whenever a detail view is
			// added, and 130 again in onBackPressed when leaving the detail view.
			setActionBarView(130);
			if (!mJobDetailInFullScreen) {
				DWMJobListFragment jobListFrag = new DWMJobListFragment();
				getSupportFragmentManager().beginTransaction().add(R.id.frag_jobs_container, jobListFrag, DWMJobListFragment.TAG).commit();

			}
			if (!DWMUtils.isPortrait(this) && !mJobDetailInFullScreen) {
				// In landscape the detail pane is filled at once with a null holder. Through
				// onJobItemClick this shows the no-internet alert when offline, and it leaves
				// mUserCanEditJob unchanged.
				onJobItemClick(null, false);
			}
			if (mJobDetailInFullScreen) {
				checkIfCanEditJob(mJobHolder);
				DWMJobDetailsFragment frag = new DWMJobDetailsFragment();
				Bundle args = new Bundle();
				args.putParcelable("extra_job_holder", mJobHolder);
				frag.setArguments(args);
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				// Both orientations put the detail into the fullscreen container and make that
				// container visible.
				if (!DWMUtils.isPortrait(this)) {
					setActionBarView(131);
					transaction.add(R.id.frag_job_details_fullscreen, frag, DWMJobDetailsFragment.TAG);
					findViewById(R.id.frag_job_details_fullscreen).setVisibility(View.VISIBLE);
				} else {
					setActionBarView(131);
					transaction.add(R.id.frag_job_details_fullscreen, frag, DWMJobDetailsFragment.TAG);
					findViewById(R.id.frag_job_details_fullscreen).setVisibility(View.VISIBLE);
				}
				transaction.commit();
			}

		}

	}

	/**
	 * A null holder leaves mUserCanEditJob unchanged. Otherwise it becomes true only for a
	 * logged-in institute or artist whose user ID equals the job's user ID.
	 */
	public void checkIfCanEditJob(DWMJobHolder holder) {
		if (holder != null) {
			if (DWMSession.isUserLoggedIn(getApplicationContext()) && (DWMSession.getUsrType(getApplicationContext()).equals("institute") || DWMSession.getUsrType(getApplicationContext()).equals("artist"))
					&& DWMSession.getUserID(getApplicationContext()).equals(holder.getmJobUserID()))
				mUserCanEditJob = true;
			else
				mUserCanEditJob = false;
		}
	}

	/**
	 * The button is shown only for a logged-in institute or artist, outside fullscreen, in
	 * landscape. This method never hides it.
	 */
	public void checkIfUserCanCreateJob() {
		if (DWMSession.isUserLoggedIn(getApplicationContext()) && (DWMSession.getUsrType(getApplicationContext()).equals("institute") || DWMSession.getUsrType(getApplicationContext()).equals("artist")) && !mJobDetailInFullScreen
				&& !DWMUtils.isPortrait(this))

			findViewById(R.id.img_add_job).setVisibility(View.VISIBLE);
	}

	@Override
	public void onJobItemClick(DWMJobHolder holder, boolean showInFullLayout) {
		// When offline, only the alert appears and no edit check or fragment change happens.
		if (!DWMUtils.isInternetOn(this)) {
			DWMAlertManager.showNoInternet(this);
			return;
		}

		checkIfCanEditJob(holder);

		// An existing fragment in the landscape detail pane is reused by passing it the new
		// holder. Otherwise a new one is created.
		DWMJobDetailsFragment frag = (DWMJobDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.frag_job_details);
		if (frag != null) {
			frag.setUiArguments(holder);
		} else {
			DWMJobDetailsFragment frag1 = new DWMJobDetailsFragment();
			Bundle args = new Bundle();
			args.putParcelable("extra_job_holder", holder);
			frag1.setArguments(args);

			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			if (!DWMUtils.isPortrait(this)) {
				transaction.add(R.id.frag_job_details, frag1, DWMJobDetailsFragment.TAG);
			} else {
				// In portrait the detail is added over the list in the same container, under a
				// back-stack entry named with its TAG, so getActiveFragmentTag reports it and Back
				// removes it.
				setActionBarView(131);
				transaction.add(R.id.frag_jobs_container, frag1, DWMJobDetailsFragment.TAG);
				transaction.addToBackStack(DWMJobDetailsFragment.TAG);
			}
			transaction.commit();
		}
	}

	/**
	 * mJobName is kept so that onBackPressed can restore the portrait title when the applicants
	 * view closes. In both orientations the fragment gets a back-stack entry named with its TAG.
	 */
	public void onJobApplicantsClicked(String jobID, String jobName) {
		DWMUtils.Log("Job apply clicked");
		DWMJobApplicantsFragment frag = new DWMJobApplicantsFragment();
		Bundle args = new Bundle();
		args.putString("extra_job_id", jobID);
		frag.setArguments(args);
		mJobName = jobName;
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Landscape uses a separate applicants pane and hides the add and menu buttons.
		// onBackPressed shows them again.
		if (!DWMUtils.isPortrait(this)) {
			findViewById(R.id.img_add_job).setVisibility(View.INVISIBLE);
			findViewById(R.id.img_hm_menu_unite_job).setVisibility(View.INVISIBLE);
			transaction.addToBackStack(DWMJobApplicantsFragment.TAG);
			transaction.add(R.id.frag_jobs_applicants, frag, DWMJobApplicantsFragment.TAG);
			findViewById(R.id.frag_jobs_applicants).setVisibility(View.VISIBLE);
		} else {
			if (!mUserCanEditJob)
				findViewById(R.id.img_favorite_icon).setVisibility(View.INVISIBLE);
			else
				findViewById(R.id.btn_edit_job).setVisibility(View.INVISIBLE);
			transaction.addToBackStack(DWMJobApplicantsFragment.TAG);
			transaction.add(R.id.frag_jobs_container, frag, DWMJobApplicantsFragment.TAG);
		}
		// In fullscreen mode the favourite or edit button is also hidden. In portrait the
		// fullscreen detail container is hidden so the applicants view is not covered.
		if (mJobDetailInFullScreen) {
			if (!mUserCanEditJob)
				findViewById(R.id.img_favorite_icon).setVisibility(View.INVISIBLE);
			else
				findViewById(R.id.btn_edit_job).setVisibility(View.INVISIBLE);

			if (DWMUtils.isPortrait(this)) {
				findViewById(R.id.frag_job_details_fullscreen).setVisibility(View.INVISIBLE);
			}
		}

		transaction.commit();

	}

	public void onJobEditClicked(String jobID) {
		DWMUtils.Log("Job edit clicked");
		Intent intent = new Intent(this, DWMJobCreationActivity.class);
		intent.putExtra("extra_job_id", jobID);
		// Request code 2 marks an edit in onActivityResult, and code 1 marks a creation.
		startActivityForResult(intent, 2);

	}

	@Override
	public String getActiveFragmentTag() {
		// Returns the name of the top back-stack entry, which here is the TAG given to
		// addToBackStack, or null when the stack is empty.
		if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
			return null;
		}
		return getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();
	}

	@Override
	public void onBackPressed() {
		// The UI is restored before super.onBackPressed pops the entry, because
		// getActiveFragmentTag still reports the entry that is about to close.
		if (DWMJobDetailsFragment.TAG.equals(getActiveFragmentTag())) {
			if (!mJobDetailInFullScreen) {
				mTextViewTitleBar.setText(DWMConstants.MENU_TYPE_JOBS);
				if (!mUserCanEditJob) {
					findViewById(R.id.img_favorite_icon).setBackgroundResource(R.drawable.star);
					findViewById(R.id.img_favorite_icon).setVisibility(View.GONE);
				} else
					findViewById(R.id.btn_edit_job).setVisibility(View.GONE);
				setActionBarView(130);
				// In portrait the list under the closing detail is refreshed.
				if (DWMUtils.isPortrait(this)) {
					((DWMJobListFragment) getSupportFragmentManager().findFragmentByTag(DWMJobListFragment.TAG)).refresh();
				}
			}
		} else if (DWMJobApplicantsFragment.TAG.equals(getActiveFragmentTag())) {
			if (!mJobDetailInFullScreen) {
				if (!DWMUtils.isPortrait(this)) {
					findViewById(R.id.frag_jobs_applicants).setVisibility(View.GONE);
					mTextViewTitleBar.setText(DWMConstants.MENU_TYPE_JOBS);
					findViewById(R.id.img_add_job).setVisibility(View.VISIBLE);
					findViewById(R.id.img_hm_menu_unite_job).setVisibility(View.VISIBLE);
				} else {
					mTextViewTitleBar.setText(mJobName);
					if (!mUserCanEditJob)
						findViewById(R.id.img_favorite_icon).setVisibility(View.VISIBLE);
					else
						findViewById(R.id.btn_edit_job).setVisibility(View.VISIBLE);
				}

			}
		}

		// If job details fragment is in full screen
		if (DWMJobApplicantsFragment.TAG.equals(getActiveFragmentTag()) && mJobDetailInFullScreen) {
			// Runs in addition to the applicants branch above. The title comes from the holder in
			// the launch intent.
			mTextViewTitleBar.setText(mJobHolder.getmJobTitle());
			if (!mUserCanEditJob)
				findViewById(R.id.img_favorite_icon).setVisibility(View.VISIBLE);
			else
				findViewById(R.id.btn_edit_job).setVisibility(View.VISIBLE);
			if (DWMUtils.isPortrait(this)) {
				findViewById(R.id.frag_job_details_fullscreen).setVisibility(View.VISIBLE);
			}

		}
		// Pops the top back-stack entry, or closes the activity when the stack is empty.
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.img_add_job) {
			// Stays disabled until the subscription callback runs, so repeated taps cannot start
			// parallel downloads.
			findViewById(R.id.img_add_job).setEnabled(false);
			requestUserSubscription();
		}

	}

	public void showRetryFrame(int type) {
		// Copied into a final local so the listener can read it. Only type 211 has a retry action.
		final int req_type = type;

		findViewById(R.id.retry_frame).setVisibility(View.VISIBLE);
		ImageView retryBtn = (ImageView) findViewById(R.id.retry_frame).findViewById(R.id.retry_btn);
		retryBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (req_type == 211)
					requestUserSubscription();
			}
		});
	}

	public void hideRetryFrame() {
		findViewById(R.id.retry_frame).setVisibility(View.INVISIBLE);
	}

	// Download user subscription plans to check if he can post new job
	private void requestUserSubscription() {

		// Any earlier retry frame is hidden, and the progress bar shows until syncStatus hides it.
		hideRetryFrame();
		DWMProgressUtils.showProgressBar(DWMJobsActivity.this, findViewById(R.id.root), R.id.progressBar);

		DWMRequestModel reqModel = new DWMRequestModel();
		reqModel.setReqType(211);
		final DWMSubPlansParser parser = new DWMSubPlansParser();
		// The callback is registered before downloadData so that it is in place for the result.
		DWMDwnldDataUtils util = new DWMDwnldDataUtils(null, parser);
		util.setToAct(new DWMDwnldDataUtils.SyncDataCallBack() {

			@Override
			public void syncStatus(int syncStatus) {

				DWMProgressUtils.hideProgressBar(findViewById(R.id.root), R.id.progressBar);
				findViewById(R.id.img_add_job).setEnabled(true);

				// Status 616 reads the parsed plan holder. Status 1006 ends quietly with no retry,
				// and any other status shows the retry frame for type 211.
				if (syncStatus == 616) {
					DWMSubPlanHolder planHolder = (DWMSubPlanHolder) parser.getDataHolder();
					checkIfCanPostJobs(planHolder);

				} else 
					if (syncStatus != 1006) 
						showRetryFrame(211);
					

			}
		});
		util.downloadData(reqModel);

	}

	private void checkIfCanPostJobs(DWMSubPlanHolder planHolder) {
		// A nonzero job-post value opens job creation. Zero shows a payment-required alert whose
		// positive button opens the orders screen and whose negative button does nothing.
		if (planHolder.getJobPost() != 0) {
			Intent intent = new Intent(DWMJobsActivity.this, DWMJobCreationActivity.class);
			startActivityForResult(intent, 1);
		} else {
			DWMAlertManager.showAlertWithTwoBtn(DWMJobsActivity.this, getString(R.string.apply_job), getString(R.string.job_payment_required), getString(R.string.ok), new DWMAlertManager.ITwoAlertButtonsListner() {

				@Override
				public void onPositiveClicked() {
					navigateToOrdersScreen();

				}

				@Override
				public void onNegativeClicked() {

				}
			});
		}

	}

	private void navigateToOrdersScreen() {
		// Orientation chooses between the phone and tablet orders activities.
		if (DWMUtils.isPortrait(this)) {
			Intent intent = new Intent(this, DWMMyOrdersPhoneActivity.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, DWMMyOrdersTabActivity.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		DWMUtils.Log("Came back" + resultCode + "" + requestCode);
		// Both OK and cancelled results refresh, so the view reloads even when the user leaves the
		// editor without saving.
		if (resultCode == RESULT_OK || resultCode == RESULT_CANCELED) {
			if (requestCode == 2) {
				DWMUtils.Log("Came back JOB_EDIT");
				// After an edit in fullscreen the fullscreen detail refreshes. Otherwise landscape
				// refreshes the list in the main container and portrait refreshes the detail
				// fragment found there.
				if (mJobDetailInFullScreen) {
					((DWMJobDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.frag_job_details_fullscreen)).refresh();
				} else {
					if (!DWMUtils.isPortrait(this))
						((DWMJobListFragment) getSupportFragmentManager().findFragmentById(R.id.frag_jobs_container)).refresh();
					else
						((DWMJobDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.frag_jobs_container)).refresh();

				}

			} else if (requestCode == 1) {
				DWMUtils.Log("Came back JOB_CREATE");
				// After a creation outside fullscreen, both orientations refresh the list in the
				// main container.
				if (mJobDetailInFullScreen) {
					((DWMJobDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.frag_job_details_fullscreen)).refresh();
				} else {
					if (!DWMUtils.isPortrait(this))
						((DWMJobListFragment) getSupportFragmentManager().findFragmentById(R.id.frag_jobs_container)).refresh();
					else
						((DWMJobListFragment) getSupportFragmentManager().findFragmentById(R.id.frag_jobs_container)).refresh();

				}
			}
		}

	}
}
