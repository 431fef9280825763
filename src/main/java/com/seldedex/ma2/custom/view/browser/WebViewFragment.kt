/*
 * Hosts a WebView inside the fragment's container and loads one URL, adding an Authorization
 * header after a token refresh when a token was supplied. The caller sets url, title and token
 * through attachWebView before the view is created, because onViewCreated reads them once to build
 * the WebView, set the toolbar title and choose how to load. An inner WebViewClient keeps ordinary
 * links in the page, sends tel:, intent: and the host activity's custom-scheme links to other
 * apps, and drops file: and mailto: links. The WebView is created in onViewCreated and torn down
 * in onDestroyView, and its timers follow onPause and onResume.
 */
package com.seldedex.ma2.custom.view.browser

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.HttpAuthHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.seldedex.ma2.R
import com.seldedex.ma2.custom.firebase.RemoteConfigService
import com.seldedex.ma2.custom.logic.TokenRefresh
import com.seldedex.ma2.custom.logic.handleCommonError
import com.seldedex.ma2.databinding.FragmentWebViewBinding
import com.lv.imanara.core.base.manager.PreferencesManager
import java.net.URISyntaxException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class WebViewFragment : Fragment(R.layout.fragment_web_view) {
    companion object {
        @JvmStatic
        fun newInstance() = WebViewFragment()
    }

    /**
     * Set from onCreateView until onDestroyView and null outside that span, so every use goes
     * through a safe call.
     */
    protected var viewBinding: FragmentWebViewBinding? = null
    /**
     * Once true, onPageStarted and onPageFinished leave the toolbar title alone; onViewCreated
     * sets it right after writing the title.
     */
    private var isFixedTitle = false

    private var webView: WebView? = null

    /**
     * Gives the inner client and the lifecycle callbacks the current WebView, or null once the
     * view is gone.
     */
    fun base(): WebView? = webView

    private var title: String = ""
    private var url: String = ""
    private var token: String = ""

    /**
     * Only stores the values; they take effect when onViewCreated runs, so a call made after that
     * does not reload the page.
     */
    fun attachWebView(url: String, title: String, token: String) {
        this.url = url
        this.title = title
        this.token = token
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        viewBinding = FragmentWebViewBinding.inflate(inflater, container, false)
        return viewBinding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view is detached before it is destroyed so the container holds no destroyed view;
        // nulling the field makes later callbacks see no WebView.
        viewBinding?.webViewContainer?.removeView(webView)
        webView?.destroy()
        webView = null
        viewBinding = null
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewBinding?.let {
            // Built in code on the activity context rather than inflated, so a fresh WebView is
            // made each time the view is recreated.
            webView = WebView(requireActivity())
            webView?.webViewClient = InternalBrowserWebViewClient()
            // Downloads are handed to any app that can view the URL with the reported MIME type
            // instead of being saved here.
            webView?.setDownloadListener { downloadUrl, _, _, mimeType, _ ->
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setDataAndType(Uri.parse(downloadUrl), mimeType)
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    // no app opens this file type: the download is not offered
                }
            }
            webView?.settings?.javaScriptEnabled = true
            webView?.settings?.domStorageEnabled = true
            webView?.settings?.allowFileAccess = true
            webView?.settings?.setGeolocationEnabled(true)
            webView?.settings?.loadWithOverviewMode = true
            webView?.settings?.useWideViewPort = true
            // Appends an app marker to the default user agent so served pages can tell that
            // requests come from this app.
            webView?.settings?.userAgentString = webView?.settings?.userAgentString + " ShimahoApp/2.7.2"
            // Turns on only when the string resource is exactly "true"; the switch applies to
            // every WebView in the process.
            if ("true" == requireActivity().getString(R.string.webview_set_web_contents_debugging_enabled)) {
                WebView.setWebContentsDebuggingEnabled(true)
            }
            CookieManager.getInstance().setAcceptCookie(true)
            webView?.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            it.webViewContainer.addView(webView)

            it.toolBarTitle.text = title
            isFixedTitle = true

            // An empty token skips the refresh; any non-empty token takes the refresh path, and
            // the header then carries the stored access token, not this field.
            if (0 < token.length) {
                CoroutineScope(Dispatchers.Main).launch {
                    // runCatching routes any failure of the refresh, including requireActivity
                    // throwing once the fragment is detached, into onFailure.
                    runCatching {
                        TokenRefresh.refresh(requireActivity(), false)
                    }.onSuccess {
                        additionalHeaderLoadUrl()
                    }.onFailure {
                        // The screen may have been left meanwhile: then nothing is shown.
                        val activity = activity ?: return@launch
                        // The shared error handler deals with the failure, and its callback closes
                        // the activity.
                        activity.handleCommonError(it) {
                            activity.finish()
                        }
                    }
                }
            } else {
                // トークンが無い場合はAuthorizationヘッダーなしでそのまま読み込む
                webView?.loadUrl(
                    url,
                    mutableMapOf<String, String>().apply {
                        // The review header is added only while remote config reports review mode,
                        // in both load paths.
                        if (RemoteConfigService.isUnderAppReview) {
                            set("X-UNDER-APP-REVIEW-AUTH", RemoteConfigService.xUnderAppReviewAuth)
                        }
                    })
            }
        }
    }

    private fun additionalHeaderLoadUrl() {
        // Read from preferences after the refresh, so the header carries the refreshed value.
        val token = PreferencesManager.getAccessToken()
        webView?.loadUrl(
            url,
            mutableMapOf<String, String>().apply {
                set("Authorization", token)
                if (RemoteConfigService.isUnderAppReview) {
                    set("X-UNDER-APP-REVIEW-AUTH", RemoteConfigService.xUnderAppReviewAuth)
                }
            }
        )
    }

    /**
     * An inner class, so it can reach the fragment's WebView, title, token and host activity.
     */
    private inner class InternalBrowserWebViewClient : WebViewClient() {
        /**
         * Kept per client instance, so the user script runs on the first page start only.
         */
        var firstLoad: Boolean = true

        /**
         * Returning true stops the WebView from loading the URL; false lets it load as usual.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            if (url.startsWith("file:")) {
                return true
            }
            if (url.startsWith("tel:")) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startActivity(intent)
                return true
            } else if (url.startsWith("mailto:")) {
                return true
            } else if (url.startsWith("intent:")) {
                val intent = try {
                    Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                } catch (e: URISyntaxException) {
                    // A malformed intent: URL is consumed and nothing opens.
                    return true
                }
                // A page may only open what a browser could: no named component or selector.
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                intent.component = null
                intent.selector = null

                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    // With no handler, the store page for the intent's package opens, e.g.
                    // package=x leads to details?id=x.
                    val uri = Uri.parse("market://details?id=" + intent.getPackage())
                    val marketIntent = Intent(Intent.ACTION_VIEW, uri)
                    marketIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(marketIntent)
                } finally {
                    // Whether or not an app opened, the page stops loading and, if there is
                    // history, returns to the previous page.
                    base()?.let {
                        it.stopLoading()
                        if (it.canGoBack()) {
                            it.goBack()
                        }
                    }
                }
                return true
            } else {
                val activity = activity
                if (activity is InternalBrowserActivity) {
                    // Only when hosted by InternalBrowserActivity are links in its custom scheme
                    // sent out as an ACTION_VIEW intent.
                    if (url.startsWith(activity.customURLSchemeName())) {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        startActivity(intent)
                        return true
                    }
                }
            }
            return false
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            if (!isFixedTitle) {
                viewBinding?.toolBarTitle?.text = title
            }
            if (firstLoad && 0<token.length ) {
                // Injects the user script from the token helper once, on the first page start, and
                // only when a token was given.
                view.evaluateJavascript(NitoriWebAuthToken.getCurrentUserJs(), null)
                firstLoad = false
            }
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            if (!isFixedTitle) {
                viewBinding?.toolBarTitle?.text = title
            }
        }

        override fun onReceivedHttpAuthRequest(
            view: WebView,
            handler: HttpAuthHandler,
            host: String,
            realm: String,
        ) {
            // not implemented
        }
    }

    override fun onPause() {
        super.onPause()
        // pauseTimers acts on every WebView in the process, not just this one; onResume resumes
        // them.
        base()?.pauseTimers()
    }

    override fun onResume() {
        super.onResume()
        base()?.resumeTimers()
    }
}
