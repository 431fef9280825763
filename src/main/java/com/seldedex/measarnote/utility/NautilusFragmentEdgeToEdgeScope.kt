package com.seldedex.measarnote.utility

import android.view.View

/**
 * [NautilusEdgeToEdgeScope]の拡張。
 */
class NautilusFragmentEdgeToEdgeScope: NautilusEdgeToEdgeScope() {

    /**
     * 左右と下端のインセット分のpaddingを設定する。
     */
    fun View.fitsToBottomEdge() = fitsToEdge(this) { v, insets ->
        v.setPadding(insets.left, v.paddingTop, insets.right, insets.bottom)
    }


    /**
     * 左右と上端のインセット分のpaddingを設定する。
     */
    fun View.fitsToTopEdge() = fitsToEdge(this) { v, insets ->
        v.setPadding(insets.left, insets.top, insets.right, v.paddingBottom)
    }
}
