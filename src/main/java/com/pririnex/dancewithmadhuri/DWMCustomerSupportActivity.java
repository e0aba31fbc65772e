/*
 * Shows the logged-in user's id on a support screen, and its button opens an email chooser with a
 * subject that carries that same id. Once the chooser is started the activity finishes. If no
 * email app can handle the intent, a toast is shown and the screen stays open.
 */
package com.pririnex.dancewithmadhuri;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pririnex.dancewithmadhuri.client.DWMSession;

public class DWMCustomerSupportActivity extends DWMBaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActivityView(R.layout.activity_customer_support, true);

		TextView HelpId = (TextView) findViewById(R.id.customer_support_no);
		// The user id shown here is the same value appended to the email subject.
		HelpId.setText(DWMSession.getUserID(DWMCustomerSupportActivity.this));

		Button emailButton = (Button) findViewById(R.id.customer_support_button);

		emailButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				contactCustomerSupport();
			}

			private void contactCustomerSupport() {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setData(Uri.parse("mailto:"));
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_EMAIL,
						new String[] { "support@dance-app.example" });
				intent.putExtra(
						Intent.EXTRA_SUBJECT,
						"Android Customer Support Request "
								+ DWMSession.getUserID(DWMCustomerSupportActivity.this));

				try {
					startActivity(Intent.createChooser(intent, "Send mail..."));
					// Finishing right after launching the chooser closes this screen whether or
					// not the email is sent.
					finish();

				} catch (ActivityNotFoundException ex) {
					Toast.makeText(DWMCustomerSupportActivity.this,
							"There is no email client installed.",
							Toast.LENGTH_SHORT).show();
				}
			}

		});

	}

}
