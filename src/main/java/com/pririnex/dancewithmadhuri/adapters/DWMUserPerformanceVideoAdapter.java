/*
 * Supplies list rows for a user's uploaded performance videos, with an optional header row that
 * carries an upload button. setDataSource must be called first: it stores the list and reads two
 * saved preference flags to decide whether the upload limit is reached, and so whether the header
 * row exists. getItemViewType classifies each position as header, processed or still processing,
 * and caches that row's data in mUploadHolder. getView then reads that cache to fill the recycled
 * holder of the matching layout. Taps on the upload button and on the edit pen go to an
 * OnUploadListListener, which must be set before either can be tapped.
 */
package com.pririnex.dancewithmadhuri.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.client.DWMImgDownloader;
import com.pririnex.dancewithmadhuri.client.DWMSession;
import com.pririnex.dancewithmadhuri.holders.DWMStoriesHolder;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager;
import com.pririnex.dancewithmadhuri.utils.DWMPrefUtils;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class DWMUserPerformanceVideoAdapter extends BaseAdapter implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Context mContext = null;
    private LayoutInflater mInflater = null;
    private ArrayList<DWMStoriesHolder> mUploadList = null;
    private DWMStoriesHolder mUploadHolder = null;

    private OnUploadListListener mUploadListener = null;
    private final int TYPE_HEADER = 0;
    private final int TYPE_PROCESSED = 1;
    private final int TYPE_UNDER_PROCESSED = 2;
    private final int UPLOAD_LIMIT_COUNT = 2;
    /**
     * Stays 0 until setDataSource runs, then becomes 1 or 2; at 2, the limit, the header row is
     * dropped.
     */
    private int mUploadCount = 0;
    /**
     * Fixed when setDataSource runs and returned by getCount, so a later change in the list's size
     * shows only after setDataSource is called again.
     */
    private int mHolderListSize = 0;
    /**
     * Controls the edit pen on non-bonus rows; it is read when rows are bound, not when it is set.
     */
    Boolean mbIsCertificateApplied = false;
    DecimalFormat format;

    public DWMUserPerformanceVideoAdapter(Context context, boolean certificateApplied) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Fixed symbols so the formatted rating can be parsed back as a Double
        format = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));
        mbIsCertificateApplied = certificateApplied;
    }

    public void setDataSource(ArrayList<DWMStoriesHolder> uplist) {
        this.mUploadList = uplist;
        // Only when both the bonus and the course flags are saved as true is the limit counted as
        // reached; one or neither gives a count of 1.
        boolean uploadedBonusVideo = DWMPrefUtils.getInstance(mContext).getPrefBool("pref_bonus_uploaded",
                false);
        boolean uploadedCourseVideo = DWMPrefUtils.getInstance(mContext).getPrefBool("pref_course_uploaded",
                false);

        if (uploadedBonusVideo && uploadedCourseVideo) {
            mUploadCount = UPLOAD_LIMIT_COUNT;
        } else {
            mUploadCount = 1;
        }

        // Below the upload limit an extra header row holds the upload button
        if (mUploadCount >= UPLOAD_LIMIT_COUNT) {
            mHolderListSize = mUploadList.size();
        } else {
            // For example, 3 uploads below the limit give 4 rows: the header at 0 and the uploads
            // at 1 to 3.
            mHolderListSize = mUploadList.size() + 1;
        }

    }

    /**
     * The listener is called without a null check, so it must be set before a header or pen tap
     * can happen.
     */
    public void setUploadListListener(OnUploadListListener listener) {
        mUploadListener = listener;
    }

    public interface OnUploadListListener {
        public void onUploadButtonSelector(int uploadCount);

        public void onUploadCourseVideo();

        public void OnUploadBonusVideo();

        public void onUploadEditClicked(DWMStoriesHolder storiesHolder);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Only shows the no-internet alert; a tap while connected does nothing here.
        if (!DWMUtils.isInternetOn(mContext)) {
            DWMAlertManager.showNoInternet(mContext);
            return;
        }
    }

    @Override
    public int getCount() {
        if (mUploadList == null) {
            return 0;
        }
        return mHolderListSize;
    }

    public ArrayList<DWMStoriesHolder> getUploadList() {
        return mUploadList;
    }

    @Override
    public Object getItem(int position) {
        // Below the limit, positions are shifted by one for the header. With 3 uploads, position 2
        // returns list item 1, position 0 returns item 0 rather than a header object, and an empty
        // list gives null.
        if (mUploadCount >= UPLOAD_LIMIT_COUNT) {
            return mUploadList.get(position);
        } else {
            if (position == 0 && mUploadList.size() != 0) {
                return mUploadList.get(0);
            } else if (mUploadList.size() == 0) {
                return null;
            }
            return mUploadList.get((position - 1));
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Takes effect only when rows are next bound, for example after notifyDataSetChanged.
     */
    public void setCertificateApplied(boolean bflag) {
        mbIsCertificateApplied = bflag;
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        HeaderHolder holder = null;
        ContentHolder contentHolder = null;
        UnProcessedHolder unprocessHolder = null;
        // Must run before the field reads below, since it sets mUploadHolder to this position's
        // data.
        int type = getItemViewType(position);
        // A recycled convertView comes back with the same view type because getViewTypeCount and
        // getItemViewType agree, so the tag cast matches the holder class made for that layout.
        if (convertView == null) {
            if (type == TYPE_HEADER) {
                view = mInflater.inflate(R.layout.listitem_prfmnce_header, parent, false);
                holder = new HeaderHolder();
                holder.mUploadButton = (ImageView) view.findViewById(R.id.upload_img_button);
                view.setTag(holder);
            } else if (type == TYPE_PROCESSED) {
                view = mInflater.inflate(R.layout.list_upload_vid, parent, false);
                contentHolder = new ContentHolder();
                contentHolder.mThumbNailImg = (ImageView) view.findViewById(R.id.performance_iv);
                contentHolder.mUserName = (TextView) view.findViewById(R.id.performer_name);
                contentHolder.mImgPen = (ImageView) view.findViewById(R.id.img_pen);
                contentHolder.mDuration = (TextView) view.findViewById(R.id.duration_txt);
                contentHolder.mRating = (TextView) view.findViewById(R.id.rating_txt);
                contentHolder.mTitle = (TextView) view.findViewById(R.id.performance_name);
                contentHolder.mViewCount = (TextView) view.findViewById(R.id.num_of_watches_tv);
                contentHolder.mLikeCount = (TextView) view.findViewById(R.id.num_of_likes_tv);
                view.setTag(contentHolder);
            } else {
                view = mInflater.inflate(R.layout.list_under_proccess_view, parent, false);
                unprocessHolder = new UnProcessedHolder();
                unprocessHolder.mRating = (TextView) view.findViewById(R.id.rating_txt);
                unprocessHolder.mUpTitle = (TextView) view.findViewById(R.id.performance_name);
                unprocessHolder.mUpViewCount = (TextView) view.findViewById(R.id.num_of_watches_tv);
                unprocessHolder.mUpLikeCount = (TextView) view.findViewById(R.id.num_of_likes_tv);
                view.setTag(unprocessHolder);
            }
        } else {
            if (type == TYPE_HEADER) {
                holder = (HeaderHolder) view.getTag();
            } else if (type == TYPE_PROCESSED) {
                contentHolder = (ContentHolder) view.getTag();
            } else {
                unprocessHolder = (UnProcessedHolder) view.getTag();
            }
        }

        if (type == TYPE_HEADER) {
            holder.mUploadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener gets the current count, which is 1 here because the header
                    // exists only below the limit.
                    mUploadListener.onUploadButtonSelector(mUploadCount);
                }
            });
        } else if (type == TYPE_PROCESSED) {
            // The last name is appended only when it is non-null and not the literal text "null";
            // otherwise only the first name is shown.
            if (mUploadHolder.getmUserLName() != null && mUploadHolder.getmUserLName() != null &&
                    mUploadHolder.getmUserLName().equals("null") == false)
            {
                contentHolder.mUserName.setText(mUploadHolder.getmUserFName() + " " + mUploadHolder.getmUserLName());
            }
            else
            {
                contentHolder.mUserName.setText(mUploadHolder.getmUserFName());
            }
            contentHolder.mDuration.setText(mUploadHolder.getmVideoDuration());
            contentHolder.mTitle.setText(mUploadHolder.getmTitle());
            contentHolder.mViewCount.setText(String.valueOf(mUploadHolder.getmViewCount()));
            contentHolder.mLikeCount.setText(String.valueOf(mUploadHolder.getmLikeCount()));
            // Rounds to one decimal and parses the result back, so a rating of 3.46 shows "3.5"
            // and a whole 4 shows "4.0" instead of "4".
            contentHolder.mRating.setText(String.valueOf(Double.valueOf(format.format(mUploadHolder.getmRating()))));
            DWMImgDownloader.setImageSource(contentHolder.mThumbNailImg, mUploadHolder.getmVideoThumb(), R.drawable.default_m);

            // For bonus videos the pen shows whenever the uploader is the session user. Other
            // videos also require that no certificate has been applied, so the owner can no longer
            // edit them once the flag is set.
            if (mUploadHolder.getPerformanceType().toString().toLowerCase().equals("bonus") == true) {
                if (mUploadHolder.getmUserId().equals(DWMSession.getUserID(mContext)) == true) {
                    contentHolder.mImgPen.setVisibility(View.VISIBLE);
                } else {
                    contentHolder.mImgPen.setVisibility(View.GONE);
                }
            } else {
                if (mUploadHolder.getmUserId().equals(DWMSession.getUserID(mContext)) == true
                        && mbIsCertificateApplied == false) {
                    contentHolder.mImgPen.setVisibility(View.VISIBLE);
                } else {
                    contentHolder.mImgPen.setVisibility(View.GONE);
                }
            }

            contentHolder.mImgPen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The position is captured at bind time, and getItem applies the same header
                    // shift as getItemViewType, so the edited item matches the tapped row.
                    mUploadListener.onUploadEditClicked((DWMStoriesHolder) getItem(position));
                }
            });
        } else {
            // Still-processing rows show a fixed 0.0 rating instead of the holder's value.
            unprocessHolder.mRating.setText("0.0");
            unprocessHolder.mUpTitle.setText(mUploadHolder.getmTitle());
            unprocessHolder.mUpViewCount.setText(String.valueOf(mUploadHolder.getmViewCount()));
            unprocessHolder.mUpLikeCount.setText(String.valueOf(mUploadHolder.getmLikeCount()));
        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of type constants, since getItemViewType returns only 0, 1 or 2;
        // otherwise recycled views could reach the wrong holder cast.
        return 3;
    }

    private static class HeaderHolder {
        ImageView mUploadButton;
    }

    private static class ContentHolder {
        ImageView mThumbNailImg;
        TextView mUserName;
        TextView mDuration;
        TextView mRating;
        TextView mTitle;
        TextView mViewCount;
        TextView mLikeCount;
        ImageView mImgPen;
    }

    private static class UnProcessedHolder {
        TextView mRating;
        TextView mUpTitle;
        TextView mUpViewCount;
        TextView mUpLikeCount;
    }

    // Also caches the holder of this row in mUploadHolder for getView
    @Override
    public int getItemViewType(int position) {
        // After setDataSource, mUploadCount is only 1 or 2, so this equality test agrees with the
        // >= test used in setDataSource and getItem.
        if (mUploadCount == UPLOAD_LIMIT_COUNT) {
            mUploadHolder = mUploadList.get(position);
            if (mUploadHolder.ismProcessed() == true) {
                return TYPE_PROCESSED;
            } else {
                return TYPE_UNDER_PROCESSED;
            }
        } else {
            // Below the limit, position 0 is always the header and leaves mUploadHolder unchanged;
            // uploads start at position 1.
            if (position == 0) {
                return TYPE_HEADER;
            }
            mUploadHolder = mUploadList.get(position - 1);
            if (mUploadHolder.ismProcessed() == true) {
                return TYPE_PROCESSED;
            } else {
                return TYPE_UNDER_PROCESSED;
            }
        }
    }
}
