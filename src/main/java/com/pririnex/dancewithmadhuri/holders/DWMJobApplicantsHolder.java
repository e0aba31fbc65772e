/*
 * Holds one job application: the application id, the applied-to job id, the applicant's user id,
 * names, dance style, visibility, level name, status and profile picture. As a DWMDbModel its
 * table has one TEXT column per string field, and job_application_id is UNIQUE and returned by
 * getPrimaryKey. As a Parcelable, writeToParcel and readFromParcel move the inherited id first and
 * then the ten strings in one shared order. CREATOR calls the Parcel constructor, which delegates
 * to readFromParcel.
 */
package com.pririnex.dancewithmadhuri.holders;

import android.os.Parcel;
import android.os.Parcelable;

import com.pririnex.dancewithmadhuri.db.DWMDbModel;

public class DWMJobApplicantsHolder extends DWMBaseHolder implements
		DWMDbModel, Parcelable {
	String mJobApplicationID;
	String mJobAppliedID;
	String mJobAppliedUserID;
	String mJobAppliedUserFirstName;
	String mJobAppliedUserLastName;
	String mJobAppliedUserDanceStyle;
	String mJobAppliedUserVisibility;
	String mJobAppliedUserLevelName;
	String mJobAppliedStatus;
	String mJobAppliedProfilePic;

	public DWMJobApplicantsHolder() {

	}

	public DWMJobApplicantsHolder(Parcel aParcel) {
		readFromParcel(aParcel);
	}

	public String getmJobApplicationID() {
		return mJobApplicationID;
	}

	public void setmJobApplicationID(String mJobApplicationID) {
		this.mJobApplicationID = mJobApplicationID;
	}

	public String getmJobAppliedID() {
		return mJobAppliedID;
	}

	public void setmJobAppliedID(String mJobAppliedID) {
		this.mJobAppliedID = mJobAppliedID;
	}

	public String getmJobAppliedUserID() {
		return mJobAppliedUserID;
	}

	public void setmJobAppliedUserID(String mJobAppliedUserID) {
		this.mJobAppliedUserID = mJobAppliedUserID;
	}

	public String getmJobAppliedUserFirstName() {
		return mJobAppliedUserFirstName;
	}

	public void setmJobAppliedUserFirstName(String mJobAppliedUserFirstName) {
		this.mJobAppliedUserFirstName = mJobAppliedUserFirstName;
	}

	public String getmJobAppliedUserLastName() {
		return mJobAppliedUserLastName;
	}

	public void setmJobAppliedUserLastName(String mJobAppliedUserLastName) {
		this.mJobAppliedUserLastName = mJobAppliedUserLastName;
	}

	public String getmJobAppliedUserDanceStyle() {
		return mJobAppliedUserDanceStyle;
	}

	public void setmJobAppliedUserDanceStyle(String mJobAppliedUserDanceStyle) {
		this.mJobAppliedUserDanceStyle = mJobAppliedUserDanceStyle;
	}

	public String getmJobAppliedUserLevelName() {
		return mJobAppliedUserLevelName;
	}

	/**
	 * Upper-cases the name in the default locale before storing it, so "beginner" becomes
	 * "BEGINNER". A null argument throws NullPointerException because toUpperCase is called on it.
	 * readFromParcel assigns the field directly, so a parceled value is kept as it was written,
	 * with no second conversion.
	 */
	public void setmJobAppliedUserLevelName(String aLevelName) {
		this.mJobAppliedUserLevelName = aLevelName.toUpperCase();
	}

	/**
	 * Unlike the level name, visibility is stored exactly as given.
	 */
	public void setmJobAppliedUserVisibility(String aVisibility) {
		this.mJobAppliedUserVisibility = aVisibility;
	}

	public String getmJobAppliedUserVisibility() {
		return mJobAppliedUserVisibility;
	}

	public String getmJobAppliedStatus() {
		return mJobAppliedStatus;
	}

	public void setmJobAppliedStatus(String mJobAppliedStatus) {
		this.mJobAppliedStatus = mJobAppliedStatus;
	}

	public String getmJobAppliedProfilePic() {
		return mJobAppliedProfilePic;
	}

	public void setmJobAppliedProfilePic(String mJobAppliedProfilePic) {
		this.mJobAppliedProfilePic = mJobAppliedProfilePic;
	}

	/**
	 * The table has an autoincrement __id plus ten TEXT columns, one per string field. The
	 * inherited id has no column of its own.
	 */
	@Override
	public String getCreateStatement() {
		return "CREATE TABLE IF NOT EXISTS "
				+ getTableName()
				+ "(__id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "job_application_id"
				+ " TEXT UNIQUE,"
				+ "job_applied_id"
				+ " TEXT,"
				+ "job_applied_user_id"
				+ " TEXT,"
				+ "job_applied_user_first_name"
				+ " TEXT,"
				+ "job_applied_user_last_name"
				+ " TEXT,"
				+ "job_applied_user_dance_style"
				+ " TEXT,"
				+ "job_applied_user_visibility"
				+ " TEXT,"
				+ "job_applied_user_level_name"
				+ " TEXT,"
				+ "job_applied_status"
				+ " TEXT,"
				+ "job_applied_profile_pic" + " TEXT)";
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
		return "table_applicant_details";
	}

	/**
	 * Returns the application id string, not the numeric id, so rows keyed by this value depend on
	 * mJobApplicationID having been set.
	 */
	@Override
	public String getPrimaryKey() {
		return mJobApplicationID;

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The inherited id goes first, as a long. readFromParcel must also read it first,
		// otherwise every later string is read from the wrong position.
		dest.writeLong(id);
		dest.writeString(mJobApplicationID);
		dest.writeString(mJobAppliedID);
		dest.writeString(mJobAppliedUserID);
		dest.writeString(mJobAppliedUserFirstName);
		dest.writeString(mJobAppliedUserLastName);
		dest.writeString(mJobAppliedUserDanceStyle);
		// The visibility field is written here, so it survives a Parcel round
		// trip.
		dest.writeString(mJobAppliedUserVisibility);
		dest.writeString(mJobAppliedUserLevelName);
		dest.writeString(mJobAppliedStatus);
		dest.writeString(mJobAppliedProfilePic);
	}

	/**
	 * Mirrors writeToParcel: one long, then ten strings, in the same order. Adding a field means
	 * adding it at the same position in both methods.
	 */
	public void readFromParcel(Parcel in) {
		id = in.readLong();
		mJobApplicationID = in.readString();
		mJobAppliedID = in.readString();
		mJobAppliedUserID = in.readString();
		mJobAppliedUserFirstName = in.readString();
		mJobAppliedUserLastName = in.readString();
		mJobAppliedUserDanceStyle = in.readString();
		mJobAppliedUserVisibility = in.readString();
		mJobAppliedUserLevelName = in.readString();
		mJobAppliedStatus = in.readString();
		mJobAppliedProfilePic = in.readString();
	}

	/**
	 * Declared as a raw Creator, which is why the warning is suppressed. Both methods still return
	 * DWMJobApplicantsHolder objects and arrays.
	 */
	@SuppressWarnings("rawtypes")
	public static final Creator CREATOR = new Creator() {
		@Override
		public DWMJobApplicantsHolder createFromParcel(Parcel source) {
			return new DWMJobApplicantsHolder(source);
		}

		@Override
		public DWMJobApplicantsHolder[] newArray(int size) {
			return new DWMJobApplicantsHolder[size];
		}
	};
}
