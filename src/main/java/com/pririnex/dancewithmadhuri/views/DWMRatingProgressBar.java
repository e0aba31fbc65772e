/*
 * Draws a circular rating gauge: a full base circle, a progress arc sweeping clockwise from the
 * top, and optionally the rating text centered inside. parse reads the styling from the
 * dmw_rating_progress_wheel_styleable attributes. onSizeChanged builds the paints and the arc's
 * bounding square, and it must run before onDraw because onDraw reads both. setProgressPoint and
 * setProgress change the sweep angle and post a message to mHandler, which invalidates the view.
 */
package com.pririnex.dancewithmadhuri.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.utils.DWMFontManager;

public class DWMRatingProgressBar extends View {

    private int mArcFillColorColor = 0xFFFD6D52;
    private int mArcBaseColor = 0xFFE2DDD9;
    private int mFontType = 114;
    private int mArcWidth = 4;
    private int mArcBaseWidth = 2;
    private Paint mArcPaint = null;
    private Paint mArcBasePaint = null;
    private RectF mArcRect = null;
    private TextPaint mTextPaint = null;
    /**
     * Sweep in degrees; a rating of 10 or a progress of 100 gives a full 360.
     */
    private float mProgressAngle = 0;
    private String mProgressPoint = "0";
    private boolean mDisplayText = true;
    private boolean mDisplayOuterEdge = true;

    @SuppressLint("Recycle")
    public DWMRatingProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Load attributes
        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.dmw_rating_progress_wheel_styleable);
        parse(a);
    }

    public DWMRatingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.dmw_rating_progress_wheel_styleable);
        parse(a);
    }

    public DWMRatingProgressBar(Context context) {
        super(context);
    }


    /**
     * Reads each attribute by its index in the styleable array and keeps the field default when an
     * attribute is absent; both display flags default to true. It recycles the array, so the
     * TypedArray cannot be read after this call.
     */
    private void parse(TypedArray a) {
        // Gets the styling attributes.
        mArcFillColorColor = a.getColor(4, mArcFillColorColor);
        mArcBaseColor = a.getColor(2, mArcBaseColor);
        mArcWidth = (int) a.getDimension(6, mArcWidth);
        mArcBaseWidth = (int) a.getDimension(3, mArcBaseWidth);
        mFontType = a.getInteger(5, mFontType);
        mDisplayText = a.getBoolean(1, true);
        mDisplayOuterEdge = a.getBoolean(0, true);
        a.recycle();
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setUpPaint();
        setUpGraphics(w, h);
        invalidate();
    }

    private void setUpGraphics(int w, int h) {
        // Centers a square of side min(w, h) in the view. For w = 200 and h = 100, min = 100, so
        // the left and right insets each gain 50 and the top and bottom gain 0, before padding is
        // added.
        int min = Math.min(w, h);
        int fill_top_padding = getPaddingTop() + (h - min) / 2;
        int fill_bottom_padding = getPaddingBottom() + (h - min) / 2;
        int fill_left_padding = getPaddingLeft() + (w - min) / 2;
        int fill_right_padding = getPaddingRight() + (w - min) / 2;


        // With the outer edge, the rect is inset by the full arc width, and onDraw puts the base
        // circle's centerline half an arc width outside it, along the arc's outer edge. Otherwise
        // the rect is inset by half the stroke, so the arc's stroke ends at the edge of the
        // square.
        if (mDisplayOuterEdge) {
            mArcRect = new RectF(fill_left_padding + mArcWidth, fill_top_padding + mArcWidth, getWidth() - fill_right_padding - mArcWidth, getHeight() - fill_bottom_padding - mArcWidth);
        } else {
            float fill_extra_circle = 0.5f * mArcWidth;
            mArcRect = new RectF(fill_left_padding + fill_extra_circle, fill_top_padding + fill_extra_circle, getWidth() - fill_right_padding - fill_extra_circle, getHeight() - fill_bottom_padding - fill_extra_circle);
        }
    }

    /**
     * The text color, size and typeface all come from DWMFontManager lookups keyed by mFontType
     * and resolved through resources.
     */
    private void setUpPaint() {
        mArcPaint = new Paint();
        mArcPaint.setColor(mArcFillColorColor);
        mArcPaint.setAntiAlias(true);
        mArcPaint.setStrokeCap(Paint.Cap.BUTT);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(mArcWidth);

        mArcBasePaint = new Paint();
        mArcBasePaint.setColor(mArcBaseColor);
        mArcBasePaint.setAntiAlias(true);
        mArcBasePaint.setStrokeCap(Paint.Cap.BUTT);
        mArcBasePaint.setStyle(Paint.Style.STROKE);
        mArcBasePaint.setStrokeWidth(mArcBaseWidth);

        mTextPaint = new TextPaint();
        mTextPaint.setColor(getResources().getColor(DWMFontManager.getFontColor(mFontType)));
        mTextPaint.setTextSize(getResources().getDimension(DWMFontManager.getFontDimens(mFontType)));
        mTextPaint.setTypeface(DWMFontManager.getTypeface(getContext(),(DWMFontManager.getFontFromId(mFontType).fileName)));
        mTextPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mDisplayOuterEdge) {
            canvas.drawCircle(mArcRect.centerX(), mArcRect.centerY(), (mArcRect.width() / 2) + (mArcWidth / 2), mArcBasePaint);
        } else {
            canvas.drawCircle(mArcRect.centerX(), mArcRect.centerY(), mArcRect.width() / 2, mArcBasePaint);
        }
        // Starts at -90 degrees, the top of the circle, and sweeps clockwise by mProgressAngle
        // without joining to the center.
        canvas.drawArc(mArcRect, -90, mProgressAngle, false, mArcPaint);
        if (mDisplayText) {
            Rect r = getTextBound(mProgressPoint);
            // Text bounds measure the glyphs themselves, so x centers the string horizontally. The
            // baseline sits at the vertical center plus half the text height, which puts the
            // glyphs' box in the middle of the view.
            canvas.drawText(mProgressPoint, (getWidth() - r.width()) / 2, ((getHeight() - r.height()) / 2) + r.height(), mTextPaint);
        }
    }

    private Rect getTextBound(String text) {
        Rect r = new Rect();
        mTextPaint.getTextBounds(text, 0, text.length(), r);
        return r;
    }

    /**
     * A Handler made with no Looper binds to the thread that builds the view, so the progress
     * setters post their redraw to that thread and invalidate runs there.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            invalidate();
        }
    };

    public void setProgressPoint(float rating) {
        // For a rating of 7.5, the text becomes "7.5", formatted in the default locale, and the
        // sweep is 360 × 7.5 / 10 = 270 degrees.
        mProgressPoint = String.format("%.1f", rating);
        mProgressAngle = 360.0f * rating / 10.0f;
        mHandler.sendEmptyMessage(0);
    }

    public void setProgress(int progress) {
        // Changes only the arc and leaves the text alone: a progress of 25 gives 360 × 25 / 100 =
        // 90 degrees.
        mProgressAngle = 360.0f * progress / 100.0f;
        mHandler.sendEmptyMessage(0);
    }

    public String getRatePoint() {
        return mProgressPoint;
    }

    public void setColor(int color) {
        // The new color reaches mArcPaint only when setUpPaint runs again on the next size change;
        // this method triggers no redraw.
        mArcFillColorColor = color;
    }
}
