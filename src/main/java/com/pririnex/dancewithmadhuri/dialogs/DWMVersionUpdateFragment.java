/*
 * Shows an alert saying a newer app version exists. OK opens a stored address through a VIEW
 * intent, and Cancel just closes the alert. getInstance puts the address into the fragment
 * arguments, and onCreateDialog reads it back into mAppPath before building the alert. The
 * fragment should therefore be created through getInstance, so that getArguments() is set.
 */
package com.pririnex.dancewithmadhuri.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.pririnex.dancewithmadhuri.R;

public class DWMVersionUpdateFragment extends DialogFragment {

    /**
     * Bundle key under which getInstance stores the address and onCreateDialog reads it back.
     */
    private static final String APP_URL = "appurl";

    private String mAppPath;

    /**
     * Fragment arguments survive recreation of the fragment, so the address is kept after a
     * configuration change.
     */
    public static DWMVersionUpdateFragment getInstance(String url) {
        Bundle bundle = new Bundle();
        bundle.putString(APP_URL, url);
        DWMVersionUpdateFragment fragment = new DWMVersionUpdateFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // If the key is absent, mAppPath stays null and OK passes null to redirectToPlayStore.
        if (getArguments().containsKey(APP_URL)) {
            mAppPath = getArguments().getString(APP_URL);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder
                .setMessage(
                        "A Newer version of this application is available on the Play store.")
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                redirectToPlayStore(mAppPath);
                            }
                        })
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            // Left empty because an AlertDialog closes itself when any of its
                            // buttons is pressed.
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            }
                        });
        return builder.create();
    }

    /**
     * Hands the address to whichever activity handles ACTION_VIEW for it, for example a store app
     * or a browser.
     */
    public void redirectToPlayStore(String url) {
        startActivity(new Intent("android.intent.action.VIEW",
                Uri.parse(url)));
    }
}
