/*
 * Checks the membership tab with no card: its prompt shows, and its login and
 * temporary-registration links start their screens. The registration screen is also launched to
 * see its agree button.
 */
package com.seldedex.ma2.custom.view.membership

import android.app.Activity
import com.seldedex.ma2.custom.view.login.LoginActivity
import com.seldedex.ma2.custom.view.ragistration.RegistrationActivity
import com.seldedex.ma2.testing.AndroidProcessRunner
import com.seldedex.ma2.testing.AppDriver
import com.seldedex.ma2.testing.MemberTab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidProcessRunner::class)
class MembershipTabTest {
    companion object {
        @BeforeClass @JvmStatic fun server() { AppDriver.startServer() }
    }

    /** Job 1: with no card the tab offers login and temporary registration, each opening its screen. */
    @Test
    fun withoutACardTheTabOffersLoginAndTemporaryRegistration() {
        val main = MemberTab.open()
        assertTrue(MemberTab.shows(main, "ログインまたは仮会員登録をすると会員証をご利用いただけます。"))
        AppDriver.click(main, "ログイン")
        // nextStartedActivity consumes the login intent, so the peek inside AppDriver.next below
        // sees the registration screen's intent.
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        AppDriver.click(main, "仮会員登録")
        val registration = AppDriver.next<Activity>(main)!!
        // AppDriver.next casts without checking, so the screen's type is checked here.
        assertTrue(registration is RegistrationActivity)
        assertTrue(AppDriver.visibleTexts(registration).contains("同意して仮会員証を発行"))
    }
}
