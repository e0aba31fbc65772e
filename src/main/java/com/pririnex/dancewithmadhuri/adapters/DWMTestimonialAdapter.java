/*
 * Binds testimonial holders to rows showing the user name, the testimonial text and a circular
 * profile image, and reuses inflated rows through a ViewHolder kept in each view's tag.
 * setDataSource only stores the list reference and does not call notifyDataSetChanged, so a caller
 * that changes data on a visible list has to trigger the refresh.
 */
package com.pririnex.dancewithmadhuri.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.client.DWMImgDownloader;
import com.pririnex.dancewithmadhuri.holders.DWMTestimonialHolder;

import java.util.ArrayList;

public class DWMTestimonialAdapter extends BaseAdapter {

	LayoutInflater mInflater = null;
	Context mContext = null;
	ArrayList<DWMTestimonialHolder> mTestiList = null;

	public DWMTestimonialAdapter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setDataSource(ArrayList<DWMTestimonialHolder> TestiList) {
		mTestiList = TestiList;
	}

	@Override
	public int getCount() {

		return (mTestiList == null) ? 0 : mTestiList.size();
	}

	@Override
	public Object getItem(int position) {
		return mTestiList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are the positions themselves, so position 4 reports id 4.
		return position;
	}

	private static class ViewHolder {
		TextView mTxtTestNm;
		TextView mTxtTestDesc;
		ImageView mImgPic;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			// Inflated with a null parent, so layout_ attributes on the item's root element are
			// not applied.
			convertView = mInflater.inflate(R.layout.listitem_testimonial, null);
			holder = new ViewHolder();
			holder.mTxtTestNm = (TextView) convertView
					.findViewById(R.id.txt_test_nm);
			holder.mTxtTestDesc = (TextView) convertView
					.findViewById(R.id.txt_test_desc);
			holder.mImgPic = (ImageView) convertView
					.findViewById(R.id.img_profile);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Reads mTestiList directly rather than through getItem, which returns the same element.
		DWMTestimonialHolder testiHolder = mTestiList.get(position);
		holder.mTxtTestNm.setText(testiHolder.getmUsrNm());
		holder.mTxtTestDesc.setText(testiHolder.getmTestimonial());
		DWMImgDownloader.setCircularImg(holder.mImgPic, testiHolder.getmProfilePis(),
				R.drawable.default_image_round);
		return convertView;
	}
}
