/*
 * Hosts the authentication-code step of login: it inflates its layout, makes the close button
 * cancel, and on first creation puts a LoginAuthCodeFragment in the container with the starting
 * intent's extras as its arguments. The fragment can call lockView to show the progress bar and
 * block touches on the whole window, and it must call lockView(false) to undo both.
 */
package com.seldedex.ma2.custom.view.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
import androidx.appcompat.app.AppCompatActivity
import com.seldedex.ma2.R
import com.seldedex.ma2.custom.view.integration.LoginAuthCodeFragment
import com.seldedex.ma2.databinding.ActivityLoginAuthCodeBinding

class LoginAuthCodeActivity : AppCompatActivity() {

    /**
     * Set only once inflate runs in onCreate; lockView skips the progress bar while this is null
     * but still changes the window flag.
     */
    private var viewBinding: ActivityLoginAuthCodeBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewBinding = ActivityLoginAuthCodeBinding.inflate(layoutInflater).also {
            setContentView(it.root)
        }

        viewBinding?.apply {
            closeButtonLayout.closeButton.setOnClickListener {
                // A canceled result lets the launching screen tell a close apart from a finished
                // login.
                setResult(RESULT_CANCELED)
                finish()
            }
        }

        // The fragment gets this activity's intent extras as its arguments, so the keys the caller
        // put in (mailAddress, password, message) reach it as they are. A recreated activity keeps
        // the restored fragment.
        if (savedInstanceState != null) return
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.container,
                LoginAuthCodeFragment.newInstance().apply {
                    // onCreateのintentを渡す
                    arguments = intent.extras
                },
                LoginAuthCodeFragment.TAG
            )
            .commit()
    }

    fun lockView(lock: Boolean) {
        if (lock) {
            viewBinding?.progressBar?.visibility = View.VISIBLE
            // FLAG_NOT_TOUCHABLE drops every touch on the window, the close button included, until
            // lockView(false) clears it.
            window.setFlags(FLAG_NOT_TOUCHABLE, FLAG_NOT_TOUCHABLE)
        } else {
            viewBinding?.progressBar?.visibility = View.GONE
            window.clearFlags(FLAG_NOT_TOUCHABLE)
        }
    }

    companion object {
        private const val TAG = "LoginAuthCodeActivity"

        fun createIntent(context: Context) = Intent(context, LoginAuthCodeActivity::class.java)
    }
}
