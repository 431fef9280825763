package com.seldedex.measarnote.list

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.seldedex.measarnote.R
import com.seldedex.measarnote.settings.MemoListSetting

/**
 * 現在表示されている件数などを示すビュー
 */
class MemoListImageCountView : LinearLayout, MemoListFooterItemView {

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

        // This view inflates nothing itself, so it must already contain a child with this ID.
        findViewById<TextView>(R.id.text_memo_list_image_count).run {
            setTextColor(setting.footerViewTextColor)
            // The setting's value is already in pixels (a resolved dimension), so it is applied as px.
            setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, setting.footerViewTextSize)
        }
    }

    /**
     * 件数などを示す文字列を更新する
     *
     * @param textFormat 更新する文字列のフォーマット。現在の件数、最大件数の順に[String.format]の引数(Int)として渡す。
     * フォーマット例) %1$d/%2$d件
     * @param currentCount 現在の件数
     * @param maxCount 最大件数
     */
    fun updateImageCountText(textFormat: String, currentCount: Int, maxCount: Int) {
        findViewById<TextView>(R.id.text_memo_list_image_count).run {
            // With "%1$d/%2$d件", 3 and 10 this gives "3/10件"; the default locale is used.
            val text = String.format(textFormat, currentCount, maxCount)
            setText(text)
        }
    }
}
