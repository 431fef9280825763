/*
 * Login form screen: it checks the mail address and password on every edit, enables the login
 * button only when both pass, and calls login with them. If login fails with a parsed auth error
 * of status 428, launcher opens LoginAuthCodeActivity with the address, password and error message
 * as extras. An OK result from that screen finishes the host activity with OK, so the caller gets
 * one result for both steps. The text watchers and updateLoginButtonEnable share isValidAddress
 * and isValidPassword. Two underlined links open help pages in a web view.
 */
package com.seldedex.ma2.custom.view.login

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputLayout
import com.seldedex.ma2.R
import com.seldedex.ma2.custom.AppEnvUtil
import com.seldedex.ma2.custom.logic.login
import com.seldedex.ma2.databinding.FragmentLoginBinding
import com.seldedex.ma2.view.browser.NautilusWebHelper
import com.seldedex.ma2.view.browser.URLBrowseType
import com.seldedex.ma2.view.in_app_browser.NautilusInAppBrowserOption
import jp.co.lorvavio.UI.AfterTextChangedWatcher
import jp.co.lorvavio.api.response.toNitoriAuthError

class LoginFragment : Fragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; every use goes through ?., so a
     * callback that runs after the view is destroyed changes nothing.
     */
    private var viewBinding: FragmentLoginBinding? = null


    /**
     * Registered as a field initializer because AndroidX only accepts registerForActivityResult
     * before the fragment is created. Any result other than RESULT_OK, such as the canceled close,
     * keeps this login screen open for another try.
     */
    private val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            activityResult: ActivityResult ->
        when(activityResult.resultCode) {
            Activity.RESULT_OK -> {
                activity?.apply {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewBinding  = FragmentLoginBinding.inflate(inflater, container, false)
        return viewBinding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.hideKeyboard()
        // Both flags start false, so the button stays disabled until each field has passed its
        // check.
        updateLoginButtonEnable()
        // nullの場合は何もしない
        viewBinding?.apply {
            closeButtonLayout.closeButton.setOnClickListener {
                activity?.apply {
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                }
            }

            mailAddressInputEdit.addTextChangedListener(object : AfterTextChangedWatcher() {
                override fun afterTextChanged(s: Editable?) {
                    // Each check also writes or clears the error text on its input layout, and it
                    // stores its result so the button state can combine both fields.
                    isValidAddress = isMailAddressValid(s?.toString())
                    updateLoginButtonEnable()
                }
            })
            mailAddressInputEdit.setOnFocusChangeListener { view, focus ->
                activity?.also {
                    // Hides the soft keyboard when the address field loses focus.
                    if (!focus) {
                        it.hideKeyboard(view)
                    }
                }
            }

            passwordInputEdit.addTextChangedListener(object : AfterTextChangedWatcher() {
                override fun afterTextChanged(s: Editable?) {
                    isValidPassword = isPasswordValid(s?.toString())
                    updateLoginButtonEnable()
                }
            })

            passwordInputEdit.addTextChangedListener(object : AfterTextChangedWatcher() {
                override fun afterTextChanged(s: Editable?) {
                    isValidPassword = isPasswordValid(s?.toString())
                    updateLoginButtonEnable()
                }
            })


            loginButton.setOnClickListener {
                val address = viewBinding?.mailAddressInputEdit?.text.toString()
                val password = viewBinding?.passwordInputEdit?.text.toString()
                // login uses lockView to show and hide the progress state around the request; this
                // callback acts only on status 428 and does nothing for other errors.
                login(
                    address,
                    password,
                    lockView = ::lockView,
                    onFailure = { throwable: Throwable ->
                        val authError = throwable.toNitoriAuthError()
                        // 認証コードの入力が必要な場合は認証コード入力画面へ遷移する
                        if (authError != null && authError.status == 428) {
                            activity?.run {
                                // These extra keys must match what LoginAuthCodeFragment reads,
                                // because LoginAuthCodeActivity passes its extras to it unchanged.
                                // Launching through launcher is what lets an OK result also close
                                // this screen.
                                val toNextPage = LoginAuthCodeActivity.createIntent(requireContext())
                                val extras = bundleOf(
                                    "mailAddress" to address,
                                    "password" to password,
                                    "message" to authError.toMessage()
                                )
                                toNextPage.putExtras(extras)
                                launcher.launch(toNextPage)
                            }
                        }
                    }
                )
            }

            forgotMailAddressLink.apply {
                text = spannableString(R.string.shimaho_nitori_forgot_mail_address_link_text)
                setOnClickListener {
                    activity?.let {
                        // The URL comes from an environment string resource and opens in a web
                        // view titled with the forgot-member-id string.
                        Uri.parse(it.getString(R.string.environment_nitori_forgot_memberId))?.also { uri ->
                            NautilusWebHelper.launchUrl(
                                it,
                                uri,
                                URLBrowseType.WEB_VIEW,
                                option = NautilusInAppBrowserOption(title = it.getString(R.string.shimaho_webview_title_forgot_memeber_id))
                            )
                        }
                    }
                }
            }

            forgotPasswordLink.apply {
                text = spannableString(R.string.shimaho_nitori_forgot_password_link_text)
                setOnClickListener {
                    activity?.let {
                        // The base comes from the apiEndPoint loaded by AppEnvUtil, so the reset
                        // page follows the loaded environment.
                        Uri.parse(AppEnvUtil.load().apiEndPoint + "/ec/requestResetPassword")?.also { uri ->
                            NautilusWebHelper.launchUrl(
                                it,
                                uri,
                                URLBrowseType.WEB_VIEW,
                                option = NautilusInAppBrowserOption(title = it.getString(R.string.shimaho_webview_title_forgot_password))
                            )
                        }

                    }
                }
            }
        }
    }
    override fun onResume() {
        super.onResume()
    }

    private fun updateLoginButtonEnable() {
        // True only when both are true; for example, a valid address with a 7-character password
        // leaves the button disabled.
        viewBinding?.loginButton?.isEnabled = isValidAddress && isValidPassword
    }

    private var isValidAddress = false

    private var isValidPassword = false


    // メールアドレスの入力チェック
    private fun isMailAddressValid(address: String?): Boolean {
        // Null or empty input sets the empty error, a non-match sets the format error, and a match
        // clears the error with "" and returns true. When viewBinding is null, the first two
        // branches never reach their return inside apply and fall through to the final return
        // false.
        if (address.isNullOrEmpty()) {
            viewBinding?.mailAddressInputLayout?.apply {
                change(this, getString(R.string.shimaho_input_text_error_empty))
                return false
            }
        } else if (!address.matches(NITORI_MAIL_ADDLESS_PATTERN.toRegex())) {
            viewBinding?.mailAddressInputLayout?.apply {
                change(this, getString(R.string.shimaho_input_text_error_mail_format))
                return false
            }
        } else if (address.matches(NITORI_MAIL_ADDLESS_PATTERN.toRegex())) {
            viewBinding?.mailAddressInputLayout?.apply {
                change(this, "")
            }
            return true
        }
        return false
    }

    private fun change(input: TextInputLayout, error: String) {
        // Assigns only when the text differs, so keystrokes that keep the same error leave the
        // layout's error untouched.
        if (input.error != error) input.error = error
    }

    private fun isPasswordValid(password: String?): Boolean {
        // Accepts 8 to 20 ASCII letters or digits: "abc12345" passes, while "abc1234" (7
        // characters) and "abc 1234" (a space) get the alphanumeric-length error. With a null
        // binding, it falls through to return false as the address check does.
        if (password.isNullOrEmpty()) {
            viewBinding?.passwordInputLayout?.apply {
                change(this, getString(R.string.shimaho_input_text_error_empty))
                return false
            }
        } else if ((password.length < 8 || password.length > 20) || !password.matches("^[a-zA-Z0-9]+$".toRegex())) {
            viewBinding?.passwordInputLayout?.apply {
                change(this, getString(R.string.shimaho_input_text_error_alphanum_length))
                return false
            }
        } else if ((password.length >= 8 && password.length <= 20) && password.matches("^[a-zA-Z0-9]+$".toRegex())) {
            viewBinding?.passwordInputLayout?.apply {
                change(this, "")
            }
            return true
        }
        return false
    }


    /**
     * Has the same effect as LoginAuthCodeActivity.lockView, but reaches the window through
     * activity?, so it leaves the window unchanged once the fragment is detached.
     */
    private fun lockView(lock: Boolean) {
        if (lock) {
            viewBinding?.progressBar?.visibility = View.VISIBLE
            activity?.window?.setFlags(FLAG_NOT_TOUCHABLE, FLAG_NOT_TOUCHABLE)
        } else {
            viewBinding?.progressBar?.visibility = View.GONE
            activity?.window?.clearFlags(FLAG_NOT_TOUCHABLE)
        }
    }

    private fun spannableString(res: Int): SpannableString {
        val spannableString = SpannableString(getString(res))
        // The span runs from 0 to the full length with flags 0, so the whole link text is
        // underlined.
        spannableString.setSpan(
            UnderlineSpan(),
            0,
            spannableString.length,
            0
        )
        return spannableString
    }

    private fun Activity.hideKeyboard() {
        // With no focused view, it falls back to a new View that is attached to no window.
        this.hideKeyboard(this.currentFocus ?: View(this))
    }

    private fun Context.hideKeyboard(view: View) {
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    companion object {
        private const val TAG = "LoginFragment"

        const val NITORI_MAIL_ADDLESS_PATTERN = "^[a-zA-Z0-9!#\$%&'_`/=~*+-?^{|}]?" +
                "[a-zA-Z0-9.!#\$%&'_`/=~*+-?^{|}]+" +
                "@[a-zA-Z0-9][a-zA-Z0-9-]*(\\.[a-zA-Z0-9-]+)+$"

        @JvmStatic
        fun newInstance(): LoginFragment {
            return LoginFragment()
        }

    }
}
