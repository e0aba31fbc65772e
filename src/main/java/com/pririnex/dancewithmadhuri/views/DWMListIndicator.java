package com.pririnex.dancewithmadhuri.views;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.adapters.DWMBaseListAdapter;

import java.util.ArrayList;

/**
 * This class is the generic list with page indicator. 
 * This layout is handled the card view pager with DWMBaseListAdapter.
 * If we scroll the card pager then update the page indicator so we implement the OnBlueListListner interface and update it to this class
 * @see DWMBaseListAdapter 
 */
public class DWMListIndicator extends RelativeLayout implements DWMListView.OnBluListListner {

	DWMListView 				mBlueListView;
	ArrayList<ImageView>		mImgList;
	int							mPrevPos  = -1;
	boolean 					hasPageIndicator 		= false;

	public DWMListIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public DWMListIndicator(Context context) {
		super(context);
	}
	
	public DWMListIndicator(Context context, AttributeSet attrs, int defStyle){
	     super(context, attrs, defStyle);
	}


/**
 * This is the listener for item selection
 * @see DWMListView.OnBluListListner
 */
	@Override
	public void onBlueListItemSelected(int position) {
		
		// Indicator dots exist only after setPageIndicator has run with an adapter attached;
		// before that, selection events are ignored.
		if(mImgList == null)
			return;
		// The previous dot is reset first so at most one dot shows the selected image at a time.
		if(mPrevPos != -1)
			mImgList.get(mPrevPos).setImageResource(R.drawable.home_indicator_normal);
		// Positions past the dot count are skipped and mPrevPos keeps the last valid dot, so the
		// next call still clears the right one.
		if(position < mImgList.size()){
			mImgList.get(position).setImageResource(R.drawable.home_indicator_selected);
			mPrevPos = position;
		}
		
	}


	@Override
	public void onBlueListCreated(int width, int height) {
		// The cast assumes the list's adapter is a DWMBaseListAdapter; any other adapter throws
		// ClassCastException here.
		DWMBaseListAdapter adapter = (DWMBaseListAdapter)mBlueListView.getAdapter();
		int [] viewP = getViewPosition(mBlueListView);
		// Passes the list's on-screen right and bottom edges, not the width and height given to
		// this callback.
		adapter.setParams(viewP[0], viewP[1]);
		adapter.notifyDataSetChanged();
	}


	/**
	 * Returns {right, bottom} of the view's visible rectangle in screen coordinates, or {0, 0}
	 * when the view is null.
	 */
	private int [] getViewPosition(View view) {

		int [] position = new int[2];
		if(view != null){
			Rect rt = new Rect();
			view.getGlobalVisibleRect(rt);
			position[0] = rt.right;
			position[1] = rt.bottom;
		}
		return position;
	}
	
	
/**
 * This is method is to just set the list view
 * @param view
 */
	public void setListView(DWMListView view){
		// Order matters: the listener and the added view must be in place before
		// attachPageIndicator, which reads the adapter and selects dot 0.
		mBlueListView = view;
		mBlueListView.setVerticalScrollBarEnabled(false);
		mBlueListView.setItemSelectListenr(this);
		
		// The adapter must already be set on the view, or no dots are built and hasPageIndicator
		// stays false.
		mBlueListView.setDivider(null);
		mBlueListView.setSelector(new ColorDrawable(android.R.color.transparent));
		addView(mBlueListView);
		
		attachPageIndicator();
	}

/**
 * This method is to dettach the list
 */
	public void releaseListView(){
		removeView(mBlueListView);
	}

/**
 * This method sets the page indicators and sets the selected position to the first item.
 */
	public void attachPageIndicator(){
		setPageIndicator();
		onBlueListItemSelected(0);
	}


/**
 * This method set page indicators
 */
	private void setPageIndicator(){

		// Both margins read the same dimension, so each dot has equal horizontal and vertical
		// spacing.
		int margin_top_bottom = getResources().getDimensionPixelSize(R.dimen.margin_s_ss);
		int margin_left_rite = getResources().getDimensionPixelSize(R.dimen.margin_s_ss);
		if(mBlueListView == null || mBlueListView.getAdapter() == null)
			return;

		Adapter adapter = mBlueListView.getAdapter();
		LinearLayout lout = new LinearLayout(getContext());
		lout.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		lout.setLayoutParams(params);
		// One dot per adapter item; an empty adapter gives an empty list and an empty row that is
		// still added.
		mImgList = new ArrayList<ImageView>(adapter.getCount());
		Log.d("adaptercount", String.valueOf(adapter.getCount()));
		for(int i =0; i < adapter.getCount(); i++){
			ImageView inImage = new ImageView(getContext());
			LinearLayout.LayoutParams inParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			inParam.setMargins(margin_left_rite, margin_top_bottom, margin_left_rite, margin_top_bottom);
			inImage.setLayoutParams(inParam);
			inImage.setImageResource(R.drawable.home_indicator_normal);
			mImgList.add(inImage);
			lout.addView(inImage);
			final int index = i;

			inImage.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Each dot selects the item at its own position.
					mBlueListView.setSelection(index);
					
				}
			});
		}
		// Only a non-empty adapter marks the indicator as present.
		if(adapter.getCount() > 0)
			hasPageIndicator = true;
		addView(lout);
	}

/**
 * This method is to return if page indicators were added for the list adapter
 * @return
 */
	public boolean hasPageIndicator(){
		return hasPageIndicator;
	}
	
	public void destroyView(){
		if(mBlueListView != null)
			mBlueListView.destroyView();
		mBlueListView = null;
	}
}
