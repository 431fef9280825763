// Stand-in for ARCore (com.google.ar:core), which no registry here serves and which needs a real
// AR device: a rigid transform (translation + unit quaternion x, y, z, w), with the maths done for
// real.
package com.google.ar.core

class Pose(translation: FloatArray, rotation: FloatArray) {
    private val t = translation.copyOf(3)
    private val q = rotation.copyOf(4)

    /** x, y, z in metres */
    val translation: FloatArray
        get() = t.copyOf()

    /**
     * rotationQuaternion, transformPoint and rotateVector are internal here, while ARCore's Pose
     * makes them public.
     */
    internal val rotationQuaternion: FloatArray
        get() = q.copyOf()

    /** The inverse transform: composing a pose with its inverse gives the identity. */
    fun inverse(): Pose {
        val inverseRotation = floatArrayOf(-q[0], -q[1], -q[2], q[3])
        val p = rotate(inverseRotation, t)
        return Pose(floatArrayOf(-p[0], -p[1], -p[2]), inverseRotation)
    }

    /** this * rhs: rhs applied first, then this. */
    fun compose(rhs: Pose): Pose {
        val p = transformPoint(rhs.t)
        return Pose(p, multiply(q, rhs.q))
    }

    internal fun transformPoint(point: FloatArray): FloatArray {
        val r = rotate(q, point)
        return floatArrayOf(r[0] + t[0], r[1] + t[1], r[2] + t[2])
    }

    internal fun rotateVector(vector: FloatArray): FloatArray = rotate(q, vector)

    companion object {
        val IDENTITY = Pose(floatArrayOf(0f, 0f, 0f), floatArrayOf(0f, 0f, 0f, 1f))

        private fun multiply(a: FloatArray, b: FloatArray) = floatArrayOf(
            a[3] * b[0] + a[0] * b[3] + a[1] * b[2] - a[2] * b[1],
            a[3] * b[1] - a[0] * b[2] + a[1] * b[3] + a[2] * b[0],
            a[3] * b[2] + a[0] * b[1] - a[1] * b[0] + a[2] * b[3],
            a[3] * b[3] - a[0] * b[0] - a[1] * b[1] - a[2] * b[2]
        )

        /** q * v * q⁻¹ */
        private fun rotate(q: FloatArray, v: FloatArray): FloatArray {
            val r = multiply(multiply(q, floatArrayOf(v[0], v[1], v[2], 0f)), floatArrayOf(-q[0], -q[1], -q[2], q[3]))
            return floatArrayOf(r[0], r[1], r[2])
        }
    }
}
