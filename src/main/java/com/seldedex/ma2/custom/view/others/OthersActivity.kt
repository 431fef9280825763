/*
 * Hosts the other-menu screens. onCreate inflates the layout and takes the NavController from the
 * NavHostFragment inside it. If NautilusConfig is not ready, it hands off to the application and
 * stops before inflating anything. Leaving by back press or by the fragment's back button finishes
 * the activity without a transition animation.
 */
package com.seldedex.ma2.custom.view.others

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.seldedex.ma2.R
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApplicationInterface
import com.seldedex.ma2.databinding.ActivityOthersBinding

/**
 * その他の各種メニュー画面遷移を管理するActivity
 */
class OthersActivity : AppCompatActivity() {

    var viewBinding: ActivityOthersBinding? = null
    var navHostFragment: NavHostFragment? = null
    var navController: NavController? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!NautilusConfig.isReady()) {
            (application as? NautilusApplicationInterface)?.onActivityForceRestart(this)
            return
        }

        viewBinding = ActivityOthersBinding.inflate(layoutInflater)
        setContentView(viewBinding?.root)

        // The layout must contain a NavHostFragment with this id, or the cast throws.
        navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        navController = navHostFragment?.navController

        navController?.addOnDestinationChangedListener { _, _, _ ->
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        viewBinding = null
    }

    override fun onBackPressed() {
        // finish comes first, and overridePendingTransition then removes its closing animation.
        finish()

        // アニメーション無効化
        overridePendingTransition(0, 0)
    }

    companion object {
        fun createIntent(context: Context): Intent =
            Intent(context, OthersActivity::class.java)
    }
}
