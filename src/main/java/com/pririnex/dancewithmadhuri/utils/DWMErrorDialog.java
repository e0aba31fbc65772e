/*
 * Styled Dialog that shows a title, a message and one or two buttons, with the layout picked once
 * in the constructor from the dialog type. setTitleForDialog and setMessageForDialog write
 * straight into the views, while button labels are only stored and applied in show, so labels must
 * be set before show. Button presses reach onClick, which runs the registered listeners and
 * dismisses; every dismissal then reaches onDismiss and the optional dismiss listener.
 */
package com.pririnex.dancewithmadhuri.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager.IAlertDismissListner;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager.IOneAlertButtonsListner;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager.IRetryListner;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager.ITwoAlertButtonsListner;

public class DWMErrorDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {

    /**
     * mTitle starts as DWM, so the title row shows unless a caller sets an empty or null title;
     * mMsg starts empty, so the message row is hidden unless a message is set.
     */
    private String mTitle = "DWM", mMsg = "", mPosBtnLbl, mNegBtnLbl;
    private TextView mTxtTitle, mTxtMsg;

    private Button mBtnOk, mBtnCancel;

    private int mViewSelected = ONE_BTN_VIEW;
    private Context mContext;

    static public int ONE_BTN_VIEW = 1;
    static public int TWO_BTN_VIEW = 2;
    static public String SETTINGS = "Settings";

    private IOneAlertButtonsListner mAlertListnr;
    private ITwoAlertButtonsListner mTwoAlertListnr;
    private IRetryListner mRetryListnr;
    private IAlertDismissListner mAlertDissmiss;


    /**
     * dialogType must be ONE_BTN_VIEW or TWO_BTN_VIEW: any other value sets no layout, so the
     * positive button lookup finds nothing. Only the two-button layout has a negative button, so
     * mBtnCancel stays null in the one-button layout.
     */
    public DWMErrorDialog(final Context context, int dialogType) {
        super(context, R.style.Theme_Dialog_Floating);
        mContext = context;

        mViewSelected = dialogType;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        // Registers this object as its own dismiss listener, so each dismissal reaches onDismiss.
        setOnDismissListener(this);

        if (mViewSelected == ONE_BTN_VIEW)
            setContentView(R.layout.view_cust_alert_one_btn_dlg);
        else if (mViewSelected == TWO_BTN_VIEW) {

            setContentView(R.layout.view_cust_alert_two_btn_dlg);

            mBtnCancel = (Button) findViewById(R.id.btn_negative);
            mBtnCancel.setOnClickListener(this);
        }

        mTxtTitle = (TextView) findViewById(R.id.txt_title);
        mTxtMsg = (TextView) findViewById(R.id.txt_msg);

        mBtnOk = (Button) findViewById(R.id.btn_positive);
        mBtnOk.setOnClickListener(this);

        if (!TextUtils.isEmpty(mPosBtnLbl)) mBtnOk.setText(mPosBtnLbl);
    }

    /**
     * After super.show, an empty title or message row is hidden, the positive label falls back to
     * OK, and in the two-button layout the negative label falls back to Cancel. If the window
     * cannot be attached, such as when the host activity is no longer running, the
     * BadTokenException is caught, the context reference is dropped and the dialog does not
     * appear.
     */
    @Override
    public void show() {
        try {
            super.show();
            if (TextUtils.isEmpty(mTitle))
                mTxtTitle.setVisibility(View.GONE);
            if (TextUtils.isEmpty(mMsg))
                mTxtMsg.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(mPosBtnLbl))
                mBtnOk.setText(mPosBtnLbl);
            else
                mBtnOk.setText("OK");

            if (mBtnCancel != null) {

                if (!TextUtils.isEmpty(mNegBtnLbl))
                    mBtnCancel.setText(mNegBtnLbl);
                else
                    mBtnCancel.setText("Cancel");

                mBtnCancel.setVisibility(View.VISIBLE);
            }
            mBtnOk.setVisibility(View.VISIBLE);

        } catch (WindowManager.BadTokenException e) {
            this.mContext = null;
        }
    }

    public void setTitleForDialog(String title) {
        this.mTitle = title;
        mTxtTitle.setText(title);
    }

    public void setMessageForDialog(String msg) {
        this.mMsg = msg;
        mTxtMsg.setText(msg);
    }

    /**
     * Returns the title text, not the message.
     */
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

    public void setNegBtnLabel(String label) {
        this.mNegBtnLbl = label;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_positive:

                // A positive label equal to SETTINGS, ignoring case, opens the system settings
                // screen and skips every listener.
                if (mPosBtnLbl != null && mPosBtnLbl.equalsIgnoreCase(SETTINGS)) {
                    mContext.startActivity(new Intent(Settings.ACTION_SETTINGS));
                    dismiss();
                    break;
                }

                // If both listener kinds are set, both are called, the one-button listener first.
                if (mAlertListnr != null)
                    mAlertListnr.onPositiveClicked();
                if (mTwoAlertListnr != null)
                    mTwoAlertListnr.onPositiveClicked();
                // dismiss leads to onDismiss, so the dismiss listener fires after the button
                // callback.
                dismiss();
                break;

            case R.id.btn_negative:

                if (mTwoAlertListnr != null)
                    mTwoAlertListnr.onNegativeClicked();
                dismiss();
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mAlertDissmiss != null)
            mAlertDissmiss.onDissmiss();
    }
}
