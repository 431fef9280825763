/*
 * Holds one memo image: its id, update time, annotation tasks and the file URIs of its original
 * and thumbnail images. The thumbnail is decoded once when the object is built. The original is
 * decoded and turned upright from its Exif data on every read. renderImage builds, on its first
 * call only, a surface view that joins the original image with the annotations, sized to the
 * screen minus the status bar and, when configured, the toolbar. It hands that view to a
 * ViewExporter whose callback passes the bitmap to the most recently given listener. from builds
 * an instance from a MemoImage by parsing its update time.
 */
package com.seldedex.measarnote

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.TypedValue

import androidx.core.net.toFile

import com.seldedex.measarnote.adapter.MemoImage
import com.seldedex.measarnote.edit.MeasARNoteSurfaceView
import com.seldedex.measarnote.edit.item.Task
import com.seldedex.measarnote.utility.DisplayUtil
import com.seldedex.measarnote.utility.ExifUtil
import com.seldedex.measarnote.utility.ViewExporter

import java.io.File
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Only the constructor properties take part in equals, hashCode and copy. A copy runs init again
 * and decodes the thumbnail anew, and it does not carry over the listener or exporter.
 */
data class MeasARNoteImage(
    /**
     * 画像のID
     */
    val memoID: String,
    /**
     * 更新日時
     */
    val updateDate: Date,
    /**
     * 画像編集情報
     */
    private val annotations: List<Task>,
    /**
     * 元画像の保存パス
     */
    private val originalImageUri: Uri,
    /**
     * サムネイル画像の保存パス
     */
    private val thumbnailImageUri: Uri
) {
    /**
     * サムネイル画像
     */
    val thumbnailImage: Bitmap

    init {
        // toFile accepts only file-scheme URIs. The bitmap comes from a Java call and is stored in
        // a non-null property, so a failed decode makes construction fail.
        thumbnailImage = BitmapFactory.decodeFile(thumbnailImageUri.toFile().path)
    }

    /**
     * Exifの向きを加味されたオリジナルの画像を取得
     * @return 元画像のBitmap
     */
    val originalImage: Bitmap
        get() {
            // A getter with no backing field, so every read decodes the whole file again, and
            // callers should keep the result.
            val imagePath = originalImageUri.toFile().path
            var bitmap = BitmapFactory.decodeFile(imagePath)
            bitmap = ExifUtil.rotateBitmap(imagePath, bitmap)
            return bitmap
        }
    /**
     * Replaced on each renderImage call, and the exporter callback reads this field when it
     * delivers, so a later listener also receives results from the exporter built earlier.
     */
    private var listener: MeasARNoteImageLoadListener? = null
    private var exporter: ViewExporter? = null

    interface MeasARNoteImageLoadListener {
        /**
         * 画像の取得完了コールバック
         *
         * @param bitmap Bitmap
         */
        fun onLoadBitmap(bitmap: Bitmap)
    }

    fun renderImage(listener: MeasARNoteImageLoadListener?) {
        this.listener = listener
        // The view and exporter are built only on the first call and reused afterwards, so the
        // screen size is measured once.
        if (exporter == null) {
            val context = MeasARNoteSDK.context
            val surfaceView = MeasARNoteSurfaceView(context)
            // 元画像のパスとアノテーション情報を元にviewを生成する
            surfaceView.setImagePath(originalImageUri.toFile().path)
            // The annotations are passed as a new ArrayList, so the view works on its own list.
            surfaceView.setItemList(ArrayList(annotations))

            // 画面のサイズを取得
            val screenSize = DisplayUtil.getScreenDimensions(context)
            // ステータスバーの高さを取得
            val statusBarResourceId =
                context.resources.getIdentifier("status_bar_height", "dimen", "android")
            // getIdentifier returns 0 when the resource is missing, and asking for the size of id
            // 0 throws Resources.NotFoundException.
            val statusBarHeight = context.resources.getDimensionPixelSize(statusBarResourceId)
            var actionBarHeight = 0f
            // ツールバーの高さを取得
            val value = TypedValue()
            // If the theme does not resolve the attribute, the toolbar height stays 0.
            if (context.theme.resolveAttribute(android.R.attr.actionBarSize, value, true)) {
                actionBarHeight = TypedValue.complexToDimension(
                    value.data,
                    context.resources.displayMetrics
                )
            }
            // ツールバーの表示/非表示を取得
            val showToolbar =
                context.resources.getBoolean(R.bool.mn_04_show_toolbar)
            // ステータスバーとツールバーの高さを差し引いた実際の高さを計算

            var actualScreenHeight = screenSize.y - statusBarHeight
            // For example, a 1920 px screen with a 63 px status bar and a 147 px toolbar gives
            // 1710 with the toolbar shown and 1857 without it.
            if (showToolbar) {
                // toInt drops any fractional pixel of the toolbar height.
                actualScreenHeight -= actionBarHeight.toInt()
            }

            exporter = ViewExporter(
                surfaceView,
                screenSize.x,
                actualScreenHeight
            ) { bitmap ->
                this@MeasARNoteImage.listener?.onLoadBitmap(bitmap)
            }
        }
        if (exporter != null) {
            // Each call exports again, so the listener gets one new bitmap per renderImage call.
            exporter!!.exportBitmap()
        }
    }

    companion object {
        @Throws(ParseException::class)
        fun from(memo: MemoImage, annotations: List<Task>): MeasARNoteImage {
            val formatter =
                SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault())
            // The text must match the pattern in the default locale, otherwise parse throws
            // ParseException, which this method declares.
            val date = formatter.parse(memo.updateTime)
            return MeasARNoteImage(
                memo.imageId.toString(),
                date!!,
                annotations,
                Uri.fromFile(File(memo.path)),
                Uri.fromFile(File(memo.thumbnailPath))
            )
        }
    }
}
