/*
 * Holds one gallery image's file path, display name, title and upload-selection flag, and lets
 * Android pass it between components as a Parcelable. The Parcel constructor must read fields in
 * the same order that writeToParcel writes them. CREATOR is the entry point the platform calls to
 * rebuild single instances and arrays.
 */
package com.pririnex.dancewithmadhuri.holders;

import android.os.Parcel;
import android.os.Parcelable;

public class DWMGalleryHolder implements Parcelable{

	private String filePath = null; 	//absolute file path
	private String imageDisplayName = null; //display name
	private String imageTitle = null;
	private boolean isSelectedForUpload = false;
	
	public DWMGalleryHolder(){
	}
	/**
	 * Reads the three strings and the flag in exactly the order writeToParcel writes them. A byte
	 * of 1 becomes true and any other byte becomes false.
	 */
	public DWMGalleryHolder(Parcel aParcelObject){
		filePath = aParcelObject.readString();
		imageDisplayName = aParcelObject.readString();	
		imageTitle = aParcelObject.readString();
		isSelectedForUpload = aParcelObject.readByte() == 1;
	}
	
	public boolean isSelectedForUpload() {
		return isSelectedForUpload;
	}
	public void setSelectedForUpload(boolean isSelectedForUpload) {
		this.isSelectedForUpload = isSelectedForUpload;
	}
	public String getFilPath() {
		return filePath;
	}
	public void setFilPath(String filPath) {
		this.filePath = filPath;
	}
	public String getImageDisplayName() {
		return imageDisplayName;
	}
	public void setImageDisplayName(String imageDisplayName) {
		this.imageDisplayName = imageDisplayName;
	}
	public String getImageTitle() {
		return imageTitle;
	}
	public void setImageTitle(String imageTitle) {
		this.imageTitle = imageTitle;
	}
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(filePath);
		dest.writeString(imageDisplayName);
		dest.writeString(imageTitle);
		// The flag is written as a single byte, 1 for true and 0 for false, to match the == 1
		// check on read.
		dest.writeByte((byte) (isSelectedForUpload ? 1 : 0));
	}
	
	public static final Creator<DWMGalleryHolder> CREATOR = new Creator<DWMGalleryHolder>() {
	
	    @Override
	    public DWMGalleryHolder[] newArray(int size) {
	        return new DWMGalleryHolder[size];
	    }
	    @Override
	    public DWMGalleryHolder createFromParcel(Parcel in) {
	        return new DWMGalleryHolder(in);
	    }
	};
	
	
}
