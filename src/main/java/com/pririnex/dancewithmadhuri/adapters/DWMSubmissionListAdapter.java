/*
 * Binds contest participant holders to rows showing a cover thumbnail, title, participant name,
 * like and view counts, and a result label whose text and background come from getBgColor. Taps go
 * to the IOnSubmissionItemSelected listener set through setSubmissionListener. Photo submissions
 * react on the cover image and every other type on the play button. The result label reports only
 * the position, and only when the adapter was built with isResultBtnEnabled true.
 * setVideoHolderList replaces the list and calls notifyDataSetChanged so the list view rebinds
 * from the new data.
 */
package com.pririnex.dancewithmadhuri.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.client.DWMImgDownloader;
import com.pririnex.dancewithmadhuri.holders.DWMContestParticipantHolder;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.util.List;

public class DWMSubmissionListAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private List<DWMContestParticipantHolder> mSubListAll = null;
	DisplayImageOptions mOptions = null;
	Context mContext = null;
	/**
	 * The cover and play handlers check this for null before calling it.
	 */
	IOnSubmissionItemSelected mListener;
	/**
	 * Fixed at construction; decides whether tapping the result label reaches the listener.
	 */
	private boolean mIsResultBtnEnabled;

	public interface IOnSubmissionItemSelected {
		void onSubmissionItemSelected(DWMContestParticipantHolder item,
				int position);
	}

	public DWMSubmissionListAdapter(Context context, boolean isResultBtnEnabled) {
		mInflater = LayoutInflater.from(context);
		mOptions = DWMImgDownloader.getImageOptions();
		mContext = context;
		mIsResultBtnEnabled = isResultBtnEnabled;
	}

	public void setVideoHolderList(List<DWMContestParticipantHolder> videoList) {
		this.mSubListAll = videoList;
		notifyDataSetChanged();
	}

	public void setSubmissionListener(IOnSubmissionItemSelected listener) {
		mListener = listener;
	}

	@Override
	public int getCount() {
		if (mSubListAll != null) {
			return mSubListAll.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		if (mSubListAll != null) {
			return mSubListAll.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	static class ViewHolder {
		ImageView imageViewCover = null;
		View buttonPlay = null;
		TextView textViewTitle = null, textViewCategory = null,
				textViewLikeCount = null, textViewViewCount = null;
		TextView textViewResult = null;
		TextView textViewName = null;
		ImageView imageViewPlay = null;
	}

	@Override
	public View getView(final int position, View dwm_convertView,
			ViewGroup parent) {
		ViewHolder dwm_viewholder = null;
		if (dwm_convertView == null) {
			dwm_convertView = mInflater.inflate(R.layout.listitem_fav, parent,
					false);
			dwm_viewholder = new ViewHolder();
			dwm_viewholder.imageViewCover = (ImageView) dwm_convertView
					.findViewById(R.id.fav_iv);
			dwm_viewholder.buttonPlay = dwm_convertView
					.findViewById(R.id.play_btn);
			dwm_viewholder.textViewTitle = (TextView) dwm_convertView
					.findViewById(R.id.fav_title);
			dwm_viewholder.textViewCategory = (TextView) dwm_convertView
					.findViewById(R.id.fav_category);
			dwm_viewholder.textViewLikeCount = (TextView) dwm_convertView
					.findViewById(R.id.num_of_likes_tv);
			dwm_viewholder.textViewViewCount = (TextView) dwm_convertView
					.findViewById(R.id.num_of_watches_tv);
			dwm_viewholder.textViewResult = (TextView) dwm_convertView
					.findViewById(R.id.txt_result);
			// Visibility is set once at inflation; later binds change the result label's text,
			// color and listener but not its visibility.
			dwm_viewholder.textViewResult.setVisibility(View.VISIBLE);
			dwm_viewholder.textViewName = (TextView) dwm_convertView
					.findViewById(R.id.txt_name);

			dwm_viewholder.imageViewPlay = (ImageView) dwm_convertView
					.findViewById(R.id.play_btn);
			// The rating text in the row layout is hidden for submission rows.
			dwm_convertView.findViewById(R.id.rating_txt).setVisibility(
					View.GONE);
			dwm_convertView.setTag(dwm_viewholder);
		} else {
			dwm_viewholder = (ViewHolder) dwm_convertView.getTag();
		}
		final DWMContestParticipantHolder participant = (DWMContestParticipantHolder) getItem(position);

		DWMUtils.Log("Debug", participant.getmVideoId() + "");

		DWMImgDownloader.setImageSource(dwm_viewholder.imageViewCover,
				participant.getmVideoThumb(), R.drawable.default_m);
		dwm_viewholder.textViewTitle.setText(participant.getmSubmissionTitle());

		if (participant.getmSubmissionType() != null) {
			dwm_viewholder.textViewCategory.setText(participant
					.getmSubmissionType());
		}
		// The category view is hidden on every bind, so the submission type is not displayed even
		// when present.
		dwm_viewholder.textViewCategory.setVisibility(View.GONE);
		// With a null result the label's text, color and listener are cleared, so a recycled row
		// shows nothing from the row it was last bound to.
		if (participant.getmResult() != null) {
			// getBgColor also writes the label text, so the text and background are set together
			// here.
			String result = participant.getmResult();
			dwm_viewholder.textViewResult.setBackgroundColor(getBgColor(result,
					dwm_viewholder.textViewResult));
			dwm_viewholder.textViewResult
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (mIsResultBtnEnabled) {
								// Passes a null item, so from a result tap the listener gets only
								// the row position.
								mListener.onSubmissionItemSelected(null,
										position);
							}
						}
					});

		} else {
			dwm_viewholder.textViewResult.setText("");
			dwm_viewholder.textViewResult.setBackgroundColor(Color.TRANSPARENT);
			dwm_viewholder.textViewResult.setOnClickListener(null);
		}
		// When either name part is null the name label keeps whatever text it already had.
		if (participant.getmFirstName() != null
				&& participant.getmLastName() != null) {
			dwm_viewholder.textViewName.setText(participant.getmFirstName()
					+ " " + participant.getmLastName());
		}
		// Appending an empty string turns the numeric count into text for setText.
		dwm_viewholder.textViewLikeCount.setText(participant.getmLikeCount()
				+ "");
		dwm_viewholder.textViewViewCount.setText(participant.getmViewCount()
				+ "");
		// Photo submissions open from the cover image, videos from the play button
		if ("PhotoContestSubmission".equalsIgnoreCase(
				participant.getmSubmissionType())) {
			// The play button is hidden, so the cover image is the tap target for photos.
			dwm_viewholder.buttonPlay.setVisibility(View.GONE);
			dwm_viewholder.imageViewCover
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (mListener != null)
								mListener.onSubmissionItemSelected(participant,
										position);
						}
					});
		} else {
			// A null submission type also lands here, since equalsIgnoreCase on the constant
			// returns false for a null argument.
			dwm_viewholder.buttonPlay.setVisibility(View.VISIBLE);
			dwm_viewholder.buttonPlay
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (mListener != null)
								mListener.onSubmissionItemSelected(participant,
										position);
						}
					});
		}
		return dwm_convertView;
	}

	/**
	 * Maps a result code to a background color and sets the label text as a side effect. The three
	 * fixed words are compared to their lowercase forms, so eliminated gives orange with the text
	 * Eliminated, while Eliminated with a capital falls to the last branch and is shown as is on
	 * black. Gold, silver and bronze match either the lowercased medal string or the candidate
	 * string as stored, and all three show the winner text on green.
	 */
	private int getBgColor(String result, TextView resultTv) {
		int rId = R.color.clr_black;
		if (result.equals("Eliminated".toLowerCase())) {
			rId = R.color.clr_orange;
			resultTv.setText("Eliminated");
		} else if (result.equals("Undecided".toLowerCase())) {
			rId = R.color.clr_black;
			resultTv.setText("Undecided");
		} else if (result.equals("Shortlisted".toLowerCase())) {
			rId = R.color.color_yellow;
			resultTv.setText("Shortlisted");
		} else if (result.equals(mContext.getString(R.string.gold)
				.toLowerCase())
				|| result.equals(mContext.getString(R.string.gold_candidate))) {
			rId = R.color.color_green;
			resultTv.setText(mContext.getString(R.string.winner));
		} else if (result.equals(mContext.getString(R.string.silver)
				.toLowerCase())
				|| result.equals(mContext.getString(R.string.silver_candidate))) {
			rId = R.color.color_green;
			resultTv.setText(mContext.getString(R.string.winner));
		} else if (result.equals(mContext.getString(R.string.bronze)
				.toLowerCase())
				|| result.equals(mContext.getString(R.string.bronze_candidate))) {
			rId = R.color.color_green;
			resultTv.setText(mContext.getString(R.string.winner));
		} else {
			resultTv.setText(result);
		}

		// getColor resolves the resource id chosen above into the color value that
		// setBackgroundColor expects.
		return mContext.getResources().getColor(rId);
	}
}
