package com.pririnex.dancewithmadhuri.fragments.profile;

import com.pririnex.dancewithmadhuri.holders.DWMJobHolder;

/**
 * <p>
 * Listener interface to launch job ad detail fragment
 */
public interface IJobDetailListener {
    /**
     * Opens the detail screen for the given job ad.
     */
    public void launchJobDetail(DWMJobHolder holder);
}
