/*
 * Each test edits the config JSON that Platform.core() returns, opens the launcher's
 * SplashActivity and checks what holds the app: a maintenance dialog, an update prompt, a failed
 * version check or an SDK start failure. Before each test the process state is fresh, launch steps
 * don't wait and the running state is a normal launch; afterwards the edited sections are reset.
 */
package com.seldedex.ma2.app

import android.app.AlertDialog
import android.content.Intent
import android.view.KeyEvent
import androidx.fragment.app.DialogFragment
import com.lv.imanara.core.base.manager.PreferencesManager
import com.seldedex.ma2.apputil.AppRunningState
import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.core.NautilusCryptoException
import com.seldedex.ma2.custom.CustomUtility
import com.seldedex.ma2.custom.MemberCardStatus
import com.seldedex.ma2.custom.view.maintenance.MaintenanceDialogFragment
import com.seldedex.ma2.custom.view.update.UpdateAppGuidanceActivity
import com.seldedex.ma2.testing.AndroidProcessRunner
import com.seldedex.ma2.testing.AppDriver
import com.seldedex.ma2.testing.MemberTab
import com.seldedex.ma2.testing.Platform
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidProcessRunner::class)
class MaintenanceAndUpdateTest {
    companion object {
        @BeforeClass @JvmStatic fun server() { AppDriver.startServer() }
    }

    private val app get() = RuntimeEnvironment.getApplication()
    private fun launcher(): Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!

    @Before fun start() {
        Platform.freshProcess()
        Platform.noLaunchStepWaiting()
        AppSettings.setRunningState(AppRunningState.NORMAL_LAUNCH)
    }

    @After fun restore() {
        Platform.settle()
        Platform.reset("platformCore", "maintenance", "versioning")
    }

    /** Job 6: maintenance at start holds the app on a dialog (title, message, period, member barcode) until, back in the foreground, it is over. */
    @Test
    fun maintenanceAtStartIsShownUntilItIsOverOnReturnToTheForeground() {
        // The window has already begun and lasts far ahead, so the app is inside it now.
        Platform.core().getAsJsonObject("maintenance").apply {
            addProperty("enabled", true); addProperty("from", "2024-01-01T12:00:00+09:00"); addProperty("to", "2099-01-01T12:00:00+09:00")
        }
        // A stored card number together with PRIMARY_CARD puts the barcode on the dialog; the
        // 13-digit number is expected grouped 4, 4 and 5.
        PreferencesManager.setNitoriMemberCardNum("2900000000016")
        CustomUtility.setMemberCardStatus(MemberCardStatus.PRIMARY_CARD)
        val splash = Platform.open<SplashActivity>(launcher())
        fun dialog() = splash.get().supportFragmentManager.findFragmentByTag(MaintenanceDialogFragment.TAG) as DialogFragment?
        assertTrue(AppDriver.waitUntil { dialog()?.dialog?.isShowing == true })
        val texts = AppDriver.visibleTexts(splash.get())
        assertTrue(texts.toString(), texts.containsAll(listOf("メンテナンスのお知らせ", "2900 0000 00016")))
        // Both ends of the period show a month and day followed by more text, joined by 〜.
        assertTrue(texts.toString(), texts.any { it.matches(Regex("1月1日.+〜1月1日.+")) })
        // No MainActivity starts within 500, because the dialog holds the app.
        assertEquals(null, Platform.started(MainActivity::class.java, 500))

        PreferencesManager.removeNitoriMemberCardNum()
        CustomUtility.setMemberCardStatus(MemberCardStatus.NONE)
        Platform.core().getAsJsonObject("maintenance").addProperty("enabled", false)
        // Going to the background and back runs the check again, now with maintenance off and the
        // card cleared.
        Platform.backgroundAndBack(splash)
        assertTrue(Platform.started(MainActivity::class.java) != null)
        assertTrue(AppDriver.waitUntil { dialog() == null })
    }

    /** An update available at start is offered and can wait; one required later blocks the app on the guidance screen (back ignored) with the store page. */
    @Test
    fun anAvailableUpdateCanWaitAndARequiredOneBlocksTheApp() {
        Platform.core().getAsJsonObject("versioning").addProperty("latestVersion", "9.0.0")
        val splash = Platform.open<SplashActivity>(launcher())
        assertTrue(Platform.shows(splash.get(), "新しいバージョンのアプリが公開されています。アップデートしますか？"))
        // Presses the negative button, putting the update off; MainActivity still starts.
        MemberTab.dialog(AlertDialog.BUTTON_NEGATIVE)
        val main = Platform.open<MainActivity>(Platform.started(MainActivity::class.java)!!)
        // The splash is torn down so that main is the only screen sent to the background.
        splash.pause().stop().destroy()

        Platform.core().getAsJsonObject("versioning").addProperty("requiredVersion", "9.0.0")
        Platform.backgroundAndBack(main)
        // The required version, seen on the return to the foreground, starts the guidance screen.
        val guidance = Platform.open<UpdateAppGuidanceActivity>(Platform.started(UpdateAppGuidanceActivity::class.java)!!).get()
        assertTrue(AppDriver.visibleTexts(guidance).contains("アップデートのお願い"))
        // Back is sent as a full down and up pair, and the screen must not finish.
        guidance.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        guidance.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertFalse(guidance.isFinishing)
        AppDriver.click(guidance, "アップデートする")
        // The store link carries the app's package name.
        assertEquals("market://details?id=com.seldedex.ma2", shadowOf(guidance).nextStartedActivity.dataString)
    }

    /** A version check that fails at start offers retry (which carries on once the check answers) and finish. */
    @Test
    fun aFailedVersionCheckCanBeRetriedOrEndTheApp() {
        // A string in place of the versioning object makes the check fail.
        Platform.core().addProperty("versioning", "unavailable")
        val splash = Platform.open<SplashActivity>(launcher()).get()
        assertTrue(Platform.shows(splash, "アプリのアップデートチェックに失敗しました"))
        // The negative button ends the app by finishing the splash.
        MemberTab.dialog(AlertDialog.BUTTON_NEGATIVE)
        assertTrue(splash.isFinishing)

        val again = Platform.open<SplashActivity>(launcher()).get()
        assertTrue(Platform.shows(again, "アプリのアップデートチェックに失敗しました"))
        // The versioning section is restored before the positive button is pressed, so the retried
        // check answers and the app goes on to MainActivity.
        Platform.reset("platformCore", "versioning")
        MemberTab.dialog(AlertDialog.BUTTON_POSITIVE)
        assertTrue(Platform.started(MainActivity::class.java) != null)
    }

    /** The SDK start failing on its stored keys before any screen is up: the first screen says the app can't be used. */
    @Test
    fun aCryptoFailureBeforeAnyScreenIsShownOnTheFirstOne() {
        (app as MAApplication).onNautilusInitializeFailed(NautilusCryptoException("stored key unreadable"))
        // The failure is reported to the application before any screen exists, and the splash
        // opened afterwards still shows it.
        val splash = Platform.open<SplashActivity>(launcher())
        assertTrue(Platform.shows(splash.get(), "ご利用いただけません"))
    }
}
