/*
 * Lists a contest's submissions in a grid, filters them by verdict, lets the contest owner grade
 * entries, and announces the three winners to the server. UpdateUI loads participants from the
 * local DAO off the main thread, keeps only those with a submission id in mList, and reapplies the
 * current filter through OnPopListItemClicked. The filter refills mParticipantList, which is the
 * same list the adapter draws. Grading changes go to the DAO and trigger a reload, while declaring
 * winners sends one server request per listed entry, each waiting for the previous one.
 */
package com.pririnex.dancewithmadhuri;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import com.pririnex.dancewithmadhuri.adapters.DWMSubmissionListAdapter;
import com.pririnex.dancewithmadhuri.client.DWMClient;
import com.pririnex.dancewithmadhuri.client.DWMRequestListener;
import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.client.DWMSession;
import com.pririnex.dancewithmadhuri.dao.DWMContestParticipantDao;
import com.pririnex.dancewithmadhuri.dialogs.DWMSubmissionDialog;
import com.pririnex.dancewithmadhuri.holders.DWMContestDetailHolder;
import com.pririnex.dancewithmadhuri.holders.DWMContestParticipantHolder;
import com.pririnex.dancewithmadhuri.holders.DWMPhotHolder;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager;
import com.pririnex.dancewithmadhuri.utils.DWMConstants;
import com.pririnex.dancewithmadhuri.utils.DWMProgressUtils;
import com.pririnex.dancewithmadhuri.utils.DWMRetryDialog;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;
import com.pririnex.dancewithmadhuri.views.DWMDropDownPopup;
import com.pririnex.dancewithmadhuri.views.DWMDropTab;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Activity class which loads submissions for Contest
 */
public class DWMContestSubmissionActivity extends DWMBaseActivity implements DWMDropDownPopup.OnPopListItemClickedListener,
																				DWMSubmissionListAdapter.IOnSubmissionItemSelected,
																				View.OnClickListener, DWMSubmissionDialog.IOnParticipantStatusChanged{

	/**
	 * Built in initUi with the admin flag, so the owner check must be answerable by the time
	 * initUi runs.
	 */
	private DWMSubmissionListAdapter mSubmissionListAdapter =null;
	
	private GridView mGridView = null;

	DWMDropTab mDropVerdict;

	DWMContestDetailHolder mContestDetailHolder;

	/**
	 * Filtered list on screen; the adapter holds this same instance, so it is cleared and refilled
	 * in place rather than replaced, followed by notifyDataSetChanged.
	 */
	List<DWMContestParticipantHolder> mParticipantList;

	/**
	 * Unfiltered participants from the last load that have a submission id; every filter pass
	 * rebuilds mParticipantList from it.
	 */
	List<DWMContestParticipantHolder> mList;

	DWMContestParticipantDao mParticipantsDao;

	/**
	 * Index of the last tapped grid item within the filtered list; onStatusChanged uses it to find
	 * the entry to update.
	 */
	private int mPosition;
	
	/**
	 * Once true, the grading dialog no longer opens and the declare panel stays hidden.
	 */
	boolean mWinnersDeclared;

	String mFilterType = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setActivityView(R.layout.activity_submissions, false);

		Bundle bundle = getIntent().getExtras();
		// initUi reads mContestDetailHolder through isContestAdmin, and the background query reads
		// it too, so this extra has to be present.
		if(bundle!= null && bundle.containsKey("extra_contest_det_holder")){
			mContestDetailHolder = (DWMContestDetailHolder) bundle.getParcelable("extra_contest_det_holder");
			mWinnersDeclared = mContestDetailHolder.ismDeclared();
		}		

		initUi();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if(mDropVerdict != null){
			mDropVerdict.destroyView();	
		}

	}


	/**
	 * Creates integrated UI with clicks etc
	 */
	private void initUi() {
		setScreenTitle(getString(R.string.submissions));
		findViewById(R.id.img_declare_winners).setOnClickListener(this);

		// The verdict drop-down reports selections to OnPopListItemClicked, which does all the
		// filtering.
		mDropVerdict = (DWMDropTab)findViewById(R.id.dropbtn_verdict);
		mDropVerdict.setVisibility(View.VISIBLE);
		mDropVerdict.setDropdownListener(this, true);

		mSubmissionListAdapter = new DWMSubmissionListAdapter(this,isContestAdmin());
		mSubmissionListAdapter.setSubmissionListener(this);
		mGridView = (GridView) findViewById(R.id.fav_grid_view);
		mGridView.setAdapter(mSubmissionListAdapter);		
		mParticipantList = new ArrayList<DWMContestParticipantHolder>();
		mSubmissionListAdapter.setVideoHolderList(mParticipantList);

		mParticipantsDao = new DWMContestParticipantDao(this);

		// The first load uses the "All" filter; later reloads reuse whatever mFilterType holds.
		mFilterType = "All";
		new UpdateUI("All").execute();
		
	}
	
	private boolean isContestAdmin() {
		// The current user is the admin only when the contest's uid is non-null and equals the
		// session user id.
		return (mContestDetailHolder.getmUid() !=null && mContestDetailHolder.getmUid().equals(DWMSession.getUserID(this)));
	}

	private class UpdateUI extends AsyncTask<Void, Void, List<DWMContestParticipantHolder>>{

		// filter applied to the list once the participants are loaded
		String filterType = null;

		public UpdateUI(String filterType){
			this.filterType = filterType;
		}

		@Override
		protected List<DWMContestParticipantHolder> doInBackground(Void... params) {
			List<DWMContestParticipantHolder> holderList = 
					mParticipantsDao.rawQuery( mParticipantsDao.getParticipantsList(mContestDetailHolder.getmContestId()));
			return holderList;
		}

		@Override
		protected void onPostExecute(List<DWMContestParticipantHolder> result) {
			super.onPostExecute(result);
			DWMProgressUtils.hideProgressBar(findViewById(R.id.root), R.id.progressBar);
			// Entries whose submission id is null are dropped, so a participant with nothing
			// submitted never reaches mList or the grid.
			List<DWMContestParticipantHolder> holderList = new ArrayList<DWMContestParticipantHolder>();
			if(result != null && result.size() > 0 ){
				for(int iCount = 0; iCount < result.size(); iCount++){
					if(result.get(iCount).getmSubmissionId()!= null){
						holderList.add(result.get(iCount));
					}
				}
			}

			mList = holderList;

			if(mParticipantList!=null){
				mParticipantList.clear();
				// Reapplies the saved filter to the fresh mList. That call also sets the empty
				// view and the declare panel, and it shows and hides the progress bar.
				OnPopListItemClicked(0, filterType);
			}
			
			if(mParticipantList!= null && mParticipantList.size() > 0){
				mSubmissionListAdapter.setVideoHolderList(mParticipantList);
				mSubmissionListAdapter.notifyDataSetChanged();
				findViewById(R.id.txt_empty_view).setVisibility(View.INVISIBLE);
			}
			else{
				findViewById(R.id.txt_empty_view).setVisibility(View.VISIBLE);
			}

		}

	}


	@Override
	public void OnPopListItemClicked(int position, Object item) {
		DWMProgressUtils.showProgressBar(this, findViewById(R.id.root),R.id.progressBar );

		mFilterType = item.toString();
		mDropVerdict.updateText(mFilterType);
		mParticipantList.clear();
		if(mList !=null){
			for( DWMContestParticipantHolder holder : mList){
				// For "Winners", an entry is kept when its result is any of the six ranked values:
				// gold, silver or bronze (lowercased resource strings) or one of their candidate
				// strings.
				if( mFilterType.equals("Winners") && (holder.getmResult().equals(getString(R.string.gold).toLowerCase())|| 
							holder.getmResult().equals(getString(R.string.gold_candidate))||
						holder.getmResult().equals(getString(R.string.bronze).toLowerCase())||
						holder.getmResult().equals(getString(R.string.silver_candidate))||
						holder.getmResult().equals(getString(R.string.silver).toLowerCase())||
						holder.getmResult().equals(getString(R.string.bronze_candidate))
						)){
					mParticipantList.add(holder);
				}
				else if(holder.getmResult().equals(mFilterType.toLowerCase())){
					mParticipantList.add(holder);
				}
				else if (mFilterType.equals("All")){
					if(!holder.getmResult().equals(getString(R.string.gold).toLowerCase())&& 
							!holder.getmResult().equals(getString(R.string.gold_candidate))&&
							!holder.getmResult().equals(getString(R.string.bronze).toLowerCase())&&
							!holder.getmResult().equals(getString(R.string.silver_candidate))&&
							!holder.getmResult().equals(getString(R.string.silver).toLowerCase())&&
							!holder.getmResult().equals(getString(R.string.bronze_candidate))
							){
						mParticipantList.add(holder);
						// Whenever an entry is kept under "All", the drop-down shows the generic
						// verdict label instead of "All".
						mDropVerdict.updateText(getString(R.string.tab_verdict));
					}

				}
			}
		}
		mSubmissionListAdapter.notifyDataSetChanged();

		if(mParticipantList.size() > 0){
			findViewById(R.id.txt_empty_view).setVisibility(View.INVISIBLE);
			// The declare panel appears only when the "Winners" view has entries and winners are
			// not yet declared. This means declareWinners always works on the winners list.
			if(mFilterType.equals("Winners") && !mWinnersDeclared){
				findViewById(R.id.rel_declare_winners).setVisibility(View.VISIBLE);
			}
			else{
				findViewById(R.id.rel_declare_winners).setVisibility(View.GONE);
			}
		}
		else{
			findViewById(R.id.rel_declare_winners).setVisibility(View.GONE);
			findViewById(R.id.txt_empty_view).setVisibility(View.VISIBLE);
		}
		
		DWMProgressUtils.hideProgressBar(findViewById(R.id.root), R.id.progressBar);

	}

	/*
	 * Open up DWMPhotoDetail screen with photo that user wants to view 
	 * @holder holds information about that particular participant
	 */
	private void openPhotoScreen(DWMContestParticipantHolder holder) {
		// The detail screen gets a one-item list and starts at index 0.
		List<DWMPhotHolder> photoHolderList = new ArrayList<DWMPhotHolder>();
		DWMPhotHolder photoHolder = new DWMPhotHolder();
		photoHolder.setPhotoId(holder.getmId());
		photoHolder.setImage(holder.getmContestSubmissionPhotoUrl()); // here mContestSubmissionPhotoUrl replaces url
		photoHolder.setTitle(holder.getmTitle());
		photoHolder.setmViewCount(holder.getmViewCount());
		photoHolder.setmLikeCount(holder.getmLikeCount());
		photoHolderList.add(photoHolder);
		startActivity(DWMPhotoDetailActivity.createInstance(this, photoHolderList, 0, false, true));
		
	}

	/*
	 * Event raised whenever user clicks any of the submissions on screen
	 * @holder information about submission the user clicked.
	 */
	@Override
	public void onSubmissionItemSelected(DWMContestParticipantHolder holder, int position) {
		// The position is stored before branching, so a later status change can find this entry
		// again.
		mPosition = position;
		if(holder != null){

			// Only the type string "PhotoContestSubmission", in any letter case, opens the photo
			// screen; every other type is shown as a video with the YouTube origin and its social
			// buttons hidden.
			if(holder.getmSubmissionType().equalsIgnoreCase("PhotoContestSubmission")){
				openPhotoScreen(holder);
			}
			else{
				holder.setmVideoOrigin(getString(R.string.youtube));
				holder.setmHasSocialBtnHidden(true);	
				showVideoDetailScreen(holder);
				
			}
			
		}
		else if(mSubmissionListAdapter !=null){
			if(mWinnersDeclared){
				return;
			}
			DWMSubmissionDialog dialog = new DWMSubmissionDialog(this,1);
			dialog.setAwardPoints(mContestDetailHolder.getMiGoldPoints(), mContestDetailHolder.getMiSilverPoints(), mContestDetailHolder.getMiBronzePoints());
			if(mList!= null){
				// Every entry in mList that already holds a ranked result is passed to the dialog,
				// along with the award points.
				for(DWMContestParticipantHolder holderResult: mList){
					if(holderResult.getmResult().equals(getString(R.string.gold).toLowerCase()) ||
							holderResult.getmResult().equals(getString(R.string.gold_candidate))||
							holderResult.getmResult().equals(getString(R.string.silver).toLowerCase())||
							holderResult.getmResult().equals(getString(R.string.silver_candidate))||
							holderResult.getmResult().equals(getString(R.string.bronze).toLowerCase())||
							holderResult.getmResult().equals(getString(R.string.bronze_candidate))){
						dialog.setWinnerHolder(holderResult);	
					}

				}
				
			}
			// The graded entry comes from the adapter at the tapped position.
			dialog.setData((DWMContestParticipantHolder) mSubmissionListAdapter.getItem(position));
			dialog.setStatusListener(this);

			dialog.show();
		}

	}
	
	// Event raised when declare winners button is clicked. It asks for confirmation before assigning winners
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The winners are announced only after the user confirms; cancelling does nothing.
		if(id == R.id.img_declare_winners){
			DWMAlertManager.showAlertWithTwoBtn(this,getString(R.string.declare_winners), getString(R.string.sure_declare_winners), getString(R.string.btn_ok), new DWMAlertManager.ITwoAlertButtonsListner() {
				
				@Override
				public void onPositiveClicked() {
					declareWinners();
				}
				
				@Override
				public void onNegativeClicked() {
					
				}
			});
		}
		
	}

	@Override
	public void onStatusChanged(String status, String strParticipantId) {
		// The new status is applied only when mPosition still falls inside the filtered list.
		if(status!= null && mParticipantList!= null && mPosition < mParticipantList.size() ){
			mParticipantList.get(mPosition).setmResult(status);
			if(mSubmissionListAdapter !=null){
				mSubmissionListAdapter.notifyDataSetChanged();
			}
			// The grade is written to the local DAO first; UpdateUI then reloads from it with the
			// current filter, replacing the in-memory change made above.
			mParticipantsDao.rawQuery(mParticipantsDao.updateParticipantStatus(strParticipantId , status));
			new UpdateUI(mFilterType).execute();
		}
		
	}
	
	//Finds out participants to be announced and calls to update their status at server
	private void declareWinners(){
		if(mParticipantList!=null){
			
			// Fewer than three entries only shows a toast; exactly three start the request chain
			// at index 0. With more than three, no request is sent.
			if(mParticipantList.size() < 3){
				Toast.makeText(this, getString(R.string.winners_not_assigned), Toast.LENGTH_SHORT).show();
				return;
			}
			if(mParticipantList.size() == 3){
				
				updateParticipantstatus(0,
						mParticipantList.get(0).getmContestId(),
						mParticipantList.get(0).getmUserId(),
						mParticipantList.get(0).getmResult() );
			}
			
		}
		
		
	}
	/* Update all the winners in this contest at server
	 * 
	 * @index position of the element in arrayList to be called at server
	 */
	private void updateParticipantstatus(final int index, String contestId, String userId, String result) {
		DWMProgressUtils.showProgressBar(this, findViewById(R.id.root), R.id.progressBar);
		
		// The four path entries are ordered, and two share the key "entity_id" (the contest id,
		// then the user id), so their order must stay as written.
		List<NameValuePair> pathParams = new ArrayList<NameValuePair>(4);
		NameValuePair param = new BasicNameValuePair("entity_id", mContestDetailHolder.getmContestId());
		pathParams.add(param);
		param = new BasicNameValuePair("participant", "participant");
		pathParams.add(param);
		param = new BasicNameValuePair("entity_id", userId);
		pathParams.add(param);
		param = new BasicNameValuePair("announce", "announce");
		pathParams.add(param);
		List<NameValuePair> fieldParam = new ArrayList<NameValuePair>(1);
		
		DWMUtils.Log("Debug", "res" + result);
		// Candidate results are turned into final medal names before sending; for example, a
		// result equal to the silver candidate string is sent as the lowercased silver string.
		// Results already final pass through unchanged.
		if(result.equals(getString(R.string.gold_candidate))){
			result = getString(R.string.gold).toLowerCase();
		}
		else if(result.equals(getString(R.string.silver_candidate))){
			result = getString(R.string.silver).toLowerCase();
		}
		else if(result.equals(getString(R.string.bronze_candidate))){
			result = getString(R.string.bronze).toLowerCase();
		}
		param = new BasicNameValuePair("result", result);
		fieldParam.add(param);
		
		// The request goes out with the application context, and the callback chains the next
		// participant's request.
		DWMClient.getInstance().request(DWMSalsaApplication.getContext(), DWMServerUtils.REQ_POST_CONTEST_STATUS, pathParams, fieldParam, null, null, new DWMRequestListener(){

			@Override
			public void onComplete(int requestCode, int status) {
				switch (status) {
				// On status 0, the request for index+1 starts only after this one completes. For
				// three entries, that is 0, then 1, then 2, and after index 2 the flag is set and
				// the panel hidden.
				case 0:
					if(index < mParticipantList.size()-1){
						updateParticipantstatus(index+1,
							mParticipantList.get(index+1).getmContestId(),
							mParticipantList.get(index+1).getmUserId(),
							mParticipantList.get(index+1).getmResult() );
					}
					else{
						mWinnersDeclared = true; // this flag is used not to show declare winners button.
						findViewById(R.id.rel_declare_winners).setVisibility(View.GONE);
						DWMProgressUtils.hideProgressBar(findViewById(R.id.root), R.id.progressBar);
					}
					break;

				default:
					// Any failure other than 1006 opens the retry dialog; the progress bar is
					// hidden in every case.
					DWMProgressUtils.hideProgressBar(findViewById(R.id.root), R.id.progressBar);
					if(status != DWMConstants.ERROR_CODE_NO_RECORD_FOUND){
						DWMAlertManager.showRetry(DWMContestSubmissionActivity.this, DWMServerUtils.REQ_POST_CONTEST_STATUS, new DWMRetryDialog.OnRetryClickListener() {

							@Override
							public void onRetryClick(int position) {
								// A retry restarts the chain from index 0, so entries already sent
								// are sent again.
								updateParticipantstatus(0,
										mParticipantList.get(0).getmContestId(),
										mParticipantList.get(0).getmUserId(),
										mParticipantList.get(0).getmResult() );
							}
						});
					}
					break;
				}
			}
		}, null);
	}
	
}
