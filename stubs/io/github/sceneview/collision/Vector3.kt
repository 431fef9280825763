// Stand-in for SceneView's io.github.sceneview.collision.Vector3 (io.github.sceneview:arsceneview,
// not served here): a 3D vector with the maths done for real.
package io.github.sceneview.collision

import kotlin.math.sqrt

/**
 * SceneView's Vector3 has many more operations, such as add, dot and scaled; only these few exist
 * here.
 */
class Vector3(@JvmField var x: Float, @JvmField var y: Float, @JvmField var z: Float) {

    fun length(): Float = sqrt(x * x + y * y + z * z)

    /** The unit vector in the same direction; the zero vector stays zero. */
    fun normalized(): Vector3 {
        val length = length()
        return if (length == 0f) zero() else Vector3(x / length, y / length, z / length)
    }

    companion object {
        @JvmStatic
        fun subtract(lhs: Vector3, rhs: Vector3) = Vector3(lhs.x - rhs.x, lhs.y - rhs.y, lhs.z - rhs.z)

        @JvmStatic
        fun cross(lhs: Vector3, rhs: Vector3) = Vector3(
            lhs.y * rhs.z - lhs.z * rhs.y,
            lhs.z * rhs.x - lhs.x * rhs.z,
            lhs.x * rhs.y - lhs.y * rhs.x
        )

        @JvmStatic
        fun up() = Vector3(0f, 1f, 0f)

        @JvmStatic
        fun zero() = Vector3(0f, 0f, 0f)
    }
}
