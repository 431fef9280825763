// Stand-in for SceneView's camera node (io.github.sceneview:arsceneview, not served here): the
// scene's camera, placed where the AR device is.
package io.github.sceneview.node

import com.google.android.filament.Camera
import com.google.android.filament.Engine
import dev.romainguy.kotlin.math.Float3

class CameraNode(engine: Engine) : Node(engine) {
    val camera = Camera()

    /**
     * Writes are ignored here; SceneView's camera node moves when its position is set.
     */
    override var worldPosition: Float3
        get() = camera.pose.translation.let { Float3(it[0], it[1], it[2]) }
        set(value) = Unit
}
