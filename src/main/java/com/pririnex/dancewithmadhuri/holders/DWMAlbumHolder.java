/*
 * Album data holder that can pass through an Android Parcel: writeToParcel writes the name, count
 * and photo list in that order, and the Parcel constructor, reached through CREATOR, reads them
 * back in that same order. Changing one order without the other breaks rebuilding.
 */
package com.pririnex.dancewithmadhuri.holders;

import android.os.Parcel;
import android.os.Parcelable;

import com.pririnex.dancewithmadhuri.db.DWMDbModel;

import java.util.ArrayList;
import java.util.List;

public class DWMAlbumHolder extends DWMBaseHolder implements DWMDbModel,Parcelable {

String albumName=null;
/**
 * Stored apart from the list and not taken from its size, so the two values are set independently.
 */
int albumCount=0;
List<DWMPhotHolder> photoHolderList =null;

public DWMAlbumHolder(){
	
}

public DWMAlbumHolder(Parcel in){
	    //this reads the parcelled contents in the respective order
	    albumName = in.readString();
	    albumCount = in.readInt();
	    // A fresh list is filled by readList; the photo holder's class loader lets the list
	    // elements be rebuilt.
	    photoHolderList= new ArrayList<DWMPhotHolder>();
		in.readList(photoHolderList,DWMPhotHolder.class.getClassLoader());

}
	public String getAlbumName() {
		return albumName;
	}

	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}

	public int getAlbumCount() {
		return albumCount;
	}

	public void setAlbumCount(int albumCount) {
		this.albumCount = albumCount;
	}

	public List<DWMPhotHolder> getPhotList() {
		return photoHolderList;
	}

	public void setPhotoList(List<DWMPhotHolder> photoHolderList) {
		this.photoHolderList = photoHolderList;
	}

	@Override
	public void setId(long id) {
		
	}

	@Override
	public long getId() {
		return 0;
	}

	@Override
	public String getTableName() {
		return null;
	}

	@Override
	public String getPrimaryKey() {
		return null;
	}

	@Override
	public String getCreateStatement() {
		return null;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(albumName);
	     dest.writeInt(albumCount);
		 dest.writeList(photoHolderList);
	}
	
	  /**
	   * Android looks up this static CREATOR field to rebuild DWMAlbumHolder objects from a
	   * Parcel.
	   */
	  public static final Parcelable.Creator<DWMAlbumHolder> CREATOR
	  				= new Parcelable.Creator<DWMAlbumHolder>() {
	  			public DWMAlbumHolder createFromParcel(Parcel in) {
	  		        return new DWMAlbumHolder(in); 
	  		    }
	  			
	  		    // Returns an array of the given size whose slots are all null.
	  		    public DWMAlbumHolder[] newArray(int size) { 
	  		        return new DWMAlbumHolder[size]; 
	  		    } 
	  		}; 

}
