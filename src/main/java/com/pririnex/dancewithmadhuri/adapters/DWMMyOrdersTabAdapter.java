/*
 * Shows a flat list of subscription plans, one row per DWMSubPlanHolder, with the plan's type as
 * the row text. The list arrives through setDataSource, and a null list counts as empty.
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
import com.pririnex.dancewithmadhuri.holders.DWMSubPlanHolder;

import java.util.ArrayList;

public class DWMMyOrdersTabAdapter extends BaseAdapter{

	Context mContext;
	LayoutInflater mInflater;
	ArrayList<DWMSubPlanHolder> mSubscriptionList;
	
	public DWMMyOrdersTabAdapter(Context context){
		mContext = context;
		mInflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

    /**
     * Stores the reference only; the list redraws after the caller calls notifyDataSetChanged.
     */
    public void setDataSource(ArrayList<DWMSubPlanHolder> list){
        mSubscriptionList = list;
    }

	@Override
	public int getCount() {
		return mSubscriptionList == null ? 0 : mSubscriptionList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		// Views are looked up only when a row is inflated and then kept in its tag ViewHolder for
		// reuse.
		if(view==null){
			view = mInflater.inflate(R.layout.listitem_sub_plan, null);
			holder = new ViewHolder();
            holder.mTxtArtistNm = (TextView)view.findViewById(R.id.txt_artist_nm);
            holder.mImgArtist = (ImageView)view.findViewById(R.id.img_artist_cover);
			view.setTag(holder);
		}
		else {
			holder = (ViewHolder) view.getTag();
		}

		DWMSubPlanHolder subPlanHolder = mSubscriptionList.get(position);
        // Only the type text is bound on each call, so a recycled row shows the current plan's
        // type.
        holder.mTxtArtistNm.setText(subPlanHolder.getType());
		
		return view;
	}
	private static class ViewHolder{
        TextView mTxtArtistNm;
        ImageView mImgArtist;
    }

}
