/*
 * Sets its height from the width the parent gives, whatever layout_height says.
 */
package com.lv.imanara.core.model.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * FrameLayout whose height follows its width at a fixed rate (width : height = 4 : 1, the shape
 * of the barcode images CoreUtil.createBarcodeImage draws).
 */
public class FixedAspectRateFrameLayout extends FrameLayout {

	private static final float HEIGHT_PER_WIDTH = 0.25f;

	public FixedAspectRateFrameLayout(Context context) {
		super(context);
	}

	public FixedAspectRateFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FixedAspectRateFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = View.MeasureSpec.getSize(widthMeasureSpec);
		// A width of 1080 gives 270, and 1001 gives 250.25, rounded to 250. A width spec that
		// carries size 0 gives height 0.
		int height = Math.round(width * HEIGHT_PER_WIDTH);
		// Only the height spec is replaced, with EXACTLY, so children are measured against the
		// computed height while the width spec passes through unchanged.
		super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
	}
}
