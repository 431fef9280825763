/*
 * Draws the scale's label as text in a rounded box centred on a point that Scale sets, and answers
 * whether a touch falls inside that box. The box is rebuilt from the current text, unit and point
 * on every draw and every hit test, so it follows each move or text change; when the display text
 * is empty nothing is drawn and nothing is hit.
 */
package com.seldedex.measarnote.edit.item;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.seldedex.measarnote.edit.BConf;

/**
 * スケールの中点に表示するテキスト（数値と単位）
 */
public class ScaleText extends Item {

    private String mText;
    private ScaleTextUnit mUnit;

    /** 背景の矩形（タッチ判定にも使う） */
    private final RectF mBounds = new RectF();

    private final Paint mBorderPaint = new Paint();

    ScaleText(BConf conf, Context context) {
        super(0, conf, context);
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(mScaleSetting.getBorderColor());
        mBorderPaint.setStrokeWidth(mScaleSetting.getBorderWidth());
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    public ScaleTextUnit getUnit() {
        return mUnit;
    }

    public void setUnit(ScaleTextUnit unit) {
        mUnit = unit;
    }

    /** 表示文字列。例えばテキスト"12"と単位cmなら"12 cm"、単位がなければテキストのみ */
    public String getDisplayText() {
        // A null text with a unit still shows the unit, as " cm".
        String text = (mText == null) ? "" : mText;
        if (mUnit == null) {
            return text;
        }
        return text + " " + mUnit.getUnitText(mContext);
    }

    void setPosition(float x, float y) {
        _center.set(x, y);
    }

    private void updateBounds(String text) {
        float padding = mScaleSetting.getCornerRadius();
        // Padding is the corner radius on every side: text 60 px wide with radius 8 gives
        // halfWidth 38, a box 76 px wide.
        float halfWidth = _paint.measureText(text) / 2 + padding;
        Paint.FontMetrics fm = _paint.getFontMetrics();
        float halfHeight = (fm.descent - fm.ascent) / 2 + padding;
        mBounds.set(_center.x - halfWidth, _center.y - halfHeight, _center.x + halfWidth, _center.y + halfHeight);
    }

    @Override
    public void onDraw(Canvas canvas) {
        String text = getDisplayText();
        if (text.isEmpty()) {
            return;
        }
        updateBounds(text);
        float radius = mScaleSetting.getCornerRadius();
        canvas.drawRoundRect(mBounds, radius, radius, mScaleTextBackGround);
        // A stroke width of 0 would still draw a one-pixel hairline on Android, so no border is
        // drawn then.
        if (mScaleSetting.getBorderWidth() > 0) {
            canvas.drawRoundRect(mBounds, radius, radius, mBorderPaint);
        }
        // The baseline is put so the text is centred vertically on the scale's midpoint.
        Paint.FontMetrics fm = _paint.getFontMetrics();
        // With ascent -30 and descent 8 the baseline sits 11 px below the midpoint.
        canvas.drawText(text, _center.x, _center.y - (fm.ascent + fm.descent) / 2, _paint);
    }

    @Override
    public boolean contains(float x, float y) {
        String text = getDisplayText();
        if (text.isEmpty()) {
            return false;
        }
        // Rebuilt here because contains may run before any draw or after the label moved.
        updateBounds(text);
        return mBounds.contains(x, y);
    }

    @Override
    public PointF getCenterCoordinate() {
        return _center;
    }
}
