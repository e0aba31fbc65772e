package com.pririnex.dancewithmadhuri.gcm;

import android.util.Log;

/**
 * Logs prefixed messages under a tag when that tag is loggable.
 * 
 */
@Deprecated
class GCMLogger {
    private final String mTag;
    private final String mLogPrefix;

    GCMLogger(String tag, String logPrefix) {
        this.mTag = tag;
        this.mLogPrefix = logPrefix;
    }

    /** Wrapper for {@link Log#println(int, String, String)} */
    protected void log(int priority, String msgFormat, Object... args) {
        // The format is only applied when the tag is loggable, so disabled logging costs no
        // formatting.
        if (Log.isLoggable(mTag, priority)) {
            final String msg = String.format(msgFormat, args);
            // The prefix is prepended to every message under the same tag.
            Log.println(priority, mTag, mLogPrefix + msg);
        }
    }
}
