/*
 * Drives the two-factor login end to end against the local server. After a password login, the
 * login screen starts the code screen. The test then checks the code screen's re-send, wrong-code
 * and right-code paths through the server's mailbox and the activity results. Results travel back
 * by hand with AppDriver.returnResult: from the code screen to the login screen, then to the main
 * screen. Each result is paired with the intent its parent queued. The server is started once for
 * the class, and the second test reloads its data at the end because it edits that data.
 */
package com.seldedex.ma2.custom.view.login

import android.app.Activity
import com.seldedex.ma2.R
import com.seldedex.ma2.testing.AndroidProcessRunner
import com.seldedex.ma2.testing.AppDriver
import com.seldedex.ma2.testing.MemberTab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidProcessRunner::class)
class TwoFactorLoginTest {
    companion object {
        @BeforeClass @JvmStatic fun server() { AppDriver.startServer() }
    }

    /**
     * Re-reads the server's mailbox on each call, so the count and the last entry reflect every
     * mail sent so far. Each entry carries "to" and "code".
     */
    private fun mails() = MemberTab.member().getAsJsonArray("mailbox").map { it.asJsonObject }

    /** Job 3: the server asks for a code (428); the code screen re-sends it by mail, rejects a wrong one and logs in with the right one. */
    @Test
    fun anAuthCodeLoginSendsTheCodeByMailAndLogsInWithIt() {
        val main = MemberTab.open()
        val login = MemberTab.logIn(main, "authcode@example.com", "Password2")
        assertTrue(AppDriver.waitUntil(15000) { shadowOf(login).peekNextStartedActivity() != null })
        // next only peeks the intent. The intent stays queued, so returnResult(login, auth) can
        // later consume it and pair it with the code screen's result.
        val auth = AppDriver.next<LoginAuthCodeActivity>(login)!!
        assertTrue(AppDriver.visibleTexts(auth).contains("authcode@example.com"))
        assertEquals(1, mails().size)

        AppDriver.click(auth, "認証コードを再送信")
        assertTrue(MemberTab.shows(auth, "認証コードをauthcode@example.com宛に送信しました。"))
        MemberTab.dialog()
        // There are now two mails, the one sent at login and the re-sent one, both to the login
        // address.
        assertEquals(listOf("authcode@example.com", "authcode@example.com"), mails().map { it.get("to").asString })
        val code = mails().last().get("code").asString

        // Picks a code that surely differs from the real one: a real "000000" gets "111111", and
        // any other code gets "000000".
        MemberTab.type(auth, R.id.text_input_auth_code, if (code == "000000") "111111" else "000000")
        MemberTab.tap(auth, R.id.button_login_with_auth_code)
        assertTrue(MemberTab.shows(auth, "認証コードが正しくありません。"))
        MemberTab.dialog()

        MemberTab.type(auth, R.id.text_input_auth_code, code)
        MemberTab.tap(auth, R.id.button_login_with_auth_code)
        assertTrue(AppDriver.waitUntil(15000) { auth.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(auth).resultCode)
        AppDriver.returnResult(login, auth)
        assertTrue(login.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        AppDriver.returnResult(main, login)
        // The card number shows grouped 4-4-5, so 2900000000025 reads as "2900 0000 00025".
        assertTrue(MemberTab.shows(main, "2900 0000 00025"))
    }

    /** Job 3 error: the code screen left before a failed re-send is answered shows nothing and does not crash. */
    @Test
    fun aResendFailingAfterTheCodeScreenIsLeftShowsNothing() {
        val main = MemberTab.open()
        val login = MemberTab.logIn(main, "authcode@example.com", "Password2")
        assertTrue(AppDriver.waitUntil(15000) { shadowOf(login).peekNextStartedActivity() != null })
        // Built through Robolectric directly rather than AppDriver.next, so the test keeps the
        // controller that drives pause, stop and destroy below.
        val auth = Robolectric.buildActivity(LoginAuthCodeActivity::class.java, shadowOf(login).nextStartedActivity).setup()
        // With this member's password changed in the server data, the re-send triggered below
        // fails.
        MemberTab.member().getAsJsonArray("members")[1].asJsonObject.addProperty("password", "Changed22") // changed elsewhere meanwhile
        val crashes = AppDriver.crashesAfterLeaving {
            AppDriver.click(auth.get(), "認証コードを再送信")
            auth.pause().stop().destroy()
        }
        assertEquals(emptyList<Throwable>(), crashes)
        // Reloads the sample data so the changed password does not reach later tests.
        AppDriver.startServer()
    }
}
