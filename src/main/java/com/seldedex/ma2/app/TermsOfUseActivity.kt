/*
 * Shows terms-of-use text read from a bundled asset and, when the user confirms, copies a stored
 * member card number into the app's management code and card settings before closing with
 * RESULT_OK. Callers choose a mode through the companion's intent factories. In onboarding mode
 * the toolbar has no back arrow, and pressing back aborts onboarding. onCreate must read the mode
 * flag before setup builds the toolbar, because setup branches on it.
 */
package com.seldedex.ma2.app

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.google.android.material.appbar.MaterialToolbar
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.appnavigation.NautilusOnboardingNavigation
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApplicationInterface
import com.seldedex.ma2.custom.CustomUtility
import com.seldedex.ma2.custom.MemberCardStatus
import com.seldedex.ma2.custom.logic.SetManageCode
import com.seldedex.ma2.view.NautilusView
import com.lv.imanara.core.base.manager.PreferencesManager
import jp.co.lorvavio.nitori.PointCardType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TermsOfUseActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 設定から読み込まれていない場合は再起動
        if (!NautilusConfig.isReady()) {
            (application as? NautilusApplicationInterface)?.onActivityForceRestart(this)
            // Returns before setContentView, so this instance builds no views or listeners while
            // config is not ready.
            return
        }

        setContentView(R.layout.activity_terms_of_use)
        // A missing extra reads as false, so the screen behaves as non-onboarding.
        isOnboarding = intent.getBooleanExtra(EXTRA_IS_ONBOARDING, false)
        setup(findViewById(R.id.toolbar))

        val textView = findViewById<TextView>(R.id.terms_of_use_text_view)
        // Reads the whole asset on the main thread; use closes the reader even if reading throws.
        textView.text =
            assets.open(TERMS_OF_USE_ASSETS_FILE_NAME).bufferedReader().use { it.readText() }

        val button = findViewById<TextView>(R.id.confirm_terms_of_use_button).apply {
            text = resources.getString(R.string.terms_of_use_button)
        }
        button.setOnClickListener {
            CoroutineScope(Dispatchers.Main).launch {
                // runCatching keeps a failure in the card steps from escaping, and the following
                // also calls doFinish after success or failure alike. An empty card number skips
                // all three steps.
                runCatching {
                    val memberCardId: String = PreferencesManager.getNitoriMemberCardNum()
                    if (memberCardId.isNotEmpty()) {
                        SetManageCode.setManageCode(memberCardId)
                        CustomUtility.setMemberCardStatus(MemberCardStatus.PRIMARY_CARD)
                        CustomUtility.setPointCardType(PointCardType.NITORI_POINT)
                    }
                }.also {
                    doFinish()
                }
            }
        }
        onBackPressedDispatcher.addCallback(this) {
            if (isOnboarding) {
                NautilusOnboardingNavigation.abortOnboaring()
            }
            // Once disabled, this callback stops receiving back presses, so later ones take the
            // dispatcher's default handling.
            isEnabled = false
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        NautilusAnalytics.sendEvent(NautilusBasicAnalyticsEvent.ShowTermsOfUse())
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        // finish runs first; the default up handling still runs and its result is returned.
        return super.onSupportNavigateUp()
    }

    private fun setup(toolbar: MaterialToolbar) {
        toolbar.title = toolbar.resources.getString(R.string.terms_of_use_title)
        toolbar.setBackgroundColor(NautilusView.color.topBar)
        toolbar.setTitleTextColor(NautilusView.color.onTopBar)
        if (!isOnboarding) {
            toolbar.navigationIcon =
                ResourcesCompat.getDrawable(
                    toolbar.resources,
                    androidx.appcompat.R.drawable.abc_ic_ab_back_material,
                    null
                )?.also {
                    // The drawable returned by wrap is discarded, so the tint is set on the
                    // original drawable.
                    DrawableCompat.wrap(it)
                    DrawableCompat.setTint(it, NautilusView.color.onTopBar)
                }
            toolbar.setNavigationOnClickListener { onSupportNavigateUp() }
        }
    }

    private fun doFinish() {
        NautilusAnalytics.sendEvent(NautilusBasicAnalyticsEvent.TapTermsOfUseOK())
        // The empty Intent carries no data, so callers get only the result code. Leaving by back
        // or up sets no result, so callers see Android's default RESULT_CANCELED.
        setResult(RESULT_OK, Intent())
        finish()
    }

    /**
     * Set only in onCreate from the intent extra; setup and the back callback read it.
     */
    private var isOnboarding: Boolean = false

    companion object {
        private const val EXTRA_IS_ONBOARDING = "isOnboarding"
        private const val TERMS_OF_USE_ASSETS_FILE_NAME = "terms_of_use.txt"

        fun createOnboardingIntent(context: Context) =
            Intent(context, TermsOfUseActivity::class.java).apply {
                putExtra(EXTRA_IS_ONBOARDING, true)
            }

        /**
         * Writes false explicitly, which matches the default used when the extra is absent.
         */
        fun createIntent(context: Context) =
            Intent(context, TermsOfUseActivity::class.java).apply {
                putExtra(EXTRA_IS_ONBOARDING, false)
            }
    }

}
