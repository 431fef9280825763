/*
 * Browser fragment that adds back and close buttons to WebViewFragment. The back button and the
 * system back both go through backPressed. It steps back through the web history when it can, and
 * otherwise finishes the activity without animation. The close button always finishes. Because
 * onBackPressed always returns true, the activity never runs its own back handling while this
 * fragment is shown.
 */
package com.seldedex.ma2.custom.view.browser

import android.os.Bundle
import android.view.View
import com.seldedex.ma2.custom.view.OnBackPressHandler

class InternalBrowserFragment: WebViewFragment(), OnBackPressHandler {

    companion object {
        @JvmStatic
        fun newInstance(): InternalBrowserFragment {
            return InternalBrowserFragment()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listeners are set only when both the binding and the activity are present.
        viewBinding?.let { binding ->
            activity?.let { act ->
                binding.backButtonLayout.backButton.setOnClickListener {
                    backPressed()
                }
                binding.closeButtonLayout.closeButton.setOnClickListener {
                    act.finish() // このアクティビティを終了させる
                    act.overridePendingTransition(0,0)
                }
            }
        }
    }

    private fun backPressed() {
        // If base() returns null, a back press does nothing at all, not even finish.
        base()?.let { web ->
            if (web.canGoBack()) {
                web.goBack()
            } else {
                activity?.let {
                    it.finish() // このアクティビティを終了させる
                    it.overridePendingTransition(0,0) //遷移アニメーションなし
                }
            }
        }
    }

    override fun onBackPressed(): Boolean {
        backPressed()
        return true
    }
}
