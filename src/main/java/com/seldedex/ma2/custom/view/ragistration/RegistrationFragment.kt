/*
 * Shows the temporary-member registration confirmation screen and finishes its host activity with
 * a result code. The close button cancels, linkButton opens the R.string.url_rule page, and
 * negativeButton starts registration. Registration locks the window, runs
 * RegTempMember.processSuspend in a main-thread coroutine, stores the temporary card state on the
 * device, tries to set a manage code, then unlocks. On success the activity finishes with
 * RESULT_OK; on failure the error goes to handleCommonError. The binding exists only between
 * onCreateView and onDestroyView, so every view access goes through the nullable viewBinding.
 */
package com.seldedex.ma2.custom.view.ragistration

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.Fragment
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.custom.CustomUtility
import com.seldedex.ma2.custom.MemberCardStatus
import com.seldedex.ma2.custom.amplitude.CustomAnalyticsEvent
import com.seldedex.ma2.custom.api.lorvavio.RegTempMember
import com.seldedex.ma2.custom.api.lorvavio.RegTempMemberEntity
import com.seldedex.ma2.custom.logic.SetManageCode
import com.seldedex.ma2.custom.logic.handleCommonError
import com.seldedex.ma2.databinding.FragmentRegistrationBinding
import com.seldedex.ma2.view.browser.NautilusWebHelper
import com.seldedex.ma2.view.browser.URLBrowseType
import java.text.ParseException
import jp.co.lorvavio.nitori.PointCardType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 仮会員登録確認フラグメント
 */
class RegistrationFragment: Fragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment holds no views once its
     * view is destroyed.
     */
    private var viewBinding: FragmentRegistrationBinding? = null

    companion object {
        @JvmStatic
        fun newInstance() = RegistrationFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        val layoutBinding = FragmentRegistrationBinding.inflate(inflater, container, false)
        viewBinding = layoutBinding

        return layoutBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        viewBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Binding is non-null here because onCreateView has just run, so all three listeners get
        // set.
        viewBinding?.apply {
            closeButtonLayout.closeButton.setOnClickListener {
                val activity = this@RegistrationFragment.activity

                activity?.apply {
                    // A cancelled result tells the caller that no registration took place.
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                }
            }

            linkButton.setOnClickListener {
                val activity = this@RegistrationFragment.activity
                // After the fragment detaches, activity is null and the click does nothing.
                activity ?: return@setOnClickListener

                NautilusWebHelper.launchUrl(
                    activity,
                    Uri.parse(this@RegistrationFragment.getString(R.string.url_rule)),
                    URLBrowseType.WEB_VIEW
                )
            }

            negativeButton.setOnClickListener {
                val activity = this@RegistrationFragment.activity
                activity ?: return@setOnClickListener

                // Shows the progress bar and blocks touches before the async call, so a second tap
                // cannot start another registration.
                lockView(true)
                // Main dispatcher keeps lockView and the activity calls on the UI thread while
                // processSuspend suspends.
                CoroutineScope(Dispatchers.Main).launch {
                    // runCatching captures a throw from registration or from setupTemporaryCard,
                    // so the unlock below runs on either outcome.
                    val result = runCatching {
                        // 仮会員登録処理
                        val registTempMemberEntity = RegTempMember
                            .instance()
                            .processSuspend(activity)
                        // 仮会員カード情報を保存
                        setupTemporaryCard(activity, registTempMemberEntity)

                        // この時点で管理コードを自動登録（失敗しても登録は成功として扱う）
                        try {
                            // Uses the card number returned by registration, so it can only run
                            // after processSuspend succeeds.
                            SetManageCode.setManageCode(
                                registTempMemberEntity.membersCardNo,
                                false
                            )
                        } catch (e: Exception) {
                        }
                    }

                    // Unlocks before finishing or handling the error, so the screen accepts
                    // touches again after a failure.
                    lockView(false)
                    result.onSuccess {
                        activity.setResult(Activity.RESULT_OK)
                        activity.finish()
                    }.onFailure { throwable ->
                        activity.handleCommonError(throwable)
                    }
                }
            }
        }
    }

    /**
     * 仮会員登録情報を端末内に保存
     */
    @Throws(ParseException::class)
    private fun setupTemporaryCard(activity: Activity, member: RegTempMemberEntity) {
        // 日付の保存
        // 「仮会員登録する」ボタンを押す度に最新の日時に変更する
        CustomUtility.setTemporaryCardRegistrationDateTime(activity)
        // Records locally that the device holds a temporary card: web auth false, status
        // TEMPORARY_CARD, point type NITORI_POINT.
        CustomUtility.setHasWebAuth(false)
        CustomUtility.setMemberCardStatus(MemberCardStatus.TEMPORARY_CARD)
        CustomUtility.setPointCardType(PointCardType.NITORI_POINT)
        // The analytics event is sent only after every local setting above has been stored.
        NautilusAnalytics.sendEvent(CustomAnalyticsEvent.DoneTemporaryAccount())
    }

    /**
     * FLAG_NOT_TOUCHABLE makes the whole window ignore touches, including the close button, while
     * the progress bar shows; the safe calls make each half a no-op once the view or activity is
     * gone.
     */
    private fun lockView(lock: Boolean) {
        if (lock) {
            this.viewBinding?.progressBar?.visibility = View.VISIBLE
            this.activity?.window?.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        } else {
            this.viewBinding?.progressBar?.visibility = View.GONE
            this.activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }
}
