/*
 * Holds one testimonial, made up of an id, a profile picture, the testimonial text and a user
 * name. It is copied between components as a Parcel of four strings, with readFromParcel reading
 * them back in the order writeToParcel writes them. The DWMDbModel methods describe
 * table_testimonial, whose test_id column is unique and serves as the lookup key.
 */
package com.pririnex.dancewithmadhuri.holders;

import android.os.Parcel;
import android.os.Parcelable;

import com.pririnex.dancewithmadhuri.db.DWMDbModel;

public class DWMTestimonialHolder extends DWMBaseHolder implements DWMDbModel, Parcelable {

    public DWMTestimonialHolder(){

    }

    public DWMTestimonialHolder(Parcel parcel){
        // Restores the four strings through readFromParcel, the same path that CREATOR uses.
        readFromParcel(parcel);
    }

    /**
     * Kept as Strings to match the TEXT columns test_id, test_pic, test_testimonial and
     * test_userName.
     */
    String mTestiId;
    String mProfilePis;
    String mTestimonial;
    String mUsrNm;

    public String getmTestiId(){
        return mTestiId;
    }

    public void setmTestiId(String nb){
        this.mTestiId = nb;
    }

    public String getmProfilePis(){
        return mProfilePis;
    }

    public void setmProfilePis(String tr){
        this.mProfilePis = tr;
    }

    public String getmUsrNm(){
        return mUsrNm;
    }

    public void setmUsrNm(String mnb){
        this.mUsrNm = mnb;
    }

    public String getmTestimonial(){
        return mTestimonial;
    }

    public void setmTestimonial(String sdn){
        this.mTestimonial = sdn;
    }

    public static Creator getCreator() {
        // Exposes the same instance as the CREATOR field declared further down.
        return CREATOR;
    }

    @Override
    public long getId() {
        // Reads the id field inherited from DWMBaseHolder.
        return id;
    }

    @Override
    public void setId(long id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is id, picture, testimonial, user name; readFromParcel has to read in exactly this
        // order.
        dest.writeString(mTestiId);
        dest.writeString(mProfilePis);
        dest.writeString(mTestimonial);
        dest.writeString(mUsrNm);
    }

    public void readFromParcel(Parcel souc){
        // Must mirror writeToParcel: a swapped read would put the testimonial text into
        // mProfilePis.
        mTestiId = souc.readString();
        mProfilePis = souc.readString();
        mTestimonial = souc.readString();
        mUsrNm = souc.readString();
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public DWMTestimonialHolder createFromParcel(Parcel source) {
            // Builds the object through the parcel constructor.
            return new DWMTestimonialHolder(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new DWMTestimonialHolder[size];
        }
    };

    @Override
    public String getTableName() {
        return "table_testimonial";
    }

    @Override
    public String getCreateStatement() {
        // test_id is UNIQUE, so a second insert with the same id fails and does not add a
        // duplicate row.
        String guruCreate = "CREATE TABLE IF NOT EXISTS table_testimonial(__id INTEGER PRIMARY KEY AUTOINCREMENT,test_id TEXT UNIQUE,test_pic TEXT ,test_userName TEXT ,test_testimonial TEXT )";
        return guruCreate;
    }

    @Override
    public String getPrimaryKey() {
        // Same column as the UNIQUE constraint in the create statement.
        return "test_id";
    }
}
