/*
 * Shows a list of favorite photos and performances from DWMFavoriteVideoPhotoHolder entries.
 * setVideoHolderList replaces the list and calls notifyDataSetChanged, so the view redraws at
 * once. getView picks how to load the cover from the entry's type. PHOTO entries go through
 * setLocalImages with shared display options, and PERFORMANCE entries go through setImageSource
 * with a default drawable. Photo rows also hide the rating and play icon. Row widgets are cached
 * in a ViewHolder stored as the view's tag.
 */
package com.pririnex.dancewithmadhuri.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.client.DWMImgDownloader;
import com.pririnex.dancewithmadhuri.holders.DWMFavoriteVideoPhotoHolder;
import com.pririnex.dancewithmadhuri.utils.DWMConstants;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class DWMEpicPerformanceAdapter extends BaseAdapter {

    private LayoutInflater mInflater = null;
    private List<DWMFavoriteVideoPhotoHolder> mFavListAll = null;

    /**
     * The display options are fetched once in the constructor and reused for every photo row.
     */
    DisplayImageOptions mOptions;
    DecimalFormat format;

    public DWMEpicPerformanceAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mOptions = DWMImgDownloader.getImageOptions();
        // "#.#" keeps at most one fraction digit. US symbols force a dot separator whatever the
        // device locale, so Double.valueOf can parse the text back in getView.
        format = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));
    }

    public void setVideoHolderList(List<DWMFavoriteVideoPhotoHolder> favList) {

        mFavListAll = favList;
        // Notifying here means callers need no separate refresh after handing over new data.
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {

        // Logs the list size on every call, which the list view makes often; with no list it logs
        // "null" and reports zero rows.
        if (mFavListAll != null) {
            DWMUtils.Log("Debug", "fav holder list : " + mFavListAll.size());
            return mFavListAll.size();
        }
        DWMUtils.Log("Debug", "fav holder list : " + mFavListAll);
        return 0;
    }

    @Override
    public Object getItem(int position) {

        // Returns null when no list is set; getCount is zero then, so the list view does not ask
        // for a position.
        if (mFavListAll != null) {

            return mFavListAll.get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {

            // Passing the parent with attachToRoot false applies the parent's layout params
            // without adding the view; the list view attaches it itself.
            convertView = mInflater.inflate(R.layout.listitem_epic_performance,
                    parent, false);
            holder = new ViewHolder();
            holder.imageViewCover = (ImageView) convertView
                    .findViewById(R.id.fav_iv);
            holder.buttonPlay = convertView
                    .findViewById(R.id.play_btn);
            holder.textViewTitle = (TextView) convertView
                    .findViewById(R.id.fav_title);
            holder.textViewCategory = (TextView) convertView
                    .findViewById(R.id.fav_category);
            holder.textViewRating = (TextView) convertView
                    .findViewById(R.id.rating_txt);
            holder.textViewLikeCount = (TextView) convertView
                    .findViewById(R.id.num_of_likes_tv);
            holder.textViewViewCount = (TextView) convertView
                    .findViewById(R.id.num_of_watches_tv);
            holder.textViewDuration = (TextView) convertView
                    .findViewById(R.id.txt_duration);
            holder.textViewName = (TextView) convertView
                    .findViewById(R.id.txt_name);
            holder.imageViewPlay = (ImageView) convertView
                    .findViewById(R.id.play_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // getItem is only null when there is no list, and then no row is requested, so the cast
        // value is not null here.
        DWMFavoriteVideoPhotoHolder tmpHolder = (DWMFavoriteVideoPhotoHolder) getItem(position);

        // The type decides the cover source. Entries with any other type, or a null type, get no
        // cover set on this call.
        if (tmpHolder.getmFavType() != null) {
            if (tmpHolder.getmFavType().equals(DWMConstants.PHOTO)) {
                DWMImgDownloader.setLocalImages(holder.imageViewCover, tmpHolder.getmFavImage(), mOptions);
            } else if (tmpHolder.getmFavType().equals(DWMConstants.PERFORMANCE)) {
                DWMImgDownloader.setImageSource(holder.imageViewCover, tmpHolder.getmFavThumbnail(), R.drawable.default_m);
            }
        }

        // The title is written even when null.
        holder.textViewTitle.setText(tmpHolder.getmFavTitle());

        // Style and description both write the category label; when both are present, the
        // description wins because it is set last.
        if (tmpHolder.getmFavDanceStyle() != null) {
            holder.textViewCategory.setText(tmpHolder.getmFavDanceStyle());
        }

        if (tmpHolder.getmFavDescp() != null) {
            holder.textViewCategory.setText(tmpHolder.getmFavDescp());
        }

        if (tmpHolder.getmFavDuration() != null) {
            holder.textViewDuration.setText(tmpHolder.getmFavDuration());
        }

        // The full name is shown only when both first and last name are present.
        if (tmpHolder.getmFavFname() != null && tmpHolder.getmFavLname() != null) {
            holder.textViewName.setText(tmpHolder.getmFavFname() + " " + tmpHolder.getmFavLname());
        }

        // Concatenating with "" turns the numeric counts into display text.
        holder.textViewLikeCount.setText("" + tmpHolder.getmFavLikeCount());
        holder.textViewViewCount.setText("" + tmpHolder.getmFavViewCount());
        // The rating is rounded through the format, then parsed back and printed as a double. For
        // example, 3.76 gives "3.8", and 4.0 gives "4", which prints as "4.0".
        holder.textViewRating.setText("" + Double.valueOf(format.format(tmpHolder.getmFavRating())));

        // Photo rows hide the rating and play icon, and any other non-null type shows them. A null
        // type leaves whatever visibility the recycled view last had.
        if (tmpHolder.getmFavType() != null) {
            if (tmpHolder.getmFavType().equals(DWMConstants.PHOTO)) {
                holder.textViewRating.setVisibility(View.GONE);
                holder.imageViewPlay.setVisibility(View.GONE);
            } else {
                holder.textViewRating.setVisibility(View.VISIBLE);
                holder.imageViewPlay.setVisibility(View.VISIBLE);
            }
        }


        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only once per inflated row.
     */
    static class ViewHolder {

        ImageView imageViewCover = null;
        View buttonPlay = null;
        TextView textViewTitle = null;
        TextView textViewCategory = null;
        TextView textViewLikeCount = null;
        TextView textViewViewCount = null;
        TextView textViewRating = null;
        TextView textViewDuration = null;
        TextView textViewName = null;
        ImageView imageViewPlay = null;
    }


}
