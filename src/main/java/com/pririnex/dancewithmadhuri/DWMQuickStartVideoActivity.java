/*
 * Shows a grid of quick-start lessons for the tag passed in the launching intent. initUi builds
 * the DAO, adapter and grid, then requests the lessons through DWMDwnldDataUtils, which writes
 * parsed rows to the DAO and reports a status to callBack. On the refresh status, UpdateUI reads
 * the stored rows for the tag off the main thread and fills the adapter. Any other status hides
 * the spinner and offers a retry if the grid is empty. Tapping a cell opens the course detail
 * screen.
 */
package com.pririnex.dancewithmadhuri;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.pririnex.dancewithmadhuri.adapters.DWMCourseRelatedAdapter;
import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.dao.DWMQuickStartVideoDao;
import com.pririnex.dancewithmadhuri.holders.DWMLessonHolder;
import com.pririnex.dancewithmadhuri.parsers.DWMQckVideoParser;
import com.pririnex.dancewithmadhuri.updatePattern.DWMDwnldDataUtils;
import com.pririnex.dancewithmadhuri.updatePattern.DWMRequestModel;
import com.pririnex.dancewithmadhuri.utils.DWMConstants;
import com.pririnex.dancewithmadhuri.utils.DWMProgressUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DWMQuickStartVideoActivity extends DWMBaseActivity implements
		AdapterView.OnItemClickListener{


	/**
	 * Used as the search value, the download validation value, the parser argument and the DAO
	 * query filter, so one tag drives the whole load.
	 */
	private String mTag;
	private String mVidTitle;
	private GridView mQckVideoList;
	private DWMCourseRelatedAdapter mQckVideoAdapter;
	private DWMQuickStartVideoDao mQckVideoDao;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTag = getIntent().getExtras().getString("videoTags");
		mVidTitle = getIntent().getExtras().getString("title");
		setActivityView(R.layout.activity_qck_video, false);
		setScreenTitle(mVidTitle);
		initUi();
	}

	
	private void initUi() {
		mQckVideoDao = new DWMQuickStartVideoDao(this);
		mQckVideoList = (GridView) findViewById(R.id.frag_course_rel_list);
		mQckVideoAdapter = new DWMCourseRelatedAdapter(this);
		mQckVideoList.setAdapter(mQckVideoAdapter);
		mQckVideoList.setOnItemClickListener(this);
		requestAllQuckVideos();
	}
	
	private void requestAllQuckVideos() {
		// Each request, including a retry, starts by hiding the retry frame and showing the
		// spinner.
		hideRetryFrame();
		DWMProgressUtils.showProgressBar(this, findViewById(R.id.root), R.id.progressBar);
		DWMRequestModel model = new DWMRequestModel();
		model.setReqType(DWMServerUtils.REQ_QUICK_START);
		List<NameValuePair> optionalList = new ArrayList<NameValuePair>(1);
		optionalList.add(new BasicNameValuePair("search", mTag));
		model.setListoptionalData(optionalList);
		DWMDwnldDataUtils dwnldUtils = new DWMDwnldDataUtils(mQckVideoDao, new DWMQckVideoParser(this, mTag));
		dwnldUtils.setValidateCheck("tags", mTag);
		dwnldUtils.setToAct(callBack);
		dwnldUtils.downloadData(model);
	}

	public void showRetryFrame(int requestSource) {
		View frame = findViewById(R.id.retry_frame);
		frame.setVisibility(View.VISIBLE);
		ImageView btn = (ImageView) frame.findViewById(R.id.retry_btn);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only REQ_GET_QUCK_VIDEO re-issues the request, and callBack passes exactly that
				// value.
				if (requestSource == DWMServerUtils.REQ_GET_QUCK_VIDEO) {
					requestAllQuckVideos();
				}
			}
		});
	}

	public void hideRetryFrame() {
		findViewById(R.id.retry_frame).setVisibility(View.INVISIBLE);
	}
	
	
	
	private DWMDwnldDataUtils.SyncDataCallBack callBack = new DWMDwnldDataUtils.SyncDataCallBack() {

		@Override
		public void syncStatus(int status) {
			hideRetryFrame();
			// On the refresh status the spinner stays up until UpdateUI has filled the adapter;
			// every other status stops it here.
			if (status == DWMConstants.ERROR_CODE_REFRESH) {
				new UpdateUI().execute();
			} else {
				DWMProgressUtils.hideProgressBar(findViewById(R.id.root), R.id.progressBar);
				// Retry appears only when the grid is empty, so rows already shown stay visible
				// after a failed request.
				if (mQckVideoAdapter == null || mQckVideoAdapter.getCount() <= 0) {
					showRetryFrame(DWMServerUtils.REQ_GET_QUCK_VIDEO);
				}
			}
		}

	};

	private class UpdateUI extends AsyncTask<Void, Void, List<DWMLessonHolder>> {

		@Override
		protected List<DWMLessonHolder> doInBackground(Void... params) {
			return mQckVideoDao.rawQuery(mQckVideoDao.getAllVideos(mTag));
		}

		@Override
		protected void onPostExecute(List<DWMLessonHolder> list) {
			super.onPostExecute(list);
			// The cast requires rawQuery to return an ArrayList.
			mQckVideoAdapter.setQckVideoHolder((ArrayList<DWMLessonHolder>) list);
			mQckVideoAdapter.notifyDataSetChanged();
			DWMProgressUtils.hideProgressBar(findViewById(R.id.root), R.id.progressBar);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, DWMCourseDetailActivity.class);
		// The adapter item at the tapped position is cast to DWMLessonHolder and sent as the
		// extra_lesson extra.
		intent.putExtra("extra_lesson", (DWMLessonHolder) mQckVideoAdapter.getItem(position));
		startActivity(intent);
	}

	
}
