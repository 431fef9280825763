/*
 * Reads the orientation tag of a file and applies the matching rotation or mirror to an already
 * decoded bitmap.
 */
package com.seldedex.measarnote.utility

import android.graphics.Bitmap
import android.graphics.Matrix
import androidx.exifinterface.media.ExifInterface
import java.io.IOException

/**
 * Turns a decoded photo upright by the Exif orientation of its file.
 */
object ExifUtil {
    /**
     * Returns the bitmap itself when the file has no orientation to apply (or no Exif at all,
     * as PNG captures), otherwise a rotated/flipped copy.
     */
    @JvmStatic
    fun rotateBitmap(path: String, bitmap: Bitmap): Bitmap {
        val orientation = try {
            ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        } catch (e: IOException) {
            // A file that cannot be read counts as upright, so the bitmap comes back unchanged.
            ExifInterface.ORIENTATION_NORMAL
        }
        val matrix = Matrix()
        when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
            ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
            ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
            ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> matrix.postScale(-1f, 1f)
            ExifInterface.ORIENTATION_FLIP_VERTICAL -> matrix.postScale(1f, -1f)
            ExifInterface.ORIENTATION_TRANSPOSE -> {
                // post calls apply in order, so transpose is a 90 degree turn then a horizontal
                // mirror, and transverse a -90 degree turn then the same mirror.
                matrix.postRotate(90f)
                matrix.postScale(-1f, 1f)
            }
            ExifInterface.ORIENTATION_TRANSVERSE -> {
                matrix.postRotate(-90f)
                matrix.postScale(-1f, 1f)
            }
            else -> return bitmap
        }
        // createBitmap sizes the result to the transformed bounds, so a 90 or 270 degree turn
        // swaps width and height.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }
}
