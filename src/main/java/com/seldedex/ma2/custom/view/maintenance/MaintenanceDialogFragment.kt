/*
 * Shows a maintenance notice that cannot be cancelled, with a title, an HTML message in a WebView
 * and a formatted time range, plus the user's member card barcode when one is stored. Callers use
 * the companion's showDialog, which builds the arguments Bundle in newInstance and shows the
 * dialog under TAG unless a fragment with that tag is already present. dismissDialog finds the
 * dialog by the same tag and closes it. onViewCreated reads the Bundle back, falls back to string
 * resources for missing entries, and picks the card layout from CustomUtility.memberCardStatus().
 * A button toggles screen brightness, and isBrightness tracks which state it is in.
 */
package com.seldedex.ma2.custom.view.maintenance

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import com.seldedex.ma2.R
import com.seldedex.ma2.custom.CustomUtility
import com.seldedex.ma2.custom.MemberCardStatus
import com.seldedex.ma2.databinding.FragmentMaintenanceBinding
import com.seldedex.ma2.maintenance.NautilusMaintenanceData
import com.lv.imanara.core.base.manager.PreferencesManager
import com.lv.imanara.core.base.util.CoreUtil
import java.text.SimpleDateFormat
import java.util.Locale

/*-****************************************************
 ALERT DIALOG
*****************************************************-*/

class MaintenanceDialogFragment: DialogFragment() {

    /**
     * TAG is the fragment-manager key that showDialog and dismissDialog share. The three private
     * keys name the argument entries that newInstance writes and onViewCreated reads.
     */
    companion object {

        const val TAG = "MaintenanceDialogFragment"

        private const val TITLE = "TITLE"
        private const val MESSAGE = "MESSAGE"
        private const val DURATION = "DURATION"

        @JvmStatic
        fun newInstance(data: NautilusMaintenanceData) = MaintenanceDialogFragment().apply {

            val title = data.maintenanceTitle
            // Surrounding whitespace is trimmed, and the message is wrapped in a body with zero
            // margin and padding so the WebView draws it flush with the layout.
            val message = "<body style=\"margin: 0; padding: 0\">${data.maintenanceMessage.trim()}</body>"
            val fromDatetime = maintenanceDateString(data.fromDatetime.getDateTimeString())
            val toDatetime = maintenanceDateString(data.toDatetime?.getDateTimeString())
            // When an end time exists, the start and end are joined with a wave dash. With no end
            // time, only the formatted start is shown.
            val duration = if (toDatetime != null) "$fromDatetime〜$toDatetime" else fromDatetime

            arguments = Bundle().apply {
                putString(TITLE, title)
                putString(MESSAGE, message)
                putString(DURATION, duration)
            }
        }

        /**
         * The new instance is built before the check, but it is shown only when no fragment with
         * TAG is found, so a dialog already added is not shown a second time.
         */
        fun showDialog(data: NautilusMaintenanceData, fragmentManager: FragmentManager) {
            val dialog = newInstance(data)
            if (fragmentManager.findFragmentByTag(TAG) == null) {
                dialog.show(fragmentManager, TAG)
            }
        }

        /**
         * Because of the safe cast, a fragment of another type under TAG is left alone, and
         * nothing happens when no fragment is found.
         */
        fun dismissDialog(fragmentManager: FragmentManager) {
            (fragmentManager.findFragmentByTag(TAG) as? MaintenanceDialogFragment)?.dismiss()
        }

        /**
         * Converts an ISO-8601 timestamp with an offset into a Japanese month and day, an AM/PM
         * marker and a 12-hour time. Null input yields null. K counts hours 0 to 11, so 12:30
         * prints as hour 0 with the PM marker. When the minutes are zero, the zero-minute suffix
         * is removed and the text ends at the hour.
         */
        private fun maintenanceDateString(dateTimeString: String?): String? {
            // The XXX pattern accepts offsets written as +09:00 or Z.
            val inFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.JAPAN)
            val outFormat = SimpleDateFormat("M月d日aK時m分", Locale.JAPAN)

            try {
                // Falls back to the original string when it cannot be parsed.
                return dateTimeString?.let { inFormat.parse(it) }?.let {
                    outFormat.format(it).replace("時0分", "時")
                } ?: dateTimeString
            } catch (e: Exception) {
                return dateTimeString
            }
        }
    }

    // AlertDialog中のUI操作オブジェクト
    private var viewBinding: FragmentMaintenanceBinding? = null

    /**
     * Records whether the brightness button last raised the screen to maximum. Each tap flips it
     * and calls the matching CustomUtility method.
     */
    private var isBrightness: Boolean = false

    /*-****************************************************
     Fragment Lifecycle
    *****************************************************-*/

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Dialogのスタイルとcancelableを設定する
        setStyle(STYLE_NO_FRAME, R.style.Theme_MaterialComponents_Dialog)
        // The back button and taps outside the dialog cannot close it, so it stays until code
        // dismisses it, for example through dismissDialog.
        setCancelable(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Create ViewBinding object.
        return FragmentMaintenanceBinding.inflate(inflater, container, false).apply {
            // Reference to ViewBinding object.
            viewBinding = this
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Order of member card.
        val memberCardStatus = CustomUtility.memberCardStatus()

        // Set layout attributes.
        viewBinding?.apply {

            // Missing arguments, as with an instance not made by newInstance, fall back to the
            // default title and message resources.
            title.text = arguments?.getString(TITLE) ?: getString(R.string.fragment_maintenance_title)
            // With a null base URL, the HTML is loaded as inline data using UTF-8.
            messageWebView.loadDataWithBaseURL(null, arguments?.getString(MESSAGE) ?: getString(R.string.fragment_maintenance_message), "text/html", "UTF-8", null)
            messageWebView.settings.defaultFontSize = 13
            duration.text = arguments?.getString(DURATION)

            // This sets the label text, the tint and which card view is shown. memberView's
            // visibility is decided again below from the stored card number.
            when (memberCardStatus) {

                MemberCardStatus.NONE -> {
                    memberView.visibility = View.GONE
                }
                MemberCardStatus.TEMPORARY_CARD -> {
                    brightnessText.text = getString(R.string.fragment_maintenance_barcode_temporary_member)
                    brightnessText.setTextColor(ContextCompat.getColor(requireContext(), R.color.navigate_negative_button_color))
                    brightnessButton.setColorFilter(ContextCompat.getColor(requireContext(), R.color.navigate_negative_button_color), PorterDuff.Mode.SRC_ATOP)
                    temporaryCardView.visibility = View.VISIBLE
                    primaryCardView.visibility = View.GONE
                    memberView.visibility = View.VISIBLE
                }
                MemberCardStatus.PRIMARY_CARD -> {
                    brightnessText.text = getString(R.string.fragment_maintenance_barcode_member)
                    brightnessText.setTextColor(ContextCompat.getColor(requireContext(), R.color.member_red))
                    brightnessButton.setColorFilter(ContextCompat.getColor(requireContext(), R.color.member_red), PorterDuff.Mode.SRC_ATOP)
                    primaryCardView.visibility = View.VISIBLE
                    temporaryCardView.visibility = View.GONE
                    memberView.visibility = View.VISIBLE
                }
                else -> {
                    // Nothing.
                }
            }

            // Card numeric value string.
            val cardNumeric = when (memberCardStatus) {
                // Only the temporary and primary statuses read a stored number. Any other status
                // yields an empty string, which hides the member section.
                MemberCardStatus.TEMPORARY_CARD -> {
                   PreferencesManager.getTemporaryCardNum()
                }
                MemberCardStatus.PRIMARY_CARD -> {
                    PreferencesManager.getNitoriMemberCardNum()
                }
                else -> ""
            }
            // An empty number hides memberView, even for a card status that showed it above. The
            // barcode bitmap is built from the raw number and loaded by Glide tied to the
            // activity. If creating the bitmap returns null, the image is left unset.
            if (cardNumeric.isNotEmpty()) {
                barcodeText.text = formatCardNumberString(cardNumeric)
                activity?.let { activity ->
                    CoreUtil.createBarcodeImage(cardNumeric)?.let { barcodeBitmap ->
                        Glide.with(activity).asBitmap().load(barcodeBitmap).into(barcodeImage)
                    }
                }
                memberView.visibility = View.VISIBLE
            } else {
                memberView.visibility = View.GONE
            }

            // Brightness setting button.
            brightnessButton.setOnClickListener {
                // The flag starts false each time the fragment is created, so the first tap always
                // raises the brightness.
                if (isBrightness) {
                    // Release the brightness
                    isBrightness = false
                    CustomUtility.backToUserSetBrightness()
                }
                else {
                    // Set the brightness to maximum.
                    isBrightness = true
                    CustomUtility.brightnessIncrease(requireActivity())
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The window exists only once the dialog is shown, so size, dim and background are set
        // here. Width fills the screen and height wraps the content. A dimAmount of 0.6 darkens
        // what lies behind the dialog. The transparent window background leaves only the layout's
        // own drawing visible.
        dialog?.window?.apply {
            // Rewrite the dialog size after initial size at onStart.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            attributes = attributes?.apply {
                dimAmount = 0.6f
            }
            // Set window background transparent.
            setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    /**
     * Applies the same tag guard as the companion's showDialog, for an instance the caller has
     * already built.
     */
    fun showDialog(fragmentManager: FragmentManager) {
        if (fragmentManager.findFragmentByTag(TAG) == null) {
            show(fragmentManager, TAG)
        }
    }

    /**
     * Inserts a space after the characters at indices 3 and 7, so "123456789012" becomes "1234
     * 5678 9012". Shorter strings get a space only at the indices they reach.
     */
    private fun formatCardNumberString(cardNum: String): String {
        var formatNum: String = ""
        cardNum.forEachIndexed() { index, char ->
            formatNum += char
            if (listOf(3, 7).contains(index)) formatNum += " "
        }
        return formatNum
    }
}
