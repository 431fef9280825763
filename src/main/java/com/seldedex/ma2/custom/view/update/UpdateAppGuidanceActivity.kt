/*
 * Shows an update prompt with the user's member-card barcode and a button that opens the store
 * page. onCreate inflates the binding and picks the card number from the member card status. A
 * non-empty number is shown as spaced text and as a barcode bitmap loaded through Glide. A toggle
 * button raises screen brightness or restores the user's setting, with isBrightness tracking which
 * state is active.
 */
package com.seldedex.ma2.custom.view.update

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.custom.CustomUtility
import com.seldedex.ma2.custom.MemberCardStatus
import com.seldedex.ma2.databinding.ActivityUpdateAppGuidanceBinding
import com.lv.imanara.core.base.manager.PreferencesManager
import com.lv.imanara.core.base.util.CoreUtil

class UpdateAppGuidanceActivity : AppCompatActivity() {

    companion object {
        const val UPDATE_BRIGHTNESS_MILLIS = 4500L
    }

    /**
     * Set in onCreate and cleared in onDestroy so the destroyed view hierarchy is not kept alive.
     */
    private var viewBinding: ActivityUpdateAppGuidanceBinding? = null
    /**
     * Tracks whether the last tap raised brightness, so the next tap restores the user setting
     * instead.
     */
    private var isBrightness = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityUpdateAppGuidanceBinding.inflate(layoutInflater).also {
            setContentView(it.root)
            viewBinding = it
        }.run {
            // The when yields the card number to show: the primary or temporary number, or an
            // empty string when no card applies.
            when (CustomUtility.memberCardStatus()) {
                MemberCardStatus.PRIMARY_CARD -> {
                    memberCardLayout.visibility = View.VISIBLE
                    temporaryCardView.visibility = View.GONE
                    primaryCardView.visibility = View.VISIBLE
                    PreferencesManager.getNitoriMemberCardNum()
                }
                MemberCardStatus.TEMPORARY_CARD -> {
                    // A temporary card past its limit hides the card layout, but its number is
                    // still returned and rendered into the hidden views.
                    memberCardLayout.visibility = if (CustomUtility.getIsTemporaryLimitOver()) View.GONE else View.VISIBLE
                    temporaryCardView.visibility = View.VISIBLE
                    primaryCardView.visibility = View.GONE
                    PreferencesManager.getTemporaryCardNum()
                }
                else -> {
                    // The empty string makes the length check below skip the barcode text and
                    // image.
                    memberCardLayout.visibility = View.GONE
                    ""
                }
            }.also { cardNum ->
                if (0 < cardNum.length) {
                    barcodeText.text = formatCardNumberString(cardNum)
                    // When barcode creation returns null, the image view is left unloaded while
                    // the formatted text is still set.
                    CoreUtil.createBarcodeImage(cardNum)?.let {
                        Glide.with(this@UpdateAppGuidanceActivity)
                            .asBitmap()
                            .load(it)
                            .into(barcodeImage)
                    }
                }
            }
            brightnessButton.setOnClickListener {
                if (isBrightness) {
                    isBrightness = false
                    CustomUtility.backToUserSetBrightness()
                } else {
                    isBrightness = true
                    CustomUtility.brightnessIncrease(this@UpdateAppGuidanceActivity)
                }
            }
            buttonUpdate.setOnClickListener {
                AppSettings.openStorePage(this@UpdateAppGuidanceActivity)
            }
        }
    }

    /**
     * 会員証番号に区切りの空白を入れる
     * @return : 会員証番号文字列(整形後)
     * @param cardNum : 会員証番号文字列
     * */
    private fun formatCardNumberString(cardNum: String): String {
        // Inserts a space after the characters at index 3 and 7, so "1234567890123" becomes "1234
        // 5678 90123"; numbers of four or fewer characters get no space.
        return cardNum.withIndex().map {
            (if (listOf(3, 7).contains(it.index)) {
                "${it.value} "
            } else {
                it.value
            }).toString()
        }.joinToString("")
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key returns false without reaching the superclass handler; every other key goes
        // to super.
        return if (KeyEvent.KEYCODE_BACK == keyCode) {
            return false
        } else {
            return super.onKeyDown(keyCode, event)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        viewBinding = null
    }

}
