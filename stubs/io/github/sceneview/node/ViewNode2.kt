// Stand-in for SceneView's io.github.sceneview.node.ViewNode2 (io.github.sceneview:arsceneview, not
// served here): an Android view placed in the scene. The view is inflated from the layout here;
// the SceneView stand-in shows it at the screen point of the node's world position.
package io.github.sceneview.node

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.LayoutRes
import com.google.android.filament.Engine
import io.github.sceneview.loaders.MaterialLoader

class ViewNode2(
    engine: Engine,
    val windowManager: WindowManager,
    val materialLoader: MaterialLoader,
    @LayoutRes layoutResId: Int,
    val unlit: Boolean
) : Node(engine) {

    /** Holds the context the node views are inflated with. */
    class WindowManager(val context: Context)

    var layout: View? = LayoutInflater.from(windowManager.context).inflate(layoutResId, null, false)

    /**
     * No shadows are cast or received here; in SceneView, these flags govern the shadows of the
     * view's plane.
     */
    var isShadowCaster = true
    var isShadowReceiver = true
}
