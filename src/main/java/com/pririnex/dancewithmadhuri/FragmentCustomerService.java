/*
 * Declares an empty platform fragment that only carries a name constant for tagging.
 */
package com.pririnex.dancewithmadhuri;

import android.app.Fragment;

public class FragmentCustomerService extends Fragment {
    public static final String  NAME = "customer_service";
}
