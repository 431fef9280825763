/*
 * Turns a setting string into a strategy that places the initial pointer at one of four
 * third-points of the canvas. parse finds the string in the private setting table and returns that
 * entry's singleton, whose calculateInitialPosition divides the canvas width and height by three.
 */
package com.seldedex.measarnote.settings

import android.graphics.PointF

/*
 * 初期ポインターの移動場所を計算するユーティリティーのインターフェースクラス
 */
sealed class InitialPositionUtil {

    /*
     * 引数のキャンバス要素のサイズから、
     * 初期ポインターを移動する座標を計算
     */
    abstract fun calculateInitialPosition(canvasSize: PointF): PointF

    private object InitialPositionUtilLeftTop : InitialPositionUtil() {
        override fun calculateInitialPosition(canvasSize: PointF): PointF {
            val divideFactor = 3f
            return PointF(canvasSize.x / divideFactor, canvasSize.y / divideFactor)
        }
    }

    private object InitialPositionUtilLeftBottom : InitialPositionUtil() {
        override fun calculateInitialPosition(canvasSize: PointF): PointF {
            val divideFactor = 3f
            // For a 300×600 canvas this gives (100, 400): left is one third of the width and
            // bottom is two thirds of the height.
            return PointF(canvasSize.x / divideFactor, canvasSize.y / divideFactor * 2)
        }
    }

    private object InitialPositionUtilRightTop : InitialPositionUtil() {
        override fun calculateInitialPosition(canvasSize: PointF): PointF {
            val divideFactor = 3f
            return PointF(canvasSize.x / divideFactor * 2, canvasSize.y / divideFactor)
        }
    }

    private object InitialPositionUtilRightBottom : InitialPositionUtil() {
        override fun calculateInitialPosition(canvasSize: PointF): PointF {
            val divideFactor = 3f
            // For a 300×600 canvas this gives (200, 400).
            return PointF(canvasSize.x / divideFactor * 2, canvasSize.y / divideFactor * 2)
        }
    }

    /**
     * Maps each accepted string to its strategy; because the objects are private, code outside
     * this class reaches them only through parse.
     */
    private enum class InitialPositionSetting(
        val settingValue: String,
        val util: InitialPositionUtil
    ) {
        LEFT_TOP("left-top", InitialPositionUtilLeftTop),
        LEFT_BOTTOM("left-bottom", InitialPositionUtilLeftBottom),
        RIGHT_TOP("right-top", InitialPositionUtilRightTop),
        RIGHT_BOTTOM("right-bottom", InitialPositionUtilRightBottom),;
    }

    companion object {
        /*
         * 初期位置設定を文字列からから解析する関数
         * 定義していない文字列を渡された場合、nullが返る
         */
        fun parse(settingValue: String): InitialPositionUtil? {
            // Matching is exact and case-sensitive, so "Left-Top", " left-top" or any unknown text
            // yields null.
            return InitialPositionSetting.entries.find { it.settingValue == settingValue }?.util
        }
    }
}
