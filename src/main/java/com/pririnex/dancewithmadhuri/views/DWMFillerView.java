/*
 * Draws a thin vertical bar centred horizontally in the view. A base-coloured track runs the full
 * height, and a wider filler-coloured strip covers the top half, the bottom half or both, with an
 * optional circle at the centre and an optional bitmap. Attributes are read once in `parse`, and
 * `onMeasure` sizes the width from the bitmap or the circle. `onSizeChanged` then builds the
 * paints and rectangles that `onDraw` reads, so drawing depends on a size change having happened
 * first. `drawFiller` stores the type and flags that `onDraw` switches on, and either starts an
 * `AnimThread` or posts to `mHandler` to redraw.
 */
package com.pririnex.dancewithmadhuri.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.pririnex.dancewithmadhuri.R;

/*!
 * @brief Custom view that draws a vertical filler line with an optional circle and play button.
 */
public class DWMFillerView extends View {
    // Enum for all type of fill
    public enum FillerType {FILL_FIRST_HALF, FILL_SECOND_HALF, FILL_COMPLETE, FILL_FIRST_HALF_WITH_ANIM, FILL_SECOND_HALF_WITH_ANIM, DO_NOT_FILL}

    //Attributes used in xml
    private int mFillerColor = -1436180793;
    /**
     * Colour of the track and of the unfilled circle; index 0 in `parse` can replace it.
     */
    private int mBaseColor = -1429090098;
    /**
     * Radius in pixels; with no bitmap it also sets the measured width, e.g. 5 gives a width of
     * 10.
     */
    private float mCircleRadius = 5.0f;
    private float mLineWidthBase = 4.0f;          // Width of base line
    /**
     * With the defaults on a 10 px wide view, the track spans x 3 to 7 and the fill spans x 2 to
     * 8, so the fill covers the track's edges.
     */
    private float mLineWidthFill = 6.0f;          // Width of fill line
    private boolean mShowPlayButton = false;  // Whether the play button is drawn
    private boolean mShowCircle = false;
    /**
     * Only `parse` assigns this, from attribute index 5. When present it sets the view width and
     * can be drawn over the bar.
     */
    private Bitmap mPlayBitmap = null;      // Represents play button

    //Drawing instrument
    private Paint mFillerPaint = null;
    /**
     * Both paints stay null until `onSizeChanged` calls `setUpPaint`.
     */
    private Paint mBasePaint = null;

    // Different regions
    private RectF mBaseLineRect = null;
    /**
     * The half rectangles split at `getHeight() / 2`, which is integer division, so a height of
     * 101 splits at 50.
     */
    private RectF mBaseFirstHalfRect = null;
    private RectF mBaseSecondHalfRect = null;
    private RectF mFillLineRect = null;
    private RectF mFillFirstHalfRect = null;
    private RectF mFillSecondHalfRect = null;

    // Current fill type
    private FillerType mFillerType = null;

    /**
     * Skips `parse`, so the colours and sizes keep their field defaults and no bitmap is set.
     */
    public DWMFillerView(Context context) {
        super(context);
    }

    public DWMFillerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        final TypedArray attributes = context.obtainStyledAttributes(attributeSet, R.styleable.expandable_styleable);
        parse(attributes);
    }

    public DWMFillerView(Context context, AttributeSet attributeSet, int style) {
        super(context, attributeSet, style);
        final TypedArray attributes = context.obtainStyledAttributes(attributeSet, R.styleable.expandable_styleable);
        parse(attributes);
    }

    /*!
     * @param attributes parse all custom attributes from expandable_styleable
     */
    private void parse(TypedArray attributes) {
        // Indices are positions within `expandable_styleable`, and each read falls back to the
        // field's current value when the attribute is absent.
        mFillerColor = attributes.getColor(2, mFillerColor);
        mBaseColor = attributes.getColor(0, mBaseColor);
        mCircleRadius = attributes.getDimension(1, mCircleRadius);
        mLineWidthBase = attributes.getDimension(3, mLineWidthBase);
        mLineWidthFill = attributes.getDimension(4, mLineWidthFill);
        if (attributes.hasValue(5)) {
            final Drawable drawable = attributes.getDrawable(5);
            // The drawable must be a `BitmapDrawable` for this cast to succeed.
            if (mPlayBitmap == null) mPlayBitmap = ((BitmapDrawable) drawable).getBitmap();
        }
        // After `recycle` the array must not be read again.
        attributes.recycle();
    }

    /**
     * These setters do not invalidate, so the change appears at the next draw, which `drawFiller`
     * requests.
     */
    public void setShowPlayButton(boolean mShowPlayButton) {
        this.mShowPlayButton = mShowPlayButton;
    }

    public void setShowCircle(boolean showCircle) {
        mShowCircle = showCircle;
    }

    public void setFillerType(FillerType mFillerType) {
        this.mFillerType = mFillerType;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        Log.d("fill", "item width : " + w + " item height : " + h);
        // Paints and rectangles are rebuilt on every size change, so new colours or widths take
        // effect only through a later size change.
        setUpPaint();
        setUpGraphics(w, h);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Width follows the play button if present, otherwise the circle diameter
        int measuredWidth = mPlayBitmap != null ? mPlayBitmap.getScaledWidth(getResources().getDisplayMetrics()) : (int) (mCircleRadius * 2);
        // Height takes the spec size whatever the measure mode.
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    private void setUpPaint() {
        mFillerPaint = new Paint();
        mFillerPaint.setAntiAlias(true);
        mFillerPaint.setColor(mFillerColor);
        mBasePaint = new Paint();
        mBasePaint.setAntiAlias(true);
        mBasePaint.setColor(mBaseColor);
    }

    private void setUpGraphics(int w, int h) {
        // Centres the track: `w` = 10 and width 4 give left 3 and right 7.
        final float baseLineLeft = (w - mLineWidthBase) / 2;
        mBaseLineRect = new RectF(baseLineLeft, 0, baseLineLeft + mLineWidthBase, getHeight());
        mBaseFirstHalfRect = new RectF(baseLineLeft, 0, baseLineLeft + mLineWidthBase, getHeight() / 2);
        mBaseSecondHalfRect = new RectF(baseLineLeft, getHeight() / 2, baseLineLeft + mLineWidthBase, getHeight());
        final float fillerLineLeft = (w - mLineWidthFill) / 2;
        mFillLineRect = new RectF(fillerLineLeft, 0, fillerLineLeft + mLineWidthFill, getHeight());
        mFillFirstHalfRect = new RectF(fillerLineLeft, 0, fillerLineLeft + mLineWidthFill, getHeight() / 2);
        mFillSecondHalfRect = new RectF(fillerLineLeft, getHeight() / 2, fillerLineLeft + mLineWidthFill, getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The track and the base-coloured circle are drawn first so that the fill strips paint
        // over them.
        canvas.drawRect(mBaseLineRect, mBasePaint);
        drawCircle(canvas, mBasePaint);
        // `mFillerType` must be set before the first draw. The animated types and `DO_NOT_FILL`
        // reach the default branch and draw only the track and circle.
        switch (mFillerType) {
            case FILL_FIRST_HALF:
                drawFirstHalf(canvas);
                break;
            case FILL_SECOND_HALF:
                drawSecondHalf(canvas);
                canvas.drawRect(mFillSecondHalfRect, mFillerPaint);
                break;
            case FILL_COMPLETE:
                drawFirstHalf(canvas);
                drawSecondHalf(canvas);
                canvas.drawRect(mFillFirstHalfRect, mFillerPaint);
                break;
            default: /*fill nothing*/ break;
        }
        if (mShowPlayButton && mPlayBitmap != null) {
            // Drawn at x 0 because the measured width equals the bitmap width. A height of 100 and
            // a bitmap 40 tall put the top at 30.
            canvas.drawBitmap(mPlayBitmap, 0, (getHeight() - mPlayBitmap.getHeight()) / 2, null);
        }
    }

    private void drawFirstHalf(Canvas canvas) {
        canvas.drawRect(mFillFirstHalfRect, mFillerPaint);
        // Redrawing the circle in the filler colour makes it look filled whenever the top half is
        // filled.
        drawCircle(canvas, mFillerPaint);
    }

    private void drawSecondHalf(Canvas canvas) {
        canvas.drawRect(mFillSecondHalfRect, mFillerPaint);
    }

    private void drawCircle(Canvas canvas, Paint paint) {
        // The centre lies on the boundary between the two halves.
        if (mShowCircle) canvas.drawCircle(getWidth() / 2, getHeight() / 2, mCircleRadius, paint);
    }

    /**
     * Stores all three settings before choosing how to redraw, so `onDraw` sees a consistent
     * state.
     */
    public void drawFiller(FillerType fillerType, boolean showPlayButton, boolean showCircle) {
        setFillerType(fillerType);
        setShowPlayButton(showPlayButton);
        setShowCircle(showCircle);
        switch (fillerType) {
            case FILL_FIRST_HALF_WITH_ANIM:
            case FILL_SECOND_HALF_WITH_ANIM:
                // Animated types start a new background thread instead of redrawing here.
                new Thread(new AnimThread(fillerType)).start();
                break;
            case FILL_FIRST_HALF:
            case FILL_SECOND_HALF:
            case FILL_COMPLETE:
            case DO_NOT_FILL:
                // Posting to `mHandler` runs `invalidate` on the handler's thread, so callers on
                // other threads can request a redraw.
                mHandler.sendEmptyMessage(0);
                break;
        }
    }

    /*!
     * @brief For animating the filling of half of the filler.
     */
    static class AnimThread implements Runnable {
        public AnimThread(FillerType fillerType) {

        }

        @Override
        public void run() {
            /*TODO Implement filler animation*/
        }
    }

    /**
     * Created with the `Looper` of the thread that constructs the view. The message contents are
     * ignored and every message just invalidates.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            invalidate();
        }
    };
}
