/*
 * One no-argument callback, onUploaded, for reporting a finished upload.
 */
package com.pririnex.dancewithmadhuri.interfaces;

public interface OnUploadListener {
    public void onUploaded();
}
