package com.pririnex.dancewithmadhuri.client;

public interface DWMRequestListener {
	/**
	 * Reports a request's status together with its request type.
	 */
	abstract void onComplete(int status, int type);
}
