// Stand-in for the maker's platform SDK, in-app browser: a web view screen built in code for a page or a redirector key, its settings and options, the pages' analytics bridge.
package com.seldedex.ma2.view.in_app_browser

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.addCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonParser
import com.seldedex.ma2.analytics.EventDateTime
import com.seldedex.ma2.analytics.Latitude
import com.seldedex.ma2.analytics.Longitude
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusAnalyticsEvent
import com.seldedex.ma2.analytics.PreviousEvent
import com.seldedex.ma2.analytics.SegmentId
import com.seldedex.ma2.analytics.SessionId
import com.seldedex.ma2.banner.Banner
import com.seldedex.ma2.banner.NautilusBanner
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.view.browser.NautilusWebHelper
import com.seldedex.ma2.view.browser.internal.SdkApi
import com.seldedex.ma2.view.browser.internal.str

/**
 * Who the member is, for pages reached through the redirector. Takes the ids as userId/cardId/appliTag
 * or as pId/cId/app (the same three values).
 */
class NautilusInAppBrowserSetting(
    userId: String? = null,
    cardId: String? = null,
    appliTag: NautilusApp? = null,
    pId: String? = userId,
    cId: String? = cardId,
    app: NautilusApp? = appliTag,
) {
    val userId: String? = pId
    val cardId: String? = cId
    /** When set, the page is told it is shown in the app. */
    val appliTag: NautilusApp? = app
}

/**
 * How the browser shows the page: its title (else the page's), whether the developer line (the
 * current address) is hidden, the banner the page was opened from, and whether the back key goes
 * back in the page history before closing.
 */
class NautilusInAppBrowserOption(
    val title: String? = null,
    val hideDeveloperUI: Boolean = false,
    val banner: Banner? = null,
    val useBackVKey: Boolean = false,
)

class NautilusInAppBrowserActivity : FragmentActivity() {
    companion object {
        private const val URL = "url"
        private const val REDIRECT_KEY = "redirectKey"
        private const val USER_ID = "userId"
        private const val CARD_ID = "cardId"
        private const val IN_APP = "inApp"
        private const val TITLE = "title"
        private const val HIDE_DEVELOPER_UI = "hideDeveloperUI"
        private const val BANNER_ID = "bannerId"
        private const val USE_BACK_KEY = "useBackVKey"

        private fun intent(context: Context, setting: NautilusInAppBrowserSetting, option: NautilusInAppBrowserOption) =
            Intent(context, NautilusInAppBrowserActivity::class.java).putExtras(bundleOf(
                USER_ID to setting.userId, CARD_ID to setting.cardId, IN_APP to (setting.appliTag != null),
                TITLE to option.title, HIDE_DEVELOPER_UI to option.hideDeveloperUI, BANNER_ID to option.banner?.bannerId, USE_BACK_KEY to option.useBackVKey,
            ))

        /** The page's address may be given as `url` or as `uri`. */
        @JvmStatic
        fun createIntentForWebPage(context: Context, url: Uri? = null, setting: NautilusInAppBrowserSetting, option: NautilusInAppBrowserOption, uri: Uri? = url): Intent =
            intent(context, setting, option).putExtra(URL, requireNotNull(uri ?: url) { "no page address" }.toString())

        @JvmStatic
        fun createIntentForRedirector(context: Context, redirectKey: String, setting: NautilusInAppBrowserSetting, option: NautilusInAppBrowserOption): Intent =
            intent(context, setting, option).putExtra(REDIRECT_KEY, redirectKey)
    }

    private lateinit var web: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = intent.extras ?: Bundle()
        val fixedTitle = extras.getString(TITLE)
        title = fixedTitle ?: ""
        val status = TextView(this).apply { text = "読み込んでいます" }
        val address = TextView(this).apply { if (extras.getBoolean(HIDE_DEVELOPER_UI)) visibility = View.GONE }
        web = WebView(this).apply {
            settings.javaScriptEnabled = true
            NautilusWebHelper.javascriptInterfaces.forEach { addJavascriptInterface(it, it.interfaceName) }
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String?) {
                    status.visibility = View.GONE
                    address.text = url
                    if (fixedTitle == null) this@NautilusInAppBrowserActivity.title = view.title ?: ""
                }
            }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(status)
            addView(address)
            addView(web, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        })
        onBackPressedDispatcher.addCallback(this) {
            if (extras.getBoolean(USE_BACK_KEY) && web.canGoBack()) web.goBack() else finish()
        }
        (extras.get(BANNER_ID) as Int?)?.let { NautilusBanner.recordAction(this, it, "open") }

        val url = extras.getString(URL)
        if (url != null) {
            open(url, address)
        } else {
            val query = mapOf("p_id" to extras.getString(USER_ID), "c_id" to extras.getString(CARD_ID), "app" to "android".takeIf { extras.getBoolean(IN_APP) })
            SdkApi.ask("redirector/" + Uri.encode(extras.getString(REDIRECT_KEY) ?: ""), query, fail = { status.text = "ページを開けませんでした: $it" },
                parse = { it.str("url")!! }) { open(it, address) }
        }
    }

    private fun open(url: String, address: TextView) {
        address.text = url
        web.loadUrl(url)
    }
}

/** Lets the in-app browser's pages send analytics events: `<name>.sendEvent(eventName, propertiesJson)`. */
class NautilusAnalyticsJavaScriptInterface(context: Context, val interfaceName: String) {
    private val main = Handler(context.mainLooper)

    @JavascriptInterface
    fun sendEvent(eventName: String, propertiesJson: String?) {
        val properties = propertiesJson?.let { JsonParser.parseString(it).asJsonObject.entrySet().associate { (key, value) ->
            key to if (value.isJsonPrimitive) value.asString else value.toString()
        } } ?: emptyMap()
        main.post { NautilusAnalytics.sendEvent(WebPageEvent(eventName, properties)) }
    }

    private class WebPageEvent(override val eventName: String, private val properties: Map<String, String>) : NautilusAnalyticsEvent() {
        override fun buildEventProperties(
            previousEvent: PreviousEvent?,
            latitude: Latitude?,
            longitude: Longitude?,
            sessionId: SessionId?,
            eventDateTime: EventDateTime?,
            segmentId: SegmentId?
        ) {
            super.buildEventProperties(previousEvent, latitude, longitude, sessionId, eventDateTime, segmentId)
            properties.forEach { (key, value) -> _eventProperties[key] = value }
        }
    }
}
