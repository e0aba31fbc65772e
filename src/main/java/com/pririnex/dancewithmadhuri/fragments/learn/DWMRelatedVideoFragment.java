/*
 * Shows a grid of videos related to one lesson, which arrives in the fragment arguments under
 * "extra_lesson". onCreateView inflates the layout, and initUi builds the DAO and adapter before
 * requestAllCourseDetails starts a download. Its callback either runs UpdateUI, which reads the
 * related rows from the DAO off the main thread and fills the adapter, or hides the progress bar
 * and shows a retry frame when the grid is still empty. The retry button repeats the same request.
 * Tapping an item while online opens the video detail screen through the host activity.
 */
package com.pririnex.dancewithmadhuri.fragments.learn;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.pririnex.dancewithmadhuri.DWMBaseActivity;
import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.adapters.DWMCourseRelatedAdapter;
import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.dao.DWMLessonVideoDao;
import com.pririnex.dancewithmadhuri.holders.DWMBaseVideoHolder;
import com.pririnex.dancewithmadhuri.holders.DWMLessonHolder;
import com.pririnex.dancewithmadhuri.holders.DWMLessonVideoHolder;
import com.pririnex.dancewithmadhuri.parsers.DWMLessonRelatedParser;
import com.pririnex.dancewithmadhuri.updatePattern.DWMDwnldDataUtils;
import com.pririnex.dancewithmadhuri.updatePattern.DWMRequestModel;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager;
import com.pririnex.dancewithmadhuri.utils.DWMConstants;
import com.pririnex.dancewithmadhuri.utils.DWMProgressUtils;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DWMRelatedVideoFragment extends Fragment implements AdapterView.OnItemClickListener {
    public static final String TAG = "DWMRelatedVideoFragment";

    private View mView;
    private GridView mCourseList;
    private DWMCourseRelatedAdapter mCourseAdapter;
    private DWMLessonVideoDao mLessonDao;
    private DWMLessonHolder mLessonHolder;
    /**
     * Receives the download result, which can arrive after the fragment is detached, so isAdded
     * guards every view access. ERROR_CODE_REFRESH is the only status that loads rows. Any other
     * status hides the progress bar and offers retry only when the adapter is null or has no
     * items.
     */
    private DWMDwnldDataUtils.SyncDataCallBack callBack = new DWMDwnldDataUtils.SyncDataCallBack() {

        @Override
        public void syncStatus(int status) {
            if (!isAdded()) {
                return;
            }
            hideRetryFrame();
            if (status == DWMConstants.ERROR_CODE_REFRESH) {
                new UpdateUI().execute();
            } else {
                DWMProgressUtils.hideProgressBar(mView.findViewById(R.id.root),
                        R.id.progressBar);
                if (mCourseAdapter == null
                        || mCourseAdapter.getCount() <= 0) {
                    showRetryFrame(DWMServerUtils.REQ_COURSE_RELATED_VIDEO);
                }
            }
        }
    };

    public static Fragment createInstance() {
        return new DWMRelatedVideoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_course_related, container, false);

        Bundle bundle = getArguments();
        // Callers must supply the lesson under this key, because its id drives both the request
        // and the later database query.
        if (bundle != null && bundle.containsKey("extra_lesson")) {
            mLessonHolder = bundle.getParcelable("extra_lesson");
        }
        initUi();

        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the views, adapter and DAO. Callbacks that arrive later stop at their isAdded
        // checks before touching these fields.
        mLessonDao = null;
        mCourseList = null;
        mCourseAdapter = null;
        mView = null;
    }

    private void initUi() {
        mLessonDao = new DWMLessonVideoDao(getActivity().getApplicationContext());

        // The adapter is attached before the request starts because UpdateUI fills this adapter
        // and the callback checks its count.
        mCourseList = (GridView) mView.findViewById(R.id.frag_course_rel_list);
        mCourseAdapter = new DWMCourseRelatedAdapter(getActivity());
        mCourseList.setAdapter(mCourseAdapter);
        mCourseList.setOnItemClickListener(this);

        requestAllCourseDetails();
    }

    /**
     * Shows the progress bar and asks for the lesson's related videos, sending lesson=<id> and
     * related=related as URL fields and giving the parser the same id. It runs on first view
     * creation and again from the retry button.
     */
    private void requestAllCourseDetails() {
        DWMUtils.Log("LessonId", mLessonHolder.getmId());
        DWMProgressUtils.showProgressBar(getActivity(), mView.findViewById(R.id.root),
                R.id.progressBar);
        DWMRequestModel reqModel = new DWMRequestModel();
        reqModel.setReqType(DWMServerUtils.REQ_COURSE_RELATED_VIDEO);
        List<NameValuePair> fields = new ArrayList<>(2);
        fields.add(new BasicNameValuePair("lesson",
                mLessonHolder.getmId()));
        fields.add(new BasicNameValuePair("related", "related"));
        reqModel.setListUrlFields(fields);

        // This is the same DAO that UpdateUI queries once the callback reports ERROR_CODE_REFRESH.
        DWMDwnldDataUtils downloader = new DWMDwnldDataUtils<>(
                mLessonDao, new DWMLessonRelatedParser(getActivity().getApplicationContext(),
                mLessonHolder.getmId()));
        downloader.setToAct(callBack);
        downloader.downloadData(reqModel);
    }

    /**
     * Runs the related-video query on a background thread and hands the rows to the adapter on the
     * main thread. mDao is captured when the task is built, so the background query never reads
     * mLessonDao, which onDestroy sets to null.
     */
    private class UpdateUI extends AsyncTask<Void, Void, List<DWMLessonVideoHolder>> {
        private final DWMLessonVideoDao mDao = mLessonDao;

        @Override
        protected List<DWMLessonVideoHolder> doInBackground(Void... params) {
            DWMUtils.Log("REL", mDao.getRelatedVideoDetail(mLessonHolder.getmId()));

            return mDao.rawQuery(mDao.getRelatedVideoDetail(mLessonHolder.getmId()));
        }

        @Override
        protected void onPostExecute(List<DWMLessonVideoHolder> lessons) {
            super.onPostExecute(lessons);

            if (!isAdded()) {
                return;
            }
            // The adapter gets the lesson's skill level along with the rows. The empty view is
            // attached only here, so the grid shows no empty message while the download is still
            // running.
            mCourseAdapter.setDataSource((ArrayList) lessons, mLessonHolder.getmSkillLvl());
            mCourseAdapter.notifyDataSetChanged();
            mCourseList.setEmptyView(mView.findViewById(R.id.txt_empty_view));
            DWMProgressUtils.hideProgressBar(mView.findViewById(R.id.root),
                    R.id.progressBar);
        }
    }


    /**
     * Shows the retry frame and sets a click listener that repeats the request only for
     * REQ_COURSE_RELATED_VIDEO. With any other req_type the button does nothing.
     */
    public void showRetryFrame(final int req_type) {

        View retry_frame = mView.findViewById(R.id.retry_frame);
        retry_frame.setVisibility(View.VISIBLE);
        ImageView retry_btn = (ImageView) retry_frame
                .findViewById(R.id.retry_btn);
        retry_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (req_type == DWMServerUtils.REQ_COURSE_RELATED_VIDEO) {
                    requestAllCourseDetails();
                }
            }
        });
    }

    public void hideRetryFrame() {
        View retry_frame = mView.findViewById(R.id.retry_frame);
        // INVISIBLE keeps the frame's space in the layout, unlike GONE.
        retry_frame.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Offline taps only show the no-internet alert. The host activity must be a
        // DWMBaseActivity for the cast below.
        if (DWMUtils.isInternetOn(getActivity()) == false) {
            DWMAlertManager.showNoInternet(getActivity());
            return;
        }
        ((DWMBaseActivity) getActivity()).showVideoDetailScreen((DWMBaseVideoHolder) mCourseAdapter.getItem(position));
    }


}
