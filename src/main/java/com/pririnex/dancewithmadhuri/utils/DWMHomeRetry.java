/*
 * Shows a floating dialog that reports a network error and offers only a Retry button, because
 * Cancel is hidden and the dialog is not cancelable. A caller builds it with a context and a
 * request code, registers one or both listener types, then shows the fragment. onCreateDialog
 * builds the layout and binds this object as the click handler for both buttons. onClick hands the
 * stored request code to whichever listeners are set, so one handler can tell which request to
 * repeat.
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

public class DWMHomeRetry extends DialogFragment implements OnClickListener {
	private Context mContext;
	/**
	 * The request code from construction is passed unchanged to every listener callback; it stays
	 * 0 when the no-argument constructor is used.
	 */
	private int mReqType;

	private Dialog mDialog;
	private TextView mTxtTitle, mTxtMsg;
	private Button mBtnRetry, mBtnCancel;

	private String mTitle = "";
	private String mMsg = "";

	/**
	 * Both listeners may be set at once; a Retry click then notifies this one first and the
	 * retry-cancel one second.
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
	 * The framework uses this constructor when it re-creates the fragment, so at that point
	 * mContext is null, mReqType is 0 and no listener is set.
	 */
	public DWMHomeRetry() {
	}

	public DWMHomeRetry(Context context) {
		mContext = context;
	}

	public DWMHomeRetry(Context context, int reqType) {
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
		// Built from the context given to the constructor, or from the host activity when re-created;
		// the title and message setters are not read here and the texts below are fixed.
		if (null == mContext) {
			mContext = getActivity();
		}
		mDialog = new Dialog(mContext, R.style.Theme_Dialog_Floating);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.home_retry_dialog_layout);
		// Back press and outside touches do not close the dialog, and with Cancel hidden below,
		// Retry is the only way to act on it.
		mDialog.setCancelable(false);

		mTxtTitle = (TextView) mDialog.findViewById(R.id.txt_title);
		mTxtMsg = (TextView) mDialog.findViewById(R.id.txt_msg);
		mBtnRetry = (Button) mDialog.findViewById(R.id.btn_positive);
		mBtnCancel = (Button) mDialog.findViewById(R.id.btn_negative);

		mTxtTitle.setText("DWM");
		mTxtMsg.setText(mContext.getString(R.string.network_error));

		mBtnCancel.setText("Cancel");
		mBtnRetry.setText("Retry");

		// Cancel stays wired to onClick below, so making it visible again is enough to reach
		// onCancelClicked.
		mBtnCancel.setVisibility(View.GONE);

		mBtnRetry.setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);

		mDialog.show();

		return mDialog;
	}

	@Override
	public void onClick(View view) {
		// This handler does not dismiss the dialog, so it stays on screen after a click unless a
		// listener closes it.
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
	}
}
