package com.pririnex.dancewithmadhuri.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ListView;

import com.pririnex.dancewithmadhuri.utils.DWMUtils;

public class DWMListView extends ListView{

	/**
	 * Callback for the page-indicator host: item selection after a snap scroll, and a one-time
	 * call after first layout.
	 */
	public interface OnBluListListner{
		public void onBlueListItemSelected(int position);

		public void onBlueListCreated(int width, int height);
	}

	private boolean 			mSingleScroll 		= false;
	final private float 		mEscapeVelocity 	= 600;
	private VelocityTracker		mVelocity 			= null;
	final private int 			mMinDistanceMoved 	= 30;
	private float				mStartY 			= 0;
	OnBluListListner 			mListner;

	public DWMListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DWMListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DWMListView(Context context) {
		super(context);
	}

	public void setSingleScroll(boolean isSingleScroll){
		mSingleScroll = isSingleScroll;
	}

	public int getVerticalScrollOffset(){
		return getFirstVisiblePosition();
	}

	@SuppressLint("NewApi")
	public void setItemSelectListenr(OnBluListListner listener){

		mListner = listener;
		setSelector(new ColorDrawable(android.R.color.transparent));
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// The listener removes itself so onBlueListCreated fires once; the removal method
				// was renamed at API 16.
				if(Build.VERSION.SDK_INT < 16) 
					getViewTreeObserver().removeGlobalOnLayoutListener(this);
				else
					getViewTreeObserver().removeOnGlobalLayoutListener(this);

				int[] display = DWMUtils.getScreenDisplaySize(getContext());
				if(mListner != null)
					mListner.onBlueListCreated(display[0], display[1]);
			}
		});
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent pEvent) {

		// A null event is reported as unhandled rather than passed to ListView.
		if(pEvent == null)
			return false;
		/**
		 * For saving starting point
		 * We are creating the velocity tracker for single jump scrolling.
		 * If the bluelist is not single jump scrolling then no need to track velocity
		 * */
		if(pEvent.getAction() == MotionEvent.ACTION_DOWN){
			// The velocity tracker exists only in single-scroll mode; mVelocity being null later
			// means no snapping on ACTION_UP.
			if(mSingleScroll && mVelocity == null)
				mVelocity = VelocityTracker.obtain();
			
			mStartY = pEvent.getY();
			return super.dispatchTouchEvent(pEvent);
		}
		/**
		 * Calculate the scrolling offset 
		 * For single scrolling
		 * Minimum distance should be travelled before or after scrolling
		 * */
		if(pEvent.getAction() == MotionEvent.ACTION_UP){
			int selectPosition = -1;
			View view = null;
			boolean animatePos = false;
			if(mVelocity != null){
				// Moves of 30 px or less count as taps and never snap.
				if(Math.abs(pEvent.getY() - mStartY) > mMinDistanceMoved){


					// Units of 1000 give pixels per second, compared against the 600 px/s escape
					// velocity.
					mVelocity.computeCurrentVelocity(1000);
					float velocity = mVelocity.getYVelocity();
					/**
					 * Check the scrolling direction
					 * if mStartY point is below than the current then 
					 * scroll down the list
					 * else 
					 * scroll up the list
					 */
					if(pEvent.getY() > mStartY){
						DWMUtils.Log("SCROL", " - IF-- velocity "+velocity+" excape : "+mEscapeVelocity);
						/**
						 * In case of first visible item if scrolling direction is down then check the scroll velocity. 
						 * If scrolling velocity is greater than normal then always scroll by one item
						 * else if item is more than half visible on the scren then scroll down else scroll up to show first item on the screen
						 */ 
						if(velocity > mEscapeVelocity){
							selectPosition = getFirstVisiblePosition();
							DWMUtils.Log("SCROL", " 11111111111 ");
							animatePos = true;

						}else{
							view = getChildAt(0);
							if(view != null){
								// A slow downward drag keeps the top item if at least half of it
								// shows, judged by its bottom edge against half the list height.
								if(view.getBottom() >= getHeight()/2)
									selectPosition = getFirstVisiblePosition();
								else
									selectPosition = getLastVisiblePosition();
							}
							DWMUtils.Log("SCROL", " 2222222 ");
							animatePos = false;
						}

					}
					else{
						/**
						 * In case when list is scrolling upward
						 */
						DWMUtils.Log("SCROL", " -ELSE-- velocity "+velocity+" excape : "+mEscapeVelocity);
						// In case of last visible item if scrolling direction is up then check the scroll velocity. 
						// If scrolling velocity is greater than normal then always scroll by one item
						//	else if item is more than half visible on the scren then scroll down else scroll up to show last item on the screen

						if(velocity < -mEscapeVelocity){
							selectPosition = getLastVisiblePosition();
							DWMUtils.Log("SCROL", " 3333333 ");
							animatePos = true;
						}else{
							// Uses the second child's top edge; with only one child visible no
							// position is chosen.
							view = getChildAt(1);
							if(view != null){
								if(view.getTop()  <= getHeight()/2)
									selectPosition = getLastVisiblePosition();
								else
									selectPosition = getFirstVisiblePosition();
							}
							DWMUtils.Log("SCROL", " 444444 ");
							animatePos = false;
						}
					}

				}

				// The tracker is recycled and cleared on every ACTION_UP so the next ACTION_DOWN
				// obtains a fresh one.
				mVelocity.recycle();
			}

			mVelocity = null;
			DWMUtils.Log("SCROL", " scrollToPosition ====  "+selectPosition);
			if(selectPosition != -1){
				if(animatePos)
					smoothScrollToPosition(selectPosition);
				else
					setSelection(selectPosition);

				if(mListner != null)
					mListner.onBlueListItemSelected(selectPosition);
			}

		/**
		 * In case when selction is not needed then super will handle this object 
		 */
			if(!mSingleScroll){
				DWMUtils.Log("SCROL", " ======================== ");
				return super.dispatchTouchEvent(pEvent);
			}


			// Taps in single-scroll mode fall through to the shared path below instead of
			// returning here.
			if(Math.abs(pEvent.getY() - mStartY) > mMinDistanceMoved){
				DWMUtils.Log("SCROL", " *********************** ");
				return super.dispatchTouchEvent(pEvent);
			}
		}
		if(mSingleScroll){
			VelocityTracker tracker = mVelocity;
			
			DWMUtils.Log("SCROL", " $$$$$$$$$$$$$$$$$$$$$$$$ ");
			if(mVelocity != null)
				mVelocity.addMovement(pEvent);
		}
		return super.dispatchTouchEvent(pEvent);
	}
	
	public void destroyView(){
		mListner = null;
	}
}
