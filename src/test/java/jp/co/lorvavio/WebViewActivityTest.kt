/*
 * Opens WebViewActivity in each mode that Router builds intents for, and checks the page it loads,
 * how it answers link taps and what it does on its own pages. A custom shadow records postUrl
 * alongside Robolectric's record of loadUrl, so both GET and POST modes can be checked. No page is
 * really fetched, so the test calls the web view client's callbacks itself, as the engine would,
 * and replays the POSTs to the local server over HTTP. The second test feeds an HTTP auth request
 * to the client and inspects the auth dialogs of both DialogUtil classes.
 */
package jp.co.lorvavio

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.webkit.HttpAuthHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.EditText
import com.lv.imanara.core.base.manager.PreferencesManager
import com.lv.imanara.core.model.actor.User
import com.seldedex.ma2.R
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.custom.CustomUtility
import com.seldedex.ma2.testing.AndroidProcessRunner
import com.seldedex.ma2.testing.AppDriver
import com.seldedex.ma2.testing.RxResults
import jp.co.lorvavio.api.TmobileAuthInteract
import jp.co.lorvavio.nitori.PointCardType
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowWebView
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLDecoder
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

@RunWith(AndroidProcessRunner::class)
@Config(shadows = [WebViewActivityTest.PostRecordingWebView::class])
class WebViewActivityTest {
    companion object {
        @BeforeClass @JvmStatic
        fun server() {
            // Any failure to start the server, a taken port included, fails the whole class before
            // its tests run.
            AppDriver.startServer()
        }
    }

    /** Robolectric's web view with postUrl recorded too (its own shadow records loadUrl only). */
    @Implements(WebView::class)
    class PostRecordingWebView : ShadowWebView() {
        /**
         * Only the last POST is kept, because a later postUrl overwrites both fields.
         */
        var postedUrl: String? = null
        var postedData: String? = null

        @Implementation
        protected fun postUrl(url: String, postData: ByteArray) {
            postedUrl = url
            // The body is turned into text with the platform charset, which is enough for the form
            // data read here.
            postedData = String(postData)
        }
    }

    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun fiveModesLoadTheirPagesWalkBackAndSendOutsideLinksOut() {
        PreferencesManager.setInstallId("sample-install-0002")
        val cid = User.getInstance().cid
        // A plain activity serves as the caller for Router's intent builders and, in the second
        // test, as the parent of the dialogs.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()

        // 1 register: the signed member id is POSTed; the server accepts it, and the completion page links the card
        val register = AppDriver.launch<WebViewActivity>(Router.registerWebIntent(host))
        assertEquals(View.GONE, register.findViewById<View>(R.id.toolbar).visibility)
        val posted = web(register)
        assertEquals(context.getString(R.string.environment_external_system) + "tpoint/agree.aspx", posted.postedUrl)
        // The posted body must carry the member ID as mem_id, URL-decoded by form.
        assertEquals(cid, form(posted.postedData!!)["mem_id"])
        // The shadow sends nothing itself, so the recorded POST is replayed to the local server to
        // check that the server accepts the body.
        assertTrue(httpPost(posted.postedUrl!!, posted.postedData!!).contains("同意する"))
        val complete = context.getString(R.string.environment_external_system) + "tpoint/agreecomplete.aspx"
        assertTrue(httpPost(complete, posted.postedData!!).contains("手続き完了"))
        // The card is not linked yet; only the page start on the completion URL links it.
        assertEquals(PointCardType.NONE, CustomUtility.hasPointCard())
        posted.webViewClient.onPageStarted(webView(register), complete, null)
        assertTrue(PreferencesManager.isTpointAuthenticated())
        assertEquals(PointCardType.T_POINT, CustomUtility.hasPointCard())
        // The local server's own record for this member must now show the agreement, read from its
        // pointService section.
        val member = LocalServer.ensureStarted().section("pointService").getAsJsonArray("members")
            .map { it.asJsonObject }.first { it["memId"].asString == cid }
        assertTrue(member["agreed"].asBoolean)

        // 2 purchase history: fixed page, tel: links dial
        val purchases = AppDriver.launch<WebViewActivity>(Router.purchaseHistoryWebIntent(host))
        assertEquals("https://km.tsite.jp/bought/alc9181", web(purchases).lastLoadedUrl)
        assertTrue(AppDriver.visibleTexts(purchases).contains("カッテミル"))
        // open returns true when the client hands the link to another activity; here the tel: link
        // becomes a dial intent.
        assertTrue(open(purchases, "tel:0120000000"))
        assertEquals(Intent.ACTION_DIAL, shadowOf(purchases).nextStartedActivity.action)

        // 3 coupons: p = AES(member id + yyyyMMddHHmmss), URL-encoded; coupon pages stay, the rest leaves
        val coupons = AppDriver.launch<WebViewActivity>(Router.couponWebIntent(host))
        val prefix = context.getString(R.string.environment_tpoint_coupon_prefix)
        // Coupon mode reaches its page through postUrl, so the URL is read from the recorded POST.
        val couponUrl = web(coupons).postedUrl!!
        assertTrue(couponUrl, couponUrl.startsWith("$prefix/coupon/TCCPSP001.do?alliance_cd=9181&display_cd=9181000000110000000000001&p="))
        // Before decryption, the value is also Base64-decoded. The plain text must be exactly the
        // member ID followed by 14 digits.
        assertTrue(decrypt(URLDecoder.decode(couponUrl.substringAfter("&p="), "UTF-8")).matches(Regex("$cid\\d{14}")))
        // false keeps coupon pages inside the web view; true sends other hosts out as an intent
        // carrying the same URI.
        assertFalse(open(coupons, "$prefix/coupon/detail.do?id=1"))
        assertTrue(open(coupons, "https://www.example.org/campaign"))
        assertEquals(Uri.parse("https://www.example.org/campaign"), shadowOf(coupons).nextStartedActivity.data)

        // 4 mobile card: the token the card service issued goes into the page URL; its pages light the screen
        val auth = RxResults.of(TmobileAuthInteract.instance().process(context)).getOrThrow()
        // The token comes from the local server through TmobileAuthInteract and must be appended
        // unchanged as app_id_tkn.
        val card = AppDriver.launch<WebViewActivity>(Router.tmobileWebIntent(host, auth.token()))
        val cardUrl = web(card).lastLoadedUrl
        assertEquals(context.getString(R.string.environment_tpoint_mobile_url) + "?app_id_tkn=" + auth.token(), cardUrl)
        // Page start is called by hand; on a card page it sets the window to full brightness.
        web(card).webViewClient.onPageStarted(webView(card), cardUrl, null)
        assertEquals(1.0f, card.window.attributes.screenBrightness)
        assertFalse(open(card, context.getString(R.string.environment_tpoint_mobile_info_prefix) + "/help"))
        assertTrue(open(card, "https://www.example.org/"))

        // 5 point history: back walks the page history, then leaves for the top route
        val points = AppDriver.launch<WebViewActivity>(Router.pointHistoryWebIntent(host))
        assertEquals("https://tsite.jp/tp/index.pl?xpg=PCPT0102", web(points).lastLoadedUrl)
        assertTrue(AppDriver.visibleTexts(points).contains("Tポイント履歴"))
        assertFalse(open(points, "https://tsite.jp/tp/index.pl?xpg=PCPT0103"))
        assertTrue(open(points, "https://www.example.org/"))
        assertEquals(Intent.ACTION_VIEW, shadowOf(points).nextStartedActivity.action)
        // The two pushed entries give the web view a page to go back to, so the back button goes
        // back once and the screen stays open.
        web(points).pushEntryToHistory("https://tsite.jp/tp/index.pl?xpg=PCPT0102")
        web(points).pushEntryToHistory("https://tsite.jp/tp/index.pl?xpg=PCPT0103")
        points.findViewById<View>(R.id.back_button).performClick()
        assertEquals(1, web(points).goBackInvocations)
        assertFalse(points.isFinishing)
        // The system back, by contrast, finishes the screen and starts MainActivity.
        points.onBackPressed()
        assertTrue(points.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(points).nextStartedActivity.component?.className)
    }

    /** A page of another host asking for HTTP authentication gets no credentials; the auth dialogs hide the password. */
    @Test
    fun authenticationIsRefusedToOtherHostsAndItsDialogsHideThePassword() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val points = AppDriver.launch<WebViewActivity>(Router.pointHistoryWebIntent(host))
        val answers = mutableListOf<String>()
        // The handler records the client's answer instead of answering a real request.
        val handler = object : HttpAuthHandler() {
            override fun proceed(username: String?, password: String?) { answers += "proceed $username" }
            override fun cancel() { answers += "cancel" }
        }
        // For the host given here, the client must only cancel and never proceed with any user
        // name.
        web(points).webViewClient.onReceivedHttpAuthRequest(webView(points), handler, "tsite.example", "members")
        assertTrue(answers.toString(), answers.isNotEmpty() && answers.all { it == "cancel" })

        // The core DialogUtil gets explicit title and button labels, and the dialog must show them
        // as given.
        com.lv.imanara.core.base.util.DialogUtil.showHttpAuthDialog(host, webView(points), handler, "tsite.example", "members", "認証", "ログイン", "やめる")
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(listOf("認証", "ログイン", "やめる"), listOf(shadowOf(dialog).title.toString(),
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).text.toString(), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).text.toString()))
        assertTrue(passwordHidden(dialog))
        // The app's own DialogUtil is called with null labels; for it, only the hidden password is
        // checked.
        com.seldedex.ma2.custom.DialogUtil.showHttpAuthDialog(host, webView(points), handler, "tsite.example", "members", null, null, null)
        assertTrue(passwordHidden(ShadowAlertDialog.getLatestAlertDialog()))
    }

    /** The dialog's second field, where the password is typed, shows dots. */
    private fun passwordHidden(dialog: AlertDialog): Boolean {
        val fields = mutableListOf<EditText>()
        fun collect(v: View) {
            if (v is EditText) fields += v
            // The walk is depth-first in child order, so the fields are collected in layout order.
            if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
        }
        collect(dialog.window!!.decorView)
        // inputType also holds class bits, so only the variation bits are compared; fields[1] is
        // the second field, where the password goes.
        return fields[1].inputType and InputType.TYPE_MASK_VARIATION == InputType.TYPE_TEXT_VARIATION_PASSWORD
    }

    private fun webView(activity: Activity): WebView = activity.findViewById(R.id.web_view)

    private fun web(activity: Activity): PostRecordingWebView = Shadow.extract(webView(activity))

    /** What the web view engine asks the page's client when the user taps a link. */
    private fun open(activity: Activity, url: String): Boolean {
        // Only the URL varies; every other property makes the request look like a user's
        // main-frame tap sent as a GET.
        val request = object : WebResourceRequest {
            override fun getUrl(): Uri = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders(): Map<String, String> = emptyMap()
        }
        return web(activity).webViewClient.shouldOverrideUrlLoading(webView(activity), request)
    }

    /**
     * Pairs are split on & and on the first =. A pair with no = maps to itself on both sides,
     * because substringBefore and substringAfter return the whole string when the delimiter is
     * missing.
     */
    private fun form(body: String): Map<String, String> =
        body.split('&').associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    /** What the web view sends for a form POST. */
    private fun httpPost(url: String, body: String): String {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        connection.outputStream.use { it.write(body.toByteArray()) }
        // For an error status, reading inputStream throws, so a refused POST fails the test here
        // instead of returning a page.
        return connection.inputStream.use { String(it.readBytes()) }
    }

    private fun decrypt(text: String): String {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        // Key and IV are the UTF-8 bytes of two resource strings; init throws unless the key is
        // 16, 24 or 32 bytes long and the IV is 16 bytes.
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(context.getString(R.string.environment_aes_key).toByteArray(), "AES"),
            IvParameterSpec(context.getString(R.string.environment_aes_iv).toByteArray()))
        // The text is Base64-decoded first, and the padding is then checked and stripped by
        // doFinal.
        return String(cipher.doFinal(Base64.getDecoder().decode(text)))
    }
}
