// Stand-in for the maker's platform SDK (util.imaging): images named in the config, found among the
// app's drawables by name.
package com.seldedex.ma2.util.imaging

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

object ImagingUtil {
    /** The drawable field [name] of [drawableClass] (the app's R.drawable), else [fallbackResId]'s drawable. */
    fun getDrawableFromConfig(context: Context, drawableClass: Class<*>, name: String, fallbackResId: Int): Drawable? {
        val resId = runCatching { drawableClass.getField(name).getInt(null) }.getOrNull() ?: fallbackResId
        return runCatching { ContextCompat.getDrawable(context, resId) }.getOrNull()
            ?: runCatching { ContextCompat.getDrawable(context, fallbackResId) }.getOrNull()
    }
}
