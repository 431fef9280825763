/*
 * Builds explicit intents that open WebViewActivity. Each builder sets one WEBVIEW_TYPE_* code
 * under INTENT_KEY_WEBVIEW_TYPE and returns the intent without starting it, so the caller launches
 * it. @JvmStatic lets Java code call these as static methods on Router, without going through
 * INSTANCE.
 */
package jp.co.lorvavio

import android.app.Activity
import android.content.Intent
import jp.co.lorvavio.Const.INTENT_KEY_APP_TOKEN
import jp.co.lorvavio.Const.INTENT_KEY_WEBVIEW_TYPE
import jp.co.lorvavio.Const.WEBVIEW_TYPE_COUPON
import jp.co.lorvavio.Const.WEBVIEW_TYPE_ITEM_HISTORY
import jp.co.lorvavio.Const.WEBVIEW_TYPE_POINT_HISTORY
import jp.co.lorvavio.Const.WEBVIEW_TYPE_REGISTER
import jp.co.lorvavio.Const.WEBVIEW_TYPE_TMOBILE

object Router {

    @JvmStatic
    fun registerWebIntent(activity: Activity): Intent {
        val intent = Intent(activity, WebViewActivity::class.java)
        intent.putExtra(INTENT_KEY_WEBVIEW_TYPE, WEBVIEW_TYPE_REGISTER)
        return intent
    }

    @JvmStatic
    fun pointHistoryWebIntent(activity: Activity): Intent {
        // Point history uses type 5, although it is listed second here.
        val intent = Intent(activity, WebViewActivity::class.java)
        intent.putExtra(INTENT_KEY_WEBVIEW_TYPE, WEBVIEW_TYPE_POINT_HISTORY)
        return intent
    }

    @JvmStatic
    fun purchaseHistoryWebIntent(activity: Activity): Intent {
        val intent = Intent(activity, WebViewActivity::class.java)
        intent.putExtra(INTENT_KEY_WEBVIEW_TYPE, WEBVIEW_TYPE_ITEM_HISTORY)
        return intent
    }

    @JvmStatic
    fun couponWebIntent(activity: Activity): Intent {
        val intent = Intent(activity, WebViewActivity::class.java)
        intent.putExtra(INTENT_KEY_WEBVIEW_TYPE, WEBVIEW_TYPE_COUPON)
        return intent
    }

    /**
     * Only this builder adds a second extra, the token under INTENT_KEY_APP_TOKEN. Every other
     * builder sets the type alone.
     */
    @JvmStatic
    fun tmobileWebIntent(activity: Activity, token: String): Intent {
        val intent = Intent(activity, WebViewActivity::class.java)
        intent.putExtra(INTENT_KEY_WEBVIEW_TYPE, WEBVIEW_TYPE_TMOBILE)
        intent.putExtra(INTENT_KEY_APP_TOKEN, token)
        return intent
    }
}
