/*
 * Fills each row of the crop-app chooser list: getView inflates the row layout only when no
 * recycled view is given, then copies the option's icon and title into it.
 */
package com.pririnex.dancewithmadhuri.utils.cropimage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririnex.dancewithmadhuri.R;

import java.util.ArrayList;

/**
 * Rows of the "Choose Crop App" dialog: the icon and the name of each app that can crop.
 */
public class DWMCropOptionAdapter extends ArrayAdapter<DWMCropOptions> {
	private ArrayList<DWMCropOptions> mOptions;
	private LayoutInflater mInflater;

	public DWMCropOptionAdapter(Context context, ArrayList<DWMCropOptions> options) {
		super(context, R.layout.listitem_crop_option, options);
		mOptions = options;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled row when the list offers one; inflating with attachToRoot false
		// leaves attaching the row to the list.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_crop_option, parent, false);
		}
		DWMCropOptions item = mOptions.get(position);
		// A null entry skips binding, so a recycled row keeps its earlier icon and name.
		if (item != null) {
			((ImageView) convertView.findViewById(R.id.iv_crop_icon)).setImageDrawable(item.icon);
			((TextView) convertView.findViewById(R.id.tv_crop_name)).setText(item.title);
		}
		return convertView;
	}
}
