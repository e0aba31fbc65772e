/*
 * Lists search categories, showing each DWMSearchHolder's category text in a listitem_search row.
 * The row view is inflated once and cached in a ViewHolder kept as its tag, then refilled on each
 * getView. setDataSource only stores the list reference, so refreshing is left to the caller.
 */
package com.pririnex.dancewithmadhuri.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.holders.DWMSearchHolder;

import java.util.ArrayList;

/** 
 * @Project: DanceWithMadhuri
 *
 * @Description: Adapter to Search Page list
 */

public class DWMSearchListAdapter extends BaseAdapter {

	LayoutInflater mInflater;
	ArrayList<DWMSearchHolder> mSrchList;
	Context mContext;

	public DWMSearchListAdapter(Context context) {
		this.mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/**
	 * Does not notify; call notifyDataSetChanged after replacing the list on a shown view.
	 */
	public void setDataSource(ArrayList<DWMSearchHolder> list) {
		this.mSrchList = list;
	}

	@Override
	public int getCount() {
		return (mSrchList == null) ? 0 : mSrchList.size();
	}

	@Override
	public Object getItem(int position) {

		return mSrchList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {

		ViewHolder holder = null;

		if (view == null) {
			// Inflated with no parent, so layout_ attributes on the layout's root element are not
			// applied as layout params here.
			view = mInflater.inflate(R.layout.listitem_search, null);
			holder = new ViewHolder();

			holder.mTxtSearch = (TextView) view.findViewById(R.id.txt_srch);
			view.setTag(holder);

		} else {
			holder = (ViewHolder) view.getTag();

		}
		final DWMSearchHolder active = mSrchList.get(pos);
		holder.mTxtSearch.setText(active.getCatagory());
		return view;
	}

	private static class ViewHolder {

		TextView mTxtSearch;

	}

}
