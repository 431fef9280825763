// Stand-in for Filament (com.google.android.filament:filament-android), the renderer SceneView
// draws with; no registry here serves it and it needs native code. Only the types the AR measure
// code names, plus the camera projection the SceneView stand-in needs to map world to screen.
package com.google.android.filament

import com.google.ar.core.Pose

/** The rendering engine; the stand-in renders nothing, so it holds no state. */
class Engine

/** A material with a colour (r, g, b, a in 0..1). */
class MaterialInstance internal constructor(internal val color: FloatArray)

class RenderableManager {
    /** Collects renderable options; the stand-in only keeps the two shadow flags. */
    class Builder {
        /**
         * Both flags start true here, while Filament's builder defaults castShadows to false
         * (receiveShadows is true in both).
         */
        var castShadows = true
            private set
        var receiveShadows = true
            private set

        fun castShadows(enabled: Boolean): Builder = apply { castShadows = enabled }

        fun receiveShadows(enabled: Boolean): Builder = apply { receiveShadows = enabled }
    }
}

/**
 * A pinhole camera: its pose in the world (looking along its -Z axis, +Y up), a vertical field of
 * view and the aspect (width / height) of the view it renders into.
 */
class Camera {
    internal var pose: Pose = Pose.IDENTITY
    internal var verticalFovDegrees: Float = 60f
    internal var aspect: Float = 1f
}
