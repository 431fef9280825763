// Stand-in for ARCore (com.google.ar:core), which no registry here serves and which needs a real
// AR device. The session simulates the device: a camera held over a horizontal floor (the plane
// y = 0, 10 m × 10 m around the origin). Its pose and tracking state are the device's state; a
// test moves the device by setting cameraPose. The default holds the camera 1.2 m above the
// origin looking straight down, so the screen centre hits the floor right below it.
package com.google.ar.core

/**
 * Built with no Context here, unlike ARCore's Session(Context), and it hands out no frames through
 * update(), since a Frame is constructed from it directly.
 */
class Session {
    val config = Config()

    /** Where the device is and where it looks (its -Z axis). */
    var cameraPose: Pose = Pose(floatArrayOf(0f, 1.2f, 0f), floatArrayOf(-0.70710677f, 0f, 0f, 0.70710677f))

    /** False: the camera is not tracking (for the reason below, NONE while it initialises). */
    var isTracking: Boolean = true

    var trackingFailureReason: TrackingFailureReason = TrackingFailureReason.NONE

    /** The floor the device sees. */
    internal val floor = Plane(0f, 5f)

    internal var isPaused = true
        private set

    /**
     * Ignores the config given, while ARCore's configure applies it to the session and throws
     * UnsupportedConfigurationException when it is not supported.
     */
    fun configure(config: Config) = Unit

    fun pause() {
        isPaused = true
    }

    fun resume() {
        isPaused = false
    }
}

/**
 * Constructed without a session here, while ARCore's Config takes the Session in its constructor.
 */
class Config {
    enum class LightEstimationMode { DISABLED, AMBIENT_INTENSITY, ENVIRONMENTAL_HDR }
    enum class FocusMode { FIXED, AUTO }
    enum class UpdateMode { BLOCKING, LATEST_CAMERA_IMAGE }
    enum class PlaneFindingMode { DISABLED, HORIZONTAL, VERTICAL, HORIZONTAL_AND_VERTICAL }

    var lightEstimationMode = LightEstimationMode.AMBIENT_INTENSITY
    var focusMode = FocusMode.FIXED
    var updateMode = UpdateMode.BLOCKING
    var planeFindingMode = PlaneFindingMode.HORIZONTAL
}

enum class TrackingState { TRACKING, PAUSED, STOPPED }

enum class TrackingFailureReason {
    NONE, BAD_STATE, CAMERA_UNAVAILABLE, INSUFFICIENT_LIGHT, EXCESSIVE_MOTION, INSUFFICIENT_FEATURES
}

interface Trackable

/** A horizontal plane at height y, a square of halfExtent metres each side of the origin. */
class Plane internal constructor(internal val y: Float, private val halfExtent: Float) : Trackable {
    fun isPoseInPolygon(pose: Pose): Boolean {
        val t = pose.translation
        return kotlin.math.abs(t[0]) <= halfExtent && kotlin.math.abs(t[2]) <= halfExtent
    }
}

/** A fixed point in the world. */
class Anchor internal constructor(val pose: Pose)

class HitResult internal constructor(val trackable: Trackable, val hitPose: Pose) {
    fun createAnchor(): Anchor = Anchor(hitPose)
}

class Camera internal constructor(val trackingState: TrackingState, val trackingFailureReason: TrackingFailureReason)

/**
 * One camera frame of the session, for a view of viewWidth × viewHeight px whose camera has the
 * given vertical field of view.
 */
class Frame internal constructor(
    private val session: Session,
    private val viewWidth: Int,
    private val viewHeight: Int,
    private val verticalFovDegrees: Float
) {
    private val pose = session.cameraPose

    val camera = Camera(
        if (session.isTracking) TrackingState.TRACKING else TrackingState.PAUSED,
        if (session.isTracking) TrackingFailureReason.NONE else session.trackingFailureReason
    )

    /**
     * Casts the ray through the view pixel (x, y) from the camera and returns where it meets the
     * floor, if it does (in front of the camera) and the camera is tracking.
     */
    fun hitTest(x: Float, y: Float): List<HitResult> {
        if (!session.isTracking || viewWidth <= 0 || viewHeight <= 0) {
            return listOf()
        }
        val tanHalf = kotlin.math.tan(Math.toRadians(verticalFovDegrees / 2.0)).toFloat()
        val aspect = viewWidth.toFloat() / viewHeight
        val ndcX = 2f * x / viewWidth - 1f
        val ndcY = 1f - 2f * y / viewHeight
        val direction = pose.rotateVector(floatArrayOf(ndcX * tanHalf * aspect, ndcY * tanHalf, -1f))
        val origin = pose.translation
        if (direction[1] == 0f) {
            return listOf()
        }
        val distance = (session.floor.y - origin[1]) / direction[1]
        if (distance <= 0f) {
            return listOf()
        }
        val point = floatArrayOf(
            origin[0] + direction[0] * distance,
            session.floor.y,
            origin[2] + direction[2] * distance
        )
        return listOf(HitResult(session.floor, Pose(point, floatArrayOf(0f, 0f, 0f, 1f))))
    }
}
