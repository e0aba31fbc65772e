package com.pririnex.dancewithmadhuri.holders;

import com.pririnex.dancewithmadhuri.db.DWMDbModel;

/**
 * Album-title row model that supplies a table name, create statement and key column name for
 * storage, and compares holders by title alone.
 */
public class DWMAlbumListHolder  extends DWMBaseHolder implements DWMDbModel{

	String albumTitle=null;

	public String getAlbumTitle() {
		return albumTitle;
	}

	public void setAlbumTitle(String albumTitle) {
		this.albumTitle = albumTitle;
	}

	@Override
	public long getId() {
		return this.id;
	}

	@Override
	public void setId(long id) {
		this.id=id;
		
	}

	@Override
	public boolean equals(Object o) {
		// Two holders are equal only when both titles are non-null and equal, so holders with null
		// titles are never equal.
		DWMAlbumListHolder holder=(DWMAlbumListHolder)o;
		if(holder.getAlbumTitle()!=null&&this.getAlbumTitle()!=null){
		if(this.getAlbumTitle().equals(holder.getAlbumTitle()))
			return true;
		else
			return false;
		}else
			return false;	
	}

	@Override
	public String getCreateStatement() {
		// The table keys rows on the __id column, while getPrimaryKey reports album_title.
		return "CREATE TABLE IF NOT EXISTS " + getTableName()
				+ "(__id INTEGER PRIMARY KEY AUTOINCREMENT,album_title Text)";
	}

	@Override
	public String getPrimaryKey() {
		return "album_title";
	}

	@Override
	public String getTableName() {
		return "album_titles_dao";
	}

}
