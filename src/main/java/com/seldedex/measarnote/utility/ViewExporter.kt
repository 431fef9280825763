/*
 * Measuring, layout and drawing all run inside exportBitmap on the caller's thread, so the
 * callback gets the bitmap before exportBitmap returns, and the view keeps the exported size
 * afterwards.
 */
package com.seldedex.measarnote.utility

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

/**
 * Draws a view, attached or not, into a new width × height bitmap and hands it to the callback.
 * The view is measured and laid out at exactly that size first.
 */
class ViewExporter(
    private val view: View,
    private val width: Int,
    private val height: Int,
    private val callback: (Bitmap) -> Unit
) {
    fun exportBitmap() {
        view.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
        view.layout(0, 0, width, height)
        // Four bytes per pixel: 1080 × 1920 takes 8,294,400 bytes.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        callback(bitmap)
    }
}
