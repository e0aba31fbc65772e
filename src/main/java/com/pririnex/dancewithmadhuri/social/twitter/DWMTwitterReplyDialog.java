package com.pririnex.dancewithmadhuri.social.twitter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.holders.DWMSocialHolder;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

public class DWMTwitterReplyDialog extends Dialog implements View.OnClickListener, TextWatcher, DialogInterface.OnDismissListener{
	/**
	 * Upper bound used for message length; the prefill, the counter and the post check all use it.
	 */
	private static final int TWEET_LENGTH_CONTAINING_URL_OR_IMAGE = 118;
	public interface IOnPostClickedListener {
		public void onPostClicked(String msg);
	}

	private TextView mTxtVwNumOfCharsLeft;
	private Button mImgVwPost;
	private EditText mEdtTxtMessage;
	private int mNumOfCharsAvailable;

	IOnPostClickedListener mPostListener;
	private Context mContext;
	private DWMAlertManager.IAlertDismissListner mDissmiss = null;

	public DWMTwitterReplyDialog(Context context)
	{
		super(context, R.style.Theme_Dialog);
		mContext = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.view_cust_tw_post);
		//Keep the keyboard hidden
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		//Listen for touches outside so we can dismiss
		setCanceledOnTouchOutside(true);

		mEdtTxtMessage = (EditText) findViewById(R.id.edt_tw_post_message);
		//Sets cursor to the right of text from left.
		mEdtTxtMessage.setSelection(mEdtTxtMessage.getText().length());
		mEdtTxtMessage.addTextChangedListener(this);

		getNumOfCharsAvailable();

		mTxtVwNumOfCharsLeft = (TextView) findViewById(R.id.txt_post_chars_left);			
		mTxtVwNumOfCharsLeft.setText(String.valueOf(mNumOfCharsAvailable) + " characters left");

		mImgVwPost = (Button) findViewById(R.id.btn_tw_post);				
		mImgVwPost.setOnClickListener(this);
	}
	
	/**
	 * set user description to tweet dailog
	 * @param socialHolder
	 */
	public void setDataSource(DWMSocialHolder socialHolder){
		if(socialHolder != null){
			//text is kept shorter than 118 characters to leave room for a url
			String message = socialHolder.getmDescription();
			// Messages of 118 characters or more are cut to 117, matching the post check, which
			// rejects lengths of 118 or more.
			if(message.length() >= TWEET_LENGTH_CONTAINING_URL_OR_IMAGE)
				message = message.substring(0, TWEET_LENGTH_CONTAINING_URL_OR_IMAGE -1);
			mEdtTxtMessage.setText(message);
			//Sets cursor to the right of text from left.
			mEdtTxtMessage.setSelection(mEdtTxtMessage.getText().length());
		}
	}

	public void setPostListener(IOnPostClickedListener listener)
	{
		mPostListener = listener;
	}

	/**
	 * sets listener to listen on dialog dissmiss event
	 * @param mDissmiss
	 */
	public void setmDissmiss(DWMAlertManager.IAlertDismissListner mDissmiss) {
		this.mDissmiss = mDissmiss;
	}

	/**
	 * Calculates number of characters available in the message
	 */
	public void getNumOfCharsAvailable()
	{
		// Counts untrimmed text, so with 20 characters typed the label shows 98 left.
		mNumOfCharsAvailable = TWEET_LENGTH_CONTAINING_URL_OR_IMAGE - mEdtTxtMessage.getText().length();
		// Never report a negative count
		if(mNumOfCharsAvailable<0)
			mNumOfCharsAvailable = 0;

	}

	/**
	 * When the text changed in the message box of the dialog,it calculates
	 * the number of characters left to write. 
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Called for every edit, including setText from setDataSource, so the label stays current.
		getNumOfCharsAvailable();
		mTxtVwNumOfCharsLeft.setText(String.valueOf(mNumOfCharsAvailable) + " characters left");
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// Do Nothing
	} 

	@Override
	public void onClick(View v) 
	{
		// With no connection the alert is shown and the dialog stays open; the id check is
		// skipped.
		if(!DWMUtils.isInternetOn(mContext)){
			DWMAlertManager.showNoInternet(mContext);
		}
		else if( v.getId() == R.id.btn_tw_post)
		{
			mImgVwPost.setTextColor(mContext.getResources().getColor(R.color.clr_gray_light));
			final String message = mEdtTxtMessage.getText().toString();			
			// Empty input is judged on trimmed text, but the untrimmed message is what gets
			// posted.
			final int length = message.trim().length();

			if (length == 0)
			{
				DWMUtils.showToast(mContext, "Plz enter your reply.");
			}
			else if (length >= TWEET_LENGTH_CONTAINING_URL_OR_IMAGE)
			{
				DWMUtils.showToast(mContext, "Tweet msg length exceeds chars"+message.length());
			}
			else
			{ 
				DWMUtils.showToast(mContext, "Tweet posting");

				if(mPostListener != null)
				{
					mPostListener.onPostClicked(message);
				}
				// The dialog closes only once the message is on its way; after an empty or
				// too-long message it stays open with the text, for the user to fix.
				this.dismiss();
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Do Nothing	
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Fires for every dismissal, whether by posting, touching outside or back.
		if(null != mDissmiss)
			mDissmiss.onDissmiss();
	}
}
