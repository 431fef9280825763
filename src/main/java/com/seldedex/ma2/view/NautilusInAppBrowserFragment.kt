/*
 * Everything the screen needs travels in the arguments bundle. The companion factories store
 * either a page address or a redirector key, along with ids and the two option flags, so the views
 * can be rebuilt from that bundle alone. onCreateView builds a vertical stack of status line,
 * address line and web view in code. onViewCreated wires the back callback and page listener, then
 * either loads the address directly or asks the platform's redirector and loads the url from its
 * JSON reply.
 */
package com.seldedex.ma2.view

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.addCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.seldedex.ma2.core.internal.PlatformHttp
import com.seldedex.ma2.view.browser.NautilusWebHelper
import com.seldedex.ma2.view.in_app_browser.NautilusInAppBrowserOption
import com.seldedex.ma2.view.in_app_browser.NautilusInAppBrowserSetting

/**
 * The in-app browser as a fragment, for tabs and containers: a web view on a page, or on the page
 * the platform's redirector names for a key, with the member's ids from the setting. The option's
 * hideDeveloperUI hides the current-address line; with useBackVKey the back key first goes back in
 * the page history.
 */
class NautilusInAppBrowserFragment : Fragment() {

    companion object {
        private const val URL = "url"
        private const val REDIRECT_KEY = "redirectKey"
        private const val USER_ID = "userId"
        private const val CARD_ID = "cardId"
        private const val IN_APP = "inApp"
        private const val HIDE_DEVELOPER_UI = "hideDeveloperUI"
        private const val USE_BACK_KEY = "useBackVKey"

        fun newInstanceForWebPage(url: Uri, setting: NautilusInAppBrowserSetting, option: NautilusInAppBrowserOption): NautilusInAppBrowserFragment =
            create(URL to url.toString(), setting, option)

        fun newInstanceForRedirector(redirectKey: String, setting: NautilusInAppBrowserSetting, option: NautilusInAppBrowserOption): NautilusInAppBrowserFragment =
            create(REDIRECT_KEY to redirectKey, setting, option)

        /**
         * Exactly one of URL or REDIRECT_KEY is put in, so onViewCreated's null check on URL picks
         * the path; IN_APP keeps only whether appliTag is set, not its value.
         */
        private fun create(target: Pair<String, String>, setting: NautilusInAppBrowserSetting, option: NautilusInAppBrowserOption) =
            NautilusInAppBrowserFragment().apply {
                arguments = bundleOf(
                    target, USER_ID to setting.userId, CARD_ID to setting.cardId, IN_APP to (setting.appliTag != null),
                    HIDE_DEVELOPER_UI to option.hideDeveloperUI, USE_BACK_KEY to option.useBackVKey,
                )
            }
    }

    /**
     * Assigned in onCreateView and read by the page callbacks and open, which only run after it.
     */
    private lateinit var status: TextView
    private lateinit var address: TextView
    private lateinit var web: WebView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        status = TextView(requireContext()).apply { text = "読み込んでいます" }
        address = TextView(requireContext()).apply { if (args.getBoolean(HIDE_DEVELOPER_UI)) visibility = View.GONE }
        web = WebView(requireContext()).apply {
            settings.javaScriptEnabled = true
            // The interfaces are added before any page is requested, since loading starts only in
            // onViewCreated.
            NautilusWebHelper.javascriptInterfaces.forEach { addJavascriptInterface(it, it.interfaceName) }
        }
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(status)
            addView(address)
            // Zero height with weight 1 makes the web view take all the height left under the two
            // text lines.
            addView(web, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        // Enabled only while the page has history to go back to, so otherwise the screen's own
        // back handling runs.
        val back = requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, false) { web.goBack() }
        web.webViewClient = object : WebViewClient() {
            override fun doUpdateVisitedHistory(view: WebView, url: String?, isReload: Boolean) {
                // Recomputed on every history change, so with useBackVKey false the callback never
                // turns on.
                back.isEnabled = args.getBoolean(USE_BACK_KEY) && view.canGoBack()
            }

            override fun onPageFinished(view: WebView, url: String?) {
                status.visibility = View.GONE
                // Replaces the requested address with the one finally loaded, which differs after
                // a redirect.
                address.text = url
            }
        }

        val url = args.getString(URL)
        if (url != null) {
            open(url)
        } else {
            // app is null unless the setting had an appliTag, and the ids are null when the
            // setting's were.
            val query = mapOf("p_id" to args.getString(USER_ID), "c_id" to args.getString(CARD_ID), "app" to "android".takeIf { args.getBoolean(IN_APP) })
            // Uri.encode keeps the key as one path segment, so a key a/b requests redirector/a%2Fb
            // and a missing key requests redirector/. A reply without a non-null url member loads
            // nothing and leaves the status line showing.
            PlatformHttp.get("redirector/" + Uri.encode(args.getString(REDIRECT_KEY) ?: ""), query,
                onFailure = { if (view.isAttachedToWindow) status.text = "ページを開けませんでした: HTTP ${it.status}" }) { json ->
                json.asJsonObject.get("url")?.takeIf { !it.isJsonNull }?.let { open(it.asString) }
            }
        }
    }

    private fun open(url: String) {
        address.text = url
        web.loadUrl(url)
    }
}
