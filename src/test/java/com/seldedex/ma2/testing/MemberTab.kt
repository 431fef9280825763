/*
 * Drives the membership tab of the main screen as a user would in Robolectric tests, reading the
 * local server's "member" and "platformCore" sections. Every screen path starts with normalLaunch,
 * which waits for the SDK start and sets the running state before launchMain builds MainActivity.
 * open then selects the tab, and signedIn adds a login through LoginActivity and hands its result
 * back to the tab. The view helpers (type, tap, press, dialog) each idle the looper after acting,
 * so the app's reaction runs before the next step, and shows polls visible texts until a substring
 * appears. mainController keeps the controller of the last launched activity for lifecycle moves.
 */
package com.seldedex.ma2.testing

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import com.seldedex.ma2.R
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.apputil.AppRunningState
import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.config.NautilusConfig
import com.lv.imanara.core.base.manager.PreferencesManager
import com.seldedex.ma2.custom.CustomUtility
import com.seldedex.ma2.custom.MemberCardStatus
import com.seldedex.ma2.custom.logic.GetNitoriPoint
import com.seldedex.ma2.custom.view.browser.InternalBrowserActivity
import com.seldedex.ma2.custom.view.login.LoginActivity
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.server_time.NautilusServerTime
import jp.co.lorvavio.nitori.PointCardType
import localserver.LocalServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The membership tab (会員証) of MainActivity and the screens it opens, driven through their views. */
object MemberTab {
    /**
     * A getter, not a stored value, so each access reads the application of the test now running.
     */
    val app get() = RuntimeEnvironment.getApplication()

    fun member(): JsonObject = LocalServer.ensureStarted().section("member")

    /** The platform's record of this device's user (its manage code, attributes). */
    fun platformUser(): JsonObject = LocalServer.ensureStarted().section("platformCore").getAsJsonObject("users")
        .getAsJsonObject(NautilusIdentify.currentUser!!.pId)

    /** Every user the platform knows (a login's manage code may move this device to another one). */
    fun platformUsers(): List<JsonObject> = LocalServer.ensureStarted().section("platformCore").getAsJsonObject("users")
        .entrySet().map { it.value.asJsonObject }

    /** Waits for the SDK start (device identified, config, server time) and marks onboarding done. */
    fun normalLaunch() {
        // Polls for up to 20 s; check throws IllegalStateException when config, user or server
        // time is still missing, which stops the test before any screen opens.
        check(AppDriver.waitUntil(20000) { NautilusConfig.isReady() && NautilusIdentify.currentUser != null && NautilusServerTime.now() != null })
        AppSettings.setRunningState(AppRunningState.NORMAL_LAUNCH)
        // Granted before any screen starts, so a runtime check for notification permission finds
        // it already held.
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
    }

    /** MainActivity with the membership tab selected as the app selects it (menu item id 3). */
    fun open(): MainActivity = launchMain().also { select(it) }

    /** The last MainActivity launched, to take it to the background and back. */
    lateinit var mainController: ActivityController<MainActivity>

    /**
     * Builds and sets up a new MainActivity on each call (setup runs create through resume and
     * makes it visible) and overwrites mainController, so an earlier controller is no longer
     * reachable from here.
     */
    fun launchMain(): MainActivity {
        normalLaunch()
        mainController = Robolectric.buildActivity(MainActivity::class.java, MainActivity.createIntent(app)).setup()
        return mainController.get()
    }

    /** A temporary card kept as registration keeps it (number, PIN, key, status, deadline), its points fetched as the start does. */
    fun holdTemporaryCard(main: Activity, card: String, pin: String, key: String) {
        // The number, PIN and key go into preferences first, then the status, card type and
        // registration time, and only then are points fetched, so the point call runs with all of
        // them in place.
        PreferencesManager.setTemporaryCardNum(card)
        PreferencesManager.setTemporaryPinNum(pin)
        PreferencesManager.setTemporaryKey(key)
        CustomUtility.setMemberCardStatus(MemberCardStatus.TEMPORARY_CARD)
        CustomUtility.setPointCardType(PointCardType.NITORI_POINT)
        CustomUtility.setTemporaryCardRegistrationDateTime(main)
        // getOrThrow rethrows the call's failure, and ofSuspend throws when no answer comes within
        // 15 s.
        RxResults.ofSuspend { GetNitoriPoint.getMemberPoint(main) }.getOrThrow()
    }

    fun select(main: Activity) {
        // Setting selectedItemId runs the view's item-selected handling as a tap would; the 200 ms
        // idle lets the tab's content appear.
        main.findViewById<BottomNavigationView>(R.id.home_navigation).selectedItemId = 3
        AppDriver.idleFor(200)
    }

    /** Lets [ms] of time pass on the main looper (delayed posts run). */
    fun later(ms: Long) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)
    }

    fun type(a: Activity, id: Int, text: String) {
        a.findViewById<EditText>(id).setText(text)
        // Idles 50 ms so text watchers, and anything they post, run before the next step.
        AppDriver.idleFor(50)
    }

    fun tap(a: Activity, id: Int) {
        a.findViewById<View>(id).performClick()
        AppDriver.idleFor(50)
    }

    /**
     * Returns false after the timeout instead of throwing, so callers wrap it in check or an
     * assertion.
     */
    fun shows(a: Activity, text: String, timeoutMs: Long = 10000): Boolean =
        AppDriver.waitUntil(timeoutMs) { AppDriver.visibleTexts(a).any { it.contains(text) } }

    /** Taps [text] as a finger does: on the view that takes the tap (a list row, say), in the activity or its shown dialog. */
    fun press(a: Activity, text: String) {
        // A showing dialog's window is searched before the activity's, so the dialog's text wins
        // over the same text behind it.
        val roots = listOfNotNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView, a.window.decorView)
        // Matches the whole trimmed text, unlike Platform.tap, which matches a part; when nothing
        // matches it throws and lists the texts that are visible.
        var v: View? = roots.firstNotNullOfOrNull { r -> AppDriver.find(r) { it is TextView && it.text?.toString()?.trim() == text } }
            ?: error("no \"$text\": ${AppDriver.visibleTexts(a)}")
        // Climbs from the text to the nearest clickable ancestor, such as a list row; when none is
        // clickable, v ends null and the !! below throws.
        while (v != null && !v.isClickable) v = v.parent as? View
        v!!.performClick()
        AppDriver.idleFor(50)
    }

    /** The shown alert dialog's message, then its button [which] tapped (none when null). */
    fun dialog(which: Int? = AlertDialog.BUTTON_POSITIVE): String {
        // Returns an empty string, and taps nothing, when no dialog is showing.
        val d = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } ?: return ""
        val text = d.findViewById<TextView>(android.R.id.message)?.text?.toString() ?: ""
        which?.let {
            (if (d is AlertDialog) d.getButton(it) else (d as androidx.appcompat.app.AlertDialog).getButton(it)).performClick()
            AppDriver.idleFor(50)
        }
        return text
    }

    /** The in-app browser [from] started: its page URL and the headers it was loaded with. */
    fun browser(from: Activity): Pair<String, Map<String, String>> {
        // Waits until something was started from [from], then reads it as InternalBrowserActivity.
        check(AppDriver.waitUntil { shadowOf(from).peekNextStartedActivity() != null })
        val browser = AppDriver.next<InternalBrowserActivity>(from)!!
        // Takes the intent off the started-activity queue, so a later peek or next sees what
        // follows it.
        shadowOf(from).nextStartedActivity
        val web = shadowOf(AppDriver.find(browser.window.decorView) { it is WebView } as WebView)
        // Waits up to 10 s for the browser's first load.
        AppDriver.waitUntil(10000) { web.lastLoadedUrl != null }
        return web.lastLoadedUrl to web.lastAdditionalHttpHeaders
    }

    /** Fills in the login form and taps its button. */
    fun submitLogin(login: Activity, mail: String, password: String) {
        type(login, R.id.mail_address_input_edit, mail)
        type(login, R.id.password_input_edit, password)
        tap(login, R.id.login_button)
    }

    /** Logs in on the login screen that [from]'s "ログイン" opens; that screen finishes once logged in. */
    fun logIn(from: Activity, mail: String, password: String): LoginActivity {
        // AppDriver.click finds the login entry by its shown text.
        AppDriver.click(from, "ログイン")
        return AppDriver.next<LoginActivity>(from)!!.also { submitLogin(it, mail, password) }
    }

    /** The membership tab after logging in there as member@example.com. */
    fun signedIn(): MainActivity {
        val main = open()
        val login = logIn(main, "member@example.com", "Password1")
        // The login screen finishing is the sign the login went through; 15 s allows for the
        // server round trip.
        check(AppDriver.waitUntil(15000) { login.isFinishing })
        // Delivers the finished login's result to main; the tab then shows the member view, which
        // the next line checks by its text.
        AppDriver.returnResult(main, login)
        check(shows(main, "ポイント履歴"))
        return main
    }
}
