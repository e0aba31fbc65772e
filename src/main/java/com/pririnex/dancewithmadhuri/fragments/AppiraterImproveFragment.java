/*
 * Collects user feedback and hands it to an email app. Four tappable rows toggle their checkboxes
 * through onClick. The submit button assembles a plain-text body from three helpers (device
 * details, the labels of checked categories, then the typed comments) and launches an ACTION_SEND
 * chooser. Every helper reads widgets through mRootView, so they only work after onCreateView has
 * run.
 */
package com.pririnex.dancewithmadhuri.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pririnex.dancewithmadhuri.R;

public class AppiraterImproveFragment extends Fragment implements View.OnClickListener
{
	/**
	 * Inflated once in onCreateView and used for every widget lookup in the helpers below.
	 */
	private View mRootView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedData)
	{
		mRootView = inflater.inflate(R.layout.frag_improve, container, false);
		initViews();
		return mRootView;
	}
	
	private void initViews()
	{
		// Whole rows are registered rather than the checkboxes, so a tap anywhere on a row reaches
		// onClick, which flips the matching checkbox.
		mRootView.findViewById(R.id.img_submit).setOnClickListener(this);
		mRootView.findViewById(R.id.lin_videoplayback_container).setOnClickListener(this);
		mRootView.findViewById(R.id.lin_login_container).setOnClickListener(this);
		mRootView.findViewById(R.id.lin_gamefication_container).setOnClickListener(this);
		mRootView.findViewById(R.id.lin_others_container).setOnClickListener(this);
	}
	
	private String getDeviceInfo()
	{
		// Values come from android.os.Build; the section ends with a blank line so it stays
		// separate from the category section.
		StringBuffer buffer = new StringBuffer("Device Info \n");
		
		buffer.append("OS version :").append(android.os.Build.VERSION.RELEASE).append("\n");           
		buffer.append("API Level :  ").append(android.os.Build.VERSION.SDK_INT).append("\n");
		buffer.append("Device Name  :  ").append(android.os.Build.DEVICE).append("\n");
		buffer.append("Model :  ").append(android.os.Build.MODEL).append("\n");
		buffer.append("Product Name :  ").append(android.os.Build.PRODUCT).append("\n\n");
		
		return buffer.toString();
	}
	
	private String getSelectedIssueCategory()
	{
		// Each checked box appends the text of its row's label, not a fixed code, so changing a
		// label changes the email. With nothing checked, the section is just the heading followed
		// by blank lines.
		StringBuffer buffer = new StringBuffer("Issue Category \n");
		if(((CheckBox)mRootView.findViewById(R.id.check_videoplayback)).isChecked())
		{
			buffer.append(((TextView)mRootView.findViewById(R.id.tv_videoplayback)).getText().toString());
			buffer.append("\n");
		}
		if(((CheckBox)mRootView.findViewById(R.id.check_login)).isChecked())
		{
			buffer.append(((TextView)mRootView.findViewById(R.id.tv_login_txt)).getText().toString());
			buffer.append("\n");
		}
		if(((CheckBox)mRootView.findViewById(R.id.check_gamefication)).isChecked())
		{
			buffer.append(((TextView)mRootView.findViewById(R.id.tv_gamefication_txt)).getText().toString());
			buffer.append("\n");
		}
		if(((CheckBox)mRootView.findViewById(R.id.check_others)).isChecked())
		{
			buffer.append(((TextView)mRootView.findViewById(R.id.tv_others_txt)).getText().toString());
			buffer.append("\n");
		}
		buffer.append("\n\n");
		
		return buffer.toString();
	}
	
	private String getUserComments()
	{
		StringBuffer buffer = new StringBuffer("User Comments : \n");
		EditText editText = (EditText)mRootView.findViewById(R.id.edt_feedback);
		
		// The feedback text is copied as typed; an empty field leaves only the heading and two
		// newlines.
		buffer.append(editText.getText().toString());
		buffer.append("\n\n");
		
		return buffer.toString();
	}

	@Override
	public void onClick(View v)
	{
		// Each row id maps to its own checkbox id, and the submit image maps to sending; ids not
		// listed here are ignored.
		switch (v.getId())
		{
			case R.id.lin_videoplayback_container :
			{
				checkBoxContainerClicked(R.id.check_videoplayback);
				break;
			}
			case R.id.lin_login_container :
			{
				checkBoxContainerClicked(R.id.check_login);
				break;
			}
			case R.id.lin_gamefication_container :
			{
				checkBoxContainerClicked(R.id.check_gamefication);
				break;
			}
			case R.id.lin_others_container :
			{
				checkBoxContainerClicked(R.id.check_others);
				break;
			}
			case R.id.img_submit :
			{
				onSubmitBtnClciked();
				break;
			}
		}
	}
	
	private String getEmailMessageString()
	{
		// Sections always appear in the same order: device info, then categories, then user
		// comments.
		StringBuffer buffer = new StringBuffer("Issue Details\n\n");
		
		buffer.append(getDeviceInfo()).append(getSelectedIssueCategory()).append(getUserComments());
		
		return buffer.toString();
	}
	
	private void onSubmitBtnClciked()
	{
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		// EXTRA_EMAIL expects a String array of recipients, even for a single address.
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Customer Feedback For DWM ");
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, getEmailMessageString());
		// The message/rfc822 type limits the chooser to apps that handle mail messages.
		emailIntent.setType("message/rfc822");
		// createChooser shows the picker on every submit instead of reusing a default app.
		startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));
	}
	
	private void checkBoxContainerClicked(int res_id)
	{
		CheckBox checkBox = (CheckBox)mRootView.findViewById(res_id);
		// Plain toggle: a checked box becomes unchecked and vice versa.
		if(checkBox.isChecked())
		{
			checkBox.setChecked(false);
		}
		else
		{
			checkBox.setChecked(true);
		}
	}
}
