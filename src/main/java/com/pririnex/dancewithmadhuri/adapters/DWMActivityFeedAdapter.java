/*
 * Shows a list of activity-feed entries in a ListView, choosing one of four row layouts per entry.
 * getItemViewType reads each entry's activity kind, and for CREATE its content type, to pick a
 * layout. getView then sends the row to the matching builder. Each builder inflates its layout
 * once, caches the child views in a small holder object kept in the view's tag, and binds the
 * entry's base holder (job, user, lesson, event, contest, story or photo) on every call. Since
 * rows are recycled, each binding step sets the visibility of every part it uses instead of
 * relying on the layout's defaults.
 */
package com.pririnex.dancewithmadhuri.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.client.DWMImgDownloader;
import com.pririnex.dancewithmadhuri.holders.DWMActivityFeedHolder;
import com.pririnex.dancewithmadhuri.holders.DWMCertificateHolder;
import com.pririnex.dancewithmadhuri.holders.DWMContestHolder;
import com.pririnex.dancewithmadhuri.holders.DWMContestResultHolder;
import com.pririnex.dancewithmadhuri.holders.DWMEventHolder;
import com.pririnex.dancewithmadhuri.holders.DWMJobHolder;
import com.pririnex.dancewithmadhuri.holders.DWMLessonHolder;
import com.pririnex.dancewithmadhuri.holders.DWMPhotHolder;
import com.pririnex.dancewithmadhuri.holders.DWMStoriesHolder;
import com.pririnex.dancewithmadhuri.holders.DWMUserHolder;
import com.pririnex.dancewithmadhuri.parsers.DWMActivityFeedParser;
import com.pririnex.dancewithmadhuri.parsers.DWMActivityFeedParser.ActivityKind;
import com.pririnex.dancewithmadhuri.parsers.DWMActivityFeedParser.ContentType;
import com.pririnex.dancewithmadhuri.parsers.DWMActivityFeedParser.StoryTypes;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.util.List;

public class DWMActivityFeedAdapter extends BaseAdapter {
	
	/**
	 * Row layout ids returned by getItemViewType; the list recycler requires each to lie between
	 * zero and getViewTypeCount minus one.
	 */
	private static final int VIEW_PHOTO_VIDEO = 0;
	private static final int VIEW_TYPE_FOLLOW = 1;
	private static final int VIEW_TYPE_CERTIFICATE = 2;
	private static final int VIEW_TYPE_JOB = 3;
	
	/**
	 * Set in the constructor and cleared by destroyAdapter; getCount treats a null list as empty.
	 */
	private LayoutInflater mInflater = null;
	private List<DWMActivityFeedHolder> mActivityFeedHolderList = null;
	private Resources mRes = null;
	
	/**
	 * Caches the child views of the photo/video row so that a recycled row skips findViewById; it
	 * is stored in the row view's tag.
	 */
	static class PhotoVideoHolder {
		View detailLayout = null;
		ImageView imageView = null;
		TextView nameTv = null;
		TextView kindTv = null;
		TextView videoDuration = null;
		TextView titleTv = null;
		TextView danceStyleTv = null;
		View layoutLikeWatch = null;
		ImageView likeIv = null;
		ImageView viewIv = null;
		TextView likeCountTv = null;
		TextView viewCountTv = null;
		View playBtn = null;
		TextView typeName = null;
		TextView ratingText = null;
	}
	
	/**
	 * Child views of the follow row: the acting user's name and the followed profile's picture,
	 * name and level badge.
	 */
	static class FollowHolder {
		TextView followerName = null;
		ImageView profilePic = null;
		TextView profileName = null;
		TextView profileBadge = null;
	}
	
	/**
	 * Child views of the certificate-style row shared by enroll, discussion, promotion, featured,
	 * certificate and win entries.
	 */
	static class CertificateHolder {
		View upperDivider = null;
		TextView userName = null;
		TextView descriptionText = null;
		ImageView certificateIv = null;
		TextView eventName = null;
		TextView typeName = null;
	}
	
	/**
	 * Child views of the job row, which shows the poster's picture, the institute, the job title
	 * and the city.
	 */
	static class JobHolder {
		ImageView profilePic = null;
		TextView instituteName = null;
		TextView jobTitle = null;
		TextView placeName = null;
	}

	/**
	 * @param context
	 * @param activityFeedHolderList 
	 */
	public DWMActivityFeedAdapter(Context context, List<DWMActivityFeedHolder> activityFeedHolderList) {
		mInflater = LayoutInflater.from(context);
		// Keeps the caller's list reference rather than a copy, so changes made to that list
		// appear once the list is told the data changed.
		mActivityFeedHolderList = activityFeedHolderList;
		mRes = context.getResources();
	}
	
	/**
	 * update the activity
	 * 
	 * @param activityFeedHolderList
	 */
	public void setActivity(List<DWMActivityFeedHolder> activityFeedHolderList) {
		// Swapping the list and calling notifyDataSetChanged makes the ListView ask for its count
		// and rows again.
		mActivityFeedHolderList = activityFeedHolderList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list, such as after destroyAdapter, gives zero rows.
		return mActivityFeedHolderList == null ? 0 : mActivityFeedHolderList.size(); 
	}

	@Override
	public Object getItem(int arg0) {
		return mActivityFeedHolderList.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		DWMActivityFeedHolder activityFeedHolder = (DWMActivityFeedHolder) getItem(position);
		
		// The kind field is mapped to an ActivityKind enum, and the switch below groups the kinds
		// into layouts.
		ActivityKind activityKind = DWMActivityFeedParser.ActivityKind.getActivityKind(activityFeedHolder.getmKind());
		switch (activityKind) {
		case ENROLL:
		case DISCUSS:
		case PROMOTE:
		case FEATURED:
			return VIEW_TYPE_CERTIFICATE;
		case FOLLOW:
			return VIEW_TYPE_FOLLOW;
		// CREATE has no return after its inner checks, so any content type other than JOB, EVENT
		// or CONTEST falls through to the PARTICIPATE case. For example, CREATE with STORY content
		// still gets VIEW_PHOTO_VIDEO.
		case CREATE: {
			ContentType contentType = DWMActivityFeedParser.ContentType.getContentType(activityFeedHolder.getmContentType());
			if(contentType == ContentType.JOB) {
				return VIEW_TYPE_JOB;
			}
			if(contentType == ContentType.EVENT || contentType == ContentType.CONTEST) {
				return VIEW_PHOTO_VIDEO;
			}
		}
		case PARTICIPATE:
			return VIEW_PHOTO_VIDEO;
		case CERTIFICATE:
			return VIEW_TYPE_CERTIFICATE;
		case LIKE:
		case COMMENT:
	    case UPLOAD_PHOTO:
	    case UPLOAD_VIDEO:
	    case WATCH_FITNESS:
	    	return VIEW_PHOTO_VIDEO;
	    case WIN:
	    	return VIEW_TYPE_CERTIFICATE;
		}
		
		// Reached only by kinds that none of the cases above list; they get the follow layout.
		return VIEW_TYPE_FOLLOW;
	}

	@Override
	public int getViewTypeCount() {
		// The four view-type ids, 0 to 3, all fall below this count, which is what the recycler
		// checks.
		return 5;
	}

	@Override
	public View getView(int arg0, View convertView, ViewGroup arg2) {
		// The recycler passes back only convertViews that were built for the same view type, so
		// each builder can cast the cached tag to its own holder class.
		int viewType = getItemViewType(arg0);
		if(viewType == VIEW_PHOTO_VIDEO) {
			return getPhotoVideoView(arg0, convertView, arg2);
		}
		else if(viewType == VIEW_TYPE_FOLLOW) {
			return getFollowView(arg0, convertView, arg2);
		}
		else if(viewType == VIEW_TYPE_JOB) {
			return getJobsView(arg0, convertView, arg2);
		}
		else {
			return getCertificateView(arg0, convertView, arg2);
		}
	}
	
	/**
	 * job view
	 * 
	 * @param position
	 * @param view
	 * @param viewGroup
	 * 
	 * @return job view
	 */
	
	private View getJobsView(int position, View view, ViewGroup viewGroup) {
		JobHolder jobHolder = null;
		
		// A null view means no recycled row exists; the layout is inflated with attachToRoot false
		// so the ListView can attach it itself.
		if(null == view) {
			view = mInflater.inflate(R.layout.listitem_activityfeed_job, viewGroup, false);
			jobHolder = new JobHolder();
			
			jobHolder.profilePic = (ImageView)view.findViewById(R.id.profile_pic);
			jobHolder.instituteName = (TextView)view.findViewById(R.id.institute_name);
			jobHolder.jobTitle = (TextView)view.findViewById(R.id.job_title);
			jobHolder.placeName = (TextView)view.findViewById(R.id.place_name);
			
			// The holder is stored in the tag so the else branch can fetch the cached child views
			// on reuse.
			view.setTag(jobHolder);
		}
		else {
			jobHolder = (JobHolder) view.getTag();
		}
		
		DWMActivityFeedHolder activityFeedHolder = (DWMActivityFeedHolder) getItem(position);
		// Job rows are chosen only for CREATE entries with JOB content, so the base holder is
		// expected to be a DWMJobHolder.
		DWMJobHolder jobFeedHolder = (DWMJobHolder) activityFeedHolder.getmBaseHolder();
		
		// Loads the poster's picture into a circular image, with the round default drawable as its
		// placeholder.
		DWMImgDownloader.setCircularImg(jobHolder.profilePic, jobFeedHolder.getmJobUserProfilePic(), R.drawable.default_image_round);
		
		String nm = jobFeedHolder.getmJobInstitute();
		if(null != nm){
			jobHolder.instituteName.setText(nm);
		}
		
		nm = jobFeedHolder.getmJobTitle();
		if(null != nm){
			jobHolder.jobTitle.setText(nm);
		}
		
		nm = jobFeedHolder.getmCity();
		if (null != nm){
			jobHolder.placeName.setText(nm);
		}
		
		return view;
	}
	
	/**
	 * certificate view
	 * 
	 * @param position
	 * @param view
	 * @param viewGroup
	 * 
	 * @return certificate view
	 */
	private View getCertificateView(int position, View view, ViewGroup viewGroup) {
		CertificateHolder certificateHolder = null;
		
		// The row is inflated and its holder built only once; recycled rows reuse the cached
		// holder.
		if(null == view) {
			view = mInflater.inflate(R.layout.listitem_activityfeed_certificate, viewGroup, false);
			certificateHolder = new CertificateHolder();
			
			certificateHolder.certificateIv = (ImageView)view.findViewById(R.id.image_view);
			certificateHolder.userName = (TextView)view.findViewById(R.id.user_name);
			certificateHolder.eventName = (TextView)view.findViewById(R.id.event_name);
			certificateHolder.descriptionText = (TextView)view.findViewById(R.id.description_text);
			certificateHolder.upperDivider = view.findViewById(R.id.margin_divider);
			certificateHolder.typeName = (TextView)view.findViewById(R.id.type_name);
			
			view.setTag(certificateHolder);
		}
		else {
			certificateHolder = (CertificateHolder)view.getTag();
		}
		
		DWMActivityFeedHolder activityFeedHolder = (DWMActivityFeedHolder)getItem(position);
		// The same kind mapping as getItemViewType picks which show method binds this row.
		ActivityKind kind = DWMActivityFeedParser.ActivityKind.getActivityKind(activityFeedHolder.getmKind());
		
		// The divider is hidden before dispatch, and only showWin makes it visible again.
		certificateHolder.upperDivider.setVisibility(View.GONE);
		
		// These six kinds are the ones getItemViewType sends to VIEW_TYPE_CERTIFICATE; any other
		// kind leaves the row as it is.
		switch(kind) {
		case ENROLL:
			showEnroll(certificateHolder, activityFeedHolder);
			break;
		case DISCUSS:
			showLessonDiscussion(certificateHolder, activityFeedHolder);
			break;
			
		case PROMOTE:
			showPromotion(certificateHolder, activityFeedHolder);
			break;
			
		case FEATURED:
			showFeatured(certificateHolder, activityFeedHolder);
			break;
			
		case CERTIFICATE:
			showCertificate(certificateHolder, activityFeedHolder);
			break;
			
		case WIN:
			showWin(certificateHolder, activityFeedHolder);
			break;
			
		default:
		}
		
		return view;
	}
	
	private void showFeatured(CertificateHolder certificateHolder, DWMActivityFeedHolder activityFeedHolder) {
		// Featured rows use a fixed badge and fixed strings and do not read the base holder.
		certificateHolder.certificateIv.setBackgroundResource(R.drawable.featured);
		certificateHolder.descriptionText.setText(R.string.got_featured);
		
		String userName = DWMUtils.getFullName(activityFeedHolder.getmFirstName(), activityFeedHolder.getmLastName());
		if(null != userName) {
			certificateHolder.userName.setText(userName);
		}
		
		certificateHolder.eventName.setText(R.string.view_performance);
		certificateHolder.typeName.setVisibility(View.GONE);
		certificateHolder.upperDivider.setVisibility(View.GONE);
	}
	
	private void showWin(CertificateHolder certificateHolder, DWMActivityFeedHolder activityFeedHolder) {
		// WIN entries carry a DWMContestResultHolder whose participant result picks the medal and
		// whose contest gives the title.
		DWMContestResultHolder contestResultHolder = (DWMContestResultHolder) activityFeedHolder.getmBaseHolder();
		
		DWMContestHolder contestHolder = contestResultHolder.getContestHolder();
		
		String result = contestResultHolder.getParticipantHolder().getResult();
		// The result is compared ignoring case: "Gold" gives gold_won, "silver" gives silver_won,
		// and any other string, such as "bronze", gives bronze_won.
		int resultImageResId = result.equalsIgnoreCase("gold") ? R.drawable.gold_won : ( result.equalsIgnoreCase("silver") ? R.drawable.silver_won : R.drawable.bronze_won );
		certificateHolder.certificateIv.setBackgroundResource(resultImageResId);
		certificateHolder.descriptionText.setText(R.string.won);
		
		String userName = DWMUtils.getFullName(activityFeedHolder.getmFirstName(), activityFeedHolder.getmLastName());
		if(null != userName) {
			certificateHolder.userName.setText(userName);
		}
		
		String contestTitle = contestHolder.getmTitle();
		if(null != contestTitle) {
			certificateHolder.eventName.setText(contestTitle);
		}
		
		// Unlike the other certificate kinds, a win shows the type label "contest" and the upper
		// divider. The others must hide both again because the row may be reused.
		certificateHolder.typeName.setVisibility(View.VISIBLE);
		certificateHolder.upperDivider.setVisibility(View.VISIBLE);
		certificateHolder.typeName.setText(R.string.contest);
	}
	
	private void showCertificate(CertificateHolder certificateHolder, DWMActivityFeedHolder activityFeedHolder) {
		// Certificate entries hold both the story that earned the certificate and the lesson it
		// belongs to.
		DWMCertificateHolder certificateObject = (DWMCertificateHolder) activityFeedHolder.getmBaseHolder();
		
		DWMStoriesHolder storiesHolder = certificateObject.getmStoriesHolder();
		DWMLessonHolder lessonHolder = certificateObject.getmLessonHolder();
		
		String certificate = storiesHolder.getCertificate();
		// Same three-way choice as showWin: gold and silver match ignoring case, and anything else
		// gives the bronze certificate.
		int resourceId = certificate.equalsIgnoreCase("gold") ? R.drawable.gold_certify : ( certificate.equalsIgnoreCase("silver") ? R.drawable.silver_certify : R.drawable.bronze_certify );
		certificateHolder.certificateIv.setBackgroundResource(resourceId);
		certificateHolder.descriptionText.setText(R.string.got_certified);
		
		String userName = DWMUtils.getFullName(activityFeedHolder.getmFirstName(), activityFeedHolder.getmLastName());
		if(null != userName) {
			certificateHolder.userName.setText(userName);
		}
		
		String lessonName = lessonHolder.getmLessonNm();
		DWMUtils.Log("lesson", "lesson name : " + lessonName);
		if(null != lessonName) {
			certificateHolder.eventName.setText(lessonName);
		}
		
		certificateHolder.typeName.setVisibility(View.GONE);
		certificateHolder.upperDivider.setVisibility(View.GONE);
	}
	
	private void showPromotion(CertificateHolder certificateHolder, DWMActivityFeedHolder activityFeedHolder) {
		// Promotion rows show the level name from the feed entry itself rather than from the base
		// holder.
		certificateHolder.certificateIv.setBackgroundResource(R.drawable.promotion);
		certificateHolder.descriptionText.setText(R.string.got_promoted);
		
		DWMUserHolder userHolder = (DWMUserHolder) activityFeedHolder.getmBaseHolder();
		
		String userName = DWMUtils.getFullName(activityFeedHolder.getmFirstName(), activityFeedHolder.getmLastName());
		if(null != userName) {
			certificateHolder.userName.setText(userName);
		}
		
		certificateHolder.typeName.setVisibility(View.GONE);
		certificateHolder.upperDivider.setVisibility(View.GONE);
		
		String levelName = activityFeedHolder.getUserLevelName();
		certificateHolder.eventName.setText(levelName);
	}

	private void showEnroll(CertificateHolder certificateHolder, DWMActivityFeedHolder activityFeedHolder) {
		// Enroll rows show the enrolled badge and the lesson name from the DWMLessonHolder base.
		certificateHolder.certificateIv.setBackgroundResource(R.drawable.af_enrolled_badge);
		
		certificateHolder.descriptionText.setText(R.string.enrolled_in);
		
		DWMLessonHolder lessonHolder = (DWMLessonHolder) activityFeedHolder.getmBaseHolder();
		
		String userName = DWMUtils.getFullName(activityFeedHolder.getmFirstName(), activityFeedHolder.getmLastName());
		if(null != userName) {
			certificateHolder.userName.setText(userName);
		}
		
		certificateHolder.typeName.setVisibility(View.GONE);
		certificateHolder.upperDivider.setVisibility(View.GONE);
		certificateHolder.eventName.setText(lessonHolder.getmLessonNm());
	}
	
	private void showLessonDiscussion(CertificateHolder certificateHolder, DWMActivityFeedHolder activityFeedHolder) {
		certificateHolder.certificateIv.setBackgroundResource(R.drawable.af_discussion_badge);
		
		certificateHolder.descriptionText.setText(R.string.started_discussion);
		
		// The discussion's base holder is the lesson it was started on, and its name goes into the
		// event line.
		DWMLessonHolder lessonHolder = (DWMLessonHolder) activityFeedHolder.getmBaseHolder();
		
		String userName = DWMUtils.getFullName(activityFeedHolder.getmFirstName(), activityFeedHolder.getmLastName());
		if(null != userName) {
			certificateHolder.userName.setText(userName);
		}
		
		certificateHolder.typeName.setVisibility(View.GONE);
		certificateHolder.upperDivider.setVisibility(View.GONE);
		certificateHolder.eventName.setText(lessonHolder.getmLessonNm());
	}
	
	/**
	 * follow view
	 * 
	 * @param position
	 * @param view
	 * @param viewGroup
	 * 
	 * @return follow view
	 */
	private View getFollowView(int position, View view, ViewGroup viewGroup) {
		FollowHolder followHolder = null;
		
		if(null == view) {
			// Only one layout is inflated per recycled row, and its holder is cached in the tag
			// like the other row types.
			view = mInflater.inflate(R.layout.listitem_activityfeed_follow_item, viewGroup, false);
			followHolder = new FollowHolder();
			
			followHolder.followerName = (TextView)view.findViewById(R.id.follower_name);
			followHolder.profilePic = (ImageView)view.findViewById(R.id.profile_pic);
			followHolder.profileName = (TextView)view.findViewById(R.id.profile_name);
			followHolder.profileBadge = (TextView)view.findViewById(R.id.profile_badge);

			view.setTag(followHolder);
		}
		else {
			followHolder = (FollowHolder)view.getTag();
		}
		
		DWMActivityFeedHolder activityFeedHolder = (DWMActivityFeedHolder)getItem(position);
		
		DWMUtils.Log("kind", "kind in follow view  : " + activityFeedHolder.getmKind());
		
		// Follow entries carry the followed user as a DWMUserHolder, while the first and last
		// names on the entry are the follower's.
		DWMUserHolder userHolder = (DWMUserHolder) activityFeedHolder.getmBaseHolder();

		// The follower name comes from the feed entry; the profile name below comes from the
		// followed user's holder.
		String userName = DWMUtils.getFullName(activityFeedHolder.getmFirstName(), activityFeedHolder.getmLastName());
		if(null != userName) {
			followHolder.followerName.setText(userName);
		}
		
		String profileName = DWMUtils.getFullName(userHolder.getmFnm(), userHolder.getmLnm());
		if(null != profileName) {
			followHolder.profileName.setText(profileName);
		}
		
		// The level name is shown in upper case, so "beginner" becomes "BEGINNER".
		String badgeLevel = userHolder.getmLevelNm();
		if(null != badgeLevel) {
			followHolder.profileBadge.setText(badgeLevel.toUpperCase());
		}

		
		// The followed user's picture is shown in a circle, with the round default drawable as its
		// placeholder.
		DWMImgDownloader.setCircularImg(followHolder.profilePic, userHolder.getmProfPic(), R.drawable.default_image_round);
		

		
		return view;
	}
	
	/**
	 * Get view for photo and video
	 * 
	 * @param position
	 * @param view
	 * @param viewGroup
	 * @return
	 */
	private View getPhotoVideoView(int position, View view, ViewGroup viewGroup) {
		
		PhotoVideoHolder viewHolder = null;
		
		if (null == view) {
			// One layout serves events, contests, fitness lessons, videos and photos; the bind
			// methods hide or show its parts per content type.
			view = mInflater.inflate(R.layout.listitem_activityfeed_video_content, viewGroup, false);
			viewHolder = new PhotoVideoHolder();
			
			// Looks up every child view once, when the row is first created.
			setUpVideoLayout(view, viewHolder);
			view.setTag(viewHolder);
		} else {
			viewHolder = (PhotoVideoHolder) view.getTag();
		}
		
		DWMActivityFeedHolder activityFeedHolder = (DWMActivityFeedHolder) getItem(position);
		// This is the private overload taking the holder and one entry, not the public setActivity
		// that swaps the whole list.
		setActivity(viewHolder, activityFeedHolder);		
		
		return view;
	}
	private void setUpVideoLayout(View view, PhotoVideoHolder viewHolder) {
		
		// Holds title, name, kind and dance-style lines, which the bind methods show or hide as a
		// group.
		viewHolder.detailLayout = view.findViewById(R.id.video_detail_layout);

		viewHolder.imageView = (ImageView) view.findViewById(R.id.image_view);
		
		viewHolder.titleTv = (TextView) view.findViewById(R.id.title_tv);
        viewHolder.nameTv = (TextView) view.findViewById(R.id.name_tv);
        viewHolder.kindTv = (TextView) view.findViewById(R.id.kind_tv);
        viewHolder.danceStyleTv = (TextView) view.findViewById(R.id.dance_style);
		
        viewHolder.layoutLikeWatch = view.findViewById(R.id.like_watch_layout);
        // The like and view icons and counts are searched inside the like/watch layout, so the
        // whole block can be hidden through one view.
        viewHolder.likeIv = (ImageView) viewHolder.layoutLikeWatch.findViewById(R.id.likes_icon);
        viewHolder.viewIv = (ImageView) viewHolder.layoutLikeWatch.findViewById(R.id.watches_icon);
        viewHolder.likeCountTv =(TextView) viewHolder.layoutLikeWatch.findViewById(R.id.num_of_likes_tv);
        viewHolder.viewCountTv = (TextView) viewHolder.layoutLikeWatch.findViewById(R.id.num_of_watches_tv);

        viewHolder.playBtn = view.findViewById(R.id.play_btn);
        viewHolder.typeName = (TextView) view.findViewById(R.id.type_name);
        viewHolder.ratingText = (TextView) view.findViewById(R.id.rating_txt);
	}
	
	private void setActivity(Object object, DWMActivityFeedHolder activityFeedHolder) {
		
		// The content type, not the activity kind, picks the bind method, so LESSON content gets
		// the fitness binding.
		ContentType contentType = DWMActivityFeedParser.ContentType.getContentType(activityFeedHolder.getmContentType());
		switch (contentType) {
		case EVENT: {
			showEvent(object, activityFeedHolder);
			break;
		}
		
		case LESSON: {
			showWatchFitness(object, activityFeedHolder);
			break;
		}

		case CONTEST: {
			showContest(object, activityFeedHolder);
			break;
		}
		
		case STORY: {
			showStory(object, activityFeedHolder);
			break;
		}

		// Any other content type leaves the row's views unchanged.
		default: {
			break;
		}

		}
	}

	private void showEvent(Object object, DWMActivityFeedHolder activityFeedHolder) {
		PhotoVideoHolder viewHolder = (PhotoVideoHolder) object;
		
		// Event rows need an event base holder; getItemViewType sends CREATE and PARTICIPATE
		// entries with EVENT content here.
		DWMEventHolder eventHolder = (DWMEventHolder) activityFeedHolder.getmBaseHolder();
		
		String fullName = DWMUtils.getFullName(activityFeedHolder.getmFirstName(), activityFeedHolder.getmLastName());
		ActivityKind kind = DWMActivityFeedParser.ActivityKind.getActivityKind(activityFeedHolder.getmKind());
		
		showStoryKind(viewHolder, kind, fullName);
		
		viewHolder.detailLayout.setVisibility(View.VISIBLE);
		// INVISIBLE rather than GONE hides the like/watch block and play button but keeps the
		// space they take in the layout.
		viewHolder.layoutLikeWatch.setVisibility(View.INVISIBLE);
		viewHolder.playBtn.setVisibility(View.INVISIBLE);
		
		viewHolder.typeName.setVisibility(View.VISIBLE);
		viewHolder.titleTv.setVisibility(View.VISIBLE);
		viewHolder.ratingText.setVisibility(View.INVISIBLE);
		
		viewHolder.typeName.setText(R.string.my_event_event);
		
		String eventTitle = eventHolder.getmTitle();
		if(null != eventTitle){
			viewHolder.titleTv.setText(eventTitle);
		}
		
		// For CREATE the dance-style line is hidden; for PARTICIPATE it is reused to show who
		// takes part. Any other kind leaves its visibility as it was.
		if (kind == ActivityKind.CREATE) {
			viewHolder.danceStyleTv.setVisibility(View.INVISIBLE);
		}
		else if(kind == ActivityKind.PARTICIPATE) {
			viewHolder.danceStyleTv.setVisibility(View.VISIBLE);
			
			String participantName = DWMUtils.getFullName(eventHolder.getmFnm(), eventHolder.getmLastNm());
			if (null != participantName) {
				// Fills the by_username string resource with the participant's full name, drawn
				// from the event holder rather than the feed entry.
				viewHolder.danceStyleTv.setText(String.format(mRes.getString(R.string.by_username), participantName).toString());
			}
		}
		
		// Loads the event thumbnail, with default_m as its placeholder.
		DWMImgDownloader.setImageSource(viewHolder.imageView, eventHolder.getmThumbnail(), R.drawable.default_m);

	}
	
	private void showContest(Object object, DWMActivityFeedHolder activityFeedHolder) {
		PhotoVideoHolder viewHolder = (PhotoVideoHolder) object;
		
		// Binds exactly like showEvent, but reads a DWMContestHolder and labels the row as a
		// contest.
		DWMContestHolder contestHolder = (DWMContestHolder) activityFeedHolder.getmBaseHolder();
		
		String fullName = DWMUtils.getFullName(activityFeedHolder.getmFirstName(), activityFeedHolder.getmLastName());
		ActivityKind kind = DWMActivityFeedParser.ActivityKind.getActivityKind(activityFeedHolder.getmKind());
		
		showStoryKind(viewHolder, kind, fullName);
		
		viewHolder.detailLayout.setVisibility(View.VISIBLE);
		viewHolder.layoutLikeWatch.setVisibility(View.INVISIBLE);
		viewHolder.playBtn.setVisibility(View.INVISIBLE);
		
		viewHolder.typeName.setVisibility(View.VISIBLE);
		viewHolder.titleTv.setVisibility(View.VISIBLE);
		viewHolder.ratingText.setVisibility(View.INVISIBLE);
		
		viewHolder.typeName.setText(R.string.my_event_contest);
	
		String eventTitle = contestHolder.getmTitle();
		if(null != eventTitle){
			viewHolder.titleTv.setText(eventTitle);
		}
		
		if (kind == ActivityKind.CREATE) {
			viewHolder.danceStyleTv.setVisibility(View.INVISIBLE);
		}
		else if(kind == ActivityKind.PARTICIPATE) {
			viewHolder.danceStyleTv.setVisibility(View.VISIBLE);
			
			// The participant name comes from the contest holder's own first and last name fields.
			String participantName = DWMUtils.getFullName(contestHolder.getmFnm(), contestHolder.getmLastNm());
			if (null != participantName) {
				viewHolder.danceStyleTv.setText(String.format(mRes.getString(R.string.by_username), participantName).toString());
			}
		}
		
		DWMImgDownloader.setImageSource(viewHolder.imageView, contestHolder.getmThumbnail(), R.drawable.default_m);
	}

	private void showWatchFitness(Object object, DWMActivityFeedHolder activityFeedHolder) {
		PhotoVideoHolder viewHolder = (PhotoVideoHolder) object;
		
		// LESSON content is shown as a fitness workout: the dance-style line carries the fixed
		// fitness label, and the lesson gives the title and image.
		DWMLessonHolder lessonHolder = (DWMLessonHolder) activityFeedHolder.getmBaseHolder();
		
		String fullName = DWMUtils.getFullName(activityFeedHolder.getmFirstName(), activityFeedHolder.getmLastName());
		ActivityKind kind = DWMActivityFeedParser.ActivityKind.getActivityKind(activityFeedHolder.getmKind());
		
		showStoryKind(viewHolder, kind, fullName);

		viewHolder.detailLayout.setVisibility(View.VISIBLE);
		viewHolder.layoutLikeWatch.setVisibility(View.INVISIBLE);
		viewHolder.danceStyleTv.setVisibility(View.VISIBLE);
		// GONE here removes the play button, type label and rating from the layout entirely,
		// unlike the INVISIBLE used for events.
		viewHolder.playBtn.setVisibility(View.GONE);
		viewHolder.typeName.setVisibility(View.GONE);
		viewHolder.ratingText.setVisibility(View.GONE);

		viewHolder.danceStyleTv.setText(R.string.fitness_video);
		
		// A missing lesson leaves the title and image unchanged, while the header and visibility
		// are still set.
		if(null != lessonHolder) {
			viewHolder.titleTv.setText(lessonHolder.getmLessonNm());
			DWMImgDownloader.setImageThumbnail(viewHolder.imageView, lessonHolder.getmLessonImg(), R.drawable.default_m);
		}
	}

	private void showStory(final Object object, final DWMActivityFeedHolder activityFeedHolder) {
		PhotoVideoHolder viewHolder = (PhotoVideoHolder) object;
		
		// The story type from the entry decides whether the payload is read as a video story or as
		// a photo.
		StoryTypes storyType = DWMActivityFeedParser.StoryTypes.getStoryType(activityFeedHolder.getType());
		ActivityKind kind = DWMActivityFeedParser.ActivityKind.getActivityKind(activityFeedHolder.getmKind());
		
		// Contest submissions, performances, endorsements and plain videos all share the video
		// layout and the DWMStoriesHolder payload. Photos and photo contest entries expect a
		// DWMPhotHolder instead.
		switch(storyType) {
		case CONTEST_SUBMISSION:
		case PEROFRMANCE:
		case ENDORSEMENT:
		case VIDEO: {
			String fullName = DWMUtils.getFullName(activityFeedHolder.getmFirstName(), activityFeedHolder.getmLastName());
			showStoryKind(viewHolder, kind, fullName);
			showStoryVideo(viewHolder, (DWMStoriesHolder) activityFeedHolder.getmBaseHolder(), kind);
			break;
		}
		
		case PHOTO_CONTEST_SUBMISSION:
		case PHOTO : {
			String fullName = DWMUtils.getFullName(activityFeedHolder.getmFirstName(), activityFeedHolder.getmLastName());
			showStoryKind(viewHolder, kind, fullName);
			showStoryPhoto(viewHolder, (DWMPhotHolder) activityFeedHolder.getmBaseHolder(), kind);
			break;
		}

		// Other story types bind nothing, so the row keeps whatever it showed before.
		default: {
			break;
		}
		}
	}

	private void showStoryPhoto(PhotoVideoHolder viewHolder, DWMPhotHolder dwmPhotHolder, ActivityKind kind) {

		// Photos hide the detail block, including title and counts, and show only the image with
		// the header line.
		viewHolder.detailLayout.setVisibility(View.GONE);
		
		DWMImgDownloader.setImageSource(viewHolder.imageView, dwmPhotHolder.getImage(), R.drawable.default_m);
		
		viewHolder.playBtn.setVisibility(View.GONE);
		
		viewHolder.typeName.setVisibility(View.GONE);
		viewHolder.ratingText.setVisibility(View.GONE);
	}

	/**
	 * Unlike photos, video stories show the details, like/watch counts, dance style and play
	 * button.
	 */
	private void showStoryVideo(PhotoVideoHolder viewHolder, DWMStoriesHolder dwmStories, ActivityKind kind) {
		viewHolder.detailLayout.setVisibility(View.VISIBLE);
		viewHolder.layoutLikeWatch.setVisibility(View.VISIBLE);
		viewHolder.danceStyleTv.setVisibility(View.VISIBLE);
		viewHolder.playBtn.setVisibility(View.VISIBLE);
		viewHolder.typeName.setVisibility(View.GONE);
		
		viewHolder.danceStyleTv.setText(dwmStories.getmDanceStyle());
		viewHolder.titleTv.setText(dwmStories.getmTitle());
		// Concatenating with an empty string turns the count into text; an int passed straight to
		// setText would be read as a string resource id.
		viewHolder.likeCountTv.setText("" + dwmStories.getmLikeCount());
		viewHolder.viewCountTv.setText("" + dwmStories.getmViewCount());

		String videoOrigin = dwmStories.getmVideoOrigin();
		String thumbnailUrl = dwmStories.getmVideoThumb();
		
		// Only a "youtube" origin, matched case-sensitively, loads the thumbnail through
		// setImageSource; any other origin, including null, uses setImageThumbnail.
		if( videoOrigin != null && videoOrigin.equals("youtube") ) {
			DWMImgDownloader.setImageSource(viewHolder.imageView, thumbnailUrl, R.drawable.default_m);
		}
		else {
			DWMImgDownloader.setImageThumbnail(viewHolder.imageView, thumbnailUrl, R.drawable.default_m);
		}
		
		// A rating of exactly zero hides the rating text; any other value is shown.
		if(dwmStories.getmRating().floatValue() != 0.0F) {
			viewHolder.ratingText.setVisibility(View.VISIBLE);
			// Formats with one decimal in the default locale, so a rating of 4.56 shows as "4.6".
			String rating = String.format("%.1f", dwmStories.getmRating()).toString();
			viewHolder.ratingText.setText(rating);
		}
		else {
			viewHolder.ratingText.setVisibility(View.GONE);
		}
	}

	private void showStoryKind(PhotoVideoHolder viewHolder, ActivityKind kind, String fullName) {

		// Kinds without a case below, such as FOLLOW or WIN, keep -1.
		int resourceId = -1;
		
		// Maps the kind to the verb string shown after the user's name, for example UPLOAD_PHOTO
		// and UPLOAD_VIDEO both give "uploaded".
		switch(kind) {
		case LIKE:
			resourceId = R.string.liked;
			break;

		case COMMENT:
			resourceId = R.string.commented_on;
			break;

		case UPLOAD_PHOTO:
		case UPLOAD_VIDEO:
			resourceId = R.string.uploaded;
			break;
			
		case PARTICIPATE:
			resourceId = R.string.participating;
			break;
		
		case CREATE:
			resourceId = R.string.hosting;
			break;
			
		case WATCH_FITNESS:
			resourceId = R.string.worked_out;
			break;

		default:
			break;
		}

		// The trailing space keeps the name apart from the verb in kindTv.
		if (fullName != null) {
			viewHolder.nameTv.setVisibility(View.VISIBLE);
			viewHolder.kindTv.setVisibility(View.VISIBLE);
			viewHolder.nameTv.setText(fullName + " ");
			
			// resourceId stays -1 for kinds without a label, which makes setText throw
			try{
				viewHolder.kindTv.setText(resourceId);
			}
			catch (Exception e){
				DWMUtils.Log("exception", "kind : " + kind);
			}

		} else {
			// With no name to show, both header views are removed and the row shows only its
			// content.
			viewHolder.nameTv.setVisibility(View.GONE);
			viewHolder.kindTv.setVisibility(View.GONE);
		}

	}

	/**
	 * destroy the object
	 */
	public void destroyAdapter() {
		// Clears the inflater, resources and list. After this getCount reports zero rows.
		mInflater = null;
		mRes = null;
		mActivityFeedHolderList = null;
	}

}
