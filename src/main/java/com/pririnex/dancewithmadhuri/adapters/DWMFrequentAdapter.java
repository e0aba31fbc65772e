/*
 * Builds three fixed period labels in the constructor. getCount reports zero, so a list bound to
 * this adapter shows no rows. getItem returns null, and getView inflates the timelist row when it
 * is given no view but still returns null.
 */
package com.pririnex.dancewithmadhuri.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pririnex.dancewithmadhuri.R;

import java.util.ArrayList;
import java.util.List;

public class DWMFrequentAdapter extends BaseAdapter {
		
	private LayoutInflater mInflater = null;
	private List<String> mFrequentList = null;
	public DWMFrequentAdapter(Context context){
		
		mInflater = LayoutInflater.from(context);
		
		mFrequentList = new ArrayList<String>();
		mFrequentList.add("Today");
		mFrequentList.add("This Week");
		mFrequentList.add("This Month");
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
				
		if (convertView == null) {
			
			convertView = mInflater.inflate(R.layout.listitem_timelist, parent, false);
			
		}
		
		return null;
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
}
