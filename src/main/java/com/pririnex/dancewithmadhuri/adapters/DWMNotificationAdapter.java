/*
 * Backs a list of notifications. The caller supplies a list of notification holders through
 * setDataSource or setActivity, and getView turns each holder into a row that shows an image, the
 * message and, when a creation timestamp is present, a relative posted time. Each row is inflated
 * only once. Its child views are cached in a ViewHolder stored as the row's tag, so later binds
 * skip the view lookups.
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

import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.client.DWMImgDownloader;
import com.pririnex.dancewithmadhuri.holders.DWMNotificationHolder;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.util.ArrayList;
import java.util.List;

public class DWMNotificationAdapter extends BaseAdapter{
    
    private LayoutInflater mInflater = null;
    private Resources mRes = null;
    private List<DWMNotificationHolder> mNoticiationHolderList = null;
    
    public DWMNotificationAdapter(Context context){
        mInflater = LayoutInflater.from(context);
        mRes = context.getResources();
    }
    
    /**
     * Replaces the list without notifying attached views, so the caller must call this before the
     * adapter is attached or trigger a refresh itself.
     */
    public void setDataSource(ArrayList<DWMNotificationHolder> holderList){
        mNoticiationHolderList = holderList;
    }
    
    @Override
    public int getCount() {
        return mNoticiationHolderList.size();
    }

    @Override
    public Object getItem(int position) {
        return mNoticiationHolderList.get(position);
    }

    @Override
    public long getItemId(int position) {
    	// The row position also serves as the item id, so an id names a slot, not a particular
    	// notification.
    	return position;
    }

    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getNotificationView(position , convertView , parent);
	}
    
    /**
     * Unlike setDataSource, this replaces the list and calls notifyDataSetChanged, so an attached
     * list rebinds at once.
     */
    public void setActivity(List<DWMNotificationHolder> notificationList){
    	mNoticiationHolderList = notificationList;
    	notifyDataSetChanged();
    }

	private View getNotificationView(int position, View convertView, ViewGroup parent) {
		View row = convertView;		
		ViewHolder holder = null;
		// A null convertView means no recycled row is available. The layout is then inflated
		// against parent without being attached, and its views are looked up once and kept in the
		// tag.
		if(row == null){
			row = mInflater.inflate(R.layout.listitem_notification, parent, false);
			holder = new ViewHolder();
			holder.iv = (ImageView)row.findViewById(R.id.notification_image);
			holder.comment = (TextView) row.findViewById(R.id.notification_message);
			holder.postedDate = (TextView) row.findViewById(R.id.notification_posted);
						
			row.setTag(holder);
			
		}else{
			holder = ((ViewHolder)row.getTag());
		}
		DWMNotificationHolder	notificationHolder = mNoticiationHolderList.get(position);
		
		holder.comment.setText(notificationHolder.getMessage());	
		
		// Null and empty timestamps are skipped, so DWMUtils.getDiffernceTime only receives
		// non-empty strings.
		if(notificationHolder.getCreatedTimestamp() != null && !"".equals(notificationHolder.getCreatedTimestamp())){
			holder.postedDate.setText(DWMUtils.getDiffernceTime(notificationHolder.getCreatedTimestamp()));
		}
		
		// The image is handed to DWMImgDownloader, with default_s as the fallback drawable.
		DWMImgDownloader.setImageSource(holder.iv, notificationHolder.getImage(), R.drawable.default_s);
		
	return row;
	}
	
	static class ViewHolder{
		ImageView iv = null;
		TextView comment = null;	
		TextView postedDate = null;	
	}
}
