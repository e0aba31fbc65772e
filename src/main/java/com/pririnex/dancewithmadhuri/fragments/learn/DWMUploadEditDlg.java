/*
 * Shows a small dialog with remove, optional submit and cancel actions for an upload, and reports
 * the choice through UploadEditListener. onCreateDialog builds the window from dlg_upload_edit and
 * routes all three views to onClick. It reveals submit and its divider only when the constructor
 * flag is set. Every click first checks connectivity. Submit calls OnSubmitClicked at once, remove
 * calls OnRemoveClicked only after a two-button confirmation, and cancel simply dismisses.
 */
package com.pririnex.dancewithmadhuri.fragments.learn;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

public class DWMUploadEditDlg extends DialogFragment implements View.OnClickListener{

    private Context mContext;
    private Dialog mDialog;
    private ImageView mCancelIcn;
    private TextView mUploadRemove, mUploadSubmit;
    private UploadEditListener mUploadEditListener;
    /**
     * When false, the submit view and divider keep whatever visibility the layout gives them.
     */
    boolean mbShowSubmit = false;
    public interface UploadEditListener{
         void OnSubmitClicked();
         void OnRemoveClicked();
    }

    public DWMUploadEditDlg() {
    }

    /**
     * Context and listener exist only for instances built here; one that the system re-creates
     * uses its host activity and has no listener to tell.
     */
    public DWMUploadEditDlg(Context context, UploadEditListener listener, boolean bShowSubmit){
        mContext = context;
        mUploadEditListener = listener;
        mbShowSubmit =bShowSubmit;

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // This must run before new Dialog, which needs a context.
        if (mContext == null) {
            mContext = getActivity();
        }
        mDialog = new Dialog(mContext, R.style.Theme_Dialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touching outside closes the dialog without calling either listener method.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setContentView(R.layout.dlg_upload_edit);
        mCancelIcn = (ImageView)mDialog.findViewById(R.id.cancel_icon);
        mCancelIcn = (ImageView)mDialog.findViewById(R.id.cancel_icon);
        mUploadRemove = (TextView)mDialog.findViewById(R.id.txt_upload_remove);
        mUploadSubmit = (TextView)mDialog.findViewById(R.id.txt_upload_submit);
        mUploadRemove.setOnClickListener(this);
        mUploadSubmit.setOnClickListener(this);
        mCancelIcn.setOnClickListener(this);
        if(mbShowSubmit){
            mDialog.findViewById(R.id.img_div).setVisibility(View.VISIBLE);
            mDialog.findViewById(R.id.txt_upload_submit).setVisibility(View.VISIBLE);
        }

        return mDialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mContext = null;
        mCancelIcn = null;
        mUploadRemove = null;
        mUploadSubmit =  null;
        mUploadEditListener = null;
    }

    @Override
    public void onClick(View v) {
        // The check runs before the switch, so while offline the cancel icon shows the alert
        // instead of closing. Touching outside still closes the dialog.
        if (!DWMUtils.isInternetOn(getActivity())) {
            DWMAlertManager.showNoInternet(getActivity());
            return;
        }

        switch (v.getId()){
            case R.id.txt_upload_submit:
                // The null check matters because re-created instances have no listener.
                if (mUploadEditListener != null) mUploadEditListener.OnSubmitClicked();
                dismiss();
                break;
            case R.id.txt_upload_remove:
                DWMAlertManager.showAlertWithTwoBtn(getActivity(), getString(R.string.delete_video),
                        getString(R.string.delete), new DWMAlertManager.ITwoAlertButtonsListner() {
                    @Override
                    public void onPositiveClicked() {
                        if (mUploadEditListener != null) mUploadEditListener.OnRemoveClicked();
                        dismiss();
                    }

                    @Override
                    public void onNegativeClicked() {

                    }
                });



                break;
            case R.id.cancel_icon:
                dismiss();
                break;
        }
    }
}
