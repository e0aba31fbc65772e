/*
 * Feeds an Android ExpandableListView with activity-feed entries grouped under string keys: each
 * group row shows its key, and each child row is a DWMActivityFeedHolder taken from the list
 * stored under that key in the map. getChildView asks getChildType for one of five view types,
 * derived from the entry's activity kind and, for created content, its content type. It then hands
 * the row to a matching builder that inflates a layout or reuses a recycled one, keeping the found
 * widgets in a small holder object stored as the view's tag. Each builder casts the entry's base
 * holder to the model class its kind carries (story, photo, lesson, user, job, event, contest,
 * certificate or contest result) and fills text, images and visibility from it. The group list and
 * map are held by reference and read on every call, and group rows expand themselves as they are
 * bound.
 */
package com.pririnex.dancewithmadhuri.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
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
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.util.List;
import java.util.Map;

public class DWMRecentExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * Built once from the constructor's Context and reused for every group and child inflation.
     */
    private LayoutInflater mInflater = null;
    /**
     * Resources used to look up header strings and format strings; they are fetched on each bind
     * rather than cached.
     */
    private Resources mRes = null;

    /**
     * Group keys in display order; the index is the group position, and each entry is both the
     * label shown on its group row and the key into mChildActivityHolder.
     */
    private List<String> mGroupItem = null;
    /**
     * Maps each group key to the feed entries shown under it, in child-position order; a key
     * missing from the map counts as a group with no children.
     */
    private Map<String, List<DWMActivityFeedHolder>> mChildActivityHolder = null;

    /**
     * Child view types; the values must stay in 0..4 because getChildTypeCount reports 5, and the
     * list uses the type to decide which recycled row it may offer back to getChildView.
     */
    private static final int VIEW_PHOTO_VIDEO = 0;
    private static final int VIEW_TYPE_FOLLOW = 1;
    private static final int VIEW_TYPE_JOB = 2;
    private static final int VIEW_TYPE_EVENT_CONTEST = 3;
    private static final int VIEW_TYPE_CERTIFICATE = 4;

    /**
     * Keeps the caller's list and map by reference, so changes made to them later appear only once
     * the list is told to redraw; the inflater and resources are taken from the context here.
     */
    public DWMRecentExpandableListAdapter(Context context, List<String> groupItem, Map<String, List<DWMActivityFeedHolder>> childActivityHolder) {
        mInflater = LayoutInflater.from(context);
        mRes = context.getResources();
        mGroupItem = groupItem;
        mChildActivityHolder = childActivityHolder;
    }

    @Override
    public int getGroupCount() {
        // A null group list is treated as no groups, so the list shows nothing.
        return (mGroupItem == null) ? 0 : mGroupItem.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 when the key at this position is null, when the map is null, or when the map
        // has no list for the key; otherwise the size of that key's list.
        int count = 0;
        String dateKey = mGroupItem.get(groupPosition);
        if (dateKey != null && mChildActivityHolder != null) {
            List<DWMActivityFeedHolder> list = mChildActivityHolder.get(dateKey);
            return (list == null) ? count : list.size();
        }
        return count;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Throws IndexOutOfBoundsException for a position outside the group list, as List.get
        // does.
        return mGroupItem.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The key at groupPosition selects the list from the map, then childPosition indexes into
        // it; every child builder and getChildType reach the feed entry through this method.
        return mChildActivityHolder.get(getGroup(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group and child reports id 0; with hasStableIds returning false the list does not
        // use these ids to match rows across data changes.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public int getChildTypeCount() {
        // Matches the five VIEW_ constants; adding a row type means raising this count, adding a
        // constant, a branch in getChildType and a builder called from getChildView.
        return 5;
    }

    /**
     * Maps the entry's activity kind to a layout: comment, like, both uploads, enroll, discuss and
     * fitness use the photo/video row; follow uses the follow row; promote, win, certificate and
     * featured use the certificate row; participate uses the event/contest row. Kinds the switch
     * does not name fall back to the follow row. Because the list only hands a convertView back to
     * rows of the same type, each builder can cast getTag() to its own holder class.
     */
    @Override
    public int getChildType(int groupPosition, int childPosition) {
        DWMActivityFeedHolder activityFeedHolder = (DWMActivityFeedHolder) getChild(groupPosition, childPosition);
        DWMActivityFeedParser.ActivityKind kind = DWMActivityFeedParser.ActivityKind.getActivityKind(activityFeedHolder.getmKind());
        switch (kind) {
            case COMMENT:
            case LIKE:
            case UPLOAD_PHOTO:
            case UPLOAD_VIDEO:
            case ENROLL:
            case DISCUSS: case WATCH_FITNESS:
                return VIEW_PHOTO_VIDEO;
            case CREATE:
                // For CREATE, content type JOB returns the job view; any other content type falls
                // through into PARTICIPATE and gets the event/contest view, so a created event or
                // contest shares the participate layout.
                DWMActivityFeedParser.ContentType contentType = DWMActivityFeedParser.ContentType.getContentType(activityFeedHolder.getmContentType());
                if (contentType == DWMActivityFeedParser.ContentType.JOB) {
                    return VIEW_TYPE_JOB;
                }
                // Every other created content is shown as event/contest
            case PARTICIPATE:
                return VIEW_TYPE_EVENT_CONTEST;
            case FOLLOW:
                return VIEW_TYPE_FOLLOW;
            case PROMOTE:
            case WIN:
            case CERTIFICATE:
            case FEATURED:
                return VIEW_TYPE_CERTIFICATE;
            // Kinds not named above break out here and get the follow view returned after the
            // switch.
            default:
                break;
        }
        return VIEW_TYPE_FOLLOW;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row can be selected.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The first bind inflates the group layout and stores the holder as its tag; later binds
        // with a recycled view read that holder back instead of calling findViewById again.
        GroupHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.recent_activity_group_view, parent, false);
            holder = new GroupHolder();
            holder.groupTextView = (TextView) convertView.findViewById(R.id.txt_recent_list);
            convertView.setTag(holder);

        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        // Casts parent to ExpandableListView, so this adapter needs that widget as its parent;
        // expanding the group on each bind keeps every group that is drawn open.
        ExpandableListView elv = (ExpandableListView) parent;
        elv.expandGroup(groupPosition);

        // The group label is the raw key string taken from mGroupItem.
        String groupItemName = (String) getGroup(groupPosition);
        holder.groupTextView.setText(groupItemName);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        // Dispatches on the same type getChildType reports, so the builder chosen here matches the
        // layout type the list recycled the convertView for; any value other than the four checked
        // goes to the follow builder.
        int viewType = getChildType(groupPosition, childPosition);
        if (viewType == VIEW_PHOTO_VIDEO) {
            return getPhotoVideoViewType(groupPosition, childPosition, convertView, parent);
        } else if (viewType == VIEW_TYPE_JOB) {
            return getJobViewType(groupPosition, childPosition, convertView, parent);
        } else if (viewType == VIEW_TYPE_EVENT_CONTEST) {
            return getEventContestView(groupPosition, childPosition, convertView, parent);
        } else if (viewType == VIEW_TYPE_CERTIFICATE) {
            return getEventAchievements(groupPosition, childPosition, convertView, parent);
        } else {
            return getFollowViewType(groupPosition, childPosition, convertView, parent);
        }
    }

    /**
     * Builds the certificate-layout row shared by certificate, promotion, win and featured
     * entries; the right header text is hidden once at inflation, and each presenter method sets
     * the image, title, action text and visibilities for its own kind.
     */
    private View getEventAchievements(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
        CertificateHolder certificateHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listitem_recentlist_certificate, parent, false);
            certificateHolder = new CertificateHolder();
            certificateHolder.kindHeaderLayout = convertView.findViewById(R.id.kind_header_layout);
            certificateHolder.kindIv = (ImageView) convertView.findViewById(R.id.kind_imageview);
            certificateHolder.leftTv = (TextView) convertView.findViewById(R.id.left_tv);
            certificateHolder.centerTv = (TextView) convertView.findViewById(R.id.center_tv);
            // right_tv is hidden at inflation and not stored in the holder, since no later bind of
            // this row type sets it.
            convertView.findViewById(R.id.right_tv).setVisibility(View.GONE);
            certificateHolder.titleTv = (TextView) convertView.findViewById(R.id.description_tv);
            certificateHolder.eventName = (TextView) convertView.findViewById(R.id.title_name_tv);
            certificateHolder.iv = (ImageView) convertView.findViewById(R.id.image_view);
            certificateHolder.actionTv = (TextView) convertView.findViewById(R.id.view_performance_tv);
            certificateHolder.typeName = (TextView) convertView.findViewById(R.id.type_name);
            certificateHolder.dividerView = convertView.findViewById(R.id.divider_view);

            convertView.setTag(certificateHolder);
        } else {
            certificateHolder = (CertificateHolder) convertView.getTag();
        }
        // The feed entry's kind picks the presenter; each presenter casts getmBaseHolder() to the
        // model class that kind carries.
        DWMActivityFeedHolder eventHolder = (DWMActivityFeedHolder) getChild(groupPosition, childPosition);
        DWMActivityFeedParser.ActivityKind activityKind = DWMActivityFeedParser.ActivityKind.getActivityKind(eventHolder.getmKind());
        if (activityKind == DWMActivityFeedParser.ActivityKind.CERTIFICATE) {
            showCertificate(certificateHolder, eventHolder);
        } else if (activityKind == DWMActivityFeedParser.ActivityKind.PROMOTE) {
            showPromote(certificateHolder, eventHolder);
        } else if (activityKind == DWMActivityFeedParser.ActivityKind.WIN) {
            showWin(certificateHolder, eventHolder);
        } else if (activityKind == DWMActivityFeedParser.ActivityKind.FEATURED) {
            showFeatured(certificateHolder, eventHolder);
        }
        return convertView;
    }

    /**
     * Shows a fixed featured badge, title and action text; nothing is read from the entry, and
     * divider, type name, event name and header are hidden because the row may have been recycled
     * from a win or certificate entry.
     */
    private void showFeatured(CertificateHolder achievementsHolder, DWMActivityFeedHolder eventHolder) {
        achievementsHolder.iv.setBackgroundResource(R.drawable.featured);
        achievementsHolder.dividerView.setVisibility(View.GONE);
        achievementsHolder.typeName.setVisibility(View.GONE);
        achievementsHolder.actionTv.setText(R.string.view_performance);
        achievementsHolder.titleTv.setText(R.string.featured);
        achievementsHolder.eventName.setVisibility(View.GONE);
        achievementsHolder.kindHeaderLayout.setVisibility(View.GONE);
    }

    /**
     * Casts the base holder to DWMContestResultHolder; the participant's result picks the medal
     * image case-insensitively, so "gold" or "GOLD" gives the gold image, "silver" the silver one,
     * and any other text gives bronze.
     */
    private void showWin(CertificateHolder achievementsHolder, DWMActivityFeedHolder eventHolder) {
        DWMContestResultHolder contestResultHolder = (DWMContestResultHolder) eventHolder.getmBaseHolder();
        DWMContestHolder contestHolder = contestResultHolder.getContestHolder();
        String result = contestResultHolder.getParticipantHolder().getResult();
        int resourceId = 0;
        if (result.equalsIgnoreCase("gold")) {
            resourceId = R.drawable.gold_won;
        } else if (result.equalsIgnoreCase("silver")) {
            resourceId = R.drawable.silver_won;
        } else {
            // bronze
            resourceId = R.drawable.bronze_won;
        }
        achievementsHolder.iv.setBackgroundResource(resourceId);
        // Win is the only kind on this layout that shows the divider and type name, which is why
        // the other three presenters set both back to GONE.
        achievementsHolder.dividerView.setVisibility(View.VISIBLE);
        achievementsHolder.typeName.setVisibility(View.VISIBLE);

        achievementsHolder.typeName.setText(R.string.contest);
        achievementsHolder.actionTv.setText(R.string.view_performance);
        achievementsHolder.titleTv.setText(R.string.winner);
        String contestTitle = contestHolder.getmTitle();
        // The event name line is made visible and filled only when the contest has a title.
        if (contestTitle != null) {
            achievementsHolder.eventName.setVisibility(View.VISIBLE);
            achievementsHolder.eventName.setText(contestTitle);
        }
        achievementsHolder.kindHeaderLayout.setVisibility(View.GONE);
    }

    /**
     * Shows a promotion badge; unlike the other presenters the action text is the entry's user
     * level name rather than a fixed string, set only when non-null.
     */
    private void showPromote(CertificateHolder achievementsHolder, DWMActivityFeedHolder eventHolder) {
        achievementsHolder.dividerView.setVisibility(View.GONE);
        achievementsHolder.iv.setBackgroundResource(R.drawable.promotion);
        achievementsHolder.typeName.setVisibility(View.GONE);
        achievementsHolder.eventName.setVisibility(View.GONE);
        achievementsHolder.kindHeaderLayout.setVisibility(View.GONE);
        String userLevel = eventHolder.getUserLevelName();
        if (userLevel != null) {
            achievementsHolder.actionTv.setText(userLevel);
        }
        achievementsHolder.titleTv.setText(R.string.level_promotion);
    }

    /**
     * Casts the base holder to DWMCertificateHolder, which must carry both a story and a lesson;
     * the story's certificate value picks gold, silver or bronze art the same way showWin does,
     * and the lesson name fills the event name line.
     */
    private void showCertificate(CertificateHolder achievementsHolder, DWMActivityFeedHolder eventHolder) {
        DWMCertificateHolder certificateHolder = (DWMCertificateHolder) eventHolder.getmBaseHolder();
        DWMStoriesHolder storyHolder = certificateHolder.getmStoriesHolder();
        DWMLessonHolder lessonHolder = certificateHolder.getmLessonHolder();
        String certificate = storyHolder.getCertificate();
        int resourceId = 0;
        if (certificate.equalsIgnoreCase("gold")) {
            resourceId = R.drawable.gold_certify;
        } else if (certificate.equalsIgnoreCase("silver")) {
            resourceId = R.drawable.silver_certify;
        } else {
            // bronze
            resourceId = R.drawable.bronze_certify;
        }
        achievementsHolder.iv.setBackgroundResource(resourceId);
        achievementsHolder.dividerView.setVisibility(View.GONE);
        achievementsHolder.typeName.setVisibility(View.GONE);
        achievementsHolder.actionTv.setText(R.string.view_performance);
        achievementsHolder.titleTv.setText(R.string.certificate);
        String lessonName = lessonHolder.getmLessonNm();
        if (lessonName != null) {
            achievementsHolder.eventName.setVisibility(View.VISIBLE);
            achievementsHolder.eventName.setText(lessonName);
        }
        achievementsHolder.kindHeaderLayout.setVisibility(View.GONE);
    }

    /**
     * Shared builder for created and participated events and contests; content type EVENT casts
     * the base holder to DWMEventHolder, and every other content type is treated as a contest.
     */
    private View getEventContestView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
        EventContestHolder eventContestHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listitem_recentlist_event, parent, false);
            eventContestHolder = new EventContestHolder();
            eventContestHolder.kindHeaderLayout = convertView.findViewById(R.id.kind_header_layout);
            eventContestHolder.kindIv = (ImageView) convertView.findViewById(R.id.kind_imageview);
            eventContestHolder.leftTv = (TextView) convertView.findViewById(R.id.left_tv);
            eventContestHolder.centerTv = (TextView) convertView.findViewById(R.id.center_tv);
            convertView.findViewById(R.id.right_tv).setVisibility(View.GONE);
            eventContestHolder.iv = (ImageView) convertView.findViewById(R.id.image_view);
            eventContestHolder.titleTv = (TextView) convertView.findViewById(R.id.title_tv);
            eventContestHolder.startDateTv = (TextView) convertView.findViewById(R.id.start_date_tv);
            eventContestHolder.endDateTv = (TextView) convertView.findViewById(R.id.end_date_tv);
            eventContestHolder.placeTv = (TextView) convertView.findViewById(R.id.place_tv);
            eventContestHolder.danceStyleTv = (TextView) convertView.findViewById(R.id.dance_style_tv);
            eventContestHolder.description = (TextView) convertView.findViewById(R.id.description);
            eventContestHolder.username = (TextView) convertView.findViewById(R.id.username);
            convertView.setTag(eventContestHolder);
        } else {
            eventContestHolder = (EventContestHolder) convertView.getTag();
        }
        DWMActivityFeedHolder eventHolder = (DWMActivityFeedHolder) getChild(groupPosition, childPosition);
        DWMActivityFeedParser.ActivityKind activityKind = DWMActivityFeedParser.ActivityKind.getActivityKind(eventHolder.getmKind());
        DWMActivityFeedParser.ContentType contentType = DWMActivityFeedParser.ContentType.getContentType(eventHolder.getmContentType());
        if (contentType == DWMActivityFeedParser.ContentType.EVENT) {
            DWMEventHolder eventItemHolder = (DWMEventHolder) eventHolder.getmBaseHolder();
            showEvent(activityKind, eventItemHolder, eventContestHolder);
        } else {
            // Reached for any content type other than EVENT, including created non-job content
            // that getChildType sent to this view type.
            DWMContestHolder contestHolder = (DWMContestHolder) eventHolder.getmBaseHolder();
            showContest(activityKind, contestHolder, eventContestHolder);
        }
        return convertView;
    }

    /**
     * CREATE fills the header with the hosting string and the title and hides the username line;
     * PARTICIPATE uses the participating string and the title and shows a "by name" line. Other
     * kinds leave both header strings null so left and center texts are hidden. The body then
     * shows thumbnail, title, formatted start and end dates, city, joined dance styles and
     * description, each written only when non-null.
     */
    private void showContest(DWMActivityFeedParser.ActivityKind activityKind, DWMContestHolder eventHolder, EventContestHolder eventContestHolder) {
        String lefTv = null;
        String centerTv = null;
        switch (activityKind) {
            case CREATE:
                lefTv = mRes.getString(R.string.ra_hosting);
                centerTv = eventHolder.getmTitle();
                eventContestHolder.username.setVisibility(View.GONE);
                break;
            case PARTICIPATE:
                lefTv = mRes.getString(R.string.ra_participating);
                centerTv = eventHolder.getmTitle();
                eventContestHolder.username.setVisibility(View.VISIBLE);
                // by_username is a format string taking the full name as its argument; the
                // username text is written only when getFullName returns non-null.
                String name = DWMUtils.getFullName(eventHolder.getmFnm(), eventHolder.getmLastNm());
                if (name != null) {
                    String userName = String.format(mRes.getString(R.string.by_username), name).toString();
                    eventContestHolder.username.setText(userName);
                }
                break;
            default:
                break;
        }
        // Set Kind Header
        if (lefTv != null) {
            // Both branches set visibility because a recycled row may still show a header from a
            // different entry.
            eventContestHolder.leftTv.setVisibility(View.VISIBLE);
            eventContestHolder.leftTv.setText(lefTv);
        } else {
            eventContestHolder.leftTv.setVisibility(View.GONE);
        }
        if (centerTv != null) {
            eventContestHolder.centerTv.setVisibility(View.VISIBLE);
            eventContestHolder.centerTv.setText(centerTv);
        } else {
            eventContestHolder.centerTv.setVisibility(View.GONE);
        }
        // The kind icon is the same hosting image for every kind routed here, created or
        // participated.
        eventContestHolder.kindIv.setBackgroundResource(R.drawable.af_hosting);

        // Set other event contetnt
        DWMImgDownloader.setImageSource(eventContestHolder.iv, eventHolder.getmThumbnail(), R.drawable.default_m);
        // Title and other body fields are written only when non-null.
        String title = eventHolder.getmTitle();
        if (title != null) {
            eventContestHolder.titleTv.setText(title);
        }
        // Dates pass through DWMUtils.getConvertedDateWithTime before display; a null result skips
        // that field.
        String startDate = DWMUtils.getConvertedDateWithTime(eventHolder.getmStartDate());
        if (startDate != null) {
            eventContestHolder.startDateTv.setText(startDate);
        }
        String endDate = DWMUtils.getConvertedDateWithTime(eventHolder.getmEndDate());
        if (endDate != null) {
            eventContestHolder.endDateTv.setText(endDate);
        }
        String city = eventHolder.getmCity();
        if (city != null) {
            eventContestHolder.placeTv.setText(city);
        }
        // The list of dance styles is joined as "A, B"; an empty or null list yields null and the
        // field is not written.
        String danceStyle = getDanceStyles(eventHolder.getDanceStyleTv());
        if (danceStyle != null) {
            eventContestHolder.danceStyleTv.setText(danceStyle);
        }
        String description = eventHolder.getDescription();
        if (description != null) {
            eventContestHolder.description.setText(description);
        }
    }

    /**
     * Same steps as showContest, reading from a DWMEventHolder instead; both have to be kept in
     * step for events and contests to display alike.
     */
    private void showEvent(DWMActivityFeedParser.ActivityKind activityKind, DWMEventHolder eventHolder, EventContestHolder eventContestHolder) {
        String lefTv = null;
        String centerTv = null;
        switch (activityKind) {
            case CREATE:
                lefTv = mRes.getString(R.string.ra_hosting);
                centerTv = eventHolder.getmTitle();
                eventContestHolder.username.setVisibility(View.GONE);
                break;
            case PARTICIPATE:
                lefTv = mRes.getString(R.string.ra_participating);
                centerTv = eventHolder.getmTitle();
                eventContestHolder.username.setVisibility(View.VISIBLE);
                // The participant's full name feeds the by_username format, as in showContest.
                String name = DWMUtils.getFullName(eventHolder.getmFnm(), eventHolder.getmLastNm());
                if (name != null) {
                    String userName = String.format(mRes.getString(R.string.by_username), name).toString();
                    eventContestHolder.username.setText(userName);
                }
                break;
            default:
                break;
        }
        // Set Kind Header
        if (lefTv != null) {
            eventContestHolder.leftTv.setVisibility(View.VISIBLE);
            eventContestHolder.leftTv.setText(lefTv);
        } else {
            eventContestHolder.leftTv.setVisibility(View.GONE);
        }
        if (centerTv != null) {
            eventContestHolder.centerTv.setVisibility(View.VISIBLE);
            eventContestHolder.centerTv.setText(centerTv);
        } else {
            eventContestHolder.centerTv.setVisibility(View.GONE);
        }
        // Same hosting icon as the contest path, for both create and participate.
        eventContestHolder.kindIv.setBackgroundResource(R.drawable.af_hosting);

        // Set other event contetnt
        DWMImgDownloader.setImageSource(eventContestHolder.iv, eventHolder.getmThumbnail(), R.drawable.default_m);
        String title = eventHolder.getmTitle();
        if (title != null) {
            eventContestHolder.titleTv.setText(title);
        }
        String startDate = DWMUtils.getConvertedDateWithTime(eventHolder.getmStartDate());
        if (startDate != null) {
            eventContestHolder.startDateTv.setText(startDate);
        }
        String endDate = DWMUtils.getConvertedDateWithTime(eventHolder.getmEndDate());
        if (endDate != null) {
            eventContestHolder.endDateTv.setText(endDate);
        }
        String city = eventHolder.getmCity();
        if (city != null) {
            eventContestHolder.placeTv.setText(city);
        }
        String danceStyle = getDanceStyles(eventHolder.getDanceStyleTv());
        if (danceStyle != null) {
            eventContestHolder.danceStyleTv.setText(danceStyle);
        }
        String description = eventHolder.getDescription();
        if (description != null) {
            eventContestHolder.description.setText(description);
        }
    }

    /**
     * Builds the job row from a DWMJobHolder; the header always uses the requirement icon and the
     * "requires" string, and the job title fills both the header's center text and the body title.
     */
    private View getJobViewType(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
        JobHolder jobHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listitem_recentlist_job, parent, false);
            jobHolder = new JobHolder();
            jobHolder.kindHeaderLayout = convertView.findViewById(R.id.kind_header_layout);
            jobHolder.kindIv = (ImageView) convertView.findViewById(R.id.kind_imageview);
            jobHolder.leftTv = (TextView) convertView.findViewById(R.id.left_tv);
            jobHolder.centerTv = (TextView) convertView.findViewById(R.id.center_tv);
            convertView.findViewById(R.id.right_tv).setVisibility(View.GONE);
            jobHolder.jobTitleTv = (TextView) convertView.findViewById(R.id.job_title_tv);
            jobHolder.jobPlace = (TextView) convertView.findViewById(R.id.job_place);
            jobHolder.jobTag = (TextView) convertView.findViewById(R.id.job_tag);
            jobHolder.jobDescriptionTv = (TextView) convertView.findViewById(R.id.job_description_tv);
            convertView.setTag(jobHolder);

        } else {
            jobHolder = (JobHolder) convertView.getTag();
        }
        DWMActivityFeedHolder activityFeedHolder = (DWMActivityFeedHolder) getChild(groupPosition, childPosition);
        DWMJobHolder eventHolder = (DWMJobHolder) activityFeedHolder.getmBaseHolder();
        // Set Header
        jobHolder.kindIv.setBackgroundResource(R.drawable.af_require);
        // leftTv visibility is never changed on this row type, so it keeps whatever the layout
        // declares.
        jobHolder.leftTv.setText(mRes.getString(R.string.ra_requires));
        String title = eventHolder.getmJobTitle();
        if (title != null) {
            // centerTv is made visible only when a title exists, and the same title goes to the
            // body title view.
            jobHolder.centerTv.setVisibility(View.VISIBLE);
            jobHolder.centerTv.setText(title);
            jobHolder.jobTitleTv.setText(title);
        }
        String city = eventHolder.getmCity();
        if (city != null) {
            jobHolder.jobPlace.setText(city);
        }
        // The job's dance-style list is joined with ", " by getDanceStyles; null or empty gives no
        // text.
        String danceStyle = getDanceStyles(eventHolder.getmDanceStyles());
        if (danceStyle != null) {
            jobHolder.jobTag.setText(danceStyle);
        }
        String description = eventHolder.getmJobDescription();
        if (description != null) {
            jobHolder.jobDescriptionTv.setText(description);
        }
        return convertView;
    }

    /**
     * Builds the follow row from a DWMUserHolder: the header reads the following string plus a
     * space, then the user's full name, and the body repeats the name with a level badge, follower
     * count and round profile picture.
     */
    private View getFollowViewType(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
        FollowHolder followHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listitem_recent_list_follow, parent, false);
            followHolder = new FollowHolder();
            followHolder.kindHeaderLayout = convertView.findViewById(R.id.kind_header_layout);
            followHolder.kindIv = (ImageView) convertView.findViewById(R.id.kind_imageview);
            followHolder.leftTv = (TextView) convertView.findViewById(R.id.left_tv);
            followHolder.centerTv = (TextView) convertView.findViewById(R.id.center_tv);
            convertView.findViewById(R.id.right_tv).setVisibility(View.GONE);
            followHolder.profilePicIv = (ImageView) convertView.findViewById(R.id.profile_pic);
            followHolder.profileNameTv = (TextView) convertView.findViewById(R.id.profile_name_tv);
            followHolder.profileBadgeTV = (TextView) convertView.findViewById(R.id.profile_badge);
            followHolder.followerCountTv = (TextView) convertView.findViewById(R.id.follower_count);
            convertView.setTag(followHolder);

        } else {
            followHolder = (FollowHolder) convertView.getTag();
        }
        DWMActivityFeedHolder activityFeedHolder = (DWMActivityFeedHolder) getChild(groupPosition, childPosition);
        DWMUserHolder userHolder = (DWMUserHolder) activityFeedHolder.getmBaseHolder();
        // Logs the activity id through DWMUtils.Log on every bind of a follow row.
        DWMUtils.Log("follow item : " + activityFeedHolder.getmActivityId());
        String name = DWMUtils.getFullName(userHolder.getmFnm(), userHolder.getmLnm());
        // Set Header
        followHolder.kindIv.setBackgroundResource(R.drawable.af_follow);
        followHolder.leftTv.setText((mRes.getString(R.string.following) + " "));
        if (name != null) {
            followHolder.centerTv.setText(name);
            followHolder.profileNameTv.setText(name);
        }
        String levelName = userHolder.getmLevelNm();
        if (levelName != null) {
            // The level name is upper-cased with the default locale, e.g. "gold" becomes "GOLD".
            followHolder.profileBadgeTV.setText(levelName.toUpperCase());
        }
        // The count is always written, e.g. 12 gives "12 " followed by the followers string, and
        // zero shows as "0 " plus that string.
        long count = userHolder.getMiFollByCnt();
        followHolder.followerCountTv.setText((count + " " + mRes.getString(R.string.followers)));

        // show profile pic
        String imgUrl = userHolder.getmProfPic();
        // Passes the profile picture URL, which may be null, to setCircularImg with a round
        // default drawable as the fallback.
        DWMImgDownloader.setCircularImg(followHolder.profilePicIv, imgUrl, R.drawable.default_image_round);
        return convertView;
    }

    /**
     * Builds the largest row type, used for comment, like, upload, enroll, discuss and fitness
     * entries. The switch works out three header strings and an icon id and calls one presenter to
     * fill the body; the block after the switch then shows each header text that was set and hides
     * each that stayed null.
     */
    private View getPhotoVideoViewType(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
        PhotoVideoHolder photoVideoHolder;
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.listitem_recentlist_photo_video, parent, false);
            photoVideoHolder = new PhotoVideoHolder();
            photoVideoHolder.kindHeaderLayout = convertView.findViewById(R.id.kind_header_layout);
            photoVideoHolder.kindIv = (ImageView) convertView.findViewById(R.id.kind_imageview);
            photoVideoHolder.leftTv = (TextView) convertView.findViewById(R.id.left_tv);
            photoVideoHolder.centerTv = (TextView) convertView.findViewById(R.id.center_tv);
            photoVideoHolder.rightTv = (TextView) convertView.findViewById(R.id.right_tv);
            photoVideoHolder.activityIv = (ImageView) convertView.findViewById(R.id.image_view);
            photoVideoHolder.durationTv = (TextView) convertView.findViewById(R.id.duration_tv);
            photoVideoHolder.titleTv = (TextView) convertView.findViewById(R.id.title_tv);
            photoVideoHolder.discriptionTv = (TextView) convertView.findViewById(R.id.discription_tv);
            photoVideoHolder.detailTv = (TextView) convertView.findViewById(R.id.detail_tv);
            photoVideoHolder.certifiedCourceTv = (TextView) convertView.findViewById(R.id.certified_cource_tv);
            photoVideoHolder.likeCountTv = (TextView) convertView.findViewById(R.id.like_count_tv);
            photoVideoHolder.viewCountTv = (TextView) convertView.findViewById(R.id.view_count_tv);
            photoVideoHolder.likeWatchLayout = convertView.findViewById(R.id.like_watch_layout);
            convertView.setTag(photoVideoHolder);

        } else {
            photoVideoHolder = (PhotoVideoHolder) convertView.getTag();
        }
        DWMActivityFeedHolder activityFeedHolder = (DWMActivityFeedHolder) getChild(groupPosition, childPosition);
        DWMActivityFeedParser.ActivityKind activityKind = DWMActivityFeedParser.ActivityKind.getActivityKind(activityFeedHolder.getmKind());
        DWMActivityFeedParser.ContentType type = DWMActivityFeedParser.ContentType.getContentType(activityFeedHolder.getmContentType());
        String leftText = null;
        String centerText = null;
        String rightText = null;
        // Upload kinds keep this default icon; the other listed kinds replace it, and any kind not
        // in the switch sets it to 0 so the icon is left untouched.
        int kindResource = R.drawable.af_upload;
        switch (activityKind) {
            case COMMENT:
                leftText = mRes.getString(R.string.commented_on);
                // For comments the center text starts as the feed entry's own first and last name
                // in the name_with_aps format; story videos and photos below replace it with the
                // content owner's name.
                String name = DWMUtils.getFullName(activityFeedHolder.getmFirstName(), activityFeedHolder.getmLastName());
                centerText = String.format(mRes.getString(R.string.name_with_aps), name).toString();
                kindResource = R.drawable.af_comment;
                // Only STORY content fills the body and the right text; for other content types
                // only the left and center header are set.
                if (type == DWMActivityFeedParser.ContentType.STORY) {
                    DWMActivityFeedParser.StoryTypes storyType = DWMActivityFeedParser.StoryTypes.getStoryType(activityFeedHolder.getType());
                    switch (storyType) {
                    // Video-like story types are labelled as a performance and cast the base
                    // holder to DWMStoriesHolder, photo types to DWMPhotHolder; any other story
                    // type sets neither body nor right text.
                    case CONTEST_SUBMISSION:
                    case PEROFRMANCE:
                    case VIDEO:
                    case ENDORSEMENT:
                        rightText = mRes.getString(R.string.performance);
                        showStoryVideo(photoVideoHolder, activityFeedHolder);
                        DWMStoriesHolder storiesHolder = (DWMStoriesHolder) activityFeedHolder.getmBaseHolder();
                        String storyUserName = DWMUtils.getFullName(storiesHolder.getmUserFName(), storiesHolder.getmUserLName());
                        centerText = String.format(mRes.getString(R.string.name_with_aps), storyUserName).toString();
                        break;
                    case PHOTO:
                    case PHOTO_CONTEST_SUBMISSION:
                        rightText = mRes.getString(R.string.photo);
                        showStoryPhoto(photoVideoHolder, activityFeedHolder);
                        DWMPhotHolder photHolder = (DWMPhotHolder) activityFeedHolder.getmBaseHolder();
                        String photoUserName = DWMUtils.getFullName(photHolder.getFirstName(), photHolder.getLastName());
                        centerText = String.format(mRes.getString(R.string.name_with_aps), photoUserName).toString();
                        break;
                    default:
                        break;
                    }
                }
                break;
            case LIKE:
                // Likes follow the comment path but start with no center text, so for non-story
                // content or other story types the center header is hidden.
                leftText = mRes.getString(R.string.liked);
                kindResource = R.drawable.af_liked;
                if (type == DWMActivityFeedParser.ContentType.STORY) {
                    DWMActivityFeedParser.StoryTypes storyType = DWMActivityFeedParser.StoryTypes.getStoryType(activityFeedHolder.getType());
                    switch (storyType) {
                    case CONTEST_SUBMISSION:
                    case PEROFRMANCE:
                    case VIDEO:
                    case ENDORSEMENT:
                        rightText = mRes.getString(R.string.performance);
                        showStoryVideo(photoVideoHolder, activityFeedHolder);
                        DWMStoriesHolder storiesHolder = (DWMStoriesHolder) activityFeedHolder.getmBaseHolder();
                        String userName = DWMUtils.getFullName(storiesHolder.getmUserFName(), storiesHolder.getmUserLName());
                        centerText = String.format(mRes.getString(R.string.name_with_aps), userName).toString();
                        break;
                    case PHOTO:
                    case PHOTO_CONTEST_SUBMISSION:
                        rightText = mRes.getString(R.string.photo);
                        showStoryPhoto(photoVideoHolder, activityFeedHolder);
                        DWMPhotHolder photHolder = (DWMPhotHolder) activityFeedHolder.getmBaseHolder();
                        String photoUserName = DWMUtils.getFullName(photHolder.getFirstName(), photHolder.getLastName());
                        centerText = String.format(mRes.getString(R.string.name_with_aps), photoUserName).toString();
                        break;
                    default:
                        break;
                    }
                }
                break;
            case UPLOAD_PHOTO:
                // The two strings are joined with no separator, so any spacing has to come from
                // the string resources.
                leftText = mRes.getString(R.string.uploaded) + mRes.getString(R.string.photo);
                if (type == DWMActivityFeedParser.ContentType.STORY) {
                    showStoryPhoto(photoVideoHolder, activityFeedHolder);
                }
                break;
            case UPLOAD_VIDEO:
                activityFeedHolder.getType();
                // Left text is uploaded plus performance; these visibility calls are repeated by
                // the header block below, which gives the same result because only leftText is
                // non-null here.
                leftText = mRes.getString(R.string.uploaded) + mRes.getString(R.string.performance);
                photoVideoHolder.leftTv.setVisibility(View.VISIBLE);
                photoVideoHolder.centerTv.setVisibility(View.GONE);
                photoVideoHolder.rightTv.setVisibility(View.GONE);
                if (type == DWMActivityFeedParser.ContentType.STORY) {
                    showStoryVideo(photoVideoHolder, activityFeedHolder);
                }
                break;
            case ENROLL:
                // Enroll, discuss and fitness each cast the base holder to DWMLessonHolder and use
                // the lesson name as center text; they differ only in left text, icon and body
                // presenter.
                leftText = mRes.getString(R.string.ra_enrolled_in);
                kindResource = R.drawable.af_enrolled;
                DWMLessonHolder enrollHolder = (DWMLessonHolder) activityFeedHolder.getmBaseHolder();
                centerText = enrollHolder.getmLessonNm();
                showEroll(photoVideoHolder, enrollHolder);
                break;
            case DISCUSS:
                leftText = mRes.getString(R.string.ra_started_discussion);
                kindResource = R.drawable.af_discussion;
                DWMLessonHolder discussHolder = (DWMLessonHolder) activityFeedHolder.getmBaseHolder();
                centerText = discussHolder.getmLessonNm();
                showDiscuss(photoVideoHolder, discussHolder);
                break;
            case WATCH_FITNESS:
                leftText = mRes.getString(R.string.ra_worked_out);
                kindResource = R.drawable.af_workeout;
                DWMLessonHolder watchHolder = (DWMLessonHolder) activityFeedHolder.getmBaseHolder();
                centerText = watchHolder.getmLessonNm();
                showFitness(photoVideoHolder, watchHolder);
                break;
            default:
                // 0 marks no icon, so the header block skips setBackgroundResource.
                kindResource = 0;
                break;
        }

        // set header text
        if (kindResource != 0) {
            photoVideoHolder.kindIv.setBackgroundResource(kindResource);
        }
        // Each header text is shown when set and hidden otherwise, so a recycled row never keeps
        // another entry's header text visible.
        if (leftText != null) {
            photoVideoHolder.leftTv.setVisibility(View.VISIBLE);
            photoVideoHolder.leftTv.setText(leftText);
        } else {
            photoVideoHolder.leftTv.setVisibility(View.GONE);
        }
        if (centerText != null) {
            photoVideoHolder.centerTv.setVisibility(View.VISIBLE);
            photoVideoHolder.centerTv.setText(centerText);
        } else {
            photoVideoHolder.centerTv.setVisibility(View.GONE);
        }
        if (rightText != null) {
            photoVideoHolder.rightTv.setVisibility(View.VISIBLE);
            photoVideoHolder.rightTv.setText(rightText);
        } else {
            photoVideoHolder.rightTv.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Fills the body for a fitness lesson: lesson image, name, a description line and the lesson
     * description, with duration, the certified line and like/view counts hidden. A null lesson
     * holder leaves the body unchanged.
     */
    private void showFitness(PhotoVideoHolder photoVideoHolder, DWMLessonHolder watchHolder) {
        if (watchHolder != null) {
            String url = watchHolder.getmLessonImg();
            DWMImgDownloader.setImageThumbnail(photoVideoHolder.activityIv, url, R.drawable.default_m);
            photoVideoHolder.durationTv.setVisibility(View.GONE);
            String title = watchHolder.getmLessonNm();
            if (title != null) {
                photoVideoHolder.titleTv.setVisibility(View.VISIBLE);
                photoVideoHolder.titleTv.setText(title);
            }

            // A calorie count of 0 shows the skill level with its first letter capitalised, e.g.
            // "beginner" becomes "Beginner"; any other count, e.g. 250, is formatted into the
            // burs_out_calorie string.
            int calories = watchHolder.getmCalories();
            if (calories == 0) {
                String level = watchHolder.getmSkillLvl();
                if (level != null) {
                    photoVideoHolder.discriptionTv.setVisibility(View.VISIBLE);
                    level = level.substring(0, 1).toUpperCase() + level.substring(1);
                    photoVideoHolder.discriptionTv.setText(level);
                }
            } else {
                photoVideoHolder.discriptionTv.setVisibility(View.VISIBLE);
                String burntText = String.format(mRes.getString(R.string.burs_out_calorie), calories).toString();
                photoVideoHolder.discriptionTv.setText(burntText);
            }
            String detailText = watchHolder.getmLessonDesc();
            if (detailText != null) {
                photoVideoHolder.detailTv.setVisibility(View.VISIBLE);
                photoVideoHolder.detailTv.setText(detailText);
            }
            photoVideoHolder.certifiedCourceTv.setVisibility(View.GONE);
            photoVideoHolder.likeWatchLayout.setVisibility(View.GONE);  // Hide like and view count layout
        }
    }

    /**
     * Fills the body for a discussion entry with exactly the same steps as showFitness, including
     * the calorie or skill-level line.
     */
    private void showDiscuss(PhotoVideoHolder photoVideoHolder, DWMLessonHolder discussHolder) {
        if (discussHolder != null) {
            String url = discussHolder.getmLessonImg();
            DWMImgDownloader.setImageThumbnail(photoVideoHolder.activityIv, url, R.drawable.default_m);
            photoVideoHolder.durationTv.setVisibility(View.GONE);
            String title = discussHolder.getmLessonNm();
            if (title != null) {
                photoVideoHolder.titleTv.setVisibility(View.VISIBLE);
                photoVideoHolder.titleTv.setText(title);
            }

            int calories = discussHolder.getmCalories();
            if (calories == 0) {
                String level = discussHolder.getmSkillLvl();
                if (level != null) {
                    photoVideoHolder.discriptionTv.setVisibility(View.VISIBLE);
                    level = level.substring(0, 1).toUpperCase() + level.substring(1);
                    photoVideoHolder.discriptionTv.setText(level);
                }
            } else {
                photoVideoHolder.discriptionTv.setVisibility(View.VISIBLE);
                String burntText = String.format(mRes.getString(R.string.burs_out_calorie), calories).toString();
                photoVideoHolder.discriptionTv.setText(burntText);
            }
            String detailText = discussHolder.getmLessonDesc();
            if (detailText != null) {
                photoVideoHolder.detailTv.setVisibility(View.VISIBLE);
                photoVideoHolder.detailTv.setText(detailText);
            }
            photoVideoHolder.certifiedCourceTv.setVisibility(View.GONE);
            photoVideoHolder.likeWatchLayout.setVisibility(View.GONE);  // Hide like and view count layout
        }
    }

    /**
     * Fills the body from a story holder: video thumbnail, duration, title, dance style as the
     * description, and like and view counts; detail and certified lines are hidden and the
     * like/watch layout is shown.
     */
    private void showStoryVideo(PhotoVideoHolder photoVideoHolder, DWMActivityFeedHolder activityFeedHolder) {
        DWMStoriesHolder storiesHolder = (DWMStoriesHolder) activityFeedHolder.getmBaseHolder();
        if (storiesHolder != null) {
            String imgUrl = null;
            String origin = storiesHolder.getmVideoOrigin();
            // An origin of exactly "youtube" (case-sensitive) passes the thumbnail URL to
            // setImageSource; any other or null origin passes the same URL to setImageThumbnail.
            if (origin != null && origin.equals("youtube")) {
                imgUrl = storiesHolder.getmVideoThumb();
                DWMImgDownloader.setImageSource(photoVideoHolder.activityIv, imgUrl, R.drawable.default_m);
            } else {
                imgUrl = storiesHolder.getmVideoThumb();
                DWMImgDownloader.setImageThumbnail(photoVideoHolder.activityIv, imgUrl, R.drawable.default_m);
            }
            String dt = storiesHolder.getmVideoDuration();
            // Duration text is shown as given; a null duration hides the view.
            if (dt != null) {
                photoVideoHolder.durationTv.setVisibility(View.VISIBLE);
                photoVideoHolder.durationTv.setText(dt);
            } else {
                photoVideoHolder.durationTv.setVisibility(View.GONE);
            }
            String title = storiesHolder.getmTitle();
            if (title != null) {
                photoVideoHolder.titleTv.setVisibility(View.VISIBLE);
                photoVideoHolder.titleTv.setText(title);
            }
            String discText = storiesHolder.getmDanceStyle();
            if (discText != null) {
                photoVideoHolder.discriptionTv.setVisibility(View.VISIBLE);
                photoVideoHolder.discriptionTv.setText(discText);
            }
            photoVideoHolder.detailTv.setVisibility(View.GONE);
            photoVideoHolder.certifiedCourceTv.setVisibility(View.GONE);
            int likeCount = storiesHolder.getmLikeCount();
            int watchCount = storiesHolder.getmViewCount();
            photoVideoHolder.likeWatchLayout.setVisibility(View.VISIBLE);  // Show like and view count layout
            // Counts become strings by concatenation, e.g. 7 becomes "7"; an int passed straight
            // to setText would be read as a string resource id.
            photoVideoHolder.likeCountTv.setText(""+likeCount);
            photoVideoHolder.viewCountTv.setText(""+watchCount);
        }
    }

    /**
     * Fills the body for a photo from a DWMPhotHolder: the image URL through setImageSource and
     * the album title, with description, detail, certified line and counts hidden.
     */
    private void showStoryPhoto(PhotoVideoHolder photoVideoHolder, DWMActivityFeedHolder activityFeedHolder) {
        DWMPhotHolder storiesHolder = (DWMPhotHolder) activityFeedHolder.getmBaseHolder();
        if (storiesHolder != null) {
            String imgUrl = storiesHolder.getImage();
            DWMImgDownloader.setImageSource(photoVideoHolder.activityIv, imgUrl, R.drawable.default_m);
            photoVideoHolder.durationTv.setVisibility(View.GONE);
            String title = storiesHolder.getAlbumTitle();
            if (title != null) {
                photoVideoHolder.titleTv.setVisibility(View.VISIBLE);
                photoVideoHolder.titleTv.setText(title);
            }
            photoVideoHolder.discriptionTv.setVisibility(View.GONE);
            photoVideoHolder.detailTv.setVisibility(View.GONE);
            photoVideoHolder.certifiedCourceTv.setVisibility(View.GONE);
            photoVideoHolder.likeWatchLayout.setVisibility(View.GONE);  // Hide like and view count layout
        }
    }

    /**
     * Fills the body for an enrolled lesson like showFitness, but the description line is always
     * the capitalised skill level, and a certified-course line with an icon is shown.
     */
    private void showEroll(PhotoVideoHolder photoVideoHolder, DWMLessonHolder lessonHolder) {
        if (lessonHolder != null) {
            String url = lessonHolder.getmLessonImg();
            DWMImgDownloader.setImageThumbnail(photoVideoHolder.activityIv, url, R.drawable.default_m);
            photoVideoHolder.durationTv.setVisibility(View.GONE);
            String title = lessonHolder.getmLessonNm();
            if (title != null) {
                photoVideoHolder.titleTv.setVisibility(View.VISIBLE);
                photoVideoHolder.titleTv.setText(title);
            }
            String discText = lessonHolder.getmSkillLvl();
            if (discText != null) {
                photoVideoHolder.discriptionTv.setVisibility(View.VISIBLE);
                discText = discText.substring(0, 1).toUpperCase() + discText.substring(1);
                photoVideoHolder.discriptionTv.setText(discText);
            }
            String detailText = lessonHolder.getmLessonDesc();
            if (detailText != null) {
                photoVideoHolder.detailTv.setVisibility(View.VISIBLE);
                photoVideoHolder.detailTv.setText(detailText);
            }
            photoVideoHolder.certifiedCourceTv.setVisibility(View.VISIBLE);
            // setCompoundDrawablesWithIntrinsicBounds takes left, top, right and bottom drawable
            // ids; 0 puts no drawable on that side, so the icon appears only on the left.
            photoVideoHolder.certifiedCourceTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.af_certify, 0, 0, 0);
            photoVideoHolder.certifiedCourceTv.setText(R.string.certified_course);
            photoVideoHolder.likeWatchLayout.setVisibility(View.GONE);  // Hide like and view count layout
        }
    }

    /**
     * Joins the styles with ", ", e.g. [Salsa, Tango] gives "Salsa, Tango" and [Salsa] gives
     * "Salsa". The builder is only created for a non-empty list; an empty list skips the loop and
     * returns null, as a null list does.
     */
    private String getDanceStyles(List<String> danceStyleList) {
        if (danceStyleList != null) {
            StringBuilder sb = null;
            if (danceStyleList.size() > 0) {
                sb = new StringBuilder();
            }
            for (int i = 0; i < danceStyleList.size(); i++) {
                sb.append(danceStyleList.get(i));
                if (i != danceStyleList.size() - 1) { // Skips last comma
                    sb.append(", ");
                }
            }
            return (sb != null) ? sb.toString() : null;
        }
        return null;
    }

    /**
     * Holds the group label view on each group row's tag.
     */
    static class GroupHolder {
        TextView groupTextView;
    }

    /**
     * Widget cache for the photo/video layout, filled at inflation and stored as the row's tag so
     * recycled rows skip findViewById.
     */
    static class PhotoVideoHolder {
        View kindHeaderLayout = null;
        ImageView kindIv = null;
        TextView leftTv = null;
        TextView centerTv = null;
        TextView rightTv = null;
        ImageView activityIv = null;
        TextView durationTv = null;
        TextView titleTv = null;
        TextView discriptionTv = null;
        TextView detailTv = null;
        TextView certifiedCourceTv = null;
        TextView likeCountTv = null;
        View likeWatchLayout = null;
        TextView viewCountTv = null;
    }

    /**
     * Widget cache for the follow layout; the right header view is hidden at inflation instead of
     * stored here.
     */
    static class FollowHolder {
        View kindHeaderLayout = null;
        ImageView kindIv = null;
        TextView leftTv = null;
        TextView centerTv = null;
        ImageView profilePicIv = null;
        TextView profileNameTv = null;
        TextView profileBadgeTV = null;
        TextView followerCountTv = null;
    }

    /**
     * Widget cache for the job layout, filled once per inflated row.
     */
    static class JobHolder {
        View kindHeaderLayout = null;
        ImageView kindIv = null;
        TextView leftTv = null;
        TextView centerTv = null;
        TextView jobTitleTv = null;
        TextView jobPlace = null;
        TextView jobTag = null;
        TextView jobDescriptionTv = null;
    }

    /**
     * Widget cache for the event/contest layout, shared by events and contests, created or
     * participated.
     */
    static class EventContestHolder {
        View kindHeaderLayout = null;
        ImageView kindIv = null;
        TextView leftTv = null;
        TextView centerTv = null;
        ImageView iv = null;
        TextView titleTv = null;
        TextView startDateTv = null;
        TextView endDateTv = null;
        TextView placeTv = null;
        TextView danceStyleTv = null;
        TextView description = null;
        TextView username = null;
    }

    /**
     * Widget cache for the certificate layout used by certificate, promotion, win and featured
     * rows; each presenter sets its image, texts and visibilities, and hides the kind header.
     */
    static class CertificateHolder {
        View kindHeaderLayout = null;
        ImageView kindIv = null;
        TextView leftTv = null;
        TextView centerTv = null;
        TextView titleTv = null;
        View dividerView = null;
        TextView eventName = null;
        ImageView iv = null;
        TextView actionTv = null;
        TextView typeName = null;
    }
}
