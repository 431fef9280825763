// Stand-in for SceneView's io.github.sceneview.ar.node.AnchorNode (io.github.sceneview:arsceneview,
// not served here): a node that sits on an ARCore anchor.
package io.github.sceneview.ar.node

import com.google.android.filament.Engine
import com.google.ar.core.Anchor
import dev.romainguy.kotlin.math.Float3
import io.github.sceneview.node.Node

class AnchorNode(engine: Engine, anchor: Anchor) : Node(engine) {

    /** Moving the anchor moves the node. */
    var anchor: Anchor = anchor

    /**
     * Here, writes are ignored and reads come straight from the anchor's pose each time.
     */
    override var worldPosition: Float3
        get() = anchor.pose.translation.let { Float3(it[0], it[1], it[2]) }
        set(value) = Unit
}
