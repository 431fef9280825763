/*
 * Keeps one AR measurement between a start anchor and an end anchor. It draws a thin cube
 * stretched between them, shows a floating label with the distance, and tracks a measurement state
 * that undo and redo move. Each end-anchor update recomputes the midpoint first and then the line
 * geometry and the distance, because both the line and the label are placed at that midpoint. A
 * provisional end node follows the latest anchor, while a separate end node keeps the last
 * confirmed one so redo can return to it. Measurements that are not suspended can be turned into
 * Scale items in image pixel coordinates.
 */
package com.seldedex.measarnote.ar.data

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.google.android.filament.Engine
import com.google.android.filament.MaterialInstance
import com.google.ar.core.Anchor
import com.seldedex.measarnote.R
import com.seldedex.measarnote.edit.BConf
import com.seldedex.measarnote.edit.item.Item
import com.seldedex.measarnote.edit.item.Scale
import com.seldedex.measarnote.settings.ARMeasureSetting

import dev.romainguy.kotlin.math.Float3

import io.github.sceneview.SceneView
import io.github.sceneview.ar.node.AnchorNode
import io.github.sceneview.collision.Quaternion
import io.github.sceneview.collision.Vector3
import io.github.sceneview.geometries.Cube
import io.github.sceneview.math.toFloat3
import io.github.sceneview.math.toVector3
import io.github.sceneview.node.CubeNode
import io.github.sceneview.node.ViewNode2
import io.github.sceneview.utils.worldToView

import kotlin.math.floor
import kotlin.math.sqrt

/**
 * The line and label nodes are children of the given start anchor node, and the screenshot and
 * editing methods show or hide that node.
 */
internal class ARNodeData(
    private val engine: Engine,
    private val startAnchorNode: AnchorNode,
    private val arrowMaterialInstance: MaterialInstance,
    private val arMeasureSetting: ARMeasureSetting
) {
    /** 計測状態プロパティ */
    var measureStatus : MeasureStatus = MeasureStatus.START
        /**
         * Changed only inside this class: START on a new start anchor, DRAWING once an end is
         * confirmed, and the suspending states through undo and redo.
         */
        private set

    /**
     * 計測状態プロパティ変更時の次のアクション
     */
    internal enum class NextAction {
        /** そのまま */
        STAY,
        /** 1つ前に戻す */
        MOVE_PREV,
        /** 1つ先に進める */
        MOVE_NEXT
    }

    /** 始点アンカーノードと終点アンカーノードを繋ぐ中点位置 */
    private var centerWorldPosition: Float3 = startAnchorNode.worldPosition

    /** 始点アンカーノードと終点アンカーノードを繋ぐ線ノード */
    private val lineNode: CubeNode

    /** 始点アンカーノードと終点アンカーノードを繋ぐ線の距離情報 */
    private var distanceInfo: Distance? = null

    /** 始点アンカーノードと終点アンカーノードを繋ぐ線の距離を表示するView */
    private var distanceTextNode: ViewNode2? = null

    /** 終点アンカーノード */
    private val endAnchorNode: AnchorNode

    /** 暫定の終点アンカーノード */
    private val tempEndAnchorNode: AnchorNode

    /**
     * Both end nodes begin on the start anchor, so the first line has zero length until an end
     * anchor arrives. They must be assigned before createLineNode, which reads tempEndAnchorNode.
     */
    init {
        this.tempEndAnchorNode = AnchorNode(engine,
            this.startAnchorNode.anchor)
        this.endAnchorNode = AnchorNode(engine,
            this.startAnchorNode.anchor)
        this.lineNode = this.createLineNode()
    }

    /** 始点アンカーノードと終点アンカーノードを繋ぐ線ノードを生成して返す */
    private fun createLineNode(): CubeNode {
        // Calculate lookRotation
        val vec =
            Vector3.subtract(this.startAnchorNode.worldPosition.toVector3(),
                this.tempEndAnchorNode.worldPosition.toVector3())
        // The cube is LINE_NODE_LEN thick and vec.length() long along its local z axis, so this
        // rotation lays that axis along the start-to-end direction.
        val lookRotation = Quaternion.lookRotation(vec.normalized(), Vector3.up())

        return CubeNode(
            this.engine,
            Cube.Builder()
                .size(Vector3(LINE_NODE_LEN, LINE_NODE_LEN, vec.length()).toFloat3())
                .center(Vector3.zero().toFloat3())
                .build(engine)
        ) { renderableBuilder ->
            renderableBuilder.castShadows(false)
            renderableBuilder.receiveShadows(false)
        }.apply {
            // The cube is built around its own zero center, so placing it at the midpoint makes it
            // span exactly from start to end.
            parent = this@ARNodeData.startAnchorNode
            worldPosition = this@ARNodeData.centerWorldPosition
            worldRotation = lookRotation.eulerAngles.toFloat3()
            isVisible = true
            materialInstance = this@ARNodeData.arrowMaterialInstance
        }
    }

    /** 始点アンカーノードと終点アンカーノードを繋ぐ線の中点位置を更新 */
    private fun updateCenterWorldPosition() {
        val startAnchorPos = this.startAnchorNode.worldPosition
        val endAnchorPos = this.tempEndAnchorNode.worldPosition

        // For example, a start at (0, 0, 0) and an end at (0.2, 0, -0.4) give a sum of (0.2, 0,
        // -0.4) and a midpoint of (0.1, 0, -0.2).
        val sumPos = Float3( startAnchorPos.x + endAnchorPos.x,
            startAnchorPos.y + endAnchorPos.y, startAnchorPos.z + endAnchorPos.z)
        // Reads tempEndAnchorNode, so the midpoint follows the provisional end rather than the
        // confirmed one.
        this.centerWorldPosition = Float3(sumPos.x / 2, sumPos.y / 2, sumPos.z / 2)
    }

    /** 始点アンカーノードと終点アンカーノードを繋ぐ線ノードを更新 */
    private fun updateLineNode() {
        val startAnchorPos = this.startAnchorNode.worldPosition
        val endAnchorPos = this.tempEndAnchorNode.worldPosition

        // Calculate lookRotation
        val vec =
            Vector3.subtract(startAnchorPos.toVector3(),
                endAnchorPos.toVector3())
        val lookRotation = Quaternion.lookRotation(vec.normalized(), Vector3.up())
        // Re-attaches the line and makes it visible again, which reverses any hiding done earlier
        // by undo.
        this.startAnchorNode.removeChildNode(lineNode)
        lineNode.parent = this.startAnchorNode
        lineNode.isVisible = true
        // Rewrites the vertices of the existing geometry instead of building a new cube, resizing
        // its length to the current start-to-end distance.
        lineNode.geometry.update(lineNode.engine,
            Cube.getVertices(Vector3(LINE_NODE_LEN, LINE_NODE_LEN, vec.length()).toFloat3(),
                Vector3.zero().toFloat3()))
        // Must run after updateCenterWorldPosition, since it places the line at
        // centerWorldPosition.
        lineNode.worldTransform(this.centerWorldPosition,
            lookRotation.eulerAngles.toFloat3())
    }

    /** 始点アンカーノードと終点アンカーノードを繋ぐ線の距離を更新 */
    private fun updateDistance() {
        val startPose = this.startAnchorNode.anchor.pose
        val endPose = this.tempEndAnchorNode.anchor.pose

        // Expresses the end pose in the start pose's frame; the length of that translation is the
        // distance between the anchors.
        val poseTranslation = startPose.inverse().compose(endPose).translation
        var length = 0.0f
        for (i in poseTranslation) {
            length += i * i
        }
        length = sqrt(length)
        // For example, a translation of (0.3, 0, 0.4) has length 0.5, and a coefficient of 100
        // gives floor(50.0) = 50. A length of 0.1234 with the same coefficient is truncated to 12.
        val lengthVal = floor(length * this.arMeasureSetting.measurementCoefficient)

        this.distanceInfo = Distance(lengthVal, this.arMeasureSetting.measurementUnit)
    }

    /**
     * 始点アンカーを更新
     *
     * @param newStartAnchor 新しい始点アンカー
     */
    fun updateStartAnchor(newStartAnchor: Anchor) {
        // Starts a fresh measurement. All three nodes share the new anchor, so the line collapses
        // to zero length at the start point.
        this.measureStatus = MeasureStatus.START
        this.startAnchorNode.anchor = newStartAnchor
        this.tempEndAnchorNode.anchor = newStartAnchor
        this.endAnchorNode.anchor = newStartAnchor
        this.updateCenterWorldPosition()
        this.updateLineNode()
        // With no distance, the next updateDistanceTextNode call writes empty text into the label.
        this.distanceInfo = null
    }

    /**
     * 終点アンカーを更新
     *
     * @param newEndAnchor 新しい終点アンカー
     */
    internal fun updateEndAnchor(newEndAnchor: Anchor, isFinished: Boolean) {
        // Every call moves the provisional end. Only isFinished also stores it in endAnchorNode,
        // which restoreEndAnchor later returns to.
        this.tempEndAnchorNode.anchor = newEndAnchor
        if (isFinished) {
            this.measureStatus = MeasureStatus.DRAWING
            this.endAnchorNode.anchor = newEndAnchor
        }
        // The midpoint is refreshed first because updateLineNode and the label placement both read
        // it.
        this.updateCenterWorldPosition()
        this.updateLineNode()
        this.updateDistance()
    }

    /** 始点アンカーノードと終点アンカーノードを繋ぐ線の距離を表示するViewを生成して返す */
    private fun createDistanceTextNode(sceneView: SceneView,
                                       viewNodeWindowManager: ViewNode2.WindowManager) {

        val distanceTextNode =
            ViewNode2(sceneView.engine,
                viewNodeWindowManager, sceneView.materialLoader, R.layout.view_distance_text, true)
        // 作成時は非表示にしておき、次回の更新時に表示する
        distanceTextNode.isVisible = false
        distanceTextNode.parent = this.startAnchorNode
        distanceTextNode.worldPosition = this.centerWorldPosition
        // Turns the label toward the camera by looking along the vector from the label to the
        // camera.
        val lookRotation = Quaternion.lookRotation(
            Vector3.subtract(sceneView.cameraNode.worldPosition.toVector3(),
                distanceTextNode.worldPosition.toVector3()),
            Vector3.up())
        distanceTextNode.worldRotation = lookRotation.eulerAngles.toFloat3()
        // Shrinks the label to 30% of its default size on every axis.
        distanceTextNode.scale = Vector3(0.3f, 0.3f, 0.3f).toFloat3()
        distanceTextNode.isShadowCaster = false
        distanceTextNode.isShadowReceiver = false
        this.distanceTextNode = distanceTextNode
    }

    /** 始点アンカーノードと終点アンカーノードを繋ぐ線の距離を表示するViewNodeを更新 */
    internal fun updateDistanceTextNode(sceneView: SceneView) {
        // Without a window manager the label cannot be built, so this call does nothing until the
        // scene has one.
        val viewNodeWindowManager = sceneView.viewNodeWindowManager ?: return

        // The first successful call only creates the hidden label and returns; text, placement and
        // visibility are applied from the second call on.
        if (this.distanceTextNode == null) {
            this.createDistanceTextNode(sceneView, viewNodeWindowManager)
            return
        }
        // Gives empty text while no distance has been measured, for example right after
        // updateStartAnchor.
        val distanceText =
            this.distanceInfo?.getText(sceneView.context) ?: ""
        // Writes the same text into every TextView found anywhere in the inflated layout.
        this.distanceTextNode?.layout?.getAllChildren()
            ?.filterIsInstance<TextView>()?.forEach { textView ->
                textView.text = distanceText
            }

        this.distanceTextNode?.let {
            this.startAnchorNode.removeChildNode(it)
            it.parent = this.startAnchorNode
            // Re-centers the label on the midpoint and re-aims it at the current camera position
            // on every call, so it keeps facing the viewer.
            it.worldTransform(
                this.centerWorldPosition,
                Quaternion.lookRotation(
                    Vector3.subtract(sceneView.cameraNode.worldPosition.toVector3(),
                        this.centerWorldPosition.toVector3()),
                    Vector3.up()).eulerAngles.toFloat3()
            )
            // Makes the label visible again even after undo hid it.
            it.isVisible = true
        }
    }

    /**
     * ViewをArrayListにまとめて返す
     *
     * @receiver View 親View
     * @return ArrayList<View> ArrayList型のView
     */
    private fun View.getAllChildren(): ArrayList<View> {
        // Collects only leaf views: a ViewGroup is searched but not added itself. A FrameLayout
        // holding one TextView yields just that TextView, and a non-group receiver yields only
        // itself.
        val arrayList = arrayListOf<View>()
        when (this) {
            is ViewGroup -> {
                for (i in 0 until this.childCount) {
                    val v = this.getChildAt(i)
                    arrayList.addAll(v.getAllChildren())
                }
            }
            else -> arrayList.add(this)
        }
        return arrayList
    }

    /**
     * 確定済みの終点アンカーに戻して各ノードを更新する
     *
     * @param cameraWorldPosition カメラのワールドでの位置
     */
    private fun restoreEndAnchor(cameraWorldPosition: Float3) {
        // Moves the provisional end back to the last confirmed end, then rebuilds the midpoint,
        // line and distance in the same order as updateEndAnchor.
        this.tempEndAnchorNode.anchor = this.endAnchorNode.anchor
        this.updateCenterWorldPosition()
        this.updateLineNode()
        this.updateDistance()
        this.distanceTextNode?.let{
            // The label shows the restored distance, not the last provisional one.
            it.layout?.getAllChildren()?.filterIsInstance<TextView>()?.forEach { textView ->
                textView.text = this.distanceInfo?.getText(textView.context) ?: ""
            }
            // Places the label from a camera position passed in as a parameter, matching the
            // placement in updateDistanceTextNode.
            this.startAnchorNode.removeChildNode(it)
            it.parent = this.startAnchorNode
            it.worldTransform(
                this.centerWorldPosition,
                Quaternion.lookRotation(
                    Vector3.subtract(cameraWorldPosition.toVector3(),
                        this.centerWorldPosition.toVector3()),
                    Vector3.up()).eulerAngles.toFloat3()
            )
            it.isVisible = true
        }
    }

    /**
     * UNDOボタン操作時の状態更新処理
     */
    internal fun undo() : NextAction {
        // Each state steps one stage back, and the line and label are always hidden. DRAWING goes
        // to DRAWING_SUSPENDING_END, then DRAWING_SUSPENDING_START, then DRAWING_SUSPENDED, and
        // that last step returns MOVE_PREV. START or MEASURING goes to START_SUSPENDING, then
        // START_SUSPENDED, which also returns MOVE_PREV.
        when (this.measureStatus) {
            MeasureStatus.DRAWING_SUSPENDING_END -> {
                this.measureStatus = MeasureStatus.DRAWING_SUSPENDING_START
                this.lineNode.isVisible = false
                this.distanceTextNode?.isVisible = false
                return NextAction.STAY
            }
            MeasureStatus.DRAWING -> {
                this.measureStatus = MeasureStatus.DRAWING_SUSPENDING_END
                this.lineNode.isVisible = false
                this.distanceTextNode?.isVisible = false
                return NextAction.STAY
            }
            MeasureStatus.DRAWING_SUSPENDING_START -> {
                this.measureStatus = MeasureStatus.DRAWING_SUSPENDED
                this.lineNode.isVisible = false
                this.distanceTextNode?.isVisible = false
                // 次アクションとして1つ前へ戻す
                return NextAction.MOVE_PREV
            }
            MeasureStatus.MEASURING,
            MeasureStatus.START -> {
                this.measureStatus = MeasureStatus.START_SUSPENDING
                this.lineNode.isVisible = false
                this.distanceTextNode?.isVisible = false
                return NextAction.STAY
            }
            MeasureStatus.START_SUSPENDING -> {
                this.measureStatus = MeasureStatus.START_SUSPENDED
                this.lineNode.isVisible = false
                this.distanceTextNode?.isVisible = false
                // 次アクションとして1つ前へ戻す
                return NextAction.MOVE_PREV
            }
            // The measurement is already fully suspended, so the state is left unchanged and
            // MOVE_NEXT is returned.
            MeasureStatus.DRAWING_SUSPENDED -> {
                this.lineNode.isVisible = false
                this.distanceTextNode?.isVisible = false
                // 次アクションとして1つ次へ進める
                return NextAction.MOVE_NEXT
            }
            MeasureStatus.START_SUSPENDED -> {
                this.lineNode.isVisible = false
                this.distanceTextNode?.isVisible = false
                // 次アクションとして1つ次へ進める
                return NextAction.MOVE_NEXT
            }
        }
    }

    /**
     * REDOボタン操作時の状態更新処理
     */
    internal fun redo(cameraWorldPosition: Float3) : NextAction {
        // Each state steps one stage forward, undoing one undo step. DRAWING_SUSPENDED goes to
        // DRAWING_SUSPENDING_START, then DRAWING_SUSPENDING_END, then DRAWING. START_SUSPENDED
        // goes to START_SUSPENDING, then START. Only reaching DRAWING shows the nodes again and
        // returns MOVE_NEXT.
        when (this.measureStatus) {
            MeasureStatus.DRAWING_SUSPENDING_START -> {
                this.measureStatus = MeasureStatus.DRAWING_SUSPENDING_END
                this.lineNode.isVisible = false
                this.distanceTextNode?.isVisible = false
                return NextAction.STAY
            }
            MeasureStatus.DRAWING_SUSPENDED -> {
                this.measureStatus = MeasureStatus.DRAWING_SUSPENDING_START
                this.lineNode.isVisible = false
                this.distanceTextNode?.isVisible = false
                return NextAction.STAY
            }
            MeasureStatus.DRAWING_SUSPENDING_END -> {
                this.measureStatus = MeasureStatus.DRAWING
                // 確定済みの終点アンカーに戻す
                this.restoreEndAnchor(cameraWorldPosition)
                this.lineNode.isVisible = true
                this.distanceTextNode?.isVisible = true
                // 次アクションとして1つ先へ進める
                return NextAction.MOVE_NEXT
            }
            MeasureStatus.START_SUSPENDING -> {
                // The line stays hidden back in START and reappears when updateEndAnchor next
                // calls updateLineNode.
                this.measureStatus = MeasureStatus.START
                this.lineNode.isVisible = false
                this.distanceTextNode?.isVisible = false
                return NextAction.STAY
            }
            MeasureStatus.START_SUSPENDED -> {
                this.measureStatus = MeasureStatus.START_SUSPENDING
                this.lineNode.isVisible = false
                this.distanceTextNode?.isVisible = false
                return NextAction.STAY
            }
            // These states have no further redo step.
            MeasureStatus.MEASURING,
            MeasureStatus.START,
            MeasureStatus.DRAWING -> {
                // すでに最終状態なのでアクションなし
                return NextAction.STAY
            }
        }
    }

    internal fun hideBeforeScreenshot() {
        // Only the start anchor node is toggled; the line and label are attached beneath it.
        this.startAnchorNode.isVisible = false
    }

    internal fun showAfterScreenshot() {
        // Suspended measurements stay hidden after the screenshot, while all others reappear.
        this.startAnchorNode.isVisible = !this.measureStatus.suspending
    }

    internal fun showForEditing() {
        // Shows the measurement whatever its state, unlike showAfterScreenshot.
        this.startAnchorNode.isVisible = true
    }

    internal fun convertToScale(context: Context,
                                sceneView: SceneView,
                                imageWidth: Int,
                                imageHeight: Int,
                                heightOffset: Int): Scale? {

        // 中断中はnullを返す
        if (this.measureStatus.suspending) return null

        val scale = Scale(BConf(Item.eType.SCALE), context, 0)
        // The view coordinates are treated as 0 to 1 fractions with y counted from the bottom, so
        // x is scaled and y is flipped, scaled and shifted by heightOffset. For example, with a
        // 1080x1920 image, an offset of 100 and the point (0.5, 0.25), the result is x = 540 and y
        // = 0.75 × 1920 + 100 = 1540.
        val startPosition = sceneView.cameraNode.camera.worldToView(
            this.startAnchorNode.worldPosition)
        startPosition.x = startPosition.x * imageWidth
        startPosition.y = (1 - startPosition.y) * imageHeight + heightOffset
        // Uses the provisional end node, which matches the confirmed end whenever the state is
        // DRAWING after redo or after a finished update.
        val endPosition = sceneView.cameraNode.camera.worldToView(
            this.tempEndAnchorNode.worldPosition)
        endPosition.x = endPosition.x * imageWidth
        endPosition.y = (1 - endPosition.y) * imageHeight + heightOffset

        // Coordinates are handed to the Scale as strings.
        scale.setPosition(
            startPosition.x.toString(),
            startPosition.y.toString(),
            endPosition.x.toString(),
            endPosition.y.toString()
        )
        // Both the text and the unit are null when no distance has been computed yet.
        scale.mScaleText.text = this.distanceInfo?.distanceText
        scale.mScaleText.unit = this.distanceInfo?.unit

        return scale
    }

    /**
     * 中断中の場合に始点アンカーノードを返す
     *
     * @return 中断中であれば始点アンカーノード、それ以外はnull
     */
    internal fun getParentNodeIfSuspending() : AnchorNode? {
        // Non-suspended measurements return null, so the caller only receives the nodes of
        // suspended ones.
        if (this.measureStatus.suspending) {
            return this.startAnchorNode
        } else {
            return null
        }
    }

    companion object {
        /**
         * Width and height of the line cube's square cross-section, in world units.
         */
        private const val LINE_NODE_LEN = 0.003f
    }
}
