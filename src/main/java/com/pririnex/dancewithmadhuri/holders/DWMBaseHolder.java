package com.pririnex.dancewithmadhuri.holders;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Common base for holders: a long id starting at 0, and Parcelable methods that report no special
 * contents and write nothing.
 */
public abstract class DWMBaseHolder implements Parcelable {

	//Primary key
	protected long id=0;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
	}	
	
}
