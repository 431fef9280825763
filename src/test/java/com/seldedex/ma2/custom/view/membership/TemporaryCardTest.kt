/*
 * Covers the temporary card screen. Its buttons open the member sign-up and integrate pages with
 * the card number and PIN as query parameters. Its refresh asks the server about the card, which
 * may be unchanged, migrated, expired or registered meanwhile. MemberTab.holdTemporaryCard puts a
 * card number, PIN and key in place before the tab is selected. The last test checks equality,
 * hashing and text of two navigation actions built without their flag.
 */
package com.seldedex.ma2.custom.view.membership

import android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
import com.lv.imanara.core.base.manager.PreferencesManager
import com.seldedex.ma2.custom.view.login.LoginActivity
import com.seldedex.ma2.testing.AndroidProcessRunner
import com.seldedex.ma2.testing.AppDriver
import com.seldedex.ma2.testing.MemberTab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.net.URL

@RunWith(AndroidProcessRunner::class)
class TemporaryCardTest {
    companion object {
        @BeforeClass @JvmStatic fun start() { AppDriver.startServer() }
    }

    /**
     * Reloads the sample data after each test.
     */
    @After fun fresh() { AppDriver.startServer() }

    private val base = "http://127.0.0.1:18080/member"

    /** Job 5: new registration and linking an existing member open the member web pages with the card number and PIN; refresh checks the registration. */
    @Test
    fun theCardsButtonsOpenTheMemberPagesWithTheCardNumber() {
        val main = MemberTab.launchMain()
        MemberTab.holdTemporaryCard(main, "2800000000011", "123456", "0123456789abcdef0123456789abcdef")
        MemberTab.select(main)
        // The number is grouped 4-4-5, so 2800000000011 shows as "2800 0000 00011".
        assertTrue(MemberTab.shows(main, "2800 0000 00011"))
        assertTrue(AppDriver.visibleTexts(main).containsAll(listOf("有効期限まであと30日", "300", "20")))
        // No refresh button yet; it shows later in this test, once the member pages have been
        // opened.
        assertFalse(AppDriver.visibleTexts(main).contains("最新の情報に更新"))

        AppDriver.click(main, "いいえ（新規会員登録）")
        val signup = MemberTab.browser(main).first
        assertEquals("$base/ec/signup?tempCardNo=2800000000011&pin=123456", signup)
        // Fetches the sign-up page from the local server to see that it received the card number.
        assertTrue(URL(signup).readText().contains("2800000000011"))

        AppDriver.click(main, "はい（会員カードをお持ちの方）")
        assertTrue(MemberTab.shows(main, "ブラウザで会員登録画面を開きます。"))
        MemberTab.dialog()
        assertEquals("$base/ec/integrate?tempCardNo=2800000000011&pin=123456", MemberTab.browser(main).first)

        MemberTab.later(200)
        assertTrue(MemberTab.shows(main, "最新の情報に更新"))
        AppDriver.click(main, "最新の情報に更新")
        // The screen is made untouchable while it refreshes, so the flag being cleared means the
        // refresh has finished.
        assertTrue(AppDriver.waitUntil { (main.window.attributes.flags and FLAG_NOT_TOUCHABLE) == 0 })
        assertNull(shadowOf(main).peekNextStartedActivity())
        // A refresh that finds the card unchanged starts nothing and shows no dialog, which
        // dialog(null) gives as an empty string.
        assertEquals("", MemberTab.dialog(null))
    }

    /** Job 5 errors: a migrated card and an expired card show their messages; refresh of a card registered meanwhile opens login, then the member card. */
    @Test
    fun refreshAndRegistrationReportTheCardsStateOnTheServer() {
        val main = MemberTab.launchMain()
        MemberTab.holdTemporaryCard(main, "2800000000028", "234567", "123456789abcdef0123456789abcdef0")
        MemberTab.select(main)
        AppDriver.click(main, "はい（会員カードをお持ちの方）")
        assertTrue(MemberTab.shows(main, "この仮会員証はすでに会員証へ移行済みです。"))
        MemberTab.dialog()
        MemberTab.later(200)

        // Swaps to an expired card by writing its number, PIN and key straight into preferences.
        PreferencesManager.setTemporaryCardNum("2800000000035")
        PreferencesManager.setTemporaryPinNum("345678")
        PreferencesManager.setTemporaryKey("23456789abcdef0123456789abcdef01")
        AppDriver.click(main, "最新の情報に更新")
        assertTrue(MemberTab.shows(main, "仮会員証の有効期限が切れています。"))
        MemberTab.dialog()

        // The same card that the integrate button called migrated now makes the refresh store its
        // member card number and open login.
        MemberTab.holdTemporaryCard(main, "2800000000028", "234567", "123456789abcdef0123456789abcdef0")
        AppDriver.click(main, "最新の情報に更新")
        assertTrue(AppDriver.waitUntil { shadowOf(main).peekNextStartedActivity() != null })
        assertEquals("2900000000018", PreferencesManager.getNitoriMemberCardNum())
        val login = AppDriver.next<LoginActivity>(main)!!
        MemberTab.submitLogin(login, "member@example.com", "Password1")
        assertTrue(AppDriver.waitUntil(15000) { login.isFinishing })
        AppDriver.returnResult(main, login)
        assertTrue(MemberTab.shows(main, "2900 0000 00018"))
        assertTrue(AppDriver.visibleTexts(main).contains("1,200"))
    }

    /** The card screens' navigation actions made without their flag compare, hash and print with the flag's default. */
    @Test
    fun cardActionsWithoutTheirFlagCompareHashAndPrint() {
        // Two actions built the same way must be equal and hash alike, so a set of both keeps one.
        // Their text must end with the flag at its default, false.
        val toPrimary = TemporaryCardFragmentDirections.actionTemporaryCardFragmentToPrimaryCardFragment()
        assertEquals(toPrimary, TemporaryCardFragmentDirections.actionTemporaryCardFragmentToPrimaryCardFragment())
        assertEquals(1, setOf(toPrimary, TemporaryCardFragmentDirections.actionTemporaryCardFragmentToPrimaryCardFragment()).size)
        assertTrue(toPrimary.toString(), toPrimary.toString().endsWith("{needsPointUpdating=false}"))
        val toStart = PrimaryCardFragmentDirections.actionPrimaryCardFragmentToNavigateFragment()
        assertEquals(toStart, PrimaryCardFragmentDirections.actionPrimaryCardFragmentToNavigateFragment())
        assertEquals(1, setOf(toStart, PrimaryCardFragmentDirections.actionPrimaryCardFragmentToNavigateFragment()).size)
        assertTrue(toStart.toString(), toStart.toString().endsWith("{isFromLogout=false}"))
    }
}
