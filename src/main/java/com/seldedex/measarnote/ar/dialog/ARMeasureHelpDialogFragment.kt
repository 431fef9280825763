/*
 * Shows a title and message with an OK button, setting each part only when it is non-empty, and
 * closes itself when the fragment pauses.
 */
package com.seldedex.measarnote.ar.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.DialogFragment
import com.seldedex.measarnote.R

class ARMeasureHelpDialogFragment(
    private val title : String,
    private val message : String,
) : DialogFragment() {

    /**
     * Callers can check this before showing: it is false when both title and message are empty,
     * which would leave a dialog with only the OK button.
     */
    val canShow: Boolean
        get() = !TextUtils.isEmpty(title) || !TextUtils.isEmpty(message)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(activity as Context)
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title)
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message)
        }

        builder.setPositiveButton(R.string.mn_string_ok) { _, _ ->
            dismiss()
        }

        // Create the AlertDialog object and return it
        return builder.create()
    }

    override fun onPause() {
        super.onPause()
        dismiss()
    }
}
