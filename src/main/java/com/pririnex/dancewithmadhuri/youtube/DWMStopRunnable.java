package com.pririnex.dancewithmadhuri.youtube;

/**
 * A Runnable that can be switched off: once stop() has been called, run() does nothing, so a copy
 * already posted to a Handler cannot restart a loop that was stopped.
 */
public abstract class DWMStopRunnable implements Runnable {

	/**
	 * Volatile so that a stop() called on one thread is seen by run() on the Handler's thread.
	 */
	private volatile boolean mIsStopped = false;

	public abstract void stoppableRun();

	@Override
	public void run() {
		if (mIsStopped)
			return;
		stoppableRun();
	}

	public void stop() {
		mIsStopped = true;
	}
}
