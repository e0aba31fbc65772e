/*
 * Loads the endorsement list into a grid: a background download is started through
 * DWMDwnldDataUtils, which reports back through callBack. On the refresh status, the UpdateUI task
 * reads all rows from the local endorsement store off the main thread and fills the adapter. Any
 * other status hides the progress bar and may show a retry frame that restarts the same download.
 * Tapping an item opens the video detail screen for that endorsement.
 */
package com.pririnex.dancewithmadhuri;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.pririnex.dancewithmadhuri.adapters.DWMEndorsementAdapter;
import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.dao.DWMEndorsementDao;
import com.pririnex.dancewithmadhuri.holders.DWMEndorsementHolder;
import com.pririnex.dancewithmadhuri.parsers.DWMEndorsementParser;
import com.pririnex.dancewithmadhuri.updatePattern.DWMDwnldDataUtils;
import com.pririnex.dancewithmadhuri.updatePattern.DWMRequestModel;
import com.pririnex.dancewithmadhuri.utils.DWMConstants;
import com.pririnex.dancewithmadhuri.utils.DWMProgressUtils;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.util.ArrayList;
import java.util.List;

public class DWMEndorsementActivity extends DWMBaseActivity implements AdapterView.OnItemClickListener{
	
	DWMEndorsementDao mEndDao;
	GridView mListEndorsement;
	DWMEndorsementAdapter mEndorseAdapter;
	/**
	 * Status 616 means the download is done, so the list is reloaded from the local store;
	 * any other status hides the progress bar and shows retry only when nothing is already listed.
	 */
	private DWMDwnldDataUtils.SyncDataCallBack callBack = new DWMDwnldDataUtils.SyncDataCallBack() {
		
		@Override
		public void syncStatus(int status) {
			// The retry frame is hidden on every callback and shown again only on the non-refresh
			// path.
			hideRetryFrame();
			if(status ==  DWMConstants.ERROR_CODE_REFRESH)
			{
				new UpdateUI().execute();
			}
			else
			{
				DWMProgressUtils.hideProgressBar(findViewById(R.id.root), R.id.progressBar);
				// Retry appears only when the adapter has no rows; cached rows stay on screen
				// without it.
				if(mEndorseAdapter == null || mEndorseAdapter.getCount() <= 0)
					showRetryFrame(DWMServerUtils.REQ_ENDORSEMENT);
			}
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActivityView(R.layout.activity_endorsement, false);
		setScreenTitle(getString(R.string.title_endorsement));
		initUi();
	}
	
	private void initUi()
	{
		mEndDao = new DWMEndorsementDao(this);
		mListEndorsement = (GridView) findViewById(R.id.list_endorsement);
		mEndorseAdapter = new DWMEndorsementAdapter(this);
		mListEndorsement.setAdapter(mEndorseAdapter);
		mListEndorsement.setOnItemClickListener(this);
		requestAllEndorsement();
		
		
	}
	
	private void requestAllEndorsement()
	{
		// Shows the progress bar before each download, including retries; it is hidden in the
		// callback or after the list loads.
		DWMProgressUtils.showProgressBar(this, findViewById(R.id.root), R.id.progressBar);
		DWMRequestModel model = new DWMRequestModel();
		model.setReqType(DWMServerUtils.REQ_ENDORSEMENT);
		// The download helper writes through the same DAO that UpdateUI later reads, so the grid
		// shows what was stored.
		DWMDwnldDataUtils<DWMEndorsementHolder> utils = new DWMDwnldDataUtils<DWMEndorsementHolder>(mEndDao, new DWMEndorsementParser(this));
		utils.setToAct(callBack);
		utils.downloadData(model);
		
	}
	
	public void showRetryFrame(int req_type)
	{
		View frame = findViewById(R.id.retry_frame);
		frame.setVisibility(View.VISIBLE);
		ImageView mImgRetry = (ImageView) frame.findViewById(R.id.retry_btn);
		mImgRetry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener captures req_type; only the endorsement request type restarts a
				// download.
				if (req_type == DWMServerUtils.REQ_ENDORSEMENT) {
					requestAllEndorsement();
				}

			}
		});
		
	}
	
	public void hideRetryFrame()
	{
		// Uses INVISIBLE, so the frame keeps its layout space while hidden.
		findViewById(R.id.retry_frame).setVisibility(View.INVISIBLE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		DWMUtils.Log("VID", "---- onItemClick "+mEndorseAdapter.getItem(position).toString());
		// Passes the clicked endorsement holder straight to the base class's video detail screen.
		showVideoDetailScreen(mEndorseAdapter.getItem(position));
		
	}
	
	private class UpdateUI extends AsyncTask<Void, Void,  List<DWMEndorsementHolder>> {

		@Override
		protected  List<DWMEndorsementHolder> doInBackground(Void... params) {
			 // Reads from the store on the background thread; findAll is called with 0.
			 List<DWMEndorsementHolder> list = mEndDao.findAll(0);
			return list;
		}

		@Override
		protected void onPostExecute( List<DWMEndorsementHolder> result) {
			super.onPostExecute(result);
			// The cast requires findAll to return an ArrayList; the adapter is refreshed and then
			// the progress bar is hidden.
			mEndorseAdapter.setDataSource((ArrayList<DWMEndorsementHolder>) result);
			mEndorseAdapter.notifyDataSetChanged();
			DWMProgressUtils.hideProgressBar(findViewById(R.id.root), R.id.progressBar);

		}

	}

}
