/*
 * Draws and edits a measuring line: two end points, an arrow head at each end and a label at the
 * midpoint. Every change to the end points, from setPosition or a drag, goes through updateParts,
 * which re-derives the midpoint, the label position and both heads from them. DOWN picks one end
 * or the whole line, each MOVE shifts it by the step since the last event, and a still tap on the
 * label is reported on UP.
 */
package com.seldedex.measarnote.edit.item;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.seldedex.measarnote.edit.BConf;

/**
 * スケール（両端に矢印の付いた計測線）。線(SCALE)、根本の矢印(SCALE_LEFT/SCALE_RIGHT)、
 * 中点のテキスト(SCALE_TEXT)から成る。_pt[0]が始点、_pt[1]が終点。
 */
public class Scale extends Item {

    /** ドラッグ状態 始点を持ってドラッグ中 */
    static final int DRAG_STATUS_IS_DRAG_START = 1;
    /** ドラッグ状態 終点を持ってドラッグ中 */
    static final int DRAG_STATUS_IS_DRAG_END = 2;

    /** 中点に表示するテキスト */
    public final ScaleText mScaleText;

    /**
     * mLeftHead points out of _pt[0] and mRightHead out of _pt[1]; only updateParts places them.
     */
    private final Head mLeftHead;
    private final Head mRightHead;

    /** テキストのタッチ通知で渡すビュー種別 */
    private final int mVType;

    private ScaleTextOnTouchListener mScaleTextOnTouchListener;

    /** DOWN時にテキストに触れていたか */
    private boolean mTextTouched;

    /**
     * The heads and text get their own BConf with their own eType and are not positioned here;
     * setPosition or a drag must run updateParts first.
     */
    public Scale(BConf conf, Context context, int vType) {
        super(2, conf, context);
        mVType = vType;
        dragStatus = DRAG_STATUS_NO_DRAG;
        mScaleText = new ScaleText(new BConf(eType.SCALE_TEXT), context);
        mLeftHead = new Head(new BConf(eType.SCALE_LEFT), context);
        mRightHead = new Head(new BConf(eType.SCALE_RIGHT), context);
    }

    /**
     * 始点・終点を設定する（DBや旧データベースの文字列形式）
     */
    public void setPosition(String startX, String startY, String endX, String endY) {
        // All four strings are parsed before any point changes, so text that is not a number
        // throws NumberFormatException and null throws NullPointerException with the scale left as
        // it was.
        setPosition(Float.parseFloat(startX), Float.parseFloat(startY), Float.parseFloat(endX), Float.parseFloat(endY));
    }

    public void setPosition(float startX, float startY, float endX, float endY) {
        _pt[0].set(startX, startY);
        _pt[1].set(endX, endY);
        updateParts();
    }

    public PointF getStartPoint() {
        return new PointF(_pt[0].x, _pt[0].y);
    }

    public PointF getEndPoint() {
        return new PointF(_pt[1].x, _pt[1].y);
    }

    public void setScaleTextOnTouchListener(ScaleTextOnTouchListener listener) {
        mScaleTextOnTouchListener = listener;
    }

    /** 中点・テキスト位置・矢印を始点と終点に合わせる */
    private void updateParts() {
        // For ends (0,0) and (100,40) the midpoint is (50,20), where the label is centred.
        _center.set((_pt[0].x + _pt[1].x) / 2, (_pt[0].y + _pt[1].y) / 2);
        mScaleText.setPosition(_center.x, _center.y);
        // Each head takes its tip first and the opposite end second, so the two arrows point
        // outward.
        mLeftHead.set(_pt[0], _pt[1]);
        mRightHead.set(_pt[1], _pt[0]);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The heads come after super's drawing and the label last, so the label's box sits on top.
        super.onDraw(canvas);
        mLeftHead.onDraw(canvas);
        mRightHead.onDraw(canvas);
        mScaleText.onDraw(canvas);
        if (focus > 0) {
            // 注目中は両端に掴める円を表示する
            for (PointF p : _pt) {
                canvas.drawCircle(p.x, p.y, mFocusCircleRadius, mFocusFill);
                canvas.drawCircle(p.x, p.y, mFocusCircleRadius, mFocusStroke);
            }
        }
    }

    /** 端点を掴める距離 */
    private float touchTolerance() {
        // Twice the drawn circle's radius, so the grab area is wider than the circle.
        return mFocusCircleRadius * 2;
    }

    private boolean isNear(PointF p, float x, float y) {
        return Math.hypot(p.x - x, p.y - y) <= touchTolerance();
    }

    @Override
    public boolean contains(float x, float y) {
        if (isNear(_pt[0], x, y) || isNear(_pt[1], x, y) || mScaleText.contains(x, y)) {
            return true;
        }
        // 線分までの距離で判定する
        float dx = _pt[1].x - _pt[0].x;
        float dy = _pt[1].y - _pt[0].y;
        float lengthSquared = dx * dx + dy * dy;
        // t is where the touch projects onto the line, 0 at the start and 1 at the end: with ends
        // (0,0) and (100,0) and a touch at (50,10), t = 5000/10000 = 0.5, the closest point is
        // (50,0) and the distance 10. A zero-length line takes t = 0 and measures from the start
        // point.
        float t = (lengthSquared == 0) ? 0 : ((x - _pt[0].x) * dx + (y - _pt[0].y) * dy) / lengthSquared;
        // Clamping keeps the test on the segment: a touch at (150,0) gives t = 1.5, clamped to 1,
        // and is measured from the end point, 50 away.
        t = Math.max(0, Math.min(1, t));
        return Math.hypot(_pt[0].x + t * dx - x, _pt[0].y + t * dy - y) <= touchTolerance();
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
                // 端点に近ければその端だけ、それ以外は全体を動かす
                if (isNear(_pt[0], x, y)) {
                    // The start is tested first, so on a line short enough that both ends are in
                    // reach the start end wins.
                    dragStatus = DRAG_STATUS_IS_DRAG_START;
                } else if (isNear(_pt[1], x, y)) {
                    dragStatus = DRAG_STATUS_IS_DRAG_END;
                } else {
                    dragStatus = DRAG_STATUS_IS_DRAG_CENTER;
                }
                // Kept from DOWN because the label may move away from the finger during the drag.
                mTextTouched = mScaleText.contains(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // The step since the previous event, not since DOWN, because startingX and
                // startingY move forward after each MOVE.
                float dx = x - startingX;
                float dy = y - startingY;
                if (dragStatus == DRAG_STATUS_IS_DRAG_START || dragStatus == DRAG_STATUS_IS_DRAG_CENTER) {
                    _pt[0].offset(dx, dy);
                }
                if (dragStatus == DRAG_STATUS_IS_DRAG_END || dragStatus == DRAG_STATUS_IS_DRAG_CENTER) {
                    _pt[1].offset(dx, dy);
                }
                startingX = x;
                startingY = y;
                updateParts();
                break;
            case MotionEvent.ACTION_UP:
                dragStatus = DRAG_STATUS_NO_DRAG;
                // 動かさずにテキストをタップした場合はテキストの編集要求を通知する
                if (!isMoved && mTextTouched && mScaleTextOnTouchListener != null) {
                    mScaleTextOnTouchListener.onTouchScaleText(mScaleText, mVType);
                }
                break;
            default:
                dragStatus = DRAG_STATUS_NO_DRAG;
                break;
        }
        return true;
    }

    @Override
    public PointF getCenterCoordinate() {
        // Returns the live _center, unlike the copies from getStartPoint and getEndPoint.
        return _center;
    }

    /**
     * 線の根本の矢印。_pt[1]が先端で、その両側の2点と結んだ「く」の字を描く。
     */
    static final class Head extends Item {

        Head(BConf conf, Context context) {
            super(3, conf, context);
        }

        /**
         * @param tip 矢印の先端
         * @param from 線のもう一方の端
         */
        void set(PointF tip, PointF from) {
            float dx = tip.x - from.x;
            float dy = tip.y - from.y;
            float length = (float) Math.hypot(dx, dy);
            if (length == 0) {
                // 長さのない線では矢印の向きが決まらないので先端だけにする
                for (PointF p : _pt) {
                    p.set(tip.x, tip.y);
                }
                return;
            }
            float ux = dx / length;
            float uy = dy / length;
            // Tip (100,0), from (0,0), head length 20 and width 10 give unit (1,0), base (80,0)
            // and wings (80,5) and (80,-5).
            float baseX = tip.x - ux * mScaleSetting.getScaleHeadLength();
            float baseY = tip.y - uy * mScaleSetting.getScaleHeadLength();
            float halfWidth = mScaleSetting.getScaleHeadWidth() / 2;
            _pt[0].set(baseX - uy * halfWidth, baseY + ux * halfWidth);
            _pt[1].set(tip.x, tip.y);
            _pt[2].set(baseX + uy * halfWidth, baseY - ux * halfWidth);
        }

        @Override
        public PointF getCenterCoordinate() {
            return _pt[1];
        }
    }
}
