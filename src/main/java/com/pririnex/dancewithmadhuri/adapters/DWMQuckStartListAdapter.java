/*
 * Shows quick-start entries as rows with a title and a square image loaded through
 * DWMImgDownloader, with a progress bar on each row until the image arrives. Row views are
 * inflated once, cached in a ViewHolder kept as the view tag, and filled on each getView from the
 * entry at that position.
 */
package com.pririnex.dancewithmadhuri.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.client.DWMImgDownloader;
import com.pririnex.dancewithmadhuri.holders.DWMQuckStartHolder;

import java.util.ArrayList;

/** 
 * @Project: DanceWithMadhuri
 *
 * @Description: Adapter to Quck StArt Page list
 */

public class DWMQuckStartListAdapter extends BaseAdapter {

	LayoutInflater mInflater;
	ArrayList<DWMQuckStartHolder> mQuckList;
	Context mContext;

	public DWMQuckStartListAdapter(Context context) {

		this.mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/**
	 * Only swaps the reference; a caller that replaces the list after it is shown must call
	 * notifyDataSetChanged itself.
	 */
	public void setDataSource(ArrayList<DWMQuckStartHolder> list) {
		this.mQuckList = list;
	}

	@Override
	public int getCount() {
		return (mQuckList == null) ? 0 : mQuckList.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the position itself as an Integer rather than the entry, so a caller needing the
		// entry must read the list it supplied.
		return position;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {

		ViewHolder holder = null;

		if (view == null) {
			// Inflating against parent with attachToRoot false applies the row root's layout size
			// attributes without adding the row to the list itself.
			view = mInflater.inflate(R.layout.list_quck_strt_child, parent,
					false);
			holder = new ViewHolder();
			holder.progressBar=(ProgressBar)view.findViewById(R.id.progressBar);

			holder.mImgQuck = (ImageView) view
					.findViewById(R.id.fragment_qck_strt_img_list);
			holder.mTxtQuck = (TextView) view
					.findViewById(R.id.fragment_qck_strt_text_list);

			view.setTag(holder);

		} else {
			holder = (ViewHolder) view.getTag();

		}
		final DWMQuckStartHolder active = mQuckList.get(pos);

		holder.mTxtQuck.setText(active.getmTitle());

		final ProgressBar progressBar = holder.progressBar;

		// Shown on every bind because a recycled row may still have its bar hidden from an earlier
		// download; the callback below hides it again.
		progressBar.setVisibility(View.VISIBLE);

		// The final local progressBar is captured by the callback so that it hides this row's bar
		// when the download listener fires.
		DWMImgDownloader.setSquareImg(holder.mImgQuck,
				active.getmImageBase(),0,new DWMImgDownloader.OnImageDownloadListener() {
					@Override
					public void OnImageDownloaded() {
						progressBar.setVisibility(View.GONE);
					}
				});

		return view;
	}

	private static class ViewHolder {

		TextView mTxtQuck;
		ImageView mImgQuck;
		ProgressBar progressBar;

	}

}
