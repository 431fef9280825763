/*
 * Turns a saved image file into a stored memo in three steps: write the thumbnail, add a
 * MemoImage, then pass the new ID to MeasARNoteSDK.createMemoImage. The thumbnail comes first, so
 * if decoding or writing fails the method throws before anything is added.
 */
package com.seldedex.measarnote.repositories

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ThumbnailUtils
import com.seldedex.measarnote.MeasARNoteSDK
import com.seldedex.measarnote.adapter.MemoImage
import com.seldedex.measarnote.db.DbMeasARNoteMemoImage
import com.seldedex.measarnote.settings.ImageSetting
import com.seldedex.measarnote.app_settings.ApplicationMeasARNoteImageSetting
import com.seldedex.measarnote.utility.ExifUtil
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Stores a newly written image file as a memo: writes its thumbnail, then adds it to the image
 * database, where it becomes sortedImages[0]. Runs synchronously.
 */
class MeasARNoteMemoStore {

    /**
     * @param newFilePath the image file, already written
     * @param isMeasARNote true for an AR measure capture, a screen grab with no Exif orientation;
     * photos from the camera or the library are turned upright by their Exif orientation
     * @param thumbnailFilePath where the thumbnail is written
     */
    fun storeMemo(context: Context, newFilePath: String, isMeasARNote: Boolean, thumbnailFilePath: String) {
        writeThumbnail(ApplicationMeasARNoteImageSetting(context), newFilePath, isMeasARNote, thumbnailFilePath)

        val image = MemoImage()
        image.path = newFilePath
        image.thumbnailPath = thumbnailFilePath
        image.updateTime = now()
        image.editable = true
        val imageDatabase = DbMeasARNoteMemoImage(context)
        imageDatabase.add(listOf(image))

        // The ID is read back from sortedImages because the passed object keeps its own imageId;
        // index 0 is the image just added.
        MeasARNoteSDK.createMemoImage(imageDatabase.sortedImages[0].imageId.toString())
    }

    private fun writeThumbnail(imageSetting: ImageSetting, path: String, isMeasARNote: Boolean, thumbnailPath: String) {
        var bitmap = BitmapFactory.decodeFile(path)
        if (!isMeasARNote) {
            // rotateBitmap may return a new bitmap; a 90 or 270 degree turn swaps width and height
            // before the crop.
            bitmap = ExifUtil.rotateBitmap(path, bitmap)
        }
        // thumbnailSize is the exact output size; extractThumbnail scales the image to cover it
        // and cuts the overflow evenly from both sides.
        val size = imageSetting.thumbnailSize
        // Cut from the centre, as the list shows it.
        val thumbnail = ThumbnailUtils.extractThumbnail(bitmap, size.width, size.height)
        // use closes the stream even when compress throws.
        FileOutputStream(thumbnailPath).use {
            thumbnail.compress(Bitmap.CompressFormat.JPEG, imageSetting.jpegQuality, it)
        }
    }

    companion object {
        /** The update time format every MemoImage uses. */
        fun now(): String = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault()).format(Date())
    }
}
