/*
 * Hosts the integration screens in a navigation host and owns the shared close button and progress
 * overlay, which its fragments change through showCloseButton and lockView. If NautilusConfig is
 * not ready, it hands control to the application's force-restart and returns before inflating
 * anything, leaving the binding and navigation fields null. This is why the later members reach
 * them through safe calls. Back presses go only to the displayed destination when it implements
 * OnBackPressHandler, and the activity never falls back to default back handling.
 */
package com.seldedex.ma2.custom.view.integration

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.seldedex.ma2.R
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApplicationInterface
import com.seldedex.ma2.custom.view.OnBackPressHandler
import com.seldedex.ma2.databinding.ActivityIntegrationBinding

class IntegrationActivity : AppCompatActivity() {
    var viewBinding: ActivityIntegrationBinding? = null
    var navHostFragment: NavHostFragment? = null
    var navController: NavController? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!NautilusConfig.isReady()) {
            (application as? NautilusApplicationInterface)?.onActivityForceRestart(this)
            // This return skips setContentView and all field setup, so no navigation graph is
            // shown on this path.
            return
        }
        viewBinding = ActivityIntegrationBinding.inflate(layoutInflater)
        setContentView(viewBinding!!.root)

        navHostFragment =
            supportFragmentManager.findFragmentById(R.id.navigate_nav_graph_container) as NavHostFragment

        navController = navHostFragment?.navController
        navController?.addOnDestinationChangedListener { _, destination, arguments ->
        }
        viewBinding?.closeButtonLayout?.closeButton?.setOnClickListener {
            finish()
            // Passing 0 for both animations right after finish suppresses the exit transition.
            overridePendingTransition(0, 0)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        viewBinding = null
    }

    override fun onBackPressed() {
        val currentFragment =
            navHostFragment?.childFragmentManager?.findFragmentById(R.id.navigate_nav_graph_container)
        // The handler's return value is discarded, and with no call to super, back is a no-op for
        // destinations without a handler.
        if (currentFragment is OnBackPressHandler) {
            currentFragment.onBackPressed()
        }
    }

    fun lockView(lock: Boolean) {
        val view = viewBinding?.progressBar
        if (lock) {
            view?.visibility = View.VISIBLE
            // FLAG_NOT_TOUCHABLE blocks touches on the whole window, not just the progress bar,
            // until lockView(false) clears it.
            window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        } else {
            view?.visibility = View.GONE
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    fun showCloseButton(isShow: Boolean) {
        viewBinding?.apply {
            if (isShow) {
                closeButtonLayout.closeButton.visibility = View.VISIBLE
            } else {
                // GONE removes the button from layout as well as hiding it.
                closeButtonLayout.closeButton.visibility = View.GONE
            }
        }
    }

    companion object {
        fun createIntent(context: Context): Intent =
            Intent(context, IntegrationActivity::class.java)
    }
}
