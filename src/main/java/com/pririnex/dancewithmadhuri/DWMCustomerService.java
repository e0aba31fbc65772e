/*
 * Declares a static getInstance method taking a help id string; its body is empty, so calling it
 * has no effect.
 */
package com.pririnex.dancewithmadhuri;

public class DWMCustomerService {

	public static void getInstance(String helpId) {
	}
}
