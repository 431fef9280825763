/*
 * Checks that each failure of the login, refresh, member and point APIs, as the local server
 * answers it, turns into the right user-facing message from the app's string resources. RxResults
 * wraps each Rx or suspend call into a Result. messageOf takes the message of an AppApiException
 * and gives null for any other failure, so a wrong exception type shows up as a mismatch against
 * null. Some cases also check the stored session state that a failure leaves behind.
 */
package jp.co.lorvavio.api

import com.lv.imanara.core.base.manager.PreferencesManager
import com.seldedex.ma2.R
import com.seldedex.ma2.custom.api.AppApiException
import com.seldedex.ma2.testing.AndroidProcessRunner
import com.seldedex.ma2.testing.AppDriver
import com.seldedex.ma2.testing.RxResults
import jp.co.lorvavio.api.response.NitoriAuthError
import jp.co.lorvavio.api.response.toNitoriAuthError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

@RunWith(AndroidProcessRunner::class)
class MemberApiErrorMessageTest {
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun freshServer() {
        // The server is started before every test, not once per class.
        AppDriver.startServer()
    }

    private fun login(mail: String, password: String, code: String? = null) =
        RxResults.ofSuspend { NitoriAuthInteract.instance().loginSuspend(context, mail, password, code) }

    /**
     * Gives null both on success and on failures other than AppApiException.
     */
    private fun messageOf(result: Result<*>): String? = (result.exceptionOrNull() as? AppApiException)?.message

    private fun text(id: Int) = context.getString(id)

    @Test
    fun loginErrorsOfEachServerStatusGiveTheirMessages() {
        // A linked map keeps the cases in the order written; each key is a mail address and a
        // password.
        val expected = linkedMapOf(
            listOf("member@example.com", "wrong") to R.string.shimaho_nitori_login_error_bad_credentials,
            listOf("nobody@example.com", "Password1") to R.string.shimaho_nitori_login_error_bad_credentials,
            listOf("locked@example.com", "Password4") to R.string.shimaho_nitori_login_error_account_lock,
            listOf("disabled@example.com", "Password5") to R.string.shimaho_nitori_login_error_user_disabled_412,
            listOf("nopassword@example.com", "x") to R.string.shimaho_nitori_login_error_password_empty,
            listOf("withdrawn@example.com", "Password6") to R.string.shimaho_nitori_login_error_member_leave,
            listOf("not-a-mail", "Password1") to R.string.shimaho_nitori_login_error_system
        )
        // The printed account is the assertion message, so a failure names its case.
        expected.forEach { (account, id) -> assertEquals(account.toString(), text(id), messageOf(login(account[0], account[1]))) }

        // 428: the two-factor answer reaches the caller as it is, with no message of its own
        val twoFactor = login("authcode@example.com", "Password2").exceptionOrNull()!!.toNitoriAuthError()!!
        // toNitoriAuthError turns the raw failure back into the server's error, which exposes the
        // 428 status.
        assertEquals(428, twoFactor.status)
        assertEquals("", twoFactor.toMessage())
        // Sending a code for the same account then gives the code-mismatch message.
        assertEquals(text(R.string.shimaho_nitori_login_error_auth_code_not_matched_412),
            messageOf(login("authcode@example.com", "Password2", "ABCDEF")))

        // an error code this app does not know gives the system message
        listOf(400, 412, 428).forEach { status ->
            assertEquals(text(R.string.shimaho_nitori_login_error_system),
                NitoriAuthError(status, "invalid_request", "new rule", "ERR_CD_ADDED_LATER").toMessage())
        }

        // an unknown refresh token: the session is cleared and the login has expired
        PreferencesManager.setRefreshToken("stale")
        PreferencesManager.setNitoriMemberCardNum("2900000000018")
        // A refresh token the server does not know, with a card number stored, must give the
        // expiry message and leave the app logged out.
        assertEquals(text(R.string.shimaho_nitori_refresh_error_expiration),
            messageOf(RxResults.ofSuspend { NitoriAuthInteract.instance().refreshSuspend() }))
        assertEquals(false, PreferencesManager.isNitoriAuthenticated())
    }

    @Test
    fun memberAndPointErrorsGiveTheirMessages() {
        val member = NitoriMemberInteract.instance()
        // An unknown bearer token on the member call gives the server-error message.
        assertEquals(text(R.string.shimaho_nitori_login_error_server),
            messageOf(RxResults.of(member.process(context, "bearer unknown-token"))))
        // The corporate login stores its tokens, which the member call that follows uses.
        login("corporate@example.com", "Password3").getOrThrow()
        assertEquals(text(R.string.shimaho_nitori_login_error_corporate), messageOf(RxResults.ofSuspend { member.processSuspend(context) }))

        val point = NitoriPointInteract.instance()
        // An unknown temporary key fails the Temp point call with the point system message.
        // Passing an unknown bearer token to the same call gives the member auth message instead.
        PreferencesManager.setTemporaryKey("no-such-key")
        assertEquals(text(R.string.shimaho_nitori_point_error_system), messageOf(RxResults.ofSuspend { point.processSuspend(context, NitoriPointInteract.Temp) }))
        assertEquals(text(R.string.shimaho_nitori_member_error_auth), messageOf(RxResults.of(point.process(context, NitoriPointInteract.Temp, "bearer unknown-token"))))

        login("member@example.com", "Password1").getOrThrow()
        // After a real login, the Main point call returns the account's 1200 points.
        assertEquals(1200, RxResults.ofSuspend { point.processSuspend(context, NitoriPointInteract.Main) }.getOrThrow().point)
        PreferencesManager.setAccessToken("unknown-token")
        // With the stored access token replaced, the call still ends in the system message and
        // clears the saved point entity. A different access token is left stored, refreshed on the
        // way.
        assertEquals(text(R.string.shimaho_nitori_login_error_system), messageOf(RxResults.ofSuspend { point.processSuspend(context, NitoriPointInteract.Main) }))
        assertNull(PreferencesManager.getNitoriPointEntity())
        assertNotEquals("unknown-token", PreferencesManager.getAccessToken()) // refreshed before the error
    }
}
