// Stand-in for SceneView's io.github.sceneview.ar.ARSceneView (io.github.sceneview:arsceneview, not
// served here). While its lifecycle is resumed it runs the simulated ARCore session
// (com.google.ar.core.Session stand-in) and produces a frame every 16 ms on the main thread:
// the camera node follows the device, onSessionUpdated gets the frame, and node views are moved.
package io.github.sceneview.ar

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.google.ar.core.Config
import com.google.ar.core.Frame
import com.google.ar.core.HitResult
import com.google.ar.core.Session
import io.github.sceneview.SceneView
import io.github.sceneview.ar.scene.PlaneRenderer

class ARSceneView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SceneView(context, attrs) {

    /** Called once with the new session and its config, before the session first resumes. */
    var sessionConfiguration: ((Session, Config) -> Unit)? = null

    /** Called with every frame while the session runs. */
    var onSessionUpdated: ((Session, Frame) -> Unit)? = null

    val planeRenderer = PlaneRenderer()

    /** Created when the lifecycle first resumes. */
    var session: Session? = null
        private set

    /** The latest frame. */
    var frame: Frame? = null
        private set

    private val handler = Handler(Looper.getMainLooper())
    private var isRunning = false

    private val frameCallback = object : Runnable {
        override fun run() {
            if (!isRunning) return
            onFrame()
            handler.postDelayed(this, FRAME_INTERVAL_MILLIS)
        }
    }

    private val observer = object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            // Unlike ARSceneView, which first checks that ARCore is installed and the camera is
            // permitted and reports session failures, this stub makes the session straight away
            // with no such checks.
            val session = session ?: Session().also {
                sessionConfiguration?.invoke(it, it.config)
                it.configure(it.config)
                session = it
            }
            session.resume()
            isRunning = true
            handler.post(frameCallback)
        }

        override fun onPause(owner: LifecycleOwner) {
            session?.pause()
            isRunning = false
            handler.removeCallbacks(frameCallback)
        }
    }

    override var lifecycle: Lifecycle? = null
        set(value) {
            field?.removeObserver(observer)
            field = value
            value?.addObserver(observer)
        }

    private fun onFrame() {
        val session = session ?: return
        if (session.isPaused) return
        cameraNode.camera.pose = session.cameraPose
        cameraNode.camera.aspect = if (height > 0) width.toFloat() / height else 1f
        val frame = Frame(session, width, height, cameraNode.camera.verticalFovDegrees)
        this.frame = frame
        onSessionUpdated?.invoke(session, frame)
        updateNodeViews()
    }

    override fun hitTest(x: Float, y: Float): HitResult? = frame?.hitTest(x, y)?.firstOrNull()

    companion object {
        private const val FRAME_INTERVAL_MILLIS = 16L
    }
}
