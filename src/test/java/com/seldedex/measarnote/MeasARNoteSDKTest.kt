/*
 * Checks MeasARNoteSDK's public calls against its own databases: listing and loading stored memo
 * images, importing an older two-table database, and rendering a memo with its arrows and notes to
 * a bitmap. The SDK answers through listener callbacks, and ids and load read those answers right
 * after the call returns, so they rely on the callbacks having run synchronously; a null from them
 * means no answer came. Memos are stored by MemoFixtures and items are added through DbMeasARNote,
 * the same stores the SDK reads.
 */
package com.seldedex.measarnote

import android.graphics.Bitmap
import android.graphics.PointF
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.TypedValue
import com.seldedex.ma2.testing.AndroidProcessRunner
import com.seldedex.measarnote.MemoFixtures.app
import com.seldedex.measarnote.db.DbMeasARNote
import com.seldedex.measarnote.db.DbMeasARNoteMemoImage
import com.seldedex.measarnote.edit.BConf
import com.seldedex.measarnote.edit.item.Comment
import com.seldedex.measarnote.edit.item.Item
import com.seldedex.measarnote.edit.item.Scale
import com.seldedex.measarnote.edit.item.ScaleTextUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Locale

@RunWith(AndroidProcessRunner::class)
class MeasARNoteSDKTest {
    companion object {
        /**
         * The server starts once for the class.
         */
        @BeforeClass @JvmStatic
        fun server() = MemoFixtures.startServer()
    }

    private fun ids(): List<String>? {
        // Stays null unless the listener runs before loadMemoImageIDList returns.
        var ids: List<String>? = null
        MeasARNoteSDK.loadMemoImageIDList(object : MeasARNoteSDK.OnLoadMemoImageIDListCompletionListener {
            override fun onLoadMemoImageIDList(memoIDList: List<String>) { ids = memoIDList }
        })
        return ids
    }

    private fun load(id: String): MeasARNoteImage? {
        // Null both when the id is unknown and when no answer came before the call returned.
        var image: MeasARNoteImage? = null
        MeasARNoteSDK.loadMemoImage(id, object : MeasARNoteSDK.OnLoadMemoImageCompletionListener {
            override fun onLoadMemoImage(memoImage: MeasARNoteImage?) { image = memoImage }
        })
        return image
    }

    /** MAApplication.onCreate initialised the module (MeasARNoteSDKManager.init); a stored memo is listed and loads. */
    @Test
    fun listsAndLoadsStoredMemos() {
        val listener = RecordingListener().also { MeasARNoteSDK.setEventListener(it) }
        // An empty list, not null, shows that the call answered at once with no memos stored.
        assertEquals(listOf<String>(), ids())

        MemoFixtures.storeMemo(400, 300)

        // Storing the memo sends one create event, carrying the new id, to the listener set above.
        assertEquals(listOf("create 1"), listener.events)
        assertEquals(listOf("1"), ids())
        val image = load("1")!!
        assertEquals("1", image.memoID)
        // A 400 × 300 memo gets a 240 × 240 thumbnail, square whatever the original's shape, while
        // the original keeps its width of 400.
        assertEquals(240, image.thumbnailImage.width)
        assertEquals(240, image.thumbnailImage.height)
        assertEquals(400, image.originalImage.width)
        assertTrue(System.currentTimeMillis() - image.updateDate.time < 60_000)
        // Id 2 was never stored, so load gives null.
        assertNull(load("2"))
    }

    /** An old database's images are copied in with their arrows and notes; rows whose image is gone stay behind. */
    @Test
    fun importsLegacyDatabase() {
        val dir = File(app.filesDir, "old").apply { mkdirs() }
        // Each call writes a real 40 × 30 PNG and returns its path; file names are kept as given.
        fun image(name: String) = File(dir, name).also { f ->
            FileOutputStream(f).use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }.path
        val helper = object : SQLiteOpenHelper(app, "legacy.db", null, 1) {
            override fun onCreate(db: SQLiteDatabase) {
                db.execSQL("create table tbl_size_memo_image (_id integer primary key, imageURI text, editableFlag text, updateDate text, thumbnailURI text)")
                db.execSQL("create table tbl_size_memo_arrow (_id integer primary key, memoType integer, startX text, startY text, endX text, endY text, memoUnit text, memoText text, imageID integer)")
            }
            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
        }
        helper.writableDatabase.run {
            execSQL("insert into tbl_size_memo_image values (7, ?, '1', '2019/05/06 07:08:09', ?)", arrayOf(image("a.jpg"), image("a_t.jpg")))
            // Row 8 points at gone.jpg, which is never written, so its image is missing while its
            // thumbnail exists.
            execSQL("insert into tbl_size_memo_image values (8, ?, '1', '2019/05/06 07:08:10', ?)", arrayOf(File(dir, "gone.jpg").path, image("g_t.jpg")))
            // memoType 0 comes back as a Scale and 1 as a Comment; row 3 belongs to image 8 and so
            // is not imported.
            execSQL("insert into tbl_size_memo_arrow values (1, 0, '10.0', '20.0', '110.0', '20.0', 'mm', '35', 7)")
            execSQL("insert into tbl_size_memo_arrow values (2, 1, '30.0', '40.0', '90.0', '80.0', null, 'Shelf', 7)")
            execSQL("insert into tbl_size_memo_arrow values (3, 0, '1', '2', '3', '4', 'cm', '9', 8)")
        }

        // Rows whose image file exists are copied in and deleted from the old table; the others
        // stay.
        MeasARNoteSDK.importMemoImages(helper)

        // Only image 7 came in, under the new id 1.
        assertEquals(listOf("1"), ids())
        val image = load("1")!!
        // The old text date is parsed with the pattern yyyy/MM/dd HH:mm:ss in the default time
        // zone.
        assertEquals(SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault()).parse("2019/05/06 07:08:09"), image.updateDate)
        // The old 40-pixel thumbnail is taken as it is, not remade at 240.
        assertEquals(40, image.thumbnailImage.width)
        // editableFlag '1' becomes editable true.
        assertTrue(DbMeasARNoteMemoImage(app).sortedImages[0].editable)
        val (scale, comment) = DbMeasARNote(app).getItems(1)!!.let { it[0] as Scale to it[1] as Comment }
        // Text coordinates such as '10.0' come back as floats, and unit 'mm' maps to
        // ScaleTextUnit.MM.
        assertEquals(PointF(10f, 20f) to PointF(110f, 20f), scale.startPoint to scale.endPoint)
        assertEquals("35" to ScaleTextUnit.MM, scale.mScaleText.text to scale.mScaleText.unit)
        assertEquals(PointF(30f, 40f) to "Shelf", comment.startPoint to comment.mCommentText.comment)
        // Two items, since row 3 went with image 8.
        assertEquals(2, DbMeasARNote(app).getItems(1)!!.size)
        helper.readableDatabase.rawQuery("select _id from tbl_size_memo_image", null).use {
            // Only row 8 remains in the old table.
            assertEquals(1, it.count)
            it.moveToFirst()
            assertEquals(8, it.getInt(0))
        }
    }

    /** renderImage draws the memo at the editor's size (screen less status bar and action bar) with its arrows and notes. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY) // its canvas record says what was drawn, on any machine
    fun rendersMemoWithAnnotations() {
        val id = MemoFixtures.storeMemo(400, 300)
        // The Scale runs from (50, 100) to (250, 100) and the Comment sits at (60, 200); both are
        // added under the stored memo's id.
        val scale = Scale(BConf(Item.eType.SCALE), app, 0).apply {
            setPosition(50f, 100f, 250f, 100f)
            mScaleText.text = "25"
            mScaleText.unit = ScaleTextUnit.CM
        }
        val comment = Comment(BConf(Item.eType.COMMENT), app, 0).apply { setPosition(60f, 200f); mCommentText.comment = "Door" }
        DbMeasARNote(app).add(id, listOf(scale, comment))

        var bitmap: Bitmap? = null
        load(id.toString())!!.renderImage(object : MeasARNoteImage.MeasARNoteImageLoadListener {
            override fun onLoadBitmap(b: Bitmap) { bitmap = b }
        })

        val res = app.resources
        // The status bar height comes from the platform dimen, and the action bar height from the
        // theme attribute converted to pixels.
        val statusBar = res.getDimensionPixelSize(res.getIdentifier("status_bar_height", "dimen", "android"))
        val value = TypedValue().also { app.theme.resolveAttribute(android.R.attr.actionBarSize, it, true) }
        val actionBar = TypedValue.complexToDimension(value.data, res.displayMetrics).toInt()
        assertEquals(res.displayMetrics.widthPixels, bitmap!!.width)
        assertEquals(res.displayMetrics.heightPixels - statusBar - actionBar, bitmap.height)
        // What was drawn (Robolectric's canvas record): the image fitted to the width, the arrow, the note.
        val drawn = shadowOf(bitmap).description
        // The 400 × 300 image scaled by 320 / 400 = 0.8 gives 320 × 240, drawn at y 75 within the
        // editor's height.
        assertTrue(drawn, drawn.contains("at (0.0,75.0) with height=240.0 and width=320.0"))
        // The arrow's path starts at (50, 100) and runs to (250, 100), the Scale's set points.
        assertTrue(drawn, drawn.contains("Path [Point(50.0,100.0,MOVE_TO), Point(50.0,100.0,LINE_TO), Point(250.0,100.0,LINE_TO)]"))
        // The note's path starts at its set position (60, 200).
        assertTrue(drawn, drawn.contains("Path [Point(60.0,200.0,MOVE_TO)"))
    }
}
