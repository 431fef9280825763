/*
 * Builds a row of footer buttons from MemoListSetting and passes taps on to a listener. setup
 * drops the AR_MEASURE button when it may not be shown, hides the whole view when no button is
 * left, and otherwise adds one MemoListFooterButton for each type, with weighted Space views
 * placed between them. Each button's click hands its type to handleAction, which calls
 * listener.onFooterButtonClick. setup adds children without removing any, so every call appends
 * another set.
 */
package com.seldedex.measarnote.list

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Space
import com.seldedex.measarnote.settings.MemoListSetting
import com.seldedex.measarnote.utility.HeaderFooterButtonType

/**
 * 標準フッターボタンを表示するビュー
 */
class MemoListButtonView : LinearLayout, MemoListFooterItemView {
    /**
     * While null, taps on the buttons are ignored.
     */
    var listener: OnClickListener? = null

    interface OnClickListener {
        fun onFooterButtonClick(buttonType: HeaderFooterButtonType.List)
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * UI要素を初期化する。
     *
     * @param setting UI要素の色やテキストなどを設定する設定
     * @param canShowArMeasureButton AR採寸ボタンを表示する場合はtrue、表示しない場合はfalse
     */
    override fun setup(setting: MemoListSetting, canShowArMeasureButton: Boolean) {
        setBackgroundColor(setting.footerViewBackgroundColor)

        // AR_MEASURE is kept only when canShowArMeasureButton is true; every other type is always
        // kept.
        val filteredButtonTypes = setting.footerButtons.filter { type ->
            when (type) {
                HeaderFooterButtonType.List.AR_MEASURE -> canShowArMeasureButton
                else -> true
            }
        }

        if (filteredButtonTypes.isEmpty()) {
            // ボタンが表示されないため、全体を非表示にして終わる
            visibility = GONE
            return
        } else {
            visibility = VISIBLE
        }

        // ボタンが一つの場合には中央に表示させるため、ボタンの左右にスペーサーを追加
        if (filteredButtonTypes.size == 1) {
            // With one button the row becomes spacer, button, spacer, and the equal weights center
            // it.
            addSpacer()
        }

        filteredButtonTypes.forEach { type ->
            val button = MemoListFooterButton(context).apply {
                setup(setting)
                setImageResource(setting.provideFooterButtonDrawableResource(type))
                text = context.getString(setting.provideFooterButtonStringResource(type))
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                setOnClickListener {
                    handleAction(type)
                }
            }

            addView(button)

            // ボタンの間にスペーサーを追加
            if (type != filteredButtonTypes.last() || filteredButtonTypes.size == 1) {
                addSpacer()
            }
        }
    }

    private fun addSpacer() {
        val spacer = Space(context)
        spacer.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            weight = 1f
        }
        addView(spacer)
    }

    private fun handleAction(type: HeaderFooterButtonType.List) {
        listener?.onFooterButtonClick(type)
    }
}
