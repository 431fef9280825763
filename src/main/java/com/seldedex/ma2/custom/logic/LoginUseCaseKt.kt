/*
 * Login and member-integration flows for fragments, plus shared error dialogs for activities. Each
 * flow locks the view, then launches a coroutine on the main dispatcher that calls
 * LoginUseCase.loginAndGetMember first and then runs best-effort follow-ups whose exceptions are
 * swallowed. On success the view is unlocked and the card status and point card type are stored.
 * On failure the view is unlocked, handleCommonError shows a dialog, and the caller's onFailure
 * runs.
 */
package com.seldedex.ma2.custom.logic

import android.app.Activity
import androidx.fragment.app.Fragment
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.custom.CustomUtility
import com.seldedex.ma2.custom.DialogUtil
import com.seldedex.ma2.custom.MemberCardStatus
import com.seldedex.ma2.custom.amplitude.CustomAnalyticsEvent
import com.seldedex.ma2.custom.api.AppApiException
import com.seldedex.ma2.custom.api.nitori.IntegrateMembers
import com.lv.imanara.core.base.manager.PreferencesManager
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import jp.co.lorvavio.nitori.PointCardType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The network check looks at the wrapped cause, but the API-error check looks at the throwable
 * itself. Any other error, or an AppApiException with a null message, shows no dialog and never
 * calls onDialogOkButtonClick.
 */
fun Activity.handleCommonError(throwable: Throwable, onDialogOkButtonClick: () -> Unit = {}) {
    val cause = throwable.cause
    if(cause is SocketTimeoutException || cause is UnknownHostException) {
        DialogUtil.showNoNetworkDialog(this) { _, _ ->
            onDialogOkButtonClick()
        }
    } else if(throwable is AppApiException) {
        throwable.message?.let { DialogUtil.showOKDialog(this, it) { _, _ -> onDialogOkButtonClick() } }
    }
}

/**
 * Uses the same test as handleCommonError, so a bare SocketTimeoutException with no cause is not
 * counted.
 */
fun Throwable.isNetworkError() = (cause is SocketTimeoutException || cause is UnknownHostException)

fun Fragment.login(
    username: String,
    password: String,
    authCode: String? = null,
    lockView: (locked: Boolean) -> Unit,
    onFailure: ((throwable: Throwable) -> Unit) = {}
) {
    lockView(true)
    CoroutineScope(Dispatchers.Main).launch {
        runCatching {
            // If this throws, the point and manage-code calls are skipped and the onFailure branch
            // runs.
            val nitoriMembers = LoginUseCase.loginAndGetMember(requireContext(), username, password, authCode)
            // Point retrieval and manage code registration failures do not fail the login
            try {
                GetNitoriPoint.getRegularMemberPoint(requireContext())
                SetManageCode.setManageCode(nitoriMembers.membersCardNo)
            } catch (e: Exception) {
            }
        }.onSuccess {
            lockView(false)
            NautilusAnalytics.sendEvent(CustomAnalyticsEvent.DoneLogin())
            // If the fragment is detached, activity is null, so no card status is stored and no
            // result is set.
            activity?.let {
                CustomUtility.cancelDeadlineAlarm(it)
                CustomUtility.setMemberCardStatus(MemberCardStatus.PRIMARY_CARD)
                CustomUtility.setPointCardType(PointCardType.NITORI_POINT)
                it.setResult(Activity.RESULT_OK)
                it.finish()
            }
        }.onFailure {
            lockView(false)
            // Like the success path, nothing more happens once the fragment is detached.
            val activity = activity ?: return@launch
            activity.handleCommonError(it)
            onFailure(it)
        }
    }
}

fun Fragment.integrateMember(
    username: String,
    password: String,
    authCode: String? = null,
    lockView: (locked: Boolean) -> Unit,
    navigateToConfirmation: () -> Unit,
    onFailure: ((throwable: Throwable) -> Unit) = {}
) {
    lockView(true)
    CoroutineScope(Dispatchers.Main).launch {
        runCatching {
            // This must be read before the login, because the member login clears it.
            val tmpCardNo = PreferencesManager.getTemporaryCardNum() // 一時会員カード番号を保存
            val nitoriMembers = LoginUseCase.loginAndGetMember(requireContext(), username, password, authCode)
            // A failure here fails the whole flow, so the temporary card number is not restored.
            IntegrateMembers.instance().processSuspend(requireContext(), tmpCardNo, PreferencesManager.getTemporaryPinNum())
            PreferencesManager.setTemporaryCardNum(tmpCardNo) // the member login cleared it; the confirmation screen shows it
            try {
                SetManageCode.setManageCode(nitoriMembers.membersCardNo)
            } catch (e: Exception) {
            }

            // Runs inside runCatching, so an exception from navigation goes to onFailure, and
            // navigation happens while the view is still locked.
            navigateToConfirmation()
        }.onSuccess {
            lockView(false)
            CustomUtility.cancelDeadlineAlarm(requireActivity())
            CustomUtility.setMemberCardStatus(MemberCardStatus.PRIMARY_CARD)
            CustomUtility.setPointCardType(PointCardType.NITORI_POINT)
        }.onFailure {
            lockView(false)
            val activity = activity ?: return@launch
            activity.handleCommonError(it)
            onFailure(it)
        }
    }

}
