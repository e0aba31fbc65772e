/*
 * Describes one intro lesson entry: an id, miOrder, a title, a lesson id, a list of
 * DWMLessonVideoHolder items and a finished-or-normal state. It maps to a database table through
 * DWMDbModel. getPrimaryKey returns mIntroId, which the schema stores in the UNIQUE _id column.
 */
package com.pririnex.dancewithmadhuri.holders;

import com.pririnex.dancewithmadhuri.db.DWMDbModel;

import java.util.ArrayList;

public class DWMIntroLessonHolder extends DWMBaseHolder implements DWMDbModel {
	/**
	 * There are only two states. Every new holder starts in STATE_NORMAL until setIntroState
	 * changes it.
	 */
	public enum INTRO_STATES{
		STATE_FINISHED,
		STATE_NORMAL;
	}
	String mIntroId;
	int miOrder;
	String mTitle;
	String mLessonId;
	ArrayList<DWMLessonVideoHolder> mLessonList;
	INTRO_STATES mIntroState = INTRO_STATES.STATE_NORMAL;
	public INTRO_STATES getIntroState() {
		return mIntroState;
	}
	public void setIntroState(INTRO_STATES mIntroState) {
		this.mIntroState = mIntroState;
	}
	@Override
	public String toString() {
		return "mTitle :" + mTitle + " intro Id:" + mIntroId;
	}
	public String getmLessonId() {
		return mLessonId;
	}

	public void setmLessonId(String mLessonId) {
		this.mLessonId = mLessonId;
	}

	public ArrayList<DWMLessonVideoHolder> getmLessonList() {
		return mLessonList;
	}

	public void setmLessonList(ArrayList<DWMLessonVideoHolder> mLessonList) {
		this.mLessonList = mLessonList;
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

	public String getmIntroId() {
		return mIntroId;
	}

	public void setmIntroId(String mIntroId) {
		this.mIntroId = mIntroId;
	}

	/**
	 * Persists only the intro id, lesson id, miOrder (as the INTEGER order_type column) and title.
	 * The video list and intro state have no column, so they exist only in memory.
	 */
	@Override
	public String getCreateStatement() {
		return "CREATE TABLE IF NOT EXISTS "
				+ getTableName()
				+ "(__id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "_id" + " TEXT UNIQUE," + "lesson_id"
				+ " TEXT ," + "order_type"
				+ " INTEGER," + "title" + " TEXT)";
	}
	@Override
	public long getId() {
		return id;
	}
	@Override
	public void setId(long id) {
		this.id = id;
	}
	@Override
	public String getTableName() {
		return "table_intro_lesson";
	}
	@Override
	public String getPrimaryKey() {
		return mIntroId;
	}

}
