/*
 * Shows one checkbox row per entry of a caller-supplied list and reports each tap to a listener
 * with the row position and new checked state. The data source must be set before rows are drawn,
 * and a listener must be set before any tap, because the click handler calls it unconditionally.
 * The adapter itself never changes an entry's checked flag; updating the list is left to the
 * listener.
 */
package com.pririnex.dancewithmadhuri.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.holders.DWMDanceSelHolder;

import java.util.List;

public class DWMDanceStyleSelAdapter extends BaseAdapter{

	Context mContext;
	LayoutInflater mInflater;
	IOnDanceStyleChecked mListener;
	List<DWMDanceSelHolder> mDanceStyleList = null;
	
	public DWMDanceStyleSelAdapter(Context c){
		mContext = c;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void setDataSource(List<DWMDanceSelHolder> danceStyleList){
		mDanceStyleList = danceStyleList;
	}
	
	public void setListener(IOnDanceStyleChecked listener){
		mListener = listener;
	}
	
	@Override
	public int getCount() {
		if(null == mDanceStyleList)
			return 0;
		return mDanceStyleList.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows are reached by position only; no item object is exposed.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public interface IOnDanceStyleChecked{
		void onDanceStyleChecked(int position, boolean bChecked);
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, so no recycled state can leak between rows.
		convertView = mInflater.inflate(R.layout.listitem_dance_style_selection, null);
		final CheckBox cb = (CheckBox) convertView.findViewById(R.id.checkbox);
		
		cb.setText(mDanceStyleList.get(position).getDanceStyle());
		cb.setChecked(mDanceStyleList.get(position).isChecked());
		cb.setVisibility(View.VISIBLE);
		cb.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The checkbox has already toggled when the click fires, so this passes the new
				// state.
				mListener.onDanceStyleChecked(position, cb.isChecked());
			}
			
		});
		return convertView;
	}

}
