/*
 * Holds one job posting: title, institute, description, location, city, phone, email, dance style,
 * two timestamp strings, a favourited flag, an applicant count and whether the current user
 * applied. It serves both SQLite storage through DWMDbModel and transfer between components as a
 * Parcelable. getPrimaryKey returns mJobDetailsID, which is stored in the UNIQUE job_details_id
 * column. writeToParcel and readFromParcel share one order: the inherited id, nine strings, then
 * three ints, with the two booleans converted through DWMBooleanUtils.
 */
package com.pririnex.dancewithmadhuri.holders;

import android.os.Parcel;
import android.os.Parcelable;

import com.pririnex.dancewithmadhuri.db.DWMDbModel;
import com.pririnex.dancewithmadhuri.utils.DWMBooleanUtils;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

public class DWMJobDetailHolder extends DWMBaseHolder implements DWMDbModel, Parcelable {
	String mJobDetailsID;
	String mJobDetailsTitle;
	String mJobDetailsInstitute;
	String mJobDetailsDescription;
	String mJobDetailsLocation;
	String mJobDetailsCity;
	String mJobDetailsPhone;
	String mJobDetailsEmail;
	String mJobDetailsDanceStyle;
	/**
	 * The two timestamps appear neither in the table schema nor in the Parcel, so they exist only
	 * on this object. A copy rebuilt through CREATOR has both of them null.
	 */
	String mJobCreatedTimeStamp;
	String mJobModifiedTimeStamp;
	/**
	 * Both booleans start false. They are kept as INTEGER columns in the table and as ints in the
	 * Parcel, because SQLite has no boolean type and the Parcel code here writes them with
	 * writeInt.
	 */
	boolean mJobDetailsFavourited = false;
	int mNumberOfApplicants;
	boolean mCurrentUserAppliedForJob = false;

	public DWMJobDetailHolder() {

	}

	public DWMJobDetailHolder(Parcel aParcel) {
		readFromParcel(aParcel);
	}

	public String getmJobDetailsID() {
		return mJobDetailsID;
	}

	public void setmJobDetailsID(String mJobDetailsID) {
		this.mJobDetailsID = mJobDetailsID;
	}

	public String getmJobDetailsTitle() {
		return mJobDetailsTitle;
	}

	public void setmJobDetailsTitle(String mJobDetailsTitle) {
		this.mJobDetailsTitle = mJobDetailsTitle;
	}

	public String getmJobDetailsInstitute() {
		return mJobDetailsInstitute;
	}

	public void setmJobDetailsInstitute(String mJobDetailsInstitute) {
		this.mJobDetailsInstitute = mJobDetailsInstitute;
	}

	public String getmJobDetailsDescription() {
		return mJobDetailsDescription;
	}

	public void setmJobDetailsDescription(String mJobDetailsDescription) {
		// Logs the incoming description through DWMUtils.Log on every call, then stores it.
		DWMUtils.Log("Settign job description" + mJobDetailsDescription);
		this.mJobDetailsDescription = mJobDetailsDescription;
	}

	public String getmJobDetailsLocation() {
		return mJobDetailsLocation;
	}

	public void setmJobDetailsLocation(String mJobDetailsLocation) {
		this.mJobDetailsLocation = mJobDetailsLocation;
	}

	public String getmJobDetailsCity() {
		return mJobDetailsCity;
	}

	public void setmJobDetailsCity(String mJobDetailsCity) {
		this.mJobDetailsCity = mJobDetailsCity;
	}

	public String getmJobDetailsPhone() {
		return mJobDetailsPhone;
	}

	public void setmJobDetailsPhone(String mJobDetailsPhone) {
		this.mJobDetailsPhone = mJobDetailsPhone;
	}

	public String getmJobDetailsEmail() {
		return mJobDetailsEmail;
	}

	public void setmJobDetailsEmail(String mJobDetailsEmail) {
		this.mJobDetailsEmail = mJobDetailsEmail;
	}

	public String getmJobDetailsDanceStyle() {
		return mJobDetailsDanceStyle;
	}

	public void setmJobDetailsDanceStyle(String mJobDetailsDanceStyle) {
		this.mJobDetailsDanceStyle = mJobDetailsDanceStyle;
	}

	public boolean getmJobDetailsFavourited() {

		return mJobDetailsFavourited;
	}

	public void setmJobDetailsFavourited(boolean aJobDetailsFavourited) {
		this.mJobDetailsFavourited = aJobDetailsFavourited;
	}

	public int getmNumberOfApplicants() {
		return mNumberOfApplicants;
	}

	public void setmNumberOfApplicants(int mNumberOfApplicants) {
		this.mNumberOfApplicants = mNumberOfApplicants;
	}

	public boolean getmCurrentUserAppliedForJob() {
		return mCurrentUserAppliedForJob;
	}

	public void setmCurrentUserAppliedForJob(boolean mCurrentUserAppliedForJob) {
		this.mCurrentUserAppliedForJob = mCurrentUserAppliedForJob;
	}
	
	public String getmJobCreatedTimestamp() {
		return mJobCreatedTimeStamp;
	}
	
	public void setmJobCreatedTimestamp(String mJobCreatedTimeStamp) {
		this.mJobCreatedTimeStamp = mJobCreatedTimeStamp;
	}
	
	public String getmJobModifiedTimestamp() {
		return mJobModifiedTimeStamp;
	}
	
	public void setmJobModifiedTimestamp(String mJobModifiedTimeStamp) {
		this.mJobModifiedTimeStamp = mJobModifiedTimeStamp;
	}

	/**
	 * The table has an autoincrement __id, nine TEXT columns, and three INTEGER columns for the
	 * applicant count, the applied flag and the favourited flag. Its column order differs from the
	 * Parcel order, and neither order depends on the other.
	 */
	@Override
	public String getCreateStatement() {
		return "CREATE TABLE IF NOT EXISTS "
				+ getTableName()
				+ "(__id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "job_details_id"
				+ " TEXT UNIQUE,"
				+ "job_details_title"
				+ " TEXT,"
				+ "job_details_institute"
				+ " TEXT,"
				+ "job_details_description"
				+ " TEXT,"
				+ "job_details_location"
				+ " TEXT,"
				+ "job_details_city"
				+ " TEXT,"
				+ "job_details_phone"
				+ " TEXT,"
				+ "job_details_email"
				+ " TEXT,"
				+ "job_details_dance_style"
				+ " TEXT,"
				+ "job_details_applicants INTEGER,"
				+ "job_current_user_applied_for_job INTEGER,"
				+ "job_details_favourited INTEGER)";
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
		return "table_job_details";
	}

	/**
	 * Returns the job details id string rather than the numeric id, matching the UNIQUE
	 * job_details_id column.
	 */
	@Override
	public String getPrimaryKey() {
		return mJobDetailsID;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order matters here: the long id, the nine strings, then favourited, the applicant count
		// and the applied flag as ints, and readFromParcel reads the same slots. For example,
		// moving writeInt(mNumberOfApplicants) above the favourited flag without changing
		// readFromParcel would swap the count with the flag's int value.
		dest.writeLong(id);
		dest.writeString(mJobDetailsID);
		dest.writeString(mJobDetailsTitle);
		dest.writeString(mJobDetailsInstitute);
		dest.writeString(mJobDetailsDescription);
		dest.writeString(mJobDetailsLocation);
		dest.writeString(mJobDetailsCity);
		dest.writeString(mJobDetailsPhone);
		dest.writeString(mJobDetailsEmail);
		dest.writeString(mJobDetailsDanceStyle);
		// boolToInt turns the flag into an int here, and readFromParcel turns it back with
		// intToBool at the same position.
		dest.writeInt(DWMBooleanUtils.boolToInt(mJobDetailsFavourited));
		dest.writeInt(mNumberOfApplicants);
		dest.writeInt(DWMBooleanUtils.boolToInt(mCurrentUserAppliedForJob));
	}

	/**
	 * Called by the Parcel constructor. It assigns every parceled field, while the timestamps keep
	 * their null defaults.
	 */
	public void readFromParcel(Parcel in) {
		id = in.readLong();
		mJobDetailsID = in.readString();
		mJobDetailsTitle = in.readString();
		mJobDetailsInstitute = in.readString();
		mJobDetailsDescription = in.readString();
		mJobDetailsLocation = in.readString();
		mJobDetailsCity = in.readString();
		mJobDetailsPhone = in.readString();
		mJobDetailsEmail = in.readString();
		mJobDetailsDanceStyle = in.readString();
		mJobDetailsFavourited = DWMBooleanUtils.intToBool(in.readInt());
		mNumberOfApplicants = in.readInt();
		mCurrentUserAppliedForJob = DWMBooleanUtils.intToBool(in.readInt());
	}

	/**
	 * Declared as a raw Creator, which is why the warning is suppressed. Both methods still return
	 * DWMJobDetailHolder objects and arrays.
	 */
	@SuppressWarnings("rawtypes")
	public static final Creator CREATOR = new Creator() {
		@Override
		public DWMJobDetailHolder createFromParcel(Parcel source) {
			return new DWMJobDetailHolder(source);
		}

		@Override
		public DWMJobDetailHolder[] newArray(int size) {
			return new DWMJobDetailHolder[size];
		}
	};

}
