/*
 * Shows the last step of the integration flow, filling two labels with the stored temporary card
 * number and member card number from PreferencesManager after spacing them into groups of four.
 * When its view is created it hides the hosting IntegrationActivity's close button, and it
 * swallows back presses. The confirmation button clears the temporary card number and then
 * finishes the activity with RESULT_OK.
 */
package com.seldedex.ma2.custom.view.integration

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.seldedex.ma2.R
import com.seldedex.ma2.custom.view.OnBackPressHandler
import com.seldedex.ma2.databinding.FragmentConfirmationBinding
import com.lv.imanara.core.base.manager.PreferencesManager

class ConfirmationFragment : Fragment(), OnBackPressHandler {
    private var viewBinding: FragmentConfirmationBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewBinding = FragmentConfirmationBinding.inflate(inflater, container, false)
        // The binding was just assigned, so the non-null assertion holds here; onDestroyView sets
        // it back to null so it does not outlive the view.
        return viewBinding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as IntegrationActivity).showCloseButton(isShow = false)

        viewBinding?.apply {
            val temporaryCardNum =
                PreferencesManager.getTemporaryCardNum()
            val nitoriMemberCardNum = PreferencesManager.getNitoriMemberCardNum()

            // The formatted temporary number fills the placeholder in the label resource, while
            // the member card number below is shown on its own.
            integrationTemporaryCard.text =
                String.format(
                    getString(R.string.fragment_integration_section2_label),
                    formatCardNumberString(temporaryCardNum)
                )
            integrationPrimaryCard.text = formatCardNumberString(nitoriMemberCardNum)
            // Clearing the stored number comes before finish, so the caller that gets RESULT_OK
            // already sees no temporary card.
            confirmationButton.setOnClickListener {
                PreferencesManager.setTemporaryCardNum(null) // integrated: no temporary card is kept
                activity?.let {
                    it.setResult(Activity.RESULT_OK)
                    it.finish()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    // Inserts a space after the 4th and 8th characters
    private fun formatCardNumberString(value: String): String {
        var result = ""
        value.forEachIndexed { index, character ->
            result += character
            // Index 3 is the 4th character and index 7 the 8th, so "1234567890123456" becomes
            // "1234 5678 90123456". A 4-character input ends with a trailing space, and inputs
            // shorter than 4 get no space.
            if (index in arrayListOf(3, 7)) {
                result += " "
            }
        }
        return result
    }

    /**
     * Returning true marks the press as handled; IntegrationActivity ignores the value and never
     * calls super, so back does nothing on this screen.
     */
    override fun onBackPressed(): Boolean {
        return true
    }

    companion object {
        private const val TAG = "ConfirmationFragment"

        @JvmStatic
        fun newInstance() =
            ConfirmationFragment()
    }
}
