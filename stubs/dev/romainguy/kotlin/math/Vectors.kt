// Stand-in for the kotlin-math library (dev.romainguy:kotlin-math), which no registry here serves:
// only the vector types the AR measure code and the SceneView stand-in use.
package dev.romainguy.kotlin.math

data class Float2(var x: Float = 0f, var y: Float = 0f)

/**
 * Unlike kotlin-math's Float3, this one has no arithmetic operators, swizzles or extra
 * constructors.
 */
data class Float3(var x: Float = 0f, var y: Float = 0f, var z: Float = 0f)

data class Float4(var x: Float = 0f, var y: Float = 0f, var z: Float = 0f, var w: Float = 0f)
