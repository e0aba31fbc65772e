/*
 * Caches the home and menu content lists in a lazily created single instance and fills them on
 * demand. A fetch call hands a cached list straight to the listener. Otherwise it starts a
 * ReadDataTask, which reads a saved file (or, for the menu, a bundled asset) and parses it off the
 * main thread. In onPostExecute the task stores the parsed list in the matching cache and passes
 * it to the listener, so later fetches skip storage.
 */
package com.pririnex.dancewithmadhuri.client;

import android.os.AsyncTask;

import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMHomeHolder;
import com.pririnex.dancewithmadhuri.holders.DWMMenuHolder;
import com.pririnex.dancewithmadhuri.parsers.DWMBaseParser;
import com.pririnex.dancewithmadhuri.parsers.DWMHomeParser;
import com.pririnex.dancewithmadhuri.parsers.DWMMenuParser;
import com.pririnex.dancewithmadhuri.utils.DWMAsyncTaskUtils;
import com.pririnex.dancewithmadhuri.utils.DWMFileUtils;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

public class DWMContentMngr {

	/**
	 * Null means not loaded yet; set by ReadDataTask.onPostExecute or the setters.
	 */
	ArrayList<DWMHomeHolder> mHomeList=null;
	ArrayList<DWMMenuHolder> mMenuList=null;
	
	
	public static DWMContentMngr mContentMngr;
	
	
	
	
	private DWMContentMngr() {
	}
	public static DWMContentMngr getInstance(){
		if (mContentMngr==null) {
			mContentMngr = new DWMContentMngr();
		}
		return mContentMngr;
	}
	
	
	/*
	 * Check if home screen data is already present
	 */
	public boolean isHomeScreenDataIsEmpty(){
		return mHomeList==null;
	}
	
	/*
	 * Get Home Screen content
	 */
	public void fetchHomeScreenData(OnDataRecievedListener listener){
		DWMUtils.Log("HomeScreenData", "fetchHomeScreenData");
		
		// Cache hit: the listener gets the stored list synchronously and no task runs.
		if (mHomeList!=null){
			listener.OnDataRecieved(mHomeList);		
			DWMUtils.Log("HomeScreenData", "fetchHomeScreenData 1111");
			return;
		}
		
		// With a saved file the listener gets null at once and the parsed list again when the task
		// finishes; with no file it only gets null and nothing is loaded.
		if (DWMFileUtils.isFileExist("home_data.txt")) {
			DWMAsyncTaskUtils.execute(new ReadDataTask(new DWMHomeParser(DWMSalsaApplication.getContext()), listener, "home_data.txt" ,READ_FILE), null);	
			DWMUtils.Log("HomeScreenData", "fetchHomeScreenData 2222 from +home_data.txt");		
			if (listener != null)
				listener.OnDataRecieved(null);
		} else {
			if (listener != null)
				listener.OnDataRecieved(null);
		}
	}
	
	/*
	Get Menu data
	 */
	public void fetchMenuData(OnDataRecievedListener listener){
		DWMUtils.Log("Menu", "fetchMenuData ");
		
	
		if (mMenuList!=null){
			if (listener != null)
				listener.OnDataRecieved(mMenuList);
			
		DWMUtils.Log("Menu", "fetchMenuData 1111");
			return;
		}
		
	
		
		if (DWMFileUtils.isFileExist("menu_data.txt")) {
			DWMAsyncTaskUtils.execute(new ReadDataTask( new DWMMenuParser(DWMSalsaApplication.getContext(), 0), listener, "menu_data.txt", READ_FILE), null);		
			DWMUtils.Log("Menu", "fetchMenuData 2222");
			
		} else {
			// With no saved menu file the bundled data.txt asset is parsed instead.
			DWMAsyncTaskUtils.execute(new ReadDataTask( new DWMMenuParser(DWMSalsaApplication.getContext(), 0), listener, "data.txt", READ_ASSET), null);
			DWMUtils.Log("Menu", "fetchMenuData 333");
		}

		
		
	}
	
	/**
	 * Reads and parses in doInBackground; the result is stored and delivered on the main thread in
	 * onPostExecute.
	 */
	private class ReadDataTask extends AsyncTask<Void, Void, ArrayList<? extends DWMBaseHolder>> {
	
		DWMBaseParser mParser;
		OnDataRecievedListener mListener;
		String mFileName;
		int mType;
		public ReadDataTask(DWMBaseParser parser, OnDataRecievedListener listener, String fileName, int type ) {
			mParser   = parser;
			mListener = listener;
			mFileName = fileName;
			mType     = type;
		}

		@Override
		protected ArrayList<? extends DWMBaseHolder> doInBackground(Void... params) {
			try {
				StringBuilder builder = null;
				// READ_FILE reads from file storage; any other type reads from assets.
				if (mType == READ_FILE) {
					String fileContent = DWMFileUtils.readFileAsString(mFileName);
					if (!(fileContent == null))
						builder = new StringBuilder(fileContent);
					
					}else{
						String fileContent = DWMFileUtils.readFileFromAssets(mFileName);
						if (!(fileContent == null))
							builder = new StringBuilder(fileContent);
				}

				// A null read leaves the parser uninitialized, so the returned list is whatever
				// the parser holds without input.
				if (builder != null)
					mParser.initialize( builder);

			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Read and parse errors are only printed; the parser's list is still returned.
			return (ArrayList<? extends DWMBaseHolder>) mParser.getDataList();

		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(ArrayList<? extends DWMBaseHolder> list) {
			super.onPostExecute(list);

			
			// A DWMHomeParser result fills the home cache; every other parser's result fills the
			// menu cache.
			if (mParser instanceof DWMHomeParser){
				mHomeList = (ArrayList<DWMHomeHolder>) list;
				
			}else{
				mMenuList = (ArrayList<DWMMenuHolder>) list;
			}
				
			if ( mListener != null)
				mListener.OnDataRecieved(list);
		}

	}

	public static final int READ_ASSET = 100;
	public static final int READ_FILE = 101;


	public interface OnDataRecievedListener {
		void OnDataRecieved(final ArrayList<? extends DWMBaseHolder> array);
	}

	public void setHomeData(ArrayList<DWMHomeHolder> mHomeList) {
		this.mHomeList = mHomeList;
	}
	public void setMenuData(ArrayList<DWMMenuHolder> mMenuList) {
		// Only seeds an empty menu cache, whereas setHomeData always overwrites.
		if (this.mMenuList == null) {
			this.mMenuList = mMenuList;			
		}
	}

}
