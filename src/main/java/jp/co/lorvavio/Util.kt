/*
 * Holds shared helpers for formatting numbers, card numbers and badge counts, for making salts and
 * SHA-256 hex hashes, for timestamps, and for opening URLs in a browser or a Custom Tab. The
 * 14-digit timestamp from currentTime is stored by setTcouponLastFetched and read back by
 * fetchCouponCount, so both must keep the same format.
 */
package jp.co.lorvavio

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import com.seldedex.ma2.R
import com.lv.imanara.core.base.manager.PreferencesManager
import com.lv.imanara.core.base.util.LogUtil
import java.net.URLEncoder
import java.security.MessageDigest
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlin.jvm.JvmStatic

object Util {
    /**
     * Indexes after which formatCardNumberString inserts a space.
     */
    private val cardNumSeparatePosition = listOf(0, 6)
    private const val dateFormat = "yyyyMMddHHmmss"
    private const val saltAllowedChars = "ABCDEFGHIJKLMNOPQRSTUVWXTZabcdefghiklmnopqrstuvwxyz0123456789"
    private const val saltLength = 32
    private const val badgeMax = "99+"
    private const val messageDigestAlg = "SHA-256"

    @JvmStatic
    fun toStringWithSeparator(value: Long): String = "%,d".format(value)

    @JvmStatic
    fun formatCardNumberString(value: String): String {
        // Tracing "1234567890123456": a space follows index 0 and index 6, giving "1 234567
        // 890123456".
        var result = ""
        value.forEachIndexed { index, c ->
            result += c
            if (cardNumSeparatePosition.contains(index)) {
                result += " "
            }
        }
        return result
    }

    @JvmStatic
    fun generateSalt(): String =
        List(saltLength) { saltAllowedChars.random() }.joinToString(separator = "")


    @JvmStatic
    fun generateHash(prefix: String, suffix: String): String = (prefix + suffix).generateDigest(
        messageDigestAlg
    )

    @JvmStatic
    fun couponBadgeString(count: Int) : String {
        // 0 gives "", 99 or more gives "99+", 5 gives "5", and a negative count is printed as is.
        return if (count == 0) "" else if (count >= 99) badgeMax else count.toString()
    }

    @JvmStatic
    fun currentTime(): String {
        val current = LocalDateTime.now()
        val formatter = DateTimeFormatter.ofPattern(dateFormat)
        return current.format(formatter)
    }

    @JvmStatic
    fun fetchCouponCount(): Boolean {
        // The stored value is expected to hold at least 8 characters; a shorter non-empty value
        // makes substring throw.
        val lastFetched = PreferencesManager.getTcouponLastFetched()
        if (lastFetched == "") {
            return true
        }
        val currentTime = currentTime()
        // The first 8 characters are yyyyMMdd, so only the calendar day is compared, never the
        // time.
        if (currentTime.substring(0, 8) != lastFetched.substring(0, 8)){
            // 異なる日時（年/月/日）が一致しないなら true
            return true
        }
        // 上記全てに該当しない場合は false
        return false
    }

    @JvmStatic
    fun setTcouponLastFetched() {
        PreferencesManager.setTcouponLastFetched(currentTime())
    }

    @JvmStatic
    fun openChrome(context: Context, url: String?) {
        try {
            val uri = Uri.parse(url)
            // A parse failure or no activity able to handle the intent is caught by the catch
            // below and logged, not thrown.
            context.startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: Exception) {
            LogUtil.e("Chrome open failed $url")
        }
    }

    @JvmStatic
    fun openCustom(context: Context, url: String?) {
        try {
            val uri = Uri.parse(url)
            val customTabsIntent = CustomTabsIntent.Builder()
                .setShowTitle(true)
                .setToolbarColor(ContextCompat.getColor(context, R.color.white)) // 任意のツールバーカラーを設定
                .build()
            customTabsIntent.launchUrl(context, uri)
        } catch (e: java.lang.RuntimeException) {
            LogUtil.e("Customtab open failed $url")
        }
    }

    @JvmStatic
    fun encode(value: String) : String {
        // Form encoding, so a space becomes "+".
        return URLEncoder.encode(value, "UTF-8")
    }

    private fun String.generateDigest(alg: String): String {
        val digest = MessageDigest.getInstance(alg)
        // Each byte becomes two lowercase hex digits, so SHA-256 yields 64 characters.
        return digest.digest(this.toByteArray()).fold("") {
                str, it -> str + "%02x".format(it)
        }
    }
}
