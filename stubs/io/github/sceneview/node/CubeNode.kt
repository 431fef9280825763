// Stand-in for SceneView's io.github.sceneview.node.CubeNode (io.github.sceneview:arsceneview, not
// served here).
package io.github.sceneview.node

import com.google.android.filament.Engine
import com.google.android.filament.MaterialInstance
import com.google.android.filament.RenderableManager
import io.github.sceneview.geometries.Cube

class CubeNode(
    engine: Engine,
    val geometry: Cube,
    builderApply: (RenderableManager.Builder) -> Unit = {}
) : Node(engine) {

    /** The renderable options the builder was given (shadows). */
    internal val renderableBuilder = RenderableManager.Builder().also(builderApply)

    var materialInstance: MaterialInstance? = null
}
