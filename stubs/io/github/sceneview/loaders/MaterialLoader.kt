// Stand-in for SceneView's io.github.sceneview.loaders.MaterialLoader (io.github.sceneview:arsceneview,
// not served here).
package io.github.sceneview.loaders

import android.content.Context
import com.google.android.filament.Engine
import com.google.android.filament.MaterialInstance
import io.github.sceneview.math.Color

/**
 * Unlike SceneView, colour instances here take no metallic, roughness or reflectance options.
 */
class MaterialLoader(val engine: Engine, val context: Context) {
    /** A plain material of one colour. */
    fun createColorInstance(color: Color): MaterialInstance =
        MaterialInstance(floatArrayOf(color.x, color.y, color.z, color.w))
}
