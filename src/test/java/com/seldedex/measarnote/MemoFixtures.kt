/*
 * Helpers that set up memo data and drive the module's screens in Robolectric tests. storeMemo
 * draws a one-colour PNG into the path Utils hands out, passes that same path to
 * MeasARNoteMemoStore, and reads the new ID back from the database. tap and drag act on the shown
 * view tree and then idle the main looper, so every effect they start has run before the caller
 * asserts. recordAnalytics and RecordingListener turn analytics events and SDK callbacks into
 * plain string lists that tests compare whole.
 */
package com.seldedex.measarnote

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.plugin.NautilusAnalyticsEventPayload
import com.seldedex.ma2.analytics.plugin.NautilusAnalyticsPlugin
import com.seldedex.ma2.testing.AppDriver
import com.seldedex.measarnote.db.DbMeasARNoteMemoImage
import com.seldedex.measarnote.repositories.MeasARNoteMemoStore
import com.seldedex.measarnote.utility.Utils
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.FileOutputStream

/** Memos stored as the module stores a new image, and taps on the module's screens. */
object MemoFixtures {
    /**
     * Read anew on each access, so it returns the application of the test that is running now.
     */
    val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * The local server the app talks to in the background (without it the app shows its
     * maintenance notice over these screens). Another test run on this machine may hold the port:
     * its server answers as well, and these tests read nothing from it.
     */
    fun startServer() {
        try {
            // BindException is the only failure caught here; the run goes on, and the tests talk
            // to whichever server holds the port.
            AppDriver.startServer()
        } catch (e: java.net.BindException) {
            println("port taken by another run: ${e.message}")
        }
    }

    /** Writes a w × h image of one colour and stores it as a new memo; returns its ID. */
    fun storeMemo(w: Int = 400, h: Int = 300, color: Int = Color.BLUE): Int {
        val utils = Utils(context = app)
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        // The bitmap is written to the same path that storeMemo receives on the next line, so the
        // store reads the image just drawn; PNG ignores the quality argument of 100.
        FileOutputStream(utils.outputMediaFilePath).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        MeasARNoteMemoStore().storeMemo(app, utils.outputMediaFilePath, true, utils.thumbnailFilePath)
        // The new memo is taken as the first entry of sortedImages; the viewer tests depend on
        // this to match IDs to grid and pager positions.
        return DbMeasARNoteMemoImage(app).sortedImages[0].imageId
    }

    /** Taps what shows [label] (text or content description), in the shown dialog first. */
    fun tap(activity: Activity, label: String) {
        // The latest dialog's decor view is searched first, and only while it is showing, so a
        // dismissed dialog is skipped and a button behind an open dialog is never hit in its
        // place.
        val roots = listOfNotNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView,
            activity.window.decorView)
        var v: View = roots.firstNotNullOfOrNull { root ->
            AppDriver.find(root) { (it is TextView && it.text?.toString() == label) || it.contentDescription?.toString() == label }
        } ?: error("no \"$label\": ${AppDriver.visibleTexts(activity)}")
        // A label is often a TextView inside a clickable parent, so the search climbs until it
        // finds a view with a click listener; if none has one, it stops at the topmost view and
        // clicks that.
        while (!v.hasOnClickListeners() && v.parent is View) v = v.parent as View
        v.performClick()
        // Idling runs the work the click posted, such as dialogs, toasts and activity starts,
        // before the caller looks.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A finger put down at (x, y) on [view], moved to (toX, toY), and lifted there. */
    fun drag(view: View, x: Float, y: Float, toX: Float = x, toY: Float = y) {
        val t = SystemClock.uptimeMillis()
        val events = mutableListOf(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        // Equal start and end points give only DOWN and UP, which acts as a tap. Any difference
        // adds one MOVE 50 ms in; for example, drag(v, 10f, 10f, 40f, 60f) sends DOWN(10,10),
        // MOVE(40,60) and UP(40,60).
        if (toX != x || toY != y) events += MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, toY, 0)
        events += MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, toY, 0)
        events.forEach { view.dispatchTouchEvent(it) }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The names of the analytics events the app sends from now on. */
    fun recordAnalytics(): List<String> {
        val names = mutableListOf<String>()
        NautilusAnalytics.addPlugin(object : NautilusAnalyticsPlugin {
            override val name = "test"
            override fun setup(analytics: NautilusAnalytics) = Unit
            override fun sendEvent(payload: NautilusAnalyticsEventPayload) = payload.also { names += it.eventName }
            override fun sendUserProperty() = Unit
            override fun removeUserProperty(propertyName: String) = Unit
            override fun setUserId(userId: String) = Unit
            override fun removeUserId() = Unit
            override fun setUserProperty(propertyName: String, value: Any?) = Unit
        })
        // The same list is returned and filled by the plugin later, so it holds only events sent
        // after this call and keeps growing as the test goes on.
        return names
    }
}

/** The module's notifications, as "create 1", "export 2", … */
class RecordingListener : MeasARNoteSDK.EventListener {
    /**
     * Entries are kept in call order; "open" entries are recorded too, and callers filter them out
     * when they only check memo events.
     */
    val events = mutableListOf<String>()
    override fun onCreateMemoImage(memoID: String) { events += "create $memoID" }
    override fun onEditMemoImage(memoID: String, event: MeasARNoteSDK.EditEvent) { events += "edit $memoID $event" }
    override fun onSaveMemoImage(memoID: String) { events += "save $memoID" }
    override fun onExportMemoImage(memoID: String) { events += "export $memoID" }
    override fun onRemoveMemoImage(memoID: String) { events += "remove $memoID" }
    override fun onOpenScreen(screen: MeasARNoteSDK.ScreenType) { events += "open $screen" }
}
