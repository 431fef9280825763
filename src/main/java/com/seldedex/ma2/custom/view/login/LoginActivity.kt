/*
 * Puts a LoginFragment into the R.id.container view of BaseActivity's layout; createIntent is the
 * plain explicit intent for opening it.
 */
package com.seldedex.ma2.custom.view.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.seldedex.ma2.R
import com.seldedex.ma2.custom.view.BaseActivity

/**
 * Hosts LoginFragment. The result (RESULT_OK after a login, RESULT_CANCELED on close) is set by
 * the fragment and the login flow.
 */
class LoginActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // BaseActivity stops early when the SDK config is not ready; there is no container then.
        viewBinding ?: return

        // Runs on every onCreate, a recreation included, so the container always receives a new
        // LoginFragment in place of any restored one.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, LoginFragment.newInstance())
            .commit()
    }

    companion object {
        fun createIntent(context: Context) = Intent(context, LoginActivity::class.java)
    }
}
