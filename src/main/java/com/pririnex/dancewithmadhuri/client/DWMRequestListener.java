package com.pririnex.dancewithmadhuri.client;

public interface DWMRequestListener {
	/**
	 * Reports a request's type together with its status.
	 */
	abstract void onComplete(int requestType, int status);
}
