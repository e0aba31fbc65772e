/*
 * DialogFragment that builds the same one- or two-button floating dialog as DWMErrorDialog inside
 * onCreateDialog, with a title but no message row. Setters only store values and onCreateDialog
 * reads them all, so they must be called before the fragment is shown. Button presses go through
 * onClick, which runs the listeners and dismisses mDialog; the fragment's onDismiss then notifies
 * the optional dismiss listener. Fields are plain instance state, so after the framework
 * re-creates the fragment through the no-argument constructor, they hold their defaults and no
 * listeners are set.
 */
package com.pririnex.dancewithmadhuri.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager.IAlertDismissListner;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager.IOneAlertButtonsListner;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager.IRetryListner;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager.ITwoAlertButtonsListner;

/**
 * Fragment form of the error dialog; the Context passed in, or the host activity after re-creation,
 * is kept and used to build the Dialog.
 */
public class DWMErrorDialogFragment extends DialogFragment implements View.OnClickListener {

    private String mTitle = "", mPosBtnLbl;
    private TextView mTxtTitle;

    private Button mBtnOk, mBtnCancel;

    private int mViewSelected = ONE_BTN_VIEW;
    private Context mContext;
    private Dialog mDialog;

    static public int ONE_BTN_VIEW = 1;
    static public int TWO_BTN_VIEW = 2;
    static public String SETTINGS = "Settings";

    private IOneAlertButtonsListner mAlertListnr;
    private ITwoAlertButtonsListner mTwoAlertListnr;
    private IRetryListner mRetryListnr;
    private IAlertDismissListner mAlertDissmiss;


    /**
     * Needed by the framework to re-create the fragment; mContext then stays null until
     * onCreateDialog falls back to the host activity.
     */
    public DWMErrorDialogFragment() {
    }

    public DWMErrorDialogFragment(final Context context) {

        mContext = context;
    }

    public void setTitleForDialog(String title) {
        this.mTitle = title;
    }

    public String getMsg() {
        return mTitle;
    }

    public void setViewForDialog(int mViewSelected) {
        this.mViewSelected = mViewSelected;
    }

    public void setIOneAlertListener(IOneAlertButtonsListner mAlertListnr) {
        this.mAlertListnr = mAlertListnr;
    }

    public void setITwoAlertListener(ITwoAlertButtonsListner mTwoAlertListnr) {
        this.mTwoAlertListnr = mTwoAlertListnr;
    }

    public void setmAlertDissmiss(IAlertDismissListner mAlertDissmiss) {
        this.mAlertDissmiss = mAlertDissmiss;
    }

    public void setIRetryListener(IRetryListner mRetryListnr) {
        this.mRetryListnr = mRetryListnr;
    }

    public void setPosBtnLabel(String label) {
        this.mPosBtnLbl = label;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        if (mContext == null) {
            mContext = getActivity();
        }
        mDialog = new Dialog(mContext, R.style.Theme_Dialog_Floating);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setCanceledOnTouchOutside(true);

        // mViewSelected must be ONE_BTN_VIEW or TWO_BTN_VIEW, since any other value sets no layout
        // and the positive button lookup finds nothing; mBtnCancel is bound only in the two-button
        // layout.
        if (mViewSelected == ONE_BTN_VIEW)
            mDialog.setContentView(R.layout.view_cust_alert_one_btn_dlg);
        else if (mViewSelected == TWO_BTN_VIEW) {

            mDialog.setContentView(R.layout.view_cust_alert_two_btn_dlg);

            mBtnCancel = (Button) mDialog.findViewById(R.id.btn_negative);
            mBtnCancel.setOnClickListener(this);
        }

        mTxtTitle = (TextView) mDialog.findViewById(R.id.txt_title);

        mBtnOk = (Button) mDialog.findViewById(R.id.btn_positive);
        mBtnOk.setOnClickListener(this);

        mTxtTitle.setText(mTitle);

        // The positive button keeps the layout's own text unless a non-empty label was set.
        if (!TextUtils.isEmpty(mPosBtnLbl)) mBtnOk.setText(mPosBtnLbl);

        // mTitle defaults to empty, so the title row is hidden unless setTitleForDialog supplied a
        // non-empty title.
        if (TextUtils.isEmpty(mTitle)) mTxtTitle.setVisibility(View.GONE);

        mDialog.show();
        return mDialog;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_positive:

                // A label equal to SETTINGS, ignoring case, opens system settings instead of
                // calling listeners; mContext here is either the constructor's context or the
                // activity taken in onCreateDialog.
                if (mPosBtnLbl != null && mPosBtnLbl.equalsIgnoreCase(SETTINGS)) {
                    mContext.startActivity(new Intent(Settings.ACTION_SETTINGS));
                    mDialog.dismiss();
                    break;
                }

                if (mAlertListnr != null)
                    mAlertListnr.onPositiveClicked();
                if (mTwoAlertListnr != null)
                    mTwoAlertListnr.onPositiveClicked();

                mDialog.dismiss();
                break;

            case R.id.btn_negative:

                if (mTwoAlertListnr != null)
                    mTwoAlertListnr.onNegativeClicked();

                mDialog.dismiss();
                break;
        }
    }


    /**
     * DialogFragment receives its dialog's dismissal here; super runs first so the fragment is
     * removed, then the callback fires, including after button presses.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (mAlertDissmiss != null)
            mAlertDissmiss.onDissmiss();
    }
}
