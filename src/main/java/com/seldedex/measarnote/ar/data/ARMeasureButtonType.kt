/*
 * Lists the buttons of the AR screens before and after measuring, and pairs each one with a text
 * key and the drawable used for its image.
 */
package com.seldedex.measarnote.ar.data

import androidx.annotation.DrawableRes
import com.seldedex.measarnote.R

/** ARの計測前後画面に表示する各種ボタンの種別 */
enum class ARMeasureButtonType (
    val typeText: String,
    @DrawableRes val drawableRes: Int
) {
    CLOSE("close", R.drawable.mn_03_header_footer_view_button_image_close),
    UNDO("undo", R.drawable.mn_03_header_footer_view_button_image_undo),
    REDO("redo", R.drawable.mn_03_header_footer_view_button_image_redo),
    DONE("done", R.drawable.mn_03_header_footer_view_button_image_done)
}
