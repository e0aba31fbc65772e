/*
 * Platform fragment that shows the customer support layout; DWMUserSettingActivity adds it to its
 * container and back stack under NAME.
 */
package com.pririnex.dancewithmadhuri;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

public class FragmentCustomerSupportService extends Fragment {

    public static final String NAME = "customer_support";
    View rootView;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.activity_customer_support, container, false);

        return rootView;
    }
}
