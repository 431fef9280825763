/*
 * Collects app-wide helpers in one singleton: typed getters and setters over SharedPreferencesUtil
 * keys, a screen brightness boost and restore, the temporary card deadline alarm, point card
 * resolution, a network check and logout cleanup. Brightness state is kept in the object's fields,
 * so backToUserSetBrightness only restores something after brightnessIncrease has saved a value.
 * The deadline flow starts at setTemporaryCardRegistrationDateTime, which stores the server time
 * and schedules a DeadlineAlarmReceiver broadcast. Computing that alarm also saves the trigger
 * time, which remaining reads and cancelDeadlineAlarm clears. Dates are written in one of two
 * offset formats and read back through NautilusZonedDateTime.
 */
package com.seldedex.ma2.custom

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.SystemClock
import android.provider.Settings
import android.view.Window
import android.view.WindowManager
import android.webkit.CookieManager

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

import com.seldedex.ma2.core.datetime.DatetimeUtil
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.custom.alarm.DeadlineAlarmReceiver
import com.seldedex.ma2.server_time.NautilusServerTime
import com.lv.imanara.core.base.manager.ModuleSettingManager
import com.lv.imanara.core.base.manager.PreferencesManager
import com.lv.imanara.core.base.util.SharedPreferencesUtil

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import jp.co.lorvavio.nitori.PointCardType

/**
 * A Kotlin object, so the brightness fields below are shared by every caller in the process rather
 * than held per activity.
 */
object CustomUtility {

    private const val PREF_PUBLISH_PRIZE_COUPON_RETRY_STATUS = "PREF_PUBLISH_PRIZE_COUPON_RETRY_STATUS"
    private const val PREF_NEED_FAVORITE_SHOP_MIGRATION = "PREF_NEED_FAVORITE_SHOP_MIGRATION"
    /**
     * Keys holding the last time coupons, contents and notifications were shown, stored as
     * formatted strings rather than epoch millis.
     */
    private const val PREF_KEY_LAST_DATE_SHOW_COUPON = "key_last_date_show_coupon"
    private const val PREF_KEY_LAST_DATE_SHOW_CONTENT = "key_last_date_show_content"
    private const val PREF_KEY_LAST_DATE_SHOW_NOTIFICATION = "key_last_date_show_notification"

    const val PREF_KEY_IS_LOCAL_PUSH = "PREF_KEY_IS_LOCAL_PUSH"

    private const val PREF_KEY_HAS_WEB_AUTH = "PREF_KEY_HAS_WEB_AUTH"


    // 一時カード登録日時
    private const val PREF_TEMPORARY_REGISTRATION_DATE_TIME = "PREF_TEMPORARY_REGISTRATION_DATE_TIME"

    // 会員カード連携ステータス
    private const val PREF_KEY_MEMBER_CARD_STATUS = "PREF_KEY_MEMBER_CARD_STATUS"

    private const val PREF_REFERENCE_NUMBER = "PREF_REFERENCE_NUMBER"
    private const val PREF_IS_TEMPORARY_LIMIT_OVER = "PREF_IS_TEMPORARY_LIMIT_OVER"
    private const val PREF_TRIGGER_DATE_TIME = "PREF_TRIGGER_DATE_TIME"

    /**
     * The Z pattern writes offsets without a colon, such as +0900, while the pattern below writes
     * them with one, such as +09:00; readers here expect the colon form.
     */
    private const val PATTERN_ISO_8601 = "yyyy-MM-dd'T'HH:mm:ssZ"

    private const val PATTERN_ISO_8601_FOR_NOTIFICATION = "yyyy-MM-dd'T'HH:mm:ssXXX"
    private const val ACCESS_FINE_LOCATION_PERMISSION_REQUEST_CODE = 1000

    /**
     * Sentinel for userSetBrightness meaning no saved level is waiting to be restored.
     */
    private const val Invalid = -1F
    private var backBrightnessHandler: Handler? = null
    private var userSetBrightness = Invalid
    private var brightnessIncreaseWindow: Window? = null
    /**
     * Window brightness ranges from 0 to 1, so the boost is 95 percent of full brightness.
     */
    private const val MaxBrightness = 0.95f

    /**
     * Raises only this activity's window brightness; the system setting itself is left unchanged.
     */
    fun brightnessIncrease(activity: Activity) {
        try {
            val systemBrightness = Settings.System.getString(
                activity.contentResolver,
                Settings.System.SCREEN_BRIGHTNESS
            )
            // The setting is read as a string; a missing, empty or zero value leaves the window
            // untouched.
            if (systemBrightness == null || systemBrightness.isNullOrEmpty() || systemBrightness == "0") return
            // The system value is on a 0 to 255 scale, so 128 gives about 0.502, which is below
            // 0.95 and triggers the boost; 243 or more gives at least 0.953 and is left as it is.
            val systemBrightnessFloat = systemBrightness.toFloat() / 255f
            if (systemBrightnessFloat < MaxBrightness) {
                val window = activity.window
                val layoutParams: WindowManager.LayoutParams = window.attributes
                layoutParams.screenBrightness = MaxBrightness
                window.attributes = layoutParams
                // The saved level and window are what backToUserSetBrightness later restores.
                userSetBrightness = systemBrightnessFloat
                brightnessIncreaseWindow = window
            }
        } catch (t: Exception) {
            //Only suppress.
        }
    }

    /**
     * Cancels any pending callbacks on the handler, then restores the saved level on the recorded
     * window.
     */
    fun backToUserSetBrightness() {
        backBrightnessHandler?.apply {
            removeCallbacksAndMessages(null)
            backBrightnessHandler = null
        }
        if (userSetBrightness != Invalid) {
            brightnessIncreaseWindow?.let {
                val layoutParams = it.attributes
                layoutParams.screenBrightness = userSetBrightness
                it.attributes = layoutParams
                brightnessIncreaseWindow = null
            }
            // Resetting to the sentinel makes a second call do nothing until brightnessIncrease
            // saves a new level.
            userSetBrightness = Invalid
        }
    }

    fun getPublishPrizeCouponReTryStatus(): Boolean {
        return SharedPreferencesUtil.getBoolean(
            PREF_PUBLISH_PRIZE_COUPON_RETRY_STATUS,
            false
        )
    }

    fun setPublishPrizeCouponReTryStatus(retry: Boolean) {
        SharedPreferencesUtil.setBoolean(
            PREF_PUBLISH_PRIZE_COUPON_RETRY_STATUS, retry
        )
    }

    fun doneFavoriteShopMigration() {
        SharedPreferencesUtil.setBoolean(PREF_NEED_FAVORITE_SHOP_MIGRATION, false)
    }

    /**
     * Defaults to true, so the migration counts as pending until doneFavoriteShopMigration has
     * stored false.
     */
    fun isNeedFavoriteShopMigration(): Boolean {
        return SharedPreferencesUtil.getBoolean(PREF_NEED_FAVORITE_SHOP_MIGRATION, true)
    }

    fun setReferenceNumber(referenceNumber: String?) {
        SharedPreferencesUtil.setString(PREF_REFERENCE_NUMBER, referenceNumber)
    }

    fun getReferenceNumber(): String? {
        return SharedPreferencesUtil.getString(PREF_REFERENCE_NUMBER, null)
    }

    fun setMemberCardStatus(memberCardStatus: MemberCardStatus) {
        SharedPreferencesUtil.setString(PREF_KEY_MEMBER_CARD_STATUS, memberCardStatus.name)
    }

    fun getMemberCardStatus(): String? {
        // Defaults to the string NONE, so memberCardStatus maps a never-set value to
        // MemberCardStatus.NONE.
        return SharedPreferencesUtil.getString(PREF_KEY_MEMBER_CARD_STATUS, "NONE")
    }

    fun setIsLocalPush(isLocalPush: Boolean) {
        SharedPreferencesUtil.setBoolean(PREF_KEY_IS_LOCAL_PUSH, isLocalPush)
    }

    fun getIsLocalPush(): Boolean {
        return SharedPreferencesUtil.getBoolean(PREF_KEY_IS_LOCAL_PUSH, false)
    }

    fun setHasWebAuth(hasWebAuth: Boolean) {
        SharedPreferencesUtil.setBoolean(PREF_KEY_HAS_WEB_AUTH, hasWebAuth)
    }

    fun getHasWebAuth(): Boolean {
        return SharedPreferencesUtil.getBoolean(PREF_KEY_HAS_WEB_AUTH, false)
    }


    fun setIsTemporaryLimitOver(isTemporaryLimitOver: Boolean) {
        SharedPreferencesUtil.setBoolean(PREF_IS_TEMPORARY_LIMIT_OVER, isTemporaryLimitOver)
    }

    fun getIsTemporaryLimitOver(): Boolean {
        return SharedPreferencesUtil.getBoolean(PREF_IS_TEMPORARY_LIMIT_OVER, false)
    }

    private fun setTriggerDateTime(triggerDateTime: String?) {
        SharedPreferencesUtil.setString(PREF_TRIGGER_DATE_TIME, triggerDateTime)
    }

    fun getTriggerDateTime(): String {
        // An empty string means no deadline is set; remaining returns -1 in that case.
        return SharedPreferencesUtil.getString(PREF_TRIGGER_DATE_TIME, "")
    }

    fun setTemporaryRegistrationDateTime(registrationDateTime: String) {
        SharedPreferencesUtil.setString(PREF_TEMPORARY_REGISTRATION_DATE_TIME, registrationDateTime)
    }

    fun getTemporaryRegistrationDateTime(): String {
        return SharedPreferencesUtil.getString(PREF_TEMPORARY_REGISTRATION_DATE_TIME, "")
    }

    /**
     * Formats with the colon offset pattern so the stored string can be passed straight to
     * NautilusZonedDateTime.
     */
    fun setLastDateShowCoupon(date: Date) {
        val sdf = SimpleDateFormat(PATTERN_ISO_8601_FOR_NOTIFICATION, Locale.JAPAN)
        val formattedDate = sdf.format(date)
        SharedPreferencesUtil.setString(PREF_KEY_LAST_DATE_SHOW_COUPON, formattedDate)
    }

    /**
     * Null when no date has been stored yet.
     */
    val lastDateShowCoupon: NautilusZonedDateTime? get() {
        val lastDate = SharedPreferencesUtil.getString(PREF_KEY_LAST_DATE_SHOW_COUPON)
        return if (!lastDate.isNullOrEmpty()) {
            NautilusZonedDateTime(lastDate)
        } else {
            null
        }
    }

    fun setLastDateShowContent(date: Date) {
        val sdf = SimpleDateFormat(PATTERN_ISO_8601_FOR_NOTIFICATION, Locale.JAPAN)
        val formattedDate = sdf.format(date)
        SharedPreferencesUtil.setString(PREF_KEY_LAST_DATE_SHOW_CONTENT, formattedDate)
    }

    fun getLastDateShowContent(): NautilusZonedDateTime? {
        val lastDate = SharedPreferencesUtil.getString(PREF_KEY_LAST_DATE_SHOW_CONTENT)
        return if (!lastDate.isNullOrEmpty()) {
            NautilusZonedDateTime(lastDate)
        } else {
            null
        }
    }

    /**
     * Unlike the coupon and content setters, this one stores the offset without a colon; the
     * getter below converts it.
     */
    fun setLastDateShowNotification(date: Date) {
        val sdf = SimpleDateFormat(PATTERN_ISO_8601, Locale.JAPAN)
        val formattedDate = sdf.format(date)
        SharedPreferencesUtil.setString(PREF_KEY_LAST_DATE_SHOW_NOTIFICATION, formattedDate)
    }

    /**
     * Never null: when nothing is stored it uses the epoch, Date(0), as the last shown time.
     */
    val lastDateShowNotification: NautilusZonedDateTime get() {
        var lastDate = SharedPreferencesUtil.getString(PREF_KEY_LAST_DATE_SHOW_NOTIFICATION)
        if (lastDate.isNullOrEmpty()) {
            val initialDate = Date(0)
            lastDate = SimpleDateFormat(PATTERN_ISO_8601, Locale.JAPAN).format(initialDate)
        }
        // Converts the stored no-colon offset into the colon form; if conversion fails, the
        // exception is swallowed and the string is passed on as it is.
        runCatching {
            lastDate = DatetimeUtil.changeFormat(
                lastDate!!,
                PATTERN_ISO_8601,
                PATTERN_ISO_8601_FOR_NOTIFICATION
            )
        }
        return NautilusZonedDateTime(lastDate!!)
    }

    /**
     * Requests the permission only when it is not granted yet; the result reaches the activity's
     * permission callback with request code 1000.
     */
    fun accessFineLocationCheck(activity: AppCompatActivity) {
        val checkPermission = ActivityCompat.checkSelfPermission(
            activity,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        if (checkPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                activity, arrayOf<String>(Manifest.permission.ACCESS_FINE_LOCATION),
                ACCESS_FINE_LOCATION_PERMISSION_REQUEST_CODE
            )
        }
    }


    /**
     * Starts from the last selected type, then checks it against the stored authentication state.
     */
    fun hasPointCard(): PointCardType {
        val pointIdFromSelected = PreferencesManager.getLastSelectedPointType()
        // The stored name must match a PointCardType constant, otherwise valueOf throws
        // IllegalArgumentException.
        var pointCardType = PointCardType.valueOf(pointIdFromSelected)
        val hasTPointInfo = PreferencesManager.isTpointAuthenticated()
        val hasNitoriPointInfo = PreferencesManager.isNitoriAuthenticated()

        // With no selection, Nitori is checked after T point, so when both are authenticated the
        // result is NITORI_POINT.
        if (pointCardType == PointCardType.NONE) {
            if (hasTPointInfo)
                pointCardType = PointCardType.T_POINT
            if (hasNitoriPointInfo)
                pointCardType = PointCardType.NITORI_POINT
        } else if (pointCardType == PointCardType.T_POINT) {
            if (!hasTPointInfo) {
                pointCardType = PointCardType.NONE
            }
        } else if (pointCardType == PointCardType.NITORI_POINT) {
            // A stored temporary card number is enough to keep the Nitori selection without Nitori
            // authentication.
            if (!hasNitoriPointInfo && !PreferencesManager.hasTemporaryCardNum()) {
                pointCardType = PointCardType.NONE
            }
        }

        return pointCardType
    }

    fun setPointCardType(pointCardType: PointCardType) {
        PreferencesManager.setLastSelectedPointType(pointCardType.name)
    }

    fun memberCardStatus(): MemberCardStatus {
        getMemberCardStatus()?.let {
            return MemberCardStatus.valueOf(it)
        }
        return MemberCardStatus.NONE
    }

    /**
     * Does nothing when the server time or its string is unavailable; in that case the alarm is
     * not scheduled either.
     */
    @Throws(ParseException::class)
    fun setTemporaryCardRegistrationDateTime(activity: Activity) {
        val now = NautilusServerTime.now()
        now?.dateTimeString?.let { nowStr ->
            setTemporaryRegistrationDateTime(nowStr)
            setDeadlineAlarm(activity, nowStr)
        }
    }

    @Throws(ParseException::class)
    private fun setDeadlineAlarm(activity: Activity, nowServerTimeString: String) {
        val alermManager =
            activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Request code 0 with an explicit intent to the receiver; AlarmManager replaces an earlier
        // alarm set for an equal PendingIntent, so calling this again reschedules rather than adds
        // an alarm.
        val pendingIntent = PendingIntent.getBroadcast(
            activity,
            0,
            Intent(
                activity,
                DeadlineAlarmReceiver::class.java
            ),
            PendingIntent.FLAG_IMMUTABLE
        )
        if (pendingIntent != null) {
            // ELAPSED_REALTIME_WAKEUP counts from boot and wakes the device, which is why
            // triggerAlarmTime returns an elapsed-time value rather than a wall-clock time.
            alermManager.set(
                AlarmManager.ELAPSED_REALTIME_WAKEUP,
                triggerAlarmTime(nowServerTimeString),
                pendingIntent
            )
        }

    }

    fun cancelDeadlineAlarm(activity: Activity) {
        // Clearing the stored trigger makes remaining return -1 from now on.
        setTriggerDateTime("")
        val alermManager: AlarmManager =
            activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Must match the intent used in setDeadlineAlarm so the scheduled alarm is found
        val pendingIntent = PendingIntent.getBroadcast(
            activity,
            0,
            Intent(
                activity,
                DeadlineAlarmReceiver::class.java
            ),
            PendingIntent.FLAG_IMMUTABLE
        )
        pendingIntent?.let { alermManager.cancel(it) }
    }

    /**
     * 制限日時の取得
     */
    @Throws(ParseException::class)
    private fun triggerAlarmTime(nowServerTimeString: String): Long {
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"), Locale.JAPAN)
        val baseCalendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"), Locale.JAPAN)
        calendar.time = SimpleDateFormat(PATTERN_ISO_8601_FOR_NOTIFICATION, Locale.JAPAN).parse(nowServerTimeString)
        baseCalendar.time = calendar.time
        // The deadline is 09:00 in Asia/Tokyo on the day that is TEMPORARY_CARD_LIMIT_DAYS + 1
        // days after today's date by server time. Calendar is lenient, so the day overflows
        // into later months: with a limit of 3, the 30th of a 31-day month gives 30 + 4 = 34,
        // which becomes the 3rd of the next month.
        baseCalendar.set(
            baseCalendar.get(Calendar.YEAR),
            baseCalendar.get(Calendar.MONTH),
            baseCalendar.get(Calendar.DAY_OF_MONTH) + ModuleSettingManager.TEMPORARY_CARD_LIMIT_DAYS + 1,
            9,
            0,
            0
        )
        // Stored with a colon offset so remaining can parse it back with
        // PATTERN_ISO_8601_FOR_NOTIFICATION.
        val triggerDateTime = DatetimeUtil.getDateTimeString(baseCalendar.time.time, "uuuu-MM-dd'T'HH:mm:ssXXX")
        setTriggerDateTime(triggerDateTime ?: "")

        // Turns the wall-clock gap into a boot-relative time: if the server time is 15:00 and the
        // deadline is 09:00 four days later, the gap is 3 days and 18 hours, 324,000,000 ms, added
        // to elapsedRealtime.
        return SystemClock.elapsedRealtime() + (baseCalendar.time.time - calendar.time.time)
    }

    /**
     * Returns whole days left before the stored deadline, or -1 when server time is missing, no
     * deadline is stored, or the deadline has passed.
     */
    fun remaining(): Int {
        var remaining = -1
        NautilusServerTime.now()?.let { nowServerTime ->
            nowServerTime.dateTimeString?.let {
                val baseDateTime = getTriggerDateTime()
                if (baseDateTime.length > 0) {
                    val baseCalendar =
                        Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"), Locale.JAPAN)
                    val nowCalendar =
                        Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"), Locale.JAPAN)
                    baseCalendar.time = SimpleDateFormat(PATTERN_ISO_8601_FOR_NOTIFICATION, Locale.JAPAN).parse(baseDateTime)
                    // Moves the deadline to midnight of its day, so the 09:00 hour itself does not
                    // count toward the days left.
                    baseCalendar.set(
                        baseCalendar.get(Calendar.YEAR),
                        baseCalendar.get(Calendar.MONTH),
                        baseCalendar.get(Calendar.DAY_OF_MONTH),
                        0,
                        0,
                        0
                    )
                    nowCalendar.time = SimpleDateFormat(PATTERN_ISO_8601_FOR_NOTIFICATION, Locale.JAPAN).parse(it)
                    val diff = baseCalendar.time.time - nowCalendar.time.time
                    if (diff > 0) {
                        // Integer division by 86,400,000 ms drops partial days: from 15:00 to the
                        // deadline's midnight four days later is 3 days and 9 hours, which gives
                        // 3.
                        remaining = (diff / (1000 * 60 * 60 * 24)).toInt()
                    }
                }
            }
        }
        return remaining
    }

    /**
     * Returns false when there is no active network or no capabilities for it; otherwise it is
     * true only for Wi-Fi, cellular, Ethernet or VPN transport.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val network: Network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
    }

    /**
     * Prefers server time and falls back to the device clock when no server time is available.
     */
    fun currentDate(): Date {
        val now = NautilusServerTime.now()
        return if (now != null) {
            SimpleDateFormat(PATTERN_ISO_8601_FOR_NOTIFICATION, Locale.JAPAN).parse(now.dateTimeString) ?: Date()
        } else {
            Date()
        }
    }

    fun couponTypeString(couponType: String): String {
        // Takes the code or the CouponType name. Any other value, including unknown ones, maps to
        // "全体".
        return when (couponType) {
            "2", "PRIVATE" -> "個人別"
            "3", "FAVORITE_SHOP" -> "店舗別"
            "4", "PRIZE" -> "景品"
            else -> "全体"
        }
    }

    /**
     * Resets the card states and removes tokens, the Nitori card data and all WebView cookies.
     */
    fun logout() {
        setMemberCardStatus(MemberCardStatus.NONE)
        setPointCardType(PointCardType.NONE)
        PreferencesManager.removeAccessToken()
        PreferencesManager.removeRefreshToken()
        PreferencesManager.removeAccessTokenType()
        PreferencesManager.removeAccessTokenUpdateTime()
        PreferencesManager.removeNitoriMemberCardNum()
        PreferencesManager.removeNitoriPointEntity()
        // removeAllCookies runs asynchronously and is given no callback, so this method can return
        // before the cookies are gone.
        CookieManager.getInstance().removeAllCookies(null)
    }
}
