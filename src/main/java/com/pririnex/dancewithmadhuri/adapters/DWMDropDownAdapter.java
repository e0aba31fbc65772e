/*
 * Backs a popup list of option names: it ticks and highlights the chosen row and shows lesson
 * counts next to level names. The counts come from DWMLessonDao queries run in setDataSource.
 * getView matches each name, ignoring case, to one of five stored counts. A tap stores the row
 * position in miSelected and passes it to the OnAdapterClickListener.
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
import com.pririnex.dancewithmadhuri.dao.DWMLessonDao;

import java.util.ArrayList;

public class DWMDropDownAdapter extends BaseAdapter{

	private Context mContext;
	ArrayList<String> mList = null;
	LayoutInflater mLayInflater;
	String mDanceStyle;
	/**
	 * miSelected starts at 0, so the first row is ticked until a tap. The counts keep their
	 * earlier values, or 0, when setDataSource is given a null style.
	 */
	int miSelected = 0, miBeginCnt, miAdvanceCnt, miIntermediateCnt, miCertifiyCnt, miWorkshopCnt;

	public DWMDropDownAdapter(Context mContexts,OnAdapterClickListener mListnerss) {
		mContext = mContexts;
		mLayInflater = LayoutInflater.from(mContext);
		mListner = mListnerss;
	}
	/**
	 * Runs five count queries each time, once per level, for the given dance style, if any.
	 */
	public void setDataSource(ArrayList<String> mListss,String danceStyle) {
		mList = mListss;
		mDanceStyle = danceStyle;

		// Lists of tabs without a dance style (verdict, applicant status, time) have no lesson counts.
		if (mDanceStyle == null) {
			return;
		}
		DWMLessonDao dao = new DWMLessonDao(mContext);

		miBeginCnt = dao.getRowCountQuery(dao.getCntBeginner(mDanceStyle));
		miAdvanceCnt = dao.getRowCountQuery(dao.getCntAdvance(mDanceStyle));
		miIntermediateCnt = dao.getRowCountQuery(dao.getCntInter(mDanceStyle));
		miCertifiyCnt = dao.getRowCountQuery(dao.getCntCertified(mDanceStyle));
		miWorkshopCnt = dao.getRowCountQuery(dao.getCntWorkshop(mDanceStyle));		
	}

	@Override
	public int getCount() {
		if(mList == null) {
			return 0;
		}
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// No bounds check; a null list here would throw.
		return mList.get(position);
	}


	/**
	 * May be null; the click handler checks it before use.
	 */
	OnAdapterClickListener mListner;

	public interface OnAdapterClickListener{
		public void OnAdapterItemClicked(int position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A recycled view already carries its holder as a tag. A fresh view is inflated with a null
	 * parent.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		View view = null;
		if(convertView == null) {
			holder = new ViewHolder();
			view = mLayInflater.inflate(R.layout.listitem_popup, null);
			holder.mTxtPopNm = (TextView) view.findViewById(R.id.txt_pop_nm);
			holder.mTxtPopCnt = (TextView) view.findViewById(R.id.txt_pop_cnt);
			holder.mImgTick = (ImageView) view.findViewById(R.id.img_tick);
			view.setTag(holder);
		}else {
			view = convertView;
		}

		holder = (ViewHolder) view.getTag();
		String str = mList.get(position);

		// A new listener is made on each bind so it captures this row's final position. The tick
		// moves only when the rows are next bound.
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				miSelected = position;
				if(mListner != null) {
					mListner.OnAdapterItemClicked(position);
				}
			}
		});
		if(miSelected == position) {
			holder.mImgTick.setVisibility(View.VISIBLE);
			holder.mTxtPopNm.setTextColor(mContext.getResources().getColor(R.color.clr_popitem_p));
			holder.mTxtPopCnt.setTextColor(mContext.getResources().getColor(R.color.clr_popitem_p));
		}else {
			holder.mImgTick.setVisibility(View.INVISIBLE);
			holder.mTxtPopNm.setTextColor(mContext.getResources().getColor(R.color.clr_popitem_n));
			holder.mTxtPopCnt.setTextColor(mContext.getResources().getColor(R.color.clr_popitem_n));
		}
		// Several names share one count. For example, "Light" and "Beginner" both show miBeginCnt,
		// displayed as "(3)" when that count is 3. Any name not listed hides the count view.
		if(str.equalsIgnoreCase("beginner") || str.equalsIgnoreCase("light")) {
			holder.mTxtPopCnt.setText("("+miBeginCnt+")");
		}else if(str.equalsIgnoreCase("intermediate") || str.equalsIgnoreCase("medium")) {
			holder.mTxtPopCnt.setText("("+miIntermediateCnt+")");
		}else if(str.equalsIgnoreCase("advance") || str.equalsIgnoreCase("intense")) {
			holder.mTxtPopCnt.setText("("+miAdvanceCnt+")");
		}else if(str.equalsIgnoreCase("certified")) {
			holder.mTxtPopCnt.setText("("+miCertifiyCnt+")");
		}else if(str.equalsIgnoreCase("workshop")) {
			holder.mTxtPopCnt.setText("("+miWorkshopCnt+")");
		}else {
			holder.mTxtPopCnt.setVisibility(View.GONE);
		}

		holder.mTxtPopNm.setText(str);

		return view;
	}

	private class ViewHolder{
		TextView mTxtPopNm, mTxtPopCnt;
		ImageView mImgTick;
	}

}
