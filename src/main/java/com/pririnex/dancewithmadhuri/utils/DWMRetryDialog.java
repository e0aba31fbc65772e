/*
 * Shows a floating two-button dialog saying the server cannot be reached, with Retry and Cancel.
 * Callers construct it with a context and a request code, register listeners, then show the
 * fragment. onCreateDialog builds the layout and routes both buttons to onClick. onClick passes
 * the request code to the matching callbacks and then dismisses the dialog, whichever button was
 * pressed.
 */
package com.pririnex.dancewithmadhuri.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.pririnex.dancewithmadhuri.R;

public class DWMRetryDialog extends DialogFragment implements OnClickListener {
	private Context mContext;
	/**
	 * The request code is handed unchanged to every callback; it is 0 when the fragment comes from
	 * the no-argument constructor.
	 */
	private int mReqType;

	private Dialog mDialog;
	private TextView mTxtTitle, mTxtMsg;
	private Button mBtnRetry, mBtnCancel;

	private String mTitle = "";
	private String mMsg = "";

	/**
	 * Either listener or both may be set; on Retry the simple listener runs before the
	 * retry-cancel one.
	 */
	private OnRetryClickListener mRetryListener;
	private OnRetryCancelClickListener mRetryCancelListener;

	public interface OnRetryClickListener {

		public void onRetryClick(int reqType);
	};

	public interface OnRetryCancelClickListener {

		public void onRetryClick(int reqType);

		public void onCancelClicked(int reqType);
	}

	/**
	 * The framework calls this when re-creating the fragment, which leaves mContext null, mReqType
	 * 0 and both listeners unset.
	 */
	public DWMRetryDialog() {
	}

	public DWMRetryDialog(Context context) {
		mContext = context;
	}

	public DWMRetryDialog(Context context, int reqType) {
		this(context);
		mContext = context;
		mReqType = reqType;
	}

	/**
	 * @param title
	 *            sets title header text for dialog
	 */
	public void setTitleForDialog(String title) {
		mTitle = title;
	}

	/**
	 * @param msg
	 *            sets message for dialog
	 */
	public void setMessageForDialog(String msg) {
		mMsg = msg;
	}

	/**
	 * @param retryClickListener
	 *            sets listener for retry call back
	 */
	public void setOnRetryClickListener(OnRetryClickListener retryClickListener) {
		this.mRetryListener = retryClickListener;
	}

	/**
	 * @param retryCanCelClickListener
	 *            sets listener for retry and cancel call backs
	 */
	public void setOnRetryCancelClickListener(
			OnRetryCancelClickListener retryCanCelClickListener) {
		this.mRetryCancelListener = retryCanCelClickListener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Uses the context passed to the constructor, or the host activity after re-creation; the
		// title and message setters are not read, as the texts below are fixed.
		if (mContext == null) {
			mContext = getActivity();
		}
		mDialog = new Dialog(mContext, R.style.Theme_Dialog_Floating);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Unlike DWMHomeRetry, setCancelable is not called, so a back press can close this dialog
		// without reaching either callback.
		mDialog.setContentView(R.layout.view_cust_alert_two_btn_dlg);

		mTxtTitle = (TextView) mDialog.findViewById(R.id.txt_title);
		mTxtMsg = (TextView) mDialog.findViewById(R.id.txt_msg);
		mBtnRetry = (Button) mDialog.findViewById(R.id.btn_positive);
		mBtnCancel = (Button) mDialog.findViewById(R.id.btn_negative);

		mTxtTitle.setText("DWM");
		mTxtMsg.setText(mContext.getString(R.string.err_server_not_accessible));

		mBtnCancel.setText("Cancel");
		mBtnRetry.setText("Retry");

		mBtnRetry.setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);

		mDialog.show();

		return mDialog;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_positive:

			if (null != mRetryListener) {
				mRetryListener.onRetryClick(mReqType);
			}
			if (null != mRetryCancelListener) {
				mRetryCancelListener.onRetryClick(mReqType);
			}
			break;
		case R.id.btn_negative:

			if (null != mRetryCancelListener) {
				mRetryCancelListener.onCancelClicked(mReqType);
			}
			break;

		default:
			break;
		}
		// Dismissal follows the callbacks for every click, including unknown ids, so listeners run
		// while the dialog is still showing.
		mDialog.dismiss();
	}
}
