/*
 * Measures and draws a note's text line by line for Comment. Here _center holds the text's
 * top-left corner, not its centre, and getCenterCoordinate works out the real centre from the
 * measured size.
 */
package com.seldedex.measarnote.edit.item;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.seldedex.measarnote.edit.BConf;

/**
 * コメントの吹き出し内に表示するテキスト。改行で複数行になる。
 */
public class CommentText extends Item {

    private String mComment = "";

    CommentText(BConf conf, Context context) {
        super(0, conf, context);
    }

    public String getComment() {
        return mComment;
    }

    public void setComment(String comment) {
        // Null is stored as an empty string, so lines() and measure() never see null.
        mComment = (comment == null) ? "" : comment;
    }

    private String[] lines() {
        // The -1 limit keeps trailing empty lines, so "a\n" gives two lines and a trailing newline
        // adds one line of height.
        return mComment.split("\n", -1);
    }

    private float lineHeight() {
        Paint.FontMetrics fm = mCommentTextPaint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    /** テキスト全体の幅と高さ。空でも1行分の高さを持つ */
    PointF measure() {
        float width = 0;
        String[] lines = lines();
        for (String line : lines) {
            width = Math.max(width, mCommentTextPaint.measureText(line));
        }
        // Empty text is one empty line, which gives a width of 0 and the height of one line.
        return new PointF(width, lineHeight() * lines.length);
    }

    /** テキストの左上を設定する */
    void setPosition(float left, float top) {
        _center.set(left, top);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The ascent is negative, so the first baseline sits that distance below the top edge;
        // each following line moves down by one line height.
        float baseline = _center.y - mCommentTextPaint.getFontMetrics().ascent;
        for (String line : lines()) {
            canvas.drawText(line, _center.x, baseline, mCommentTextPaint);
            baseline += lineHeight();
        }
    }

    @Override
    public PointF getCenterCoordinate() {
        PointF size = measure();
        return new PointF(_center.x + size.x / 2, _center.y + size.y / 2);
    }
}
