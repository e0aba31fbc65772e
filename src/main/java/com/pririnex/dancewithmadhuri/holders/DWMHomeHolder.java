/*
 * Plain in-memory record for one home entry: an id, a title, an miOrder integer, an mbImgDwnlded
 * flag that starts false, and a list of DWMHomeSlideHolder slides. It is neither Parcelable nor a
 * DWMDbModel.
 */
package com.pririnex.dancewithmadhuri.holders;

import java.util.ArrayList;

public class DWMHomeHolder extends DWMBaseHolder {
	String mHomeId;
	String mTitle;
	int miOrder;
	boolean mbImgDwnlded=false;
	
	public boolean isMbImgDwnlded() {
		return mbImgDwnlded;
	}
	
	public void setMbImgDwnlded(boolean mbImgDwnlded) {
		this.mbImgDwnlded = mbImgDwnlded;
	}

	ArrayList<DWMHomeSlideHolder> mSlideList;
	
	public String getmHomeId() {
		return mHomeId;
	}
	public void setmHomeId(String mHomeId) {
		this.mHomeId = mHomeId;
	}
	public String getmTitle() {
		return mTitle;
	}
	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}
	public int getMiOrder() {
		return miOrder;
	}
	public void setMiOrder(int miOrder) {
		this.miOrder = miOrder;
	}
	public ArrayList<DWMHomeSlideHolder> getmSlideList() {
		return mSlideList;
	}
	/**
	 * Stores the given list reference as is, so later changes to that list are visible through
	 * getmSlideList.
	 */
	public void setmSlideList(ArrayList<DWMHomeSlideHolder> mSlideList) {
		this.mSlideList = mSlideList;
	}
}
