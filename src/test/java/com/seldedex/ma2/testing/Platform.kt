/*
 * Gives tests direct access to the local server's platform sections, plus helpers that drive
 * screens through explicit lifecycle steps. Server data is read and edited as live JsonObjects
 * (core, content, coupon), and reset restores chosen keys from the sample file. ready waits for
 * the application's initialisation, and started and open turn the next started intent into a
 * set-up activity. pass, settle and backgroundAndBack move the main looper's clock. freshProcess
 * and noLaunchStepWaiting clear process-wide state that earlier tests in the same run leave
 * behind, so they belong at the start of a test.
 */
package com.seldedex.ma2.testing

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.seldedex.ma2.app.MAApplication
import com.seldedex.ma2.appnavigation.NautilusAppUpdateType
import com.seldedex.ma2.appnavigation.NautilusOnboardingNavigation
import com.seldedex.ma2.apputil.AppRunningState
import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.core.internal.PlatformHttp
import com.squareup.okhttp.OkHttpClient
import localserver.LocalServer
import org.robolectric.RuntimeEnvironment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.nio.file.Files
import java.nio.file.Paths
import java.time.Duration
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

/** The platform sections of the local server, and screens driven with their lifecycle in hand. */
object Platform {
    fun core(): JsonObject = LocalServer.ensureStarted().section("platformCore")
    fun content(): JsonObject = LocalServer.ensureStarted().section("platformContent")

    /** Puts back the sample data under [keys] of a section (the rest, e.g. identified users, stays). */
    fun reset(section: String, vararg keys: String) {
        // Reads the sample file anew on each call, so edits made to the live section never leak
        // into what is restored.
        val sample = JsonParser.parseString(Files.readString(Paths.get(LocalServer.SAMPLE_DATA))).asJsonObject.getAsJsonObject(section)
        // add replaces each named key in the live section; the section's other keys keep their
        // current values.
        keys.forEach { LocalServer.ensureStarted().section(section).add(it, sample.get(it)) }
    }

    /** Waits for this test's SDK start (device identified, config active) and marks onboarding done. */
    fun ready() {
        // Waits up to 20 s for the application's initialised flag; check throws if it never sets.
        check(AppDriver.waitUntil(20000) { (RuntimeEnvironment.getApplication() as MAApplication).isInitialized().get() })
        AppSettings.setRunningState(AppRunningState.NORMAL_LAUNCH)
    }

    /** The next screen started (of class [cls] when given), passing over permission requests. */
    fun started(cls: Class<*>? = null, timeoutMs: Long = 20000): Intent? {
        var found: Intent? = null
        AppDriver.waitUntil(timeoutMs) {
            // Drains the application's started-activity queue until a match; intents passed over,
            // whether permission requests or other classes, are consumed and lost.
            found = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
                .firstOrNull { !it.action.orEmpty().endsWith("REQUEST_PERMISSIONS") && (cls == null || it.component?.className == cls.name) }
            found != null
        }
        // Null when nothing matching started within the timeout.
        return found
    }

    /** A platform time (Japan), seconds from now. */
    fun jst(seconds: Long = 0): String = OffsetDateTime.now(ZoneOffset.ofHours(9)).truncatedTo(ChronoUnit.SECONDS).plusSeconds(seconds).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)

    /**
     * Throws NoSuchElementException when no coupon has this id; the object is live, so edits to it
     * change the section itself.
     */
    fun coupon(id: Int): JsonObject = content().getAsJsonArray("coupons").map { it.asJsonObject }.first { it.get("couponId").asInt == id }

    fun <T : Activity> open(intent: Intent): ActivityController<T> {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(cls, intent).setup()
    }

    /** Runs the main looper's clock on (delayed posts). */
    fun pass(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * ProcessLifecycleOwner is one for the whole run (counting screens earlier tests left started,
     * attached by androidx.startup to the first test's application only): gives it a fresh process's
     * state, attached to this test's application and observed only by it (the observer added last).
     */
    fun freshProcess() {
        val owner = ProcessLifecycleOwner.get()
        fun field(name: String) = owner.javaClass.getDeclaredField(name).apply { isAccessible = true }
        // observerMap is read from the old registry before that registry is replaced, since the
        // application's observer is found only there.
        val observers = LifecycleRegistry::class.java.getDeclaredField("observerMap").apply { isAccessible = true }.get(field("registry").get(owner))
        @Suppress("UNCHECKED_CAST")
        val app = (observers as Iterable<Map.Entry<LifecycleObserver, Any>>).last().key
        // The new registry starts at CREATED, the state a process is in before any screen starts.
        field("registry").set(owner, LifecycleRegistry(owner).apply { handleLifecycleEvent(Lifecycle.Event.ON_CREATE); addObserver(app) })
        field("startedCounter").setInt(owner, 0)
        field("resumedCounter").setInt(owner, 0)
        // Zero counters with pauseSent and stopSent true mean the next screen start dispatches
        // ON_START, as in a cold process.
        field("pauseSent").setBoolean(owner, true)
        field("stopSent").setBoolean(owner, true)
        // attach is called last, through its internal name, registering this test's application so
        // its screens drive the reset counters.
        owner.javaClass.getDeclaredMethod("attach\$lifecycle_process_release", Context::class.java).invoke(owner, RuntimeEnvironment.getApplication())
    }

    /** Lets platform calls in flight answer: one lost with the test's looper blocks a home provider's wait (a Default thread) for good. */
    fun settle() {
        // Reads the private OkHttp client so its dispatcher's running and queued counts can be
        // watched.
        val http = PlatformHttp::class.java.getDeclaredField("client").apply { isAccessible = true }.get(PlatformHttp) as OkHttpClient
        // Three rounds, each waiting for no calls and then running 50 ms of the looper, so calls
        // started by the answers to earlier ones are waited for too.
        repeat(3) {
            AppDriver.waitUntil(10000) { http.dispatcher.runningCallCount + http.dispatcher.queuedCallCount == 0 }
            pass(50)
        }
    }

    /** Drops any launch step an earlier test left waiting for a launch screen. */
    fun noLaunchStepWaiting() = NautilusOnboardingNavigation.registerActivity(object : Activity(), NautilusOnboardingNavigation.NautilusOnboardingNavigationListener {
        override fun showAppUpdateDialog(type: NautilusAppUpdateType) = Unit
        override fun resumeOnboarding() = Unit
        override fun completeOnboarding() = Unit
        override fun abortOnboaring() = Unit
        override fun showUpdateCheckFailedDialog(message: String?) = Unit
    })

    /** Home key on the only screen started, then the app brought back to it. */
    fun backgroundAndBack(shown: ActivityController<*>) {
        // Pause then stop, as pressing Home does; the second of looper time lets delayed posts
        // from stopping run before the screen returns.
        shown.pause().stop()
        pass(1000)
        shown.start().resume()
        pass(10)
    }

    /** Taps the first shown text containing [part] (its row, when the row takes the tap). */
    fun tap(activity: Activity, part: String) {
        // Matches any text containing part, unlike MemberTab.press, which needs the whole text.
        var v: View? = AppDriver.find(activity.window.decorView) { it is TextView && it.text.contains(part) }
            ?: error("no \"$part\" on ${activity.javaClass.simpleName}: ${AppDriver.visibleTexts(activity)}")
        // Climbs to the nearest view with a click listener rather than a clickable one; no such
        // ancestor leaves v null and the !! throws.
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        v!!.performClick()
        pass(10)
    }

    /**
     * Polls up to 20 s by default and returns false, not throwing, on timeout.
     */
    fun shows(activity: Activity, part: String, timeoutMs: Long = 20000) =
        AppDriver.waitUntil(timeoutMs) { AppDriver.visibleTexts(activity).any { it.contains(part) } }

    /** Every item of a list as its adapter binds it (with its tap handlers). */
    fun cells(list: RecyclerView): List<View> {
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // Each position gets a new holder created and bound straight from the adapter, so items
        // that are not laid out or are scrolled off still appear; the views are never attached to
        // the list.
        return (0 until adapter.itemCount).map { i ->
            adapter.createViewHolder(list, adapter.getItemViewType(i)).also { adapter.bindViewHolder(it, i) }.itemView
        }
    }

    /** The texts a person sees in each cell of a list. */
    fun cellTexts(list: RecyclerView): List<String> = cells(list).map { texts(it).joinToString(" ") }

    /**
     * Walks the tree depth first; a view that is not VISIBLE hides its whole subtree, and blank
     * texts are dropped after trimming.
     */
    fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOfNotNull(v.text?.toString()?.trim()?.takeIf { it.isNotEmpty() })
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** The page the screen's web view was last asked to load. */
    fun page(activity: Activity): String? =
        (AppDriver.find(activity.window.decorView) { it is WebView } as WebView?)?.let { shadowOf(it).lastLoadedUrl }
}
