/*
 * Runs an AR measuring screen. Each ARCore frame it hit-tests the screen centre against detected
 * planes, updates the status label and centre target, and, while a line is open, moves that line's
 * end anchor to the hit point. Taps fix either the start of a new line or the end of the current
 * one. nodeList holds one ARNodeData per line, and workingNodeIndex picks the line that taps, undo
 * and redo act on. Done freezes a window capture, pauses the session and shows a dialog: OK saves
 * a cropped PNG, records the scales and opens the editor, while cancel restores the live view.
 */
package com.seldedex.measarnote

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.view.MotionEvent
import android.view.PixelCopy
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import com.google.android.filament.MaterialInstance
import com.google.ar.core.Config
import com.google.ar.core.Frame
import com.google.ar.core.HitResult
import com.google.ar.core.Plane
import com.google.ar.core.TrackingFailureReason
import com.google.ar.core.TrackingState
import com.seldedex.measarnote.ar.data.ARMeasureButtonType
import com.seldedex.measarnote.ar.data.ARNodeData
import com.seldedex.measarnote.ar.data.ARStatus
import com.seldedex.measarnote.ar.data.MeasureStatus
import com.seldedex.measarnote.ar.dialog.ARMeasureCancelDialogFragment
import com.seldedex.measarnote.ar.dialog.ARMeasureDoneDialogFragment
import com.seldedex.measarnote.ar.dialog.ARMeasureHelpDialogFragment
import com.seldedex.measarnote.dagger.DaggerMeasARNoteComponent
import com.seldedex.measarnote.databinding.ActivityArMeasureBinding
import com.seldedex.measarnote.databinding.IncludeArMeasureHeaderFooterBinding
import com.seldedex.measarnote.edit.item.Scale
import com.seldedex.measarnote.repositories.MeasARNoteMemo
import com.seldedex.measarnote.repositories.MeasARNoteMemoImage
import com.seldedex.measarnote.repositories.MeasARNoteMemoStore
import com.seldedex.measarnote.settings.ARMeasureSetting
import com.seldedex.measarnote.utility.nautilusEdgeToEdgeScope
import com.seldedex.measarnote.utility.nautilusEnableEdgeToEdgeScope
import com.seldedex.measarnote.utility.DisplayUtil
import com.seldedex.measarnote.utility.Utils
import dev.romainguy.kotlin.math.Float2
import io.github.sceneview.SceneView
import io.github.sceneview.ar.ARSceneView
import io.github.sceneview.ar.arcore.createAnchorOrNull
import io.github.sceneview.ar.node.AnchorNode
import io.github.sceneview.math.colorOf
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.LinkedList
import javax.inject.Inject

class ARMeasureActivity : AppCompatActivity() {

    /**
     * Set to true the first time a frame both tracks and hits a plane, and never reset here. After
     * that, losing tracking or the hit shows RELOCATING or NO_HITTING_OBJECT with a visible but
     * disabled target, instead of INITIALIZING with a hidden target.
     */
    private var isPreparedFirstTime = false
    /**
     * onResume runs on every resume, so this flag makes showHelpDialog try to show the dialog at
     * most once per activity instance.
     */
    private var alreadyShowHelpDialog = false
    /**
     * Holds the last non-null status given to updateArStatus. onClickSceneView ignores taps while
     * its isPreparing is true, and updateArStatus(null) clears the label without changing this
     * field.
     */
    private var currentArStatus: ARStatus = ARStatus.INITIALIZING
    /**
     * Index into nodeList of the line being edited. It may equal nodeList.size to mean "next tap
     * starts a new line", so every reader guards the range or uses getOrNull or runCatching.
     */
    private var workingNodeIndex = 0
    /**
     * Lines are kept in creation order. Suspending entries stay in the list as redo history until
     * confirmStartNode removes them.
     */
    private val nodeList: LinkedList<ARNodeData> = LinkedList()

    private lateinit var binding: ActivityArMeasureBinding
    /**
     * Filled by the Dagger component in onCreate. No listener can fire before that, so these are
     * set before any use.
     */
    @Inject internal lateinit var measARNoteMemo: MeasARNoteMemo
    @Inject internal lateinit var measARNoteMemoImage: MeasARNoteMemoImage
    @Inject internal lateinit var measARNoteMemoStore: MeasARNoteMemoStore
    @Inject internal lateinit var arMeasureSetting: ARMeasureSetting

    /**
     * Lazy, so the scene view's material loader is first used when the first line is created, by
     * which time binding is set. All lines share this one instance.
     */
    private val arrowMaterialInstance: MaterialInstance by lazy {
        binding.sceneView.materialLoader.createColorInstance(
            colorOf(getColor(R.color.mn_settings_ar_measure_arrow_color))
        )
    }
    /**
     * Recomputed on every read from the root view size. For example, a 1080x2400 root gives (540,
     * 1200). All hit tests use this point and never the touch position.
     */
    private val screenCenter: Float2
        get() = binding.root.let { Float2((it.width / 2f), (it.height / 2f)) }

    /**
     * A line counts as open only in START, MEASURING or DRAWING_SUSPENDING_END. runCatching turns
     * an out-of-range index into false. For example, after onClickSceneView sets workingNodeIndex
     * to nodeList.size, nodeList[index] throws and this getter yields false.
     */
    private val isMeasuring: Boolean
        get() = kotlin.runCatching {
            if (nodeList.isEmpty()) {
                return false
            }
            val currentNode = nodeList[workingNodeIndex]
            when (currentNode.measureStatus) {
                MeasureStatus.START -> true
                MeasureStatus.MEASURING -> true
                MeasureStatus.DRAWING_SUSPENDING_END -> true
                MeasureStatus.START_SUSPENDING -> false
                MeasureStatus.START_SUSPENDED -> false
                MeasureStatus.DRAWING -> false
                MeasureStatus.DRAWING_SUSPENDING_START -> false
                MeasureStatus.DRAWING_SUSPENDED -> false
            }
        }.getOrNull() ?: false

    /**
     * Injection and binding inflation come before any listener is registered, so the callbacks
     * below always find the injected fields and binding set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        nautilusEnableEdgeToEdgeScope.enableEdgeToEdgeForNautilus()

        super.onCreate(savedInstanceState)

        DaggerMeasARNoteComponent.builder()
            .context(applicationContext)
            .build()
            .inject(this)

        binding = ActivityArMeasureBinding.inflate(layoutInflater)
        setContentView(binding.root)

        nautilusEdgeToEdgeScope.run {
            fitsToTopEdge(binding.headerLayout.root)
            fitsToBottomEdge(binding.footerLayout.root)
        }

        // Back is always intercepted, so leaving this way goes through the cancel dialog, just
        // like the close buttons.
        onBackPressedDispatcher.addCallback(
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    ARMeasureCancelDialogFragment().show(
                        supportFragmentManager,
                        ARMeasureCancelDialogFragment::class.java.simpleName
                    )
                }
            }
        )

        binding.sceneView.apply {
            // LATEST_CAMERA_IMAGE means ARCore's update does not wait for a new camera image. Both
            // plane orientations are searched, so lines can start on floors and on walls.
            sessionConfiguration = { session, config ->
                config.lightEstimationMode = Config.LightEstimationMode.DISABLED
                config.focusMode = Config.FocusMode.AUTO
                config.updateMode = Config.UpdateMode.LATEST_CAMERA_IMAGE
                config.planeFindingMode = Config.PlaneFindingMode.HORIZONTAL_AND_VERTICAL
            }
            // Drives the per-frame state machine. onClickDone sets this to null, and the done
            // dialog's cancel path assigns it again.
            onSessionUpdated = { session, frame -> onUpdateScene() }
            // Only ACTION_DOWN is treated as a tap, so one touch adds one point. The hitResult at
            // the touch position is ignored because points come from the screen-centre hit test.
            onTouchEvent = { event, hitResult ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        onClickSceneView()
                        true
                    }
                    else -> false
                }
            }
            lifecycle = this@ARMeasureActivity.lifecycle
            viewNodeWindowManager = SceneView.createViewNodeManager(context = this@ARMeasureActivity)
        }

        initHeaderFooter()
    }

    /**
     * Header and footer get the same four actions. Which of the buttons are shown is decided
     * separately by initButtons from each string array.
     */
    private fun initHeaderFooter() {
        binding.headerLayout.run {
            multipleCloseImageView.setOnClickListener {
                onClickClose()
            }
            multipleUndoImageView.setOnClickListener {
                undo()
            }
            multipleRedoImageView.setOnClickListener {
                redo()
            }
            multipleDoneImageView.setOnClickListener {
                onClickDone()
            }
            val headerButtons = resources.getStringArray(R.array.mn_03_header_buttons)
            initButtons(headerButtons, binding.headerLayout)
        }

        binding.footerLayout.run {
            multipleCloseImageView.setOnClickListener {
                onClickClose()
            }
            multipleUndoImageView.setOnClickListener {
                undo()
            }
            multipleRedoImageView.setOnClickListener {
                redo()
            }
            multipleDoneImageView.setOnClickListener {
                onClickDone()
            }
            val footerButtons = resources.getStringArray(R.array.mn_03_footer_buttons)
            initButtons(footerButtons, binding.footerLayout)
        }
    }

    override fun onResume() {
        super.onResume()
        // Called on every resume, but showHelpDialog returns early after its first call.
        showHelpDialog()
    }

    private fun showHelpDialog() {
        if (alreadyShowHelpDialog) {
            return
        }
        // The flag is set before canShow is checked, so if the dialog cannot be shown this time,
        // it is not tried again on a later resume.
        alreadyShowHelpDialog = true

        val title = getString(R.string.mn_03_help_dialog_title)
        val message = getString(R.string.mn_03_help_dialog_message)
        ARMeasureHelpDialogFragment(title, message).run {
            if (canShow) {
                show(supportFragmentManager, ARMeasureHelpDialogFragment::class.simpleName)
            }
        }
    }

    /**
     * Button states are refreshed after every attempt, even when undoCore does nothing.
     */
    private fun undo() {
        undoCore()
        activateUndoAndRedoButtons()
    }

    private fun undoCore() {
        if (!isUndoable) {
            return
        }
        when (nodeList[workingNodeIndex].undo()) {
            ARNodeData.NextAction.STAY -> Unit
            ARNodeData.NextAction.MOVE_NEXT -> {
                if (workingNodeIndex == nodeList.size - 1) {
                    return
                }
                ++workingNodeIndex
                nodeList[workingNodeIndex].undo()
            }
            ARNodeData.NextAction.MOVE_PREV -> {
                if (workingNodeIndex == 0) {
                    return
                }
                --workingNodeIndex
                nodeList[workingNodeIndex].undo()
            }
        }
    }

    private fun redo() {
        redoCore()
        activateUndoAndRedoButtons()
    }

    /**
     * Mirrors undoCore. The camera's current world position is passed on each redo call, including
     * the one on the neighbouring line.
     */
    private fun redoCore() {
        if (!isRedoable) {
            return
        }
        when (nodeList[workingNodeIndex].redo(cameraWorldPosition = binding.sceneView.cameraNode.worldPosition)) {
            ARNodeData.NextAction.STAY -> Unit
            ARNodeData.NextAction.MOVE_NEXT -> {
                if (workingNodeIndex == nodeList.size - 1) {
                    return
                }
                ++workingNodeIndex
                nodeList[workingNodeIndex].redo(cameraWorldPosition = binding.sceneView.cameraNode.worldPosition)
            }
            ARNodeData.NextAction.MOVE_PREV -> {
                if (workingNodeIndex == 0) {
                    return
                }
                --workingNodeIndex
                nodeList[workingNodeIndex].redo(cameraWorldPosition = binding.sceneView.cameraNode.worldPosition)
            }
        }
    }

    /**
     * Same dialog as the back-press callback, so every exit path asks for confirmation.
     */
    fun onClickClose() {
        ARMeasureCancelDialogFragment().show(supportFragmentManager, ARMeasureCancelDialogFragment::class.java.simpleName)
    }

    fun onClickDone() {
        // null blanks the status text but keeps currentArStatus, so taps are still judged by the
        // last real status.
        updateArStatus(status = null)
        nodeList.forEach { it.hideBeforeScreenshot() }
        setUpProgress(isVisible = true)
        setUpCenterTarget(isVisible = false, isEnabled = false)

        // With onSessionUpdated cleared, no frame update can re-show the target or status label,
        // or move an end anchor, while the capture is pending.
        binding.sceneView.run {
            planeRenderer.isVisible = false
            onSessionUpdated = null
        }

        // AR Planeの描画を待つ
        val runnable = Runnable {
            // The bitmap is returned before PixelCopy has necessarily filled it. The copy callback
            // invalidates pausedImageView so the frozen image shows once the pixels arrive.
            val bitmap = captureImage(sceneView = binding.sceneView)
            binding.pausedImageView.setImageBitmap(bitmap)
            // Pausing keeps the anchors where they were when captured, so the scales computed next
            // match the frozen image.
            binding.sceneView.session?.pause()
            // Scales are derived from the capture size before the dialog opens, and the OK
            // callback only uses this list.
            val scaleList = convertScaleList(imageWidth = bitmap.width, imageHeight = bitmap.height)
            var isTappedOk = false
            ARMeasureDoneDialogFragment(
                isMeasuring, { _, _ ->
                    // OKをタップ
                    isTappedOk = true
                    // storeMemo writes the image and stores it, and only then is the measurement
                    // memo added against measARNoteMemoImage.sortedImages[0]. After that the
                    // editor opens and this activity finishes.
                    storeMemo(capturedImage = bitmap) {
                        addMeasARNoteMemo(scaleList)
                        MemoImageActivity.startEditorActivity(
                            this@ARMeasureActivity,
                            0
                        )
                        finish()
                    }
                },
                { _ ->
                    // キャンセル/OKをタップ

                    // 所謂OKをタップ(アノテーション実行)のときには
                    // 画面をキャプチャ表示させたままViewを表示させない
                    if (isTappedOk) {
                        return@ARMeasureDoneDialogFragment
                    }
                    // Clears the frozen image, then resumes the session and restores the per-frame
                    // updates that onClickDone turned off.
                    binding.pausedImageView.setImageResource(0)
                    binding.sceneView.run {
                        session?.resume()
                        onSessionUpdated = { session, frame ->
                            onUpdateScene()
                        }
                        planeRenderer.isVisible = true
                    }

                    // 画面キャプチャで非表示にしたものを再表示
                    nodeList.forEach { it.showAfterScreenshot() }
                    // getOrNull covers workingNodeIndex == nodeList.size, where no line is being
                    // edited.
                    nodeList.getOrNull(workingNodeIndex)?.showForEditing() // 編集モードで再表示
                    setUpProgress(isVisible = false)
                    setUpCenterTarget(isVisible = true, isEnabled = false)
                }
            ).run {
                show(supportFragmentManager, ARMeasureDoneDialogFragment::class.java.simpleName)
            }
        }
        // The 100 ms delay lets the hidden plane renderer and nodes drop out of the drawn frame
        // before the window is copied.
        val delayMillis = 100L
        Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis)
    }

    /**
     * The bitmap has the scene view's size, but PixelCopy copies the window, so the two sizes are
     * assumed to match. The copy runs on a short-lived HandlerThread that quits after the
     * callback. On failure a toast is shown on the UI thread and the bitmap is still returned.
     */
    private fun captureImage(sceneView: ARSceneView): Bitmap {
        val bitmap = Bitmap.createBitmap(
            sceneView.width,
            sceneView.height,
            Bitmap.Config.ARGB_8888
        )

        val handlerThread = HandlerThread("imageCapture")
        handlerThread.start()

        // 画像化するのに必要（見えている箇所をキャプチャ）
        PixelCopy.request(
            window,
            bitmap,
            { copyResult ->
                if (copyResult != PixelCopy.SUCCESS) {
                    runOnUiThread { Toast.makeText(applicationContext, R.string.mn_03_capture_error, Toast.LENGTH_SHORT).show() }
                }
                // The copy may finish after the bitmap is already shown, so the view is redrawn.
                binding.pausedImageView.postInvalidate()
                handlerThread.quitSafely()
            },
            Handler(handlerThread.looper)
        )
        return bitmap
    }

    private fun convertScaleList(imageWidth: Int, imageHeight: Int): LinkedList<Scale> {
        // The offset is negative because cropBitmap removes the status-bar and toolbar strip from
        // the top. For example, 63 px plus 147 px gives heightOffset -210, shifting scale
        // coordinates to match the cropped image.
        val topHeight = -statusBarHeightPx() - toolBarHeightPx()
        // Lines for which convertToScale returns null are dropped from the list.
        val list = nodeList.mapNotNull { nodeData ->
            nodeData.convertToScale(
                context = this,
                sceneView = binding.sceneView,
                imageWidth = imageWidth,
                imageHeight = imageHeight,
                heightOffset = topHeight
            )
        }
        return LinkedList(list)
    }

    private fun addMeasARNoteMemo(scaleList: LinkedList<Scale>) {
        // Throws if sortedImages is empty. The memo is attached to whichever image sorts first.
        val imageInfo = measARNoteMemoImage.sortedImages[0]
        measARNoteMemo.add(
            imageId = imageInfo.imageId,
            measureList = scaleList.toList()
        )
    }

    /**
     * The image file is written first, and only then is the memo stored and onFinished called. The
     * same Utils instance supplies both the image path and the thumbnail path.
     */
    private fun storeMemo(capturedImage: Bitmap, onFinished: () -> Unit) {
        val utils = Utils(context = applicationContext)
        val newFilePath = utils.outputMediaFilePath

        saveARImage(savedFile = File(newFilePath), capturedImage = capturedImage, onFinished = {
            measARNoteMemoStore.storeMemo(
                context = this,
                newFilePath = newFilePath,
                isMeasARNote = true,
                thumbnailFilePath = utils.thumbnailFilePath
            )
            onFinished()
        })
    }

    /**
     * The write is synchronous on the calling thread, so onFinished runs only after the file is
     * closed.
     */
    private fun saveARImage(savedFile: File, capturedImage: Bitmap, onFinished: () -> Unit) {
        createBitmap(outputFile = savedFile, destBitmap = capturedImage)
        onFinished() // 呼び出し元のActivityを終了できるようにする
    }

    /**
     * PNG is lossless, so the quality value 100 has no effect. The whole image is encoded in
     * memory and then written, and use closes the file even if writing throws.
     */
    private fun createBitmap(outputFile: File, destBitmap: Bitmap) {
        val croppedBitmap: Bitmap = cropBitmap(dest = destBitmap)
        FileOutputStream(outputFile).use { fileOutputStream ->
            val stream = ByteArrayOutputStream()

            croppedBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
            stream.writeTo(fileOutputStream)
            fileOutputStream.flush()
        }
    }

    /**
     * Cuts the navigation bar off the bottom, then the status bar and toolbar off the top. For
     * example, 1080x2400 with nav 126, status 63 and toolbar 147 gives 1080x2274, then rows 210
     * onward for a height of 2064. createBitmap throws if either height ends up zero or less.
     */
    private fun cropBitmap(dest: Bitmap): Bitmap {
        val width = dest.width
        val height = dest.height

        // Navigation Bar(下にある)のせいで、要らないものが
        // 残ってしまうのでその分をカットする
        val bitmap: Bitmap = Bitmap.createBitmap(dest, 0, 0, width, height - navigationBarHeightPx())
        val h: Int = bitmap.height
        val topHeight = statusBarHeightPx() + toolBarHeightPx()
        return Bitmap.createBitmap(bitmap, 0, topHeight, width, h - topHeight)
    }

    private fun navigationBarHeightPx(): Int {
        return DisplayUtil.getNavigationBarHeightPx(this)
    }

    private fun statusBarHeightPx(): Int {
        return DisplayUtil.getStatusBarHeightPx(this)
    }

    private fun toolBarHeightPx(): Int {
        return DisplayUtil.getToolBarHeightPx(this)
    }

    /**
     * Taps are ignored while the AR status is still preparing, so no point is placed before a
     * plane can be hit.
     */
    private fun onClickSceneView() {
        if (currentArStatus.isPreparing) {
            return
        }
        startCenterTargetScaleAnimation()

        // 最後の線が描画済みの場合は新規線として作成するため、
        // インデックスをリストの末尾の次に更新する
        val lastNodeData = nodeList.lastOrNull()
        // Example: with two lines and the last in DRAWING, the index becomes 2, isMeasuring is
        // false, and confirmStartNode appends a third line.
        if (lastNodeData?.measureStatus == MeasureStatus.DRAWING) {
            workingNodeIndex = nodeList.size
        }
        if (isMeasuring) {
            // 計測ライン描画中のとき、終点を確定
            confirmEndNode(isFinished = true)
            // AFTER is set right away, and the next frame update replaces it with BEFORE or
            // another tracking status.
            updateArStatus(ARStatus.AFTER)
        } else {
            // 計測ラインの始点を確定
            confirmStartNode()
        }
        activateUndoAndRedoButtons()
    }

    // 始点決め
    private fun confirmStartNode() {
        testHitFirst()?.run {
            val anchor = createAnchorOrNull() ?: return
            if (nodeList.isEmpty() || nodeList.size <= workingNodeIndex) {
                val anchorNode = AnchorNode(engine = binding.sceneView.engine, anchor = anchor).also {
                    binding.sceneView.addChildNode(it)
                }
                nodeList.add(
                    ARNodeData(
                        engine = binding.sceneView.engine,
                        startAnchorNode = anchorNode,
                        arrowMaterialInstance = arrowMaterialInstance,
                        arMeasureSetting = arMeasureSetting
                    )
                )
            } else {
                nodeList[workingNodeIndex].updateStartAnchor(newStartAnchor = anchor)

                nodeList
                    // Suspending(S)として保持されるAnchorNodeを削除
                    .mapNotNull { it.getParentNodeIfSuspending() }
                    .run { binding.sceneView.removeChildNodes(this) }

                nodeList
                    // Suspending(S)を削除
                    .removeIf { it.measureStatus.suspending }
            }
            workingNodeIndex = nodeList.size - 1
        }
    }

    // 終点決め
    private fun confirmEndNode(isFinished: Boolean) {
        if (nodeList.isEmpty() || workingNodeIndex < 0 || nodeList.size <= workingNodeIndex) {
            return
        }

        val nodeData = nodeList[workingNodeIndex]
        when (nodeData.measureStatus) {
            MeasureStatus.START, MeasureStatus.MEASURING, MeasureStatus.DRAWING_SUSPENDING_END -> Unit
            MeasureStatus.START_SUSPENDING -> return
            MeasureStatus.START_SUSPENDED -> return
            MeasureStatus.DRAWING -> return
            MeasureStatus.DRAWING_SUSPENDING_START -> return
            MeasureStatus.DRAWING_SUSPENDED -> return
        }

        testHitFirst()?.run {
            val anchor = createAnchorOrNull() ?: return
            nodeData.updateEndAnchor(newEndAnchor = anchor, isFinished = isFinished)
            nodeData.updateDistanceTextNode(sceneView = binding.sceneView)
            if (isFinished) {
                // The index is capped at the last line. For example, with one line the index stays
                // 0, and the next tap sees DRAWING and moves the index to 1.
                workingNodeIndex = (workingNodeIndex + 1).coerceAtMost(nodeList.size - 1)
            }
        }
    }

    /**
     * Priority order: lost tracking first, then no hit on a plane, then an open line, and
     * otherwise BEFORE. Each return inside run exits the whole method.
     */
    private fun onUpdateScene() {
        run {
            if (!isTracking) {
                updateStatusFromTracking()
                if (isPreparedFirstTime) {
                    setUpCenterTarget(isVisible = true, isEnabled = false)
                } else {
                    setUpCenterTarget(isVisible = false, isEnabled = false)
                }
                return
            }

            if (!isHitting) {
                if (isPreparedFirstTime) {
                    updateArStatus(ARStatus.NO_HITTING_OBJECT)
                    setUpCenterTarget(isVisible = true, isEnabled = false)
                } else {
                    updateArStatus(ARStatus.INITIALIZING)
                    setUpCenterTarget(isVisible = false, isEnabled = false)
                }
                return
            }
            isPreparedFirstTime = true
            setUpCenterTarget(isVisible = true, isEnabled = true)

            if (isMeasuring) {
                confirmEndNode(isFinished = false)
                updateArStatus(ARStatus.DURING)
                return
            }

            updateArStatus(ARStatus.BEFORE)
        }
    }

    /**
     * A non-null status updates both the field and the label. null sets an empty label.
     */
    private fun updateArStatus(status: ARStatus?) {
        (status
            ?.let {
                currentArStatus = it
                getString(it.statusTextResId)
            }
            ?: run { "" })
            .let { binding.arStatusTextView.text = it }
    }

    /**
     * A null reason, which includes having no frame yet, is treated like NONE.
     */
    private fun updateStatusFromTracking() {
        if (isTracking) {
            return
        }

        when (trackingFailureReason) {
            null,
            TrackingFailureReason.NONE -> {
                val status = if (isPreparedFirstTime) ARStatus.RELOCATING else ARStatus.INITIALIZING
                updateArStatus(status)
            }
            TrackingFailureReason.BAD_STATE,
            TrackingFailureReason.CAMERA_UNAVAILABLE -> updateArStatus(ARStatus.UNAVAILABLE)
            TrackingFailureReason.INSUFFICIENT_LIGHT -> updateArStatus(ARStatus.INSUFFICIENT_LIGHTS)
            TrackingFailureReason.EXCESSIVE_MOTION -> updateArStatus(ARStatus.EXCESSIVE_MOTION)
            TrackingFailureReason.INSUFFICIENT_FEATURES -> updateArStatus(ARStatus.INSUFFICIENT_FEATURES)
        }
    }

    private val trackingFailureReason: TrackingFailureReason?
        get() = arFrame?.camera?.trackingFailureReason

    private val isTracking: Boolean
        get() = arFrame?.camera?.trackingState == TrackingState.TRACKING

    private val isHitting: Boolean
        get() = testHitList().isNotEmpty()

    /**
     * Each call runs a fresh hit test, so this method hit-tests twice: once in isHitting and again
     * for the list.
     */
    private fun testHitFirst() = if (isHitting) testHitList().first() else null

    /**
     * With no frame yet, the result is an empty list, so isHitting is false.
     */
    private fun testHitList() = arFrame
        ?.hitTest(screenCenter.x, screenCenter.y)
        ?.filter {                          // 検出された平面のポリゴン内の
            isPoseInPolygon(hitResult = it) // ものしかヒットテストをしない
        }
        ?: listOf()

    private val arFrame: Frame?
        get() = binding.sceneView.frame

    private fun isPoseInPolygon(hitResult: HitResult): Boolean {
        // Only plane hits whose pose lies inside the plane polygon count. Any other trackable
        // yields false.
        return (hitResult.trackable as? Plane)
            ?.isPoseInPolygon(hitResult.hitPose)
            ?: false
    }

    /**
     * AR画面のセンターにあるターゲットの表示アニメーションを開始する。
     */
    private fun startCenterTargetScaleAnimation() {
        binding.centerTargetView.run {
            AnimationUtils.loadAnimation(applicationContext, R.anim.mn_03_ar_center_target_scale)
                .run { startAnimation(this) }
        }
    }

    /**
     * AR画面のheaderとfooterの「Undo」と「Redo」ボタンを
     * 状態（タップが有効か、無効か）に応じて更新する。
     */
    private fun activateUndoAndRedoButtons() {
        // Both header and footer copies of each button are updated together.
        activateButtons(ARMeasureButtonType.UNDO, isUndoable)
        activateButtons(ARMeasureButtonType.REDO, isRedoable)
    }

    /**
     * Undo可能か否かを提供する。
     *
     * @return Undo可能な場合はtrue
     */
    private val isUndoable: Boolean
        get() {
            // True whenever the index is inside the list and not 0. At index 0 it depends on the
            // line's status, and the two SUSPENDING states that end in START or SUSPENDING_START
            // block undo.
            if (nodeList.size <= workingNodeIndex) { // indexが範囲外の場合
                return false
            }

            if (nodeList.isEmpty()) {
                return false
            }

            if (workingNodeIndex == 0) {
                return when (nodeList[workingNodeIndex].measureStatus) {
                    MeasureStatus.START -> true
                    MeasureStatus.START_SUSPENDING -> false
                    MeasureStatus.START_SUSPENDED -> true
                    MeasureStatus.MEASURING -> true
                    MeasureStatus.DRAWING_SUSPENDING_END -> true
                    MeasureStatus.DRAWING -> true
                    MeasureStatus.DRAWING_SUSPENDING_START -> false
                    MeasureStatus.DRAWING_SUSPENDED -> true
                }
            }
            return true
        }

    /**
     * Redo可能か否かを提供する。
     *
     * @return Redo可能な場合はtrue
     */
    private val isRedoable: Boolean
        get() = (nodeList.size > workingNodeIndex) && nodeList.isNotEmpty() && nodeList[workingNodeIndex].measureStatus.suspending

    private fun activateButtons(type: ARMeasureButtonType, isActivate: Boolean) {
        // Disabled buttons are drawn at half alpha and made unclickable. The else branch leaves
        // CLOSE and DONE unchanged.
        val alpha = if (isActivate) 1.0f else 0.5f
        when (type) {
            ARMeasureButtonType.UNDO -> {
                binding.headerLayout.run {
                    multipleUndoImageView.run {
                        this.alpha = alpha
                        isEnabled = isActivate
                    }
                }
                binding.footerLayout.run {
                    multipleUndoImageView.run {
                        this.alpha = alpha
                        isEnabled = isActivate
                    }
                }
            }
            ARMeasureButtonType.REDO -> {
                binding.headerLayout.run {
                    multipleRedoImageView.run {
                        this.alpha = alpha
                        isEnabled = isActivate
                    }
                }
                binding.footerLayout.run {
                    multipleRedoImageView.run {
                        this.alpha = alpha
                        isEnabled = isActivate
                    }
                }
            }
            else -> Unit
        }
    }

    /**
     * The binding parameter shadows the activity's binding. first throws if an entry matches no
     * typeText. With several entries, the sub-layouts not listed keep their visibility from the
     * layout.
     */
    private fun initButtons(buttonTypeArray: Array<String>, binding: IncludeArMeasureHeaderFooterBinding) {
        when {
            buttonTypeArray.isEmpty() -> {
                binding.parentsLayout.visibility = View.INVISIBLE
            }
            buttonTypeArray.size == 1 -> {
                binding.parentsLayout.visibility = View.VISIBLE
                binding.singleLayout.visibility = View.VISIBLE
                binding.multipleLayout.visibility = View.GONE

                val buttonType = ARMeasureButtonType.entries.first { buttonTypeArray[0] == it.typeText }
                binding.singleImageView.run {
                    setImageResource(buttonType.drawableRes)
                    setOnClickListener {
                        when (buttonType) {
                            ARMeasureButtonType.UNDO -> undo()
                            ARMeasureButtonType.REDO -> redo()
                            ARMeasureButtonType.CLOSE -> onClickClose()
                            ARMeasureButtonType.DONE -> onClickDone()
                        }
                    }
                }
            }
            else -> {
                binding.parentsLayout.visibility = View.VISIBLE
                binding.singleLayout.visibility = View.GONE
                binding.multipleLayout.visibility = View.VISIBLE

                for (buttonType in buttonTypeArray) {
                    val buttonTypeEnum = ARMeasureButtonType.entries.first { buttonType == it.typeText }
                    when (buttonTypeEnum) {
                        ARMeasureButtonType.UNDO -> {
                            binding.multipleUndoLayout.visibility = View.VISIBLE
                        }
                        ARMeasureButtonType.REDO -> {
                            binding.multipleRedoLayout.visibility = View.VISIBLE
                        }
                        ARMeasureButtonType.CLOSE -> {
                            binding.multipleCloseLayout.visibility = View.VISIBLE
                        }
                        ARMeasureButtonType.DONE -> {
                            binding.multipleDoneLayout.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }

    /**
     * GONE rather than INVISIBLE, so the bar takes no space when hidden.
     */
    private fun setUpProgress(isVisible: Boolean) {
        binding.progressBar.run {
            visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }

    /**
     * Visibility and enabled state are set separately, so the target can be shown while disabled,
     * as onUpdateScene does when there is no hit.
     */
    private fun setUpCenterTarget(isVisible: Boolean, isEnabled: Boolean) {
        binding.centerTargetView.run {
            visibility = if (isVisible) View.VISIBLE else View.GONE
            this.isEnabled = isEnabled
        }
    }
}
