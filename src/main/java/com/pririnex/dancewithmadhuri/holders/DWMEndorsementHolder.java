/*
 * Represents one endorsement built on the base video holder. The video id, description, thumbnail
 * and view and like counts are kept through inherited accessors. Type, user name, extra info,
 * image, timestamp, featured flag and rating values are fields of this class. Through DWMDbModel
 * it describes its SQLite table, and as a Parcelable its parcel layout is the base holder's fields
 * followed by this class's values. writeToParcel and readFromParcel must keep the same order, and
 * the Parcel constructor relies on readFromParcel dispatching to this override.
 */
package com.pririnex.dancewithmadhuri.holders;

import android.os.Parcel;
import android.os.Parcelable;

import com.pririnex.dancewithmadhuri.db.DWMDbModel;
import com.pririnex.dancewithmadhuri.utils.DWMBooleanUtils;

public class DWMEndorsementHolder extends DWMBaseVideoHolder implements
        DWMDbModel, android.os.Parcelable
{

    String mEndId;

    String mEndType;

    String mEndUnm;

    String mAddInfo;


    String mImg;

    String mTimestamp;

    boolean mbFeatured;

    /**
     * Rating value and rating count, parceled in that order: miRating before miRatingCnt.
     */
    int miRatingCnt, miRating;

    public DWMEndorsementHolder()
    {
        super();
    }

    @Override
    public String getmId()
    {
        return super.getmId();
    }

    public void setmEndId(String endId)
    {
        super.setmId(endId);
    }

    public String getmEndType()
    {
        return mEndType;
    }

    public void setmEndType(String endType)
    {
        this.mEndType = endType;
    }

    public String getmEndUnm()
    {
        return mEndUnm;
    }

    public void setmEndUnm(String endUnm)
    {
        this.mEndUnm = endUnm;
    }

    public String getmAddInfo()
    {
        return mAddInfo;
    }

    public void setmAddInfo(String addInfo)
    {
        this.mAddInfo = addInfo;
    }

    public String getmVidId()
    {
        return super.getmVideoId();
    }

    public void setmVidId(String vidId)
    {
        super.setmVideoId(vidId);
    }

    @Override
    public String getmTitle()
    {
        return super.getmTitle();
    }

    @Override
    public void setmTitle(String title)
    {
        super.setmTitle(title);
    }

    /**
     * The description maps onto the base video description accessors and has no field in this
     * class.
     */
    public String getmDesc()
    {
        return super.getmVideoDescp();
    }

    public void setmDesc(String desc)
    {
        super.setmVideoDescp(desc);
    }

    public String getmImg()
    {
        return mImg;
    }

    public void setmImg(String img)
    {
        this.mImg = img;
    }

    /**
     * The thumbnail goes through the base video thumbnail accessors, separate from mImg, matching
     * the distinct thumbnail and image columns.
     */
    public String getmThumb()
    {
        return super.getmVideoThumb();
    }

    public void setmThumb(String thumb)
    {
        super.setmVideoThumb(thumb);
    }

    public String getmTimestamp()
    {
        return mTimestamp;
    }

    public void setmTimestamp(String timestamp)
    {
        this.mTimestamp = timestamp;
    }

    @Override
    public String getCreateStatement()
    {
        // end_id is UNIQUE. featured, ratingCount, rating, viewCount and likeCount are INTEGER
        // columns, since SQLite has no boolean type for the flag. IF NOT EXISTS leaves an existing
        // table untouched when columns are added here.
        return "CREATE TABLE IF NOT EXISTS "
                + getTableName()
                + "(__id INTEGER PRIMARY KEY AUTOINCREMENT"
                + ",end_id TEXT UNIQUE"
                + ",type TEXT "
                + ",userName TEXT "
                + ",additionalInfo TEXT "
                + ",videoId TEXT "
                + ",videoOrigin TEXT "
                + ",title TEXT "
                + ",description TEXT "
                + ",image TEXT "
                + ",thumbnail TEXT "
                + ",createdTimestamp TEXT "
                + ",featured INTEGER "
                + ",ratingCount INTEGER "
                + ",rating INTEGER "
                + ",viewCount INTEGER "
                + ",likeCount INTEGER "
                + ")";

    }

    @Override
    public String getPrimaryKey()
    {
        // Returns the column name end_id as a literal string, not this object's id value.
        return "end_id";
    }

    @Override
    public String getTableName()
    {
        return "table_endoresement";
    }

    public boolean isMbFeatured()
    {
        return mbFeatured;
    }

    public void setMbFeatured(boolean mbFeatured)
    {
        this.mbFeatured = mbFeatured;
    }

    public int getMiRatingCnt()
    {
        return miRatingCnt;
    }

    public void setMiRatingCnt(int miRatingCnt)
    {
        this.miRatingCnt = miRatingCnt;
    }

    public int getMiRating()
    {
        return miRating;
    }

    public void setMiRating(int miRating)
    {
        this.miRating = miRating;
    }

    public int getMiViewCnt()
    {
        return super.getmViewCount();
    }

    /**
     * The inherited setmViewCount is used here.
     */
    public void setMiViewCnt(int miViewCnt)
    {
        super.setmViewCount(miViewCnt);
    }

    public int getMiLikeCnt()
    {
        return super.getmLikeCount();
    }

    public void setMiLikeCnt(int miLikeCnt)
    {
        super.setmLikeCount(miLikeCnt);
    }

    /**
     * Static Creator method
     */
    public static android.os.Parcelable.Creator getCreator()
    {
        return CREATOR;
    }

    @Override
    public long getId()
    {
        return this.id;
    }

    @Override
    public void setId(long id)
    {
        this.id = id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Base fields come first, so the base readFromParcel must consume exactly what the base
        // writeToParcel wrote before the values below are read.
        super.writeToParcel(dest, flags);
        dest.writeString(this.mAddInfo);
        dest.writeString(this.mEndId);
        dest.writeString(this.mEndType);
        dest.writeString(this.mEndUnm);
        dest.writeString(this.mImg);
        dest.writeString(this.mTimestamp);
        // The title is written here through getmTitle and restored through setmTitle at the same
        // position during reading.
        dest.writeString(super.getmTitle());
        // The featured flag travels as an int through DWMBooleanUtils and is restored with
        // intToBool.
        dest.writeInt(DWMBooleanUtils.boolToInt(this.mbFeatured));
        dest.writeInt(this.miRating);
        dest.writeInt(this.miRatingCnt);
    }

    @Override
    public void readFromParcel(Parcel in)
    {
        // Must run first, mirroring writeToParcel, so the base fields are consumed before this
        // class's values.
        super.readFromParcel(in);

        this.mAddInfo = in.readString();
        this.mEndId = in.readString();
        this.mEndType = in.readString();
        this.mEndUnm = in.readString();
        this.mImg = in.readString();
        this.mTimestamp = in.readString();
        super.setmTitle(in.readString());
        this.mbFeatured = DWMBooleanUtils.intToBool(in.readInt());
        this.miRating = in.readInt();
        this.miRatingCnt = in.readInt();
    }

    /**
     * Raw Creator the framework uses to rebuild instances; createFromParcel goes through the
     * Parcel constructor below.
     */
    public static final Parcelable.Creator CREATOR =
            new Parcelable.Creator() {
                public DWMEndorsementHolder createFromParcel(Parcel parcel)
                {
                    return new DWMEndorsementHolder(parcel);
                }

                public DWMEndorsementHolder[] newArray(int size)
                {
                    return new DWMEndorsementHolder[size];
                }
            };

    public DWMEndorsementHolder(Parcel parcel)
    {
        // Implicitly runs the no-argument base constructor, then this readFromParcel override,
        // which itself first calls the base readFromParcel.
        this.readFromParcel(parcel);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

}
