/*
 * Builds a row of MemoImageViewerButton views for the viewer's header or footer from the button
 * kinds listed in ImageViewSetting, and reports taps through listener. The public setup picks the
 * header or footer list. The private setup clears the row, hides it when the list is empty, and
 * adds buttons with weighted spacers between them. Each button shows text when the setting gives a
 * nonempty label, and otherwise an image resource.
 */
package com.seldedex.measarnote.viewer

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Space
import com.seldedex.measarnote.settings.ImageViewSetting
import com.seldedex.measarnote.utility.HeaderFooterButtonType

/**
 * ヘッダ部とフッタ部で共通して使うビュー
 */
class MemoImageViewerHeaderFooterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /* region 引数:ViewType */
    enum class ViewType {
        HEADER, FOOTER
    }

    fun interface OnClickListener {
        fun onClick(action: HeaderFooterButtonType.Viewer)
    }

    /**
     * Read at click time, so a listener set after setup still gets clicks, and null drops them.
     */
    var listener: OnClickListener? = null

    /* endregion */

    /* region setup */
    fun setup(
        memoImageViewSetting: ImageViewSetting,
        viewType: ViewType
    ) {
        when (viewType) {
            ViewType.HEADER -> {
                setup(
                    actions = memoImageViewSetting.headerButtons,
                    viewSetting = memoImageViewSetting
                )
            }
            ViewType.FOOTER -> {
                setup(
                    actions = memoImageViewSetting.footerButtons,
                    viewSetting = memoImageViewSetting
                )
            }
        }
    }

    private fun setup(
        actions: List<HeaderFooterButtonType.Viewer>,
        viewSetting: ImageViewSetting
    ) {
        setBackgroundColor(viewSetting.headerFooterBackgroundColor)
        // An earlier setup's buttons and spacers are replaced.
        removeAllViews()

        if (actions.isEmpty()) {
            // GONE takes the row out of layout, so an empty header or footer uses no space.
            this.visibility = View.GONE
            return
        }

        this.visibility = View.VISIBLE

        // 一つのみの場合は右寄せにする
        if (actions.size == 1) {
            // A weight-1 spacer before the only button takes the free width, so the button ends up
            // at the right edge.
            addSpacer()
        }

        actions.forEach { action ->
            val view = MemoImageViewerButton(context)
            view.setBackgroundColor(viewSetting.headerFooterButtonBackgroundColor)
            val text: String = viewSetting.provideHeaderFooterButtonText(action)
            if (TextUtils.isEmpty(text)) {
                try {
                    view.setImageResource(viewSetting.provideHeaderFooterButtonDrawableResource(action))
                    view.hideButtonText()
                    view.showButtonImage()
                } catch (e: Exception) {
                    view.buttonText = text
                    view.hideButtonImage()
                    view.showButtonText()
                }
            } else {
                view.buttonText = text
                view.hideButtonImage()
                view.showButtonText()
            }
            view.layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            view.setOnClickListener {
                listener?.onClick(action)
            }
            addView(view)

            // 最後の要素じゃない場合ボタンの間にスペースを開ける
            if (action != actions.last()) {
                // With three buttons this adds two spacers, and their equal weights spread the
                // buttons to both ends with even gaps.
                addSpacer()
            }
        }
    }

    private fun addSpacer() {
        val space = Space(context)
        val params =
            LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Weight 1 lets the spacer absorb leftover width, while buttons keep their wrap-content
        // size.
        params.weight = 1f
        space.layoutParams = params
        addView(space)
    }
    /* endregion */
}
