/*
 * Draws a progress ring over the image, starting at twelve o'clock and sweeping clockwise by
 * mProgressAngle degrees, with a filled cap circle and the text "XP" at the arc's end. parse reads
 * colours, widths, cap radius and font type from styled attributes. onSizeChanged builds the
 * paints and the arc rectangle that onDraw relies on. showProgress raises the angle on a
 * background thread and posts messages to mHandler, which redraws.
 */
package com.pririnex.dancewithmadhuri.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.utils.DWMFontManager;

/**
 * This class is for showing the progress wheel for displaying the user level progress.     
 */
public class DWMProgressWheel extends ImageView{

	private int mArcFillColorColor 	= 0xFFFE6D4B;
	private int mArcBaseColor 		= 0xF1F1F1;
	private int mArcCapColor 		= 0xFFFE6D4B;

	/**
	 * Font id handed to DWMFontManager for the colour, size and typeface of the "XP" label.
	 */
	private int mFontType		= 1;

	/**
	 * Also insets the arc rectangle on every side, so the cap circle stays inside the square.
	 */
	private int mArcCapRadius  	= 5;
	private int mArcWidth 	 	= 4;

	/**
	 * Sweep in degrees, where 360 is a full ring; written by the showProgress thread and read by
	 * onDraw.
	 */
	private float mProgressAngle = 0.0f;
	private Paint mArcPaint = null;
	private Paint mArcCapPaint = null;
	private RectF mArcRect = null;
	private Bitmap mBitmap = null;
	private TextPaint mTextPaint = null;

	public DWMProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.dmw_progress_wheel_styleable);
		parse(attr);
	}

	public DWMProgressWheel(Context context) {
		super(context);
	}

	@SuppressLint("Recycle")
	public DWMProgressWheel(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);
		TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.dmw_progress_wheel_styleable);
		parse(attr);
		invalidate();
	}


	private void parse(TypedArray attr){

		// Reads by styleable index, with the field initialisers as defaults; attr is recycled at
		// the end and cannot be reused.
		mArcFillColorColor = attr.getColor(4, mArcFillColorColor);
		mArcBaseColor = attr.getColor(0, mArcBaseColor);
		mArcCapColor = attr.getColor(1, mArcCapColor);

		// getDimension returns pixels as a float, truncated here to int.
		mArcWidth = (int) attr.getDimension(5, mArcWidth);
		mArcCapRadius = (int) attr.getDimension(2, mArcCapRadius);
		mFontType = attr.getInteger(3, mFontType);
		attr.recycle();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		setUpPaint();
		setUpGraphics(w, h);
		setImageBitmap(mBitmap);

		invalidate();
	}

	private void setUpGraphics(int w, int h){

		// Example: w=200, h=120 gives square 120, X_PAD 40, Y_PAD 0; with cap radius 5 and no
		// padding the rect is (45,5,155,115), a centred 110-pixel square.
		int square = Math.min(w, h);
		int Y_PAD = (h - square)/2;
		int X_PAD = (w - square)/2;

		mArcRect = new RectF(getPaddingLeft() + X_PAD + mArcCapRadius ,
				getPaddingTop() + Y_PAD + mArcCapRadius,
				getWidth() - (getPaddingRight() + X_PAD) - mArcCapRadius,
				getHeight() - (getPaddingBottom() + Y_PAD) - mArcCapRadius);
	}

	private void setUpPaint(){

		mArcPaint = new Paint();
		mArcPaint.setColor(mArcFillColorColor);
		mArcPaint.setAntiAlias(true);
		mArcPaint.setStrokeCap(Paint.Cap.BUTT);
		mArcPaint.setStyle(Paint.Style.STROKE);
		mArcPaint.setStrokeWidth(mArcWidth);

		mArcCapPaint = new Paint();
		mArcCapPaint.setColor(mArcCapColor);
		mArcCapPaint.setAntiAlias(true);
		mArcCapPaint.setStyle(Paint.Style.FILL);

		mTextPaint = new TextPaint();
		mTextPaint.setColor(getResources().getColor(DWMFontManager.getFontColor(mFontType)));
		mTextPaint.setTextSize(getResources().getDimension(DWMFontManager.getFontDimens(mFontType)));
		mTextPaint.setTypeface(DWMFontManager.getTypeface(getContext(), DWMFontManager.getFontFromId(mFontType).fileName));
		mTextPaint.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// -90 starts at the top, and a positive sweep runs clockwise on an Android canvas.
		canvas.drawArc(mArcRect, -90, mProgressAngle, false, mArcPaint);

		// The end point uses the same -90 offset; for an angle of 90, radians is 0, so the cap
		// sits at centerX+radius, centerY, the three o'clock point.
		double radians = (mProgressAngle - 90)*(Math.PI/180);
		double radius = mArcRect.width()/2;

		float x =(float)( radius*Math.cos(radians) + mArcRect.centerX());
		float y =(float)( radius * Math.sin(radians) + mArcRect.centerY());

		canvas.drawCircle(x,y, mArcCapRadius, mArcCapPaint);
		
		Rect bound = getTextBound("XP");
		// drawText takes a baseline, so the text shifts left by half its width and down by half
		// its height to centre on the cap.
		canvas.drawText("XP", x - bound.width()/2 , y + bound.height()/2, mTextPaint);
	}
	
	private Rect getTextBound(String text){
	
		Rect bound = new Rect();

		mTextPaint.getTextBounds(text, 0, text.length(), bound);
		return bound;	
	}

	/**
	 * Redraws the wheel on the UI thread
	 */
	 Handler mHandler = new Handler(){

		 @Override
		 public void handleMessage(Message msg) {
			 invalidate();
		 }
	 };

/**
 * This method animates the progress wheel up to the given angle
 * @param progress
 */
	public void showProgress(final float progress){

		new Thread(new Runnable() {			
			@Override
			public void run() {

				try {

					// Steps 10 degrees every 10 ms; going from 0 to 25 draws 10, 20, then 25 after
					// the clamp.
					while (mProgressAngle < progress) {

						mProgressAngle += 10;
						if(mProgressAngle > progress)
							mProgressAngle = progress;

						mHandler.sendEmptyMessage(0);
						Thread.sleep(10);
					}

					// Also covers a target below the current angle: the loop is skipped and the
					// ring jumps straight back without animation.
					mProgressAngle = progress;
					mHandler.sendEmptyMessage(0);
				} 
				catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
