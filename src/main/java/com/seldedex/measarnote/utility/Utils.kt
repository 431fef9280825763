/*
 * Each construction injects the directory setting, makes sure both folders exist and picks a file
 * name free in both, so one instance stands for one new memo image and its fields never change.
 */
package com.seldedex.measarnote.utility

import android.content.Context
import com.seldedex.measarnote.dagger.DaggerMeasARNoteComponent
import com.seldedex.measarnote.settings.DirectorySetting
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject

/**
 * The module's folders in the app's internal storage (created here) and a new, unused file name
 * for one memo image: outputMediaFilePath for the image and thumbnailFilePath, with the same
 * name, for its thumbnail.
 */
class Utils(context: Context) {

    @Inject
    lateinit var mDirectorySetting: DirectorySetting

    val imageDir: String
    val thumbnailDir: String
    val outputMediaFilePath: String
    val thumbnailFilePath: String

    init {
        // Must run first: mDirectorySetting is lateinit and reading it before injection throws.
        DaggerMeasARNoteComponent.builder().context(context).build().inject(this)

        imageDir = File(context.filesDir, mDirectorySetting.imageDirectoryName).apply { mkdirs() }.path
        thumbnailDir = File(context.filesDir, mDirectorySetting.thumbnailDirectoryName).apply { mkdirs() }.path

        // Locale.US keeps the digits ASCII whatever the device language.
        val stamp = SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(Date())
        var name = "MEMO_$stamp.jpg"
        var count = 1
        // Two images stored within the same millisecond get a counter.
        while (File(imageDir, name).exists() || File(thumbnailDir, name).exists()) {
            name = "MEMO_${stamp}_${count++}.jpg"
        }
        outputMediaFilePath = File(imageDir, name).path
        thumbnailFilePath = File(thumbnailDir, name).path
    }
}
