/*
 * Walks through temporary registration against the local server. A refused request leaves no card
 * and no alarm. A granted one stores the card number and PIN, shows the card and barcode, and
 * schedules one alarm for the expiry notice. That alarm is fired by hand, its notification's
 * intent is launched through the splash screen, and the main screen it opens is checked for the
 * card. The server data is reloaded after each test.
 */
package com.seldedex.ma2.custom.view.ragistration

import android.app.Activity
import android.app.AlarmManager
import android.app.NotificationManager
import android.os.SystemClock
import android.widget.ImageView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lv.imanara.core.base.manager.PreferencesManager
import com.seldedex.ma2.R
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.app.SplashActivity
import com.seldedex.ma2.custom.CustomUtility
import com.seldedex.ma2.custom.MemberCardStatus
import com.seldedex.ma2.testing.AndroidProcessRunner
import com.seldedex.ma2.testing.AppDriver
import com.seldedex.ma2.testing.MemberTab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId

@RunWith(AndroidProcessRunner::class)
class RegistrationTest {
    companion object {
        @BeforeClass @JvmStatic fun server() { AppDriver.startServer() }
    }

    @After fun fresh() { AppDriver.startServer() }

    /** Job 4 error: when the server refuses the registration, its message shows and no card is kept. */
    @Test
    fun aRefusedRegistrationShowsTheMessageAndKeepsNoCard() {
        // A different secret for the app's client makes the server refuse the registration.
        MemberTab.member().getAsJsonObject("clients").addProperty("ma2-app", "another-secret")
        val main = MemberTab.open()
        AppDriver.click(main, "仮会員登録")
        val registration = AppDriver.next<RegistrationActivity>(main)!!
        AppDriver.click(registration, "同意して仮会員証を発行")
        assertTrue(MemberTab.shows(registration, "システムエラーが発生しました。"))
        assertFalse(registration.isFinishing)
        assertEquals("", PreferencesManager.getTemporaryCardNum())
        assertEquals(MemberCardStatus.NONE, CustomUtility.memberCardStatus())
        assertTrue(shadowOf(main.getSystemService(AlarmManager::class.java)).scheduledAlarms.isEmpty())
    }

    /**
     * Job 4: temporary registration gives a temporary card (number, barcode, days left, points) and a deadline
     * alarm; at the deadline the receiver posts the notification, which opens the app on the membership tab.
     */
    @Test
    fun temporaryRegistrationShowsTheCardAndTheDeadlineNotificationOpensTheTab() {
        val main = MemberTab.open()
        AppDriver.click(main, "仮会員登録")
        val registration = AppDriver.next<RegistrationActivity>(main)!!
        AppDriver.click(registration, "同意して仮会員証を発行")
        assertTrue(AppDriver.waitUntil(15000) { registration.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(registration).resultCode)
        AppDriver.returnResult(main, registration)

        // The newest temporary member in the server data is the one just created.
        val temp = MemberTab.member().getAsJsonArray("temporaryMembers").last().asJsonObject
        val card = temp.get("membersCard").asString
        assertEquals(card, PreferencesManager.getTemporaryCardNum())
        assertEquals(temp.get("pin").asString, PreferencesManager.getTemporaryPinNum())
        // The number is grouped 4-4-rest; for example, 2800000000011 shows as "2800 0000 00011".
        assertTrue(MemberTab.shows(main, card.substring(0, 4) + " " + card.substring(4, 8) + " " + card.substring(8)))
        val texts = AppDriver.visibleTexts(main)
        assertTrue(texts.toString(), texts.containsAll(listOf("仮会員証", "有効期限まであと30日", "0")))
        // The barcode image is set later than the texts, so the test waits for it.
        assertTrue(AppDriver.waitUntil { main.findViewById<ImageView>(R.id.barcode_image).drawable != null })
        assertEquals("仮会員", MemberTab.platformUser().getAsJsonObject("attributes").getAsJsonObject("options").get("option1").asString)

        val alarms = shadowOf(main.getSystemService(AlarmManager::class.java))
        val alarm = alarms.scheduledAlarms.single()
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type)
        val tokyo = ZoneId.of("Asia/Tokyo")
        // Turns the elapsed-realtime trigger into wall-clock time: now plus the time still to go.
        // For example, a triggerAtTime 5,000 ms above elapsedRealtime means five seconds from now.
        val at = Instant.ofEpochMilli(System.currentTimeMillis() + alarm.triggerAtTime - SystemClock.elapsedRealtime()).atZone(tokyo)
        assertEquals(LocalDate.now(tokyo).plusDays(31), at.toLocalDate())
        // The alarm must fall at 09:00 Tokyo time, 31 days on, within less than a minute.
        assertTrue(at.toString(), Math.abs(at.toLocalTime().toSecondOfDay() - LocalTime.of(9, 0).toSecondOfDay()) < 60)

        alarms.fireAlarm(alarm)
        // Lets the receiver run and post its notification.
        AppDriver.idleFor(200)
        val posted = shadowOf(main.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("仮会員証の有効期限", shadowOf(posted).contentTitle)
        // The PendingIntent's saved intent shows which screen the notification opens.
        val open = shadowOf(posted.contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, open.component!!.className)

        val splash = AppDriver.launch<SplashActivity>(open)
        // The splash screen goes on to start the main screen, which may take a while.
        assertTrue(AppDriver.waitUntil(15000) { shadowOf(splash).peekNextStartedActivity() != null })
        val reopened = AppDriver.next<MainActivity>(splash)!!
        AppDriver.idleFor(300)
        assertEquals(3, reopened.findViewById<BottomNavigationView>(R.id.home_navigation).selectedItemId)
        assertTrue(MemberTab.shows(reopened, "仮会員証"))
    }
}
