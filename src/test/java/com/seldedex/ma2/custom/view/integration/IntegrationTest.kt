/*
 * Checks member integration, where a temporary card's points move to a registered member, against
 * the member test server. openIntegration holds a temporary card, selects the member tab, takes
 * the path for registered mail, confirms the browser dialog and returns the activity started next.
 * integrate types mail and password and submits. The tests change member data on the server, such
 * as integratedTo, the mailbox and the session, and the After step starts the server again.
 */
package com.seldedex.ma2.custom.view.integration

import android.app.Activity
import com.lv.imanara.core.base.manager.PreferencesManager
import com.seldedex.ma2.R
import com.seldedex.ma2.testing.AndroidProcessRunner
import com.seldedex.ma2.testing.AppDriver
import com.seldedex.ma2.testing.MemberTab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidProcessRunner::class)
class IntegrationTest {
    companion object {
        @BeforeClass @JvmStatic fun start() { AppDriver.startServer() }
    }

    @After fun fresh() { AppDriver.startServer() }

    /**
     * Finds the temporary member with the given card number; first() throws if none matches.
     */
    private fun temp(card: String) = MemberTab.member().getAsJsonArray("temporaryMembers")
        .map { it.asJsonObject }.first { it.get("membersCard").asString == card }

    private fun openIntegration(main: Activity): IntegrationActivity {
        MemberTab.holdTemporaryCard(main, "2800000000011", "123456", "0123456789abcdef0123456789abcdef")
        MemberTab.select(main)
        AppDriver.click(main, "メールアドレスを登録済みの方")
        assertTrue(MemberTab.shows(main, "ブラウザで会員登録画面を開きます。"))
        MemberTab.dialog()
        // next returns the activity main started; !! fails the test if the dialog started none.
        return AppDriver.next(main)!!
    }

    /** Fills in mail and password and taps 統合する. */
    private fun integrate(integration: Activity, mail: String, password: String) {
        MemberTab.type(integration, R.id.mail_address_input_edit, mail)
        MemberTab.type(integration, R.id.password_input_edit, password)
        AppDriver.click(integration, "統合する")
    }

    /** Job 5: member integration with mail, password and the mailed auth code; the confirmation shows both numbers and the points move. */
    @Test
    fun integrationMovesTheTemporaryPointsToTheMemberAfterTheAuthCode() {
        val main = MemberTab.launchMain()
        val integration = openIntegration(main)
        integrate(integration, "authcode@example.com", "Password2")
        assertTrue(AppDriver.waitUntil(15000) { AppDriver.visibleTexts(integration).contains("認証してログイン") })
        // The code is taken from the last mailbox entry, the one sent for this attempt.
        val code = MemberTab.member().getAsJsonArray("mailbox").last().asJsonObject.get("code").asString
        MemberTab.type(integration, R.id.text_input_auth_code, code)
        AppDriver.click(integration, "認証してログイン")
        assertTrue(MemberTab.shows(integration, "統合が完了しました", 15000))
        val texts = AppDriver.visibleTexts(integration)
        // Card numbers are shown in groups, so 2800000000011 appears as 2800 0000 00011.
        assertTrue(texts.toString(), texts.containsAll(listOf("仮会員証番号 2800 0000 00011 のポイントを統合しました", "2900 0000 00025")))
        assertEquals("2900000000025", temp("2800000000011").get("integratedTo").asString)

        AppDriver.click(integration, "閉じる")
        assertEquals(Activity.RESULT_OK, shadowOf(integration).resultCode)
        // After closing, the temporary card number is cleared. Returning the result to main shows
        // the merged points and the member card number.
        assertEquals("", PreferencesManager.getTemporaryCardNum())
        AppDriver.returnResult(main, integration)
        assertTrue(MemberTab.shows(main, "5,700"))
        assertTrue(AppDriver.visibleTexts(main).contains("2900 0000 00025"))
    }

    /** Job 5 error: the member card left while its point update after the integration fails shows nothing and does not crash. */
    @Test
    fun aPointUpdateFailingAfterTheCardIsLeftShowsNothing() {
        val main = MemberTab.launchMain()
        val integration = openIntegration(main)
        integrate(integration, "member@example.com", "Password1")
        assertTrue(MemberTab.shows(integration, "統合が完了しました", 15000))
        AppDriver.click(integration, "閉じる")
        PreferencesManager.setAccessToken("unknown-token") // the server has dropped the session meanwhile
        // The block returns the result to main and then destroys it while the point update fails.
        // The list of crashes collected for it must be empty.
        val crashes = AppDriver.crashesAfterLeaving {
            AppDriver.returnResult(main, integration)
            MemberTab.mainController.pause().stop().destroy()
        }
        assertEquals(emptyList<Throwable>(), crashes)
    }

    /** Job 5 error: a temporary card already integrated elsewhere is refused with its message and stays kept. */
    @Test
    fun anAlreadyIntegratedCardIsRefused() {
        val main = MemberTab.launchMain()
        val integration = openIntegration(main)
        // The card is marked integrated on the server only after the screen opened, so it is the
        // integrate request that refuses it. The temporary card stays stored and the member keeps
        // 1200 points.
        temp("2800000000011").addProperty("integratedTo", "2900000000025")
        integrate(integration, "member@example.com", "Password1")
        assertTrue(MemberTab.shows(integration, "会員証を統合できませんでした。", 15000))
        assertEquals("2800000000011", PreferencesManager.getTemporaryCardNum())
        assertEquals(1200, MemberTab.member().getAsJsonArray("members")[0].asJsonObject.get("point").asInt)
    }
}
