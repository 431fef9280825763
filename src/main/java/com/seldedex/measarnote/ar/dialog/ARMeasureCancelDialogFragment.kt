/*
 * Shows a yes/no confirmation where yes dismisses the dialog and finishes the hosting activity,
 * and no only dismisses it. The title and message are set only when their strings are not blank,
 * and the dialog closes itself whenever the fragment pauses.
 */
package com.seldedex.measarnote.ar.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.seldedex.measarnote.R

class ARMeasureCancelDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(activity as Context)
        val title = getString(R.string.mn_03_confirm_dialog_title_cancel_ar_measure)
        if (title.isNotBlank()) {
            builder.setTitle(title)
        }
        val message = getString(R.string.mn_03_confirm_dialog_message_cancel_ar_measure)
        if (message.isNotBlank()) {
            builder.setMessage(message)
        }
        builder.setPositiveButton(R.string.mn_string_yes) { _, _ ->
            dismiss()
            activity?.finish()
        }
        builder.setNegativeButton(R.string.mn_string_no) { _, _ ->
            dismiss()
        }

        // Create the AlertDialog object and return it
        return builder.create()

    }

    override fun onPause() {
        super.onPause()
        // Because the dialog closes on pause, it is not restored when the screen is left and
        // returned to, so it has to be shown again.
        dismiss()
    }
}
