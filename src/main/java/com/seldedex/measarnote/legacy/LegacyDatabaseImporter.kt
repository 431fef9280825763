/*
 * Copies memo images and their annotations from an older SQLite database into the SDK's image and
 * note databases. importLegacyDatabase first calls importImages, which copies each image and
 * thumbnail file into the SDK's directories, records a MemoImage for each row whose two files were
 * copied, and deletes those rows from the old image table. It then reads the annotation table and
 * maps each row's old image ID to an ID in the SDK image list through findNewImageID, which
 * matches by file name. Each matched row is stored as a Scale or Comment item under that ID. Rows
 * whose image was not imported, or whose type is not 0 or 1, are dropped.
 */
package com.seldedex.measarnote.legacy

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log
import com.seldedex.measarnote.MeasARNoteSDK
import com.seldedex.measarnote.adapter.MemoImage
import com.seldedex.measarnote.db.DbMeasARNote
import com.seldedex.measarnote.db.DbMeasARNoteMemoImage
import com.seldedex.measarnote.edit.BConf
import com.seldedex.measarnote.edit.item.Comment
import com.seldedex.measarnote.edit.item.Item
import com.seldedex.measarnote.edit.item.Scale
import com.seldedex.measarnote.edit.item.ScaleTextUnit
import com.seldedex.measarnote.utility.Utils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

/**
 * 旧SQLiteデータベースからのインポーター。
 */
class LegacyDatabaseImporter(private val databaseHelper: SQLiteOpenHelper) {
    companion object {
        val tag: String = LegacyDatabaseImporter::class.java.simpleName
    }

    /**
     * The image table is both read and, for imported rows, deleted from.
     */
    private class TableName {
        companion object {
            const val image = "tbl_size_memo_image"
            const val annotations = "tbl_size_memo_arrow"
        }
    }

    /**
     * Positions used by the cursor getters, which assume "select *" returns the columns in this
     * order.
     */
    private class ImageTableIndex {
        companion object {
            const val keyID = 0
            const val imageURI = 1
            const val editableFlag = 2
            const val updateDate = 3
            const val thumbnailURI = 4
        }
    }

    /**
     * Column 0 is not read; imageID is compared against keyID of the old image rows.
     */
    private class AnnotationTableIndex {
        companion object {
            const val memoType = 1
            const val startX = 2
            const val startY = 3
            const val endX = 4
            const val endY = 5
            const val memoUnit = 6
            const val memoText = 7

            const val imageID = 8
        }
    }

    /**
     * 生成されたこのクラスからインスタンスを生成し、このメソッドをcallするだけで良い
     */
    internal fun importLegacyDatabase() {
        Log.i(tag, "Start Import Database")

        val database = databaseHelper.readableDatabase

        val imageDatabase = DbMeasARNoteMemoImage(MeasARNoteSDK.context)
        // importImages must run before sortedImages is read, so the list already holds the images
        // it added; oldImages holds only rows whose files were copied.
        val oldImages = importImages(database, imageDatabase)
        val newImages = imageDatabase.sortedImages

        val annotationDatabase = DbMeasARNote(MeasARNoteSDK.context)
        val cursor = database.rawQuery("select * from ${TableName.annotations}", null)
        // On an empty table isAfterLast is true right away, so the loop body never runs.
        cursor.moveToFirst()
        while (!cursor.isAfterLast) {
            val memoType = cursor.getInt(AnnotationTableIndex.memoType)
            val startX = cursor.getString(AnnotationTableIndex.startX)
            val startY = cursor.getString(AnnotationTableIndex.startY)
            val endX = cursor.getString(AnnotationTableIndex.endX)
            val endY = cursor.getString(AnnotationTableIndex.endY)
            val memoText = cursor.getString(AnnotationTableIndex.memoText)
            val memoUnit = cursor.getString(AnnotationTableIndex.memoUnit)
            val imageID = cursor.getInt(AnnotationTableIndex.imageID)

            // Example: a row with imageID 5 whose old image was ".../a.jpg" gets the imageId of
            // the new entry named "a.jpg"; -1 means the image was not imported and the row is
            // skipped.
            findNewImageID(oldImages, newImages, imageID).takeIf { it >= 0 }?.let {
                // Type 0 becomes a Scale, 1 a Comment, and any other value yields null, so nothing
                // is added.
                when (memoType) {
                    0 -> Scale(
                        BConf(Item.eType.SCALE),
                        MeasARNoteSDK.context,
                        0
                    ).apply {
                        setPosition(startX, startY, endX, endY)
                        mScaleText.text = memoText
                        // The stored unit text is turned into a unit value by ScaleTextUnit.from.
                        mScaleText.unit = ScaleTextUnit.from(memoUnit)
                    }
                    1 -> Comment(BConf(Item.eType.COMMENT), MeasARNoteSDK.context, 0).apply {
                        setPosition(startX, startY, endX, endY)
                        mCommentText.comment = memoText
                    }
                    else -> null
                }?.let { annotation: Item ->
                    annotationDatabase.add(it, listOf(annotation))
                }
            }

            cursor.moveToNext()
        }
        cursor.close()

        // Closed only after both tables are read, because importImages also gets its writable
        // database from this same helper.
        databaseHelper.close()
    }

    /**
     * 旧データベースからメモ画像情報を読み込む。
     * MeasARNoteSDKのデータベースにインポートし、写真ファイルをコピーする。
     */
    private fun importImages(
        sourceDatabase: SQLiteDatabase,
        measARNoteMemoImageDatabase: DbMeasARNoteMemoImage
    ): List<MemoImage> {
        // Only rows whose image and thumbnail were both copied go here; the caller uses this list
        // to map old IDs.
        val images = mutableListOf<MemoImage>()
        val utils = Utils(MeasARNoteSDK.context)
        val imageCursor = sourceDatabase.rawQuery("select * from ${TableName.image}", null)
        Log.i(tag, "Read memo images: # of images = ${imageCursor.count}")
        imageCursor.moveToFirst()
        while (!imageCursor.isAfterLast) {
            val keyID = imageCursor.getInt(ImageTableIndex.keyID)
            val imageURI = imageCursor.getString(ImageTableIndex.imageURI)
            val editableFlag = imageCursor.getString(ImageTableIndex.editableFlag)
            val updateDate = imageCursor.getString(ImageTableIndex.updateDate)
            val thumbnailURI = imageCursor.getString(ImageTableIndex.thumbnailURI)

            // copyImage returns null when the source file is missing or the copy throws, so such a
            // row is skipped.
            val imageNewPath =
                copyImage(
                    imageURI,
                    utils.imageDir
                )
            val thumbnailNewPath =
                copyImage(
                    thumbnailURI,
                    utils.thumbnailDir
                )

            // If either copy failed the row is neither added nor deleted, and its annotations are
            // skipped later.
            if (imageNewPath != null && thumbnailNewPath != null) {
                val image = MemoImage()
                image.imageId = keyID
                image.path = imageNewPath
                // Editable only when the flag is exactly "1"; null or any other text gives false.
                image.editable = "1" == editableFlag
                image.updateTime = updateDate
                image.thumbnailPath = thumbnailNewPath

                images.add(image)
                measARNoteMemoImageDatabase.add(listOf(image))
            }

            imageCursor.moveToNext()
        }
        imageCursor.close()

        // Rows are deleted by _id only for imported images, so a row whose files failed stays in
        // the legacy table.
        val dbWriter = databaseHelper.writableDatabase
        for (image in images) {
            dbWriter.delete(TableName.image, "_id='${image.imageId}'", null)
        }

        return images
    }

    /**
     * 旧画像IDに対応する新しい画像IDを返す。見つからない場合は-1。
     */
    private fun findNewImageID(oldImages: List<MemoImage>, newImages: List<MemoImage>, targetID: Int): Int {
        // An old ID with no imported image maps to -1.
        val oldImage = oldImages.find { it.imageId == targetID } ?: return -1

        // copyImage keeps the file name, so "/old/dir/a.jpg" and "<imageDir>/a.jpg" both reduce to
        // "a.jpg" and match.
        val fileName = File(oldImage.path).name
        return newImages.find { File(it.path).name == fileName }?.imageId ?: -1
    }

    /**
     * Returns the destination path, or null when the source file does not exist or anything
     * throws.
     */
    private fun copyImage(from: String, to: String): String? {
        return try {
            // A path with no "/" makes lastIndexOf return -1, substring(0, -1) throws, and the
            // catch returns null.
            val fromDirPath = from.substring(0, from.lastIndexOf("/"))
            val fileName = from.substring(from.lastIndexOf("/") + 1)

            val fromFile = File(fromDirPath, fileName)
            val toFile = File(to, fileName)

            if (fromFile.exists()) {
                // An existing file with the same name in the destination directory is overwritten.
                // use closes both streams (and their channels) also when the copy throws.
                FileInputStream(fromFile).use { srcStream ->
                    FileOutputStream(toFile).use { destStream ->
                        val src = srcStream.channel
                        val dest = destStream.channel
                        // Copies src.size() bytes into the destination starting at its position 0.
                        dest.transferFrom(src, 0, src.size())
                    }
                }
            }

            // The destination path is returned only when the source file exists.
            if (fromFile.exists()) toFile.path else null
        } catch (e: Exception) {
            null
        }
    }
}
