/*
 * Checks the home tab of MainActivity against the test server: banners, recommended coupons,
 * favourite shops, the tab and push badges, and what the cells open. badgeShown reads a
 * bottom-navigation badge without creating one. The test waits up to 20 seconds for the three
 * lists and both badges before asserting their contents. It then reloads twice, taps cells, and
 * drives the tab selection to see when the badge at position 2 clears and returns. The coupon it
 * adds is removed by resetting coupons at the end.
 */
package com.seldedex.ma2.custom.view.home

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.seldedex.ma2.R
import com.seldedex.ma2.app.BasicShopSearchViewActivity
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.coupon.view.CouponDetailNavParams
import com.seldedex.ma2.custom.view.coupon.DetailActivity
import com.seldedex.ma2.testing.AndroidProcessRunner
import com.seldedex.ma2.testing.AppDriver
import com.seldedex.ma2.testing.Platform
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

@RunWith(AndroidProcessRunner::class)
class HomeFragmentTest {
    companion object {
        @BeforeClass @JvmStatic fun server() { AppDriver.startServer() }
    }

    @After fun settle() = Platform.settle()

    /** The tab's badge as it stands (MainActivity.isShowingTabBadge would create the badge it asks about). */
    private fun badgeShown(main: MainActivity, position: Int): Boolean {
        val tabs = main.findViewById<BottomNavigationView>(R.id.home_navigation)
        // getBadge gives null when the tab has no badge, and comparing with true counts that as
        // not shown.
        return tabs.getBadge(tabs.menu.getItem(position).itemId)?.isVisible == true
    }

    /**
     * Job 1: the home tab ("top": TopFragment holding HomeFragment) shows the banners on now, the
     * recommended coupons in layout order then id order, the favourite shops and the add cell, and
     * badges for what is new since the last visit of the coupon tab.
     */
    @Test
    fun homeShowsBannersRecommendedCouponsFavouriteShopsAndBadgesSinceTheLastVisit() {
        Platform.ready()
        val main = Platform.open<MainActivity>(MainActivity.createIntent(RuntimeEnvironment.getApplication())).get()
        fun list(id: Int) = main.findViewById<RecyclerView?>(id)
        // The visible texts are the failure message, so a timeout shows what the home screen held.
        assertTrue(AppDriver.visibleTexts(main).toString(), AppDriver.waitUntil(20000) {
            listOf(R.id.banner_recyclerview, R.id.coupon_recyclerview, R.id.favorite_shop_recyclerview).all { list(it)?.adapter != null } &&
                badgeShown(main, 2) && main.findViewById<View>(R.id.push_badge).isShown
        })
        assertTrue(AppDriver.visibleTexts(main).containsAll(listOf("おすすめクーポン", "お気に入り店舗")))
        assertEquals(2, list(R.id.banner_recyclerview)!!.adapter!!.itemCount)
        // Cell texts are compared as whole lists, so an extra, missing or reordered cell fails the
        // check.
        assertEquals(listOf("お会計から500円引き", "お誕生日おめでとうクーポン", "収納フェア 20%オフ", "夏のセール先行クーポン"),
            Platform.cellTexts(list(R.id.coupon_recyclerview)!!))
        assertEquals(listOf("新宿店", "お気に入り店舗を登録しましょう"), Platform.cellTexts(list(R.id.favorite_shop_recyclerview)!!))
        assertTrue(badgeShown(main, 3))

        // loaded again before the earlier load is answered (the home view made twice in a row): nothing twice
        main.reLoad()
        main.reLoad()
        Platform.settle()
        assertEquals(listOf("新宿店", "お気に入り店舗を登録しましょう"), Platform.cellTexts(list(R.id.favorite_shop_recyclerview)!!))
        assertEquals(2, list(R.id.banner_recyclerview)!!.adapter!!.itemCount)

        // The add cell opens the shop search; a coupon opens the app's coupon detail.
        Platform.cells(list(R.id.favorite_shop_recyclerview)!!).last().performClick()
        assertTrue(Platform.started(BasicShopSearchViewActivity::class.java) != null)
        Platform.cells(list(R.id.coupon_recyclerview)!!).first().performClick()
        assertEquals(1, CouponDetailNavParams.fromBundle(Platform.started(DetailActivity::class.java)!!.extras)!!.couponId)

        // Visiting the coupon tab clears its badge; back home it stays off until a coupon is published after that visit.
        val tabs = main.findViewById<BottomNavigationView>(R.id.home_navigation)
        // Item ids are set directly. Selecting item 4 clears the badge at position 2, and
        // returning to item 2 leaves it off while position 3 keeps its badge.
        tabs.selectedItemId = 4
        AppDriver.idleFor(300)
        assertFalse(badgeShown(main, 2))
        tabs.selectedItemId = 2
        AppDriver.idleFor(1500)
        assertFalse(badgeShown(main, 2))
        assertTrue(badgeShown(main, 3))
        // A copy of coupon 2 becomes coupon 9: published now, unused and with no use time. After
        // leaving to item 5 and returning to item 2, the badge at position 2 must reappear within
        // 20 seconds.
        Platform.content().getAsJsonArray("coupons").add(Platform.coupon(2).deepCopy().apply {
            addProperty("couponId", 9); addProperty("publishStartDateTime", Platform.jst())
            remove("couponUseDateTime"); addProperty("useCount", 0)
        })
        tabs.selectedItemId = 5
        AppDriver.idleFor(300)
        tabs.selectedItemId = 2
        assertTrue(AppDriver.waitUntil(20000) { badgeShown(main, 2) })
        Platform.reset("platformContent", "coupons")
    }
}
