package com.pririnex.dancewithmadhuri.holders;

/**
 * Text the server returns for sharing an item.
 */
public class DWMShareHolder extends DWMBaseHolder {

	/**
	 * This starts null until setContent is called.
	 */
	String mContent;

	public DWMShareHolder() {

	}

	public String getContent() {
		return mContent;
	}

	public void setContent(String mContent) {
		this.mContent = mContent;
	}
}
