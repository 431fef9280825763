/*
 * A sign-in form for integrating a member, checking a mail address and password as they are typed
 * and linking them through integrateMember. Each edit re-validates its field, shows or clears an
 * error on its TextInputLayout, and refreshes the shared isValidAddress and isValidPassword flags.
 * Those flags decide whether the confirmation button is enabled. A tap locks the host activity and
 * hands the credentials to integrateMember with callbacks for unlocking, moving to the
 * confirmation screen, or moving to the auth screen on a 428 error. Two links open help pages in a
 * web view.
 */
package com.seldedex.ma2.custom.view.integration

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
import android.view.inputmethod.InputMethodManager
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.android.material.textfield.TextInputLayout
import com.seldedex.ma2.R
import com.seldedex.ma2.custom.AppEnvUtil
import com.seldedex.ma2.custom.logic.integrateMember
import com.seldedex.ma2.custom.view.OnBackPressHandler
import com.seldedex.ma2.databinding.FragmentIntegrationBinding
import com.seldedex.ma2.view.browser.NautilusWebHelper
import com.seldedex.ma2.view.browser.URLBrowseType
import com.seldedex.ma2.view.in_app_browser.NautilusInAppBrowserOption
import jp.co.lorvavio.UI.AfterTextChangedWatcher
import jp.co.lorvavio.api.response.toNitoriAuthError
import kotlinx.coroutines.launch
import rx.Subscription

/**
 * Casts its host to IntegrationActivity in several places, so it must only be shown inside that
 * activity.
 */
class IntegrationFragment : Fragment(), OnBackPressHandler {

    /**
     * Set in onCreateView and cleared in onDestroyView, so every use goes through a safe call and
     * does nothing while no view exists.
     */
    private var viewBinding: FragmentIntegrationBinding? = null

    private var needResult: Boolean = false

    private var memberSubscription: Subscription? = null

    // 結合処理のポインタ
    private var integrateMembersSubscription: Subscription? = null

    /**
     * Written only by the text watchers; both start false, so the button stays disabled until each
     * field has passed validation at least once.
     */
    private var isValidAddress = false
    private var isValidPassword = false

    // Toolbar
    private var enabledUpButton = false

    private var loginSubscription: Subscription? = null

    companion object {
        @JvmStatic
        fun newInstance() = IntegrationFragment()

        private const val TAG = "IntegrationFragment"

        const val NITORI_MAIL_ADDLESS_PATTERN =
            "^" + // 先頭
                    "[a-zA-Z0-9!#$%&'_`/=~*+\\-?^{|}]?" +
                    "[a-zA-Z0-9.!#$%&'_`/=~*+\\-?^{|}]+" + // ローカルパート
                    "@" +
                    "[a-zA-Z0-9][a-zA-Z0-9-]*" + // ドメイン 1 文字 または 「2 文字以上（先頭英数字）」
                    "(\\.[a-zA-Z0-9-]+)+" + // ".com" 「.jp」「.info」などが複数付く
                    "$"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewBinding = FragmentIntegrationBinding.inflate(inflater, container, false)
        return viewBinding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps this fragment from holding views after they are destroyed,
        // while the fragment itself may live on.
        viewBinding = null
        integrateMembersSubscription = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before any field has focus, so the Activity overload falls back to a fresh View
        // when currentFocus is null.
        activity?.hideKeyboard()

        // Both flags are still false here, so this disables the button before any input.
        updateLoginButtonEnable()

        (activity as IntegrationActivity).showCloseButton(true)

        viewBinding?.apply {
            mailAddressInputEdit.addTextChangedListener(object : AfterTextChangedWatcher() {
                override fun afterTextChanged(s: Editable?) {
                    // Runs on every edit, so the error text updates while typing, not only on
                    // submit.
                    isValidAddress = isMailAddressValid(s?.toString()) // from IntegrationFragment
                    updateLoginButtonEnable()
                }
            })

            //　フォーカスが外れた時にキーボードを非表示にする
            mailAddressInputEdit.setOnFocusChangeListener { v, hasFocus ->
                if (!hasFocus) {
                    activity?.hideKeyboard(v)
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

            // The activity is locked before the call; the lockView callback is how integrateMember
            // releases that lock later.
            confirmationButton.setOnClickListener {

                (activity as IntegrationActivity).lockView(true)

                val mailAddress: String = viewBinding?.mailAddressInputEdit?.text.toString()
                val password: String = viewBinding?.passwordInputEdit?.text.toString()

                // 会員結合
                this@IntegrationFragment.integrateMember(
                    mailAddress,
                    password,
                    lockView = { isLockState: Boolean ->
                        (activity as? IntegrationActivity)?.lockView(isLockState)
                    },
                    navigateToConfirmation = {
                        // 完了画面に遷移
                        lifecycleScope.launch {
                            // Navigation is launched in lifecycleScope, so it runs on the main
                            // thread and is dropped if the fragment's lifecycle has ended.
                            findNavController().navigate(R.id.action_integrationFragment_to_ConfirmationFragment)
                        }
                    },
                    onFailure = { error: Throwable ->
                        val authError = error.toNitoriAuthError()
                        if (authError != null && authError.status == 428) {
                            // The auth screen receives the typed credentials and the error's
                            // message, so it can carry on without asking again.
                            val bundle = bundleOf(
                                "mailAddress" to mailAddress,
                                "password" to password,
                                "message" to authError.toMessage()
                            )
                            findNavController()
                                .navigate(R.id.action_integrationFragment_to_AuthFragment, bundle)
                        }
                    }

                )
            }

            forgotMailAddressLink.apply {
                // The whole label is underlined so it reads as a link.
                text = spannableString(R.string.shimaho_nitori_forgot_mail_address_link_text)
                setOnClickListener {
                    activity?.let { fragmentActivity ->
                        val uri =
                            Uri.parse(fragmentActivity.getString(R.string.environment_nitori_forgot_memberId))
                        if (uri != null) {
                            NautilusWebHelper.launchUrl(
                                fragmentActivity,
                                uri,
                                URLBrowseType.WEB_VIEW,
                                option = NautilusInAppBrowserOption(fragmentActivity.getString(R.string.shimaho_webview_title_forgot_memeber_id))
                            )
                        }
                    }
                }

            }

            forgotPasswordLink.apply {
                text = spannableString(R.string.shimaho_nitori_forgot_password_link_text)
                setOnClickListener {
                    activity?.let { fragmentActivity ->
                        val uri = Uri.parse(AppEnvUtil.load().apiEndPoint + "/ec/requestResetPassword")
                        if (uri != null) {
                            NautilusWebHelper.launchUrl(
                                fragmentActivity,
                                uri,
                                URLBrowseType.WEB_VIEW,
                                option = NautilusInAppBrowserOption(fragmentActivity.getString(R.string.shimaho_webview_title_forgot_password))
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
        // Single point that applies both flags to the button; every watcher calls it after
        // updating its own flag.
        viewBinding?.confirmationButton?.isEnabled = isValidAddress && isValidPassword
    }

    /**
     * Returns true only for a non-empty string that fully matches NITORI_MAIL_ADDLESS_PATTERN. As
     * a side effect it sets the layout's error to the empty or format message, or to an empty
     * string when valid.
     */
    private fun isMailAddressValid(mailAddress: String?): Boolean {
        // メールアドレスの形式チェック
        if (mailAddress.isNullOrEmpty()) {
            viewBinding?.mailAddressInputLayout?.let {
                val errorMailEmptyMsg = getString(R.string.shimaho_input_text_error_empty)
                change(it, errorMailEmptyMsg)
            }
            return false
        } else if (NITORI_MAIL_ADDLESS_PATTERN.toRegex().matches(mailAddress).not()) {
            // 全角が入る場合はここ
            viewBinding?.mailAddressInputLayout?.let {
                val errorMailFormatMsg = getString(R.string.shimaho_input_text_error_mail_format)
                change(it, errorMailFormatMsg)
            }
            return false
        } else {
            // 問題ない。エラーを除去したい
            viewBinding?.mailAddressInputLayout?.let { change(it, "") }
        }
        return true
    }

    // エラー表示が変わる場合だけ設定する
    private fun change(layout: TextInputLayout, message: String) {
        // getError is null before the first call, so the first valid input still calls setError
        // with an empty string; after that, repeated identical messages are skipped.
        if (layout.getError() != message) {
            layout.setError(message)
        }
    }

    /**
     * Accepts 8 to 20 ASCII letters or digits. For example "abc12345" passes, "abc1234" (7 chars)
     * fails on length, and "abc_1234" fails on the underscore. Like the mail check, it writes the
     * matching error to the layout before returning.
     */
    private fun isPasswordValid(password: String?): Boolean {
        if (password.isNullOrEmpty()) {
            viewBinding?.passwordInputLayout?.let {
                val errorPasswordEmptyMsg = getString(R.string.shimaho_input_text_error_empty)
                change(it, errorPasswordEmptyMsg)
            }

            return false
        } else {
            // 英数字の形式チェック (8〜20文字)
            if (password.length < 8 || password.length > 20 || "^[a-zA-Z0-9]+$".toRegex()
                    .matches(password).not()
            ) {
                viewBinding?.passwordInputLayout?.let {
                    val errorPasswordFormatMsg =
                        getString(R.string.shimaho_input_text_error_alphanum_length)
                    change(it, errorPasswordFormatMsg)
                }

                return false
            } else {
                viewBinding?.passwordInputLayout?.let {
                    change(it, "")
                }
            }
        }
        return true
    }

    private fun spannableString(res: Int): SpannableString {
        // 文字列全体に下線を引く
        val clickString = SpannableString(getString(res))
        // The span runs from 0 to the full length with no flags, so the underline covers the whole
        // string.
        clickString.setSpan(UnderlineSpan(), 0, clickString.length, 0)
        return clickString
    }

    // キーボードを隠す
    private fun Activity.hideKeyboard() {
        // When nothing has focus, a new View is created so there is still a view to pass to the
        // overload below.
        hideKeyboard(this.currentFocus ?: View(this))
    }

    // キーボードを隠す
    private fun Context.hideKeyboard(view: View) {
        val inputMethodManager = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The token comes from the given view, so hiding only works for a view attached to the
        // current window.
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    override fun onBackPressed(): Boolean {
        activity?.let {
            // Closes the whole host activity rather than popping back within navigation. The zero
            // transitions remove the exit animation, and the method always returns true.
            it.finish()
            it.overridePendingTransition(0, 0)
        }
        return true
    }
}
