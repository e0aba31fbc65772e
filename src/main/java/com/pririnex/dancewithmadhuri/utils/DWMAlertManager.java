/*
 * Static helpers that put a short message in front of the user: a Toast, a DWMErrorDialog in its
 * one- or two-button layout, a DWMRetryDialog shown through the host's fragment manager, or a
 * plain AlertDialog. Each dialog helper builds a new dialog, sets its text, listeners and button
 * labels, and calls show last, because DWMErrorDialog only applies button labels and hides empty
 * rows inside show. Most helpers return at once when the context is null. The nested listener
 * interfaces are the callbacks that DWMErrorDialog and DWMErrorDialogFragment invoke on button
 * presses and on dismissal.
 */
package com.pririnex.dancewithmadhuri.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.pririnex.dancewithmadhuri.R;

public class DWMAlertManager {

    public static final int ALERT_TYPE__OK_BTN_MSG = 100;
    public static final int ALERT_TYPE_OK_BTN_TITLE = 101;
    public static final int ALERT_TYPE_CANCEL_BTN_MSG = 102;
    public static final int ALERT_TYPE_CANCEL_BTN_TITLE = 103;
    public static final int ALERT_TYPE_NO_INTERNET = 104;


    /**
     * Shortest overload: it forwards with no listener, and the chain ends at the four-argument
     * form, which shows msg as a short Toast.
     */
    public static void showAlertWithOneBtnMsg(final Context context, String msg) {

        if (context == null) return;

        showAlertWithOneBtnMsg(context, msg, null);
    }

    public static void showAlertWithOneBtnMsg(final Context context, String msg, final IOneAlertButtonsListner mAlertListnr) {

        if (context == null) return;

        showAlertWithOneBtnMsg(context, msg, mAlertListnr, null);
    }

    /**
     * Shows msg as a short Toast rather than a dialog.
     */
    public static void showAlertWithOneBtnMsg(final Context context, String title, String msg, final IOneAlertButtonsListner mAlertListnr) {

        if (context == null) return;


        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

    }

    public static void showAlertWithOneBtnMsg(final Context context, String msg, final IOneAlertButtonsListner mAlertListnr,
                                                 IAlertDismissListner mAlertDissmiss) {

        if (context == null) return;

        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

    }

    /**
     * Toasts the title string, since this overload takes no message.
     */
    public static void showAlertWithOneBtn(final Context context, String title, final IOneAlertButtonsListner mAlertListnr) {

        if (context == null) return;

        Toast.makeText(context, title, Toast.LENGTH_SHORT).show();

    }

    public static void showAlertWithOneBtn(final Context context, String title, String msg, final IOneAlertButtonsListner mAlertListnr) {
        if (context == null) return;
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Two-button network-error dialog whose positive button is labelled SETTINGS;
     * DWMErrorDialog.onClick matches that label and opens the system settings screen instead of
     * calling a listener.
     */
    public static void showNoInternet(final Context context) {
        if (context == null) return;
        DWMErrorDialog errorDlg = new DWMErrorDialog(context, DWMErrorDialog.TWO_BTN_VIEW);
        errorDlg.setMessageForDialog(context.getString(R.string.network_error));
        errorDlg.setPosBtnLabel(DWMErrorDialog.SETTINGS);
        errorDlg.show();
    }

    /**
     * Builds the same network-error dialog as showNoInternet.
     */
    public static void showBanner(final Context context) {
        if (context == null) return;
        DWMErrorDialog errorDlg = new DWMErrorDialog(context, DWMErrorDialog.TWO_BTN_VIEW);
        errorDlg.setMessageForDialog(context.getString(R.string.network_error));
        errorDlg.setPosBtnLabel(DWMErrorDialog.SETTINGS);
        errorDlg.show();
    }

    /**
     * The cancelable argument is applied after the earlier setCancelable(false), so it decides
     * whether a back press or an outside touch can close the dialog.
     */
    public static void showAlertWithOneBtnTitleMsg(final Context context, String title, String msg,
                                                   final IOneAlertButtonsListner mAlertListnr, boolean cancelable) {

        if (context == null) return;

        DWMErrorDialog errorDlg = new DWMErrorDialog(context, DWMErrorDialog.ONE_BTN_VIEW);
        errorDlg.setTitleForDialog(title);
        errorDlg.setCancelable(false);
        errorDlg.setMessageForDialog(msg);
        errorDlg.setIOneAlertListener(mAlertListnr);
        errorDlg.setCancelable(cancelable);
        errorDlg.show();

    }

    /**
     * Same as the five-argument form but non-cancelable, so a back press or an outside touch does
     * not close it.
     */
    public static void showAlertWithOneBtnTitleMsg(final Context context, String title, String msg,
                                                   final IOneAlertButtonsListner mAlertListnr) {

        if (context == null) return;

        DWMErrorDialog errorDlg = new DWMErrorDialog(context, DWMErrorDialog.ONE_BTN_VIEW);
        errorDlg.setTitleForDialog(title);
        errorDlg.setCancelable(false);
        errorDlg.setMessageForDialog(msg);
        errorDlg.setIOneAlertListener(mAlertListnr);
        errorDlg.show();

    }

    /**
     * context must be a FragmentActivity, because the dialog is shown through its support fragment
     * manager; any other Context fails the cast. The title is the network-error string, and
     * requestType goes to the DWMRetryDialog constructor.
     */
    public static void showRetry(final Context context, int requestType,
                                 final DWMRetryDialog.OnRetryClickListener mRetryListnr) {

        if (context == null) return;

        DWMRetryDialog errorDlg = new DWMRetryDialog(context, requestType);
        errorDlg.setTitleForDialog(context.getString(R.string.network_error));
        errorDlg.setOnRetryClickListener(mRetryListnr);
        errorDlg.show(((FragmentActivity) context).getSupportFragmentManager(), "RetryDialog");
    }

    /**
     * Same as the overload above, but with a title supplied by the caller.
     */
    public static void showRetry(final Context context, String title, int requestType,
                                 final DWMRetryDialog.OnRetryClickListener mRetryListnr) {

        if (context == null) return;

        DWMRetryDialog errorDlg = new DWMRetryDialog(context, requestType);
        errorDlg.setTitleForDialog(title);
        errorDlg.setOnRetryClickListener(mRetryListnr);
        errorDlg.show(((FragmentActivity) context).getSupportFragmentManager(), "RetryDialog");
    }

    /**
     * This overload is chosen by listener type and registers an OnRetryCancelClickListener; a bare
     * null argument matches both three-argument overloads and needs a cast to compile.
     */
    public static void showRetry(final Context context, int requestType,
                                 final DWMRetryDialog.OnRetryCancelClickListener mRetryListnr) {

        if (context == null) return;

        DWMRetryDialog errorDlg = new DWMRetryDialog(context, requestType);
        errorDlg.setTitleForDialog(context.getString(R.string.network_error));
        errorDlg.setOnRetryCancelClickListener(mRetryListnr);
        errorDlg.show(((FragmentActivity) context).getSupportFragmentManager(), "RetryDialog");
    }

    /**
     * The negative button keeps the default Cancel label, and pressing it calls onNegativeClicked.
     */
    public static void showAlertWithTwoBtn(final Context context, String msg, final String posBtnLabel,
                                           final ITwoAlertButtonsListner mTwoAlertListnr) {

        if (context == null) return;

        DWMErrorDialog errorDlg = new DWMErrorDialog(context, DWMErrorDialog.TWO_BTN_VIEW);
        errorDlg.setMessageForDialog(msg);
        errorDlg.setITwoAlertListener(mTwoAlertListnr);
        errorDlg.setPosBtnLabel(posBtnLabel);
        errorDlg.show();

    }

    /**
     * Adds a dismiss callback, which DWMErrorDialog fires on every dismissal: after a button press
     * as well as after a back press or an outside touch.
     */
    public static void showAlertWithTwoBtn(final Context context, String msg, final String posBtnLabel,
                                           final ITwoAlertButtonsListner mTwoAlertListnr,
                                           IAlertDismissListner mAlertDissmiss) {

        if (context == null) return;

        DWMErrorDialog errorDlg = new DWMErrorDialog(context, DWMErrorDialog.TWO_BTN_VIEW);
        errorDlg.setMessageForDialog(msg);
        errorDlg.setITwoAlertListener(mTwoAlertListnr);
        errorDlg.setmAlertDissmiss(mAlertDissmiss);
        errorDlg.setPosBtnLabel(posBtnLabel);
        errorDlg.show();

    }

    public static void showAlertWithTwoBtn(final Context context, String title,String msg, final String posBtnLabel,
                                           final ITwoAlertButtonsListner mTwoAlertListnr) {

        if (context == null) return;

        DWMErrorDialog errorDlg = new DWMErrorDialog(context, DWMErrorDialog.TWO_BTN_VIEW);
        errorDlg.setMessageForDialog(msg);
        errorDlg.setITwoAlertListener(mTwoAlertListnr);
        errorDlg.setPosBtnLabel(posBtnLabel);
        errorDlg.show();

    }
    /**
     * Like showAlertWithTwoBtn, but also sets the negative label; a null or empty negBtnLabel
     * falls back to Cancel in DWMErrorDialog.show.
     */
    public static void showAlertWithNegative(final Context context, String title,String msg, final String posBtnLabel,
                                        final String negBtnLabel,
                                           final ITwoAlertButtonsListner mTwoAlertListnr) {

        if (context == null) return;

        DWMErrorDialog errorDlg = new DWMErrorDialog(context, DWMErrorDialog.TWO_BTN_VIEW);
        errorDlg.setMessageForDialog(msg);
        errorDlg.setITwoAlertListener(mTwoAlertListnr);
        errorDlg.setPosBtnLabel(posBtnLabel);
        errorDlg.setNegBtnLabel(negBtnLabel);
        errorDlg.show();

    }
    /**
     * Has no null check of its own; the delegate returns early on a null context.
     */
    public static void showQuitDialog(final Context context, final ITwoAlertButtonsListner mTwoAlertListnr) {

        showAlertWithTwoBtn(context, "Are you sure you want to quit the app?", "Quit", mTwoAlertListnr);
    }

    public interface IRetryListner {

        public void onRetryClicked(int alertType);

    }

    /**
     * Callbacks for DWMErrorDialog's two buttons; each runs before the dialog is dismissed.
     */
    public interface ITwoAlertButtonsListner {

        public void onPositiveClicked();
        public void onNegativeClicked();

    }

    /**
     * Positive callback for the one-button layout; DWMErrorDialog calls it, along with any
     * two-button listener that is set, before dismissing.
     */
    public interface IOneAlertButtonsListner {

        public void onPositiveClicked();
    }

    /**
     * Fired from the dialog's dismiss handling, so it also runs after a button callback has
     * already fired.
     */
    public interface IAlertDismissListner {
        public void onDissmiss();
    }

    /**
     * Plain AlertDialog with fixed Login and Cancel buttons, whose null listeners just close it;
     * context must not be null because there is no early return, and the title is optional.
     */
    public static void showDialog(Context context, String title, CharSequence message){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) builder.setTitle(title);

        builder.setMessage(message);
        builder.setPositiveButton("Login", null);
        builder.setNegativeButton("Cancel", null);
        builder.show();

    }
}
