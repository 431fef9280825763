/*
 * Declares what every annotation must do: draw, handle touches, report and change focus, and
 * report its type and unsaved changes.
 */
package com.seldedex.measarnote.edit.item;

import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * 画像に重ねて描画・編集する注釈（スケール・コメント）の基底クラス
 */
public abstract class Task {

    public abstract void onDraw(Canvas canvas);

    public abstract boolean onTouch(MotionEvent evt);

    public abstract Task updateFocus();

    public abstract void setFocus(int n);

    public abstract int getFocus();

    public abstract Item.eType getType();

    public abstract boolean hasUnsavedChange();

    /**
     * 座標がこの注釈に触れているか
     *
     * @return 触れている場合true。既定では触れられない注釈とする
     */
    public boolean contains(float x, float y) {
        // Subclasses that can be touched override this, as Scale does.
        return false;
    }
}
