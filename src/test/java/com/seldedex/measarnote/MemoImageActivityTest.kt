/*
 * Drives the memo viewer and editor through the screens a user sees, then checks the database, the
 * files and the SDK callbacks. Each test stores memos with MemoFixtures, opens the memo list
 * through MeasARNoteSDKManager.start and taps a grid cell to reach the viewer, so the viewer gets
 * the same intents the app uses. Buttons are found by their shown labels through tap. Editor
 * gestures are sent as touch events on MeasARNoteSurfaceView at points derived from its size.
 * Saved items are read back with DbMeasARNote, and stored memos with DbMeasARNoteMemoImage.
 */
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
import com.seldedex.measarnote.viewer.MemoImageViewerHeaderFooterView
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
        // start is what asks for the list; the activity it asked for is taken from the
        // application's started-activity queue and launched.
        MeasARNoteSDKManager.start()
        val list = AppDriver.launch<MemoListActivity>(shadowOf(app).nextStartedActivity)
        list.findViewById<GridView>(R.id.idGridViewMemoHistory).performItemClick(null, position, position.toLong())
        // The tapped cell starts MemoImageActivity from the list; next returns it, and the !!
        // fails the test here if nothing was started.
        return AppDriver.next(list)!!
    }

    private fun texts(activity: MemoImageActivity) = AppDriver.visibleTexts(activity)

    @Test
    fun viewerPagesExportsAndRemoves() {
        // The later memo is sorted first, so grid position 1 and pager page 1 show first, while
        // page 0 shows second.
        val first = MemoFixtures.storeMemo()
        val second = MemoFixtures.storeMemo()
        val listener = RecordingListener().also { MeasARNoteSDK.setEventListener(it) }
        val viewer = openViewer(1)
        val pager = viewer.findViewById<ViewPager>(R.id.image_pager)
        // Opening at position 1 must land on page 1 of a two-page pager.
        assertEquals(2 to 1, pager.adapter!!.count to pager.currentItem)
        assertTrue(texts(viewer).containsAll(listOf("閉じる", "書き出し", "編集", "削除", "ヘルプ")))
        // the bars set up once more keep one set of buttons
        val header = viewer.findViewById<MemoImageViewerHeaderFooterView>(R.id.viewer_header)
        val buttons = header.childCount
        header.setup(viewer.imageViewSetting, MemoImageViewerHeaderFooterView.ViewType.HEADER)
        assertEquals(buttons, header.childCount)

        // The pager still shows page 1, the first memo, so the export callback carries first's ID.
        tap(viewer, "書き出し")
        assertEquals("メモ画像を書き出しました。", ShadowToast.getTextOfLatestToast())
        // The export writes exactly one non-empty file, into the app's pictures folder under
        // MeasARNote.
        val exported = File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "MeasARNote").listFiles()!!
        assertEquals(1, exported.size)
        assertTrue(exported[0].length() > 0)

        pager.currentItem = 0
        // The idle comes between the switch to page 0 and the delete tap, so the delete acts on
        // the second memo.
        AppDriver.idleFor(0)
        tap(viewer, "削除")
        assertTrue(texts(viewer).contains("このメモを削除しますか？"))
        tap(viewer, "はい")
        // With the open-screen callbacks dropped, what is left must be exactly the export of first
        // and then the removal of second.
        assertEquals(listOf("export $first", "remove $second"), listener.events.filter { !it.startsWith("open") })
        assertEquals(listOf(first), DbMeasARNoteMemoImage(app).sortedImages.map { it.imageId })
        // The pager drops the removed page, which leaves one.
        assertEquals(1, pager.adapter!!.count)

        tap(viewer, "ヘルプ")
        assertEquals(app.getString(R.string.mn_settings_help_page_url), shadowOf(viewer).nextStartedActivity.dataString)

        // Declining the confirmation keeps the last memo; accepting it removes that memo, and with
        // nothing left to show the viewer finishes.
        tap(viewer, "削除")
        tap(viewer, "いいえ")
        assertEquals(1, DbMeasARNoteMemoImage(app).sortedImages.size)
        tap(viewer, "削除")
        tap(viewer, "はい")
        assertTrue(viewer.isFinishing) // no memo left to show
    }

    @Test
    fun editorAddsMovesEditsRemovesAndSaves() {
        val id = MemoFixtures.storeMemo()
        // The recorder is attached before the editor opens, so it also catches the event sent on
        // save.
        val analytics = MemoFixtures.recordAnalytics()
        val activity = openViewer(0)
        tap(activity, "編集")
        val view = activity.findViewById<MeasARNoteSurfaceView>(R.id.memo_image_view)
        // Where the settings put a new arrow and note: a third of the way into the image view.
        val x = view.width / 3f
        val y = view.height / 3f

        // Every offset below is taken from (x, y). The first arrow starts there and its line runs
        // to the right along y, which is why a touch at (x + 45, y) hits the line.
        tap(activity, "矢印を追加")
        drag(view, x, y) // the arrow's start point: selects it
        tap(activity, "テキストを編集")
        activity.findViewById<EditText>(R.id.edit_memo_edit_text).setText("25")
        // The unit button shows the current unit, and each tap moves it one step along cm → m → in
        // → mm → cm. One tap on "cm" therefore leaves the arrow in metres, as the saved
        // ScaleTextUnit.M shows.
        tap(activity, "cm")
        tap(activity, "OK")
        // Grabbing the line moves both ends by (30, 50). The start x goes from x to x + 30 and the
        // end y from y to y + 50, which the asserts after saving check.
        drag(view, x + 45, y, x + 75, y + 50) // by its line: moves the whole arrow

        tap(activity, "コメントを追加")
        activity.findViewById<EditText>(R.id.edit_memo_edit_text).setText("Door")
        tap(activity, "OK")
        // The note's start y moves from y to y + 100, where it is saved.
        drag(view, x + 10, y + 10, x + 10, y + 110)

        // A second arrow and a second, empty note are each added, selected by a tap at their start
        // and deleted, so only the first two items reach the save.
        tap(activity, "矢印を追加")
        drag(view, x, y)
        tap(activity, "削除")
        tap(activity, "コメントを追加")
        tap(activity, "OK")
        drag(view, x + 10, y + 10)
        tap(activity, "削除")

        tap(activity, "保存")
        // Items come back in the order they were added: the arrow as a Scale, then the note as a
        // Comment.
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
        assertTrue(texts(activity).contains("書き出し")) // back in the viewer

        // Saving also starts BitmapSaveService. The test deletes the thumbnail and runs the
        // service by hand with the same intent, to prove that the service writes the thumbnail
        // again.
        val service = shadowOf(app).nextStartedService
        assertEquals(BitmapSaveService::class.java.name, service.component!!.className)
        val thumbnail = File(DbMeasARNoteMemoImage(app).sortedImages[0].thumbnailPath)
        assertTrue(thumbnail.delete())
        Robolectric.buildService(BitmapSaveService::class.java, service).create().startCommand(0, 1)
        // The rewritten thumbnail is 240 pixels wide for a 400-pixel memo, and no temporary
        // thumbnail file is left in the cache folder.
        assertEquals(240, BitmapFactory.decodeFile(thumbnail.path).width) // the edited memo's thumbnail, written anew
        assertEquals(0, app.cacheDir.list()!!.count { it.startsWith("thumbnail") })

        tap(activity, "編集")
        tap(activity, "矢印を追加")
        // An added arrow is an unsaved change, so Close asks for confirmation; accepting drops the
        // arrow, and the saved count stays at 2.
        tap(activity, "閉じる")
        assertTrue(texts(activity).contains("変更を破棄しますか？"))
        tap(activity, "はい")
        assertTrue(texts(activity).contains("書き出し"))
        assertEquals(2, DbMeasARNote(app).getItems(id)!!.size)

        // a saved arrow moved, then tapped once more where it now lies: still a change to keep
        tap(activity, "編集")
        val again = activity.findViewById<MeasARNoteSurfaceView>(R.id.memo_image_view)
        // After the earlier move, the saved arrow's end lies at (x + 75, y + 50). Dragging it to y
        // + 80 and then tapping it at its new spot must still count as a change.
        drag(again, x + 75, y + 50, x + 75, y + 80)
        drag(again, x + 75, y + 80)
        tap(activity, "閉じる")
        assertTrue(texts(activity).contains("変更を破棄しますか？"))
        tap(activity, "はい")
    }

    /** Nothing changed: Close asks nothing. At most 10 arrows of at most 10 characters. A sample memo can't be edited. */
    @Test
    fun editorLimits() {
        val id = MemoFixtures.storeMemo()
        val activity = openViewer(0)
        tap(activity, "編集")
        // Help opens the help URL from the editor too, and Close after no change returns straight
        // to the viewer without asking.
        tap(activity, "ヘルプ")
        assertEquals(app.getString(R.string.mn_settings_help_page_url), shadowOf(activity).nextStartedActivity.dataString)
        tap(activity, "閉じる")
        assertTrue(texts(activity).contains("書き出し"))

        tap(activity, "編集")
        // Eleven adds leave ten arrows, because the eleventh is refused, as the saved count of 10
        // shows.
        repeat(11) { tap(activity, "矢印を追加") }
        val view = activity.findViewById<MeasARNoteSurfaceView>(R.id.memo_image_view)
        drag(view, view.width / 3f, view.height / 3f)
        tap(activity, "テキストを編集")
        val text = activity.findViewById<EditText>(R.id.edit_memo_edit_text)
        // The field keeps only the first 10 characters of a 14-character input.
        text.setText("12345678901234")
        assertEquals("1234567890", text.text.toString())
        val unit = activity.findViewById<TextView>(R.id.edit_memo_btn_unit)
        // Each tap hits the label shown at that moment, so the four taps walk the whole cycle and
        // the button ends on cm again.
        assertEquals(listOf("m", "in", "mm", "cm"), listOf("cm", "m", "in", "mm").map { tap(activity, it); unit.text.toString() })
        tap(activity, "OK")
        tap(activity, "保存")
        val items = DbMeasARNote(app).getItems(id)!!
        assertEquals(10, items.size)
        assertEquals("1234567890", (items.last() as Scale).mScaleText.text)

        // Once the memo is marked not editable in the database, the next edit attempt shows a
        // notice instead of the editor, and OK leaves the viewer in place.
        val memo = DbMeasARNoteMemoImage(app).sortedImages[0].apply { editable = false }
        DbMeasARNoteMemoImage(app).update(memo)
        tap(activity, "編集")
        assertTrue(texts(activity).contains("サンプル画像は編集できません。"))
        tap(activity, "OK")
        assertTrue(texts(activity).contains("書き出し"))
    }
}
