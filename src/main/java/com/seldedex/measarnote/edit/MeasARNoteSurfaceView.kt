/*
 * Draws a bitmap aspect-fitted and centred in the view, then each annotation of a list it shares
 * with its owner, so changes to that list show on the next invalidate. setImageId finds the image
 * among the stored memo images, and setImagePath decodes it with power-of-two subsampling and EXIF
 * rotation. When editable, onTouchEvent sends one touch sequence to the topmost annotation under
 * the finger. It tells taps from drags by a 10-pixel tolerance and reports selections and moves to
 * the listener; a touch on empty space clears every focus and reports a null selection.
 */
package com.seldedex.measarnote.edit

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.seldedex.measarnote.dagger.DaggerMeasARNoteComponent
import com.seldedex.measarnote.edit.item.Task
import com.seldedex.measarnote.repositories.MeasARNoteMemoImage
import com.seldedex.measarnote.utility.ExifUtil
import javax.inject.Inject
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Draws a memo image scaled to fit the view (centred) with its annotations on top. Annotation
 * coordinates are view coordinates. A plain View, so it can also be drawn off screen
 * (ViewExporter). With isEditable, touches select and move the annotations.
 */
class MeasARNoteSurfaceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    interface OnItemTouchListener {
        /** An annotation was tapped (null: a tap on no annotation). */
        fun onSelectItem(item: Task?)

        /** An annotation was dragged to a new place. */
        fun onMoveItem(item: Task)
    }

    @Inject
    lateinit var mMeasARNoteMemoImage: MeasARNoteMemoImage

    /**
     * Off by default, so a view that is only displayed or exported passes touches to View.
     */
    var isEditable = false
    var listener: OnItemTouchListener? = null

    private var bitmap: Bitmap? = null
    private var items: ArrayList<Task> = ArrayList()
    private val bitmapPaint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val destination = RectF()

    /** The annotation being touched, and where the touch began. */
    private var touchedItem: Task? = null
    /**
     * The down position is kept only to decide, on ACTION_UP, whether the touch was a tap or a
     * drag.
     */
    private var downX = 0f
    private var downY = 0f

    init {
        DaggerMeasARNoteComponent.builder().context(context).build().inject(this)
    }

    /** Shows the stored memo image with this ID. */
    fun setImageId(imageId: Int) {
        // With no stored image of this ID, the current bitmap stays as it is.
        mMeasARNoteMemoImage.sortedImages.firstOrNull { it.imageId == imageId }?.let { setImagePath(it.path) }
    }

    /**
     * Decodes the image upright, subsampled so that it is not much larger than the screen.
     */
    fun setImagePath(path: String) {
        val options = BitmapFactory.Options()
        // The first pass reads only the dimensions, so the subsample factor can be chosen before
        // any pixels are decoded.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        val metrics = resources.displayMetrics
        var sampleSize = 1
        // The factor doubles while one more halving would still leave both sides at least screen
        // size. For an 8000×6000 image on a 1080×1920 screen, 4000×3000 passes and 2000×1500 fails
        // the height test, so the factor is 2.
        while (options.outWidth / (sampleSize * 2) >= metrics.widthPixels &&
            options.outHeight / (sampleSize * 2) >= metrics.heightPixels
        ) {
            sampleSize *= 2
        }
        options.inJustDecodeBounds = false
        options.inSampleSize = sampleSize
        // A failed decode leaves bitmap null, so onDraw then draws only the annotations.
        bitmap = BitmapFactory.decodeFile(path, options)?.let { ExifUtil.rotateBitmap(path, it) }
        invalidate()
    }

    /** The view draws (and, when editable, changes) this very list. */
    fun setItemList(itemList: ArrayList<Task>) {
        items = itemList
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        bitmap?.let {
            // For a 1000×800 view and a 4000×2000 bitmap, scale is min(0.25, 0.4) = 0.25, which
            // gives 1000×500 drawn at (0,150)–(1000,650).
            val scale = min(width.toFloat() / it.width, height.toFloat() / it.height)
            val w = it.width * scale
            val h = it.height * scale
            destination.set((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2)
            canvas.drawBitmap(it, null, destination, bitmapPaint)
        }
        // Items are drawn in list order, so later ones appear on top; hit testing in onTouchEvent
        // relies on this order.
        items.forEach { it.onDraw(canvas) }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEditable) {
            return super.onTouchEvent(event)
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                // The annotation drawn last is on top, so it is found first.
                touchedItem = items.lastOrNull { it.contains(event.x, event.y) }
                if (touchedItem == null) {
                    // A touch on empty space unfocuses every annotation before the null selection
                    // is reported.
                    items.forEach { it.setFocus(0) }
                    listener?.onSelectItem(null)
                }
                touchedItem?.onTouch(event)
            }
            MotionEvent.ACTION_MOVE -> touchedItem?.onTouch(event)
            MotionEvent.ACTION_UP -> touchedItem?.let { item ->
                val moved = max(abs(event.x - downX), abs(event.y - downY)) > MOVE_TOLERANCE
                if (!moved) {
                    // A tap focuses only this annotation; it is reported before the annotation
                    // itself reports a tap on its text.
                    items.forEach { if (it !== item) it.setFocus(0) }
                    item.updateFocus()
                    listener?.onSelectItem(item)
                }
                // On a drag, onMoveItem comes only after the item has handled its own UP, so the
                // listener sees the final position.
                item.onTouch(event)
                if (moved) {
                    listener?.onMoveItem(item)
                }
                touchedItem = null
            }
            else -> {
                // Any other action, such as a cancel or a second finger, is forwarded once and
                // ends the touch, so the rest of that sequence's moves are ignored.
                touchedItem?.onTouch(event)
                touchedItem = null
            }
        }
        invalidate()
        // The view consumes every event while editable, so the MOVE and UP events of the same
        // gesture keep arriving here.
        return true
    }

    companion object {
        /** The same tolerance the items use to tell a tap from a move. */
        private const val MOVE_TOLERANCE = 10f
    }
}
