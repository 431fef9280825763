/*
 * Sorts a touch into six regions, first by the left or right half, then by the top half, the
 * middle band, or the bottom quarter.
 */
package com.seldedex.measarnote.edit

enum class AnnotationTouchPosition {
    TOUCH_POSITION_LEFT_TOP,
    TOUCH_POSITION_LEFT_BOTTOM,
    TOUCH_POSITION_RIGHT_TOP,
    TOUCH_POSITION_RIGHT_BOTTOM,
    TOUCH_POSITION_LEFT_MOST_BOTTOM,
    TOUCH_POSITION_RIGHT_MOST_BOTTOM
    ;

    companion object {
        @JvmStatic
        fun getTouchPosition(x: Float, y: Float, displayWidth: Int, displayHeight: Int): AnnotationTouchPosition {
            // Integer division makes the split fall at 540 on a 1081-wide display, and an x of
            // exactly 540 counts as right. On a 2000-high display, y 1700 exceeds 1500, so it is
            // MOST_BOTTOM, while y 1500 is BOTTOM.
            return if (displayWidth / 2 > x) {
                if (displayHeight / 2 > y) {
                    TOUCH_POSITION_LEFT_TOP
                } else if (displayHeight * 0.75 < y) {
                    TOUCH_POSITION_LEFT_MOST_BOTTOM
                } else {
                    TOUCH_POSITION_LEFT_BOTTOM
                }
            } else {
                if (displayHeight / 2 > y) {
                    TOUCH_POSITION_RIGHT_TOP
                } else if (displayHeight * 0.75 < y) {
                    TOUCH_POSITION_RIGHT_MOST_BOTTOM
                } else {
                    TOUCH_POSITION_RIGHT_BOTTOM
                }
            }
        }
    }
}
