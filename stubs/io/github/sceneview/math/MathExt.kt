// Stand-in for SceneView's io.github.sceneview.math helpers (io.github.sceneview:arsceneview, not
// served here).
package io.github.sceneview.math

import dev.romainguy.kotlin.math.Float3
import dev.romainguy.kotlin.math.Float4
import io.github.sceneview.collision.Vector3

/** r, g, b, a in 0..1 */
typealias Color = Float4

/** An Android colour int (ARGB) as a Color. */
fun colorOf(color: Int): Color = Color(
    android.graphics.Color.red(color) / 255f,
    android.graphics.Color.green(color) / 255f,
    android.graphics.Color.blue(color) / 255f,
    android.graphics.Color.alpha(color) / 255f
)

fun Vector3.toFloat3() = Float3(x, y, z)

fun Float3.toVector3() = Vector3(x, y, z)
