/*
 * Binds a list of favorite records to list rows, choosing one of three row layouts per record from
 * its type string. setVideoHolderList supplies the list, and getView dispatches through
 * getItemViewType to one of three builders. Each builder inflates a new row or reuses a recycled
 * one, caches the child views in a static holder stored as the view's tag, then fills them from
 * the record's wrapped holder object. Event and contest records share one layout, job records use
 * another, and every other type falls to the video/photo layout. Images load through
 * DWMImgDownloader with a default drawable, and dates are formatted through DWMDateUtils.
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.client.DWMImgDownloader;
import com.pririnex.dancewithmadhuri.holders.DWMContestHolder;
import com.pririnex.dancewithmadhuri.holders.DWMEventHolder;
import com.pririnex.dancewithmadhuri.holders.DWMFavoriteHolder;
import com.pririnex.dancewithmadhuri.holders.DWMFavoriteVideoPhotoHolder;
import com.pririnex.dancewithmadhuri.holders.DWMJobHolder;
import com.pririnex.dancewithmadhuri.utils.DWMConstants;
import com.pririnex.dancewithmadhuri.utils.DWMDateUtils;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class DWMFavListAdapter extends BaseAdapter{

	/**
	 * These values must lie in 0..getViewTypeCount()-1, because the list view uses them to index
	 * its pools of recycled rows.
	 */
	private static final int VIEW_TYPE_VIDEO_PHOTO	= 0;
	private static final int VIEW_TYPE_EVENTS	= 1;
	private static final int VIEW_TYPE_JOBS	= 2;
	private LayoutInflater mInflater = null;
	/**
	 * Held by reference and not copied; while it is null, getCount reports 0 and getItem returns
	 * null.
	 */
	private List<DWMFavoriteHolder> mFavListAll = null;
	DisplayImageOptions mOptions;
	/**
	 * Created once in the constructor and reused for every row's rating.
	 */
	DecimalFormat format;
	Resources mRes = null;

	public DWMFavListAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		mOptions = DWMImgDownloader.getImageOptions();
		format = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));
		mRes = context.getResources();
		
	}

	/**
	 * Replaces the list reference and notifies observers that the old data is invalid; later
	 * changes to the caller's list alter what getCount and getItem return.
	 */
	public void setVideoHolderList(List<DWMFavoriteHolder> favListAll) {
		mFavListAll = favListAll;
		notifyDataSetInvalidated();
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct values getItemViewType can return, here 0, 1 and 2.
		return 3;
	}

	@Override
	public int getCount() {
		if(mFavListAll!=null){
			return mFavListAll.size();
		}else{
			return 0;
		}
	}

	@Override
	public Object getItem(int i) {
		if (mFavListAll != null) {
			return mFavListAll.get(i);
		} else {
			return null;
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Precondition: a list has been set and the record's type is non-null; otherwise getItem
		// returns null or getmType returns null, and the next call throws NullPointerException.
		DWMFavoriteHolder favoriteHolder = (DWMFavoriteHolder) getItem(position);
		String type = favoriteHolder.getmType();

		// Comparison is case-sensitive: "event" or "contest" gives 1, "job" gives 2, and "photo"
		// or any unknown string gives 0.
		if (type.equals("event") || type.equals("contest")) {
			return DWMFavListAdapter.VIEW_TYPE_EVENTS;
		} else {
			if (type.equals("job")) {
				return DWMFavListAdapter.VIEW_TYPE_JOBS;
			} else {
				return DWMFavListAdapter.VIEW_TYPE_VIDEO_PHOTO;
			}

		}
	}

	@Override
	public long getItemId(int i) {
		getItem(i);
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled convertView comes from the pool for the same view type, so each builder can
		// cast getTag to its own holder class.
		int type = getItemViewType(position);
		switch (type) {
		case DWMFavListAdapter.VIEW_TYPE_VIDEO_PHOTO:
			return getFavVideoPhotView(position, convertView, parent);
		case DWMFavListAdapter.VIEW_TYPE_EVENTS:
			return getFavEvent(position, convertView, parent);
		case DWMFavListAdapter.VIEW_TYPE_JOBS:
			return getFavJobView(position, convertView, parent);
		// Reached only for a value outside the three constants.
		default:
			return getFavVideoPhotView(position, convertView, parent);
		}

	}

	private View getFavEvent(int position, View view, ViewGroup parent) {
		EventViewHolder holder;
		// Inflating with attachToRoot false applies the parent's layout params without adding the
		// row, which the list view adds itself; caching the children avoids repeated findViewById
		// on recycled rows.
		if (view == null) {
			view = mInflater.inflate(R.layout.listitem_favourite_events,
					parent, false);
			holder = new EventViewHolder();
			holder.eventPhotoIv = (ImageView) view.findViewById(R.id.event_photo_iv);
			holder.typeName = (TextView) view.findViewById(R.id.type_name);
			holder.eventName = (TextView) view.findViewById(R.id.event_name);
			holder.eventBy = (TextView) view.findViewById(R.id.event_by);
			holder.placeNameTv = (TextView) view.findViewById(R.id.place_name_tv);
			holder.startDateTv = (TextView) view.findViewById(R.id.txt_start_date);
			holder.endDateTv = (TextView) view.findViewById(R.id.txt_end_date);

			view.setTag(holder);
		} else {
			holder = (EventViewHolder) view.getTag();
		}

		// Only "event" and "contest" records are routed here; the cast of getmHolder requires the
		// wrapped object to match the type string, or a ClassCastException is thrown.
		DWMFavoriteHolder item = (DWMFavoriteHolder) getItem(position);
		String type = item.getmType();
		if (type.equals("event")) {
			DWMEventHolder holder2 = (DWMEventHolder) item.getmHolder();
			setEventViews(holder, holder2);
		} else {
			if (type.equals("contest")) {
				DWMContestHolder contestHolder = (DWMContestHolder) item
						.getmHolder();
				setContestViews(holder, contestHolder);
			}
		}
		return view;
	}

	/**
	 * Fills the shared event layout the same way as setEventViews, except for the contest label. A
	 * text field whose value is null is not set, so a recycled row keeps its previous text there.
	 */
	private void setContestViews(
			EventViewHolder holder2, DWMContestHolder holder) {

		DWMImgDownloader.setImageSource(holder2.eventPhotoIv,
				holder.getmThumbnail(), R.drawable.default_m);

		String eventName = holder.getmTitle();
		String eventBy = DWMUtils.getFullName(holder.getmFnm(),
				holder.getmLastNm());
		String strPlaceName = holder.getmCity();

		holder2.typeName.setText(R.string.contest);
		if (eventName != null) {
			holder2.eventName.setText(eventName);
		}
		if (eventBy != null) {
			holder2.eventBy.setText(String.format(
					mRes.getString(R.string.by_username), eventBy));
		}
		if (strPlaceName != null) {
			holder2.placeNameTv.setText(strPlaceName);
		}
		// The pattern starts with a space so it joins directly after the from/to label: day, full
		// month name, year, then 12-hour time with an AM/PM marker. A null result leaves the field
		// untouched.
		String strStartDate = DWMDateUtils.getDateFormatted(
				holder.getmStartDate(), " dd-MMMM-yyyy hh:mm a");
		String strEndDate = DWMDateUtils.getDateFormatted(holder.getmEndDate(),
				" dd-MMMM-yyyy hh:mm a");

		if (strStartDate != null) {
			holder2.startDateTv.setText(mRes.getString(R.string.from) + strStartDate);
		}
		if (strEndDate != null) {
			holder2.endDateTv.setText(mRes.getString(R.string.to) + strEndDate);
		}
	}

	/**
	 * Mirrors setContestViews for an event record and labels the row with the event string.
	 */
	private void setEventViews(EventViewHolder holder2,
			DWMEventHolder holder) {

		DWMImgDownloader.setImageSource(holder2.eventPhotoIv,
				holder.getmThumbnail(), R.drawable.default_m);

		String eventName = holder.getmTitle();
		String eventBy = DWMUtils.getFullName(holder.getmFnm(),
				holder.getmLastNm());
		String strPlaceName = holder.getmCity();

		holder2.typeName.setText(R.string.event);
		if (eventName != null) {
			holder2.eventName.setText(eventName);
		}
		if (eventBy != null) {
			holder2.eventBy.setText(String.format(
					mRes.getString(R.string.by_username), eventBy));
		}
		if (strPlaceName != null) {
			holder2.placeNameTv.setText(strPlaceName);
		}
		

		String strStartDate = DWMDateUtils.getDateFormatted(
				holder.getmStartDate(), " dd-MMMM-yyyy hh:mm a");
		String strEndDate = DWMDateUtils.getDateFormatted(holder.getmEndDate(),
				" dd-MMMM-yyyy hh:mm a");

		if (strStartDate != null) {
			holder2.startDateTv.setText(mRes.getString(R.string.from)+ strStartDate);
		}
		if (strEndDate != null) {
			holder2.endDateTv.setText(mRes.getString(R.string.to) + strEndDate);
		}
	}

	/**
	 * Job rows carry no image. The cast assumes the record's type is "job", the only type routed
	 * here.
	 */
	private View getFavJobView(int position, View view, ViewGroup parent) {
		JobViewHolder holder;
		if (view == null) {
			view = mInflater.inflate(R.layout.listitem_fav_job, parent, false);
			holder = new JobViewHolder();
			holder.instituteName = (TextView) view
					.findViewById(R.id.institute_name);
			holder.jobTitle = (TextView) view.findViewById(R.id.job_title);
			holder.placeName = (TextView) view.findViewById(R.id.place_name);

			view.setTag(holder);
		} else {
			holder = (JobViewHolder) view.getTag();
		}

		// As in the event rows, null institute, title or city values leave the recycled text in
		// place.
		DWMFavoriteHolder favOBJ = (DWMFavoriteHolder) getItem(position);

		DWMJobHolder jobHolder = (DWMJobHolder) favOBJ.getmHolder();
		String institute = jobHolder.getmJobInstitute();
		String jobTitle = jobHolder.getmJobTitle();
		String cityName = jobHolder.getmCity();

		if (institute != null) {
			holder.instituteName.setText(institute);
		}
		if (jobTitle != null) {
			holder.jobTitle.setText(jobTitle);
		}

		if (cityName != null) {
			holder.placeName.setText(cityName);
		}

		return view;
	}

	/**
	 * Builds every record type other than event, contest and job.
	 */
	private View getFavVideoPhotView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = mInflater.inflate(R.layout.listitem_fav, parent, false);

			holder = new ViewHolder();
			holder.imageViewCover = (ImageView) view.findViewById(R.id.fav_iv);
			holder.buttonPlay = view.findViewById(R.id.play_btn);
			holder.textViewTitle = (TextView) view.findViewById(R.id.fav_title);
			holder.textViewCategory = (TextView) view
					.findViewById(R.id.fav_category);
			holder.textViewRating = (TextView) view
					.findViewById(R.id.rating_txt);
			holder.textViewLikeCount = (TextView) view
					.findViewById(R.id.num_of_likes_tv);
			holder.textViewViewCount = (TextView) view
					.findViewById(R.id.num_of_watches_tv);
			
			holder.textViewDuration = (TextView) view.findViewById(R.id.txt_duration);
			holder.textViewName = (TextView) view.findViewById(R.id.txt_name);
			holder.imageViewPlay = (ImageView) view.findViewById(R.id.play_btn);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		DWMFavoriteHolder favOBJ = (DWMFavoriteHolder) getItem(position);
		DWMFavoriteVideoPhotoHolder fav = (DWMFavoriteVideoPhotoHolder) favOBJ.getmHolder();
		// The PHOTO type shows the full image, while PERFORMANCE, VIDEO and "endorsement" show the
		// thumbnail. Any other type, or a null type, sets no image.
		if(fav.getmFavType() != null) {
			if(fav.getmFavType().equals(DWMConstants.PHOTO))
				DWMImgDownloader.setImageSource(holder.imageViewCover, fav.getmFavImage(), R.drawable.default_m);
			else if(fav.getmFavType().equals(DWMConstants.PERFORMANCE) || fav.getmFavType().equals(DWMConstants.VIDEO) || fav.getmFavType().equals("endorsement"))
				DWMImgDownloader.setImageSource(holder.imageViewCover, fav.getmFavThumbnail(), R.drawable.default_m);
		}
		holder.textViewTitle.setText(fav.getmFavTitle());
		
		// Both this block and the description block write to textViewCategory, so the description
		// value is what remains displayed.
		if(fav.getmFavDanceStyle() != null)
			holder.textViewCategory.setText(fav.getmFavDanceStyle());
		else
			holder.textViewCategory.setText("");
		
		if(fav.getmFavDescp() != null)
			holder.textViewCategory.setText(fav.getmFavDescp());
		else
			holder.textViewCategory.setText("");
		
		// GONE rather than INVISIBLE, so a missing or empty duration takes no space in the row.
		if(fav.getmFavDuration() != null && !fav.getmFavDuration().equals("")) {
			holder.textViewDuration.setVisibility(View.VISIBLE);
			holder.textViewDuration.setText(fav.getmFavDuration());
		}
		else
			holder.textViewDuration.setVisibility(View.GONE);

		// Visibility follows whether DWMUtils.getFullName returns non-null, while the displayed
		// text joins the raw first and last names with one space.
		if(DWMUtils.getFullName(fav.getmFavFname(), fav.getmFavLname())!= null) {
			holder.textViewName.setVisibility(View.VISIBLE);
			holder.textViewName.setText(fav.getmFavFname() + " " + fav.getmFavLname());
		}
		else {
			holder.textViewName.setVisibility(View.GONE);
			holder.textViewName.setText("");
		}
		
		// Concatenating with an empty string makes the argument a CharSequence, so the
		// setText(CharSequence) overload is used.
		holder.textViewLikeCount.setText(fav.getmFavLikeCount() + "");
		holder.textViewViewCount.setText(fav.getmFavViewCount() + "");
		// PHOTO hides both rating and play icon; "endorsement" and PERFORMANCE hide only the
		// rating; any other non-null type, such as VIDEO, shows both. A null type leaves the
		// recycled visibility unchanged.
		if(fav.getmFavType() != null) {
			if(fav.getmFavType().equals(DWMConstants.PHOTO)) {
				holder.textViewRating.setVisibility(View.GONE);
				holder.imageViewPlay.setVisibility(View.GONE);
			}
			else if(fav.getmFavType().equals("endorsement") || fav.getmFavType().equals(DWMConstants.PERFORMANCE)) {
				holder.textViewRating.setVisibility(View.GONE);
				holder.imageViewPlay.setVisibility(View.VISIBLE);
			}
			else {
				holder.textViewRating.setVisibility(View.VISIBLE);
				holder.imageViewPlay.setVisibility(View.VISIBLE);
			}
		}
		
		// The rating text is set even when the rating view is hidden.
		formatRatingDecimal(fav.getmFavRating(), holder.textViewRating);
		
		return view;
	}
	
	/**
	 * DecimalFormat "#.#" rounds to one decimal place using HALF_EVEN, for example 3.46 becomes
	 * "3.5" and 4.0 becomes "4". Parsing that back into a Double then prints "4.0". The format
	 * always uses a dot as the decimal separator, so Double.valueOf can parse it in any locale.
	 */
	private void formatRatingDecimal(double rating, TextView rateTV) {
		Double d = Double.valueOf(format.format(rating));
		rateTV.setText(d+"");
	}

	/**
	 * Caches the job row's text views; stored as the row's tag and recovered by getFavJobView.
	 */
	static class JobViewHolder {
		TextView instituteName = null;
		TextView jobTitle = null;
		TextView placeName = null;
	}

	/**
	 * Shared by event and contest rows; stored as the row's tag and recovered by getFavEvent.
	 */
	static class EventViewHolder {
		ImageView eventPhotoIv = null;
		TextView typeName = null;
		TextView eventName = null;
		TextView eventBy = null;
		TextView placeNameTv = null;
		TextView startDateTv = null;
		TextView endDateTv = null;
	}

	/**
	 * Holds the video/photo row's children; buttonPlay and imageViewPlay both reference the view
	 * with id play_btn.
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
