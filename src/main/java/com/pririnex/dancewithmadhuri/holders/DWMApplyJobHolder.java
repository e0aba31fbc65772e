/*
 * Carries one status message string, which is null until setmStatusMessage is called.
 */
package com.pririnex.dancewithmadhuri.holders;

public class DWMApplyJobHolder extends DWMBaseHolder{
	
	String  mStatusMessage;
	
	public void setmStatusMessage(String mStatusMessage) {
		this.mStatusMessage = mStatusMessage;
	}
	
	public String getmStatusMessage() {
		return mStatusMessage;
	}

}
