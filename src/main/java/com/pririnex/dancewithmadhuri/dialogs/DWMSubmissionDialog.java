/*
 * Lets a user change the status of either a job applicant (dialog type 0) or a contest participant
 * (any other type), then sends that choice to the server. State comes in through
 * setStatusListener, setWinnerHolder for each known medal holder and setData for the contest
 * participant being edited, or through setJobApplicantHolder in job mode. Every tap reaches
 * onClick. Status icons and medal slots only update the views and mResult, while Apply posts
 * mResult through DWMClient. On success the contest path notifies the listener and the job path
 * saves the holder through DWMJobApplicantsDao, then the dialog dismisses itself.
 */
package com.pririnex.dancewithmadhuri.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.client.DWMClient;
import com.pririnex.dancewithmadhuri.client.DWMRequestListener;
import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.dao.DWMJobApplicantsDao;
import com.pririnex.dancewithmadhuri.holders.DWMContestParticipantHolder;
import com.pririnex.dancewithmadhuri.holders.DWMJobApplicantsHolder;
import com.pririnex.dancewithmadhuri.parsers.DWMStatusParser;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager;
import com.pririnex.dancewithmadhuri.utils.DWMConstants;
import com.pririnex.dancewithmadhuri.utils.DWMProgressUtils;
import com.pririnex.dancewithmadhuri.utils.DWMRetryDialog;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;
import com.pririnex.dancewithmadhuri.views.DWMParticipantView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * One click listener serves the status icons, medal slots and Apply. The view id it receives
 * decides whether a contest case or a job case of onClick runs, because the two layouts use
 * different icon ids.
 */
public class DWMSubmissionDialog extends Dialog implements View.OnClickListener
{

	/**
	 * 0 selects the job applicant layout and request. Any other value selects the contest layout,
	 * the medal slots and the contest request.
	 */
	int mDialogType;
	Context mContext;
	/**
	 * Contest participant being edited. Its participant id is compared against the medal holders,
	 * and its contest and user ids go into the contest request.
	 */
	DWMContestParticipantHolder mHolder;
	DWMJobApplicantsHolder mJobHolder;
	/**
	 * The four icon fields point at different views per type. In job mode, Eliminated holds the
	 * rejected icon and Winner holds the selected icon.
	 */
	private ImageView mImageViewUndecided;
	private ImageView mImageViewEliminated;
	private ImageView mImageViewShortlisted;
	private ImageView mImageViewWinner;
	/**
	 * In contest mode its text colour mirrors mDisableApply: orange while Apply works, white while
	 * it is blocked.
	 */
	private TextView mTextViewApply;
    /**
     * Status string that Apply sends. It is empty right after the winner icon is tapped until a
     * medal slot is chosen, and it stays null until a tap or setJobApplicantHolder sets it.
     */
    String mResult;

	/**
	 * Called only after a successful contest request, so it must be set before Apply can succeed
	 * in contest mode.
	 */
	IOnParticipantStatusChanged mListener;

    private DWMParticipantView mParticipantGold, mParticipantSilver,
            mParticipantBronze;

    /**
     * Id of the medal slot last filled by a tap in this dialog, or -1 before any. Only medal slot
     * ids are ever stored here, so the repeat-tap guard in onClick affects only those three views.
     */
    int mLastSelected = -1;
    /**
     * Set when setData finds a medal candidate result. It makes an empty Apply show msg_no_winner
     * instead of msg_no_changes.
     */
    boolean mIsWinnersDialog;
    /**
     * Counts the setWinnerHolder calls that matched a medal; 3 means gold, silver and bronze are
     * all taken.
     */
    int mWinnerCount = 0;
    /**
     * When true, a contest Apply tap returns without any message.
     */
    boolean mDisableApply;

    /**
     * Known medal holders, filled by setWinnerHolder and by moving the participant between slots.
     * The first tap into an empty slot only changes that slot's view and mLastSelected, not these
     * fields.
     */
    DWMContestParticipantHolder mGoldHolder, mSilverHolder, mBronzeHolder;
    /**
     * Created only in job mode, and used only by the job success path.
     */
    DWMJobApplicantsDao mJobApplicantsDao;

	public DWMSubmissionDialog(Activity context, int dialogType)
	{
		// The transparent dialog theme comes from the app's styles.
		super(context, R.style.Theme_Dialog_Transparent);

        mDialogType = dialogType;
		mContext = context;
		// Android requires window features to be requested before content is set, so this must
		// stay above setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dlg_submission);
		DWMUtils.showStatusBar(getWindow());
		setCancelable(true);
        setCanceledOnTouchOutside(true);

        // dialog type 0 shows the job applicant status options, any other the contest options
        if (mDialogType != 0)
        {
            findViewById(R.id.lin_options).setVisibility(View.VISIBLE);
            mImageViewUndecided = (ImageView) findViewById(R.id.img_undecided);
            mImageViewEliminated = (ImageView) findViewById(R.id.img_eliminated);
            mImageViewShortlisted = (ImageView) findViewById(R.id.img_shortlisted);
            mImageViewWinner = (ImageView) findViewById(R.id.img_winner);
            mTextViewApply = (TextView) findViewById(R.id.txt_apply);

            mImageViewUndecided.setOnClickListener(this);
            mImageViewEliminated.setOnClickListener(this);
            mImageViewShortlisted.setOnClickListener(this);
            mImageViewWinner.setOnClickListener(this);
            mTextViewApply.setOnClickListener(this);

            mParticipantGold = (DWMParticipantView) findViewById(R.id.part_view_gold);
            mParticipantGold.setOnClickListener(this);
            mParticipantSilver = (DWMParticipantView) findViewById(R.id.part_view_silver);
            mParticipantSilver.setOnClickListener(this);
            mParticipantBronze = (DWMParticipantView) findViewById(R.id.part_view_bronze);
            mParticipantBronze.setOnClickListener(this);

        } else
        {
            // The DAO exists only for type 0, which is the only type whose Apply reaches
            // updateApplicantStatus.
            mJobApplicantsDao = new DWMJobApplicantsDao(mContext);
            findViewById(R.id.lin_job_status).setVisibility(View.VISIBLE);
            mImageViewUndecided = (ImageView) findViewById(R.id.img_status_undecided);
            mImageViewEliminated = (ImageView) findViewById(R.id.img_status_rejected);
            mImageViewShortlisted = (ImageView) findViewById(R.id.img_status_shortlisted);
            mImageViewWinner = (ImageView) findViewById(R.id.img_status_selected);
            mTextViewApply = (TextView) findViewById(R.id.txt_apply);
            mImageViewUndecided.setOnClickListener(this);
            mImageViewEliminated.setOnClickListener(this);
            mImageViewShortlisted.setOnClickListener(this);
            mImageViewWinner.setOnClickListener(this);
            mTextViewApply.setOnClickListener(this);
        }

	}

    /**
     * Needs the medal views, which are looked up only when the dialog type is not 0.
     */
    public void setAwardPoints(int gold, int silver, int bronze)
    {
        mParticipantGold.setPoints(gold);
        mParticipantSilver.setPoints(silver);
        mParticipantBronze.setPoints(bronze);
    }

    public void setData(DWMContestParticipantHolder holder)
	{
		mHolder = holder;

        // Replays a tap on the matching icon so the icons, winners panel, Apply colour and mResult
        // are set in one place. The mLastSelected guard cannot block this, because it only holds
        // medal slot ids. For example, a result of "shortlisted" ticks the shortlisted icon and
        // sets mResult to "shortlisted". A result matching none of the checks leaves mResult
        // untouched.
        if (mHolder.getmResult().equals("Undecided".toLowerCase()))
        {
            onClick(findViewById(R.id.img_undecided));
        } else if (mHolder.getmResult().equals("Eliminated".toLowerCase()))
        {
            onClick(findViewById(R.id.img_eliminated));
        } else if (mHolder.getmResult().equals("Shortlisted".toLowerCase()))
        {
            onClick(findViewById(R.id.img_shortlisted));
        } else if (mHolder.getmResult().equals(mContext.getString(R.string.gold_candidate)) || mHolder.getmResult().equals(mContext.getString(R.string.silver_candidate)) || mHolder.getmResult().equals(mContext.getString(R.string.bronze_candidate)))
        {
			// A medal candidate opens the winners panel. That tap sets mResult to "", so Apply
			// then asks for a medal until one is picked.
			mIsWinnersDialog = true;
			onClick(findViewById(R.id.img_winner));
		}
	}

	public void setStatusListener(IOnParticipantStatusChanged listener)
	{
		mListener = listener;
	}

    /**
     * A result equal to the lowercased gold, silver or bronze string, or to the matching candidate
     * string, fills that slot and is counted. For example, "gold" goes to the gold slot. Any other
     * result changes nothing and is not counted.
     */
    public void setWinnerHolder(DWMContestParticipantHolder holder)
    {

        if (holder.getmResult().equals(mContext.getString(R.string.gold).toLowerCase()) || holder.getmResult().equals(mContext.getString(R.string.gold_candidate)))
        {
            mGoldHolder = holder;
            mParticipantGold.setParticipant(holder);
            disableApply();
        } else if (holder.getmResult().equals(mContext.getString(R.string.silver).toLowerCase()) || holder.getmResult().equals(mContext.getString(R.string.silver_candidate)))
        {
            mSilverHolder = holder;
            mParticipantSilver.setParticipant(holder);
            disableApply();
        } else if (holder.getmResult().equals(mContext.getString(R.string.bronze).toLowerCase()) || holder.getmResult().equals(mContext.getString(R.string.bronze_candidate)))
        {
            mBronzeHolder = holder;
            mParticipantBronze.setParticipant(holder);
            disableApply();
        }
    }

    /**
     * Each matched setWinnerHolder call increments the count; on the third, Apply is blocked. A
     * later tap on a non-winner icon clears mDisableApply again. If the third call comes after
     * setData has picked such an icon, though, Apply stays blocked for that status.
     */
    private void disableApply()
    {
        mWinnerCount++;
        if (mWinnerCount == 3)
        {
            mDisableApply = true;
            mTextViewApply.setTextColor(mContext.getResources().getColor(R.color.clr_white));
        }
    }

    /**
     * Receives the result string that was sent and the participant id, once the contest request
     * succeeds.
     */
    public interface IOnParticipantStatusChanged
    {
        void onStatusChanged(String resultType, String participantID);
    }

	/**
	 * The icons are ticked here and mResult starts as the current status. Apply on a job dialog
	 * therefore sends whatever status the user last tapped, or the current one if none was tapped.
	 */
	public void setJobApplicantHolder(DWMJobApplicantsHolder jobHolder)
	{
		// Null leaves the icons unticked and mResult unchanged.
		mJobHolder = jobHolder;
		if (mJobHolder != null)
		{
			// Matching ignores case, but mResult keeps the holder's own text. For example,
			// "Shortlisted" ticks the shortlisted icon and would be sent with its capital unless
			// an icon tap replaces it with a lowercase value.
			mResult = mJobHolder.getmJobAppliedStatus();
			if(mJobHolder.getmJobAppliedStatus().equalsIgnoreCase("undecided"))
			{
				mImageViewUndecided.setSelected(true);
			} else if (mJobHolder.getmJobAppliedStatus().equalsIgnoreCase("rejected"))
			{
				mImageViewEliminated.setSelected(true);
			} else if (mJobHolder.getmJobAppliedStatus().equalsIgnoreCase("shortlisted"))
			{
				mImageViewShortlisted.setSelected(true);
			} else if (mJobHolder.getmJobAppliedStatus().equalsIgnoreCase("selected"))
			{
				mImageViewWinner.setSelected(true);
			}
		}
	}

	@Override
	public void onClick(View v)
    {
        // A second tap on the medal slot just chosen would otherwise reset and refill the same
        // slot, so it is ignored.
        if (mLastSelected == v.getId()) return;

		switch (v.getId())
        {
			case R.id.img_undecided:
				mImageViewUndecided.setSelected(true);
				mImageViewEliminated.setSelected(false);
				mImageViewShortlisted.setSelected(false);
				mImageViewWinner.setSelected(false);
                // Each contest status icon ticks itself, clears the other three, hides the medal
                // slots and re-enables Apply, because a plain status does not depend on medal
                // availability.
                mResult = "Undecided".toLowerCase();
                findViewById(R.id.scrollview_winners).setVisibility(View.GONE);
                mTextViewApply.setTextColor(mContext.getResources().getColor(R.color.clr_orange));
                mDisableApply = false;
				break;
			case R.id.img_shortlisted:
				mImageViewShortlisted.setSelected(true);
				mImageViewUndecided.setSelected(false);
				mImageViewEliminated.setSelected(false);
				mImageViewWinner.setSelected(false);
                mResult = "Shortlisted".toLowerCase();
                findViewById(R.id.scrollview_winners).setVisibility(View.GONE);
                mTextViewApply.setTextColor(mContext.getResources().getColor(R.color.clr_orange));
                mDisableApply = false;
				break;
			case R.id.img_eliminated:
				mImageViewEliminated.setSelected(true);
				mImageViewUndecided.setSelected(false);
				mImageViewShortlisted.setSelected(false);
				mImageViewWinner.setSelected(false);
                mResult = "Eliminated".toLowerCase();
                findViewById(R.id.scrollview_winners).setVisibility(View.GONE);
                mTextViewApply.setTextColor(mContext.getResources().getColor(R.color.clr_orange));
                mDisableApply = false;
				break;
			case R.id.img_winner:
                // Cleared so that Apply refuses to send until a medal slot puts a candidate string
                // here.
                mResult = "";
				mImageViewWinner.setSelected(true);
				mImageViewUndecided.setSelected(false);
				mImageViewEliminated.setSelected(false);
				mImageViewShortlisted.setSelected(false);
                findViewById(R.id.scrollview_winners).setVisibility(View.VISIBLE);
                // With all three medals already taken there is nothing left to assign, so Apply is
                // blocked while the winner option is shown.
                if (mWinnerCount == 3)
                {
                    mTextViewApply.setTextColor(mContext.getResources().getColor(R.color.clr_white));
                    mDisableApply = true;
                } else
                {
                    mTextViewApply.setTextColor(mContext.getResources().getColor(R.color.clr_orange));
                    mDisableApply = false;
                }
                break;
			// Job status icons only move the tick and set mResult; Apply colour and mDisableApply
			// are not used in job mode.
			case R.id.img_status_undecided:
				mImageViewUndecided.setSelected(true);
				mImageViewEliminated.setSelected(false);
				mImageViewShortlisted.setSelected(false);
				mImageViewWinner.setSelected(false);
				mResult = "undecided";
				break;
			case R.id.img_status_rejected:
				mImageViewEliminated.setSelected(true);
				mImageViewUndecided.setSelected(false);
				mImageViewShortlisted.setSelected(false);
				mImageViewWinner.setSelected(false);
				mResult = "rejected";
				break;
			case R.id.img_status_shortlisted:
				mImageViewShortlisted.setSelected(true);
				mImageViewUndecided.setSelected(false);
				mImageViewEliminated.setSelected(false);
				mImageViewWinner.setSelected(false);
				mResult = "shortlisted";
				break;
			case R.id.img_status_selected:
				mImageViewWinner.setSelected(true);
				mImageViewUndecided.setSelected(false);
				mImageViewEliminated.setSelected(false);
				mImageViewShortlisted.setSelected(false);
				mResult = "selected";
				break;
            case R.id.part_view_gold:
                // Only an empty slot can take the participant. Trace with no stored holders: tap
                // gold, then resetOtherWinners(-1) does nothing, and gold shows the participant
                // with mResult set to the gold candidate. Tap silver next, then
                // resetOtherWinners(gold) empties gold because mGoldHolder is null, and silver
                // shows the participant.
                if (mParticipantGold.getParticipantHolder() == null)
                {
                    if (!isDuplicateAssignment())
                    {
                        // Restores the slot this dialog filled on the previous tap, so the
                        // participant shows in only one slot.
                        resetOtherWinners(mLastSelected);
                        mParticipantGold.setParticipant(mHolder);
                        mLastSelected = R.id.part_view_gold;
                        mResult = mContext.getString(R.string.gold_candidate);
                    } else
                    {
                        // The participant already holds silver or bronze through the stored
                        // holders, so the move clears that slot and its field and records the new
                        // gold holder. mLastSelected is left unchanged here.
                        if (mSilverHolder != null && mSilverHolder.getmParticipantId().equals(mHolder.getmParticipantId()))
                        {
                            mParticipantGold.setParticipant(mHolder);
                            mParticipantSilver.resetView(1);
                            mSilverHolder = null;
                            mGoldHolder = mHolder;
                            mResult = mContext.getString(R.string.gold_candidate);
                        } else if (mBronzeHolder != null && mBronzeHolder.getmParticipantId().equals(mHolder.getmParticipantId()))
                        {
                            mParticipantGold.setParticipant(mHolder);
                            mParticipantBronze.resetView(2);
                            mBronzeHolder = null;
                            mGoldHolder = mHolder;
                            mResult = mContext.getString(R.string.gold_candidate);
                        }
                    }
                }
                else
                {
                    // An occupied slot is left alone. Tapping one held by this same user does
                    // nothing, while one held by another user shows msg_cannot_update_status.
                    if (!mParticipantGold.getParticipantHolder().getmUserId().equals(mHolder.getmUserId()))
                    {
                        DWMAlertManager.showAlertWithOneBtn(mContext, "", mContext.getString(R.string.msg_cannot_update_status), null);
                    }
                }
                break;
            case R.id.part_view_silver:
                // Same rules as the gold slot, with silver as the target. resetView is passed 0
                // for gold, 1 for silver and 2 for bronze.
                if (mParticipantSilver.getParticipantHolder() == null)
                {
                    if (!isDuplicateAssignment())
                    {
                        resetOtherWinners(mLastSelected);
                        mParticipantSilver.setParticipant(mHolder);
                        mLastSelected = R.id.part_view_silver;
                        mResult = mContext.getString(R.string.silver_candidate);
                    } else
                    {
                        if (mGoldHolder != null && mGoldHolder.getmParticipantId().equals(mHolder.getmParticipantId()))
                        {
                            mParticipantSilver.setParticipant(mHolder);
                            mParticipantGold.resetView(0);
                            mGoldHolder = null;
                            mSilverHolder = mHolder;
                            mResult = mContext.getString(R.string.silver_candidate);
                        } else if (mBronzeHolder != null && mBronzeHolder.getmParticipantId().equals(mHolder.getmParticipantId()))
                        {
                            mParticipantSilver.setParticipant(mHolder);
                            mParticipantBronze.resetView(2);
                            mBronzeHolder = null;
                            mSilverHolder = mHolder;
                            mResult = mContext.getString(R.string.silver_candidate);
                        }
                    }
                } else
                {
                    if (!mParticipantSilver.getParticipantHolder().getmUserId().equals(mHolder.getmUserId()))
                    {
                        DWMAlertManager.showAlertWithOneBtn(mContext, "", mContext.getString(R.string.msg_cannot_update_status), null);
                    }
                }
                break;
            case R.id.part_view_bronze:
                // Same rules as the gold slot, with bronze as the target.
                if (mParticipantBronze.getParticipantHolder() == null)
                {
                    if (!isDuplicateAssignment())
                    {
                        resetOtherWinners(mLastSelected);
                        mParticipantBronze.setParticipant(mHolder);
                        mLastSelected = R.id.part_view_bronze;
                        mResult = mContext.getString(R.string.bronze_candidate);
                    } else
                    {
                        if (mSilverHolder != null && mSilverHolder.getmParticipantId().equals(mHolder.getmParticipantId()))
                        {
                            mParticipantBronze.setParticipant(mHolder);
                            mParticipantSilver.resetView(1);
                            mSilverHolder = null;
                            mBronzeHolder = mHolder;
                            mResult = mContext.getString(R.string.bronze_candidate);
                        } else if (mGoldHolder != null && mGoldHolder.getmParticipantId().equals(mHolder.getmParticipantId()))
                        {
                            mParticipantBronze.setParticipant(mHolder);
                            mParticipantGold.resetView(0);
                            mGoldHolder = null;
                            mBronzeHolder = mHolder;
                            mResult = mContext.getString(R.string.bronze_candidate);
                        }
                    }
                } else
                {
                    if (!mParticipantBronze.getParticipantHolder().getmUserId().equals(mHolder.getmUserId()))
                    {
                        DWMAlertManager.showAlertWithOneBtn(mContext, "", mContext.getString(R.string.msg_cannot_update_status), null);
                    }
                }
                break;
            case R.id.txt_apply:
                // Contest mode checks the block, then checks for a status, then checks
                // connectivity, and only then sends. Job mode delegates everything to
                // updateApplicantStatus, which checks connectivity itself.
                if (mDialogType != 0)
                {
                    if (mDisableApply) return;

                    // Null means nothing has set a status. An empty string means the winner option
                    // is open with no medal chosen.
                    if (mResult == null || mResult.equals(""))
                    {
                        String msg = mIsWinnersDialog ? mContext.getString(R.string.msg_no_winner) : mContext.getString(R.string.msg_no_changes);
                        // The positive button closes the whole dialog without sending, while the
                        // negative button only closes the alert.
                        DWMAlertManager.showAlertWithTwoBtn(mContext, msg, mContext.getString(R.string.ok), new DWMAlertManager.ITwoAlertButtonsListner()
                        {
                            @Override
                            public void onPositiveClicked()
                            {
                                dismiss();
                            }

                            @Override
                            public void onNegativeClicked()
                            {
                            }
                        });
                        return;
                    }

                    if (DWMUtils.isInternetOn(mContext))
                    {
                        updateParticipantStatus();
                    } else
                    {
                        DWMAlertManager.showNoInternet(mContext);
                    }
                } else
                {
					updateApplicantStatus();
                }

                break;
		}
	}

    /**
     * Compares participant ids against the three stored holders. A slot filled only by a tap,
     * without a stored holder, does not count.
     */
    private boolean isDuplicateAssignment()
    {
        if (mGoldHolder != null && mGoldHolder.getmParticipantId().equals(mHolder.getmParticipantId()))
            return true;
        else if (mSilverHolder != null && mSilverHolder.getmParticipantId().equals(mHolder.getmParticipantId()))
            return true;
        else if (mBronzeHolder != null && mBronzeHolder.getmParticipantId().equals(mHolder.getmParticipantId()))
            return true;
        else
            return false;
    }

    /**
     * Puts a slot view back to its stored holder, or empties it when none is stored. An id that is
     * not a medal slot, such as -1, changes nothing.
     */
    private void resetOtherWinners(int resID)
    {

        switch (resID)
        {
            case R.id.part_view_bronze:
                if (mBronzeHolder == null)
                {
                    mParticipantBronze.resetView(2);
                } else
                {
                    mParticipantBronze.setParticipant(mBronzeHolder);
                }
                break;
            case R.id.part_view_gold:
                if (mGoldHolder == null)
                {
                    mParticipantGold.resetView(0);
                } else
                {
                    mParticipantGold.setParticipant(mGoldHolder);
                }
                break;
            case R.id.part_view_silver:
                if (mSilverHolder == null)
                {
                    mParticipantSilver.resetView(1);
                } else
                {
                    mParticipantSilver.setParticipant(mSilverHolder);
                }
                break;
        }
    }

    private void updateParticipantStatus()
    {
		// The progress bar covers the root view until onComplete hides it on every response code.
		DWMProgressUtils.showProgressBar(mContext, findViewById(R.id.root), R.id.progressBar);
		
		// The path pairs are passed to DWMClient in this order: contest id, "participant", user
		// id, "announce". Both id pairs share the key "entity_id".
		List<NameValuePair> listPaths = new ArrayList<NameValuePair>(4);
        listPaths.add(new BasicNameValuePair("entity_id", mHolder.getmContestId()));
        listPaths.add(new BasicNameValuePair("participant", "participant"));
        listPaths.add(new BasicNameValuePair("entity_id", mHolder.getmUserId()));
        listPaths.add(new BasicNameValuePair("announce", "announce"));
        
        List<NameValuePair> listParams = new ArrayList<NameValuePair>(1);
        // The request body carries only the chosen status under "result".
        listParams.add(new BasicNameValuePair("result", mResult));
		
        DWMClient.getInstance().request(mContext, DWMServerUtils.REQ_POST_CONTEST_STATUS, listPaths, listParams, null, null, new DWMRequestListener()
		{
			@Override
			public void onComplete(int apiCode, int responseCode)
			{
				DWMProgressUtils.hideProgressBar(findViewById(R.id.root), R.id.progressBar);
				
				switch (responseCode)
				{
					// Only success notifies the listener. Every other code except the retry case
					// just dismisses, so the caller is not told about a failure.
					case 0:
						mListener.onStatusChanged(mResult, mHolder.getmParticipantId());
						DWMSubmissionDialog.this.dismiss();
						break;
						
					case DWMConstants.ERROR_CODE_SERVER_NOT_ACCESSIBLE:
						// The dialog stays open and a retry rebuilds and resends the same request
						// with the current mResult.
						DWMAlertManager.showRetry(mContext, DWMServerUtils.REQ_POST_CONTEST_STATUS, new DWMRetryDialog.OnRetryClickListener()
						{
							@Override
							public void onRetryClick(int apiCode)
							{
								updateParticipantStatus();
							}
						});
						break;
						
					case DWMConstants.ERROR_CODE_NO_RECORD_FOUND:
                        DWMSubmissionDialog.this.dismiss();
						break;
						
					default:
                        DWMSubmissionDialog.this.dismiss();
						break;
				} // end switch (responseCode)
				
			} // end onComplete(int apiCode, int responseCode)
		}, null);
	}

	/*api call to update applicant status*/
	private void updateApplicantStatus()
	{
		// Runs its own connectivity check, because onClick sends job mode here without checking.
		if (!DWMUtils.isInternetOn(mContext))
		{
			DWMAlertManager.showNoInternet(mContext);
			return;
		}

		DWMProgressUtils.showProgressBar(mContext, findViewById(R.id.root), R.id.progressBar);
		// Passed to the request so that the server's message can be read back when no record is
		// found.
		final DWMStatusParser parser = new DWMStatusParser();
		List<NameValuePair> listPath = new ArrayList<NameValuePair>(3);
		listPath.add(new BasicNameValuePair("jobId", mJobHolder.getmJobAppliedID()));
		listPath.add(new BasicNameValuePair("applicants", "applicants"));
		listPath.add(new BasicNameValuePair("userid", mJobHolder.getmJobAppliedUserID()));

		List<NameValuePair> listPara = new ArrayList<>(1);
		// In job mode mResult has no empty or null check before it is sent as "status".
		listPara.add(new BasicNameValuePair("status", mResult));

		DWMClient.getInstance().request(mContext, DWMServerUtils.REQ_JOB_APPLICANT_STATUS,
				listPath, listPara, null, parser, new DWMRequestListener()
				{
					@Override
					public void onComplete(int apiCode, int responseCode)
					{

						DWMProgressUtils.hideProgressBar(findViewById(R.id.root), R.id.progressBar);
						switch (responseCode)
						{
							case 0:
								// The local copy and the DAO record are updated only after the
								// server accepts the change, so a failed request leaves the stored
								// status as it was.
								mJobHolder.setmJobAppliedStatus(mResult);
								mJobApplicantsDao.createOrUpdate(mJobHolder);
								dismiss();
								break;
							// Unlike the contest path, an unreachable server offers no retry; the
							// dialog simply closes.
							case DWMConstants.ERROR_CODE_SERVER_NOT_ACCESSIBLE:
								dismiss();
								break;
							case DWMConstants.ERROR_CODE_NO_RECORD_FOUND:
								// Shows the parsed server message before closing.
								DWMAlertManager.showAlertWithOneBtnMsg(mContext, parser.getStatusMessage());
								dismiss();
								break;
							default:
								dismiss();
                                break;
                        }

                    } // end onComplete(int apiCode, int responseCode)
                }, null);
    }

}
