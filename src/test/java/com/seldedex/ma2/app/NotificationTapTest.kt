/*
 * Drives the app under Robolectric against a local test server to check where notification taps
 * lead. The first test puts a pending push into the platform content and waits for it to be
 * posted. It then follows the notification's content intent through SplashActivity and
 * MainActivity to the shop detail, and counts the open reports. The second test walks taps in the
 * notification list and in-app message transitions. The server is started once for the class, and
 * Platform.settle runs after each test.
 */
package com.seldedex.ma2.app

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import com.google.gson.JsonParser
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.messaging.NautilusMessaging
import com.seldedex.ma2.notification_ui.view.NautilusNotificationListPagerActivity
import com.seldedex.ma2.shop.view.NautilusShopDetailActivity
import com.seldedex.ma2.testing.AndroidProcessRunner
import com.seldedex.ma2.testing.AppDriver
import com.seldedex.ma2.testing.Platform
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URL

@RunWith(AndroidProcessRunner::class)
class NotificationTapTest {
    companion object {
        @BeforeClass @JvmStatic fun server() { AppDriver.startServer() }
    }

    @After fun settle() = Platform.settle()

    private val app get() = RuntimeEnvironment.getApplication()

    /** Job 7: a push the platform holds is posted; its tap starts the app, which opens the push's screen and reports it opened. */
    @Test
    fun aTappedPushOpensItsScreenThroughTheLaunchScreen() {
        // The permission is granted before the platform is made ready, so the push can be posted
        // as a notification once it arrives.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The pushId 104 is used three times below: as the notification id looked up, and as the
        // key counted in pushOpens. Its transition parameter names the shop detail for shop 3.
        Platform.content().getAsJsonArray("notifications").add(JsonParser.parseString(
            """{"pushId":104,"pushIdType":1,"title":"横浜店からのお知らせ","transitionParameter":"shop_detail?shop_id=3","deliveryDateTime":"2025-03-07T10:00:00+09:00","pending":true}"""))
        Platform.ready()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        assertTrue(AppDriver.waitUntil { notifications.getNotification(104) != null })
        // The tap is read from the notification's PendingIntent as the intent it holds, so the
        // test can open that intent directly instead of sending the PendingIntent.
        val tap = shadowOf(notifications.getNotification(104).contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, tap.component!!.className)

        // The splash screen is expected to start MainActivity. The test opens MainActivity from
        // the intent that Platform.started recorded, and MainActivity in turn must start the shop
        // detail.
        val splash = Platform.open<SplashActivity>(tap).get()
        val main = Platform.open<MainActivity>(Platform.started(MainActivity::class.java)!!)
        assertTrue(Platform.started(NautilusShopDetailActivity::class.java) != null)
        // Only reports for push 104 are counted, so other entries in pushOpens can't change the
        // expected count of one.
        fun opens() = Platform.content().getAsJsonArray("pushOpens").count { it.asJsonObject.get("pushId").asInt == 104 }
        assertTrue(AppDriver.waitUntil { opens() == 1 })

        // recreated later (a rotation, say): the push is not handled again
        main.recreate()
        // Getting null after waiting 1500 ms shows that recreation started no second shop detail.
        // The count staying at 1 shows that no second open was reported.
        assertEquals(null, Platform.started(NautilusShopDetailActivity::class.java, 1500))
        assertEquals(1, opens())
        // Clears the content entries this test changed, so they don't leak into the next test.
        Platform.reset("platformContent", "notifications", "pushOpens")
    }

    /** Taps in the notification list open web links in the browser and paths on their screens; so do in-app message transitions. */
    @Test
    fun notificationListTapsAndInAppMessagesOpenTheBrowserOrTheirScreens() {
        Platform.ready()
        val main = Platform.open<MainActivity>(MainActivity.createIntent(app)).get()
        // navigate returns whether the route was handled. The list pager it starts is then brought
        // up by AppDriver.launch so its cells can be tapped.
        assertTrue(NautilusNavigation.navigate("notification_list"))
        val list: Activity = AppDriver.launch(Platform.started(NautilusNotificationListPagerActivity::class.java)!!)
        assertTrue(Platform.shows(list, "新しいクーポンが届きました"))
        Platform.tap(list, "ポイント2倍デーのお知らせ")
        // The campaign link leaves the app, so the started intent carries the URL as its data
        // rather than naming an app screen.
        assertEquals("http://127.0.0.1:18080/web/campaign/point", shadowOf(list).nextStartedActivity.dataString)
        Platform.tap(list, "新しいクーポンが届きました")
        assertTrue(shadowOf(list).nextStartedActivity.component!!.className.endsWith("CommonCouponListPagerActivity"))

        // The test expects a messaging transaction to exist by now; !! fails the test if it
        // doesn't. Its starts are read from the list activity, because that is the one in front.
        val messages = NautilusMessaging.transaction!!
        messages.invokeInAppTransition("shop_detail?shop_id=2")
        assertTrue(shadowOf(list).nextStartedActivity.component!!.className.endsWith("ShopDetailActivity"))
        val url = URL("http://127.0.0.1:18080/web/campaign/spring")
        // The URL must be claimed by the app before transactUrl is called. It then comes back
        // unchanged as the data of the next started activity.
        assertTrue(messages.isAppHandlingTransactUrl(url))
        messages.transactUrl(url)
        assertEquals(url.toString(), shadowOf(list).nextStartedActivity.dataString)
    }
}
