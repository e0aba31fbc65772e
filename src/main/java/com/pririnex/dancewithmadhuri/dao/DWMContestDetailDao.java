/*
 * Caches the full detail of one contest per row in a local SQLite table and converts between those
 * rows and DWMContestDetailHolder objects. The base DAO receives its database from DWMDbHelper.
 * fromCursor and values are the two directions of the column mapping, and both must name the same
 * columns as CREATE_TABLE. Freshness is tracked by a timestamp in preferences keyed by the class
 * name: updateTime writes it and isExpired compares it with the clock. getEventDetail only builds
 * the SELECT text for one contest, and the caller runs it.
 */
package com.pririnex.dancewithmadhuri.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.db.DWMDbHelper;
import com.pririnex.dancewithmadhuri.holders.DWMContestDetailHolder;
import com.pririnex.dancewithmadhuri.updatePattern.DWMDataListener;
import com.pririnex.dancewithmadhuri.utils.DWMBooleanUtils;
import com.pririnex.dancewithmadhuri.utils.DWMPrefUtils;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

public class DWMContestDetailDao extends DWMBaseDao<DWMContestDetailHolder> implements DWMDataListener{

    public static final String TABLE_NAME = "table_contestdetail";
    public static final String CONT_ID = "contest_id";
    public static final String CONT_COUNTRY = "country";
    public static final String CONT_CITY = "city";
    public static final String CONT_PHONE = "phone";
    public static final String CONT_EMAIL = "email";
    public static final String CONT_THUMBNAIL = "thumbnail";
    public static final String CONT_BANNER = "banner";
    public static final String CONT_LOCATION = "location";
    public static final String CONT_ENDDATE = "endDate";
    public static final String CONT_STARTDATE = "startDate";
    public static final String CONT_UID = "usr_id";
    public static final String CONT_FNM = "firstName";
    public static final String CONT_LNM = "lastName";
    public static final String CONT_VISIBILITY = "visibility";
    public static final String CONT_ISVERIFIED = "verified";
    public static final String CONT_ENTRANCE = "entrance";
    public static final String CONT_DESC= "description";
    public static final String CONT_TITLE = "title";
    public static final String CONT_PAID = "paid";
    public static final String CONT_DANCESTYLE = "danceStyle";
    public static final String CONT_FEES = "fee";
    public static final String CONT_TYPE = "type";
    public static final String CONT_FAVOURITED = "favourited";
    public static final String CONTEST_GAMIFICATION = "gamificationType";
    public static final String CONT_GOLD_PTS = "gold_points";
    public static final String CONT_SILVER_PTS = "silver_points";
    public static final String CONT_BRONZE_PTS = "bronze_points";
    public static final String CONT_IS_REGISTERED = "isRegistered";
    public static final String CONT_IS_CERTIFICATE_APPLY = "isCertificateApplied";
    public static final String CONT_WEBSITE = "website";
    public static final String CONT_DECLARE = "declare_status";

    /**
     * Every column is TEXT except the point counts and the registered, certificate and declare
     * flags. __id is a local AUTOINCREMENT row number, while contest_id is UNIQUE, so a second row
     * with the same contest id violates the constraint. Reads and writes go by column name, so the
     * order here need not match the order of the constants.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
            "__id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + CONT_ID + " TEXT UNIQUE,"
            + CONT_COUNTRY + " TEXT ,"
            + CONT_CITY + " TEXT ,"
            + CONT_PHONE + " TEXT ,"
            + CONT_EMAIL + " TEXT ,"
            + CONT_THUMBNAIL + " TEXT ,"
            + CONT_BANNER + " TEXT ,"
            + CONT_LOCATION + " TEXT ,"
            + CONT_ENDDATE + " TEXT ,"
            + CONT_STARTDATE + " TEXT ,"
            + CONT_UID + " TEXT ,"
            + CONT_FNM + " TEXT ,"
            + CONT_LNM + " TEXT ,"
            + CONT_VISIBILITY + " TEXT ,"
            + CONT_ISVERIFIED + " TEXT ,"
            + CONT_ENTRANCE + " TEXT ,"
            + CONT_DESC + " TEXT ,"
            + CONT_TITLE + " TEXT ,"
            + CONT_PAID + " TEXT ,"
            + CONT_DANCESTYLE + " TEXT ,"
            + CONT_FEES + " TEXT ,"
            + CONT_TYPE + " TEXT ,"
            + CONT_FAVOURITED + " TEXT ,"
            + CONT_GOLD_PTS + " INTEGER ,"
            + CONT_SILVER_PTS + " INTEGER ,"
            + CONT_IS_REGISTERED + " INTEGER ,"
            + CONT_BRONZE_PTS + " INTEGER ,"
            + CONT_IS_CERTIFICATE_APPLY + " INTEGER ,"
            + CONTEST_GAMIFICATION + " TEXT ,"
            + CONT_WEBSITE + " TEXT, "
            + CONT_DECLARE + " INTEGER)";

    /**
     * With zero, a detail cache counts as stale once any time passes after updateTime; e.g. saved
     * at 5000 ms, isExpired is already true at 5001 ms.
     */
    @Override
    public int getInvalidateTime() {
        return 0;
    }

    /**
     * Takes the SQLite database from DWMDbHelper.getInstance, built with
     * DWMSalsaApplication.DbConfiguration for the same context, and hands it to DWMBaseDao along
     * with the context.
     */
    public DWMContestDetailDao(Context context) {
        super(context, DWMDbHelper.getInstance(context,
                DWMSalsaApplication.DbConfiguration.getInstance(context)).getSQLiteDatabase());
    }

    /**
     * Reads the last save time through the application context, not the passed one, and uses 0
     * when nothing is stored, so a cache that was never saved is always expired. The cache is
     * expired when the last time plus getInvalidateTime is strictly below the current time.
     */
    @Override
    public boolean isExpired(Context mContext)
    {
        long last_time = DWMPrefUtils.getInstance(DWMSalsaApplication.getContext()).getPrefLong(
                DWMContestDetailDao.class.getName(),
                0);
        return (last_time + getInvalidateTime()) < System.currentTimeMillis();
    }

    /**
     * Stores the current clock time under the same class-name key that isExpired reads, so the
     * next expiry check measures from this moment.
     */
    @Override
    public void updateTime(Context mContext)
    {
        DWMPrefUtils.getInstance(mContext).editPrefLong(DWMContestDetailDao.class.getName(),
                System.currentTimeMillis());
    }

    /**
     * Defers entirely to DWMBaseDao and adds no rule of its own.
     */
    @Override
    public boolean isValid(String key,String value){
        return super.isValid(key,value);
    }

    /**
     * Names contest_id, the UNIQUE column, as this table's key column for DWMBaseDao.
     */
    @Override
    public String getPrimaryColumnName() {
        return CONT_ID;
    }

    /**
     * Reads the row the cursor is currently on, so the caller must position the cursor first. With
     * an empty cursor it returns a blank holder instead of reading columns.
     */
    @Override
    public DWMContestDetailHolder fromCursor(Cursor cursor) {
        final DWMContestDetailHolder holder = new DWMContestDetailHolder();
        if (cursor.getCount() == 0) {
            return holder;
        }

        holder.setId(cursor.getLong(cursor.getColumnIndex("__id")));
        holder.setmContestId(cursor.getString(cursor.getColumnIndex(CONT_ID)));
        holder.setmCountry(cursor.getString(cursor.getColumnIndex(CONT_COUNTRY)));
        holder.setmCity(cursor.getString(cursor.getColumnIndex(CONT_CITY)));
        holder.setmPhone(cursor.getString(cursor.getColumnIndex(CONT_PHONE)));
        holder.setmEmail(cursor.getString(cursor.getColumnIndex(CONT_EMAIL)));
        holder.setmThumbnail(cursor.getString(cursor.getColumnIndex(CONT_THUMBNAIL)));
        holder.setmBanner(cursor.getString(cursor.getColumnIndex(CONT_BANNER)));
        holder.setmLocation(cursor.getString(cursor.getColumnIndex(CONT_LOCATION)));
        holder.setmEndDate(cursor.getString(cursor.getColumnIndex(CONT_ENDDATE)));
        holder.setmStartDate(cursor.getString(cursor.getColumnIndex(CONT_STARTDATE)));
        holder.setmUid(cursor.getString(cursor.getColumnIndex(CONT_UID)));
        holder.setmFnm(cursor.getString(cursor.getColumnIndex(CONT_FNM)));
        holder.setmLastNm(cursor.getString(cursor.getColumnIndex(CONT_LNM)));
        holder.setmVisibility(cursor.getString(cursor.getColumnIndex(CONT_VISIBILITY)));
        // The verified, paid, favourited, registered, certificate and declare flags are read as
        // ints and turned into booleans by DWMBooleanUtils.intToBool, so each is kept as a number
        // in its column.
        holder.setmIsVerified(DWMBooleanUtils.intToBool(cursor.getInt(cursor.getColumnIndex(CONT_ISVERIFIED))));
        holder.setmEntrance(cursor.getString(cursor.getColumnIndex(CONT_ENTRANCE)));
        holder.setmDesc(cursor.getString(cursor.getColumnIndex(CONT_DESC)));
        holder.setmTitle(cursor.getString(cursor.getColumnIndex(CONT_TITLE)));
        holder.setPaid(DWMBooleanUtils.intToBool(cursor.getInt(cursor.getColumnIndex(CONT_PAID))));
        holder.setmDanceStyle(cursor.getString(cursor.getColumnIndex(CONT_DANCESTYLE)));
        holder.setmFees(cursor.getString(cursor.getColumnIndex(CONT_FEES)));
        holder.setmType(cursor.getString(cursor.getColumnIndex(CONT_TYPE)));
        holder.setmIsFavorited(DWMBooleanUtils.intToBool(cursor.getInt(cursor.getColumnIndex(CONT_FAVOURITED))));
        holder.setMiGoldPoints(cursor.getInt(cursor.getColumnIndex(CONT_GOLD_PTS)));
        holder.setMiSilverPoints(cursor.getInt(cursor.getColumnIndex(CONT_SILVER_PTS)));
        holder.setMiBronzePoints(cursor.getInt(cursor.getColumnIndex(CONT_BRONZE_PTS)));
        holder.setmIsRegisteredUser(DWMBooleanUtils.intToBool(cursor.getInt(cursor.getColumnIndex(CONT_IS_REGISTERED))));
        holder.setmIsCertificateApplied(DWMBooleanUtils.intToBool(cursor.getInt(cursor.getColumnIndex(CONT_IS_CERTIFICATE_APPLY))));
        holder.setmGamification(cursor.getString(cursor.getColumnIndex(CONTEST_GAMIFICATION)));
        holder.setmWebsiteUrl(cursor.getString(cursor.getColumnIndex(CONT_WEBSITE)));
        holder.setmDeclared(DWMBooleanUtils.intToBool(cursor.getInt(cursor.getColumnIndex(CONT_DECLARE))));
        return  holder;
    }

    /**
     * Builds the insert or update values from the holder and leaves out __id so SQLite assigns it.
     * Only favourited and declare_status go through DWMBooleanUtils.boolToInt; the verified, paid,
     * registered and certificate flags are put as their holder getters return them.
     */
    @Override
    public ContentValues values(DWMContestDetailHolder holder) {
        final ContentValues values = new ContentValues();

        values.put(CONT_ID, holder.getmContestId());
        values.put(CONT_COUNTRY, holder.getmCountry());
        values.put(CONT_CITY, holder.getmCity());
        values.put(CONT_PHONE, holder.getmPhone());
        values.put(CONT_EMAIL, holder.getmEmail());
        values.put(CONT_THUMBNAIL, holder.getmThumbnail());
        values.put(CONT_BANNER, holder.getmBanner());
        values.put(CONT_LOCATION, holder.getmLocation());
        values.put(CONT_ENDDATE, holder.getmEndDate());
        values.put(CONT_STARTDATE, holder.getmStartDate());
        values.put(CONT_UID, holder.getmUid());
        values.put(CONT_FNM, holder.getmFnm());
        values.put(CONT_LNM, holder.getmLastNm());
        values.put(CONT_VISIBILITY, holder.getmVisibility());
        values.put(CONT_ISVERIFIED, holder.getmIsVerified());
        values.put(CONT_ENTRANCE, holder.getmEntrance());
        values.put(CONT_DESC, holder.getmDesc());
        values.put(CONT_TITLE, holder.getmTitle());
        values.put(CONT_PAID, holder.isPaid());
        values.put(CONT_DANCESTYLE, holder.getmDanceStyle());
        values.put(CONT_FEES, holder.getmFees());
        values.put(CONT_TYPE, holder.getmType());
        values.put(CONT_FAVOURITED, DWMBooleanUtils.boolToInt(holder.ismIsFavorited()));
        values.put(CONT_GOLD_PTS, holder.getMiGoldPoints());
        values.put(CONT_SILVER_PTS, holder.getMiSilverPoints());
        values.put(CONT_BRONZE_PTS, holder.getMiBronzePoints());
        values.put(CONT_IS_REGISTERED, holder.ismIsRegisteredUser());
        values.put(CONT_IS_CERTIFICATE_APPLY, holder.ismIsCertificateApplied());
        values.put(CONTEST_GAMIFICATION, holder.getmGamification());
        values.put(CONT_WEBSITE, holder.getmWebsiteUrl());
        values.put(CONT_DECLARE, DWMBooleanUtils.boolToInt(holder.ismDeclared()));

        // Logs the whole holder through DWMUtils.Log on every conversion, which means once for
        // each row written.
        DWMUtils.Log(" WRITE DB :: " + holder.toString());
        return values;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    /**
     * Returns SQL text that matches the one row whose contest_id equals the argument. A null id
     * becomes the word null through String.valueOf.
     */
    public String getEventDetail(String contestID){
        // double quotes inside the value are doubled so they stay part of the literal
        String query = "Select * from " + TABLE_NAME + " where "+CONT_ID+" = \""+String.valueOf(contestID).replace("\"", "\"\"")+"\"";
        return query;
    }
}
