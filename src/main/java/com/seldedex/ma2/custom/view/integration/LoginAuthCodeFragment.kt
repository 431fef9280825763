/*
 * Runs an auth-code screen that checks the typed code on every edit and enables the login button
 * only while the code is valid. It also lets the user request the code again. Mail address and
 * password come from fragment arguments. On login, the host activity's type decides whether
 * integrateMember or login runs. The text watcher writes isValidAuthCode and
 * updateAuthButtonEnable reads it. Resend failures go to handleSpecialError, and login-flow errors
 * reach it through the callbacks passed to those functions.
 */
package com.seldedex.ma2.custom.view.integration

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.android.material.textfield.TextInputLayout
import com.seldedex.ma2.R
import com.seldedex.ma2.custom.DialogUtil
import com.seldedex.ma2.custom.logic.handleCommonError
import com.seldedex.ma2.custom.logic.integrateMember
import com.seldedex.ma2.custom.logic.login
import com.seldedex.ma2.custom.view.OnBackPressHandler
import com.seldedex.ma2.custom.view.login.LoginAuthCodeActivity
import com.seldedex.ma2.databinding.FragmentAuthBinding
import jp.co.lorvavio.UI.AfterTextChangedWatcher
import jp.co.lorvavio.api.NitoriAuthInteract
import jp.co.lorvavio.api.response.NitoriAuthenticationEntity
import jp.co.lorvavio.api.response.toNitoriAuthError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LoginAuthCodeFragment : Fragment(), OnBackPressHandler {

    companion object {
        val TAG = LoginAuthCodeFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(): LoginAuthCodeFragment = LoginAuthCodeFragment()
    }

    /**
     * Non-null only between onCreateView and onDestroyView, so every access uses ?. and does
     * nothing while no view exists.
     */
    private var viewBinding: FragmentAuthBinding? = null
    /**
     * Starts false, so the login button stays disabled until the watcher sees a valid code.
     */
    private var isValidAuthCode = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewBinding = FragmentAuthBinding.inflate(inflater, container, false)
        return viewBinding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the views be freed while the fragment instance outlives its
        // view.
        viewBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let { hideKeyboard(it) }
        // Called before any input arrives, so the button starts disabled.
        updateAuthButtonEnable()
        (activity as? IntegrationActivity)?.showCloseButton(true)


        val mailAddress = arguments?.getString("mailAddress")
        val password = arguments?.getString("password")
        val message = arguments?.getString("message")

        viewBinding?.apply {
            textMailAddress.setText(mailAddress)

            // 条件が満たされたらボタンを操作可能にする
            textInputAuthCode.addTextChangedListener(object : AfterTextChangedWatcher() {
                override fun afterTextChanged(s: Editable?) {
                    // isAuthCodeValid also updates the error text on the container, so each edit
                    // refreshes both the flag and the visible message.
                    isValidAuthCode = isAuthCodeValid(s?.toString())
                    updateAuthButtonEnable()
                }
            })

            buttonSendAuthCode.setOnClickListener {
                // This scope is created per click and is not lifecycleScope, so it is not
                // cancelled when the view is destroyed.
                CoroutineScope(Dispatchers.Main).launch {
                    runCatching {
                        // Because the call sits inside runCatching, a missing argument's
                        // NullPointerException from !! is caught and reaches onFailure.
                        NitoriAuthInteract.instance().getAuthCode(requireContext(), mailAddress!!, password!!)
                    }.onSuccess {
                        onSendAuthCodeSuccess(it)
                    }.onFailure {
                        // Failures go through the common handler first, then through the
                        // 428-specific dialog; neither once the screen has been left.
                        val activity = activity ?: return@launch
                        activity.handleCommonError(it)
                        handleSpecialError(it)
                    }
                }
            }

            buttonLoginWithAuthCode.setOnClickListener {
                val authCode = viewBinding?.textInputAuthCode?.text.toString()
                // The host's type picks the flow. Any other host type makes the click do nothing.
                when (activity) {
                    is IntegrationActivity -> {
                        // The passed lambdas forward a lock flag to lockView, navigate to the
                        // confirmation destination, and route a throwable to handleSpecialError.
                        integrateMember(
                            mailAddress!!,
                            password!!,
                            authCode,
                            { lockView(it) },
                            {
                                // Launching in lifecycleScope ties the navigation to the
                                // fragment's lifecycle.
                                lifecycleScope.launch {
                                    findNavController().let { navController ->
                                        navController.navigate(R.id.action_authFragment_to_ConfirmationFragment)
                                    }
                                }
                            },
                            { handleSpecialError(it) })
                    }
                    is LoginAuthCodeActivity -> {
                        login(
                            mailAddress!!,
                            password!!,
                            authCode,
                            { lockView(it) },
                            { handleSpecialError(it) })
                    }
                }
            }

        }
    }

    override fun onResume() {
        super.onResume()
    }

    /** 認証コード再送処理の成功時 */
    internal fun onSendAuthCodeSuccess(entity: NitoriAuthenticationEntity) {
        // The server message is converted from HTML first. No dialog is shown when the result is
        // empty or the fragment has no activity.
        NitoriAuthInteract.instance().parseHtmlText(entity.message).takeIf { message ->
            message.isNotEmpty()
        }?.let { message ->
            activity?.let {
                DialogUtil.showOKDialog(it, message) { di, _ ->
                    di.dismiss()
                }
            }
        }
    }

    private fun change(layout: TextInputLayout, str:String) {
        // The error is assigned only when it differs, so repeated keystrokes with the same outcome
        // do not reset it.
        if (layout.error != str) {
            layout.error = str
        }
    }

    private fun spannableString(res: Int): SpannableString {
        return SpannableString(getString(res)).apply {
            // Underlines the whole text, from index 0 to length.
            setSpan(UnderlineSpan(), 0, length, 0)
        }
    }

    private fun hideKeyboard(activity: Activity) {
        // Falls back to a new, unattached View when nothing in the activity has focus.
        hideKeyboard(activity, activity.currentFocus ?: View(activity))
    }

    private fun hideKeyboard(context: Context, view: View) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    override fun onBackPressed(): Boolean {
        // Finishes the host with no transition animation, and returning true reports the back
        // press as handled.
        activity?.finish()
        activity?.overridePendingTransition(0, 0)
        return true
    }

    /**
     * For example, "abc123" passes, while "abc12" and "abc-12" fail with the digit message. Null
     * or empty input gets the required message. The !! cannot throw, because a null or empty value
     * is excluded before it is reached.
     */
    private fun isAuthCodeValid(authCode: String?): Boolean =
        (authCode.isNullOrEmpty().not() && (authCode!!.length == 6) && authCode.matches(
            "^[a-zA-Z0-9]+$".toRegex()
        )).also { isOk ->
            viewBinding?.textInputContainerAuthCode?.also {
                if (isOk) {
                    change(it, "")
                } else if (authCode.isNullOrEmpty()) {
                    change(it, "必須入力です。")
                } else {
                    change(it, "認証コードは、半角数字6桁です")
                }
            }
        }

    private fun updateAuthButtonEnable() {
        viewBinding?.buttonLoginWithAuthCode?.isEnabled = isValidAuthCode
    }


    /**
     * Both casts are tried, and only one can match a given host.
     */
    internal fun lockView(lock: Boolean) {
        (activity as? IntegrationActivity)?.lockView(lock)
        (activity as? LoginAuthCodeActivity)?.lockView(lock)
    }

    internal fun handleSpecialError(t: Throwable) {
        val err = t.toNitoriAuthError()
        val message = err?.toMessage()
        if (err != null) {
            // Only status 428 produces a dialog here. Other statuses, or throwables that do not
            // convert, are ignored. requireActivity throws if the fragment is detached.
            if (err.status == 428) {
                if (message != null && message.isNotEmpty()) {
                    DialogUtil.showOKDialog(requireActivity(), message, null)
                }
            }
        }
    }

}
