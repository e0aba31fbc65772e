/*
 * Shows the list of testimonials. onCreate builds the DAO and the adapter, then requests
 * REQ_TESTIMONIAL through DWMDwnldDataUtils with that DAO and a testimonial parser. When the
 * callback reports ERROR_CODE_REFRESH, UpdateUI reads all rows from the same DAO on a background
 * thread and hands them to the adapter. Any other status hides the spinner and offers a retry only
 * if the adapter has nothing to show.
 */
package com.pririnex.dancewithmadhuri;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.pririnex.dancewithmadhuri.adapters.DWMTestimonialAdapter;
import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.dao.DWMTestimonialDao;
import com.pririnex.dancewithmadhuri.holders.DWMTestimonialHolder;
import com.pririnex.dancewithmadhuri.parsers.DWMTestimonialParser;
import com.pririnex.dancewithmadhuri.updatePattern.DWMDwnldDataUtils;
import com.pririnex.dancewithmadhuri.updatePattern.DWMRequestModel;
import com.pririnex.dancewithmadhuri.utils.DWMConstants;
import com.pririnex.dancewithmadhuri.utils.DWMProgressUtils;

import java.util.ArrayList;
import java.util.List;

public class DWMTestimonialActivity extends DWMBaseActivity {
    DWMTestimonialDao mTestiDao;
    DWMTestimonialAdapter mTestAdapter;
    ListView mListTestimonial;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityView(R.layout.activity_dwmtestimonial, false);
        setScreenTitle(getString(R.string.title_testimonial));
        initUi();
    }

    private void initUi() {
        // The DAO is created before the request because requestAllTestimonial passes it to the
        // download utility and UpdateUI later reads from it.
        mTestiDao = new DWMTestimonialDao(this);
        mListTestimonial = (ListView) findViewById(R.id.list_testimonial);
        mTestAdapter = new DWMTestimonialAdapter(this);
        mListTestimonial.setAdapter(mTestAdapter);
        requestAllTestimonial();
    }

    /**
     * request to get all testimonial from server
     */
    private void requestAllTestimonial() {
        DWMProgressUtils.showProgressBar(this, findViewById(R.id.root), R.id.progressBar);
        final DWMRequestModel model = new DWMRequestModel();
        model.setReqType(DWMServerUtils.REQ_TESTIMONIAL);
        // The same DAO instance is given here and read back in UpdateUI, which ties the download
        // to what is displayed.
        final DWMDwnldDataUtils downloadUtils = new DWMDwnldDataUtils<>(mTestiDao, new DWMTestimonialParser(this));
        downloadUtils.setToAct(callBack);
        downloadUtils.downloadData(model);
    }

    private DWMDwnldDataUtils.SyncDataCallBack callBack = new DWMDwnldDataUtils.SyncDataCallBack() {
        @Override
        public void syncStatus(int i) {
            hideRetryFrame();
            // On the refresh status the spinner stays on until UpdateUI has filled the adapter,
            // where it is then hidden.
            if (i == DWMConstants.ERROR_CODE_REFRESH) {
                new UpdateUI().execute();
            } else {
                DWMProgressUtils.hideProgressBar(findViewById(R.id.root), R.id.progressBar);
                // Rows already in the adapter stay visible after a failed load; the retry frame
                // appears only when the list is empty or the adapter is missing.
                if (null == mTestAdapter || mTestAdapter.getCount() <= 0) {
                    showRetryFrame(DWMServerUtils.REQ_TESTIMONIAL);
                }
            }

        }
    };

    /**
     * Load testimonials from the database in a background thread and populate the adapter
     */
    private class UpdateUI extends AsyncTask<Void, Void, List<DWMTestimonialHolder>> {
        @Override
        protected List<DWMTestimonialHolder> doInBackground(Void... voids) {
            return mTestiDao.findAll(0);
        }

        @Override
        protected void onPostExecute(final List<DWMTestimonialHolder> result) {
            super.onPostExecute(result);
            // The cast requires findAll to return an ArrayList; any other List type would throw
            // ClassCastException here.
            mTestAdapter.setDataSource((ArrayList<DWMTestimonialHolder>) result);
            mTestAdapter.notifyDataSetChanged();
            DWMProgressUtils.hideProgressBar(findViewById(R.id.root), R.id.progressBar);
        }

    }

    /**
     * This method will show retry frame on display if there is any error while loading testimonials
     */
    public void showRetryFrame(final int req_type) {
        View retry_frame = findViewById(R.id.retry_frame);
        retry_frame.setVisibility(View.VISIBLE);
        ImageView buttonRetry = (ImageView) retry_frame.findViewById(R.id.retry_btn);
        // Each call replaces the listener, and only REQ_TESTIMONIAL triggers a new request.
        buttonRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (req_type == DWMServerUtils.REQ_TESTIMONIAL) {
                    requestAllTestimonial();
                }
            }
        });
    }

    /**
     * This method will hide retry frame
     */
    public void hideRetryFrame() {
        View retry_frame = findViewById(R.id.retry_frame);
        // INVISIBLE keeps the frame's layout space; the callback calls this on every status before
        // deciding whether to show the frame again.
        retry_frame.setVisibility(View.INVISIBLE);
    }
}
