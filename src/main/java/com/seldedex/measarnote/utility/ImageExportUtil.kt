/*
 * Builds a MeasARNoteSurfaceView with the image and annotations and passes it with the size to
 * ViewExporter, whose callback writes the bitmap as a JPEG at the configured quality.
 */
package com.seldedex.measarnote.utility

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.os.Environment
import com.seldedex.measarnote.adapter.MemoImage
import com.seldedex.measarnote.edit.MeasARNoteSurfaceView
import com.seldedex.measarnote.edit.item.Task
import com.seldedex.measarnote.settings.DirectorySetting
import com.seldedex.measarnote.settings.ImageSetting
import java.io.File
import java.io.FileOutputStream

/**
 * Exports a memo image with its annotations drawn on it as a JPEG into the app's pictures folder
 * (DirectorySetting's export folder), and tells the media scanner about it.
 */
class ImageExportUtil(
    private val context: Context,
    private val directorySetting: DirectorySetting,
    private val imageSetting: ImageSetting
) {
    /**
     * Renders at width × height, as the memo is shown on screen, and writes the file
     * synchronously.
     *
     * @return the exported file
     */
    fun exportImage(memoImage: MemoImage, annotations: List<Task>, width: Int, height: Int): File {
        val dir = File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), directorySetting.exportDirectoryName)
        // mkdirs does nothing when the folder already exists.
        dir.mkdirs()
        // The image ID and the current milliseconds keep repeat exports of one memo from
        // overwriting each other.
        val file = File(dir, "MEMO_${memoImage.imageId}_${System.currentTimeMillis()}.jpg")

        val view = MeasARNoteSurfaceView(context)
        view.setImagePath(memoImage.path)
        // A copy of the list is passed, so the view does not share the caller's list.
        view.setItemList(ArrayList(annotations))
        ViewExporter(view, width, height) { bitmap ->
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, imageSetting.jpegQuality, it) }
        }.exportBitmap()

        // The scan has no callback; the file is returned without waiting for it.
        MediaScannerConnection.scanFile(context, arrayOf(file.path), arrayOf("image/jpeg"), null)
        return file
    }
}
