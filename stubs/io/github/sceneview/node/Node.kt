// Stand-in for SceneView's scene nodes (io.github.sceneview:arsceneview, not served here). Nodes
// keep their world transform and a parent/child tree; a node is shown when it and all its
// parents are visible. The renderer stand-in draws nothing of a node but a ViewNode2's view.
package io.github.sceneview.node

import com.google.android.filament.Engine
import dev.romainguy.kotlin.math.Float3

open class Node(val engine: Engine) {

    private val children = mutableListOf<Node>()

    val childNodes: List<Node>
        get() = children.toList()

    /** Setting the parent moves the node from its old parent's children to the new one's. */
    var parent: Node? = null
        set(value) {
            field?.children?.remove(this)
            field = value
            value?.children?.add(this)
        }

    /**
     * These values are stored per node here, so moving a parent leaves its children in place; in
     * SceneView, world values follow the parent's transform.
     */
    open var worldPosition: Float3 = Float3()

    /** Euler angles in degrees. */
    var worldRotation: Float3 = Float3()

    var scale: Float3 = Float3(1f, 1f, 1f)

    var isVisible: Boolean = true

    /** Visible itself and through all its parents. */
    internal val isVisibleInHierarchy: Boolean
        get() = isVisible && (parent?.isVisibleInHierarchy ?: true)

    fun removeChildNode(node: Node) {
        if (node.parent === this) {
            node.parent = null
        }
    }

    fun worldTransform(position: Float3, rotation: Float3) {
        worldPosition = position
        worldRotation = rotation
    }
}
