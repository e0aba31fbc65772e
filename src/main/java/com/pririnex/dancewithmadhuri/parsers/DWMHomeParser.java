/*
 * Parses the home-screen response into a list of home sections, each holding slides whose embedded
 * lesson, story, contest or event, testimonial and guru payloads are handed to sub-parsers. Those
 * sub-parsers are created once in the constructor and reused for every slide. initialize() first
 * writes the raw response to a file, then walks the data array. For each payload on a slide, it
 * re-serialises the payload to a string, runs the matching sub-parser's initialize() and stores
 * that parser's getDataHolder() result on the slide. Two flags let only one contest-or-event slide
 * and one guru slide receive a holder, and getDataList() sorts the sections by their order value
 * before returning them.
 */
package com.pririnex.dancewithmadhuri.parsers;

import android.content.Context;
import android.util.Log;

import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMContestHolder;
import com.pririnex.dancewithmadhuri.holders.DWMEventHolder;
import com.pririnex.dancewithmadhuri.holders.DWMGuruHolder;
import com.pririnex.dancewithmadhuri.holders.DWMHomeHolder;
import com.pririnex.dancewithmadhuri.holders.DWMHomeSlideHolder;
import com.pririnex.dancewithmadhuri.holders.DWMLessonHolder;
import com.pririnex.dancewithmadhuri.holders.DWMStoriesHolder;
import com.pririnex.dancewithmadhuri.holders.DWMTestimonialHolder;
import com.pririnex.dancewithmadhuri.utils.DWMFileUtils;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DWMHomeParser extends DWMBaseParser
{
    public static final String HOME_DATA = "data";

    public static final String HOME_ID = "_id";

    public static final String HOME_TITLE = "title";

    public static final String HOME_BG = "background";

    public static final String HOME_TYPE = "type";

    public static final String HOME_EVENT = "event";

    public static final String HOME_LESSON = "lesson";

    public static final String HOME_CONTEST = "contest";

    public static final String HOME_GURU = "guru";

    public static final String HOME_TESTIMONIAL = "testimonial";

    public static final String HOME_UGC = "ugc";

    public static final String HOME_STORY = "story";

    public static final String HOME_ORDER = "order";

    public static final String HOME_SLIDES = "slides";

    public static final String HOME_SLIDE_ID = "_id";

    /**
     * Home sections in response order; filled by initialize() and sorted in place by sortList(),
     * so after getDataList() the list itself stays reordered.
     */
    ArrayList<DWMHomeHolder> mHomeList;

    DWMLessonListParser mLessonParser;

    DWMContestListParser mContestParser;

    DWMTestimonialParser mTestimonialParser;

    DWMStoryParser mStoryParser;

    DWMGuruListParser mGuruParser;

    DWMEventListParser mEventParser;

    /**
     * Set true after the first slide with a non-null guru payload has been given a holder; nothing
     * in this class sets it back to false.
     */
    boolean mbGuruParsed = false;

    /**
     * Set true once a slide has been given a contest or event holder, after which later slides
     * skip both checks.
     */
    boolean mbUgcParsed = false;

    /**
     * Orders sections ascending by getMiOrder(): orders 3, 1, 2 end up as 1, 2, 3, because a
     * negative difference puts lhs first.
     */
    public static Comparator<DWMHomeHolder> CompareOrder = new Comparator<DWMHomeHolder>()
    {
        @Override
        public int compare(DWMHomeHolder lhs, DWMHomeHolder rhs)
        {
            return lhs.getMiOrder() - rhs.getMiOrder();
        }
    };

    /**
     * Builds one sub-parser per embedded payload kind, all sharing the given context; initialize()
     * reuses these same instances for every slide.
     */
    public DWMHomeParser(Context context)
    {
        super();
        mLessonParser = new DWMLessonListParser(context);
        mStoryParser = new DWMStoryParser(context, "", "", "");
        mTestimonialParser = new DWMTestimonialParser(context);
        mGuruParser = new DWMGuruListParser(context);
        mContestParser = new DWMContestListParser(context);
        mEventParser = new DWMEventListParser(context);

    }

    @Override
    public void initialize(StringBuilder resultStr) throws IOException, JSONException
    {
        super.initialize(resultStr);
        // The raw response is saved to home_data.txt before any JSON parsing, so it is written
        // even when parsing then throws.
        DWMFileUtils.writeStringAsFile(resultStr.toString(), "home_data.txt");

        JSONObject jsonBaseObj = new JSONObject(resultStr.toString());
        // getJSONArray throws JSONException if "data" is missing or not an array, and that
        // exception propagates out of initialize().
        JSONArray jsonData = jsonBaseObj.getJSONArray(HOME_DATA);

        // A fresh list on each call replaces the sections from any earlier response.
        mHomeList = new ArrayList<DWMHomeHolder>();
        for (int iHomeLoop = 0; iHomeLoop < jsonData.length(); iHomeLoop++)
        {
            JSONObject jsonHomeObj = jsonData.getJSONObject(iHomeLoop);
            DWMHomeHolder homeHolder = new DWMHomeHolder();
            if (jsonHomeObj.has(HOME_ID))
            {
                homeHolder.setmHomeId(jsonHomeObj.getString(HOME_ID));
            }
            if (jsonHomeObj.has(HOME_TITLE))
            {
                homeHolder.setmTitle(jsonHomeObj.getString(HOME_TITLE));
            }
            if (jsonHomeObj.has(HOME_ORDER))
            {
                homeHolder.setMiOrder(jsonHomeObj.getInt(HOME_ORDER));
            }
            // Sections are added to mHomeList only inside this branch, so a section without a
            // slides array is dropped entirely.
            if (jsonHomeObj.has(HOME_SLIDES))
            {
                JSONArray jsonSlidesObj = jsonHomeObj.getJSONArray(HOME_SLIDES);
                ArrayList<DWMHomeSlideHolder> slideList = new ArrayList<DWMHomeSlideHolder>();
                Log.d("slidesize", String.valueOf(jsonSlidesObj.length()));
                for (int iSlideLoop = 0; iSlideLoop < jsonSlidesObj.length(); iSlideLoop++)
                {
                    JSONObject jsonSlideObj = jsonSlidesObj.getJSONObject(iSlideLoop);
                    DWMHomeSlideHolder slideHolder = new DWMHomeSlideHolder();

                    // Slide ids are read with HOME_ID, which holds the same "_id" text as
                    // HOME_SLIDE_ID.
                    if (jsonSlideObj.has(HOME_ID))
                    {
                        slideHolder.setmSlideId(jsonSlideObj.getString(HOME_ID));
                    }

                    if (jsonSlideObj.has(HOME_BG))
                    {
                        slideHolder.setmBg(jsonSlideObj.getString(HOME_BG));
                    }

                    if (jsonSlideObj.has(HOME_TYPE))
                    {
                        slideHolder.setmContentType(jsonSlideObj.getString(HOME_TYPE));
                    }

                    // Lesson Holder
                    if (jsonSlideObj.has(HOME_LESSON))
                    {
                        // The payload is turned back into JSON text and wrapped in a StringBuilder
                        // because the sub-parsers' initialize() takes raw response text, just like
                        // a top-level response.
                        StringBuilder lessonDataStr = new StringBuilder(jsonSlideObj.getString(
                                HOME_LESSON).toString());
                        mLessonParser.initialize(lessonDataStr);
                        // The holder is read straight after initialize(), before the same parser
                        // is reinitialised for the next slide.
                        slideHolder.setmLessonHolder((DWMLessonHolder)mLessonParser
                                .getDataHolder());

                    }

                    // Story Holder
                    if (jsonSlideObj.has(HOME_STORY))
                    {
                        StringBuilder storyDataStr = new StringBuilder(jsonSlideObj.getString(
                                HOME_STORY).toString());
                        mStoryParser.initialize(storyDataStr);
                        slideHolder.setmStoryHolder((DWMStoriesHolder)mStoryParser
                                .getDataHolder());


                    }

                    //UGC Holder For Contest

                    if(mbUgcParsed == false) {
                        // Contest is checked first and event only when contest is absent or JSON
                        // null, so a slide with both gets only the contest holder; once either is
                        // stored, no later slide is checked for either.
                        if (jsonSlideObj.has(HOME_CONTEST) && (!jsonSlideObj.isNull(HOME_CONTEST))) {
                            DWMUtils.Log("UGC"," has contest ");
                            StringBuilder ContestDataStr = new StringBuilder(jsonSlideObj.getString(HOME_CONTEST).toString());
                            mContestParser.initialize(ContestDataStr);
                            slideHolder.setmContestHolder ((DWMContestHolder) mContestParser.getDataHolder());
                            mbUgcParsed =true;


                        }
                        //UGC Holder For Event
                        else if (jsonSlideObj.has(HOME_EVENT) && (!jsonSlideObj.isNull(HOME_EVENT))) {
                            DWMUtils.Log("UGC"," has event ");
                            StringBuilder EventDataStr = new StringBuilder(jsonSlideObj.getString(HOME_EVENT).toString());
                            mEventParser.initialize(EventDataStr);
                            slideHolder.setmEventHolder((DWMEventHolder) mEventParser.getDataHolder());
                            mbUgcParsed =true;
                        }
                    }

                    //TestimonialHolder
                    if (jsonSlideObj.has(HOME_TESTIMONIAL))
                    {
                        StringBuilder testimonialDataStr=new StringBuilder(jsonSlideObj.getString(HOME_TESTIMONIAL).toString());
                        mTestimonialParser.initialize(testimonialDataStr);
                        slideHolder.setmTestimonialHolder((DWMTestimonialHolder)mTestimonialParser.getDataHolder());


                    }

                    //Guru List

                    if (jsonSlideObj.has(HOME_GURU) && (!jsonSlideObj.isNull(HOME_GURU)))
                    {
                        // Only the first slide carrying a non-null guru payload gets a guru
                        // holder; later guru payloads are not parsed at all.
                        if (mbGuruParsed == false)
                        {
                            StringBuilder GuruDataStr = new StringBuilder(jsonSlideObj
                                    .getString(HOME_GURU).toString());
                            mGuruParser.initialize(GuruDataStr);
                            slideHolder.setmGuruHolder((DWMGuruHolder)mGuruParser.getDataHolder());
                            mbGuruParsed = true;
                        }
                    }

                    // Every slide is kept, even one that matched no payload key, so its background
                    // and content type are still available.
                    slideList.add(slideHolder);

                }
                Log.d("mhomeslidelist", String.valueOf(slideList.size()));
                homeHolder.setmSlideList(slideList);
                mHomeList.add(homeHolder);
                Log.d("mhomelist", String.valueOf(mHomeList.get(0).getmSlideList().size()));

            }

        }

    }

    /**
     * Returns the count field inherited from the base parser; nothing in this class assigns it.
     */
    @Override
    public int getModelsCount()
    {
        return mCount;
    }

    @Override
    public String getStatusMessage()
    {
        return mStatus.getStatusMsg();
    }

    @Override
    public DWMBaseHolder getDataHolderAt(int pos)
    {
        // Indexes mHomeList as it currently stands, so positions match getDataList() order only
        // after a sort; throws if initialize() has not run, since the list is null until then.
        return mHomeList.get(pos);
    }

    @Override
    public int getStatusErrorCode()
    {
        return mStatus.getError();
    }

    /**
     * Sorts before returning, so each call yields the sections in ascending order.
     */
    @Override
    public ArrayList<? extends DWMBaseHolder> getDataList()
    {
        sortList();
        return mHomeList;
    }

    /**
     * Returns null because this parser exposes its result as a list, not as a single holder.
     */
    @Override

    public DWMBaseHolder getDataHolder()
    {
        return null;
    }

    public void sortList()
    {
        // The guard lets sortList() be called before any response has been parsed without a
        // NullPointerException.
        if (mHomeList != null)
        {
            Collections.sort(mHomeList, CompareOrder);
        }
    }

}
