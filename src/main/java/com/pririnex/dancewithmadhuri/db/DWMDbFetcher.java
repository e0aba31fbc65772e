package com.pririnex.dancewithmadhuri.db;

import android.content.Context;
import android.os.AsyncTask;

import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.dao.DWMBaseDao;
import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.utils.DWMAsyncTaskUtils;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs raw queries through a DAO, which maps each row to its holder: either on a background
 * thread with the result delivered on the main thread, or on the calling thread.
 */
public class DWMDbFetcher {

	private static final String TAG = "DWMDbFetcher";

	private static DWMDbFetcher mInstance;

	/**
	 * Receives the rows of a query, on the main thread. The list is null if the query failed.
	 */
	public interface DataFetchListener {
		void OnDataFetched(ArrayList<? extends DWMBaseHolder> list);
	}

	private DWMDbFetcher() {
	}

	public static synchronized DWMDbFetcher getInstance() {
		if (mInstance == null)
			mInstance = new DWMDbFetcher();
		return mInstance;
	}

	/**
	 * Runs the query on a background thread; the listener is called on the main thread.
	 */
	public void fetchData(DWMBaseDao dao, String query, DataFetchListener listener) {
		// A new task for each call, since an AsyncTask can run only once.
		DWMAsyncTaskUtils.execute(new FetchTask(dao, query, listener), null);
	}

	/**
	 * Runs the query on the calling thread and returns the mapped rows.
	 */
	public ArrayList fetchDataInSameThread(DWMBaseDao dao, String query) {
		// Exceptions from the query reach the caller here, whereas fetchData turns them into a
		// null list.
		return query(dao, query);
	}

	/**
	 * Empties every table of the database.
	 */
	public void clearDbOnLogout(Context context) {
		DWMDbHelper.getInstance(context,
				DWMSalsaApplication.DbConfiguration.getInstance(context)).clearDbOnLogout();
	}

	private static ArrayList query(DWMBaseDao dao, String query) {
		DWMUtils.Log(TAG, query);
		List rows = dao.rawQuery(query);
		// A list that is not an ArrayList is copied, so callers always get an ArrayList.
		return (rows instanceof ArrayList) ? (ArrayList) rows : new ArrayList(rows);
	}

	private static class FetchTask extends AsyncTask<Void, Void, ArrayList<? extends DWMBaseHolder>> {

		private final DWMBaseDao mDao;
		private final String mQuery;
		private final DataFetchListener mListener;

		FetchTask(DWMBaseDao dao, String query, DataFetchListener listener) {
			mDao = dao;
			mQuery = query;
			mListener = listener;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected ArrayList<? extends DWMBaseHolder> doInBackground(Void... params) {
			try {
				return query(mDao, mQuery);
			} catch (Exception e) {
				DWMUtils.Log(TAG, "query failed : " + e.getMessage());
				// null, not an empty list, tells the listener that the query failed.
				return null;
			}
		}

		@Override
		protected void onPostExecute(ArrayList<? extends DWMBaseHolder> list) {
			super.onPostExecute(list);
			// With a null listener the result is discarded.
			if (mListener != null)
				mListener.OnDataFetched(list);
		}
	}
}
