/*
 * Base activity that hosts one fragment container and a shared loading overlay. onCreate checks
 * the config first. If the config is not ready, it hands off to the application's restart hook and
 * returns before inflating, so viewBinding stays null and subclasses must check it. Back presses
 * go first to the fragment in R.id.container when it implements OnBackPressHandler. After that
 * they fall through to a dispatcher callback that finishes without a transition.
 */
package com.seldedex.ma2.custom.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import com.seldedex.ma2.R
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApplicationInterface
import com.seldedex.ma2.databinding.ActivityContainerBinding

open class BaseActivity : AppCompatActivity() {

    //ViewBinding
    protected var viewBinding: ActivityContainerBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // After this early return, showProgress does nothing and isShow returns false, because
        // both read the null binding.
        if (!NautilusConfig.isReady()) {
            // イニシャライズエラーの場合はリスタートさせる
            (application as? NautilusApplicationInterface)?.onActivityForceRestart(this)
            return
        }
        ActivityContainerBinding.inflate(layoutInflater).also {
            setContentView(it.root)
            viewBinding = it
        }

        // OnBackPressedDispatcherのonBackPressedが呼ばれたときに実行される処理を定義
        onBackPressedDispatcher.addCallback(this@BaseActivity) {
            finish() // このアクティビティを終了させる
            overridePendingTransition(0,0) //遷移アニメーションなし
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // NOTE: 最低ライン画面解放実施
        viewBinding = null
    }

    /**
     * NEW_TASK together with CLEAR_TASK empties the current task, so MainActivity is left as its
     * only activity.
     */
    fun returnTop() {
        val intent = Intent(this, MainActivity::class.java).apply {
            flags = (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        startActivity(intent)
        overridePendingTransition(0,0) //遷移アニメーションなし
    }

    fun showProgress(isShow: Boolean) {
        val loadingProgress = viewBinding?.containerProgress?.loadingProgress
        // Posting applies the change on the view's UI thread, whichever thread calls this. The
        // touch listener consumes every touch, so views under the visible overlay get no input.
        loadingProgress?.post {
            loadingProgress.setOnTouchListener { _, _ ->
                loadingProgress.performClick()
                true
            }
            if (isShow) {
                loadingProgress.visibility = View.VISIBLE
            } else {
                loadingProgress.visibility = View.GONE
            }
        }
    }

    fun isShow(): Boolean {
        val loadingProgress = viewBinding?.containerProgress?.loadingProgress
        return loadingProgress?.visibility == View.VISIBLE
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
        // If the fragment does not handle the press, the press reaches the callback from onCreate,
        // which finishes this activity.
        onBackPressedDispatcher.onBackPressed()
    }
}
