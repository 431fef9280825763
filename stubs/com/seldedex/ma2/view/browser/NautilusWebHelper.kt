// Stand-in for the maker's platform SDK, browser helper: opens web pages in another app, a custom tab or the in-app browser.
package com.seldedex.ma2.view.browser

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import com.seldedex.ma2.view.in_app_browser.NautilusAnalyticsJavaScriptInterface
import com.seldedex.ma2.view.in_app_browser.NautilusInAppBrowserActivity
import com.seldedex.ma2.view.in_app_browser.NautilusInAppBrowserOption
import com.seldedex.ma2.view.in_app_browser.NautilusInAppBrowserSetting

enum class URLBrowseType { EXTERNAL_APP, CHROME_CUSTOM_TABS, WEB_VIEW }

object NautilusWebHelper {
    /** Added to every page the in-app browser shows from now on. */
    internal val javascriptInterfaces = mutableListOf<NautilusAnalyticsJavaScriptInterface>()

    fun addJavascriptInterface(javascriptInterface: NautilusAnalyticsJavaScriptInterface) {
        javascriptInterfaces += javascriptInterface
    }

    /** Opens the page the chosen way; when no app can show it outside, the in-app browser does. */
    fun launchUrl(context: Context, uri: Uri, browseType: URLBrowseType, option: NautilusInAppBrowserOption? = null) {
        val inApp = { start(context, NautilusInAppBrowserActivity.createIntentForWebPage(context, uri, NautilusInAppBrowserSetting(), option ?: NautilusInAppBrowserOption())) }
        try {
            when (browseType) {
                URLBrowseType.EXTERNAL_APP -> start(context, Intent(Intent.ACTION_VIEW, uri))
                URLBrowseType.CHROME_CUSTOM_TABS -> start(context, CustomTabsIntent.Builder().build().intent.setData(uri))
                URLBrowseType.WEB_VIEW -> inApp()
            }
        } catch (e: ActivityNotFoundException) {
            inApp()
        }
    }

    /** Opens, in the in-app browser, the page the platform's redirector names for the key. */
    fun launchUrl(context: Context, redirectKey: String, inAppBrowserSetting: NautilusInAppBrowserSetting, option: NautilusInAppBrowserOption) =
        start(context, NautilusInAppBrowserActivity.createIntentForRedirector(context, redirectKey, inAppBrowserSetting, option))

    private fun start(context: Context, intent: Intent) {
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
