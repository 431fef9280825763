/*
 * Fills the memo list footer from the settings each time setup runs: it clears what was there,
 * inflates an outer footer layout, then one inner view chosen by footer type, and hands the
 * settings on to it. Only the inner view of the current type is kept, so updateImageCountText and
 * listener changes reach it and do nothing for the other types.
 */
package com.seldedex.measarnote.list

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.seldedex.measarnote.databinding.ViewMemoListFooterBinding
import com.seldedex.measarnote.databinding.ViewMemoListFooterButtonsBinding
import com.seldedex.measarnote.databinding.ViewMemoListFooterImageCountBinding
import com.seldedex.measarnote.settings.MemoListSetting
import com.seldedex.measarnote.utility.FooterViewType

/**
 * メモ一覧のフッター。設定のフッター種別に応じて件数表示かボタン列を置き、種別がNONEなら表示しない。
 */
class MemoListFooterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), MemoListFooterItemView {

    private var imageCountView: MemoListImageCountView? = null
    private var buttonView: MemoListButtonView? = null

    /** Receives the footer button clicks; may be set before or after setup. */
    var listener: MemoListButtonView.OnClickListener? = null
        set(value) {
            // Pushing the value on here and copying it in setup means the listener works whichever
            // is called first.
            field = value
            buttonView?.listener = value
        }

    override fun setup(setting: MemoListSetting, canShowArMeasureButton: Boolean) {
        // Clearing the children and both references lets setup run again without stacking footers
        // or leaving an old view reachable.
        removeAllViews()
        imageCountView = null
        buttonView = null

        val inflater = LayoutInflater.from(context)
        val footer = ViewMemoListFooterBinding.inflate(inflater, this, true).memoListFooter
        val itemView: MemoListFooterItemView = when (setting.footerViewType) {
            FooterViewType.List.NONE -> {
                // The outer footer is already inflated by now, but the view is hidden and no inner
                // view is set up.
                visibility = GONE
                return
            }
            FooterViewType.List.IMAGE_COUNT ->
                ViewMemoListFooterImageCountBinding.inflate(inflater, footer, true).memoListFooter
                    .also { imageCountView = it }
            FooterViewType.List.BUTTONS ->
                ViewMemoListFooterButtonsBinding.inflate(inflater, footer, true).memoListFooter
                    .also { buttonView = it; it.listener = listener }
        }
        visibility = VISIBLE
        itemView.setup(setting, canShowArMeasureButton)
    }

    /**
     * 件数表示がある場合に文字列を更新する。
     */
    fun updateImageCountText(textFormat: String, currentCount: Int, maxCount: Int) {
        imageCountView?.updateImageCountText(textFormat, currentCount, maxCount)
    }
}
