/*
 * Lists gurus and reports taps to the host activity. Creating the view sets up the DAO, list and
 * adapter and starts a download that is given the same DAO and a parser. On a refresh status the
 * list is read back from that DAO in an AsyncTask and pushed into the adapter; on any other status
 * a retry frame appears only if the list is still empty. Visibility changes switch the host's
 * action bar layout, and item taps go to OnGuruClickListener when the host implements it.
 */
package com.pririnex.dancewithmadhuri.fragments.learn;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.pririnex.dancewithmadhuri.DWMBaseActivity;
import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.adapters.DWMGuruListAdapter;
import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.dao.DWMGuruDao;
import com.pririnex.dancewithmadhuri.holders.DWMGuruHolder;
import com.pririnex.dancewithmadhuri.parsers.DWMGuruListParser;
import com.pririnex.dancewithmadhuri.updatePattern.DWMDwnldDataUtils;
import com.pririnex.dancewithmadhuri.updatePattern.DWMRequestModel;
import com.pririnex.dancewithmadhuri.utils.DWMConstants;
import com.pririnex.dancewithmadhuri.utils.DWMProgressUtils;

import java.util.ArrayList;
import java.util.List;

/*
 * Fragment which displays list of gurus and notifies the host activity
 * when a guru is clicked
 */
public class DWMGuruListingFrag extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * interface to be implemented by host activity to get notified of user
     * clicks
     */
    public interface OnGuruClickListener {

        /**
         * method to be notified with DWMGuruHolder whose corresponding listitem
         * has been clicked
         * 
         * @param mGuruHolder
         */
        public void OnGuruClicked(DWMGuruHolder mGuruHolder);
    }

    View mRoot;
    /**
     * Shared by the download and the background read in UpdateUI.
     */
    DWMGuruDao mGuroDao;
    ListView mListGuru;
    DWMGuruListAdapter mGuruAdapter;
    OnGuruClickListener mGuruClickListener;

    /**
     * The Bundle becomes the fragment arguments; this class never reads them.
     */
    public static DWMGuruListingFrag getInstance(Context context, Bundle mBundle) {
        return (DWMGuruListingFrag) Fragment.instantiate(context,
                DWMGuruListingFrag.class.getName(), mBundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.frag_gurulist, container, false);
        initViews();
        return mRoot;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A host that does not implement the interface leaves the listener null, so taps are
        // ignored.
        if (activity instanceof OnGuruClickListener) {
            mGuruClickListener = (OnGuruClickListener) activity;
        }
    }

    private void initViews() {

        // The adapter is attached before the download starts, so the callback can always test its
        // count.
        mGuroDao = new DWMGuruDao(getActivity());
        mListGuru = (ListView) mRoot.findViewById(R.id.list_guru);
        mGuruAdapter = new DWMGuruListAdapter(getActivity());
        mListGuru.setAdapter(mGuruAdapter);
        // onItemClick receives positions from this list.
        mListGuru.setOnItemClickListener(this);
        requestAllGurus();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This runs for pager fragments that may not be attached; once attached, getActivity()
        // must return a DWMBaseActivity or the cast fails.
        super.setUserVisibleHint(isVisibleToUser);
        if (getActivity() == null) {
            return;
        }

        // If fragment is visible to user, adapt the action bar view to this
        // fragment
        if (isVisibleToUser) {
            ((DWMBaseActivity) getActivity()).setActionBarView(
                    R.layout.activity_dwmlearn, R.layout.frag_gurulist);
        } else {
            ((DWMBaseActivity) getActivity()).setActionBarView(
                    R.layout.activity_dwmlearn, 0);
        }
    }

    /** fetches all gurus from server */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    private void requestAllGurus() {

        // Stays visible until the callback hides it directly or UpdateUI finishes loading.
        DWMProgressUtils.showProgressBar(getActivity(),
                mRoot.findViewById(R.id.root), R.id.progressBar);
        DWMRequestModel requestModel = new DWMRequestModel();
        requestModel.setReqType(DWMServerUtils.REQ_LIST_GURU);

        // The downloader gets the DAO together with the parser; on success the callback reads the
        // list from the same DAO.
        DWMDwnldDataUtils downloadUtils = new DWMDwnldDataUtils(mGuroDao,
                new DWMGuruListParser(getActivity()));
        downloadUtils.setToAct(callBack);
        downloadUtils.downloadData(requestModel);

    }

    /**
     * Kept as a field so every request, including retries, shares one callback.
     */
    private DWMDwnldDataUtils.SyncDataCallBack callBack = new DWMDwnldDataUtils.SyncDataCallBack() {

        @Override
        public void syncStatus(int status) {
            // A result that arrives after the fragment is removed is dropped; without this,
            // getActivity() and the views could be unavailable.
            if (!isAdded()) {
                return;

            }

            // Hidden first so a retry frame from an earlier failure does not linger over new
            // results.
            hideRetryFrame();

            if (status == DWMConstants.ERROR_CODE_REFRESH) {
                // The progress bar stays up here; UpdateUI hides it after the list loads.
                new UpdateUI().execute();
            } else {
                DWMProgressUtils.hideProgressBar(
                        mRoot.findViewById(R.id.root), R.id.progressBar);
                // A failed refresh keeps a list that is already loaded and shows the retry frame
                // only when the adapter is empty.
                if (mGuruAdapter == null || mGuruAdapter.getCount() <= 0) {
                    showRetryFrame(DWMServerUtils.REQ_LIST_GURU);

                }
            }
        }
    };

    /**
     * Each call replaces the button's click listener, so only the latest request type is retried.
     */
    public void showRetryFrame(final int req_type) {
        View retry_frame = mRoot.findViewById(R.id.retry_frame);
        retry_frame.setVisibility(View.VISIBLE);
        ((ImageView) retry_frame.findViewById(R.id.retry_btn))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Only REQ_LIST_GURU triggers a new request; any other type makes the
                        // button do nothing.
                        switch (req_type) {
                        case DWMServerUtils.REQ_LIST_GURU:
                            requestAllGurus();
                            break;
                        default:
                            break;
                        }
                    }
                });
    }

    public void hideRetryFrame() {
        // INVISIBLE keeps the frame's layout space, so the layout does not shift.
        mRoot.findViewById(R.id.retry_frame).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A pending UpdateUI still runs afterwards; its isAdded check and the adapter null check
        // stop it from touching these fields.
        mRoot = null;
        mGuroDao = null;
        mListGuru = null;
        mGuruAdapter = null;
        mGuruClickListener = null;
    }

    private class UpdateUI extends
            AsyncTask<Void, Void, List<DWMGuruHolder>> {

        /**
         * Captured when the task is created, on the main thread inside the callback.
         */
        private final DWMGuruDao mDao = mGuroDao;

        @Override
        protected List<DWMGuruHolder> doInBackground(Void... params) {
            // Runs in the background on the DAO captured when the task was created, so clearing
            // mGuroDao in onDestroy does not affect it.
            return mDao.findAll(0);
        }

        @Override
        protected void onPostExecute(List<DWMGuruHolder> result) {
            super.onPostExecute(result);

            // Skips the update when the fragment was removed while the query ran.
            if (!isAdded()) {
                return;

            }

            if (mGuruAdapter != null) {
                // The result is cast to the raw ArrayList type; a null result reaches
                // setDataSource unchanged.
                mGuruAdapter.setDataSource((ArrayList) result);
                mGuruAdapter.notifyDataSetChanged();
                // Logs only when there are at least three gurus, reading the third one at index 2.
                if (result != null && result.size() > 2) {
                    Log.d("learnadapter", String.valueOf(result.get(2).getmWikiPath()));
                }
            }

            // Hidden here rather than in the callback, so progress covers the local read as well.
            DWMProgressUtils.hideProgressBar(mRoot.findViewById(R.id.root),
                    R.id.progressBar);
        }

    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The position indexes the adapter directly, so the holder passed on is the one the tapped
        // row shows.
        if (mGuruClickListener != null)
            mGuruClickListener.OnGuruClicked((DWMGuruHolder) mGuruAdapter
                    .getItem(position));
    }
}
