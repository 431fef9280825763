/*
 * Hosts an InternalBrowserFragment in the base container and feeds it the URL, title and token
 * from the intent extras. Callers build that intent with createIntent. The activity also reads the
 * app's URL scheme name from resources, and the fragment can read it back through
 * customURLSchemeName(). Back presses reach the fragment first, in the same way as in
 * BaseActivity.
 */
package com.seldedex.ma2.custom.view.browser

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.seldedex.ma2.R
import com.seldedex.ma2.custom.view.BaseActivity
import com.seldedex.ma2.custom.view.OnBackPressHandler

class InternalBrowserActivity: BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding ?: return // BaseActivity stopped early: no container to fill
        customURLSchemeName = getString(R.string.ma2_app_url_scheme_name)

        val transaction = supportFragmentManager.beginTransaction()

        val fragment = InternalBrowserFragment.newInstance()

        // The web view is attached only when both the URL and title extras exist, and a missing
        // token becomes an empty string. If the URL or title is missing, the fragment is still
        // added but has nothing attached.
        intent.getStringExtra(EXTRA_KEY_URL)?.let { url ->
            intent.getStringExtra(EXTRA_KEY_TITLE)?.let { title ->
                intent.getStringExtra(EXTRA_KEY_TOKEN)?.let { token ->
                    fragment.attachWebView(url, title, token)
                } ?: run {
                    fragment.attachWebView(url, title, "")
                }
            }
        }
        // Replace runs on every onCreate, so recreation swaps in a new fragment rather than
        // keeping the old one.
        transaction.replace(R.id.container, fragment)
        transaction.commit()
    }

    companion object {
        const val EXTRA_KEY_URL = "EXTRA_KEY_URL"
        const val EXTRA_KEY_TITLE = "EXTRA_KEY_TITLE"
        const val EXTRA_KEY_TOKEN = "EXTRA_KEY_TOKEN"

        /**
         * The keys in params should be the EXTRA_KEY constants above, or onCreate will find no URL
         * or title.
         */
        fun createIntent(context: Context, params: Bundle): Intent {
            return Intent(context, InternalBrowserActivity::class.java)
                .putExtras(params)
        }
    }

    /**
     * Stays empty until onCreate gets past the binding check.
     */
    private var customURLSchemeName: String = ""

    fun customURLSchemeName(): String {
        return customURLSchemeName
    }

    @Suppress("DEPRECATION", "OVERRIDE_DEPRECATION")
    override fun onBackPressed() {
        val currentFragment =
            supportFragmentManager.findFragmentById(R.id.container)
        if (currentFragment is OnBackPressHandler) {
            if (currentFragment.onBackPressed()) {
                return
            }
        }
        onBackPressedDispatcher.onBackPressed()
    }
}
