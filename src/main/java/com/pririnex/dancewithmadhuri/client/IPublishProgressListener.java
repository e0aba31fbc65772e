/*
 * Callback taking one int, named bytes, for reporting progress.
 */
package com.pririnex.dancewithmadhuri.client;

public interface IPublishProgressListener {
	public void publishProgress(int bytes);
}
