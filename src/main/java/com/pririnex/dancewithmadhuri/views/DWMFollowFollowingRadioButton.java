/*
 * Replaces a radio button's drawing with two centred lines of text: a count above a label,
 * separated by `mPadding`. Font ids from XML choose each line's colour, size and typeface through
 * `DWMFontManager`. `setUpTextPaint` runs on each size change, and `onDraw` measures both strings
 * with those paints to place them.
 */
package com.pririnex.dancewithmadhuri.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.utils.DWMFontManager;

/*!
 * @brief Custom radio button showing a follow count above a follow type label.
 */
public class DWMFollowFollowingRadioButton extends RadioButton {

    //Attribute variables
    private int mFollowCountFontType;
    /**
     * Ids passed to `DWMFontManager`; 0 when no attribute or constructor supplies one.
     */
    private int mFollowTypeFontType;
    /**
     * Vertical gap in pixels between the count line and the label line.
     */
    private float mPadding = 5.0f;
    private String mFollowCount = "0";
    private String mFollowType = "following";

    private TextPaint mFollowCountPaint = null;
    private TextPaint mFollowTypePaint = null;

    public DWMFollowFollowingRadioButton(Context context, AttributeSet attributes) {
        super(context, attributes);
        TypedArray attrArray = context.obtainStyledAttributes(attributes, R.styleable.dmw_follow_rb_styleable);
        parse(attrArray);
    }

    public DWMFollowFollowingRadioButton(Context context, AttributeSet attributes, int def) {
        super(context, attributes, def);
        TypedArray attrArray = context.obtainStyledAttributes(attributes, R.styleable.dmw_follow_rb_styleable);
        parse(attrArray);
    }

    /**
     * Skips `parse`, so both font ids are 0 and the default strings remain.
     */
    public DWMFollowFollowingRadioButton(Context context) {
        super(context);
    }

    /*!
     * @param attrArray extract values from custom attributes
     */
    private void parse(TypedArray attrArray) {
        // Index map within `dmw_follow_rb_styleable`: 0 padding, 1 count font, 2 count text, 3
        // label font, 4 label text.
        mFollowCountFontType = attrArray.getInteger(1, mFollowCountFontType);
        mFollowTypeFontType = attrArray.getInteger(3, mFollowTypeFontType);
        mPadding = attrArray.getDimension(0, mPadding);
        // The `hasValue` checks keep the default strings when no attribute is given.
        if (attrArray.hasValue(2))
            mFollowCount = attrArray.getString(2);
        if (attrArray.hasValue(4))
            mFollowType = attrArray.getString(4);
        attrArray.recycle();
    }

    public void setFollowCount(String followCount) {
        mFollowCount = followCount;
        // Invalidating makes the new count visible at once.
        this.invalidate();
    }

    public void setFollowType(String followType) {
        // No invalidate here, so the label changes at the next draw.
        mFollowType = followType;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        //Paint
        setUpTextPaint();
        invalidate();
    }

    private void setUpTextPaint() {
        mFollowTypePaint = new TextPaint();
        // `DWMFontManager` returns resource ids, which `getResources` resolves to a colour and a
        // pixel size.
        mFollowTypePaint.setColor(getResources().getColor(DWMFontManager.getFontColor(mFollowTypeFontType)));
        mFollowTypePaint.setTextSize(getResources().getDimension(DWMFontManager.getFontDimens(mFollowTypeFontType)));
        mFollowTypePaint.setTypeface(DWMFontManager.getTypeface(getContext(), DWMFontManager.getFontFromId(mFollowTypeFontType).fileName));
        mFollowTypePaint.setAntiAlias(true);
        mFollowCountPaint = new TextPaint();
        mFollowCountPaint.setColor(getResources().getColor(DWMFontManager.getFontColor(mFollowCountFontType)));
        mFollowCountPaint.setTextSize(getResources().getDimension(DWMFontManager.getFontDimens(mFollowCountFontType)));
        mFollowCountPaint.setTypeface(DWMFontManager.getTypeface(getContext(), DWMFontManager.getFontFromId(mFollowCountFontType).fileName));
        mFollowCountPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // Total height = count text height + padding + type text height, measured with "fg" to include ascent and descent
        final Rect followCountBound = getTextBound(mFollowCount, mFollowCountPaint);
        final Rect followTypeBound = getTextBound(mFollowType, mFollowTypePaint);
        final Rect oneBound = getTextBound("fg", mFollowCountPaint);
        final Rect twoBound = getTextBound("fg", mFollowTypePaint);
        final float textHeight = oneBound.height()+ mPadding + twoBound.height() ;
        // Centres horizontally on the string's own width, e.g. a width of 200 and text 60 wide
        // gives x 70.
        canvas.drawText(mFollowCount, (getWidth() - followCountBound.width()) / 2, oneBound.height() + ((getHeight() - textHeight ) / 2), mFollowCountPaint);
        canvas.drawText(mFollowType, (getWidth() - followTypeBound.width()) / 2, twoBound.height() + mPadding + oneBound.height() + ((getHeight() - textHeight ) / 2), mFollowTypePaint);
    }

    /*!
     * @param str data to measure
     * @param tP paint instrument
     * @return Bound rectangle of the text drawn
     */
    private Rect getTextBound(String str, TextPaint tP) {
        // `getTextBounds` fills the rect relative to the baseline; only its width and height are
        // used.
        final Rect rect = new Rect();
        tP.getTextBounds(str,0, str.length(), rect);
        return rect;
    }
}
