// Stand-in for SceneView's io.github.sceneview.SceneView (io.github.sceneview:arsceneview, not
// served here; the real one renders with Filament on a SurfaceView). Here it is a plain frame that
// holds the node tree and shows each ViewNode2's view at the screen point of its node; nothing
// else is drawn.
package io.github.sceneview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import com.google.android.filament.Engine
import com.google.ar.core.HitResult
import io.github.sceneview.loaders.MaterialLoader
import io.github.sceneview.node.CameraNode
import io.github.sceneview.node.Node
import io.github.sceneview.node.ViewNode2
import io.github.sceneview.utils.worldToView

open class SceneView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    val engine = Engine()

    val materialLoader = MaterialLoader(engine, context)

    val cameraNode = CameraNode(engine)

    private val nodes = mutableListOf<Node>()

    /** The window manager ViewNode2 views are made with; none until it is set. */
    var viewNodeWindowManager: ViewNode2.WindowManager? = null

    /** Follows the owner's lifecycle (the AR scene resumes and pauses its session with it). */
    open var lifecycle: Lifecycle? = null

    /** Gets every touch on the scene with what it hits, if anything; true consumes it. */
    var onTouchEvent: ((MotionEvent, HitResult?) -> Boolean)? = null

    /** The views of the ViewNode2s that are shown. */
    private val nodeViews = mutableMapOf<ViewNode2, View>()

    fun addChildNode(node: Node) {
        nodes.add(node)
        updateNodeViews()
    }

    fun removeChildNodes(nodes: List<Node>) {
        this.nodes.removeAll(nodes)
        updateNodeViews()
    }

    /** What a touch at (x, y) hits; the plain scene has nothing to hit. */
    protected open fun hitTest(x: Float, y: Float): HitResult? = null

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val handler = onTouchEvent ?: return super.onTouchEvent(event)
        return handler(event, hitTest(event.x, event.y))
    }

    /**
     * Shows the view of every ViewNode2 in the scene where its node is on screen, hidden when the
     * node is not visible; views of nodes that left the scene are removed.
     */
    protected fun updateNodeViews() {
        val viewNodes = mutableListOf<ViewNode2>()
        fun collect(node: Node) {
            if (node is ViewNode2) viewNodes.add(node)
            node.childNodes.forEach { collect(it) }
        }
        nodes.forEach { collect(it) }

        nodeViews.keys.filter { it !in viewNodes }.forEach { removeView(nodeViews.remove(it)) }
        for (node in viewNodes) {
            val view = node.layout ?: continue
            if (nodeViews[node] !== view) {
                nodeViews[node]?.let { removeView(it) }
                (view.parent as? android.view.ViewGroup)?.removeView(view)
                addView(view, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
                nodeViews[node] = view
            }
            view.visibility = if (node.isVisibleInHierarchy) View.VISIBLE else View.INVISIBLE
            // Unlike SceneView, which draws a ViewNode2's view as a textured plane inside the 3D
            // scene, this stub only moves the flat Android view so that its centre sits on the
            // node's projected point, and never scales or turns it with distance or rotation.
            val point = cameraNode.camera.worldToView(node.worldPosition)
            view.translationX = point.x * width - view.width / 2f
            view.translationY = (1 - point.y) * height - view.height / 2f
        }
    }

    companion object {
        fun createViewNodeManager(context: Context) = ViewNode2.WindowManager(context)
    }
}
