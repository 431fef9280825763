/*
 * saveThumbnail packs the two paths into an intent and starts the service. onCreate injects
 * mImageSetting once per instance, before any start is handled, and each onStartCommand reads it
 * for the size and the JPEG quality. The work runs inside onStartCommand itself, on the main
 * thread.
 */
package com.seldedex.measarnote

import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ThumbnailUtils
import android.os.IBinder
import com.seldedex.measarnote.dagger.DaggerMeasARNoteComponent
import com.seldedex.measarnote.settings.ImageSetting
import java.io.File
import java.io.FileOutputStream
import javax.inject.Inject

/**
 * Saves a memo's thumbnail after the screen that asked for it has moved on: the source image (a
 * rendered memo, written to a temporary file) is cut to ImageSetting's thumbnail size, written as
 * JPEG over the thumbnail file, and the temporary file is deleted. Each start is one job, done in
 * onStartCommand.
 */
class BitmapSaveService : Service() {

    @Inject
    lateinit var mImageSetting: ImageSetting

    override fun onCreate() {
        super.onCreate()
        DaggerMeasARNoteComponent.builder().context(this).build().inject(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val source = intent?.getStringExtra(EXTRA_SOURCE_PATH)
        val destination = intent?.getStringExtra(EXTRA_THUMBNAIL_PATH)
        if (source != null && destination != null) {
            // An undecodable or missing source gives null, so nothing is written, but the source
            // is still deleted.
            BitmapFactory.decodeFile(source)?.let { bitmap ->
                val size = mImageSetting.thumbnailSize
                // Scales and centre-crops to the exact size: a 4000×3000 image cut to 200×200 is
                // scaled to about 267×200 and its middle is kept.
                val thumbnail = ThumbnailUtils.extractThumbnail(bitmap, size.width, size.height)
                FileOutputStream(destination).use {
                    thumbnail.compress(Bitmap.CompressFormat.JPEG, mImageSetting.jpegQuality, it)
                }
            }
            // Skipped if writing throws, since the exception leaves onStartCommand first.
            File(source).delete()
        }
        // stopSelf(startId) stops the service only if no later start has arrived, and
        // START_NOT_STICKY means it is not restarted after being killed.
        stopSelf(startId)
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        private const val EXTRA_SOURCE_PATH = "EXTRA_SOURCE_PATH"
        private const val EXTRA_THUMBNAIL_PATH = "EXTRA_THUMBNAIL_PATH"

        /**
         * @param sourcePath a temporary image file, deleted once the thumbnail is written
         * @param thumbnailPath the thumbnail file to write
         */
        fun saveThumbnail(context: Context, sourcePath: String, thumbnailPath: String) {
            val intent = Intent(context, BitmapSaveService::class.java)
                .putExtra(EXTRA_SOURCE_PATH, sourcePath)
                .putExtra(EXTRA_THUMBNAIL_PATH, thumbnailPath)
            context.startService(intent)
        }
    }
}
