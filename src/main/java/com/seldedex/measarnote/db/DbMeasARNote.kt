/*
 * Saves and loads each image's annotation items in one table keyed by image_id, converting Scale
 * and Comment objects to rows and back. add appends rows, update replaces all of an image's rows
 * inside a transaction, getItems rebuilds the items in insertion order, and remove clears an
 * image's rows. The image_id values are the ids DbMeasARNoteMemoImage assigns, but the two tables
 * live in separate database files with no constraint between them.
 */
package com.seldedex.measarnote.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.seldedex.measarnote.edit.BConf
import com.seldedex.measarnote.edit.item.Comment
import com.seldedex.measarnote.edit.item.Item
import com.seldedex.measarnote.edit.item.Scale
import com.seldedex.measarnote.edit.item.ScaleTextUnit
import com.seldedex.measarnote.edit.item.Task
import com.seldedex.measarnote.repositories.MeasARNoteMemo

/**
 * SQLite store of the annotations. Type 0 is a scale (arrow with text and unit), type 1 a comment
 * (note), as in the legacy table. Coordinates are kept as the strings setPosition takes. The
 * database is closed after each call.
 */
class DbMeasARNote(private val context: Context) :
    SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION), MeasARNoteMemo {

    /**
     * onCreate runs only when the database file does not exist yet; an installed schema changes
     * only by raising DATABASE_VERSION and handling the change in onUpgrade.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "create table $TABLE ($COLUMN_ID integer primary key autoincrement, " +
                    "$COLUMN_IMAGE_ID integer not null, $COLUMN_TYPE integer not null, " +
                    "$COLUMN_START_X text, $COLUMN_START_Y text, $COLUMN_END_X text, $COLUMN_END_Y text, " +
                    "$COLUMN_TEXT text, $COLUMN_UNIT text)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    override fun add(imageId: Int, measureList: List<Task>) {
        // Each row is a separate insert outside any transaction. SQLiteDatabase.insert reports a
        // failed row as -1, which is ignored here, so the remaining rows are still written.
        writableDatabase.use { db -> insert(db, imageId, measureList) }
    }

    override fun update(imageId: Int, measureList: List<Task>) {
        // Delete and reinsert run in one transaction: if anything throws before
        // setTransactionSuccessful, endTransaction rolls back and the image keeps its old rows.
        // Reinserted rows get new _id values, so ids from an earlier getItems no longer match.
        writableDatabase.use { db ->
            db.beginTransaction()
            try {
                db.delete(TABLE, "$COLUMN_IMAGE_ID = ?", arrayOf(imageId.toString()))
                insert(db, imageId, measureList)
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        }
    }

    private fun insert(db: SQLiteDatabase, imageId: Int, measureList: List<Task>) {
        // A task that is neither a Scale nor a Comment makes values return null and is skipped, so
        // an empty or unsupported list writes nothing.
        measureList.forEach { task -> values(imageId, task)?.let { db.insert(TABLE, null, it) } }
    }

    /**
     * Never returns null despite the nullable type: an image with no rows yields an empty list.
     */
    override fun getItems(imageId: Int): List<Task>? {
        val items = mutableListOf<Task>()
        // Rows are ordered by _id, which is insertion order, so items come back in the order the
        // last add or update wrote them.
        readableDatabase.use { db ->
            db.query(TABLE, null, "$COLUMN_IMAGE_ID = ?", arrayOf(imageId.toString()), null, null, COLUMN_ID).use { cursor ->
                while (cursor.moveToNext()) {
                    val startX = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_START_X))
                    val startY = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_START_Y))
                    val endX = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_END_X))
                    val endY = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_END_Y))
                    val text = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_TEXT))
                    // Type 0 builds a Scale; every other value, not only 1, falls through to a
                    // Comment.
                    val item: Item = when (cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_TYPE))) {
                        TYPE_SCALE -> Scale(BConf(Item.eType.SCALE), context, 0).apply {
                            setPosition(startX, startY, endX, endY)
                            mScaleText.text = text
                            mScaleText.unit = ScaleTextUnit.from(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_UNIT)))
                        }
                        else -> Comment(BConf(Item.eType.COMMENT), context, 0).apply {
                            setPosition(startX, startY, endX, endY)
                            mCommentText.comment = text
                        }
                    }
                    // A linked record: the item has no unsaved change until it is moved.
                    item.setId(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_ID)))
                    items.add(item)
                }
            }
        }
        return items
    }

    override fun remove(imageId: Int) {
        // Deletes only the image's annotation rows; the image row itself lives in
        // DbMeasARNoteMemoImage and is removed there.
        writableDatabase.use { it.delete(TABLE, "$COLUMN_IMAGE_ID = ?", arrayOf(imageId.toString())) }
    }

    /** Only scales and comments are stored; any other task gives null. */
    private fun values(imageId: Int, task: Task): ContentValues? {
        val values = ContentValues()
        values.put(COLUMN_IMAGE_ID, imageId)
        // start and end are assigned in both branches, and the else branch returns early, so the
        // compiler treats both vals as definitely assigned.
        val start: android.graphics.PointF
        val end: android.graphics.PointF
        when (task) {
            is Scale -> {
                values.put(COLUMN_TYPE, TYPE_SCALE)
                values.put(COLUMN_TEXT, task.mScaleText.text)
                // A null unit reaches put through the ?. call and is stored as SQL NULL.
                values.put(COLUMN_UNIT, task.mScaleText.unit?.rawValue)
                start = task.startPoint
                end = task.endPoint
            }
            is Comment -> {
                values.put(COLUMN_TYPE, TYPE_COMMENT)
                values.put(COLUMN_TEXT, task.mCommentText.comment)
                start = task.startPoint
                end = task.endPoint
            }
            else -> return null
        }
        // Floats are written with toString, so 12.5f becomes "12.5", the string form getItems
        // passes back into setPosition.
        values.put(COLUMN_START_X, start.x.toString())
        values.put(COLUMN_START_Y, start.y.toString())
        values.put(COLUMN_END_X, end.x.toString())
        values.put(COLUMN_END_Y, end.y.toString())
        return values
    }

    companion object {
        private const val DATABASE_NAME = "measarnote_memo.db"
        private const val DATABASE_VERSION = 1
        private const val TABLE = "memo_item"
        private const val COLUMN_ID = "_id"
        private const val COLUMN_IMAGE_ID = "image_id"
        private const val COLUMN_TYPE = "type"
        private const val COLUMN_START_X = "start_x"
        private const val COLUMN_START_Y = "start_y"
        private const val COLUMN_END_X = "end_x"
        private const val COLUMN_END_Y = "end_y"
        private const val COLUMN_TEXT = "text"
        private const val COLUMN_UNIT = "unit"
        private const val TYPE_SCALE = 0
        private const val TYPE_COMMENT = 1
    }
}
