/*
 * Binds a list of guru entries to list rows, each showing a name, a dance style and a cover image
 * loaded through DWMImgDownloader. setDataSource supplies the list, and until then getCount
 * reports zero rows. getView reuses recycled row views by keeping their child views in the view's
 * tag, then fills in the text and starts the image load.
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
import com.pririnex.dancewithmadhuri.holders.DWMGuruHolder;

import java.util.ArrayList;

public class DWMGuruListAdapter extends BaseAdapter{
	Context mContext;
	LayoutInflater mInflater;
	/**
	 * Overwritten on every getView call, so it refers only to the row bound most recently.
	 */
	ViewHolder holder = null;
	ArrayList<DWMGuruHolder> mGuruList;

	public DWMGuruListAdapter(Context context){
		mContext = context;
		mInflater = (LayoutInflater)mContext.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setDataSource(ArrayList<DWMGuruHolder> list){
		// The list is stored as given, so later getCount and getView calls read whatever it holds
		// then.
		mGuruList = list;
	}

	@Override
	public int getCount() {
		return mGuruList == null ? 0 : mGuruList.size();
	}

	@Override
	public Object getItem(int position) {
		return mGuruList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		if(view == null){

			view = mInflater.inflate(R.layout.listitem_guru, null);

			holder = new ViewHolder();

			holder.mTxtGuruNm = (TextView)view.findViewById(R.id.txt_guru_nm);
			holder.mTxtGuruCat = (TextView)view.findViewById(R.id.txt_guru_catagory);
			holder.mImgGuru = (ImageView)view.findViewById(R.id.img_guru_cover);
			view.setTag(holder);
		}else{
			// Recycled views already carry the ViewHolder set in the inflate branch, so the view
			// lookups are skipped.
			holder = (ViewHolder)view.getTag();
		}

		DWMGuruHolder guruholder = mGuruList.get(position);
		holder.mTxtGuruNm.setText(guruholder.getmGuruName());
		holder.mTxtGuruCat.setText(guruholder.getmDanceStyle());

		// the callback may run after other rows were bound, so keep this row's holder
		final ViewHolder rowHolder = holder;
		DWMImgDownloader.setSquareImgFocusTop(holder.mImgGuru, guruholder.getForeGroundImg(), R.drawable.default_m, new DWMImgDownloader.OnImageDownloadListener(){

			@Override
			public void OnImageDownloaded() {
				// Both text views are shown only once the cover image has downloaded.
				rowHolder.mTxtGuruCat.setVisibility(View.VISIBLE);
				rowHolder.mTxtGuruNm.setVisibility(View.VISIBLE);
			}
			
		});
		
		return view;
	}

	private static class ViewHolder{
		TextView mTxtGuruNm;
		TextView mTxtGuruCat;
		ImageView mImgGuru;
	}


}
