/*
 * Drives MainActivity against the local server, started once for the class: the bottom tabs, every
 * NautilusNavigation route, and launches from URL-scheme and push bundles. Platform.ready runs
 * before each test and Platform.settle after it. Routes shown as a tab are checked by the selected
 * item id. Other routes are followed into the activity they start, which is opened, checked for a
 * text, a page address or a title, and then torn down.
 */
package com.seldedex.ma2.app

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.browser.customtabs.CustomTabsIntent
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.seldedex.ma2.R
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.apputil.LaunchedParams
import com.seldedex.ma2.custom.view.login.LoginActivity
import com.seldedex.ma2.testing.AndroidProcessRunner
import com.seldedex.ma2.testing.AppDriver
import com.seldedex.ma2.testing.Platform
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidProcessRunner::class)
class MainActivityNavigationTest {
    companion object {
        @BeforeClass @JvmStatic fun server() { AppDriver.startServer() }
    }

    @After fun settle() = Platform.settle()

    private val app get() = RuntimeEnvironment.getApplication()

    @Before fun ready() = Platform.ready()

    /**
     * Returns what Platform.open gives back: get() is the activity, and pause and resume drive its
     * lifecycle.
     */
    private fun main(extras: Bundle = Bundle()) =
        Platform.open<MainActivity>(MainActivity.createIntent(app).putExtras(extras))

    private fun MainActivity.tabs() = findViewById<BottomNavigationView>(R.id.home_navigation)

    /** Job 3: the five tabs from config, each showing its screen (the fifth, its in-app browser page). */
    @Test
    fun theTabsFromConfigShowTheirScreens() {
        val main = main().get()
        val menu = main.tabs().menu
        assertEquals(listOf("ホーム", "会員証", "クーポン", "お知らせ", "ネットショップ"), (0 until menu.size()).map { menu.getItem(it).title.toString() })
        // Item ids run from 2 to 6 and are not menu positions: id 3 is 会員証, which is expected to
        // show ログイン, and the loop ends back on id 2, ホーム.
        for ((tab, text) in listOf(3 to "ログイン", 4 to "お会計から500円引き", 5 to "新生活応援フェア開催中", 2 to "おすすめクーポン")) {
            main.tabs().selectedItemId = tab
            assertTrue("$tab: ${AppDriver.visibleTexts(main)}", Platform.shows(main, text))
        }
        // Id 6 opens an in-app page, so the check waits for Platform.page to report its address.
        main.tabs().selectedItemId = 6
        assertTrue(AppDriver.waitUntil { Platform.page(main) == "http://127.0.0.1:18080/web/shimaho-net" })
    }

    /** Every route opens its screen: a tab of the main screen when one shows it, else its own screen with the data it names. */
    @Test
    fun everyRouteOpensItsScreen() {
        // Coupon 6 is published and given exchangeId 1001 so that the prize_coupon_detail route
        // below can find it; Platform.reset at the end restores the coupons.
        Platform.coupon(6).apply { addProperty("published", true); addProperty("exchangeId", 1001) }
        val main = main()
        // Tab routes stay in MainActivity, so only the selected item id is checked.
        for ((path, tab) in listOf("membership_certificate" to 3, "coupon_list" to 4, "content_list" to 5, "shimaho_net" to 6, "top" to 2)) {
            assertTrue(path, NautilusNavigation.navigate(path))
            assertEquals(path, tab, main.get().tabs().selectedItemId)
        }
        // Each route is paired with what its screen must show: a text to find, an address the page
        // must start with, or an empty string for the licence screen, which is checked by its
        // title.
        for ((path, shown) in listOf(
            "common_content_detail?content_id=1" to "年末年始の営業時間のお知らせ", "personalized_content_detail?content_id=3" to "会員様限定セールのご案内",
            "shop_content_detail?content_id=4" to "新宿店 リニューアルオープン",
            "coupon_detail?coupon_id=1" to "お会計から500円引き", "prize_coupon_detail?coupon_id=6&exchange_id=1001" to "会員登録特典 300円引き",
            "personalized_coupon_detail?coupon_id=5" to "お誕生日おめでとうクーポン", "shop_coupon_detail?coupon_id=7" to "新宿店限定 ラグ15%オフ",
            "coupon_list_recommend_tab" to "おすすめ", "favorite_coupon_list" to "クッション全品10%オフ",
            "lottery_list" to "新春スクラッチ", "lottery_detail?lottery_id=1" to "新春スクラッチ",
            "favorite_content_list" to "新生活応援フェア開催中", "notification_list" to "ポイント2倍デーのお知らせ", "l_alert?push_id=103" to "【災害情報】大雨警報",
            "favorite_shop" to "新宿店", "shop_list" to "渋谷店", "shop_detail?shop_id=2" to "渋谷店", "shop_search" to "店舗検索",
            "stamp_list" to "ご来店スタンプカード", "stamp_detail?stamp_id=1" to "ご来店スタンプカード",
            "stamp_rally_list" to "春のお店めぐりスタンプラリー", "stamp_rally_detail?stamp_rally_id=1" to "春のお店めぐりスタンプラリー",
            "integration" to "仮会員証のポイントを会員証に統合します。", "oss_licenses" to "",
            "url?url=http%3A%2F%2F127.0.0.1%3A18080%2Fweb%2Fnews" to "http://127.0.0.1:18080/web/news",
            "redirector?redirect_key=faq" to "http://127.0.0.1:18080/web/redirect/faq")) {
            assertTrue(path, NautilusNavigation.navigate(path))
            // main is paused while the started screen is open and resumed after that screen is
            // destroyed, so every route starts from the same resumed MainActivity.
            main.pause()
            // nextStartedActivity takes the intent off the queue, so the next route's start is not
            // confused with this one.
            val screen = Platform.open<Activity>(shadowOf(main.get()).nextStartedActivity)
            when {
                // This is a prefix match: for example, the redirector route passes once the page
                // address begins with the expected redirect path.
                shown.startsWith("http") -> assertTrue(path, AppDriver.waitUntil { Platform.page(screen.get())?.startsWith(shown) == true })
                shown.isEmpty() -> assertEquals(path, "オープンソースライセンス", screen.get().title)
                else -> assertTrue("$path: ${AppDriver.visibleTexts(screen.get())}", Platform.shows(screen.get(), shown))
            }
            screen.pause().stop().destroy()
            main.resume()
        }
        Platform.reset("platformContent", "coupons")
    }

    /** URL-scheme and push launches land where MainActivity sends them; an opened push is reported. */
    @Test
    fun schemeAndPushLaunchesLandOnTheirScreens() {
        // Pairs the opened MainActivity with the activity it starts within 300, or with null when
        // it starts none.
        fun opened(extras: Bundle): Pair<MainActivity, Intent?> = main(extras).get().let { it to Platform.started(timeoutMs = 300) }
        val (home, none) = opened(LaunchedParams.createBundle("ma2app://home"))
        assertEquals(2, home.tabs().selectedItemId)
        assertNull(none)
        // The member link selects tab 3 and also starts LoginActivity.
        val (member, login) = opened(LaunchedParams.createBundle("ma2app://member"))
        assertEquals(3, member.tabs().selectedItemId)
        assertEquals(LoginActivity::class.java.name, login!!.component!!.className)
        assertEquals(4, opened(LaunchedParams.createBundle("ma2app://coupon_list")).first.tabs().selectedItemId)
        assertTrue(opened(LaunchedParams.createBundle("ma2app://lottery_list")).second!!.component!!.className.endsWith("LotteryListViewActivity"))

        // The extra arguments carry a push id, 101 here, and that id must appear later among the
        // reported opens.
        val web = opened(LaunchedParams.createBundle("http://127.0.0.1:18080/web/campaign/point", "101", "1", "ポイント2倍デーのお知らせ")).second!!
        assertEquals("http://127.0.0.1:18080/web/campaign/point", web.dataString)
        // The local campaign address gets a Custom Tabs intent, while the outside flyer address
        // below gets a plain ACTION_VIEW without a session.
        assertTrue(web.hasExtra(CustomTabsIntent.EXTRA_SESSION))
        val flyer = opened(LaunchedParams.createBundle("https://www.store.example/chirashi/1", "105", "1", "チラシ")).second!!
        assertEquals(Intent.ACTION_VIEW, flyer.action)
        assertFalse(flyer.hasExtra(CustomTabsIntent.EXTRA_SESSION))
        val screen = opened(LaunchedParams.createBundle("shop_detail?shop_id=3", "102", "1", "横浜店")).second!!
        assertTrue(screen.component!!.className.endsWith("ShopDetailActivity"))
        // The ids are sorted, so the order in which 101, 102 and 105 are reported doesn't matter,
        // and the scheme-only launches must add no entries.
        assertTrue(AppDriver.waitUntil { Platform.content().getAsJsonArray("pushOpens").map { it.asJsonObject.get("pushId").asInt }.sorted() == listOf(101, 102, 105) })
    }
}
