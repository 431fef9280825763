/*
 * Builds a line of buttons from the header or footer action list of an edit setting and reports
 * taps through listener. Each button shows its text when the setting provides some, and otherwise
 * its drawable. Weighted spacers between the buttons spread them out, and a single button gets a
 * leading spacer instead.
 */
package com.seldedex.measarnote.edit

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.Space
import com.seldedex.measarnote.settings.ImageViewEditSetting
import com.seldedex.measarnote.utility.HeaderFooterButtonType
import com.seldedex.measarnote.viewer.MemoImageViewerButton

class MemoImageEditHeaderFooterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    enum class ViewType {
        HEADER,
        FOOTER
    }

    interface OnClickListener {
        fun onClick(action: HeaderFooterButtonType.Editor)
    }

    /**
     * The listener is read at click time, so one set after setup still receives taps, and while it
     * is null, taps are dropped.
     */
    var listener: OnClickListener? = null

    /**
     * Calling setup again replaces the buttons of the earlier call.
     */
    fun setup(imageViewEditSetting: ImageViewEditSetting, viewType: ViewType) {
        when (viewType) {
            ViewType.HEADER -> setup(imageViewEditSetting.headerButtons, imageViewEditSetting)
            ViewType.FOOTER -> setup(imageViewEditSetting.footerButtons, imageViewEditSetting)
        }
    }

    private fun setup(actions: List<HeaderFooterButtonType.Editor>, viewSetting: ImageViewEditSetting) {
        setBackgroundColor(viewSetting.headerFooterBackgroundColor)
        removeAllViews()
        if (actions.isEmpty()) {
            visibility = View.GONE
            return;
        }
        visibility = View.VISIBLE
        // With one action, no spacer follows the button, so this leading spacer takes all the free
        // space and pushes the button to the end.
        if (actions.size == 1) {
            addSpacer()
        }
        for (action in actions) {
            val button = MemoImageViewerButton(context)
            button.setBackgroundColor(viewSetting.headerFooterButtonBackgroundColor)
            val buttonText = viewSetting.provideHeaderFooterButtonText(action)
            // Empty text makes the button try its drawable, and if that throws, it falls back to
            // showing the empty text.
            if (TextUtils.isEmpty(buttonText)) {
                try {
                    button.setImageResource(viewSetting.provideHeaderFooterButtonDrawableResource(action))
                    button.hideButtonText()
                    button.showButtonImage()
                } catch (e: Exception) {
                    button.buttonText = buttonText
                    button.hideButtonImage()
                    button.showButtonText()
                }
            } else {
                button.buttonText = buttonText
                button.hideButtonImage()
                button.showButtonText()
            }
            val params = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            button.layoutParams = params
            button.setOnClickListener {
                listener?.onClick(action)
            }
            addView(button)
            // The check compares by equality, so in [A, B, A] the first A also gets no spacer
            // after it.
            if (action != actions.last()) {
                addSpacer()
            }
        }
    }

    private fun addSpacer() {
        val space = Space(context)
        val params = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        // Equal weights split leftover space evenly, so three buttons get two spacers that each
        // take half.
        params.weight = 1.0F
        space.layoutParams = params
        addView(space)
    }
}
