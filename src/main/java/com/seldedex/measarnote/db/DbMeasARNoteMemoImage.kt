/*
 * Keeps one row per MemoImage, mapping its fields to columns and back. Every call opens the
 * database and closes it through use, so sortedImages reads the table again each time it is
 * accessed. The row id serves as the imageId that DbMeasARNote stores with each annotation.
 */
package com.seldedex.measarnote.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.seldedex.measarnote.adapter.MemoImage
import com.seldedex.measarnote.repositories.MeasARNoteMemoImage

/**
 * SQLite store of the memo images. IDs come from the table's autoincrement key, and
 * sortedImages lists the newest (highest ID) first. The database is closed after each call.
 */
class DbMeasARNoteMemoImage(context: Context) :
    SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION), MeasARNoteMemoImage {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "create table $TABLE ($COLUMN_ID integer primary key autoincrement, " +
                    "$COLUMN_PATH text not null, $COLUMN_THUMBNAIL_PATH text not null, " +
                    "$COLUMN_EDITABLE integer not null, $COLUMN_UPDATE_TIME text not null)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    /**
     * This property getter queries the whole table on every access, so reading it twice runs two
     * queries and returns two separate lists.
     */
    override val sortedImages: List<MemoImage>
        get() {
            val images = mutableListOf<MemoImage>()
            readableDatabase.use { db ->
                db.query(TABLE, null, null, null, null, null, "$COLUMN_ID desc").use { cursor ->
                    while (cursor.moveToNext()) {
                        images.add(MemoImage().apply {
                            imageId = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_ID))
                            path = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_PATH))
                            thumbnailPath = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_THUMBNAIL_PATH))
                            // Only 1 reads as editable; values writes 1 or 0 from the Boolean, so
                            // rows written here come back unchanged.
                            editable = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_EDITABLE)) == 1
                            updateTime = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_UPDATE_TIME))
                        })
                    }
                }
            }
            return images
        }

    override fun add(images: List<MemoImage>) {
        // The ids that insert returns are not copied back into the images, so their imageId stays
        // as it was; sortedImages gives the assigned ids.
        writableDatabase.use { db -> images.forEach { db.insert(TABLE, null, values(it)) } }
    }

    override fun update(image: MemoImage) {
        // Matches the row by imageId. values holds no _id, so the key stays fixed, and an id with
        // no matching row changes nothing.
        writableDatabase.use { it.update(TABLE, values(image), "$COLUMN_ID = ?", arrayOf(image.imageId.toString())) }
    }

    override fun remove(imageId: Int) {
        // Removes only the image row; its annotations in DbMeasARNote and any files on disk are
        // left to other calls.
        writableDatabase.use { it.delete(TABLE, "$COLUMN_ID = ?", arrayOf(imageId.toString())) }
    }

    private fun values(image: MemoImage) = ContentValues().apply {
        put(COLUMN_PATH, image.path)
        put(COLUMN_THUMBNAIL_PATH, image.thumbnailPath)
        put(COLUMN_EDITABLE, if (image.editable) 1 else 0)
        put(COLUMN_UPDATE_TIME, image.updateTime)
    }

    companion object {
        private const val DATABASE_NAME = "measarnote_memo_image.db"
        private const val DATABASE_VERSION = 1
        private const val TABLE = "memo_image"
        private const val COLUMN_ID = "_id"
        private const val COLUMN_PATH = "path"
        private const val COLUMN_THUMBNAIL_PATH = "thumbnail_path"
        private const val COLUMN_EDITABLE = "editable"
        private const val COLUMN_UPDATE_TIME = "update_time"
    }
}
