/*
 * Measures its children like a ConstraintLayout but replaces its own height with a dp value from
 * setDpHeight, converted to pixels using the screen density read in each constructor. The width
 * stays as the superclass measured it, and the height is 0 until setDpHeight is called.
 */
package com.seldedex.ma2.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.constraintlayout.widget.ConstraintLayout;

public class CustomConstraintLayout extends ConstraintLayout {
    private int dpHeight;
    private int densityDpi;

    public CustomConstraintLayout(Context context) {
        super(context);
        densityDpi = context.getResources().getDisplayMetrics().densityDpi;
    }

    public CustomConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        densityDpi = context.getResources().getDisplayMetrics().densityDpi;
    }

    public CustomConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        densityDpi = context.getResources().getDisplayMetrics().densityDpi;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children were measured against the parent's height spec and only this view's height
        // changes. For example, 40 dp at 480 dpi gives 40 * 480 / 160 = 120 px, and the cast
        // truncates any fraction.
        setMeasuredDimension(getMeasuredWidth(), (int)convertDpToPixel(dpHeight));
    }

    private float convertDpToPixel(float dp){
        // DENSITY_DEFAULT is 160 dpi, so at that density one dp is one pixel; the float division
        // keeps fractional scales such as 1.5.
        return dp * ((float) densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    public void setDpHeight(int dpValue) {
        // Requests no new layout, so the value takes effect on the next measure pass.
        dpHeight = dpValue;
    }
}
