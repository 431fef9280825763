/*
 * Shows a temporary membership card: a barcode and spaced number built from the saved temporary
 * card number, the days left before it expires, and point balances read from preferences.
 * onViewCreated wires the buttons. Each registration button stores a ConfirmRegistrationFrom value
 * in registrationFrom and calls requestConfirmMemberRegister, which blocks touches while the
 * confirm call runs. onConfirmMemberRegisterSuccess then reads registrationFrom to choose what
 * follows: a message dialog, the login screen, an in-app browser page or the integration screen.
 * Results from login and integration return through the two activity-result launchers, and
 * onResume leaves for the primary card once the stored status is PRIMARY_CARD.
 */
package com.seldedex.ma2.custom.view.membership

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.custom.AppEnvUtil
import com.seldedex.ma2.custom.CustomUtility
import com.seldedex.ma2.custom.DialogUtil
import com.seldedex.ma2.custom.MemberCardStatus
import com.seldedex.ma2.custom.amplitude.CustomAnalyticsEvent
import com.seldedex.ma2.custom.api.nitori.ConfirmMemberRegister
import com.seldedex.ma2.custom.api.nitori.ConfirmMemberRegisterEntity
import com.seldedex.ma2.custom.logic.handleCommonError
import com.seldedex.ma2.custom.view.browser.InternalBrowserActivity
import com.seldedex.ma2.custom.view.integration.IntegrationActivity
import com.seldedex.ma2.custom.view.login.LoginActivity
import com.seldedex.ma2.databinding.FragmentTemporaryCardBinding
import com.lv.imanara.core.base.manager.PreferencesManager
import com.lv.imanara.core.base.util.CoreUtil
import java.text.NumberFormat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TemporaryCardFragment : Fragment() {

    /**
     * On RESULT_OK selects the bottom navigation item tab2. Requires the host to be
     * MainActivity; the cast throws ClassCastException otherwise.
     */
    private val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            (activity as MainActivity).findViewById<BottomNavigationView>(R.id.home_navigation)?.selectedItemId = MainActivity.nav_graph.dest.tab2
        }
    }

    /**
     * On RESULT_OK navigates to the primary card fragment with needsPointUpdating set to true. The
     * cast to MainActivity runs first, so a host of another activity type throws before the
     * navigation happens.
     */
    private val integrationLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            (activity as MainActivity).let {
                findNavController().navigate(
                    TemporaryCardFragmentDirections.actionTemporaryCardFragmentToPrimaryCardFragment().setNeedsPointUpdating(true)
                )
            }
        }
    }

    /**
     * Records which button started the confirm request. The success handler treats REFRESH_MEMBER
     * on its own path and sends the other three values through the registeredFlg check.
     */
    private enum class ConfirmRegistrationFrom {
        REFRESH_MEMBER,
        HAVE_MEMBER_CARD,
        NEW_REGISTRATION_MEMBER,
        ALREADY_REGISTRATION_MAIL
    }

    /**
     * Non-null only between onCreateView and onDestroyView; every later access goes through safe
     * calls, so a callback that arrives after the view is gone changes nothing.
     */
    private var viewBinding: FragmentTemporaryCardBinding? = null
    /**
     * True while the brightness button has forced the screen bright; the next tap or onDestroyView
     * sets it back to false.
     */
    private var isBrightness = false
    /**
     * Set just before each request and read in the success callback. Only one request runs at a
     * time in practice, because lockView keeps the window from taking touches until the request
     * ends.
     */
    private var registrationFrom: ConfirmRegistrationFrom? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflated without attaching to the container; the fragment manager adds the returned root
        // itself.
        val binding = FragmentTemporaryCardBinding.inflate(inflater, container, false)
        viewBinding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Leaving the card gives the window back the user's brightness.
        isBrightness = false
        CustomUtility.backToUserSetBrightness()
        // Dropping the binding here releases the destroyed views while the fragment instance
        // itself may stay alive on the back stack.
        viewBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewBinding?.let { binding ->
            binding.progressBar.post {
                binding.scrollview.scrollTo(0, 0)
            }

            binding.progressBar.visibility = View.GONE

            // A negative day count marks the card as over its limit, e.g. -1 hides the barcode and
            // shows the expired container. 0 still counts as valid and keeps the barcode visible.
            val temporaryExpiredDay = CustomUtility.remaining()
            CustomUtility.setIsTemporaryLimitOver(temporaryExpiredDay < 0)

            if (CustomUtility.getIsTemporaryLimitOver()) {
                binding.barcodeImageLayout.visibility = View.GONE
                binding.upperExpiredContainer.visibility = View.VISIBLE
                binding.upperContainer.visibility = View.GONE
            } else {
                binding.barcodeImageLayout.visibility = View.VISIBLE
                binding.upperExpiredContainer.visibility = View.GONE
                binding.upperContainer.visibility = View.VISIBLE
            }

            // The refresh row appears only once the web-auth flag is set, which each of the three
            // registration buttons does before sending its request.
            if (CustomUtility.getHasWebAuth()) {
                binding.updateButtonLayout.visibility = View.VISIBLE
            } else {
                binding.updateButtonLayout.visibility = View.GONE
            }

            binding.brightnessButton.setOnClickListener {
                // Nothing happens when no activity is attached, and isBrightness then keeps its
                // value.
                activity?.let {
                    if (isBrightness) {
                        isBrightness = false
                        CustomUtility.backToUserSetBrightness()
                    } else {
                        isBrightness = true
                        CustomUtility.brightnessIncrease(it)
                    }
                }
            }

            // 最新の情報に更新ボタンのクリック時処理
            binding.updateButton.setOnClickListener {
                NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TapRefreshButton())
                requestConfirmMemberRegister(ConfirmRegistrationFrom.REFRESH_MEMBER)
            }
            
            // はい
            binding.positiveButton.setOnClickListener {
                NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TapRegisterNitoriMember())
                CustomUtility.setHasWebAuth(true)
                // The flag is stored at once, so a later onViewCreated shows the row as well. In
                // this session the row appears 100 ms later through a runnable posted on
                // positiveButton, which the next two buttons also use.
                binding.positiveButton.postDelayed({ binding.updateButtonLayout.visibility = View.VISIBLE }, 100L)
                requestConfirmMemberRegister(ConfirmRegistrationFrom.HAVE_MEMBER_CARD)
            }

            // いいえ
            binding.negativeButton.setOnClickListener {
                NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TapNewRegistration())
                CustomUtility.setHasWebAuth(true)
                binding.positiveButton.postDelayed({ binding.updateButtonLayout.visibility = View.VISIBLE }, 100L)
                requestConfirmMemberRegister(ConfirmRegistrationFrom.NEW_REGISTRATION_MEMBER)
            }

            // 灰色のボタン
            binding.grayButton.setOnClickListener {
                NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TapAlreadyRegisteredEmail())
                CustomUtility.setHasWebAuth(true)
                binding.positiveButton.postDelayed({ binding.updateButtonLayout.visibility = View.VISIBLE }, 100L)
                requestConfirmMemberRegister(ConfirmRegistrationFrom.ALREADY_REGISTRATION_MAIL)
            }

            val temporaryCardNum = PreferencesManager.getTemporaryCardNum()
            // With an empty card number the barcode image and number texts keep whatever the
            // layout defines.
            if (temporaryCardNum.isNotEmpty()) {
                // For example, "1234567890123" is shown as "1234 5678 90123".
                binding.barcodeText.text = formatCardNumberString(temporaryCardNum)
                binding.barcodeTextExpired.text = formatCardNumberString(temporaryCardNum)
                activity?.let { activity ->
                    val bitmap = CoreUtil.createBarcodeImage(
                        temporaryCardNum,
                    )
                    // When no bitmap comes back, the image view is left unchanged.
                    bitmap?.let {
                        Glide.with(activity).asBitmap().load(bitmap).into(binding.barcodeImage)
                    }
                }
            }

            reflectSavedData()
            // The same day count that set the limit-over flag is shown, so an expired card shows a
            // negative number here.
            binding.temporaryExpiredDate.text = String.format(getString(R.string.fragment_member_card_temporary_expired_date), temporaryExpiredDay)
        }
    }

    override fun onResume() {
        super.onResume()

        // Runs on each resume, so returning from another screen after the status has become
        // PRIMARY_CARD replaces this card at once.
        when (CustomUtility.memberCardStatus()) {
            MemberCardStatus.PRIMARY_CARD -> findNavController().navigate(R.id.action_temporaryCardFragment_to_primaryCardFragment)
            else -> {}
        }
    }

    /**
     * Copies the saved point entity into both the normal and the expired layouts, so both stay in
     * step. Each value falls back to "--" when the entity or the field is null.
     */
    private fun reflectSavedData() {
        PreferencesManager.getNitoriPointEntity().let {
            // ニトリポイント
            it?.point?.let { point ->
                try {
                    // Grouping follows the default locale, e.g. 12345 becomes "12,345" in an
                    // English locale. A value that toLong rejects with NumberFormatException shows
                    // "--", the same as a missing one.
                    NumberFormat.getNumberInstance().format(point.toLong())?.let { pointDisp ->
                        viewBinding?.nitoriPoint?.text = pointDisp
                        viewBinding?.nitoriPointExpired?.text = pointDisp
                    } ?: run {
                        viewBinding?.nitoriPoint?.text = "--"
                        viewBinding?.nitoriPointExpired?.text = "--"
                    }
                } catch (e: NumberFormatException) {
                    viewBinding?.nitoriPoint?.text = "--"
                    viewBinding?.nitoriPointExpired?.text = "--"
                }
            } ?: run {
                viewBinding?.nitoriPoint?.text = "--"
                viewBinding?.nitoriPointExpired?.text = "--"
            }

            // ニトリポイント有効期限
            it?.expirePoint?.let { expirePoint ->
                try {
                    // Formatted the same way as the balance; a null or unparsable value shows
                    // "--".
                    NumberFormat.getNumberInstance().format(expirePoint.toLong())
                } catch (e: NumberFormatException) {
                    null
                }
            }.let { pointExpiredDate ->
                viewBinding?.pointExpiredDate?.text = pointExpiredDate ?: "--"
                viewBinding?.pointExpiredDateExpired?.text = pointExpiredDate ?: "--"
            }

            // ニトリ期間限定ポイント
            it?.campaignPoint?.let { campaignPoint ->
                val campaignPointCopy = if (campaignPoint < 0) 0 else campaignPoint
                // A negative value is shown as 0, e.g. -50 shows "0". The row is hidden only when
                // the value is null or unparsable, so a zero balance stays visible.
                try {
                    NumberFormat.getNumberInstance().format(campaignPointCopy.toLong())
                } catch (e: NumberFormatException) {
                    null
                }
            }.let { pointLimited ->
                viewBinding?.pointLimited?.text = pointLimited ?: "--"
                viewBinding?.pointLimitedExpired?.text = pointLimited ?: "--"
                viewBinding?.pointLimitedLayout?.visibility = if (pointLimited == null) View.GONE else View.VISIBLE
                viewBinding?.pointLimitedLayoutExpired?.visibility = if (pointLimited == null) View.GONE else View.VISIBLE
            }
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        // After onDestroyView this is normally null already; setting it again covers the case
        // where the view callback was skipped.
        viewBinding = null
        super.onDestroy()
    }

    /**
     * メンバーカード登録確認の API 呼び出しが成功した時の処理
     * @param responseBody メンバーカード登録確認の API レスポンス
     */
    private fun onConfirmMemberRegisterSuccess(responseBody: ConfirmMemberRegisterEntity) {
        // The caller has already unlocked the view; hiding the bar and clearing the flag a second
        // time leaves the same state.
        lockView(false)

        // Once the fragment is detached, no dialog or screen follows the response.
        val activity = this.activity ?: return

        // A non-empty message is shown as it is. With an empty message and registeredFlg 1, the
        // card number is saved and login opens. With an empty message and any other flag, nothing
        // happens. The return keeps the registration branches below from running.
        if (registrationFrom == ConfirmRegistrationFrom.REFRESH_MEMBER) {
            val message = ConfirmMemberRegister.instance().createMessage(
                activity,
                responseBody,
            )
            if (message.isNotEmpty()) {
                // 作成したメッセージを表示
                DialogUtil.showOKDialog(activity, message) { dialogInterface, _ ->
                    dialogInterface.dismiss()
                }
            } else {
                // 登録されているので移管を促す
                if (responseBody.registeredFlg == 1) {
                    val membersCardNo = responseBody.membersCardNo
                    if (!membersCardNo.isNullOrEmpty()) {
                        // Saved only when present, so an existing stored number is never replaced
                        // with an empty one.
                        PreferencesManager.setNitoriMemberCardNum(membersCardNo)
                    }
                    launcher.launch(LoginActivity.createIntent(activity))
                }
            }
            return
        }

        // For the three registration buttons, registeredFlg 1 always ends in an error dialog: the
        // registration message when no member card number came back, the migration message when
        // one did.
        if (responseBody.registeredFlg == 1) {
            var code: Int
            val membersCardNo = responseBody.membersCardNo
            if (membersCardNo.isNullOrEmpty()) {
                code = R.string.shimaho_nitori_member_ship_already_registration_error
            } else {
                code = R.string.shimaho_nitori_member_ship_already_migration_error
            }

            AlertDialog.Builder(activity, R.style.baseAlertDialogStyle)
                .setMessage(code)
                .setPositiveButton(R.string.dialog_util_button_ok, null)
                .create()
                .show()
        } else {
            when (registrationFrom) {
                // MA会員のカードを所持している
                ConfirmRegistrationFrom.HAVE_MEMBER_CARD -> {

                    AlertDialog.Builder(activity, R.style.baseAlertDialogStyle)
                        .setPositiveButton(
                            activity.getString(R.string.fragment_member_card_temporary_dialog_button),
                        ) { _, _ ->
                            val fmStr = activity.getString(
                                R.string.format_integrate_input_member_mail
                            )

                            // The format string is filled with the temporary card number and PIN,
                            // and the result is appended to the API endpoint of the loaded
                            // environment.
                            val url = String.format(
                                fmStr,
                                *arrayOf(
                                    PreferencesManager.getTemporaryCardNum(),
                                    PreferencesManager.getTemporaryPinNum()
                                )
                            ).let {
                                AppEnvUtil.load().apiEndPoint + it
                            }

                            if (Uri.parse(url) != null) {

                                // ブラウザ起動
                                activity.startActivity(
                                    Intent(
                                        activity,
                                        InternalBrowserActivity::class.java
                                    ).putExtra(
                                        "EXTRA_KEY_TITLE",
                                        ""
                                    ).putExtra(
                                        "EXTRA_KEY_URL",
                                        url,
                                    ),
                                )
                            }
                        }
                        .setCancelable(false)
                        .setMessage(activity.getString(R.string.fragment_member_card_temporary_dialog_message))
                        .create()
                        .show()

                }

                // MA会員のカードを所持していない
                ConfirmRegistrationFrom.NEW_REGISTRATION_MEMBER -> {
                    // Unlike the other two buttons, this one opens the browser straight away with
                    // no dialog first. It uses the fragment's own startActivity, so the fragment
                    // must still be attached.
                    val fmStr =
                        getString(
                            R.string.format_signup_input_member_mail
                        )

                    val url = String.format(
                        fmStr,
                        *arrayOf(
                            PreferencesManager.getTemporaryCardNum(),
                            PreferencesManager.getTemporaryPinNum()
                        )
                    ).let {
                        AppEnvUtil.load().apiEndPoint + it
                    }

                    if (Uri.parse(url) != null) {
                        // ブラウザ起動
                        startActivity(
                            Intent(
                                activity,
                                InternalBrowserActivity::class.java
                            ).putExtra(
                                "EXTRA_KEY_TITLE",
                                ""
                            ).putExtra(
                                "EXTRA_KEY_URL",
                                url,
                            ),
                        )
                    }
                }

                // 既にMA登録しているメールアドレスを所持している
                ConfirmRegistrationFrom.ALREADY_REGISTRATION_MAIL -> {

                    // After the user confirms, the integration screen opens through
                    // integrationLauncher, whose RESULT_OK moves on to the primary card.
                    AlertDialog.Builder(activity, R.style.baseAlertDialogStyle)
                        .setPositiveButton(
                            activity.getString(R.string.fragment_member_card_temporary_dialog_button),
                        ) { _, _ ->
                            // 連携画面を起動
                            integrationLauncher.launch(IntegrationActivity.createIntent(activity))
                        }
                        .setCancelable(false)
                        .setMessage(activity.getString(R.string.fragment_member_card_temporary_dialog_message))
                        .create()
                        .show()

                }
                else -> { /* NOP */
                }
            }
        }
    }

    /**
     * FLAG_NOT_TOUCHABLE stops the whole activity window from taking touches, not just this
     * fragment. Every lock must be matched by lockView(false), which both result branches of the
     * request do.
     */
    private fun lockView(lock: Boolean) {
        if (lock) {
            viewBinding?.progressBar?.visibility = View.VISIBLE
            activity?.window?.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            )
        } else {
            viewBinding?.progressBar?.visibility = View.GONE
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    /**
     * Does nothing without an activity. Otherwise it locks the view, stores the source and only
     * then starts the coroutine, so registrationFrom is set before any callback reads it.
     */
    private fun requestConfirmMemberRegister(from: ConfirmRegistrationFrom) {
        activity?.let { activity ->
            lockView(true)
            registrationFrom = from

            // Runs on the main dispatcher so the callbacks can touch views directly. The activity
            // captured above is used for the request even if the fragment detaches meanwhile.
            CoroutineScope(Dispatchers.Main).launch {
                // runCatching turns any exception thrown by processSuspend into the failure
                // branch, so the view is unlocked on every outcome.
                runCatching {
                    ConfirmMemberRegister.instance().processSuspend(
                        activity,
                        PreferencesManager.getTemporaryCardNum(),
                        PreferencesManager.getTemporaryPinNum(),
                    )
                }.onSuccess {
                    lockView(false)
                    onConfirmMemberRegisterSuccess(it)
                }.onFailure {
                    lockView(false)
                    // No dialog once the screen has been left.
                    this@TemporaryCardFragment.activity?.handleCommonError(it)
                }
            }
        }
    }

    /**
     * Adds a space after the 4th and 8th characters. A shorter number such as "123" comes back
     * unchanged, and "12345678" gets a trailing space: "1234 5678 ".
     */
    private fun formatCardNumberString(cardNumber: String): String {
        var result = ""
        cardNumber.forEachIndexed { index, c ->
            result += c
            if (index == 3 || index == 7) {
                result += " "
            }
        }
        return result
    }

    companion object {
        private const val TAG = "TemporaryCardFragment"

        /**
         * Creates a new [TemporaryCardFragment] instance.
         */
        @JvmStatic
        fun newInstance(): TemporaryCardFragment {
            // Sets no arguments; everything the screen shows comes from preferences and utility
            // state when the view is created.
            return TemporaryCardFragment()
        }
    }
}
