/*
 * Holds shared helpers the tests use to reach the local server and move the app along. Waiting
 * loops run the main looper while HTTP answers come in from other threads. Clicks and view
 * searches look at shown views only. Other helpers launch activities, return results between them
 * and collect uncaught exceptions. next peeks rather than consumes an intent, so returnResult can
 * later take that same intent and pass the child's result to its parent.
 */
package com.seldedex.ma2.testing

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.startup.InitializationProvider
import localserver.LocalServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.nio.file.Paths

/** Drives the app under Robolectric as Android would, against the local server stand-in. */
object AppDriver {
    /** Starts the local server, or reloads the sample data of the one running. */
    fun startServer(): LocalServer = LocalServer.start(LocalServer.DEFAULT_PORT, Paths.get(LocalServer.SAMPLE_DATA))

    /** What androidx.startup does at process start (Robolectric starts no manifest providers). */
    fun startProcessProviders() {
        // Registers the provider under the authority androidx.startup uses: the package name plus
        // ".androidx-startup".
        Robolectric.setupContentProvider(InitializationProvider::class.java,
            RuntimeEnvironment.getApplication().packageName + ".androidx-startup")
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive from other threads). */
    fun waitUntil(timeoutMs: Long = 8000, condition: () -> Boolean): Boolean {
        // Polls in rounds: each round runs all due main-looper work, checks the condition, then
        // sleeps 20 ms. With the 8000 ms default, that is at most about 400 rounds.
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return true
            Thread.sleep(20)
        }
        // Runs one last round after the deadline, so work that arrived during the final sleep
        // still counts.
        shadowOf(Looper.getMainLooper()).idle()
        return condition()
    }

    fun idleFor(ms: Long) {
        // A condition that never holds keeps the looper running for the whole period, for work
        // with nothing to wait on.
        waitUntil(ms) { false }
    }

    /**
     * What the app leaves uncaught when a screen is left in [leave] while the local server holds its
     * answers back, and the answers then arrive.
     */
    fun crashesAfterLeaving(leave: () -> Unit): List<Throwable> = crashes {
        // Holding the server object's lock while leave runs keeps answers from arriving until the
        // screen is gone. idleFor(2000) then lets them arrive and be handled.
        synchronized(LocalServer.ensureStarted()) { leave() }
        idleFor(2000)
    }

    /** What the app left uncaught while [block] ran: on a device, each is a crash. */
    fun crashes(block: () -> Unit): List<Throwable> {
        val seen = mutableListOf<Throwable>()
        val before = Thread.getDefaultUncaughtExceptionHandler()
        // Only exceptions that reach the default handler are collected.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> seen += e }
        // The previous handler is restored even if block throws.
        try { block() } finally { Thread.setDefaultUncaughtExceptionHandler(before) }
        return seen
    }

    /** The next activity that [from] started, created and resumed as Android would. */
    fun <T : Activity> next(from: Activity): T? {
        // Peeks without consuming, so returnResult can pair the same intent with the child's
        // result.
        val intent: Intent = shadowOf(from).peekNextStartedActivity() ?: return null
        return launch(intent)
    }

    /** Hands the result that [child] finished with back to [parent], which started it with [parent]'s next intent. */
    fun returnResult(parent: Activity, child: Activity) {
        // Consumes the parent's next started intent. It must be the one that started child, or the
        // result reaches the wrong request.
        val started = shadowOf(parent).nextStartedActivity
        shadowOf(parent).receiveResult(started, shadowOf(child).resultCode, shadowOf(child).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Clicks the first shown view whose text is [text]. */
    fun click(activity: Activity, text: String) {
        // Buttons are TextViews too. Texts are compared trimmed, and the error lists what is
        // visible.
        val v = find(activity.window.decorView) { it is TextView && it.text?.toString()?.trim() == text }
            ?: error("no \"$text\" on ${activity.javaClass.simpleName}: ${visibleTexts(activity)}")
        v.performClick()
        // Runs the click's effects before returning.
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun find(v: View, match: (View) -> Boolean): View? {
        // Searches depth-first, parent before children. Hidden views and their whole subtrees are
        // skipped.
        if (!v.isShown) return null
        if (match(v)) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), match)?.let { return it }
        return null
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> launch(intent: Intent): T {
        // An intent without a component fails at the !!. setup takes the activity through create,
        // start and resume.
        val cls = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** The texts a person sees on the activity, its shown dialogs included, in screen order. */
    fun visibleTexts(activity: Activity): List<String> {
        val out = mutableListOf<String>()
        collect(activity.window.decorView, out)
        // Dialog fragments are searched in child fragment managers too.
        if (activity is FragmentActivity) dialogs(activity.supportFragmentManager).forEach { d ->
            d.dialog?.window?.decorView?.let { collect(it, out) }
        }
        // Also includes the latest platform dialog when it is showing.
        org.robolectric.shadows.ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { collect(it, out) }
        // distinct keeps the first occurrence, so a text repeated on screen appears once.
        return out.distinct()
    }

    private fun dialogs(fm: FragmentManager): List<DialogFragment> =
        fm.fragments.flatMap { f -> (if (f is DialogFragment && f.dialog?.isShowing == true) listOf(f) else emptyList()) + dialogs(f.childFragmentManager) }

    private fun collect(v: View, out: MutableList<String>) {
        if (!v.isShown) return
        if (v is TextView && !v.text.isNullOrBlank()) out.add(v.text.toString().trim())
        if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i), out)
    }
}
