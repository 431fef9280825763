/*
 * Exercises the coupon detail screen against the test server's coupon data. Before each test the
 * coupons and couponLogs are reset and the platform made ready. Screens are opened through the
 * coupon router, and every controller is kept in opened so the After step can pause, stop and
 * destroy them all. The first test follows one usable coupon through favouriting, its terms link,
 * a cancelled and a confirmed use, and a reopen. The second opens coupons in each state, lets a
 * countdown run out and retries a refused use.
 */
package com.seldedex.ma2.custom.view.coupon

import android.app.AlertDialog
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.lv.imanara.core.base.manager.PreferencesManager
import com.seldedex.ma2.R
import com.seldedex.ma2.coupon.CouponType
import com.seldedex.ma2.coupon.NautilusCoupon
import com.seldedex.ma2.coupon.view.CouponDetailNavParams
import com.seldedex.ma2.testing.AndroidProcessRunner
import com.seldedex.ma2.testing.AppDriver
import com.seldedex.ma2.testing.MemberTab
import com.seldedex.ma2.testing.Platform
import jp.co.lorvavio.Util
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
import org.robolectric.android.controller.ActivityController

@RunWith(AndroidProcessRunner::class)
class CouponDetailTest {
    companion object {
        @BeforeClass @JvmStatic fun server() { AppDriver.startServer() }
    }

    /**
     * Holds every controller a test opened, since one test opens several detail screens and close
     * must tear each of them down.
     */
    private val opened = mutableListOf<ActivityController<DetailActivity>>()

    @Before fun coupons() {
        Platform.reset("platformContent", "coupons", "couponLogs")
        Platform.ready()
    }

    @After fun close() = opened.forEach { it.pause().stop().destroy() }

    /** The coupon detail the coupon router names (the app's registered screen), once the coupon is shown. */
    private fun open(id: Int, type: CouponType, title: String): DetailActivity {
        // The intent comes from the router rather than naming DetailActivity, so the check also
        // covers which screen the router picks.
        val intent = NautilusCoupon.router.routeCouponDetail(RuntimeEnvironment.getApplication(), CouponDetailNavParams.createBundle(id, null, type))
        val c = Platform.open<DetailActivity>(intent).also { opened += it }
        // The visible texts serve as the assertion message, so a failed title check shows what was
        // on screen instead.
        assertTrue(AppDriver.visibleTexts(c.get()).toString(), Platform.shows(c.get(), title))
        return c.get()
    }

    private fun DetailActivity.button() = findViewById<TextView>(R.id.use_coupon_button)
    private fun DetailActivity.shown(id: Int) = findViewById<View>(id).isShown

    /** Job 2: a usable coupon with its barcodes, favourite switch and logged link; used after confirmation, it counts down 20 minutes and stays used. */
    @Test
    fun aCouponIsUsedAfterConfirmationAndStaysUsedWithItsCountdown() {
        // The stored card number must show up among the visible barcode numbers, formatted with
        // Util.formatCardNumberString like the coupon's own number.
        PreferencesManager.setNitoriMemberCardNum("2900000000016")
        val d = open(1, CouponType.COMMON, "お会計から500円引き")
        val texts = AppDriver.visibleTexts(d)
        assertTrue(texts.toString(), texts.containsAll(listOf("クーポンを使う", "他のクーポンとの併用はできません。",
            Util.formatCardNumberString("9900000000011"), Util.formatCardNumberString("2900000000016"))))
        assertTrue(texts.any { it.startsWith("有効期限：2099年12月") })

        // Two clicks check both directions: the platform's favorited flag turns true, then back to
        // false.
        d.findViewById<View>(R.id.favorite_button).performClick()
        assertTrue(AppDriver.waitUntil { Platform.coupon(1).get("favorited").asBoolean })
        d.findViewById<View>(R.id.favorite_button).performClick()
        assertTrue(AppDriver.waitUntil { !Platform.coupon(1).get("favorited").asBoolean })

        val link = d.findViewById<TextView>(R.id.coupon_html_text_label)
        (link.text as Spanned).getSpans(0, link.text.length, ClickableSpan::class.java).single().onClick(link)
        assertEquals("http://127.0.0.1:18080/web/coupon/terms", shadowOf(d).nextStartedActivity.dataString)
        assertTrue(AppDriver.waitUntil { Platform.content().getAsJsonArray("couponLogs").size() == 1 })

        // On the first press the negative button dismisses the confirmation and returns its
        // message. The button stays enabled and useCount stays 0.
        AppDriver.click(d, "クーポンを使う")
        assertEquals("クーポンを使用しますか？使用後は20分間表示されます。", MemberTab.dialog(AlertDialog.BUTTON_NEGATIVE))
        assertTrue(d.button().isEnabled)
        assertEquals(0, Platform.coupon(1).get("useCount").asInt)
        // The second press is confirmed, so the countdown starts just under 20 minutes ("残り 19:")
        // and the platform's useCount becomes 1.
        AppDriver.click(d, "クーポンを使う")
        MemberTab.dialog(AlertDialog.BUTTON_POSITIVE)
        assertTrue(Platform.shows(d, "残り 19:"))
        assertTrue(AppDriver.visibleTexts(d).any { it.startsWith("使用期限：") })
        assertEquals(1, Platform.coupon(1).get("useCount").asInt)

        // When the coupon is reopened, its used state comes from the platform: the countdown still
        // runs and the use button is hidden.
        val again = open(1, CouponType.COMMON, "お会計から500円引き")
        assertTrue(Platform.shows(again, "残り 19:"))
        assertFalse(again.button().isShown)

        // refreshed twice in a row (the countdown's end and a return, say): each coupon is gathered once
        again.refresh()
        // The two refreshes run back to back before settling.
        again.refresh()
        Platform.settle()
        // The provider's data must be non-empty and hold no couponId twice.
        val ids = ViewModelProvider(again)[DetailProvider::class.java].getData()!!.map { it.couponId }
        assertTrue(ids.toString(), ids.isNotEmpty() && ids.size == ids.toSet().size)
    }

    /** Before its use period, expired, used long ago, shown at the counter only; a countdown that ends turns to used; a refused use brings the button back. */
    @Test
    fun eachStateShowsItsLayoutAndAFailedUseCanBeRetried() {
        // Coupon 4 gets the overlay, and its button keeps the use label but is disabled.
        val before = open(4, CouponType.COMMON, "夏のセール先行クーポン")
        assertTrue(before.shown(R.id.coupon_detail_overlay) && before.button().text == "クーポンを使う" && !before.button().isEnabled)
        val expired = open(3, CouponType.COMMON, "収納フェア 20%オフ")
        assertTrue(expired.shown(R.id.coupon_detail_overlay) && !expired.button().isEnabled)
        val used = open(2, CouponType.COMMON, "クッション全品10%オフ")
        assertTrue(used.shown(R.id.used_screen_view) && used.button().text == "使用済み" && !used.button().isEnabled)
        // Opened as a favourite-shop coupon, coupon 7 shows the unavailable text on its button.
        val display = open(7, CouponType.FAVORITE_SHOP, "新宿店限定 ラグ15%オフ")
        assertEquals("このクーポンは現在ご利用いただけません", display.button().text)

        // A useCount of 1 with a use time from Platform.jst(-1194) makes coupon 5 open with its
        // countdown under a minute ("残り 0:0"). The test then waits up to 20 seconds for the used
        // layout.
        Platform.coupon(5).addProperty("useCount", 1)
        Platform.coupon(5).addProperty("couponUseDateTime", Platform.jst(-1194))
        val ending = open(5, CouponType.PRIVATE, "お誕生日おめでとうクーポン")
        assertTrue(Platform.shows(ending, "残り 0:0"))
        assertTrue(AppDriver.waitUntil(20000) { ending.shown(R.id.used_screen_view) && ending.button().text == "使用済み" })

        val refused = open(1, CouponType.COMMON, "お会計から500円引き")
        // The platform marks coupon 1 used after the screen has opened, so the screen still offers
        // the button but the use is refused. The failure message shows and the button comes back
        // enabled.
        Platform.coupon(1).addProperty("useCount", 1)
        AppDriver.click(refused, "クーポンを使う")
        MemberTab.dialog(AlertDialog.BUTTON_POSITIVE)
        assertTrue(Platform.shows(refused, "クーポンの利用に失敗しました。"))
        assertTrue(refused.button().isShown && refused.button().isEnabled)
    }
}
