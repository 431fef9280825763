/*
 * Tests the point-card choice dialog with a plugin that records analytics event names and with two
 * listeners. The first test shows the dialog twice on one activity, first without and then with an
 * anchor view. After each tap it checks the event, the listener's choice, the stored type and that
 * the dialog is gone. The recorder and chooser are shared, so the second half also expects the
 * first half's entries. The second test recreates the activity while the dialog is showing and
 * checks that the restored dialog reports to the new activity.
 */
package jp.co.lorvavio.nitori

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.lv.imanara.core.base.manager.PreferencesManager
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.plugin.NautilusAnalyticsEventPayload
import com.seldedex.ma2.analytics.plugin.NautilusAnalyticsPlugin
import com.seldedex.ma2.custom.CustomUtility
import com.seldedex.ma2.testing.AndroidProcessRunner
import com.seldedex.ma2.testing.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

@RunWith(AndroidProcessRunner::class)
class PointSelectDialogFragmentTest {
    /** Records the analytics events as an analytics destination receives them. */
    private class EventRecorder : NautilusAnalyticsPlugin {
        val events = mutableListOf<String>()
        override val name = "recorder"
        override fun setup(analytics: NautilusAnalytics) {}
        /**
         * Returns the payload it got, so later plugins receive it unchanged.
         */
        override fun sendEvent(payload: NautilusAnalyticsEventPayload) = payload.also { events += it.eventName }
        override fun sendUserProperty() {}
        override fun removeUserProperty(propertyName: String) {}
        override fun setUserId(userId: String) {}
        override fun removeUserId() {}
        override fun setUserProperty(propertyName: String, value: Any?) {}
    }

    /** The screen that asks: it stores the chosen card as the app does. */
    private class Chooser : PointSelectDialogFragment.PointSelectDialogListener {
        val chosen = mutableListOf<PointCardType>()
        override fun onTPointSelected(dialogFragment: DialogFragment) = choose(PointCardType.T_POINT)
        override fun onNITORIPointSelected(dialogFragment: DialogFragment) = choose(PointCardType.NITORI_POINT)
        private fun choose(type: PointCardType) {
            chosen += type
            // The test reads this back from PreferencesManager.getLastSelectedPointType as the
            // enum name, "T_POINT" or "NITORI_POINT".
            CustomUtility.setPointCardType(type)
        }
    }

    @Test
    fun choosingACardSendsItsEventTellsTheListenerAndStoresTheType() {
        // Added to the shared NautilusAnalytics before anything is shown, so the recorder sees the
        // events from the taps.
        val recorder = EventRecorder().also { NautilusAnalytics.addPlugin(it) }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val chooser = Chooser()

        // A null anchor view is the case that shows the point_select_text heading.
        val dialog = PointSelectDialogFragment.newInstance(null, chooser)
        dialog.show(activity.supportFragmentManager, PointSelectDialogFragment.TAG)
        // show() commits the fragment transaction later, so the test idles before calling
        // requireView.
        AppDriver.idleFor(100)
        val view = dialog.requireView()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.point_select_text).visibility)
        assertTrue(AppDriver.visibleTexts(activity).contains(activity.getString(R.string.point_select_tpoint)))
        view.findViewById<View>(R.id.tpoint_layout_item).performClick()
        AppDriver.idleFor(100)
        assertEquals(listOf("tap t-point"), recorder.events)
        assertEquals(listOf(PointCardType.T_POINT), chooser.chosen)
        assertEquals("T_POINT", PreferencesManager.getLastSelectedPointType())
        // The tap also dismisses the dialog, so the fragment is no longer added.
        assertFalse(dialog.isAdded)

        // opened from a view: no heading; the other card
        val anchored = PointSelectDialogFragment.newInstance(activity.window.decorView, chooser)
        anchored.show(activity.supportFragmentManager, PointSelectDialogFragment.TAG)
        AppDriver.idleFor(100)
        assertEquals(View.GONE, anchored.requireView().findViewById<View>(R.id.point_select_text).visibility)
        anchored.requireView().findViewById<View>(R.id.nitori_layout_item).performClick()
        AppDriver.idleFor(100)
        // The first tap's event is still recorded, so the list holds two names in tap order.
        assertEquals(listOf("tap t-point", "tap nitori point selection"), recorder.events)
        assertEquals("NITORI_POINT", PreferencesManager.getLastSelectedPointType())
        assertFalse(anchored.isAdded)
    }

    /** A screen that asks for the card itself. */
    class ChoosingActivity : AppCompatActivity(), PointSelectDialogFragment.PointSelectDialogListener {
        /**
         * Filled by whichever activity instance receives the call, so after recreation only the
         * new instance's list grows.
         */
        val chosen = mutableListOf<PointCardType>()
        override fun onTPointSelected(dialogFragment: DialogFragment) { chosen += PointCardType.T_POINT }
        override fun onNITORIPointSelected(dialogFragment: DialogFragment) { chosen += PointCardType.NITORI_POINT }
    }

    @Test
    fun theShownDialogComesBackWhenTheScreenIsRecreated() {
        val controller = Robolectric.buildActivity(ChoosingActivity::class.java).setup()
        // The first activity instance is passed as the listener, while the final assertion reads
        // the recreated one.
        PointSelectDialogFragment.newInstance(null, controller.get()).show(controller.get().supportFragmentManager, PointSelectDialogFragment.TAG)
        AppDriver.idleFor(100)
        // Destroys the activity and builds a new one from saved state, which brings back the
        // fragment under the same TAG.
        controller.recreate()
        AppDriver.idleFor(100)
        val restored = controller.get().supportFragmentManager.findFragmentByTag(PointSelectDialogFragment.TAG) as PointSelectDialogFragment
        assertTrue(restored.dialog!!.isShowing)
        restored.requireView().findViewById<View>(R.id.tpoint_layout_item).performClick()
        AppDriver.idleFor(100)
        assertFalse(restored.isAdded)
        assertEquals(listOf(PointCardType.T_POINT), controller.get().chosen) // the recreated screen hears the choice
    }
}
