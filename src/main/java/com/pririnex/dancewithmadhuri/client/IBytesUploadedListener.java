/*
 * Callback that receives a count of transferred bytes as a long.
 */
package com.pririnex.dancewithmadhuri.client;

public interface IBytesUploadedListener {
	public void bytesTransefered(long bytes);
}
