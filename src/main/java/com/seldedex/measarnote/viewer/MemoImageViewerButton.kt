/*
 * Compound button that inflates a layout holding an image child and a text child, then exposes
 * their content, visibility and text color through its own members. Every constructor runs init,
 * so the child references are set before any member can use them.
 */
package com.seldedex.measarnote.viewer

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.seldedex.measarnote.R
import com.seldedex.measarnote.settings.ImageViewSetting

class MemoImageViewerButton : LinearLayout {
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    private lateinit var buttonImageView: ImageView
    private lateinit var buttonTextView: TextView

    private fun init() {
        // Attaches the inflated children to this layout, so the findViewById calls below find them
        // under this view.
        inflate(context, R.layout.view_memo_image_viewer_button, this)

        buttonImageView = findViewById(R.id.button_image)
        buttonTextView = findViewById(R.id.button_text)
    }

    fun setup(setting: ImageViewSetting) {
        // Only the background color is taken from the setting here.
        setBackgroundColor(setting.headerFooterButtonBackgroundColor)
    }

    var buttonText: String
        get() = buttonTextView.text.toString()
        set(text) {
            buttonTextView.text = text
        }

    var imageDrawable: Drawable
        get() = buttonImageView.drawable
        set(drawable) {
            buttonImageView.setImageDrawable(drawable)
        }

    fun setImageResource(resId: Int) {
        buttonImageView.setImageResource(resId)
    }

    fun showButtonImage() {
        buttonImageView.visibility = View.VISIBLE
    }

    fun hideButtonImage() {
        // GONE, not INVISIBLE, so the hidden image takes no space and the text stands alone in the
        // layout.
        buttonImageView.visibility = View.GONE
    }

    fun showButtonText() {
        buttonTextView.visibility = View.VISIBLE
    }

    fun hideButtonText() {
        buttonTextView.visibility = View.GONE
    }

    var buttonTextColor: Int
        get() = buttonTextView.currentTextColor
        set(textColor) {
            buttonTextView.setTextColor(textColor)
        }
}
