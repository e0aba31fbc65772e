/*
 * Feeds a list view with endorsement rows, one per entry of the list handed in through
 * setDataSource. Each row shows the endorser name, the extra info and a thumbnail passed to
 * DWMImgDownloader together with the default_m drawable. Row views are recycled: the child widgets
 * are looked up once and kept in a ViewHolder stored as the view's tag. setDataSource only swaps
 * the reference and does not call notifyDataSetChanged.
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
import com.pririnex.dancewithmadhuri.holders.DWMEndorsementHolder;

import java.util.ArrayList;

public class DWMEndorsementAdapter extends BaseAdapter {
    Context mContext;
    ArrayList<DWMEndorsementHolder> mEndorseList;
    LayoutInflater mInflater;

    public DWMEndorsementAdapter(Context context) {

        mContext = context;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setDataSource(ArrayList<DWMEndorsementHolder> endorseList) {
        mEndorseList = endorseList;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the adapter can be attached before setDataSource is
        // called; getItem and getView read the list without a null check.
        return mEndorseList == null ? 0 : mEndorseList.size();
    }

    @Override
    public DWMEndorsementHolder getItem(int index) {
        return mEndorseList.get(index);
    }

    @Override
    public long getItemId(int index) {
        // The row position doubles as its id.
        return index;
    }

    private static class ViewHolder {
        ImageView mImgPic;
        TextView mTxtTestNm, mTxtTestDesc;
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {
        ViewHolder holder;

        // Inflate only when the list offers no recycled view; otherwise reuse the widgets cached
        // in the tag.
        if (view == null) {
            // Inflating with a null root means the layout params of the item layout's root element
            // are not applied.
            view = mInflater.inflate(R.layout.listitem_endorsement, null);

            holder = new ViewHolder();
            holder.mTxtTestNm = (TextView) view
                    .findViewById(R.id.txt_end_nm);
            holder.mTxtTestDesc = (TextView) view
                    .findViewById(R.id.txt_end_catagory);
            holder.mImgPic = (ImageView) view
                    .findViewById(R.id.img_end_cover);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Every field is rewritten on each call, so a recycled view never keeps text from its
        // previous row.
        DWMEndorsementHolder artObj = mEndorseList.get(index);
        holder.mTxtTestNm.setText(artObj.getmEndUnm());
        holder.mTxtTestDesc.setText(artObj.getmAddInfo());
        DWMImgDownloader.setImageSource(holder.mImgPic, artObj
                .getmThumb(), R.drawable.default_m);
        return view;
    }
}
