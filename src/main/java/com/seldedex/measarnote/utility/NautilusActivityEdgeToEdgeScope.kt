package com.seldedex.measarnote.utility

import android.view.View

/**
 * [NautilusEdgeToEdgeScope]のActivity向けの拡張。
 */
class NautilusActivityEdgeToEdgeScope : NautilusEdgeToEdgeScope() {

    /**
     * 左右と上端のインセット分のpaddingを設定する。
     */
    fun fitsToTopEdge(view: View) = fitsToEdge(view) { v, insets ->
        v.setPadding(insets.left, insets.top, insets.right, v.paddingBottom)
    }

    /**
     * 左右と下端のインセット分のpaddingを設定する。
     */
    fun fitsToBottomEdge(view: View) = fitsToEdge(view) { v, insets ->
        v.setPadding(insets.left, v.paddingTop, insets.right, insets.bottom)
    }
}
