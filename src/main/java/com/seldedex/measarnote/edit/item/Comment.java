/*
 * A note annotation: a filled rectangle whose top-left corner is the only stored position and
 * whose size follows the measured text. layout rebuilds the other three corners, the centre and
 * the text's origin from that corner. Every read of the shape (drawing, hit testing, the end point
 * and the centre) calls layout first, so the shape follows text changes without any explicit
 * update. A drag moves only the corner, and a tap without movement while focus is above 1 reports
 * a text-edit request to the listener.
 */
package com.seldedex.measarnote.edit.item;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.seldedex.measarnote.edit.BConf;

/**
 * コメント（ノート）。始点を左上とし、テキストが収まる大きさの矩形を塗りつぶして
 * その中にテキストを表示する。_pt[0..3]は矩形の左上・右上・右下・左下。
 */
public class Comment extends Item {

    /** 吹き出し内のテキスト */
    public final CommentText mCommentText;

    /** テキストのタッチ通知で渡すビュー種別 */
    private final int mVType;

    private CommentTextOnTouchListener mCommentTextOnTouchListener;

    public Comment(BConf conf, Context context, int vType) {
        // Four points hold the rectangle's corners, although only the first one is ever set from
        // outside.
        super(4, conf, context);
        mVType = vType;
        dragStatus = DRAG_STATUS_NO_DRAG;
        mCommentText = new CommentText(new BConf(eType.COMMENT_TEXT), context);
    }

    /**
     * 位置を設定する（DBや旧データベースの文字列形式）。矩形の大きさはテキストで決まるため、
     * 終点は保存時の値として扱い、表示には始点のみを使う。
     */
    public void setPosition(String startX, String startY, String endX, String endY) {
        // The end coordinates are never parsed, so they can hold anything; a malformed start
        // coordinate throws NumberFormatException.
        setPosition(Float.parseFloat(startX), Float.parseFloat(startY));
    }

    public void setPosition(float left, float top) {
        _pt[0].set(left, top);
    }

    public PointF getStartPoint() {
        return new PointF(_pt[0].x, _pt[0].y);
    }

    public PointF getEndPoint() {
        // The end point is recomputed from the current text, so it changes when the text changes
        // even though the note has not moved.
        layout();
        return new PointF(_pt[2].x, _pt[2].y);
    }

    public void setCommentTextOnTouchListener(CommentTextOnTouchListener listener) {
        mCommentTextOnTouchListener = listener;
    }

    /** テキストの大きさに合わせて矩形を組み直す */
    private void layout() {
        // The focus circle radius also serves as the inner margin on all four sides.
        float padding = mFocusCircleRadius;
        PointF size = mCommentText.measure();
        float left = _pt[0].x;
        float top = _pt[0].y;
        // With the corner at (100,50), text measuring 200×40 and a padding of 20, the rectangle is
        // (100,50)–(340,130) and the text starts at (120,70).
        float right = left + size.x + padding * 2;
        float bottom = top + size.y + padding * 2;
        _pt[1].set(right, top);
        _pt[2].set(right, bottom);
        _pt[3].set(left, bottom);
        _center.set((left + right) / 2, (top + bottom) / 2);
        mCommentText.setPosition(left + padding, top + padding);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Layout must run before super.onDraw, which paints the shape from the corner points.
        layout();
        super.onDraw(canvas);
        mCommentText.onDraw(canvas);
        if (focus > 0) {
            // The focus marks are a border around the rectangle and a handle circle on the
            // top-left corner.
            canvas.drawRect(_pt[0].x, _pt[0].y, _pt[2].x, _pt[2].y, mFocusStroke);
            canvas.drawCircle(_pt[0].x, _pt[0].y, mFocusCircleRadius, mFocusFill);
            canvas.drawCircle(_pt[0].x, _pt[0].y, mFocusCircleRadius, mFocusStroke);
        }
    }

    @Override
    public boolean contains(float x, float y) {
        layout();
        return x >= _pt[0].x && x <= _pt[2].x && y >= _pt[0].y && y <= _pt[2].y;
    }

    @Override
    public boolean onTouch(MotionEvent evt) {
        super.onTouch(evt);
        float x = evt.getX();
        float y = evt.getY();
        switch (evt.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startingX = x;
                startingY = y;
                dragStatus = DRAG_STATUS_IS_DRAG_CENTER;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragStatus == DRAG_STATUS_IS_DRAG_CENTER) {
                    // The corner moves by the change since the previous event, and the reference
                    // is reset, so the movement adds up step by step.
                    _pt[0].offset(x - startingX, y - startingY);
                    startingX = x;
                    startingY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                dragStatus = DRAG_STATUS_NO_DRAG;
                // 選択済みのコメントを動かさずにタップした場合はテキストの編集要求を通知する
                // (the first tap selects it and shows the menu, from which it can be removed)
                if (!isMoved && focus > 1 && mCommentTextOnTouchListener != null) {
                    mCommentTextOnTouchListener.onTouchCommentText(mCommentText, mVType);
                }
                break;
            default:
                // A cancel or any other action stops the drag without sending an edit request.
                dragStatus = DRAG_STATUS_NO_DRAG;
                break;
        }
        return true;
    }

    @Override
    public PointF getCenterCoordinate() {
        layout();
        // This returns the shared _center object itself, so a caller that changes it alters the
        // note's centre until the next layout.
        return _center;
    }
}
