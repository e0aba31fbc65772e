/*
 * Shows a full-screen transparent dialog with a close icon and three things to create: an event, a
 * contest or a job opening. onCreateDialog builds the Dialog from its layout and wires its clicks
 * to onClick, which either dismisses or calls AddItemsClicked with the matching
 * DWMEnums.CreationType. AddItemsClicked asks DWMUtils for the user's subscription status, and
 * when the result arrives it has DWMUtils check whether the user may create that type. The click
 * path and the callback share mIsApiProcessing, which keeps one request in flight at a time.
 */
package com.pririnex.dancewithmadhuri.fragments.profile;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.pririnex.dancewithmadhuri.DWMUniteActivity;
import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.utils.DWMEnums;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

public class DWMMyEventCreationPageDialog extends DialogFragment implements View.OnClickListener {

    public static final String TAG = DWMMyEventCreationPageDialog.class.getSimpleName();
    private Dialog mDialog = null;
    /**
     * This is true from the start of a subscription request until its callback runs, and creation
     * taps are ignored while it is true.
     */
    private boolean mIsApiProcessing = false;


    public DWMMyEventCreationPageDialog() {
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // initUI must run after setContentView, since it finds the click targets inside the
        // dialog's content.
        mDialog  = new Dialog(getActivity(), R.style.Theme_Dialog_Transparent);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dlg_my_event_creation);
        initUI();

        mDialog.show();

        return mDialog;
    }

    private void initUI() {

        mDialog.findViewById(R.id.close_icon).setOnClickListener(this);
        mDialog.findViewById(R.id.event).setOnClickListener(this);
        mDialog.findViewById(R.id.contest).setOnClickListener(this);
        mDialog.findViewById(R.id.job_opening).setOnClickListener(this);
    }

    @Override
    public void onStart() {

        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {

            // This runs on every start, so the window is resized to fill the screen in both
            // directions each time the dialog becomes visible. Clearing FLAG_FULLSCREEN lets the
            // status bar stay shown.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private void AddItemsClicked(final DWMEnums.CreationType creationType) {

        if (!mIsApiProcessing) {

            // The flag is set before the request so that another tap on any of the three items
            // does nothing while the first is pending. For example, tapping Event and then Contest
            // quickly sends only the Event request.
            mIsApiProcessing = true;

            DWMUtils.requestUserSubscription(getActivity(), creationType, R.id.progressBar, R.id.root,
                    new DWMUniteActivity.SuscriptionStatusListener() {
                        @Override
                        public void onSuscriptionStatusReceived(boolean isSuscribed) {

                            DWMUtils.Log("TestTag","value of getActivity()"+getActivity());

                            // The response can arrive after the dialog has been detached, when
                            // getActivity() returns null. The privilege check is then skipped, but
                            // the flag below is still cleared.
                            if(getActivity()!=null)
                                DWMUtils.validateCreationPrivileage(getActivity(), creationType, isSuscribed);
                            mIsApiProcessing = false;
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {

        // close_icon only dismisses the dialog, while each of the three creation ids maps to one
        // CreationType.
        switch (v.getId()) {

            case R.id.close_icon:
                dismiss();
                break;

            case R.id.event:
                AddItemsClicked(DWMEnums.CreationType.EVENT);
                break;
            case R.id.contest:
                AddItemsClicked(DWMEnums.CreationType.CONTEST);
                break;

            case R.id.job_opening:
                AddItemsClicked(DWMEnums.CreationType.JOB);
                break;
        }
    }
}
