/*
 * Gives subclasses one way to react to system bar insets on a view.
 */
package com.seldedex.measarnote.utility

import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Edge-to-edge表示でシステムバーに重なるViewの余白を調整するためのスコープ。
 */
open class NautilusEdgeToEdgeScope {

    /**
     * Viewにシステムバーのインセットが届くたびにblockを呼ぶ。インセットは消費せずに子へ流す。
     */
    protected fun fitsToEdge(view: View, block: (View, Insets) -> Unit) {
        // A view holds one such listener, so a second call on the same view replaces the first
        // block.
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, windowInsets ->
            block(v, windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()))
            windowInsets
        }
    }
}
