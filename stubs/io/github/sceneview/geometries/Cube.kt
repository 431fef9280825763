// Stand-in for SceneView's io.github.sceneview.geometries.Cube (io.github.sceneview:arsceneview,
// not served here): a box given by its size and centre, kept as its eight corners.
package io.github.sceneview.geometries

import com.google.android.filament.Engine
import dev.romainguy.kotlin.math.Float3

class Cube private constructor(vertices: List<Float3>) {

    internal var vertices: List<Float3> = vertices
        private set

    /** Replaces the corners (the box changes size or place). */
    fun update(engine: Engine, vertices: List<Float3>) {
        this.vertices = vertices
    }

    class Builder {
        private var size = Float3(1f, 1f, 1f)
        private var center = Float3()

        fun size(size: Float3) = apply { this.size = size }

        fun center(center: Float3) = apply { this.center = center }

        fun build(engine: Engine) = Cube(getVertices(size, center))
    }

    companion object {
        /** The eight corners of the box. */
        fun getVertices(size: Float3, center: Float3): List<Float3> {
            // SceneView's Cube gives 24 vertices, four per face, each with a normal and uv; this
            // stub gives only the eight corners.
            val corners = mutableListOf<Float3>()
            for (dx in listOf(-0.5f, 0.5f)) for (dy in listOf(-0.5f, 0.5f)) for (dz in listOf(-0.5f, 0.5f)) {
                corners.add(Float3(center.x + dx * size.x, center.y + dy * size.y, center.z + dz * size.z))
            }
            return corners
        }
    }
}
