// Stand-in for SceneView's io.github.sceneview.utils camera helpers (io.github.sceneview:arsceneview,
// not served here).
package io.github.sceneview.utils

import com.google.android.filament.Camera
import dev.romainguy.kotlin.math.Float2
import dev.romainguy.kotlin.math.Float3
import kotlin.math.tan

/**
 * Projects a world position onto the camera's view: x and y in 0..1 from the left and from the
 * bottom of the view (the centre of the view is 0.5, 0.5).
 */
fun Camera.worldToView(worldPosition: Float3): Float2 {
    val p = pose.inverse().transformPoint(floatArrayOf(worldPosition.x, worldPosition.y, worldPosition.z))
    val tanHalf = tan(Math.toRadians(verticalFovDegrees / 2.0)).toFloat()
    val depth = -p[2]
    val ndcX = p[0] / depth / (tanHalf * aspect)
    val ndcY = p[1] / depth / tanHalf
    return Float2((ndcX + 1f) / 2f, (ndcY + 1f) / 2f)
}
