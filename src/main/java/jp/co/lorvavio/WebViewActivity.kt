/*
 * Shows one WebView whose page, title, toolbar and loading method depend on the integer extra
 * "web_view_type". onCreate reads the type, then setViewByType sets up the header and setupWebView
 * installs a client and loads the first page by POST or GET. The client keeps allowed URLs inside
 * the view, sends others to an external browser and tel: links to the dialer. On each page start
 * it also refreshes the back button and, for the mobile card, screen brightness. Back presses walk
 * the WebView history first; once no history is left they fall to a dispatcher callback that
 * finishes and navigates to "top".
 */
package jp.co.lorvavio

import android.graphics.Bitmap
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.HttpAuthHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.addCallback
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import com.seldedex.ma2.R
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.custom.CustomUtility
import com.seldedex.ma2.databinding.ActivityWebViewBinding
import com.lv.imanara.core.base.manager.ModuleSettingManager
import com.lv.imanara.core.base.manager.PreferencesManager
import com.lv.imanara.core.model.actor.User
import jp.co.lorvavio.Const.WEBVIEW_TYPE_COUPON
import jp.co.lorvavio.Const.WEBVIEW_TYPE_ITEM_HISTORY
import jp.co.lorvavio.Const.WEBVIEW_TYPE_POINT_HISTORY
import jp.co.lorvavio.Const.WEBVIEW_TYPE_REGISTER
import jp.co.lorvavio.Const.WEBVIEW_TYPE_TMOBILE
import jp.co.lorvavio.nitori.PointCardType

class WebViewActivity : AppCompatActivity() {

    /**
     * Null until onCreate inflates the layout, so every use goes through a null-safe call.
     */
    internal var viewBinding: ActivityWebViewBinding? = null
    /**
     * Stays REGISTER when the intent carries no type extra.
     */
    private var type: Int = WEBVIEW_TYPE_REGISTER

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must be read before setViewByType and setupWebView, both of which branch on it, and the
        // client below reads this field on every navigation.
        type = intent.getIntExtra("web_view_type", WEBVIEW_TYPE_REGISTER)

        val binding = ActivityWebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewBinding = binding

        // Registers the callback that backPressed and the close button reach through the
        // dispatcher.
        setupBackPressedDispatcher()

        viewBinding?.let { binding ->
            binding.backButton.setOnClickListener {
                viewBinding?.let { _ ->
                    backPressed()
                }
            }
            // Skips WebView history and goes straight to the callback, so the screen closes and
            // navigates to "top".
            binding.closeButton.setOnClickListener {
                onBackPressedDispatcher.onBackPressed()
            }

            // This button only finishes and, unlike the close button, does not navigate to "top".
            binding.backButtonLayout.backButton.setOnClickListener { finish() }

            setViewByType(type)
            setupWebView(type, binding.webView)
        }
    }

    override fun onResume() {
        super.onResume()
        viewBinding?.let { binding ->
            binding.webView.onResume()
            // WebView timers are resumed here together with the view.
            binding.webView.resumeTimers()
        }
    }

    override fun onBackPressed() {
        // System back takes the same history-first path as the header back button.
        backPressed()
    }

    private fun backPressed() {
        viewBinding?.webView?.run {
            // With no history left, the dispatcher runs the callback from
            // setupBackPressedDispatcher.
            if (canGoBack()) {
                goBack()
            } else {
                onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    private fun setViewByType(type: Int) {
        // Unknown types change nothing, so the layout's defaults stay.
        viewBinding?.let { binding ->
            when (type) {
                WEBVIEW_TYPE_ITEM_HISTORY -> {
                    binding.title.text = "カッテミル"
                    binding.toolbar.visibility = View.VISIBLE
                }

                WEBVIEW_TYPE_COUPON -> {
                    binding.title.text = "Tカードクーポン"
                    binding.toolbar.visibility = View.VISIBLE
                }

                WEBVIEW_TYPE_TMOBILE -> {
                    binding.title.text = "モバイルTカード"
                    binding.toolbar.visibility = View.VISIBLE
                }

                WEBVIEW_TYPE_POINT_HISTORY -> {
                    binding.title.text = "Tポイント履歴"
                    binding.toolbar.visibility = View.VISIBLE
                }

                WEBVIEW_TYPE_REGISTER -> {
                    // The register page hides both the back button and the toolbar; the other
                    // types show the toolbar with a title.
                    binding.backButton.visibility = View.GONE
                    binding.toolbar.visibility = View.GONE
                }
            }
        }
    }

    private fun setupWebView(type: Int, webView: WebView) {
        val cookieManager = CookieManager.getInstance()
        // CookieManager is a process-wide singleton, so this affects every WebView in the app.
        cookieManager.setAcceptCookie(true)

        webView.webViewClient = object : WebViewClient() {
            override fun onReceivedHttpAuthRequest(
                view: WebView?,
                handler: HttpAuthHandler?,
                host: String?,
                realm: String?
            ) {
                // Matches "netshop.example" exactly or any subdomain such as
                // "shop.netshop.example"; a host like "xnetshop.example" does not end with
                // ".netshop.example" and is cancelled.
                if (host != null && (host.equals("netshop.example", ignoreCase = true) ||
                            host.endsWith(".netshop.example", ignoreCase = true))
                ) {
                    // The credentials come from Const and are sent only to the matching hosts.
                    handler?.proceed(
                        Const.ECBEING_WEBVIEW_AUTH_USER,
                        Const.ECBEING_WEBVIEW_AUTH_PASS
                    )
                } else {
                    handler?.cancel()
                }
                super.onReceivedHttpAuthRequest(view, handler, host, realm)
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // A null request turns into the text "null", which matches none of the prefixes in
                // handleURL.
                val url = request?.url.toString()
                if (handleURL(url)) return true
                return super.shouldOverrideUrlLoading(view, request)
            }

            @Suppress("DEPRECATION")
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (handleURL(url.orEmpty())) return true
                return super.shouldOverrideUrlLoading(view, url)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                if (type == WEBVIEW_TYPE_REGISTER) {
                    // Runs at page start, so each load of the completion page sets these flags
                    // again.
                    if (url?.contains("tpoint/agreecomplete.aspx") == true) {
                        PreferencesManager.setIsTpointAuthenticated(true)
                        CustomUtility.setPointCardType(PointCardType.T_POINT)
                    }
                }
                // Runs on every navigation, because history and URL change with each page.
                updateBackButton(view)
                setBrightness(url)
            }

            // Returns true when the URL was handled outside the view and false to let the WebView
            // load it. For COUPON and TMOBILE, any URL outside their prefixes, tel: links
            // included, goes to openChrome before the tel: check is reached.
            private fun handleURL(url: String): Boolean {
                when (type) {
                    WEBVIEW_TYPE_COUPON -> {
                        // The title is set again on each navigation of the coupon page.
                        viewBinding?.title?.text = "Tカードクーポン"
                        if (url.startsWith(ModuleSettingManager.TPOINT_COUPON_PREFIX)) return false
                        if (url.startsWith(ModuleSettingManager.TMOBILE_PREFIX)) return false
                        Util.openChrome(this@WebViewActivity, url)
                        return true
                    }

                    WEBVIEW_TYPE_TMOBILE -> {
                        if (url.startsWith(ModuleSettingManager.TMOBILE_PREFIX)) return false
                        if (url.startsWith(ModuleSettingManager.TMOBILE_INFO_PREFIX)) return false
                        Util.openChrome(this@WebViewActivity, url)
                        return true
                    }

                    WEBVIEW_TYPE_POINT_HISTORY -> {
                        viewBinding?.title?.text = "Tポイント履歴"
                        // Both http and https on tsite.jp stay in the view and then fall through
                        // to the tel: check.
                        if (!url.startsWith("https://tsite.jp") && !url.startsWith("http://tsite.jp")) {
                            Util.openChrome(this@WebViewActivity, url)
                            return true
                        }
                    }
                }
                // ACTION_DIAL only fills in the dialer and does not place the call. REGISTER and
                // ITEM_HISTORY keep every other URL in the view.
                if (url.startsWith("tel:")) {
                    val uri = Uri.parse(url)
                    startActivity(Intent(Intent.ACTION_DIAL, uri))
                    return true
                }
                return false
            }
        }
        webView.settings.javaScriptEnabled = true

        // Appends an app tag to the default user agent instead of replacing it.
        webView.settings.userAgentString = "${webView.settings.userAgentString} SampleApp/2.7.2"
        // REGISTER and COUPON are loaded by POST with the body from getPostData; the other types
        // use GET.
        if (isPostWebView(type)) {
            webView.postUrl(getUrlByType(type), getPostData(type).toByteArray())
        } else {
            val url = getUrlByType(type)
            webView.loadUrl(url)
        }
    }

    internal fun setBrightness(url: String?) {
        if (type != WEBVIEW_TYPE_TMOBILE) return
        // A null URL still passes, so brightness is raised unless the URL is outside
        // TMOBILE_PREFIX.
        if (url != null && !url.startsWith(ModuleSettingManager.TMOBILE_PREFIX)) return

        window.let {
            val layoutParams = it.attributes
            // 1.0f sets this window to full brightness while it is shown, overriding the user's
            // setting.
            layoutParams.screenBrightness = 1.0f
            it.attributes = layoutParams
        }
    }

    internal fun updateBackButton(webView: WebView?) {
        // The register page hides the back button, so it is left alone.
        if (type == WEBVIEW_TYPE_REGISTER) return

        val canGoBack = webView?.canGoBack() ?: false
        val showCustomClose = type == WEBVIEW_TYPE_COUPON
        // On the coupon page the button stays enabled even without history, so it can still close
        // the screen.
        val shouldEnableBack = canGoBack || showCustomClose

        @DrawableRes val iconResId =
            if (canGoBack)
                R.drawable.header_back
            else
                R.drawable.header_back
        viewBinding?.let { binding ->
            binding.backButton.setImageResource(iconResId)
            binding.backButton.isEnabled = shouldEnableBack
        }
    }

    private fun getUrlByType(type: Int): String {
        return when (type) {
            WEBVIEW_TYPE_REGISTER -> {
                "${ModuleSettingManager.EXTSYSTEM_URL}tpoint/agree.aspx"
            }

            WEBVIEW_TYPE_ITEM_HISTORY -> {
                "https://km.tsite.jp/bought/alc9181"
            }

            WEBVIEW_TYPE_COUPON -> {
                // When the member ID is present it is saved as the reference number; otherwise the
                // saved number is used, or "" if none was saved.
                val cid: String? = User.getInstance().cid
                val refToInternal = CustomUtility.getReferenceNumber() ?: ""
                // 会員IDが無い場合は保存済みの参照番号を使う
                val ref = if (cid != null) {
                    CustomUtility.setReferenceNumber(cid)
                    cid
                } else {
                    refToInternal
                }
                // Encrypts the reference followed by the 14-digit current time, then URL-encodes
                // the result so it fits in the p query parameter.
                val encryptedCid = AESUtil.encrypt(
                    ModuleSettingManager.TPOINT_AES_KEY,
                    ModuleSettingManager.TPOINT_AES_IV,
                    "$ref${Util.currentTime()}"
                )
                val encodedReferenceID = Util.encode(encryptedCid)
                "${ModuleSettingManager.TPOINT_COUPON_PREFIX}/coupon/TCCPSP001.do?alliance_cd=9181&display_cd=9181000000110000000000001&p=$encodedReferenceID"
            }

            WEBVIEW_TYPE_TMOBILE -> {
                "${ModuleSettingManager.TPOINT_MOBILE_URL}?app_id_tkn=${intent.getStringExtra("app_token")?.let { Util.encode(it) }}"
            }

            WEBVIEW_TYPE_POINT_HISTORY -> {
                "https://tsite.jp/tp/index.pl?xpg=PCPT0102"
            }

            else -> {
                ""
            }
        }
    }

    private fun getPostData(type: Int): String {
        return when (type) {
            WEBVIEW_TYPE_REGISTER -> {
                val cid: String? = User.getInstance().cid
                val refToInternal = CustomUtility.getReferenceNumber() ?: ""
                // 会員IDが無い場合は保存済みの参照番号を使う
                val ref: String = if (cid != null) {
                    CustomUtility.setReferenceNumber(cid)
                    cid
                } else {
                    refToInternal
                }
                val salt = Util.generateSalt()
                // The hash is the 64-character hex SHA-256 of the reference followed by the
                // 32-character salt, and both are sent next to it.
                val hash = Util.generateHash(ref, salt)
                "mem_id=$ref&salt=$salt&hash_value=$hash"
            }

            WEBVIEW_TYPE_TMOBILE -> {
                "app_id_tkn=${intent.getStringExtra("app_token")?.let { Util.encode(it) }}"
            }

            else -> {
                ""
            }
        }
    }

    private fun isPostWebView(type: Int): Boolean {
        return type == WEBVIEW_TYPE_REGISTER || type == WEBVIEW_TYPE_COUPON
    }

    private fun setupBackPressedDispatcher() {
        // Tied to this activity's lifecycle, so the callback is removed when the activity is
        // destroyed.
        onBackPressedDispatcher.addCallback(this) {
            // トップ画面へ戻る
            finish()
            // Zero animations make the finish happen without a transition before navigating to
            // "top".
            overridePendingTransition(0, 0)
            NautilusNavigation.navigate("top")
        }
    }
}
