/*
 * Checks the login screen reached from the member tab: a successful login, field validation and a
 * wrong password, a screen left before its answer, and unreadable platform attributes. Each test
 * opens the member tab with MemberTab.open. A successful login must finish with RESULT_OK within
 * 15 seconds before its result is returned to main. The last test spoils every platform user's
 * attributes and starts the server again at its end.
 */
package com.seldedex.ma2.custom.view.login

import android.widget.ImageView
import com.google.gson.JsonPrimitive
import com.google.android.material.textfield.TextInputLayout
import com.lv.imanara.core.base.manager.PreferencesManager
import com.seldedex.ma2.R
import com.seldedex.ma2.testing.AndroidProcessRunner
import com.seldedex.ma2.testing.AppDriver
import com.seldedex.ma2.testing.MemberTab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidProcessRunner::class)
class LoginTest {
    companion object {
        @BeforeClass @JvmStatic fun server() { AppDriver.startServer() }
    }

    /** Job 2: mail and password log in; the tab then shows the member card's number, barcode and points. */
    @Test
    fun loggingInShowsThePrimaryCardWithItsBarcodeAndPoints() {
        val main = MemberTab.open()
        val login = MemberTab.logIn(main, "member@example.com", "Password1")
        assertTrue(AppDriver.waitUntil(15000) { login.isFinishing })
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(login).resultCode)
        AppDriver.returnResult(main, login)
        assertTrue(MemberTab.shows(main, "2900 0000 00018"))
        // The balance is shown with a grouping comma (1,200), next to the 200 and 50 figures.
        assertTrue(AppDriver.visibleTexts(main).containsAll(listOf("1,200", "200", "50")))
        // The barcode is waited for on its own, until the ImageView has a drawable.
        assertTrue(AppDriver.waitUntil { main.findViewById<ImageView>(R.id.barcode_image).drawable != null })
        val token = PreferencesManager.getAccessToken()
        // The stored access token must be one the server issued for the member, and the card
        // number must become the platform user's manageCode.
        assertTrue(MemberTab.member().getAsJsonObject("tokens").has(token))
        assertEquals("2900000000018", MemberTab.platformUser().get("manageCode").asString)
    }

    /** Job 2 errors: empty and malformed fields block the button with their messages; a wrong password shows its message. */
    @Test
    fun badInputAndAWrongPasswordShowTheirMessages() {
        val main = MemberTab.open()
        AppDriver.click(main, "ログイン")
        val login = AppDriver.next<LoginActivity>(main)!!
        val mail = login.findViewById<TextInputLayout>(R.id.mail_address_input_layout)
        val password = login.findViewById<TextInputLayout>(R.id.password_input_layout)
        // Errors appear as the fields are typed. "member@" fails the mail format, and "short1" has
        // 6 characters, outside 8 to 20. While either error stands, the button is disabled.
        MemberTab.type(login, R.id.mail_address_input_edit, "member@")
        MemberTab.type(login, R.id.password_input_edit, "short1")
        assertEquals("メールアドレスの形式が正しくありません", mail.error)
        assertEquals("半角英数字8〜20文字で入力してください", password.error)
        assertFalse(login.findViewById<android.view.View>(R.id.login_button).isEnabled)
        // Clearing the mail field swaps the format message for the empty-field one.
        MemberTab.type(login, R.id.mail_address_input_edit, "")
        assertEquals("入力してください", mail.error)
        MemberTab.type(login, R.id.mail_address_input_edit, "member@example.com")
        MemberTab.type(login, R.id.password_input_edit, "Password9")
        assertTrue(login.findViewById<android.view.View>(R.id.login_button).isEnabled)
        // Password9 passes validation but is not the member's password, so the server refuses it.
        // The message shows, the screen stays open and no card number is stored.
        MemberTab.tap(login, R.id.login_button)
        assertTrue(MemberTab.shows(login, "メールアドレスまたはパスワードが正しくありません。"))
        assertFalse(login.isFinishing)
        assertEquals("", PreferencesManager.getNitoriMemberCardNum())

        // the login screen left before a wrong password is answered: nothing is shown, nothing crashes
        val left = Robolectric.buildActivity(LoginActivity::class.java, LoginActivity.createIntent(main)).setup()
        val crashes = AppDriver.crashesAfterLeaving {
            MemberTab.submitLogin(left.get(), "member@example.com", "Password9")
            left.pause().stop().destroy()
        }
        assertEquals(emptyList<Throwable>(), crashes)
    }

    /** Job 2: a platform that can't give the user's attributes fails only the manage code step; the login goes through. */
    @Test
    fun anUnreadableUserAttributeDoesNotStopTheLogin() {
        val main = MemberTab.open()
        // Each platform user's attributes become a plain string instead of an object. The login
        // must still finish with RESULT_OK and raise no crash.
        MemberTab.platformUsers().forEach { it.add("attributes", JsonPrimitive("unreadable")) }
        val crashes = AppDriver.crashes {
            val login = MemberTab.logIn(main, "member@example.com", "Password1")
            assertTrue(AppDriver.waitUntil(15000) { login.isFinishing })
            assertEquals(android.app.Activity.RESULT_OK, shadowOf(login).resultCode)
        }
        assertEquals(emptyList<Throwable>(), crashes)
        // The server is started again after the attributes were replaced.
        AppDriver.startServer()
    }
}
