/*
 * Asks the user whether to retry a failed version check or close the app, in a dialog that back
 * presses and outside taps cannot dismiss. Each button hands its CheckFailedAction to sendResult,
 * which posts it to the parent fragment manager under the fixed request key.
 */
package com.seldedex.ma2.app.maintenance

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.seldedex.ma2.R

/**
 * Shown when the version check fails. Either button closes it and sends the choice to the
 * fragment manager as the "UpdateCheckFailed" result.
 */
class UpdateCheckFailedDialogFragment : DialogFragment() {

    companion object {
        const val TAG = "UpdateCheckFailedDialogFragment"
        private const val REQUEST_KEY = "UpdateCheckFailed"

        fun newInstance() = UpdateCheckFailedDialogFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only the buttons close it.
        isCancelable = false
    }

    /**
     * AlertDialog dismisses itself after a button's listener returns, so the handlers only have to
     * report the choice.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext(), R.style.baseAlertDialogStyle)
            .setMessage("アプリのアップデートチェックに失敗しました\n通信環境を確認してもう一度お試しください")
            .setPositiveButton("再試行") { _, _ -> sendResult(CheckFailedAction.RETRY_UPDATE_CHECK) }
            .setNegativeButton("アプリを終了する") { _, _ -> sendResult(CheckFailedAction.FINISH_APP) }
            .create()

    private fun sendResult(action: CheckFailedAction) {
        // The action travels as its enum name, a String under CheckFailedAction.KEY, so a receiver
        // reads a string, not the enum.
        parentFragmentManager.setFragmentResult(REQUEST_KEY, bundleOf(CheckFailedAction.KEY to action.name))
    }
}
