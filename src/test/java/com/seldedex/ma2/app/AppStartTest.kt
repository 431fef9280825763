/*
 * The local server starts once for the class. Each test launches the launcher intent and follows
 * the started activities through Robolectric shadows, printing each screen's visible texts along
 * the way.
 */
package com.seldedex.ma2.app

import android.app.Activity
import android.content.Intent
import com.seldedex.ma2.testing.AndroidProcessRunner
import com.seldedex.ma2.testing.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The start, as Android boots the app: MAApplication, the launcher SplashActivity, then each activity
 * it starts, as a person goes through them (onboarding on first launch, then MainActivity). Prints what
 * each screen shows; README's start command runs this class.
 */
@RunWith(AndroidProcessRunner::class)
class AppStartTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            AppDriver.startServer()
        }
    }

    /**
     * Returns the texts it printed, so a caller can assert on exactly those.
     */
    private fun show(activity: Activity): List<String> {
        val texts = AppDriver.visibleTexts(activity)
        println("== " + activity.javaClass.simpleName)
        texts.forEach { println("   $it") }
        return texts
    }

    /**
     * The !! fails the test at once if the package has no launcher activity.
     */
    private fun launcher(): Intent =
        RuntimeEnvironment.getApplication().packageManager.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().packageName)!!

    @Test
    fun firstLaunchGoesThroughOnboardingToTheHomeTab() {
        val splash: Activity = AppDriver.launch(launcher())
        assertEquals(SplashActivity::class.java, splash.javaClass)
        var screen = splash
        val seen = mutableListOf<String>()
        // The cap of six screens ends a flow that never reaches MainActivity; the assertTrue
        // afterwards then fails with the screens in seen as its message.
        while (screen !is MainActivity && seen.size < 6) {
            // Waits until the current screen has started something, so next is not read too early.
            AppDriver.waitUntil { shadowOf(screen).peekNextStartedActivity() != null }
            show(screen)
            seen.add(screen.javaClass.simpleName)
            val next: Activity = AppDriver.next(screen) ?: break
            // The terms screen answers with a result, so the loop stays on the same screen: it
            // agrees, waits for the terms screen to finish, and passes its result back.
            if (next is TermsOfUseActivity) {
                show(next)
                AppDriver.click(next, "同意する")
                AppDriver.waitUntil { next.isFinishing }
                AppDriver.returnResult(screen, next)
            } else {
                // Takes the started intent off the shadow's queue, so the next peek sees only the
                // following start.
                shadowOf(screen).nextStartedActivity
                screen = next
            }
        }
        // the sample data's recommended coupons and favourite shop (stubs/localserver/sample-data.json)
        val homeData = listOf("お会計から500円引き", "お誕生日おめでとうクーポン", "新宿店")
        AppDriver.waitUntil(20000) { screen is MainActivity && AppDriver.visibleTexts(screen).containsAll(homeData) }
        val home = show(screen)
        assertTrue(seen.toString(), screen is MainActivity)
        assertTrue(home.toString(), home.containsAll(listOf("ホーム", "会員証", "クーポン") + homeData))
    }

    @Test
    fun withoutNetworkTheSplashShowsTheNoNetworkDialog() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager::class.java)
        // Both the default network and the active network info are cleared, so the app sees no
        // network whichever of the two it asks for.
        shadowOf(cm).setDefaultNetworkActive(false)
        shadowOf(cm).setActiveNetworkInfo(null)
        val splash: Activity = AppDriver.launch(launcher())
        AppDriver.waitUntil { AppDriver.visibleTexts(splash).contains("通信エラー") }
        val texts = show(splash)
        assertTrue(texts.toString(), texts.contains("通信エラー"))
    }
}
