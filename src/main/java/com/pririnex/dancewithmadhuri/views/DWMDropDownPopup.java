/*
 * A focusable popup window that lists strings in a ListView backed by DWMDropDownAdapter and
 * reports the chosen one. Callers set a click listener, load entries with setDataSourceDate, then
 * call show. The adapter calls OnAdapterItemClicked with a position; that item is forwarded
 * together with the stored category, and the popup closes. Its size comes from fixed dimension
 * resources, not from the number of entries.
 */
package com.pririnex.dancewithmadhuri.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.adapters.DWMDropDownAdapter;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;
import com.pririnex.dancewithmadhuri.utils.DWMVersionUtils;

import java.util.ArrayList;

public class DWMDropDownPopup extends PopupWindow implements
		DWMDropDownAdapter.OnAdapterClickListener {

	private RelativeLayout mRelLayout;
	private Context mContext;
	View mPopupView;
	DWMDropDownAdapter mAdapter;
	ListView mListView;
	OnPopListItemClickedListener mPopClickListener;
	int miCatagory, miHeight;
	String mDanceStyle;

	public DWMDropDownPopup(Context context, boolean isDropDown) {
		super(context);
		mContext = context;

		mPopupView = LayoutInflater.from(mContext).inflate(
				R.layout.view_popup, null);
		mRelLayout = (RelativeLayout) mPopupView
				.findViewById(R.id.rel_pop_id);
		if (isDropDown)
			mRelLayout.setBackgroundResource(R.drawable.pop_down);
		else
			mRelLayout.setBackgroundResource(R.drawable.popup);
		setContentView(mPopupView);
		mAdapter = new DWMDropDownAdapter(context, this);
		mListView = (ListView) mPopupView.findViewById(R.id.list_popup);
		mListView.setAdapter(mAdapter);
		setHeight(context.getResources().getDimensionPixelSize(
				R.dimen.popup_ht));
		setWidth(context.getResources().getDimensionPixelSize(
				R.dimen.popup_wd));
		setOutsideTouchable(true);
		setFocusable(true);
		// Keeps the window's existing background drawable but makes it fully transparent, so only
		// the frame from view_popup shows.
		Drawable d = getBackground();
		d.setAlpha(0);
		setBackgroundDrawable(d);
	}

	public void setPppClickListener(OnPopListItemClickedListener popClickListener) {
		this.mPopClickListener = popClickListener;
	}

	/**
	 * The category is stored so later item clicks can report it; the list and dance style go to
	 * the adapter, which is then refreshed.
	 */
	public void setDataSourceDate(String danceStyle,int iCatagory, ArrayList<String> list) {
		miCatagory = iCatagory;
		this.mDanceStyle = danceStyle;
		mAdapter.setDataSource(list, danceStyle);
		mAdapter.notifyDataSetChanged();
	}

	@SuppressLint("NewApi")
	public void show(View v, int iX, int iY, int iDropType) {
		DWMVersionUtils.getAndroidVersion();
		// Only the job-applicant type is placed at absolute coordinates, with top-centre gravity;
		// every other type drops directly below v and ignores iX and iY.
		if (iDropType == DWMDropTab.TAB_JOB_APPLICANT_STATUS_TYPE) {
			showAtLocation(v, Gravity.TOP | Gravity.CENTER, iX, iY);

		} else {
			showAsDropDown(v);
		}
	}

	/**
	 * Clears the references without dismissing, so it must not be followed by an item click, which
	 * reads mAdapter unchecked.
	 */
	public void destroyPopup() {
		mPopupView = null;
		mListView = null;
		mPopClickListener = null;
		this.mAdapter = null;
	}

	@Override
	public void OnAdapterItemClicked(int iPos) {
		DWMUtils.Log("Debug", " on OnAdapterItemClicked ----- " + iPos);
		// The listener is optional, but the popup dismisses after every item click either way.
		if (null != mPopClickListener)
			mPopClickListener.OnPopListItemClicked(miCatagory,
					mAdapter.getItem(iPos));
		dismiss();
	}

	public interface OnPopListItemClickedListener {
		public void OnPopListItemClicked(int iTabType, Object obj);
	}

}
