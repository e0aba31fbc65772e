/*
 * Shows a dialog where the user picks between uploading a course video and a bonus video, and
 * reports the pick to a listener. onCreateDialog builds the dialog and looks up its views, then
 * calls setSelectorForTxt. That method reads the stored course-upload flag and wires and styles
 * the two options, so the bonus option becomes usable only after that flag is true. onClick checks
 * the connection before calling the listener, then dismisses the dialog.
 */
package com.pririnex.dancewithmadhuri.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.adapters.DWMUserPerformanceVideoAdapter;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager;
import com.pririnex.dancewithmadhuri.utils.DWMPrefUtils;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

public class DWMUploadTypeDialog extends DialogFragment implements View.OnClickListener
{
    private ImageView mCancelIcn;
    private Context mContext;
    private Dialog mDialog;
    /**
     * Receives the chosen upload type. If it is null, a tap still runs the connection check and
     * dismisses the dialog, but nothing is notified.
     */
    private DWMUserPerformanceVideoAdapter.OnUploadListListener mUploadVideoListener;
    private TextView mUploadBonusTxt;
    private TextView mUploadCourseTxt;

    public DWMUploadTypeDialog()
    {
    }

    /**
     * The only way to supply the listener. If the framework recreates the fragment through the
     * no-argument constructor, the listener stays null.
     */
    public DWMUploadTypeDialog(Context context, DWMUserPerformanceVideoAdapter.OnUploadListListener uploadListener)
    {
        this.mContext = context;
        this.mUploadVideoListener = uploadListener;
    }

    /**
     * Must run after mDialog and both text views are assigned, because it dereferences them. While
     * the course flag is false, only the course option gets a click handler, so taps on the bonus
     * option do nothing.
     */
    private void setSelectorForTxt()
    {
        DWMPrefUtils.getInstance(getActivity()).getPrefBool("pref_bonus_uploaded", false);
        boolean courseUploaded = DWMPrefUtils.getInstance(getActivity()).getPrefBool("pref_course_uploaded", false);
        if(!courseUploaded)
        {
            mUploadCourseTxt.setOnClickListener(this);
            mUploadCourseTxt.setTag(1);
        }
        // The bonus upload is unlocked once the course video has been uploaded
        if(courseUploaded)
        {
            mUploadCourseTxt.setOnClickListener(this);
            mUploadCourseTxt.setTag(2);
            mUploadCourseTxt.setTextColor(getResources().getColor(R.color.discussion_level_name_color));
            mUploadBonusTxt.setTextColor(getResources().getColor(R.color.upload_txt_color));
            mUploadBonusTxt.setOnClickListener(this);
            // Hiding the lock image marks the bonus option as available.
            mDialog.findViewById(R.id.lock_img_id).setVisibility(View.GONE);
        }

    }

    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // A fragment built through the no-argument constructor has no stored context, so the
        // hosting activity is used instead.
        if(this.mContext == null)
        {
            this.mContext = getActivity();
        }
        this.mDialog = new Dialog(this.mContext, R.style.Theme_Dialog);
        this.mDialog.requestWindowFeature(1);
        // Closing by an outside tap never calls the listener.
        this.mDialog.setCanceledOnTouchOutside(true);
        this.mDialog.setContentView(R.layout.dlg_upload_type);
        this.mCancelIcn = ((ImageView)this.mDialog.findViewById(R.id.cancel_icon));
        this.mCancelIcn = ((ImageView)this.mDialog.findViewById(R.id.cancel_icon));
        this.mUploadCourseTxt = ((TextView)mDialog.findViewById(R.id.upload_video_but));
        this.mUploadBonusTxt = ((TextView)mDialog.findViewById(R.id.upload_bonus_btn));
        this.mCancelIcn.setOnClickListener(this);
        // Runs last because it needs mDialog and the views looked up above.
        setSelectorForTxt();
        return this.mDialog;
    }

    /**
     * With no connection, both upload branches return before dismiss(), so the dialog stays open
     * for a retry. The listener is called before the dialog is dismissed.
     */
    public void onClick(View view){
        switch(view.getId()){
            case R.id.upload_video_but:
                if(!DWMUtils.isInternetOn(getActivity())){
                    DWMAlertManager.showNoInternet(getActivity());
                    return;
                }
                if(this.mUploadVideoListener != null){
                    this.mUploadVideoListener.onUploadCourseVideo();
                }
                dismiss();
                break;
            case R.id.upload_bonus_btn:
                if(!DWMUtils.isInternetOn(getActivity())){
                    DWMAlertManager.showNoInternet(getActivity());
                    return;
                }
                if(this.mUploadVideoListener != null){
                    this.mUploadVideoListener.OnUploadBonusVideo();
                }
                dismiss();
                break;
            // Closes the dialog without notifying the listener.
            case R.id.cancel_icon:
                dismiss();
                break;
        }
    }
}
