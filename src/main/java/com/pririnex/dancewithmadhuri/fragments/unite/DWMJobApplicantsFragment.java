/*
 * Shows the applicants for one job, loaded asynchronously from the local database through
 * DWMDbFetcher, and filters them by status with a drop-down tab. initApplicantTypes sorts the
 * fetched list into per-status lists, and setAdapterData points the adapter at one of them.
 * Tapping an applicant's name fetches that user from the server and opens the profile. Tapping the
 * row opens a submission dialog, and dismissing it clears and reloads the list. The nested status
 * dialog first stores the chosen status on this fragment and then calls onActivityResult with
 * RESULT_OK, which sends it to the server. Both the click and the retry paths rely on
 * mJobApplicantHolder, the applicant from the most recent click.
 */
package com.pririnex.dancewithmadhuri.fragments.unite;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.adapters.DWMJobApplicantsAdapter;
import com.pririnex.dancewithmadhuri.adapters.DWMJobListAdapter;
import com.pririnex.dancewithmadhuri.client.DWMClient;
import com.pririnex.dancewithmadhuri.client.DWMRequestListener;
import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.dao.DWMJobApplicantsDao;
import com.pririnex.dancewithmadhuri.db.DWMDbFetcher;
import com.pririnex.dancewithmadhuri.dialogs.DWMSubmissionDialog;
import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMJobApplicantsHolder;
import com.pririnex.dancewithmadhuri.holders.DWMUserHolder;
import com.pririnex.dancewithmadhuri.parsers.DWMArtistListParser;
import com.pririnex.dancewithmadhuri.parsers.DWMStatusParser;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager;
import com.pririnex.dancewithmadhuri.utils.DWMConstants;
import com.pririnex.dancewithmadhuri.utils.DWMProgressUtils;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;
import com.pririnex.dancewithmadhuri.views.DWMDropDownPopup;
import com.pririnex.dancewithmadhuri.views.DWMDropTab;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Receives the drop-down's item clicks and the adapter's name and row clicks, so all filtering and
 * navigation runs through this one instance.
 */
public class DWMJobApplicantsFragment extends Fragment implements DWMDropDownPopup.OnPopListItemClickedListener, DWMJobApplicantsAdapter.IOnJobApplicantsClicked {

	public static final String	TAG					= DWMJobApplicantsFragment.class.getSimpleName();

	DWMDropTab					mDropApplicants;
	ListView					mListJobApplicants;
	DWMJobApplicantsDao			mJobApplicantsDao	= null;
	DWMJobApplicantsHolder		mJobApplicantHolder	= null;
	DWMJobApplicantsAdapter		mJobApplicantsAdapter			= null;
	View						mRoot;
	String						mJobID;
	/**
	 * Matches code 2 in applicantStatusSelected and the fallback in getApplicantStatusSelected.
	 */
	String						mJobApplicantStatus	= "undecided";
	TextView					mTextViewEmpty		= null;
	/**
	 * Set only when the host activity implements the interface; otherwise it stays null.
	 */
	DWMJobListAdapter.IOnJobItemClick	mListener;
	TextView 					mTextViewTitleBar;

	/**
	 * Last drop-down label the user picked. It stays null until the first pick, so a reload shows
	 * the full fetched list.
	 */
	private String				mPreviousSelection	= null;
	/**
	 * The list the DAO fetch returned. The "All" filter shows this list, not mJobApplicantsAll.
	 */
	private ArrayList<DWMJobApplicantsHolder>	mListAll	= null;
	/**
	 * Holds only holders whose status is one of the four known strings. A holder with a null or
	 * other status is in mListAll but not here.
	 */
	private ArrayList<DWMJobApplicantsHolder>	mJobApplicantsAll				= null;
	private ArrayList<DWMJobApplicantsHolder>	mJobApplicantsSelected			= null;
	private ArrayList<DWMJobApplicantsHolder>	mJobApplicantsShortlisted		= null;
	private ArrayList<DWMJobApplicantsHolder>	mJobApplicantsUndecided			= null;
	private ArrayList<DWMJobApplicantsHolder>	mJobApplicantsRejected			= null;
	/**
	 * onActivityResult acts only when the request code equals this value.
	 */
	public final static int	DIALOG_FRAGMENT	= 1;
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args	= getArguments();
		
		// With no arguments mJobID stays null, and null is what is then passed to
		// getJobApplicants.
		if (args != null)	mJobID = args.getString("extra_job_id");
		
		// The title view is looked up in the host activity's layout, not this fragment's, so the
		// activity must contain it or setText fails.
		mTextViewTitleBar = (TextView) getActivity().findViewById(R.id.title_bar_unite_job);
		
		mTextViewTitleBar.setText(getString(R.string.job_applicants));
		mRoot	= inflater.inflate(R.layout.fragment_jobapplicants, container, false);
		// initUI looks its views up inside mRoot, so the layout must be inflated before this call.
		initUI();
		
		return mRoot;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(mDropApplicants != null) mDropApplicants.destroyView();
		// A fetch or request that finishes later hits the isAdded() guard before it touches these
		// fields.
		mJobApplicantsDao				= null;
		mListJobApplicants				= null;
		mRoot							= null;
		mDropApplicants					= null;
		mTextViewEmpty					= null;
		mTextViewTitleBar				= null;
		
		mListAll						= null;
		mJobApplicantsAll				= null;
		mJobApplicantsSelected			= null;
		mJobApplicantsShortlisted		= null;
		mJobApplicantsUndecided			= null;
		mJobApplicantsRejected			= null;
	}
	
	/**
	 * The six lists must exist before fetchSearchList runs, because its callback clears and fills
	 * them in initApplicantTypes.
	 */
	private void initUI() {

		mTextViewEmpty					= (TextView) mRoot.findViewById(R.id.txt_empty_view);

		mDropApplicants = (DWMDropTab) mRoot.findViewById(R.id.dropbtn_applicants);
		mDropApplicants.setVisibility(View.VISIBLE);
		mDropApplicants.setDropdownListener(this,true);
		
		mJobApplicantsDao				= new DWMJobApplicantsDao(getActivity());
		mListJobApplicants 				= (ListView) mRoot.findViewById(R.id.list_job);
		mJobApplicantsAdapter						= new DWMJobApplicantsAdapter(getActivity());
		mJobApplicantsAdapter.setJobApplicantClickedListener(this);
		mListJobApplicants.setAdapter(mJobApplicantsAdapter);
		
		mListAll			= new ArrayList<DWMJobApplicantsHolder>();
		mJobApplicantsAll				= new ArrayList<DWMJobApplicantsHolder>();
		mJobApplicantsSelected			= new ArrayList<DWMJobApplicantsHolder>();
		mJobApplicantsShortlisted		= new ArrayList<DWMJobApplicantsHolder>();
		mJobApplicantsRejected			= new ArrayList<DWMJobApplicantsHolder>();
		mJobApplicantsUndecided			= new ArrayList<DWMJobApplicantsHolder>();

		fetchSearchList();
		
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		if(activity instanceof DWMJobListAdapter.IOnJobItemClick) {
			mListener	= (DWMJobListAdapter.IOnJobItemClick)activity;
		}
	}

	/**
	 * Sorts mListAll into buckets by case-insensitive status: "SHORTLISTED" goes into the
	 * shortlisted list and mJobApplicantsAll. A status of "pending" goes into no bucket. It ends
	 * by resetting the label to "All", so callers restore mPreviousSelection afterwards.
	 */
	private void initApplicantTypes() {
		// Rebuild the per-status lists from scratch so repeated calls don't duplicate entries
		mJobApplicantsAll.clear();
		mJobApplicantsSelected.clear();
		mJobApplicantsShortlisted.clear();
		mJobApplicantsUndecided.clear();
		mJobApplicantsRejected.clear();
		for (DWMJobApplicantsHolder holder : mListAll) {
			// Skipping null statuses keeps equalsIgnoreCase from throwing on them.
			if (holder.getmJobAppliedStatus() == null)	continue;
			DWMUtils.Log("InitApplicantTypes" + holder.getmJobAppliedStatus());
			if(holder.getmJobAppliedStatus().equalsIgnoreCase("Selected")){
				mJobApplicantsSelected.add(holder);
				mJobApplicantsAll.add(holder);
			} else if(holder.getmJobAppliedStatus().equalsIgnoreCase("Shortlisted")){
				mJobApplicantsShortlisted.add(holder);
				mJobApplicantsAll.add(holder);
			} else if(holder.getmJobAppliedStatus().equalsIgnoreCase("Undecided")){
				mJobApplicantsUndecided.add(holder);
				mJobApplicantsAll.add(holder);
			} else if(holder.getmJobAppliedStatus().equalsIgnoreCase("Rejected")){
				mJobApplicantsRejected.add(holder);
				mJobApplicantsAll.add(holder);
			}
		}
		mDropApplicants.updateText("All");//Making the drop pop to be ALL
	}

	/**
	 * Loads this job's applicants asynchronously. The callback regroups them, then reapplies the
	 * remembered filter, or shows the whole list when none was picked.
	 */
	private void fetchSearchList() {
			DWMDbFetcher.getInstance().fetchData(mJobApplicantsDao, mJobApplicantsDao.getJobApplicants(mJobID), new DWMDbFetcher.DataFetchListener() {
				@SuppressWarnings("unchecked")
				@Override
				public void OnDataFetched(ArrayList<? extends DWMBaseHolder> mDataList) {
					// The fetch can finish after the fragment is detached, when getActivity() and
					// the views are no longer usable.
					if (!isAdded())	return;
					if (mJobApplicantsAdapter == null)	return;
					// mListAll now refers to the fetched list object itself, so a later
					// resetListData clears that same list.
					mListAll	= (ArrayList<DWMJobApplicantsHolder>)mDataList;
					initApplicantTypes();
					if (mPreviousSelection != null) {
						mDropApplicants.updateText(mPreviousSelection);
						setAdapterData(mPreviousSelection);
					} else {
						mJobApplicantsAdapter.setDataSource(mListAll);
						mJobApplicantsAdapter.notifyDataSetChanged();
					}
				}
			});		
	}

	@Override
	public void OnPopListItemClicked(int position, Object item) {
		mDropApplicants.updateText(item.toString());
		mPreviousSelection	= item.toString();
		setAdapterData(item.toString());
	}

	/**
	 * Matches the label case-insensitively, so "Selected" picks mJobApplicantsSelected. It shows
	 * the empty-view text only when the chosen list has no items. An unrecognised label leaves the
	 * adapter as it was.
	 */
	private void setAdapterData(String type) {
		DWMUtils.Log("Debug", "type = " + type);
		if(type.equalsIgnoreCase("selected")) {
			mJobApplicantsAdapter.setDataSource(mJobApplicantsSelected);
			mJobApplicantsAdapter.notifyDataSetChanged();
			if(mJobApplicantsSelected.size() == 0){
				mTextViewEmpty.setVisibility(View.VISIBLE);
			} else {
				mTextViewEmpty.setVisibility(View.INVISIBLE);
			}
		} else if (type.equalsIgnoreCase("shortlisted")) {
			mJobApplicantsAdapter.setDataSource(mJobApplicantsShortlisted);
			mJobApplicantsAdapter.notifyDataSetChanged();
			if(mJobApplicantsShortlisted.size() == 0){
				mTextViewEmpty.setVisibility(View.VISIBLE);
			} else {
				mTextViewEmpty.setVisibility(View.INVISIBLE);
			}
		} else if (type.equalsIgnoreCase("undecided")) {
			mJobApplicantsAdapter.setDataSource(mJobApplicantsUndecided);
			mJobApplicantsAdapter.notifyDataSetChanged();
			if(mJobApplicantsUndecided.size() == 0){
				mTextViewEmpty.setVisibility(View.VISIBLE);
			} else {
				mTextViewEmpty.setVisibility(View.INVISIBLE);
			}
		} else if (type.equalsIgnoreCase("rejected")){
			mJobApplicantsAdapter.setDataSource(mJobApplicantsRejected);
			mJobApplicantsAdapter.notifyDataSetChanged();
			if(mJobApplicantsRejected.size() == 0){
				mTextViewEmpty.setVisibility(View.VISIBLE);
			} else {
				mTextViewEmpty.setVisibility(View.INVISIBLE);
			}
		} else if (type.equalsIgnoreCase("All")){
			mJobApplicantsAdapter.setDataSource(mListAll);
			mJobApplicantsAdapter.notifyDataSetChanged();
			// The null check only guards the empty-view toggle; the adapter has already been given
			// mListAll.
			if(mListAll != null){
				if(mListAll.size() == 0){
					mTextViewEmpty.setVisibility(View.VISIBLE);
				} else {
					mTextViewEmpty.setVisibility(View.INVISIBLE);
				}
			}
		}
	}
	
	/**
	 * Empties every list in place and detaches the adapter's data, so the screen stays blank until
	 * the next fetch callback fills it. After onDestroy nulls mListAll this does nothing.
	 */
	private void resetListData() {
		if(mListAll != null) {
			mListAll.clear();
			mJobApplicantsAll.clear();
			mJobApplicantsSelected.clear();
			mJobApplicantsShortlisted.clear();
			mJobApplicantsRejected.clear();
			mJobApplicantsUndecided.clear();
			mJobApplicantsAdapter.setDataSource(null);
			mJobApplicantsAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Only REQ_USERS has a retry action: it re-fetches the applicant in mJobApplicantHolder. Any
	 * other code gives a button that does nothing. Each call replaces the previous click listener.
	 */
	public void showRetryFrame(final int req_type) {
		View	retry_frame	= mRoot.findViewById(R.id.retry_frame);
		retry_frame.setVisibility(View.VISIBLE);
		ImageView	retry_btn	= (ImageView)retry_frame.findViewById(R.id.retry_btn);
		retry_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (req_type) {
				case DWMServerUtils.REQ_USERS:
					getUser(mJobApplicantHolder.getmJobAppliedUserID());
					break;
				default:
					break;
				}
			}
		});
	}
	
	/**
	 * INVISIBLE rather than GONE keeps the frame's layout space.
	 */
	public void hideRetryFrame() {
		View	retry_frame	= mRoot.findViewById(R.id.retry_frame);
		retry_frame.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Posts a single "userid" pair with REQ_USERS. Status 0 opens the parsed DWMUserHolder as a
	 * profile. Server-not-accessible shows the retry frame, and any other code shows an alert with
	 * the parser's message. The progress bar is hidden in all three cases but not when the guard
	 * returns early.
	 */
	private void getUser(String user_id) {
		hideRetryFrame();
		final DWMArtistListParser	parser	= new DWMArtistListParser(getActivity());
		DWMProgressUtils.showProgressBar(getActivity(), mRoot.findViewById(R.id.root), R.id.progressBar);
		List<NameValuePair>	pairs	= new ArrayList<NameValuePair>(1);
		pairs.add(new BasicNameValuePair("userid", user_id));
		DWMClient.getInstance().request(DWMSalsaApplication.getContext(), DWMServerUtils.REQ_USERS, pairs, null, null, parser, new DWMRequestListener() {
			@Override
			public void onComplete(int requestTypeCode, int resultStatusCode) {
				if (!isAdded())	return;
				if (resultStatusCode == 0) {
					DWMUserHolder	user_holder	= (DWMUserHolder)parser.getDataHolder();
					DWMUtils.launchProfile(getActivity(), user_holder, false);
				} else if (resultStatusCode == DWMConstants.ERROR_CODE_SERVER_NOT_ACCESSIBLE) {
					showRetryFrame(DWMServerUtils.REQ_USERS);
				} else {
					DWMAlertManager.showAlertWithOneBtnMsg(getActivity(), parser.getStatusMessage(), null);
				}
				DWMProgressUtils.hideProgressBar(mRoot.findViewById(R.id.root), R.id.progressBar);
			}
		}, null);
	}
	
	//This function is clicked when the name of the label in adapter is clicked
	//Results to profile viewing of the particular guy
	@Override
	public void onJobApplicantsProfileClicked(DWMJobApplicantsHolder mJobHolder) {
		// The holder is stored before the access check because a retry from showRetryFrame reads
		// it later. No request is sent when hasAccessToProfile returns false.
		mJobApplicantHolder	= mJobHolder;
		String fullName = DWMUtils.getFullName(mJobApplicantHolder.getmJobAppliedUserFirstName(), mJobApplicantHolder.getmJobAppliedUserLastName());
		if (DWMUtils.hasAccessToProfile(getActivity(), mJobApplicantHolder.getmJobAppliedUserVisibility(), mJobApplicantHolder.getmJobAppliedUserID(), fullName)) {
			getUser(mJobApplicantHolder.getmJobAppliedUserID());
		}
	}
	
	/**
	 * However the submission dialog is closed, dismissing it clears the lists and reloads this
	 * job's applicants from the DAO.
	 */
	@Override
	public void onJobApplicantsClicked(DWMJobApplicantsHolder mJobHolder) {
		DWMUtils.Log("onJobApplicantsClicked");
		mJobApplicantHolder = mJobHolder;
		DWMSubmissionDialog mSubmissionDialog = new DWMSubmissionDialog(getActivity(), 0);
		mSubmissionDialog.setJobApplicantHolder(mJobHolder);
		mSubmissionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				resetListData();
				fetchSearchList();
			}
		});
		mSubmissionDialog.show();
	}
	
	/**
	 * On RESULT_OK, updateApplicantStatus runs with mJobApplicantStatus already set by the
	 * dialog's applicantStatusSelected call. On RESULT_CANCELED, it adds the removal of the
	 * fragment tagged "dialog" to a new transaction.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == DIALOG_FRAGMENT) {
			if(resultCode == Activity.RESULT_OK) {
				updateApplicantStatus();
				DWMUtils.Log("From DialogFragment-1");
			} else if (resultCode == Activity.RESULT_CANCELED) {
				DWMUtils.Log("From DialogFragment0");
				FragmentTransaction mFragmentTransaction = getFragmentManager().beginTransaction();
				Fragment mPreviousFragment = this.getFragmentManager().findFragmentByTag("dialog");
				if(mPreviousFragment != null) {
					mFragmentTransaction.remove(mPreviousFragment);
				}
			}
		}
	}
	
	/**
	 * Full-screen dialog with four status buttons, coded 0 selected, 1 shortlisted, 2 undecided
	 * and 3 rejected. Its target fragment must be a DWMJobApplicantsFragment, because
	 * setStatusAndSelection casts it.
	 */
	public static class ApplicantStatusSelectionFragment extends DialogFragment 
	{
		int		mStatusSelected		= 2;
		/**
		 * The button shown pressed before the latest tap and the button pressed by it, swapped by
		 * setApplicantStatus.
		 */
		Button	mPreviouslySelected	= null;
		Button	mNewlySelected		= null;

		/**
		 * The status travels in the arguments, which onCreate reads. An instance made without them
		 * fails on getArguments().getInt.
		 */
		static ApplicantStatusSelectionFragment newInstance(int status) {
			ApplicantStatusSelectionFragment f = new ApplicantStatusSelectionFragment();
			Bundle args	= new Bundle();
			args.putInt("status", status);
			f.setArguments(args);
			return f;
		}
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			mStatusSelected	= this.getArguments().getInt("status");
			setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View	root	= inflater.inflate(R.layout.fragment_applicants_dialog, container, false);

			// This first call is given the root, so both button fields point at the button for the
			// initial status, which the next line presses. The status must be 0 to 3, or the
			// fields stay null.
			setApplicantStatus(root);
			
			mPreviouslySelected.setPressed(true);
			Button btn_selected = (Button) root.findViewById(R.id.selected);
			// Reacts to any touch event, not only a finished tap. It returns true, so the event is
			// consumed here, and performClick still runs the button's click handling.
			btn_selected.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					setStatusAndSelection(v, 0);
					v.performClick();
					return true;
				}
			});
			
			Button btn_shortlisted = (Button) root.findViewById(R.id.shortlisted);
			btn_shortlisted.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					setStatusAndSelection(v, 1);
					v.performClick();
					return true;
				}
			});
			
			Button btn_undecided = (Button) root.findViewById(R.id.undecided);
			btn_undecided.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					setStatusAndSelection(v, 2);
					v.performClick();
					return true;
				}
			});
			
			Button btn_rejected = (Button) root.findViewById(R.id.rejected);
			btn_rejected.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					setStatusAndSelection(v, 3);
					v.performClick();
					return true;
				}
			});
						
			//To detect the back key being pressed
			this.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
		        @Override
		        public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
		            if ((keyCode ==  android.view.KeyEvent.KEYCODE_BACK))
		            {
			            	getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, null);
			            	ApplicantStatusSelectionFragment.this.getDialog().hide();
			                return true; // pretend we've processed it
		            }
		            else
		                return false; // pass on to be processed as normal
		        }
		    });

			return root;
		}
		
		/**
		 * The order matters. The target's mJobApplicantStatus must be set before RESULT_OK,
		 * because updateApplicantStatus reads it. Example: tapping Rejected gives 3, then
		 * "rejected", then a request with the header status=rejected.
		 */
		public void setStatusAndSelection(View v, int status)
		{
			mStatusSelected	= status;
			setApplicantStatus(v);
			
			DWMJobApplicantsFragment	referer	= (DWMJobApplicantsFragment)getTargetFragment();
			referer.applicantStatusSelected(mStatusSelected);
			
			mPreviouslySelected.setPressed(false);
			mNewlySelected.setPressed(true);
			
			getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
			// hide() keeps the dialog and its fragment alive rather than dismissing them.
			ApplicantStatusSelectionFragment.this.getDialog().hide();
		}
		/**
		 * On the first call, when mPreviouslySelected is null, it finds the current status's
		 * button inside the given root. On later calls the given view is the tapped button and the
		 * old new-button becomes the previous one. Example: opened with 2 and Shortlisted tapped,
		 * previous becomes the undecided button and new becomes the shortlisted one.
		 */
		public void setApplicantStatus(View view) {
			switch (mStatusSelected) {
			case 0:
				if (mPreviouslySelected == null) mPreviouslySelected = mNewlySelected = (Button) view.findViewById(R.id.selected);
				else {mPreviouslySelected = mNewlySelected; mNewlySelected = (Button) view;}
				break;
			case 1:
				if (mPreviouslySelected == null) mPreviouslySelected = mNewlySelected = (Button) view.findViewById(R.id.shortlisted);
				else {mPreviouslySelected = mNewlySelected; mNewlySelected = (Button) view;}
				break;
			case 2:
				if (mPreviouslySelected == null) mPreviouslySelected = mNewlySelected = (Button) view.findViewById(R.id.undecided);
				else {mPreviouslySelected = mNewlySelected; mNewlySelected = (Button) view;}
				break;
			case 3:
				if (mPreviouslySelected == null) mPreviouslySelected = mNewlySelected = (Button) view.findViewById(R.id.rejected);
				else {mPreviouslySelected = mNewlySelected; mNewlySelected = (Button) view;}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Maps codes 0 to 3 to the lowercase status strings. Any other code leaves mJobApplicantStatus
	 * unchanged.
	 */
	public void applicantStatusSelected(int status) {
		switch (status) {
		case 0:
			mJobApplicantStatus	= "selected";
			break;
		case 1:
			mJobApplicantStatus	= "shortlisted";
			break;
		case 2:
			mJobApplicantStatus	= "undecided";
			break;
		case 3:
			mJobApplicantStatus	= "rejected";
			break;
		default:
			break;
		}
	}

	/**
	 * Sends jobId and userid from mJobApplicantHolder plus a fixed "applicants" pair, with the
	 * status as a header. mJobApplicantHolder must therefore have been set by a click first.
	 */
	private void updateApplicantStatus() {
		final DWMStatusParser	parser	= new DWMStatusParser();
		List<NameValuePair> pairs = new ArrayList<NameValuePair>(3);
		pairs.add(new BasicNameValuePair("jobId", mJobApplicantHolder.getmJobAppliedID()));
		pairs.add(new BasicNameValuePair("applicants", "applicants"));
		pairs.add(new BasicNameValuePair("userid", mJobApplicantHolder.getmJobAppliedUserID()));
		
		List<NameValuePair> headers = new ArrayList<NameValuePair>(1);
		headers.add(new BasicNameValuePair("status", mJobApplicantStatus));
		// Passed as null for that request argument.
		List<NameValuePair> nvList = null;
		DWMClient.getInstance().request(DWMSalsaApplication.getContext(), DWMServerUtils.REQ_JOB_APPLICANT_STATUS, pairs,headers, nvList, parser, new DWMRequestListener() {
			@Override
			public void onComplete(int requestTypeCode, int resultStatusCode) {
				if (!isAdded())	return;
				if (resultStatusCode == 0) {
					// Sets the new status on the holder, saves it through the DAO, then rebuilds
					// the buckets from mListAll. The holder moves to its new bucket without a
					// refetch only when it is one of mListAll's objects.
					mJobApplicantHolder.setmJobAppliedStatus(mJobApplicantStatus);
					mJobApplicantsDao.createOrUpdate(mJobApplicantHolder);
					initApplicantTypes();
					if (mPreviousSelection != null) {
						mDropApplicants.updateText(mPreviousSelection);
						setAdapterData(mPreviousSelection);
					} else {
						// Without a remembered filter the adapter still points at mListAll, so
						// only a redraw is needed.
						mJobApplicantsAdapter.notifyDataSetChanged();
					}
				} else if (resultStatusCode != DWMConstants.ERROR_CODE_SERVER_NOT_ACCESSIBLE) {
					DWMAlertManager.showAlertWithOneBtnMsg(getActivity(), parser.getStatusMessage());
				}
			}
		}, null);
	}
	
	/**
	 * Inverse of applicantStatusSelected, ignoring case: "Rejected" gives 3. Unknown strings fall
	 * back to 2, and a null argument throws.
	 */
	public int getApplicantStatusSelected(String applicantStatus) {
		int status = 2;
		if(applicantStatus.equalsIgnoreCase("selected")) {
			status	= 0;
		} else if(applicantStatus.equalsIgnoreCase("shortlisted")) {
			status	= 1;
		} else if (applicantStatus.equalsIgnoreCase("undecided")) {
			status	= 2;
		} else if (applicantStatus.equalsIgnoreCase("rejected")) {
			status	= 3;
		}
		return status;
	}
}
