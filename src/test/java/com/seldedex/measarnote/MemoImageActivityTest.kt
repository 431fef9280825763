package com.seldedex.measarnote

import android.graphics.BitmapFactory
import android.os.Environment
import android.widget.EditText
import android.widget.GridView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.seldedex.ma2.custom.measarnote.MeasARNoteSDKManager
import com.seldedex.ma2.testing.AndroidProcessRunner
import com.seldedex.ma2.testing.AppDriver
import com.seldedex.measarnote.MemoFixtures.app
import com.seldedex.measarnote.MemoFixtures.drag
import com.seldedex.measarnote.MemoFixtures.tap
import com.seldedex.measarnote.db.DbMeasARNote
import com.seldedex.measarnote.db.DbMeasARNoteMemoImage
import com.seldedex.measarnote.edit.MeasARNoteSurfaceView
import com.seldedex.measarnote.edit.item.Comment
import com.seldedex.measarnote.edit.item.Scale
import com.seldedex.measarnote.edit.item.ScaleTextUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(AndroidProcessRunner::class)
class MemoImageActivityTest {
    companion object {
        @BeforeClass @JvmStatic
        fun server() = MemoFixtures.startServer()
    }

    /** The viewer as a person reaches it: the app opens the list, and a memo cell is tapped. */
    private fun openViewer(position: Int): MemoImageActivity {
        MeasARNoteSDKManager.start()
        val list = AppDriver.launch<MemoListActivity>(shadowOf(app).nextStartedActivity)
        list.findViewById<GridView>(R.id.idGridViewMemoHistory).performItemClick(null, position, position.toLong())
        return AppDriver.next(list)!!
    }

    private fun texts(activity: MemoImageActivity) = AppDriver.visibleTexts(activity)

    @Test
    fun viewerPagesExportsAndRemoves() {
        val first = MemoFixtures.storeMemo()
        val second = MemoFixtures.storeMemo()
        val listener = RecordingListener().also { MeasARNoteSDK.setEventListener(it) }
        val viewer = openViewer(1)
        val pager = viewer.findViewById<ViewPager>(R.id.image_pager)
        assertEquals(2 to 1, pager.adapter!!.count to pager.currentItem)
        assertTrue(texts(viewer).containsAll(listOf("Close", "Export", "Edit", "Remove", "Help")))

        tap(viewer, "Export")
        assertEquals("The memo image was exported.", ShadowToast.getTextOfLatestToast())
        val exported = File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "MeasARNote").listFiles()!!
        assertEquals(1, exported.size)
        assertTrue(exported[0].length() > 0)

        pager.currentItem = 0
        AppDriver.idleFor(0)
        tap(viewer, "Remove")
        assertTrue(texts(viewer).contains("Remove this memo?"))
        tap(viewer, "Yes")
        assertEquals(listOf("export $first", "remove $second"), listener.events.filter { !it.startsWith("open") })
        assertEquals(listOf(first), DbMeasARNoteMemoImage(app).sortedImages.map { it.imageId })
        assertEquals(1, pager.adapter!!.count)

        tap(viewer, "Help")
        assertEquals(app.getString(R.string.mn_settings_help_page_url), shadowOf(viewer).nextStartedActivity.dataString)

        tap(viewer, "Remove")
        tap(viewer, "No")
        assertEquals(1, DbMeasARNoteMemoImage(app).sortedImages.size)
        tap(viewer, "Remove")
        tap(viewer, "Yes")
        assertTrue(viewer.isFinishing) // no memo left to show
    }

    @Test
    fun editorAddsMovesEditsRemovesAndSaves() {
        val id = MemoFixtures.storeMemo()
        val analytics = MemoFixtures.recordAnalytics()
        val activity = openViewer(0)
        tap(activity, "Edit")
        val view = activity.findViewById<MeasARNoteSurfaceView>(R.id.memo_image_view)
        // Where the settings put a new arrow and note: a third of the way into the image view.
        val x = view.width / 3f
        val y = view.height / 3f

        tap(activity, "Add arrow")
        drag(view, x, y) // the arrow's start point: selects it
        tap(activity, "Edit text")
        activity.findViewById<EditText>(R.id.edit_memo_edit_text).setText("25")
        tap(activity, "cm")
        tap(activity, "OK")
        drag(view, x + 45, y, x + 75, y + 50) // by its line: moves the whole arrow

        tap(activity, "Add note")
        activity.findViewById<EditText>(R.id.edit_memo_edit_text).setText("Door")
        tap(activity, "OK")
        drag(view, x + 10, y + 10, x + 10, y + 110)

        tap(activity, "Add arrow")
        drag(view, x, y)
        tap(activity, "Remove")
        tap(activity, "Add note")
        tap(activity, "OK")
        drag(view, x + 10, y + 10)
        tap(activity, "Remove")

        tap(activity, "Save")
        val items = DbMeasARNote(app).getItems(id)!!
        assertEquals(2, items.size)
        val scale = items[0] as Scale
        assertEquals("25" to ScaleTextUnit.M, scale.mScaleText.text to scale.mScaleText.unit)
        assertEquals(x + 30, scale.startPoint.x, 0.01f)
        assertEquals(y + 50, scale.endPoint.y, 0.01f)
        val note = items[1] as Comment
        assertEquals("Door", note.mCommentText.comment)
        assertEquals(y + 100, note.startPoint.y, 0.01f)
        assertTrue(analytics.contains("done Image storage"))
        assertTrue(texts(activity).contains("Export")) // back in the viewer

        val service = shadowOf(app).nextStartedService
        assertEquals(BitmapSaveService::class.java.name, service.component!!.className)
        val thumbnail = File(DbMeasARNoteMemoImage(app).sortedImages[0].thumbnailPath)
        assertTrue(thumbnail.delete())
        Robolectric.buildService(BitmapSaveService::class.java, service).create().startCommand(0, 1)
        assertEquals(240, BitmapFactory.decodeFile(thumbnail.path).width) // the edited memo's thumbnail, written anew
        assertEquals(0, app.cacheDir.list()!!.count { it.startsWith("thumbnail") })

        tap(activity, "Edit")
        tap(activity, "Add arrow")
        tap(activity, "Close")
        assertTrue(texts(activity).contains("Discard changes?"))
        tap(activity, "Yes")
        assertTrue(texts(activity).contains("Export"))
        assertEquals(2, DbMeasARNote(app).getItems(id)!!.size)
    }

    /** Nothing changed: Close asks nothing. At most 10 arrows of at most 10 characters. A sample memo can't be edited. */
    @Test
    fun editorLimits() {
        val id = MemoFixtures.storeMemo()
        val activity = openViewer(0)
        tap(activity, "Edit")
        tap(activity, "Help")
        assertEquals(app.getString(R.string.mn_settings_help_page_url), shadowOf(activity).nextStartedActivity.dataString)
        tap(activity, "Close")
        assertTrue(texts(activity).contains("Export"))

        tap(activity, "Edit")
        repeat(11) { tap(activity, "Add arrow") }
        val view = activity.findViewById<MeasARNoteSurfaceView>(R.id.memo_image_view)
        drag(view, view.width / 3f, view.height / 3f)
        tap(activity, "Edit text")
        val text = activity.findViewById<EditText>(R.id.edit_memo_edit_text)
        text.setText("12345678901234")
        assertEquals("1234567890", text.text.toString())
        val unit = activity.findViewById<TextView>(R.id.edit_memo_btn_unit)
        assertEquals(listOf("m", "in", "mm", "cm"), listOf("cm", "m", "in", "mm").map { tap(activity, it); unit.text.toString() })
        tap(activity, "OK")
        tap(activity, "Save")
        val items = DbMeasARNote(app).getItems(id)!!
        assertEquals(10, items.size)
        assertEquals("1234567890", (items.last() as Scale).mScaleText.text)

        val memo = DbMeasARNoteMemoImage(app).sortedImages[0].apply { editable = false }
        DbMeasARNoteMemoImage(app).update(memo)
        tap(activity, "Edit")
        assertTrue(texts(activity).contains("Sample images cannot be edited."))
        tap(activity, "OK")
        assertTrue(texts(activity).contains("Export"))
    }
}
