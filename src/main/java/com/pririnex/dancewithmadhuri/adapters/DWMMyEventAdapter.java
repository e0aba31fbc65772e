/*
 * Lists a user's content entries in one of two row layouts chosen by mType. When it equals the
 * contest or events tab string the rows are event rows, and otherwise they are job rows. Each
 * DWMUserContentHolder wraps a concrete holder that is cast by type (DWMContestHolder,
 * DWMEventHolder or DWMJobHolder), so mType has to match the kind of entries in the list.
 * setFilteredUserContent swaps the shown list and type and refreshes the view;
 * setOriginalUserContent only keeps a second list that callers read back through
 * getOriginalUserContentHolderList. Rows are recycled, with view holders stored in tags.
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
import com.pririnex.dancewithmadhuri.holders.DWMContestHolder;
import com.pririnex.dancewithmadhuri.holders.DWMEventHolder;
import com.pririnex.dancewithmadhuri.holders.DWMJobHolder;
import com.pririnex.dancewithmadhuri.holders.DWMUserContentHolder;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.util.List;

public class DWMMyEventAdapter extends BaseAdapter {
    /**
     * The list actually shown: getCount, getItem and both row binders read only this one.
     */
    private List<DWMUserContentHolder> mFilteredUserContentHolderList = null;
    /**
     * Kept for callers to read back; no row is drawn from it.
     */
    private List<DWMUserContentHolder> mOriginalUserContentHolderList = null;
    private LayoutInflater mInflater = null;
    /**
     * Tab label compared with string resources to choose both layout and cast; event rows also
     * show it as text.
     */
    private String mType = null;
    private Resources mRes = null;

    /**
     * The original list is not set here and stays null until setOriginalUserContent is called.
     */
    public DWMMyEventAdapter(Context context, List<DWMUserContentHolder> filteredUserContentHolderList, String type) {
        mInflater = LayoutInflater.from(context);
        mFilteredUserContentHolderList = filteredUserContentHolderList;
        mType = type;

        mRes = context.getResources();
    }

    public void setFilteredUserContent(String type, List<DWMUserContentHolder> filteredUserContentHolderList) {
        mFilteredUserContentHolderList = filteredUserContentHolderList;
        mType = type;

        // Notifying makes the ListView ask getCount and getView again for the new list and type.
        notifyDataSetChanged();
    }

    /**
     * No notify here, since the rows shown do not depend on this list.
     */
    public void setOriginalUserContent(String type, List<DWMUserContentHolder> originalUserContentHolderList) {
        mType = type;
        mOriginalUserContentHolderList = originalUserContentHolderList;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return (mFilteredUserContentHolderList == null) ? 0 : mFilteredUserContentHolderList.size();
    }

    @Override
    public Object getItem(int position) {
        return mFilteredUserContentHolderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = null;
        // Contest and events tabs share the event layout, and any other type gets the job layout;
        // mType has to be non-null by now.
        if (mType.equals(mRes.getString(R.string.tab_my_event_contest)) || mType.equals(mRes.getString(R.string.tab_my_event_events)))
            vi = getEventViews(position, convertView, parent);
        else
            vi = getJobViews(position, convertView, parent);

        return vi;
    }

    private View getEventViews(int position, View convertView, ViewGroup parent) {
        // Tags hold an EventViewHolder only for event rows, so a recycled view from the other
        // layout family is not reused and a new event row is inflated instead.
        EventViewHolder holder = null;
        if (convertView == null || !(convertView.getTag() instanceof EventViewHolder)) {
            convertView = mInflater.inflate(R.layout.listitem_my_events, parent, false);
            holder = new EventViewHolder();
            // get all ui view
            holder.eventIv = (ImageView) convertView.findViewById(R.id.event_photo_iv);
            holder.eventName = (TextView) convertView.findViewById(R.id.event_name);
            holder.eventPlace = (TextView) convertView.findViewById(R.id.place_name_tv);
            holder.eventDate = (TextView) convertView.findViewById(R.id.date_tv);
            holder.typeName = (TextView) convertView.findViewById(R.id.type_name);
            convertView.setTag(holder);
        } else {
            // if holder created, get tag from view
            holder = (EventViewHolder) convertView.getTag();
        }

        String thumbnail = null;
        String title = null;
        String city = null;
        String startDate = null;
        DWMUserContentHolder userContentHolder = (DWMUserContentHolder) getItem(position);
        // The contest tab reads a DWMContestHolder and every other type reaching this method reads
        // a DWMEventHolder; both give the same four fields.
        if (mType.equals(mRes.getString(R.string.tab_my_event_contest))) {
            DWMContestHolder contestHolder = (DWMContestHolder) userContentHolder.getmHolder();
            thumbnail = contestHolder.getmThumbnail();
            title = contestHolder.getmTitle();
            city = contestHolder.getmCity();
            startDate = contestHolder.getmStartDate();
        } else {
            DWMEventHolder eventHolder = (DWMEventHolder) userContentHolder.getmHolder();
            thumbnail = eventHolder.getmThumbnail();
            title = eventHolder.getmTitle();
            city = eventHolder.getmCity();
            startDate = eventHolder.getmStartDate();
        }

        // Image loading is handed to DWMImgDownloader together with the default_m drawable id.
        DWMImgDownloader.setImageSource(holder.eventIv, thumbnail, R.drawable.default_m);

        holder.typeName.setText(mType);
        // Null fields skip setText, so a recycled row keeps whatever text it showed for its
        // previous entry.
        if (title != null)
            holder.eventName.setText(title);

        if (city != null)
            holder.eventPlace.setText(city);

        // The raw start date goes through DWMUtils.getConvertedDate; a null result leaves the date
        // view as it was.
        String eventDate = DWMUtils.getConvertedDate(startDate);
        if (eventDate != null)
            holder.eventDate.setText(eventDate);

        return convertView;
    }

    private View getJobViews(int position, View convertView, ViewGroup parent) {
        JobViewHolder holder = null;
        // Same tag check as for event rows: a recycled view whose tag is not a JobViewHolder is
        // replaced with a newly inflated job row.
        if (convertView == null || !(convertView.getTag() instanceof JobViewHolder)) {
            convertView = mInflater.inflate(R.layout.listitem_my_event_jobs, parent, false);
            holder = new JobViewHolder();
            holder.profilePic = (ImageView) convertView.findViewById(R.id.profile_pic);
            holder.jobName = (TextView) convertView.findViewById(R.id.job_name_tv);
            holder.jobInstitute = (TextView) convertView.findViewById(R.id.job_institute_tv);
            holder.jobPlace = (TextView) convertView.findViewById(R.id.job_place);
            holder.jobDanceStyleHeader = (TextView) convertView.findViewById(R.id.job_dance_style_header);
            holder.jobDanceStyles = (TextView) convertView.findViewById(R.id.job_dance_Styles);
            holder.jobDescription = (TextView) convertView.findViewById(R.id.job_description);

            convertView.setTag(holder);
        } else {
            // if holder created, get tag from view
            holder = (JobViewHolder) convertView.getTag();
        }

        DWMUserContentHolder userContentHolder = (DWMUserContentHolder) getItem(position);
        DWMJobHolder jobHolder = (DWMJobHolder) userContentHolder.getmHolder();

        // The job poster's picture is drawn as a circle, with the default_image_round drawable id
        // passed along.
        DWMImgDownloader.setCircularImg(holder.profilePic, jobHolder.getmJobUserProfilePic(), R.drawable.default_image_round);
        holder.jobName.setText(jobHolder.getmJobTitle());
        holder.jobInstitute.setText(jobHolder.getmJobInstitute());

        String city = jobHolder.getmCity();
        if (city != null)
            holder.jobPlace.setText(city);

        // Styles are joined with ", " and no trailing separator, e.g. ["A", "B", "C"] becomes "A,
        // B, C"; an empty list gives "", and a null list leaves the view's earlier text.
        List<String> danceStyles = jobHolder.getmDanceStyles();
        if (null != danceStyles) {
            StringBuilder tempDanceStyles = null;
            // The builder exists only for a non-empty list; for an empty list the loop below does
            // not run, so the null builder is never touched.
            if (danceStyles.size() > 0) {
                tempDanceStyles = new StringBuilder();
            }
            int count = danceStyles.size();
            for (int i = 0; i < count; i++) {
                tempDanceStyles.append(danceStyles.get(i));
                if (i != count - 1)
                    tempDanceStyles.append(", ");
            }
            holder.jobDanceStyles.setText(tempDanceStyles == null ? "" : tempDanceStyles.toString());
        }
        if (jobHolder.getmJobDescription() != null)
            holder.jobDescription.setText(jobHolder.getmJobDescription());

        return convertView;
    }

    public String getType() {
        return mType;
    }

    /**
     * View references for one event row, kept in the row's tag so findViewById runs only at
     * inflation.
     */
    static class EventViewHolder {
        TextView typeName = null;
        TextView eventName = null;
        TextView eventPlace = null;
        TextView eventDate = null;
        ImageView eventIv = null;
    }

    /**
     * Counterpart for job rows; its class is what tells job rows apart from event rows when views
     * are recycled.
     */
    static class JobViewHolder {
        TextView jobName = null;
        TextView jobInstitute = null;
        TextView jobPlace = null;
        TextView jobDanceStyleHeader = null;
        TextView jobDanceStyles = null;
        TextView jobDescription = null;
        ImageView profilePic = null;
    }

    /**
     * Returns the list last given to setOriginalUserContent, or null before that call.
     */
    public List<DWMUserContentHolder> getOriginalUserContentHolderList() {
        return mOriginalUserContentHolderList;
    }
}
