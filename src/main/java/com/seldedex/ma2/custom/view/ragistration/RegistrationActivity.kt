/*
 * Puts a RegistrationFragment into the R.id.container view of BaseActivity's layout; createIntent
 * is the plain explicit intent for opening it.
 */
package com.seldedex.ma2.custom.view.ragistration

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.seldedex.ma2.R
import com.seldedex.ma2.custom.view.BaseActivity

/**
 * Hosts RegistrationFragment, which sets the result (RESULT_OK after a temporary registration).
 */
class RegistrationActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // BaseActivity stops early when the SDK config is not ready; there is no container then.
        viewBinding ?: return

        // Runs on every onCreate, a recreation included, so the container always receives a new
        // RegistrationFragment in place of any restored one.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, RegistrationFragment.newInstance())
            .commit()
    }

    companion object {
        fun createIntent(context: Context) = Intent(context, RegistrationActivity::class.java)
    }
}
