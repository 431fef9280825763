/*
 * Tests three point-card requests and the SSO one-time-id call against the local server's
 * pointService section, whose JSON the tests read and edit between calls. inquiry, mobileAuth and
 * arrivals each run one request and return its result through RxResults.getOrThrow. In the first
 * test, install ids and server edits stay in force for every later step, so its blocks must keep
 * their order. The third test watches ShadowDialog for the dialogs that the SSO call shows later.
 */
package jp.co.lorvavio.api

import android.app.Activity
import android.app.AlertDialog
import com.lv.imanara.core.base.manager.PreferencesManager
import com.lv.imanara.core.model.actor.User
import com.seldedex.ma2.R
import com.seldedex.ma2.testing.AndroidProcessRunner
import com.seldedex.ma2.testing.AppDriver
import com.seldedex.ma2.testing.RxResults
import jp.co.lorvavio.api.response.TmobileAuthEntity
import jp.co.lorvavio.api.response.TpointCouponArrivalEntity
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

@RunWith(AndroidProcessRunner::class)
class PointServiceInteractTest {
    private val context get() = RuntimeEnvironment.getApplication()
    /**
     * Looked up on each use, and edits to this JsonObject change what the server answers next, as
     * the pointResult and maintenance steps show.
     */
    private val pointService get() = LocalServer.ensureStarted().section("pointService")

    @Before
    fun freshServer() {
        // The second test expects unedited data (2500 points, no maintenance), so the section must
        // start fresh for each test.
        AppDriver.startServer()
    }

    private fun inquiry() = RxResults.of(TpointMemberInteract.instance().process(context)).getOrThrow()
    private fun mobileAuth() = RxResults.of(TmobileAuthInteract.instance().process(context)).getOrThrow()
    private fun arrivals() = RxResults.of(TpointCouponArrivalInteract.instance().fetch(context)).getOrThrow()

    @Test
    fun linkedMemberGetsPointsCardTokenAndCouponCountAndStatusesMapToMessages() {
        PreferencesManager.setInstallId("sample-install-0001")
        // The cid follows the install id and is null once the id is cleared, so it is read only
        // after the id is set.
        val cid = User.getInstance().cid

        val member = inquiry()
        assertEquals(listOf("00", cid, "2500", "00"), listOf(member.statusCode(), member.memberId(), member.point(), member.pointCode()))
        assertEquals("", TpointMemberInteract.instance().errorMessage(context, member))
        assertEquals("", TpointMemberInteract.instance().pointErrorMessage(context, member))
        val auth = mobileAuth()
        assertEquals("", TmobileAuthInteract.instance().errorMessage(context, auth))
        // The returned token must be a key of the server's cardTokens map whose memId is this
        // member's cid.
        assertEquals(cid, pointService.getAsJsonObject("cardTokens")[auth.token()].asJsonObject["memId"].asString)
        assertEquals(TpointCouponArrivalEntity("00", "3"), arrivals())

        // Only pointResult changes, to 16, on the first member, and pointErrorMessage then returns
        // tmember_error_point, so the point result is mapped apart from the status.
        pointService.getAsJsonArray("members")[0].asJsonObject.addProperty("pointResult", "16")
        assertEquals(context.getString(R.string.tmember_error_point), TpointMemberInteract.instance().pointErrorMessage(context, inquiry()))

        PreferencesManager.setInstallId("sample-install-0002") // a member that has not agreed
        // Each interactor maps this refusal to its own not-authenticated text, and the arrival
        // answer is status 22 with no count.
        assertEquals(context.getString(R.string.tmember_error_not_authenticated), TpointMemberInteract.instance().errorMessage(context, inquiry()))
        assertEquals(context.getString(R.string.tmobile_error_not_authenticated), TmobileAuthInteract.instance().errorMessage(context, mobileAuth()))
        assertEquals(TpointCouponArrivalEntity("22", null), arrivals())

        PreferencesManager.setInstallId("sample-install-0003") // no such member
        // tmember_error_system is a format string that receives the status, here 11 for the
        // unknown member.
        assertEquals(context.getString(R.string.tmember_error_system).format("11"), TpointMemberInteract.instance().errorMessage(context, inquiry()))
        assertEquals(context.getString(R.string.tmobile_error_id_not_exist), TmobileAuthInteract.instance().errorMessage(context, mobileAuth()))
        // a status the mobile-card auth names no message for (10: salt or hash refused) keeps to the mobile-card text
        assertEquals(context.getString(R.string.tmobile_error_system).format("10"),
            TmobileAuthInteract.instance().errorMessage(context, TmobileAuthEntity(TmobileAuthEntity.Header("10"))))

        // Install id 0003 is still set, and maintenance overrides the unknown-member answer for
        // both interactors.
        pointService.addProperty("maintenance", true)
        assertEquals(context.getString(R.string.tmember_error_system_down), TpointMemberInteract.instance().errorMessage(context, inquiry()))
        assertEquals(context.getString(R.string.tmobile_error_system_maintenance), TmobileAuthInteract.instance().errorMessage(context, mobileAuth()))
    }

    @Test
    fun withoutAnInstallIdTheSavedReferenceNumberIsTheMemberId() {
        PreferencesManager.setInstallId("sample-install-0001")
        // This inquiry must come first: after the install id is cleared, the same member, with
        // 2500 points and 3 coupons, is still answered.
        assertEquals("00", inquiry().statusCode())
        PreferencesManager.setInstallId(null)
        assertEquals(null, User.getInstance().cid)
        assertEquals(listOf("00", "2500"), inquiry().let { listOf(it.statusCode(), it.point()) })
        assertEquals("00", mobileAuth().statusCode())
        assertEquals("3", arrivals().count)
    }

    @Test
    fun ssoOneTimeIdSucceedsQuietlyAndShowsTheTwoErrorDialogs() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val sso = ShimahoSsoInteract.instance()

        // The call returns before the server answers, so the test waits until exactly one one-time
        // id is stored.
        sso.ShimahoSsoConnection(host, "A0000001")
        assertTrue(AppDriver.waitUntil { pointService.getAsJsonObject("sso").getAsJsonObject("otids").size() == 1 })
        // An extra second lets any late dialog appear before the check that success showed none.
        AppDriver.idleFor(1000)
        assertTrue(ShadowDialog.getShownDialogs().isEmpty())
        assertEquals(pointService.getAsJsonObject("sso").getAsJsonObject("otids").keySet().single(), sso.otid)

        sso.ShimahoSsoConnection(host, "A0000002")
        assertEquals(context.getString(R.string.dialog_mypage_no_authentication), shownMessage())
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppDriver.idleFor(100)
        assertEquals(false, ShadowAlertDialog.getLatestAlertDialog().isShowing)

        sso.ShimahoSsoConnection(host, "A0000009")
        assertEquals(context.getString(R.string.dialog_mypage_no_account), shownMessage())
        // Two, not one: ShadowDialog keeps dismissed dialogs in its shown list, so this also
        // counts the closed one.
        assertEquals(2, ShadowDialog.getShownDialogs().size)

        // the screen that asked is left before the answer: no dialog on it
        val left = Robolectric.buildActivity(Activity::class.java).setup().get()
        sso.ShimahoSsoConnection(left, "A0000009")
        left.finish()
        // The idle is longer than before so that the answer for the finished activity has arrived;
        // the count staying at 2 means it showed nothing.
        AppDriver.idleFor(1500)
        assertEquals(2, ShadowDialog.getShownDialogs().size)
    }

    /**
     * Takes the shown count when called and waits for it to grow, so it must run right after a
     * request whose dialog appears later; it then reads the latest alert dialog's message.
     */
    private fun shownMessage(): String {
        val before = ShadowDialog.getShownDialogs().size
        assertTrue(AppDriver.waitUntil { ShadowDialog.getShownDialogs().size > before })
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString()
    }
}
