/*
 * Generic SQLite data access for DWMDbModel types. Subclasses supply the table name, the primary
 * column and the row mapping through fromCursor and values, and every query and write here is
 * built from those. Read methods either turn rows into lists and close the cursor, or hand back an
 * open Cursor for the caller to close. The batch writes wrap their loops in one transaction on the
 * shared SQLiteDatabase, and subclasses decide cache freshness through isExpired, updateTime and
 * getInvalidateTime.
 */
package com.pririnex.dancewithmadhuri.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pririnex.dancewithmadhuri.db.DWMDao;
import com.pririnex.dancewithmadhuri.db.DWMDbModel;
import com.pririnex.dancewithmadhuri.db.DWMDbStringUtils;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Common SQLite operations for {@link DWMDbModel} models.
 * 
 * @NOTE Cursor returned by these query are not closed automatically. So to
 *       handle that, follow this technique.
 * 
 * 
 *       Cursor cursor = null; try { cursor = anyOF Query(); // worker code }
 *       finally { if (cursor != null) { cursor.close(); } }
 */
public abstract class DWMBaseDao<T extends DWMDbModel> implements DWMDao<T> {

	private static final String TAG = "BaseDAO";

	protected final SQLiteDatabase db;
	protected final Context context;

	/**
	 * One minute in milliseconds (1000 × 60 × 1 = 60000), which subclasses use as a validity
	 * window.
	 */
	public static final int TIME_DEFAULT = 1000 * 60 * 1;
	public static final int RANDOM_VIDEO_TIME = 0;

	public abstract T fromCursor(Cursor cursor);

	public abstract ContentValues values(T object);

	public abstract String getTableName();

	public abstract boolean isExpired(Context context);

	public abstract void updateTime(Context context);

	public abstract int getInvalidateTime();

	/**
	 * Default validity check: true when at least one row holds value in the column named by key.
	 * Subclasses may override it.
	 */
	public boolean isValid(String key, String value) {
		return exists(key, value);
	}

	public DWMBaseDao(Context context, SQLiteDatabase db) {
		this.context = context;
		this.db = db;
	}

	public boolean isNotEmpty() {

		String query = "select " + getPrimaryColumnName() + " from "
				+ getTableName();
		final Cursor c = db.rawQuery(query, null);
		if (c == null)
			return false;
		boolean movedToFirst = c.moveToFirst();
		c.close();
		return movedToFirst;
	}

	@Override
	public T findByPrimaryKey(String _id) {

		String query = "select * from " + getTableName() + " where "
				+ getPrimaryColumnName() + " = ?";
		final Cursor c = db.rawQuery(query, whereArgsForId(_id));
		T ret = null;
		if (c == null)
			return ret;
		if (c.moveToFirst()) {
			ret = fromCursor(c);
		}
		if (c != null)
			c.close();
		return ret;
	}

	/**
	 * Runs arbitrary SQL with no bound arguments and maps every row through fromCursor. The
	 * finally block closes the cursor even when mapping throws.
	 */
	public List<T> rawQuery(String query) {
		Cursor c = null;
		try {
			c = db.rawQuery(query, null);
			List<T> ts = new ArrayList<T>();
			DWMUtils.Log("cursor count : " + c.getCount());

			if (c.moveToFirst()) {
				do {
					ts.add(fromCursor(c));
				} while (c.moveToNext());
			}
			return ts;
		} finally {
			if (c != null)
				c.close();
		}
	}

	/**
	 * The value in column_name2 is bound as the query parameter, and the first selected column of
	 * each row is read as an int.
	 */
	public int getIdForValue(String request, String column_name,
			String column_name2, String table_name) {

		String selectQuery = "SELECT " + request + " FROM " + table_name
				+ " where " + column_name + " = ?";
		final Cursor c = db.rawQuery(selectQuery, new String[] { String.valueOf(column_name2) });
		int id = 0;
		// Each row overwrites id, so the result is the first column of the last matching row, or 0
		// when nothing matches.
		if (c.moveToFirst()) {
			do {
				id = c.getInt(0);
			} while (c.moveToNext());
		}
		c.close();
		return id;
	}
	
	public int getRowCount(String table_name) {

		// count(*) returns a single row holding the total, for example 12 for a table of 12 rows.
		String selectQuery = "SELECT count(*) FROM " + table_name;
		final Cursor c = db.rawQuery(selectQuery, null);
		int id = 0;
		if (c.moveToFirst()) {
			do {
				id = c.getInt(0);
			} while (c.moveToNext());
		}
		c.close();
		return id;
	}
	/**
	 * Returns the int in the first column of the last row, so a single-value query such as SELECT
	 * count(*) gives its value directly. A query that returns no rows gives 0.
	 */
	public int getRowCountQuery(String query) {

		final Cursor c = db.rawQuery(query, null);
		int id = 0;
		if (c.moveToFirst()) {
			do {
				id = c.getInt(0);
			} while (c.moveToNext());
		}
		c.close();
		return id;
	}
	public T findFirstByField(String fieldName, String value) {

		String query = "select * from " + getTableName() + " where " + fieldName
				+ " = ?";
		DWMUtils.Log(TAG,query);

		final Cursor c = db.rawQuery(query, new String[] { value });
		T ret = null;
		if (c == null)
			return ret;
		if (c.moveToFirst()) {
			ret = fromCursor(c);
		}
		if (c != null)
			c.close();
		return ret;
	}

	public List<T> selectAll() {
		final String query = "select * from " + getTableName();
		Cursor c = null;
		try {
			c = db.rawQuery(query, null);
			final List<T> ts = new ArrayList<T>();
			if (c.moveToFirst()) {
				do {
					// The log line reads columns 0 to 2 as strings, so the table needs at least
					// three columns.
					DWMUtils.Log(TAG,"COLUMN : " + c.getString(0) + " 1: " + c.getString(1) + " 2: " + c.getString(2));
					ts.add(fromCursor(c));
				} while (c.moveToNext());
			}
			return ts;
		} finally {
			if (c != null)
				c.close();
		}

	}

	/**
	 * A limit of zero or less adds no LIMIT clause and returns all matches. For example, a limit
	 * of 5 appends " limit 5" after the order text.
	 */
	public List<T> findAllByField(String fieldName, String value,
			String orderBy, int limit) {
		// The ORDER BY text comes before the LIMIT, so an order clause may be passed together
		// with a positive limit.
		final String query = "select * from "
				+ getTableName()
				+ " where "
				+ fieldName
				+ " = ? "
				+ DWMDbStringUtils.safe(orderBy)
				+ (limit > 0 ? " limit " + limit : "");
		Cursor c = null;
		try {
			c = db.rawQuery(query, new String[] { value });
			final List<T> ts = new ArrayList<T>();
			if (c.moveToFirst()) {
				do {
					ts.add(fromCursor(c));
				} while (c.moveToNext());
			}
			return ts;
		} finally {
			if (c != null)
				c.close();
		}
	}

	@Override
	public void create(T object) {
		// SQLiteDatabase.insert returns the new rowid, or -1 when the insert fails, such as on a
		// UNIQUE conflict. The cast to int keeps only the low 32 bits.
		int _id = (int) db.insert(getTableName(),
				String.valueOf(0.0), values(object));
		DWMUtils.Log("COON", "--- create " + _id);

		// The id is set only after a successful insert; on failure the object is left untouched.
		if (_id != -1) {
			object.setId(_id);
		}
	}

	/**
	 * All inserts share one transaction and are committed together. Unlike create, the new row ids
	 * are only logged and are not written back to the objects.
	 */
	public void createAll(List<T> objects) {
		db.beginTransaction();
		for (T object : objects) {
			long id = db.insert(getTableName(), String.valueOf(0.0),
					values(object));
			DWMUtils.Log("id : " + id);
		}
		db.setTransactionSuccessful();
		db.endTransaction();

	}

	@Override
	public void update(T object) {
		db.update(getTableName(), values(object), getPrimaryColumnName()
				+ " = ?",
				whereArgsForId(String.valueOf(object.getPrimaryKey())));
	}

	public void update(String key, ContentValues object) {
		db.update(getTableName(), object, getPrimaryColumnName() + " = ?",
				whereArgsForId(key));
	}

	public int updateAndGetRowsEffected(T object) {
		return db.update(getTableName(), values(object), getPrimaryColumnName()
				+ " = ?",
				whereArgsForId(String.valueOf(object.getPrimaryKey())));
	}

	@Override
	public void createOrUpdate(T object) {
		DWMUtils.Log("COON", "---createOrUpdate " + object.toString());
		// The object's primary key is checked against the column named by getPrimaryColumnName. An
		// existing row is updated; otherwise a new row is inserted.
		if (exists(String.valueOf(object.getPrimaryKey()))) {
			update(object);
		} else {
			create(object);
		}
	}

	public void createOrUpdateAll(List<T> objects) {
		// Locks on this DAO instance. exists is synchronized on the same monitor, which Java lets
		// the same thread re-enter.
		synchronized (this) {
			db.beginTransaction();
			for (T object : objects) {
				if (exists(String.valueOf(object.getPrimaryKey()))) {
					update(object);
				} else {
					create(object);
				}
			}

			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}

	public void update(List<T> objects) {
		db.beginTransaction();
		for (T object : objects) {
			update(object);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	@Override
	public void delete(String key) {
		db.delete(getTableName(), " " + getPrimaryColumnName() + " = ?",
				whereArgsForId(key));
	}

	public void deleteAll() {
		db.delete(getTableName(), null, null);
	}

	public void deleteByField(String fieldName, String value) {
		db.delete(getTableName(), " " + fieldName + " = ?", new String[] { value });
	}

	@Override
	public synchronized boolean exists(String key) {
		String query = "select " + getPrimaryColumnName() + " from "
				+ getTableName() + " where " + getPrimaryColumnName() + " = ?";
		final Cursor c = db.rawQuery(query, whereArgsForId(key));
		if (c == null) {
			DWMUtils.Log("c is null");
			return false;
		}
		boolean movedToFirst = c.moveToFirst();

		c.close();
		return movedToFirst;
	}

	public boolean exists(String primaryKey, String value) {
		final String query = "select " + primaryKey + " from " + getTableName()
				+ " where " + primaryKey + " = ?";
		final Cursor c = db.rawQuery(query, whereArgsForId(value));
		if (c == null)
			return false;
		boolean movedToFirst = c.moveToFirst();
		c.close();
		return movedToFirst;
	}

	public List<T> findAll(int limit) {

		// A zero or negative limit reads the whole table. For example, a limit of 20 yields at
		// most 20 objects, in no specified order.
		final String query = "SELECT * FROM " + getTableName()
				+ ((limit > 0) ? " limit " + limit : "");

		Cursor c = null;
		try {
			c = db.rawQuery(query, null);
			final List<T> ts = new ArrayList<T>();
			if (c.moveToFirst()) {
				do {
					ts.add(fromCursor(c));
				} while (c.moveToNext());
			}
			return ts;
		} finally {
			if (c != null)
				c.close();
		}
	}

	public List<T> findAll(String orderBy) {

		Cursor c = null;
		try {
			c = db.rawQuery(
					"select * from " + getTableName() + " "
							+ DWMDbStringUtils.safe(orderBy), null);
			final List<T> ts = new ArrayList<T>();
			if (c.moveToFirst()) {
				do {
					ts.add(fromCursor(c));
				} while (c.moveToNext());
			}
			return ts;
		} finally {
			if (c != null)
				c.close();
		}
	}

	public List<T> query(String selection, String[] selectionArgs,
			String groupby, String having, String orderBy) {
		Cursor c = null;
		try {
			// Null columns select every column, as fromCursor expects. Any of the other arguments
			// may be null to omit that clause.
			c = db.query(getTableName(), null, selection, selectionArgs,
					groupby, having, orderBy);

			final List<T> ts = new ArrayList<T>();
			if (c.moveToFirst()) {
				do {
					ts.add(fromCursor(c));
				} while (c.moveToNext());
			}
			return ts;
		} finally {
			if (c != null)
				c.close();
		}
	}

	public Cursor cursorQuery(String selection, String[] selectionArgs,
			String groupby, String having, String orderBy) {
		return db.query(getTableName(), null, selection, selectionArgs,
				groupby, having, orderBy);
	}

	public Cursor cursorQuery(String table, String[] columns, String selection,
			String[] selectionArgs, String groupby, String having,
			String orderBy) {
		return db.query(table, columns, selection, selectionArgs, groupby,
				having, orderBy);
	}

	protected String[] whereArgsForId(String _id) {
		// A null id becomes the text "null" through String.valueOf(Object), so null itself is
		// never bound.
		return new String[] { String.valueOf(_id) };
	}

	protected String idArrayToString(final int[] ids) {
		// Joins the ids with commas and no trailing separator: {3, 7, 9} gives "3,7,9", and an
		// empty array gives "".
		final StringBuilder sb = new StringBuilder();
		for (int i = 0; i < ids.length; i++) {
			sb.append(ids[i]);
			if (i < ids.length - 1)
				sb.append(',');
		}
		return sb.toString();
	}

	/**
	 * Maps every row and then closes the given cursor, so the caller must not use that cursor
	 * afterwards.
	 */
	public List<T> allFromCursor(Cursor c) {
		List<T> ts = new ArrayList<T>();
		if (c.moveToFirst()) {
			do {
				ts.add(fromCursor(c));
			} while (c.moveToNext());
		}
		if (c != null)
			c.close();
		return ts;
	}

	/**
	 * The second argument is bound as the value compared against the primaryKey column, and the
	 * orderBy text follows the WHERE clause.
	 */
	public Cursor getCursorByField(String primaryKey, String formatedDate,
			String orderBy) {
		String query = "select * from " + getTableName() + " where "
				+ primaryKey + " = ? " + DWMDbStringUtils.safe(orderBy);
		return db.rawQuery(query, new String[] { formatedDate });
	}

	public Cursor getRawQueryCursor(String query) {
		return db.rawQuery(query, null);
	}

	public Cursor getAllCursor() {
		final String query = "SELECT * FROM " + getTableName();
		return db.rawQuery(query, null);
	}

	protected Cursor getAllCursor(String orderby) {
		return db.rawQuery(
				"select * from " + getTableName() + " "
						+ DWMDbStringUtils.safe(orderby), null);
	}

}
