/*
 * Reports that payment was requested for a given DWMCoursePayHolder.
 */
package com.pririnex.dancewithmadhuri.interfaces;

import com.pririnex.dancewithmadhuri.holders.DWMCoursePayHolder;

public interface IDWMPaymentListener {

    public void onPaymentClicked(DWMCoursePayHolder payHolder);
}
