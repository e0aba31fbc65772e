/*
 * Shows a grid of dance lessons in one of two modes, chosen from the fragment arguments in
 * onCreateView before initViews runs. When the arguments carry a course id, the fragment asks the
 * server for that course's related lessons and shows the parsed list straight away. Otherwise it
 * takes a dance style from a menu category or a guru holder, downloads the lesson list into the
 * local DAO, then queries the DAO on a background AsyncTask. Dropdown filters rebuild that query
 * from the shared skill, type and style fields. A wiki WebView slides in and out over the lesson
 * content, and tapping a grid cell opens the lesson's detail screen.
 */
package com.pririnex.dancewithmadhuri.fragments.learn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pririnex.dancewithmadhuri.DWMBaseActivity;
import com.pririnex.dancewithmadhuri.DWMCourseDetailActivity;
import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.adapters.DWMLessonAdapter;
import com.pririnex.dancewithmadhuri.client.DWMImgDownloader;
import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.dao.DWMLessonDao;
import com.pririnex.dancewithmadhuri.holders.DWMGuruHolder;
import com.pririnex.dancewithmadhuri.holders.DWMLessonHolder;
import com.pririnex.dancewithmadhuri.holders.DWMMenuCatagory;
import com.pririnex.dancewithmadhuri.parsers.DWMLessonListParser;
import com.pririnex.dancewithmadhuri.updatePattern.DWMDwnldDataUtils;
import com.pririnex.dancewithmadhuri.updatePattern.DWMRequestModel;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager;
import com.pririnex.dancewithmadhuri.utils.DWMAnimUtils;
import com.pririnex.dancewithmadhuri.utils.DWMConstants;
import com.pririnex.dancewithmadhuri.utils.DWMProgressUtils;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;
import com.pririnex.dancewithmadhuri.views.DWMDropDownPopup;
import com.pririnex.dancewithmadhuri.views.DWMDropTab;
import com.pririnex.dancewithmadhuri.views.DWMGridView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DWMLessonListFragment extends Fragment implements View.OnClickListener,
        DWMDropDownPopup.OnPopListItemClickedListener, AdapterView.OnItemClickListener {
    /**
     * Argument key for the course id. onCreateView checks the same literal, and its presence
     * switches the fragment into related-course mode.
     */
    private static final String COURSE_ID_TAG = "entity_id";
    View mRoot;
    DWMGridView mGridLesson;
    DWMLessonAdapter mLessonAdapter;
    View mHeaderView;
    DWMMenuCatagory mMenuCatagory;
    DWMLessonDao mLessonDao;
    DWMDropTab dropSkill, dropCourse, dropDifficulty;
    /**
     * Stays null unless the arguments hold a menu category or a guru holder. When it is null,
     * requestAllLesson adds no danceStyle parameter.
     */
    String mDanceStyle = null;
    /**
     * Skill and type filters start at "All". OnPopListItemClicked updates one of them and reuses
     * the other's last choice, so a query always combines both.
     */
    String mSkillLevel = "All";
    String mType = "All";
    boolean mIsSubscribed = false;
    /**
     * Kept as a field because relatedLessonsCallBack reads its getDataList after the download.
     * Only requestRelatedLesson assigns it.
     */
    DWMLessonListParser mLessonListParser;
    DWMGuruHolder mGuruHolder;
    private String mCourseId;
    /**
     * Set only in onCreateView, when the arguments contain the course id key. It then decides
     * which branch initViews takes and whether the empty view gets a top margin.
     */
    private boolean mIsRelatedCourseScreen = false;

    /**
     * Factory method to get this Fragment.
     */
    public static DWMLessonListFragment getInstance(Context context, Bundle args) {
        return (DWMLessonListFragment) DWMLessonListFragment.instantiate(context,
                        DWMLessonListFragment.class.getName(), args);
    }

    /**
     * A null courseId leaves args untouched, so the fragment opens in category or guru mode. A
     * non-null id is written into args, so args must not be null then, or putString throws a
     * NullPointerException.
     */
    public static DWMLessonListFragment getInstance(Context context, Bundle args,
                    String courseId) {
        if (null != courseId) {
            args.putString(COURSE_ID_TAG, courseId);
        }
        return (DWMLessonListFragment) DWMLessonListFragment.instantiate(context,
                        DWMLessonListFragment.class.getName(), args);
    }

    /**
     * The arguments are read before initViews because initViews picks its branch from
     * mIsRelatedCourseScreen, mMenuCatagory and mGuruHolder. If both a category and a guru holder
     * are present, the guru's style wins because it is read second.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        Bundle b = getArguments();
        if (null != b) {

            if (b.containsKey("entity_id")) {
                mIsRelatedCourseScreen = true;
                mCourseId = b.getString("entity_id");
            }

            if (!mIsRelatedCourseScreen) {
                if (b.containsKey("extra_menu_catagory")) {
                    mMenuCatagory = b.getParcelable("extra_menu_catagory");
                    mDanceStyle = mMenuCatagory.getDanceStyle().getDanceStyle();
                }
                if (b.containsKey("extra_guru_holder")) {
                    mGuruHolder = b.getParcelable("extra_guru_holder");
                    mDanceStyle = mGuruHolder.getmDanceStyle();
                }
            }

        }
        mRoot = inflater.inflate(R.layout.frag_lessonlist, container, false);
        initViews();
        return mRoot;
    }

    /**
     * Releases the dropdown popups, then clears the view and data references. Callbacks that
     * arrive later rely on their isAdded checks rather than on these fields.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dropDifficulty != null) {
            dropDifficulty.destroyView();
        }
        if (dropSkill != null) {
            dropSkill.destroyView();
        }
        if (dropCourse != null) {
            dropCourse.destroyView();
        }

        mLessonDao = null;
        mRoot = null;
        mGridLesson = null;
        mLessonAdapter = null;
        mHeaderView = null;
        mMenuCatagory = null;
        dropSkill = null;
        dropCourse = null;
        dropDifficulty = null;
        mLessonListener = null;
    }

    /**
     * Looks up the grid and creates the adapter for both modes. The DAO, dropdowns, wiki and
     * background image are set up only in category or guru mode, and that mode ends by starting
     * the full lesson download.
     */
    private void initViews() {
        mGridLesson = (DWMGridView) mRoot.findViewById(R.id.grid_lesson);
        mGridLesson.setOnItemClickListener(this);
        mLessonAdapter = new DWMLessonAdapter(getActivity(), false);

        if (!mIsRelatedCourseScreen) {

            if (null != mMenuCatagory) {
                mMenuCatagory.getMenuType();
            }
            // Created only outside related-course mode, so mLessonDao stays null on the related
            // screen and its download gets no DAO.
            mLessonDao = new DWMLessonDao(getActivity().getApplicationContext());
            // A fitness category shows a single difficulty dropdown. Every other case shows the
            // skill and course dropdowns, which feed mSkillLevel and mType.
            if (null != mMenuCatagory && null != mMenuCatagory.getCatagory()
                    && mMenuCatagory.getCatagory().equals(DWMConstants.MENU_TYPE_FITNESS)) {
                dropDifficulty = (DWMDropTab) mRoot.findViewById(R.id.dropbtn_difficulty);
                dropDifficulty.setVisibility(View.VISIBLE);
                dropDifficulty.setDropdownListener(this, false);
                dropDifficulty.setDanceStyle(mDanceStyle);
                ((DWMBaseActivity) getActivity()).setActionBarView(110);

            } else {
                dropSkill = (DWMDropTab) mRoot.findViewById(R.id.dropbtn_skill);
                dropSkill.setVisibility(View.VISIBLE);
                dropSkill.setDropdownListener(this, false);
                dropSkill.setDanceStyle(mDanceStyle);
                dropCourse = (DWMDropTab) mRoot.findViewById(R.id.dropbtn_course);
                dropCourse.setVisibility(View.VISIBLE);
                dropCourse.setDropdownListener(this, false);
                dropCourse.setDanceStyle(mDanceStyle);
            }
            // In guru mode the tab row stays hidden. updateUi re-shows it only when there is no
            // guru holder.
            if (null != mGuruHolder) {
                mRoot.findViewById(R.id.lin_learn_tabs).setVisibility(View.GONE);
            }
            // init webview
            WebView wv = (WebView) mRoot.findViewById(R.id.web_learn_wiki);
            wv.getSettings().setJavaScriptEnabled(true);
            wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            // If both holders are set, the category's wiki page and background image are used.
            if (null != mMenuCatagory) {
                DWMUtils.Log("menuCatagory==" + mMenuCatagory.getDanceStyle().getDanceWikiPath());
                wv.loadUrl(mMenuCatagory.getDanceStyle().getDanceWikiPath());
                DWMImgDownloader.setBackGroundImg((ImageView) mRoot.findViewById(R.id.img_learn_bg),
                        mMenuCatagory.getDanceStyle().getImage(), R.drawable.default_image_black, 100);
            } else if (null != mGuruHolder) {
                wv.loadUrl(mGuruHolder.getmWikiPath());
                Log.d("holderurl", String.valueOf(mGuruHolder.getmWikiPath()));
                DWMImgDownloader.setBackGroundImg((ImageView) mRoot.findViewById(R.id.img_learn_bg),
                        mGuruHolder.getBackGroundImg(), R.drawable.default_image_black, 100);
                Log.d("imagebg", String.valueOf(mGuruHolder.getBackGroundImg()));
            }

            // A transparent WebView lets the background image set just above show through behind
            // the wiki text.
            wv.setBackgroundColor(getActivity().getResources().getColor(android.R.color.transparent));

            requestAllLesson();
        } else {
            requestRelatedLesson(mCourseId);

        }
    }

    /**
     * Does nothing for a null courseId: no progress bar and no request. The two URL fields carry
     * the course id and the "relatedLessons" marker in that order. The downloader gets a null DAO,
     * so the results are read only from mLessonListParser.
     */
    private void requestRelatedLesson(String courseId) {
        if (null != courseId) {
            hideRetryFrame();
            DWMProgressUtils.showProgressBar(getActivity(), mRoot.findViewById(R.id.root), R.id.progressBar);
            List<NameValuePair> params = new ArrayList<NameValuePair>(2);
            params.add(new BasicNameValuePair("", courseId));
            params.add(new BasicNameValuePair("", "relatedLessons"));

            DWMRequestModel request = new DWMRequestModel();
            request.setReqType(DWMServerUtils.REQ_LIST_RELATED_LESSON);
            request.setListUrlFields(params);
            mLessonListParser = new DWMLessonListParser();
            DWMDwnldDataUtils<ArrayList<DWMLessonHolder>> lessonDwnld = new DWMDwnldDataUtils<ArrayList<DWMLessonHolder>>(null, mLessonListParser);
            lessonDwnld.setToAct(relatedLessonsCallBack);
            lessonDwnld.downloadData(request);
        }

    }

    /**
     * Hides any retry frame and shows the progress bar before the download. The downloader stores
     * results through mLessonDao, and callBack reads them back from the DAO rather than from the
     * parser.
     */
    private void requestAllLesson() {
        hideRetryFrame();
        DWMProgressUtils.showProgressBar(getActivity(),mRoot.findViewById(R.id.root ), R.id.progressBar);
        List<NameValuePair> params = new ArrayList<NameValuePair>(1);


        if (mDanceStyle != null) {
            params.add(new BasicNameValuePair("danceStyle", mDanceStyle));
        }
        DWMRequestModel request = new DWMRequestModel();
        request.setReqType(DWMServerUtils.REQ_LIST_LESSON);
        
        DWMDwnldDataUtils<ArrayList<DWMLessonHolder>> lessonDwnld = new DWMDwnldDataUtils<ArrayList<DWMLessonHolder>>(mLessonDao, new DWMLessonListParser(DWMSalsaApplication.getContext()));
        lessonDwnld.setToAct(callBack);
        lessonDwnld.downloadData(request);
    }
    
    /**
     * Implemented by the host activity. onAttach picks it up only when the activity implements it.
     */
    public interface OnLessonClickListener {
        public void OnLessonItemClicked(DWMLessonHolder lesson);
    }
    
    OnLessonClickListener mLessonListener;
    
    /**
     * If the activity does not implement the listener, mLessonListener stays null and onItemClick
     * uses its fallback path.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnLessonClickListener) {
            mLessonListener = (OnLessonClickListener) activity;
        }
    }

    /**
     * req_type chooses which request the retry button re-issues. Any other value makes the button
     * do nothing. Each call replaces the button's previous listener.
     */
    public void showRetryFrame(final int req_type) {
        View vi = mRoot.findViewById(R.id.retry_frame);
        vi.setVisibility(View.VISIBLE);

        ((ImageView) vi.findViewById(R.id.retry_btn)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (req_type) {
                case DWMServerUtils.REQ_LIST_RELATED_LESSON:
                    requestRelatedLesson(mCourseId);
                    break;
                case DWMServerUtils.REQ_LIST_LESSON:
                    requestAllLesson();
                    
                    break;

                default:
                    break;
                }
            }
        });

    }

    /**
     * The isAdded guard drops results that arrive after the fragment is detached, when mRoot may
     * already be null. ERROR_CODE_REFRESH is the success path; every other value counts as a
     * failure.
     */
    private DWMDwnldDataUtils.SyncDataCallBack relatedLessonsCallBack = new DWMDwnldDataUtils.SyncDataCallBack() {

        @Override
        public void syncStatus(int val) {
            if(!isAdded()){
                return;
            }
            hideRetryFrame();
            DWMProgressUtils.hideProgressBar(mRoot.findViewById(R.id.root), R.id.progressBar);

            switch (val) {
            case DWMConstants.ERROR_CODE_REFRESH:
                if (mLessonListParser != null) {
                    List<DWMLessonHolder> lessons = (List) mLessonListParser.getDataList();
                    updateUiForRelatedcourse(lessons);

                }
                break;

            default:
                // On failure, lessons already in the grid are kept and the retry frame is not
                // shown. Retry appears only when the adapter is empty.
                if (mLessonAdapter != null && mLessonAdapter.getCount() > 0) {

                } else {
                    showRetryFrame(DWMServerUtils.REQ_LIST_RELATED_LESSON);
                }
                break;
            }

        }
    };
    /**
     * Unlike the related callback, the success path leaves the progress bar up. UpdateUI's
     * onPostExecute hides it once the DAO query has filled the grid.
     */
    private DWMDwnldDataUtils.SyncDataCallBack callBack = new DWMDwnldDataUtils.SyncDataCallBack() {

        @Override
        public void syncStatus(int val) {
        	if(!isAdded()){
                return;
            }
            hideRetryFrame();

            switch (val) {
            case DWMConstants.ERROR_CODE_REFRESH:
            	
                // The query depends on the mode: by dance style when a menu category is present,
                // otherwise by guru name.
                new UpdateUI(mMenuCatagory!=null?mLessonDao.getBasedOnStyle(mDanceStyle): mLessonDao.getBasedOnGuru(mGuruHolder.getmGuruName())).execute();
                break;

            default:
            	DWMProgressUtils.hideProgressBar(mRoot.findViewById(R.id.root), R.id.progressBar);
                if (mLessonAdapter != null && mLessonAdapter.getCount() > 0) {

                } else {
                    showRetryFrame(DWMServerUtils.REQ_LIST_LESSON);
                }
                break;
            }

        }
    };

    /**
     * Has a side effect. When the content panel is visible it returns false and changes nothing.
     * Otherwise the wiki is open, so it toggles back to the content panel and returns true.
     */
    public boolean isWikiShown() {

        View relcontent = mRoot.findViewById(R.id.rel_content);
        if (relcontent.getVisibility() == View.VISIBLE) {
            return false;
        } else {
            showWiki();
            return true;
        }
    }

    /**
     * INVISIBLE rather than GONE, so the frame keeps its layout space.
     */
    public void hideRetryFrame() {
        View vi = mRoot.findViewById(R.id.retry_frame);
        vi.setVisibility(View.INVISIBLE);
    }

    /**
     * Toggles between the content panel and the wiki, based on the content panel's current
     * visibility. Each slide lasts 800 ms. The outgoing view is hidden only in its completion
     * callback, so it stays visible while it slides away.
     */
    private void showWiki() {
        TextView tx = (TextView) mRoot.findViewById(R.id.txt_wiki_header);
        if (null != mDanceStyle) {
            tx.setText(mDanceStyle);
        }
        ImageView img = (ImageView) mRoot.findViewById(R.id.img_close_wiki);
        img.setImageResource(R.drawable.close_gray);
        img.setOnClickListener(this);
        ((ScrollView) mRoot.findViewById(R.id.rel_wiki)).scrollTo(0, 0);
        View relcontent = mRoot.findViewById(R.id.rel_content);
        if (relcontent.getVisibility() == View.VISIBLE) {
            DWMAnimUtils.loadAnimation(relcontent, R.anim.anim_slideout_bottom, 800, new DWMAnimUtils.OnAnimComepleteListener() {

                @Override
                public void OnAnimComplete() {
                    mRoot.findViewById(R.id.rel_content).setVisibility(View.INVISIBLE);
                }
            });

            mRoot.findViewById(R.id.rel_wiki).setVisibility(View.VISIBLE);
            DWMAnimUtils.loadAnimation(mRoot.findViewById(R.id.rel_wiki), R.anim.anim_slidein_bottom, 800,
                            new DWMAnimUtils.OnAnimComepleteListener() {

                                @Override
                                public void OnAnimComplete() {

                                }
                            });

        } else {
            DWMAnimUtils.loadAnimation(mRoot.findViewById(R.id.rel_wiki), R.anim.anim_slideout_bottom,
                            800, new DWMAnimUtils.OnAnimComepleteListener() {

                                @Override
                                public void OnAnimComplete() {
                                    mRoot.findViewById(R.id.rel_wiki).setVisibility(View.GONE);
                                }
                            });

            // The content panel is made visible before its slide-in starts, otherwise the
            // animation would play on a hidden view.
            mRoot.findViewById(R.id.rel_content).setVisibility(View.VISIBLE);
            DWMAnimUtils.loadAnimation(relcontent, R.anim.anim_slidein_bottom, 800,
                            new DWMAnimUtils.OnAnimComepleteListener() {

                                @Override
                                public void OnAnimComplete() {
                                    mRoot.findViewById(R.id.rel_wiki).setVisibility(View.GONE);
                                }
                            });
        }

    }

    /**
     * Used for the related-course list, which adds no header. The adapter is set again on each
     * call. A null or empty list shows the empty view and clears the adapter.
     */
    private void updateUiForRelatedcourse(List<DWMLessonHolder> lessons) {

        int[] displaySize = DWMUtils.getScreenDisplaySize(getActivity());
        View emptyView = mRoot.findViewById(R.id.txt_empty_view);

        mGridLesson.setAdapter(mLessonAdapter);
        if (null != lessons && 0 != lessons.size()) {
            // empty view
            emptyView.setVisibility(View.GONE);
            mLessonAdapter.setDataSource((ArrayList<DWMLessonHolder>) lessons);
            mLessonAdapter.notifyDataSetChanged();
        } else {
            emptyView.setVisibility(View.VISIBLE);
            if (!mIsRelatedCourseScreen) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) emptyView.getLayoutParams();
                lp.setMargins(0, displaySize[1] / 2, 0, 0);
            }
            mLessonAdapter.setDataSource(null);
            mLessonAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Inflates the grid header only once, tracked by mHeaderView, so repeated filter results don't
     * stack headers. Then it fills or clears the adapter the same way updateUiForRelatedcourse
     * does.
     */
    private void updateUi(List<DWMLessonHolder> lessons) {

        int[] displaySize = DWMUtils.getScreenDisplaySize(getActivity());
        View emptyView = mRoot.findViewById(R.id.txt_empty_view);
        if (null == mGuruHolder) {
            mRoot.findViewById(R.id.lin_learn_tabs).setVisibility(View.VISIBLE);
        }
        if (null == mHeaderView) {
            mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.header_learn, mGridLesson, false);
            mGridLesson.addHeaderView(mHeaderView, null, false);
            // Set grid header height
            mHeaderView.setMinimumHeight(displaySize[1] / 2);
            TextView tx = (TextView) mHeaderView.findViewById(R.id.txt_learn_header);
            TextView txSlideHead = (TextView) mHeaderView.findViewById(R.id.txt_slide_header);
            TextView txSlideDanceStyle=(TextView)mHeaderView.findViewById(R.id.txt_slide_danceStyle);
            if (null != mMenuCatagory) {
                tx.setText(mMenuCatagory.getDanceStyle().getDanceStyle());

            } else if (null != mGuruHolder) {

                tx.setText(mGuruHolder.getmGuruName());
                txSlideDanceStyle.setVisibility(View.VISIBLE);
                txSlideDanceStyle.setText(mGuruHolder.getmDanceStyle());
               

            }
            // The wiki icon shares onClick with the close icon, and both call the showWiki toggle.
            mHeaderView.findViewById(R.id.img_wiki).setOnClickListener(this);

        }

        mGridLesson.setAdapter(mLessonAdapter);
        if (null != lessons && 0 != lessons.size()) {
            // empty view
            emptyView.setVisibility(View.GONE);
            // setDataSource takes an ArrayList, so the query result is cast and must be one.
            mLessonAdapter.setDataSource((ArrayList<DWMLessonHolder>) lessons);
            mLessonAdapter.notifyDataSetChanged();
        } else {
            emptyView.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) emptyView.getLayoutParams();
            // Pushes the empty message down by half the screen height so it sits below the
            // half-height header, not behind it.
            lp.setMargins(0, displaySize[1] / 2, 0, 0);
            mLessonAdapter.setDataSource(null);
            mLessonAdapter.notifyDataSetChanged();
        }

    }

    /**
     * The internet check comes first, so the wiki cannot be opened or closed while offline.
     */
    @Override
    public void onClick(View v) {
        if (!DWMUtils.isInternetOn(getActivity())) {
            DWMAlertManager.showNoInternet(getActivity());
            return;
        }
        switch (v.getId()) {
        case R.id.img_close_wiki:
        case R.id.img_wiki:
            showWiki();
            break;

        default:
            break;
        }
    }

    /**
     * Identifier 100 sets the skill filter and 101 the type filter, and both query by style, skill
     * and type together. Identifiers 102 and 103 drive the difficulty tab. For those, "All" falls
     * back to the plain style query, and any other value is mapped through getSkillType. An
     * unknown identifier keeps the default style query.
     */
    @Override
    public void OnPopListItemClicked(int identifier, Object condition) {
        String query = mLessonDao.getBasedOnStyle(mDanceStyle);
        if (identifier == 100) {
            mSkillLevel = condition.toString();
            String key = 1 + ";" + condition.toString();
            if (condition.toString().equals("All")) {
                dropSkill.updateText(getResources().getString(R.string.tab_skill));
            } else {
                dropSkill.updateText(condition.toString());
            }

            // Example: choosing skill X while mType is still "All" runs
            // getBasedOnTypeAndSkill(style, X, "All").
            query = mLessonDao.getBasedOnTypeAndSkill(mDanceStyle, mSkillLevel, mType);

        } else if (identifier == 101) {
            mType = condition.toString();
            String key = 2 + ";" + condition.toString();

            if (condition.toString().equals("All")) {
                dropCourse.updateText(getResources().getString(R.string.tab_type));
            } else {
                dropCourse.updateText(condition.toString());
            }
            query = mLessonDao.getBasedOnTypeAndSkill(mDanceStyle, mSkillLevel, mType);
        } else if (identifier == 102) {
            String key = 3 + ";" + condition.toString();

            if (condition.toString().equals("All")) {
                dropDifficulty.updateText(getResources().getString(R.string.tab_diff));
                query = mLessonDao.getBasedOnStyle(mDanceStyle);
            } else {
                dropDifficulty.updateText(condition.toString());
                query = mLessonDao.getBasedOnSkill(mDanceStyle, getSkillType(condition.toString()));
            }
        } else if (identifier == 103) {
            String key = 4 + ";" + condition.toString();

            if (condition.toString().equals("All")) {
                dropDifficulty.updateText(getResources().getString(R.string.tab_diff));
                query = mLessonDao.getBasedOnStyle(mDanceStyle);
            } else {
                dropDifficulty.updateText(condition.toString());
                query = mLessonDao.getBasedOnSkill(mDanceStyle, getSkillType(condition.toString()));
            }
        }
        DWMUtils.Log("SKL", " Query ::" + query);
        // Runs the chosen query on a background thread. No progress bar is shown here, but
        // onPostExecute still calls hideProgressBar.
        new UpdateUI(query).execute();
    }

    /**
     * Maps difficulty labels onto the skill values used by the DAO query. For example, "Intense"
     * gives "advanced" and "Medium" gives "intermediate". Any label not listed, such as "Extreme",
     * falls back to "beginner".
     */
    private String getSkillType(String sk) {
        if (sk.equals("Easy") || sk.equals("Light")) {
            return "beginner";
        } else if (sk.equals("Medium")) {
            return "intermediate";
        } else if (sk.equals("Hard") || sk.equals("Intense")) {
            return "advanced";
        }
        return "beginner";
    }

    /**
     * Runs a raw DAO query off the main thread and pushes the result into updateUi.
     */
    private class UpdateUI extends AsyncTask<Void, Void, List<DWMLessonHolder>> {

        String fetchQuery;
        /**
         * Captures the DAO when the task is created, so doInBackground is unaffected when
         * onDestroy later clears mLessonDao.
         */
        private final DWMLessonDao mDao = mLessonDao;

        public UpdateUI(String query) {
            fetchQuery = query;
        }

        @Override
        protected List<DWMLessonHolder> doInBackground(Void... params) {
            return mDao.rawQuery(fetchQuery);
        }

        @Override
        protected void onPostExecute(List<DWMLessonHolder> result) {
            super.onPostExecute(result);
            // Skips the UI update if the fragment was detached while the query ran.
            if (isAdded()) {
                updateUi(result);
                DWMProgressUtils.hideProgressBar(mRoot.findViewById(R.id.root), R.id.progressBar);
            }
        }
    }

    /**
     * Offline taps only show an alert. Otherwise the tapped grid position is mapped to an adapter
     * index and handed to the host listener, or opened here directly.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!DWMUtils.isInternetOn(getActivity())) {
            DWMAlertManager.showNoInternet(getActivity());
            return;
        }
        // Map the grid position to an adapter index, skipping the header row
        int columnCont = getResources().getInteger(R.integer.lesson_grid_column);
        // The header fills the first row, so one row is subtracted. With 2 columns, position 5
        // gives row 1 and index 2 + 1 = 3, which is position minus one full row.
        int row = ((position / columnCont) - 1);
        position = row * columnCont + position % columnCont;
        if (null != mLessonListener && null != mLessonAdapter.getItem(position)) {
            mLessonListener.OnLessonItemClicked(mLessonAdapter.getItem(position));
        } else if (null != mLessonAdapter.getItem(position + columnCont)) {
            // When no listener is attached or the computed index has no item, this path opens the
            // item one full row further on, at position + columnCont, if there is one.
            OnLessonItemClicked(mLessonAdapter.getItem(position + columnCont));
        }
    }

    /**
     * Switches the action bar layout on the host, which must be a DWMBaseActivity for the cast,
     * and then starts the course detail activity with the lesson passed under "extra_lesson".
     */
    public void OnLessonItemClicked(DWMLessonHolder item) {
        ((DWMBaseActivity) getActivity()).setActionBarView(R.layout.activity_dwmlearn, 0);
        Intent i = new Intent(getActivity(), DWMCourseDetailActivity.class);
        i.putExtra("extra_lesson", item);
        startActivity(i);
    }

}
