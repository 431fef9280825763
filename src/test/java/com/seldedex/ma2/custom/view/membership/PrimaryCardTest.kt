/*
 * Exercises the signed-in member card against the local server. It covers the rank display and its
 * one-time sheet, member web pages opened with the access token, and token refresh on demand or by
 * age. It also covers leaving the card while a refresh is pending, the member browser's link and
 * download handling, and logout. Each case is steered by editing the server records reached
 * through MemberTab.member() and the token, update time and force flag the app keeps in
 * PreferencesManager.
 */
package com.seldedex.ma2.custom.view.membership

import android.content.Intent
import android.webkit.WebView
import com.lv.imanara.core.base.manager.PreferencesManager
import com.seldedex.ma2.custom.CustomUtility
import com.seldedex.ma2.custom.MemberCardStatus
import com.seldedex.ma2.custom.view.browser.InternalBrowserActivity
import com.seldedex.ma2.custom.view.login.LoginActivity
import com.seldedex.ma2.testing.AndroidProcessRunner
import com.seldedex.ma2.testing.AppDriver
import com.seldedex.ma2.testing.MemberTab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidProcessRunner::class)
class PrimaryCardTest {
    companion object {
        @BeforeClass @JvmStatic fun start() { AppDriver.startServer() }
    }

    /**
     * Reloads the sample data after each test, since the tests change members and tokens in it.
     */
    @After fun fresh() { AppDriver.startServer() }

    private val base = "http://127.0.0.1:18080/member"

    /**
     * Returns the server's record of one access token, looked up by the token string. Tests read
     * "revoked" from it and set "expiresAt" on it.
     */
    private fun token(t: String) = MemberTab.member().getAsJsonObject("tokens").getAsJsonObject(t)

    /** Job 6: rank card and the one-time rank-up sheet; point history, purchase history and profile edit open with the token. */
    @Test
    fun theCardShowsTheRankAndOpensTheMemberPagesWithTheToken() {
        // A purchased amount of 50000 on the first member meets the rank-up condition, so the
        // sheet appears.
        MemberTab.member().getAsJsonArray("members")[0].asJsonObject.addProperty("purchasedAmount", 50000)
        val main = MemberTab.signedIn()
        assertTrue(MemberTab.shows(main, "ランクアップ条件達成"))
        val texts = AppDriver.visibleTexts(main)
        assertTrue(texts.toString(), texts.containsAll(listOf("レギュラー", "3月31日にランク更新", "2030年3月31日にゴールドへランクアップ予定です")))
        MemberTab.press(main, "閉じる")
        // Closing the sheet records it in preferences, which keeps the sheet from showing again.
        assertTrue(PreferencesManager.getConfirmedRankUpDialog())

        MemberTab.press(main, "ポイント履歴")
        val access = PreferencesManager.getAccessToken()
        // MemberTab.browser gives the opened URL and its headers. The Authorization header holds
        // the bare access token.
        assertEquals("$base/ec/my-account/pointshistory" to mapOf("Authorization" to access), MemberTab.browser(main))
        MemberTab.press(main, "購入履歴")
        assertEquals("$base/ec/my-account/orders?label=lorvavio", MemberTab.browser(main).first)

        MemberTab.press(main, "会員情報の変更")
        // Profile editing asks for the password again before it opens its page.
        val login = AppDriver.next<LoginActivity>(main)!!
        MemberTab.submitLogin(login, "member@example.com", "Password1")
        assertTrue(AppDriver.waitUntil(15000) { login.isFinishing })
        AppDriver.returnResult(main, login)
        val (profile, headers) = MemberTab.browser(main)
        assertEquals("$base/ec/my-account/profileEditSelect", profile)
        // Compared with the token held after the new login, not the one read at the start of the
        // test.
        assertEquals(PreferencesManager.getAccessToken(), headers["Authorization"])
    }

    /** Job 6: the token is refreshed when forced (on return to the card) and when an hour has passed (on opening a member page). */
    @Test
    fun theTokenIsRefreshedWhenForcedOrAfterAnHour() {
        val main = MemberTab.signedIn()
        val first = PreferencesManager.getAccessToken()
        PreferencesManager.setNeedForceTokenRefresh(true)
        // Leaving and returning to the main screen is the moment a forced refresh runs.
        MemberTab.mainController.pause().stop().restart().start().resume()
        // Both must hold: a new token is stored and the force flag is cleared.
        assertTrue(AppDriver.waitUntil { PreferencesManager.getAccessToken() != first && !PreferencesManager.needForceTokenRefresh() })
        assertTrue(token(first).get("revoked").asBoolean)

        val second = PreferencesManager.getAccessToken()
        // Setting the update time 61 × 60 × 1000 = 3,660,000 ms back puts it over an hour ago, so
        // opening the next member page refreshes first.
        PreferencesManager.setAccessTokenUpdateTime(System.currentTimeMillis() - 61 * 60 * 1000)
        MemberTab.press(main, "ポイント履歴")
        val headers = MemberTab.browser(main).second
        assertNotEquals(second, PreferencesManager.getAccessToken())
        assertEquals(PreferencesManager.getAccessToken(), headers["Authorization"])
        assertTrue(token(second).get("revoked").asBoolean)
    }

    /** Job 6 error: the card left while its forced token refresh fails shows nothing and does not crash. */
    @Test
    fun aTokenRefreshFailingAfterTheCardIsLeftShowsNothing() {
        MemberTab.signedIn()
        PreferencesManager.setNeedForceTokenRefresh(true)
        // A refresh token the server does not know makes the forced refresh fail.
        PreferencesManager.setRefreshToken("stale")
        val crashes = AppDriver.crashesAfterLeaving {
            // The return to the card starts the refresh. The second cycle destroys the screen
            // before the held-back answer arrives.
            MemberTab.mainController.pause().stop().restart().start().resume()
            MemberTab.mainController.pause().stop().destroy()
        }
        assertEquals(emptyList<Throwable>(), crashes)
    }

    /** The member pages' browser opens a page's intent link only as a browser would, and offers no file that no app opens. */
    @Test
    fun theMemberPagesOpenOnlyBrowsableLinksAndSkipUnopenableFiles() {
        val main = MemberTab.signedIn()
        MemberTab.press(main, "ポイント履歴")
        assertTrue(AppDriver.waitUntil { shadowOf(main).peekNextStartedActivity() != null })
        val browser = AppDriver.next<InternalBrowserActivity>(main)!!
        // Takes the browser intent off the main screen's queue.
        shadowOf(main).nextStartedActivity
        val web = AppDriver.find(browser.window.decorView) { it is WebView } as WebView
        // The intent link names the app's own splash screen as its component. The browser must
        // drop that component and add the browsable category before starting it.
        @Suppress("DEPRECATION")
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web,
            "intent:#Intent;action=android.intent.action.VIEW;component=com.seldedex.ma2/com.seldedex.ma2.app.SplashActivity;end")
        val opened = shadowOf(browser).nextStartedActivity
        assertNull(opened.component)
        assertTrue(opened.hasCategory(Intent.CATEGORY_BROWSABLE))

        // From here Robolectric treats an intent as startable only when an activity resolves it,
        // so the receipt type has nothing to open it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        // The arguments are the URL, user agent, content disposition, MIME type and length in
        // bytes.
        shadowOf(web).downloadListener.onDownloadStart("$base/ec/my-account/receipt.rcp", "", "", "application/x-receipt", 10)
        assertNull(shadowOf(browser).nextStartedActivity)
    }

    /** Job 6: logout revokes the token, clears the member data and returns to the tab's start with the snackbar; an expired token first fails, refreshed. */
    @Test
    fun logoutRevokesTheTokenAndReturnsToTheStart() {
        val main = MemberTab.signedIn()
        val expired = PreferencesManager.getAccessToken()
        // An expiresAt of 0 makes the current token expired on the server, so the first logout
        // fails.
        token(expired).addProperty("expiresAt", 0)
        MemberTab.press(main, "ログアウト")
        assertEquals("ログアウトしますか？", MemberTab.dialog())
        assertTrue(MemberTab.shows(main, "システムエラー"))
        MemberTab.dialog()
        // The failed logout keeps the member signed in.
        assertEquals(MemberCardStatus.PRIMARY_CARD, CustomUtility.memberCardStatus())

        val access = PreferencesManager.getAccessToken()
        // The failure left a refreshed token behind, and the second logout uses it.
        assertNotEquals(expired, access)
        MemberTab.press(main, "ログアウト")
        MemberTab.dialog()
        assertTrue(MemberTab.shows(main, "ログアウトしました"))
        assertTrue(AppDriver.visibleTexts(main).containsAll(listOf("ログイン", "仮会員登録")))
        assertTrue(token(access).get("revoked").asBoolean)
        assertEquals(MemberCardStatus.NONE, CustomUtility.memberCardStatus())
        // Logout clears the card number to an empty string and drops the stored point data.
        assertEquals("", PreferencesManager.getNitoriMemberCardNum())
        assertNull(PreferencesManager.getNitoriPointEntity())
    }
}
