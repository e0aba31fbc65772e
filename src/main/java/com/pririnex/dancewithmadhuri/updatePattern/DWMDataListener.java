package com.pririnex.dancewithmadhuri.updatePattern;

import android.content.Context;

/**
 * Tracks whether locally stored data has expired and records its update time.
 */
public interface DWMDataListener {
    /**
     * Returns true when the stored data is old enough to be fetched again.
     */
    boolean isExpired(Context context);

    /**
     * Records now as the last update time, so that isExpired counts from this point.
     */
    void updateTime(Context context);
}
