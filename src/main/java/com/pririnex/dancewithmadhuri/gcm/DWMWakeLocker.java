/*
 * Shares one static wake lock across callers; acquire releases any lock already held before taking
 * a new one, and release frees it and clears the field.
 */
package com.pririnex.dancewithmadhuri.gcm;

import android.content.Context;
import android.os.PowerManager;

/**
 * Holds a single shared WakeLock
 *
 */
public abstract class DWMWakeLocker {
    private static PowerManager.WakeLock wakeLock;

    @SuppressWarnings("deprecation")
	public static void acquire(Context context) {
        if (wakeLock != null) wakeLock.release();

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // The flags keep the screen fully on, switch it on when the lock is acquired, and keep it
        // lit briefly after release.
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK |PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "WakeLock");
        wakeLock.acquire();
    }

    public static void release() {
        if (wakeLock != null) wakeLock.release();
        wakeLock = null;
    }
}
