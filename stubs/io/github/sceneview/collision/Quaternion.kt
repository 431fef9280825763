// Stand-in for SceneView's io.github.sceneview.collision.Quaternion (io.github.sceneview:arsceneview,
// not served here): a rotation (x, y, z, w), with the maths done for real.
package io.github.sceneview.collision

import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.sqrt

/**
 * In SceneView's Quaternion, x, y, z and w are mutable public fields and the class has many more
 * operations, such as multiply, inverted and axisAngle; here the fields are read-only and only
 * these two members exist.
 */
class Quaternion(@JvmField val x: Float, @JvmField val y: Float, @JvmField val z: Float, @JvmField val w: Float) {

    /** Euler angles in degrees (x: pitch, y: yaw, z: roll), applied in the order z, x, y. */
    val eulerAngles: Vector3
        get() {
            val sinPitch = (2 * (w * x - y * z)).coerceIn(-1f, 1f)
            val pitch = asin(sinPitch)
            val yaw = atan2(2 * (w * y + x * z), 1 - 2 * (x * x + y * y))
            val roll = atan2(2 * (w * z + x * y), 1 - 2 * (x * x + z * z))
            return Vector3(
                Math.toDegrees(pitch.toDouble()).toFloat(),
                Math.toDegrees(yaw.toDouble()).toFloat(),
                Math.toDegrees(roll.toDouble()).toFloat()
            )
        }

    companion object {
        /**
         * The rotation that turns the +Z axis to forwardInWorld, keeping +Y as close to
         * desiredUpInWorld as it can.
         */
        @JvmStatic
        fun lookRotation(forwardInWorld: Vector3, desiredUpInWorld: Vector3): Quaternion {
            val forward = forwardInWorld.normalized()
            var right = Vector3.cross(desiredUpInWorld, forward).normalized()
            if (right.length() == 0f) {
                // Looking straight along the up vector: any right angle will do.
                right = Vector3(1f, 0f, 0f)
            }
            val up = Vector3.cross(forward, right)
            // Columns right, up, forward form the rotation matrix.
            val m00 = right.x; val m01 = up.x; val m02 = forward.x
            val m10 = right.y; val m11 = up.y; val m12 = forward.y
            val m20 = right.z; val m21 = up.z; val m22 = forward.z
            val trace = m00 + m11 + m22
            return if (trace > 0) {
                val s = sqrt(trace + 1f) * 2
                Quaternion((m21 - m12) / s, (m02 - m20) / s, (m10 - m01) / s, 0.25f * s)
            } else if (m00 > m11 && m00 > m22) {
                val s = sqrt(1f + m00 - m11 - m22) * 2
                Quaternion(0.25f * s, (m01 + m10) / s, (m02 + m20) / s, (m21 - m12) / s)
            } else if (m11 > m22) {
                val s = sqrt(1f + m11 - m00 - m22) * 2
                Quaternion((m01 + m10) / s, 0.25f * s, (m12 + m21) / s, (m02 - m20) / s)
            } else {
                val s = sqrt(1f + m22 - m00 - m11) * 2
                Quaternion((m02 + m20) / s, (m12 + m21) / s, 0.25f * s, (m10 - m01) / s)
            }
        }
    }
}
