/*
 * Parses one lesson's detail response into a DWMLessonDetailHolder and caches the lesson, its
 * playlist sections and their videos through three DAOs. initialize first copies the lesson-level
 * fields and then collects the ids under finishedVideos. It then walks lessonPlaylist: each entry
 * becomes a DWMIntroLessonHolder, and each of its videos becomes a DWMLessonVideoHolder that is
 * flagged watched when its id is among the finished ids. Videos are saved per playlist entry, and
 * the section list and the lesson holder are saved after the loop. getDataHolder returns the
 * lesson holder, and the list accessors return null.
 */
package com.pririnex.dancewithmadhuri.parsers;

import android.content.Context;

import com.pririnex.dancewithmadhuri.dao.DWMIntroLessonDao;
import com.pririnex.dancewithmadhuri.dao.DWMLessonDetailDao;
import com.pririnex.dancewithmadhuri.dao.DWMLessonVideoDao;
import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMIntroLessonHolder;
import com.pririnex.dancewithmadhuri.holders.DWMLessonDetailHolder;
import com.pririnex.dancewithmadhuri.holders.DWMLessonVideoHolder;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DWMLessonDetailParser extends DWMBaseParser{
	
	public static final String LES_DATA = "data";
	
	public static final String LES_ID = "_id";
	public static final String LES_SKILL = "skillLevel";
	public static final String LES_DESC = "lessonDescription";
	public static final String LES_IMG = "lessonImage";
	public static final String LES_TYPE = "lessonType";
	public static final String LES_NM = "lessonName";
	public static final String LES_ENROLLED = "enrolled";
	public static final String LES_IS_BONUS_UPLOADED = "bonusUploaded";
	public static final String LES_DANCE_STYLE = "danceStyle";
	public static final String LES_UI_CATAGORY = "uiCategory";
	public static final String LES_IS_APPLIED_CERTIFICATE = "appliedCertificate";
	public static final String LES_IS_PRIVATE = "private";
	public static final String LES_IS_PAID = "paid";
	public static final String LES_USER_RATION = "userRating";
	public static final String LES_JUDGE_RATION = "judgeRating";
	public static final String LES_VIEW_CNT = "viewCount";
	public static final String LES_LIKE_CNT = "likeCount";
	public static final String LES_ORIGIN = "origin";
	public static final String LES_CDN_PATH = "CDNPath";
	public static final String LES_CALORIES = "calories";
	public static final String LES_DURATION = "duration";
	public static final String LES_VIDEO_CATAGORY = "category";
	public static final String LES_VIDEO_DESC = "description";
	public static final String LES_TITLE = "title";
	public static final String LES_VIDEOS = "videos";
	public static final String LES_FEATURED = "featured";
	public static final String LES_VID_DANCESTYLE = "danceStyle";
	public static final String LES_ORDER = "order";
	public static final String LES_THUMBNAIL = "thumbnail";
	public static final String LES_PLAYLIST = "lessonPlaylist";
	/**
	 * Several keys share one JSON name: LES_ID, LES_INTRO_ID and LES_VID_ID are all "_id", and
	 * LES_DANCE_STYLE and LES_VID_DANCESTYLE are both "danceStyle". Which one applies depends on
	 * the object being read.
	 */
	public static final String LES_INTRO_ID = "_id";
	public static final String LES_SUBSCRIBED = "subscribed";
	public static final String LES_FINISHED = "finishedVideos";
	public static final String LES_LES_ID = "lesson";
	public static final String VIDEO_ID = "videoId";
	
	public static final String LES_VID_ID= "_id";
	public static final String LES_VID_TITLE= "title";
	public static final String LES_VID_DESC= "description";
	public static final String LES_VID_VIEWS= "views";
	public static final String LES_VID_URL= "sourceurl";
	
	
	/**
	 * Rebuilt on each initialize call and returned by getDataHolder.
	 */
	DWMLessonDetailHolder mLessonDetailHolder;
	
	/**
	 * Filled from finishedVideos and read by setAsWatched. The list is created with the parser,
	 * not in initialize.
	 */
	ArrayList<String> mVideoWatchedId = new ArrayList<String>();
	
	DWMLessonDetailDao mLessonDetailDao;
	DWMIntroLessonDao mIntroLessonDao;
	DWMLessonVideoDao mLessonVideoDao;
	
	/**
	 * All three DAOs share the given context and are used only by initialize.
	 */
	public DWMLessonDetailParser(Context ctx) {
		mLessonDetailDao = new DWMLessonDetailDao(ctx);
		mIntroLessonDao = new DWMIntroLessonDao(ctx);
		mLessonVideoDao = new DWMLessonVideoDao(ctx);
	}
	
	@Override
	public void initialize(StringBuilder builder) throws IOException,
			JSONException {
		super.initialize(builder);
		
		mLessonDetailHolder = new DWMLessonDetailHolder();
		
		JSONObject jsonBaseUser = new JSONObject(builder.toString());
		
		// subscribed sits on the top-level object next to data, unlike the other lesson fields,
		// which come from inside data.
		if( jsonBaseUser.has(LES_SUBSCRIBED))
			mLessonDetailHolder.setSubscribed(jsonBaseUser.getBoolean(LES_SUBSCRIBED));
		
		// data is required: getJSONObject throws JSONException if it is missing.
		JSONObject jsonData = jsonBaseUser.getJSONObject(LES_DATA);
		
		if( jsonData.has(LES_ID))
			mLessonDetailHolder.setmLessonId(jsonData.getString(LES_ID));

		if( jsonData.has(LES_DESC)){
			mLessonDetailHolder.setmLesDesc(jsonData.getString(LES_DESC));
			DWMUtils.Log("Debug", ""+jsonData.getString(LES_DESC));
		}
		
		if( jsonData.has(LES_SKILL))
			mLessonDetailHolder.setmSkill(jsonData.getString(LES_SKILL));
				
		if( jsonData.has(LES_IMG))
			mLessonDetailHolder.setmLessonImg(jsonData.getString(LES_IMG));
		
		if( jsonData.has(LES_TYPE))
			mLessonDetailHolder.setmLessonType(jsonData.getString(LES_TYPE));
		
		if( jsonData.has(LES_NM))
			mLessonDetailHolder.setmLessonNm(jsonData.getString(LES_NM));
		
		if( jsonData.has(LES_ENROLLED))
			mLessonDetailHolder.setEnrolled(jsonData.getBoolean(LES_ENROLLED));
		
		if( jsonData.has(LES_IS_BONUS_UPLOADED))
			mLessonDetailHolder.setBonusUploaded(jsonData.getBoolean(LES_IS_BONUS_UPLOADED));
		
		if( jsonData.has(LES_IS_APPLIED_CERTIFICATE))
			mLessonDetailHolder.setmAppliedCertificate(jsonData.getBoolean(LES_IS_APPLIED_CERTIFICATE));
		
		if( jsonData.has(LES_DANCE_STYLE))
			mLessonDetailHolder.setmDanceStyle(jsonData.getString(LES_DANCE_STYLE));
		
		if( jsonData.has(LES_UI_CATAGORY))
			mLessonDetailHolder.setmUiCatagory(jsonData.getString(LES_UI_CATAGORY));

		// Calories are read as an int for the lesson but as a string for each video below.
		if( jsonData.has(LES_CALORIES))
			mLessonDetailHolder.setCalories(jsonData.getInt(LES_CALORIES));
		
		DWMUtils.Log("PAR"," jsonData.has(LES_FINISHED):"+jsonData.has(LES_FINISHED));
		
		// This runs before the playlist is read, so the watched ids are complete by the time
		// setAsWatched checks each video.
		if( jsonData.has(LES_FINISHED)){
			JSONArray watchJson = jsonData.getJSONArray(LES_FINISHED);
			
			if( watchJson!=null)
				DWMUtils.Log("PAR"," watchJson.length():"+watchJson.length());
			
			for( int i=0; i<watchJson.length() ;i++){
				DWMUtils.Log("PAR"," Watched ID:"+watchJson.getString(i));
				mVideoWatchedId.add(watchJson.getString(i));
			}
		}
		
		// Only this branch writes to the database. A response without lessonPlaylist fills the
		// holder but caches nothing, not even the lesson itself.
		if( jsonData.has(LES_PLAYLIST)){
			JSONArray playArray = jsonData.getJSONArray(LES_PLAYLIST);
			
			ArrayList<DWMIntroLessonHolder> introList = new ArrayList<DWMIntroLessonHolder>();
			
			for( int i=0; i<playArray.length() ;i++){
				JSONObject jsonLessonObj = playArray.getJSONObject(i);
				
				DWMIntroLessonHolder lessonIntro = new DWMIntroLessonHolder();
				
				if( jsonLessonObj.has(LES_TITLE))
					lessonIntro.setmTitle(jsonLessonObj.getString(LES_TITLE));
				
				if( jsonLessonObj.has(LES_ORDER))
					lessonIntro.setMiOrder(jsonLessonObj.getInt(LES_ORDER));
				
				if( jsonLessonObj.has(LES_INTRO_ID))
					lessonIntro.setmIntroId(jsonLessonObj.getString(LES_INTRO_ID));
				
				// The entry's _id is read here, and again for each video, without a has() check.
				// Each playlist entry must therefore carry _id, or getString throws JSONException
				// and the whole parse stops.
				DWMUtils.Log(" Intro id ---- "+jsonLessonObj.getString(LES_INTRO_ID));
				// Each section, and each video below, is tied back to the lesson by data._id, so
				// that key must also exist here.
				lessonIntro.setmLessonId(jsonData.getString(LES_ID));
				
				DWMUtils.Log("TestMorgan"+jsonData.getString(LES_ID));
				if( jsonLessonObj.has(LES_VIDEOS)){
					
					JSONArray videoLessonArray = jsonLessonObj.getJSONArray(LES_VIDEOS);
					ArrayList<DWMLessonVideoHolder> videoLessonList = new ArrayList<DWMLessonVideoHolder>();
					
					for( int j=0; j<videoLessonArray.length() ;j++){
						JSONObject jsonVObj = videoLessonArray.getJSONObject(j);
						
						DWMUtils.Log("Debug"," LID ---- "+jsonVObj.getString(LES_TITLE));
						
						DWMLessonVideoHolder lesVideo = new DWMLessonVideoHolder();
						// Links the video to its playlist section through the section's _id.
						lesVideo.setmIntroId(jsonLessonObj.getString(LES_INTRO_ID));
						
						if( jsonVObj.has(LES_VIDEO_CATAGORY))
							lesVideo.setCatagory(jsonVObj.getString(LES_VIDEO_CATAGORY));
						
						if( jsonVObj.has(LES_VID_ID))
							lesVideo.setmVidId(jsonVObj.getString(LES_VID_ID));
						
						if( jsonVObj.has(LES_VID_URL))
							lesVideo.setmSourceUrl(jsonVObj.getString(LES_VID_URL));
						
						if( jsonVObj.has(LES_FEATURED))
							lesVideo.setMbFeatured(jsonVObj.getBoolean(LES_FEATURED));

						if( jsonVObj.has(LES_ORIGIN))
							lesVideo.setmOrigin(jsonVObj.getString(LES_ORIGIN));

						if( jsonVObj.has(LES_THUMBNAIL))
							lesVideo.setmThumbnail(jsonVObj.getString(LES_THUMBNAIL));

						if( jsonVObj.has(LES_CDN_PATH))
							lesVideo.setmCdnPath(jsonVObj.getString(LES_CDN_PATH));

						if( jsonVObj.has(LES_DURATION))
							lesVideo.setmDuration(jsonVObj.getString(LES_DURATION));

						if( jsonVObj.has(LES_VIDEO_DESC))
							lesVideo.setmDesc(jsonVObj.getString(LES_VIDEO_DESC));

						if( jsonVObj.has(LES_TITLE))
							lesVideo.setmTitle(jsonVObj.getString(LES_TITLE));

						if( jsonVObj.has(LES_VID_DANCESTYLE))
							lesVideo.setDanceStyle(jsonVObj.getString(LES_VID_DANCESTYLE));

						if( jsonVObj.has(LES_VID_VIEWS))
							lesVideo.setMiViews(jsonVObj.getInt(LES_VID_VIEWS));
						
						DWMUtils.Log("TestMorgan",jsonData.toString());
						
						if( jsonData.has(LES_ID))
							lesVideo.setmLessonId(jsonData.getString(LES_ID));
						
						// The YouTube video id is kept only when the origin read back from the
						// holder equals youtube in any letter case, such as YouTube or YOUTUBE,
						// and the video object also has videoId.
						if( lesVideo.getmVideoOrigin().equalsIgnoreCase("youtube") && jsonVObj.has(VIDEO_ID))
							lesVideo.setmYoutubeVideoId(jsonVObj.getString(VIDEO_ID));
						
						if( jsonVObj.has(LES_IS_PRIVATE))
							lesVideo.setMbPrivate(jsonVObj.getBoolean(LES_IS_PRIVATE));
						
						if( jsonVObj.has(LES_CALORIES))
							lesVideo.setmCalories(jsonVObj.getString(LES_CALORIES));
						
						if( jsonVObj.has(LES_JUDGE_RATION))
							lesVideo.setMiJudgeRating(jsonVObj.getInt(LES_JUDGE_RATION));
						
						if( jsonVObj.has(LES_USER_RATION))
							lesVideo.setMiUserRating(jsonVObj.getInt(LES_USER_RATION));
						
						if( jsonVObj.has(LES_VIEW_CNT))
							lesVideo.setMiViewCnt(jsonVObj.getInt(LES_VIEW_CNT));
						
						if( jsonVObj.has(LES_LIKE_CNT))
							lesVideo.setMiLikeCnt(jsonVObj.getInt(LES_LIKE_CNT));
						
						// Called after the video's fields are set, since the match uses the
						// holder's video id.
						setAsWatched(lesVideo);
						
						videoLessonList.add(lesVideo);
						
					}
					
					lessonIntro.setmLessonList(videoLessonList);
					
					DWMUtils.Log("Debug"," Create === "+videoLessonList.size());
					// Saves this section's videos before the section list itself is saved.
					mLessonVideoDao.createOrUpdateAll(videoLessonList);
					
					
				}
				
				introList.add(lessonIntro);
			}
			
			// Sections are saved once all of them are built. The lesson holder is saved last,
			// after it has been given this list.
			mIntroLessonDao.createOrUpdateAll(introList);
			
			mLessonDetailHolder.setmIntroList(introList);
			
			mLessonDetailDao.createOrUpdate(mLessonDetailHolder);
		}
	}

	@Override
	public int getModelsCount() {
		return mCount;
	}

	@Override
	public String getStatusMessage() {
		return mStatus.getStatusMsg();
	}

	@Override
	public int getStatusErrorCode() {
		return mStatus.getError();
	}

	@Override
	public DWMBaseHolder getDataHolderAt(int pos) {
		// This parser produces one holder, so the positional and list accessors return null.
		return null;
	}

	@Override
	public DWMBaseHolder getDataHolder() {
		return mLessonDetailHolder;
	}

	@Override
	public ArrayList<? extends DWMBaseHolder> getDataList() {
		return null;
	}
	
	/**
	 * Marks the video watched when its id equals one of the finished ids. The match uses
	 * String.equals, so it is exact and case-sensitive, and the loop stops at the first hit. For
	 * example, finished ids [a, b] and a video with id b set watched on the second comparison.
	 */
	private void setAsWatched( DWMLessonVideoHolder lesVideo){
		
		// Does nothing if initialize has not yet created the lesson holder.
		if( mLessonDetailHolder==null )
			return;
		
		DWMUtils.Log("PAR"," Set Watch 11111 ");
		
			for( String id : mVideoWatchedId ){
				DWMUtils.Log("PAR"," Set Watch 2222 "+id);
				if( lesVideo.getmVideoId().equals(id)){
					lesVideo.setWatched(true);
					DWMUtils.Log("PAR", "Les ID  555 "+lesVideo.getmId()+" Watch :"+lesVideo.isWatched());
					break;
				}
			}
			

	}

	
}
