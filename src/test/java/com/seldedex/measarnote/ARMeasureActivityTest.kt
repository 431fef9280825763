/*
 * Drives the AR measuring screen end to end with a simulated scene. The device pose and tracking
 * state are set on the scene's session, taps reach the scene as touch events, and each step runs
 * 50 ms of frames before the status text or distance label is read. openARMeasure opens the screen
 * from the memo list the way a user does. The tests then measure, undo and redo, check that a
 * finished measure is stored as a memo image with one Scale item, and check that leaving asks
 * first.
 */
package com.seldedex.measarnote

import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.google.ar.core.Pose
import com.google.ar.core.TrackingFailureReason
import com.seldedex.ma2.custom.measarnote.MeasARNoteSDKManager
import com.seldedex.ma2.testing.AndroidProcessRunner
import com.seldedex.ma2.testing.AppDriver
import com.seldedex.measarnote.MemoFixtures.app
import com.seldedex.measarnote.MemoFixtures.tap
import com.seldedex.measarnote.db.DbMeasARNote
import com.seldedex.measarnote.db.DbMeasARNoteMemoImage
import com.seldedex.measarnote.edit.item.Scale
import com.seldedex.measarnote.edit.item.ScaleTextUnit
import io.github.sceneview.ar.ARSceneView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

@RunWith(AndroidProcessRunner::class)
class ARMeasureActivityTest {
    companion object {
        /**
         * The server starts once for the class, before any test runs.
         */
        @BeforeClass @JvmStatic
        fun server() = MemoFixtures.startServer()
    }

    /** The AR screen as the list opens it ("追加" → "ARで計測する"), its help dialog read and closed. */
    private fun openARMeasure(): ARMeasureActivity {
        // Declared before MeasARNoteSDKManager.start, which is followed by reading the list screen
        // off the application's started-activity queue.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_AR, true)
        MeasARNoteSDKManager.start()
        val list = AppDriver.launch<MemoListActivity>(shadowOf(app).nextStartedActivity)
        tap(list, "追加")
        // Picks the dialog's first item, the one that opens the AR screen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        val ar = AppDriver.next<ARMeasureActivity>(list)!!
        assertTrue(AppDriver.visibleTexts(ar).contains("計測のしかた"))
        tap(ar, "OK")
        // 50 ms is about three frames at 16 ms each.
        frames(50)
        return ar
    }

    /** Lets the scene run (a frame every 16 ms). */
    private fun frames(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun scene(ar: Activity) = ar.findViewById<ARSceneView>(R.id.scene_view)

    private fun status(ar: Activity) = ar.findViewById<TextView>(R.id.ar_status_text_view).text.toString()

    private fun tapScene(ar: Activity) {
        val t = SystemClock.uptimeMillis()
        // A lone ACTION_DOWN at (10, 10) serves as the tap here; no UP follows.
        scene(ar).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        frames(50)
    }

    /** Holds the device 1.2 m above the floor at x, looking straight down. */
    private fun moveDevice(ar: Activity, x: Float) {
        // The quaternion (x, y, z, w) turns the camera -90° about x, so its view axis, -z, points
        // to -y, the floor.
        scene(ar).session!!.cameraPose = Pose(floatArrayOf(x, 1.2f, 0f), floatArrayOf(-0.70710677f, 0f, 0f, 0.70710677f))
        frames(50)
    }

    private fun label(ar: Activity): String? =
        scene(ar).findViewById<TextView>(R.id.distance_text_view)?.takeIf { it.isShown }?.text?.toString()

    private fun footer(ar: Activity, id: Int) {
        // The id is looked up inside footer_layout only.
        ar.findViewById<View>(R.id.footer_layout).findViewById<View>(id).performClick()
        frames(50)
    }

    @Test
    fun measuresLineAndStoresItAsMemo() {
        val ar = openARMeasure()
        assertEquals("タップして始点を決めてください。", status(ar))
        tapScene(ar)
        assertEquals("タップして終点を決めてください。", status(ar))
        moveDevice(ar, 0.25f)
        // With the start tapped at x 0 and the end at x 0.25 m, the label reads 25 cm.
        tapScene(ar)
        assertEquals("25 cm", label(ar))

        moveDevice(ar, 20f) // off the floor
        footer(ar, R.id.multiple_undo_image_view) // the end point is withdrawn: no line until it is found again
        assertEquals(null, label(ar))
        moveDevice(ar, 0.405f) // the end point follows the device again
        // 0.405 m is 40.5 cm, shown as 40 cm in whole centimetres.
        assertEquals("40 cm", label(ar))
        footer(ar, R.id.multiple_undo_image_view) // the line is hidden
        assertEquals(null, label(ar))
        footer(ar, R.id.multiple_redo_image_view)
        footer(ar, R.id.multiple_redo_image_view) // the line back as measured
        assertEquals("25 cm", label(ar))

        footer(ar, R.id.multiple_done_image_view)
        frames(150)
        assertTrue(AppDriver.visibleTexts(ar).contains("計測を終了しますか？"))
        tap(ar, "はい")

        val memo = DbMeasARNoteMemoImage(app).sortedImages.single()
        assertEquals(scene(ar).width, BitmapFactory.decodeFile(memo.path).width) // the captured screen
        // Exactly one Scale is stored for the memo, with the kept line's text and unit.
        val scale = DbMeasARNote(app).getItems(memo.imageId)!!.single() as Scale
        assertEquals("25" to ScaleTextUnit.CM, scale.mScaleText.text to scale.mScaleText.unit)
        assertTrue(scale.endPoint.x > scale.startPoint.x)
        val editor = AppDriver.next<MemoImageActivity>(ar)!!
        assertTrue(AppDriver.visibleTexts(editor).containsAll(listOf("矢印を追加", "保存")))
        // The AR screen finishes once the editor has been started.
        assertTrue(ar.isFinishing)
    }

    /** The status follows tracking; taps count only once the floor is found; Close and Done ask first. */
    @Test
    fun statusTrackingAndDialogs() {
        val ar = openARMeasure()
        val session = scene(ar).session!!
        // The status text follows the failure reason; with NONE it shows the text asserted below.
        session.isTracking = false
        session.trackingFailureReason = TrackingFailureReason.INSUFFICIENT_LIGHT
        frames(50)
        assertEquals("周囲が暗すぎます。", status(ar))
        session.trackingFailureReason = TrackingFailureReason.NONE
        frames(50)
        assertEquals("端末を元の位置に戻してください。", status(ar))
        // This tap comes while tracking is lost, and the assertion after the floor is found shows
        // that it set no point.
        tapScene(ar)
        session.isTracking = true
        moveDevice(ar, 20f) // the floor ends 5 m away
        assertEquals("ターゲットを床に合わせてください。", status(ar))
        moveDevice(ar, 0f)
        assertEquals("タップして始点を決めてください。", status(ar)) // the taps above set nothing
        tapScene(ar)

        footer(ar, R.id.multiple_done_image_view)
        frames(150)
        assertTrue(AppDriver.visibleTexts(ar).contains("計測中の線が完了していません。このまま画面をメモとして保存しますか？"))
        tap(ar, "いいえ")
        frames(50)
        assertEquals("タップして終点を決めてください。", status(ar)) // measuring goes on

        ar.findViewById<View>(R.id.header_layout).findViewById<View>(R.id.single_image_view).performClick()
        // frames(0) runs only what is already due, which is enough for the dialog to show.
        frames(0)
        assertTrue(AppDriver.visibleTexts(ar).contains("計測をやめますか？"))
        tap(ar, "いいえ")
        assertFalse(ar.isFinishing)
        // Back asks the same question as the header's close button; confirming finishes the screen
        // without saving any memo image.
        ar.onBackPressedDispatcher.onBackPressed()
        frames(0)
        tap(ar, "はい")
        assertTrue(ar.isFinishing)
        assertEquals(0, DbMeasARNoteMemoImage(app).sortedImages.size)
    }
}
