package com.seldedex.measarnote.list

import com.seldedex.measarnote.settings.MemoListSetting

/**
 * メモ一覧のフッターに置くビュー
 */
interface MemoListFooterItemView {
    /**
     * UI要素を初期化する。
     *
     * @param setting UI要素の色やテキストなどを設定する設定
     * @param canShowArMeasureButton AR採寸ボタンを表示する場合はtrue、表示しない場合はfalse
     */
    fun setup(setting: MemoListSetting, canShowArMeasureButton: Boolean)
}
