/*
 * onCreate injects settings and stores, imports sample memos into an empty list, then builds the
 * toolbar, grid and footer from MemoListSetting. Toolbar icons, footer buttons and action cells in
 * the grid all lead to showHelp, showImportDialog or startImport. Camera and library results are
 * stored through mMeasARNoteMemoStore and followed by reload, while AR measuring runs in its own
 * activity. reload pushes mMeasARNoteMemoImage.sortedImages to the adapter and updates the footer
 * count, and it also runs on every onResume. The camera's target paths are the only state kept
 * across recreation.
 */
package com.seldedex.measarnote

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.seldedex.measarnote.adapter.ImageListViewAdapter
import com.seldedex.measarnote.dagger.DaggerMeasARNoteComponent
import com.seldedex.measarnote.databinding.ActivityMemoListBinding
import com.seldedex.measarnote.list.MemoListButtonView
import com.seldedex.measarnote.receiver.Event
import com.seldedex.measarnote.receiver.EventReceiver
import com.seldedex.measarnote.receiver.Screen
import com.seldedex.measarnote.receiver.ScreenReceiver
import com.seldedex.measarnote.repositories.MeasARNoteMemoImage
import com.seldedex.measarnote.repositories.MeasARNoteMemoStore
import com.seldedex.measarnote.settings.GlobalSetting
import com.seldedex.measarnote.settings.GridSetting
import com.seldedex.measarnote.settings.ImageSetting
import com.seldedex.measarnote.settings.MemoListSetting
import com.seldedex.measarnote.settings.SampleImageSetting
import com.seldedex.measarnote.utility.HeaderFooterButtonType
import com.seldedex.measarnote.utility.ImageListAction
import com.seldedex.measarnote.utility.ImageSource
import com.seldedex.measarnote.utility.ToolbarButtonType
import com.seldedex.measarnote.utility.Utils
import com.seldedex.measarnote.utility.nautilusEdgeToEdgeScope
import com.seldedex.measarnote.utility.nautilusEnableEdgeToEdgeScope
import com.seldedex.measarnote.viewer.MemoImageViewerButton
import java.io.File
import java.io.FileOutputStream
import javax.inject.Inject

/**
 * メモ一覧画面。メモ画像のサムネイルをグリッドに並べ、AR採寸・カメラ・写真ライブラリから
 * 新しいメモ画像を取り込む。
 */
class MemoListActivity : AppCompatActivity(), MemoListButtonView.OnClickListener {

    /**
     * Null until inject runs in onCreate; every use below happens after that.
     */
    @Inject lateinit var mGlobalSetting: GlobalSetting
    @Inject lateinit var mImageSetting: ImageSetting
    @Inject lateinit var mGridSetting: GridSetting
    @Inject lateinit var mMemoListSetting: MemoListSetting
    @Inject lateinit var mSampleImageSetting: SampleImageSetting
    @Inject lateinit var mMeasARNoteMemoImage: MeasARNoteMemoImage
    @Inject lateinit var mMeasARNoteMemoStore: MeasARNoteMemoStore

    private lateinit var binding: ActivityMemoListBinding
    private lateinit var adapter: ImageListViewAdapter

    /** Where the camera writes its picture and where its thumbnail goes, kept until it returns. */
    private var pendingImagePath: String? = null
    /**
     * Set together with pendingImagePath and cleared together with it in onCameraResult.
     */
    private var pendingThumbnailPath: String? = null

    /**
     * The launchers are registered as property initialisers, which the Activity Result API
     * requires to happen before the activity is started.
     */
    private val takePicture = registerForActivityResult(ActivityResultContracts.TakePicture()) { saved ->
        onCameraResult(saved)
    }

    /**
     * GetContent hands back null when nothing is picked, which onLibraryResult ignores.
     */
    private val pickImage = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        onLibraryResult(uri)
    }

    /** The app declares the camera permission, so the camera app may only be asked once it is granted. */
    private val requestCameraPermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) launchCamera()
    }

    /** AR measuring needs a device that supports it. */
    private val canShowArMeasureButton: Boolean
        get() = packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_AR)

    /**
     * The check is >= rather than ==, so with maxNumberOfImages at 10, both 10 and 11 memos count
     * as full and block importing.
     */
    private val isFull: Boolean
        get() = mMeasARNoteMemoImage.sortedImages.size >= mGlobalSetting.maxNumberOfImages

    override fun onCreate(savedInstanceState: Bundle?) {
        nautilusEnableEdgeToEdgeScope.enableEdgeToEdgeForNautilus()
        super.onCreate(savedInstanceState)

        DaggerMeasARNoteComponent.builder().context(this).build().inject(this)

        binding = ActivityMemoListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolBar)
        title = mMemoListSetting.screenTitle
        nautilusEdgeToEdgeScope.run {
            fitsToTopEdge(binding.appbar)
            fitsToBottomEdge(binding.footerView)
        }

        // Restored so that a camera result delivered after the activity was recreated still finds
        // its paths; both are null on a fresh start.
        pendingImagePath = savedInstanceState?.getString(KEY_PENDING_IMAGE_PATH)
        pendingThumbnailPath = savedInstanceState?.getString(KEY_PENDING_THUMBNAIL_PATH)

        // Runs before the adapter is built, so the first grid already holds any imported samples.
        importSampleImages()
        setUpToolbar()

        binding.idGridViewMemoHistory.run {
            setBackgroundColor(mMemoListSetting.backgroundColor)
            numColumns = mMemoListSetting.numberOfCellsPerRow
            // toInt truncates, so a spacing of 8.7 gives 8 pixels both ways.
            horizontalSpacing = mMemoListSetting.minimumSpacingBetweenCells.toInt()
            verticalSpacing = mMemoListSetting.minimumSpacingBetweenCells.toInt()
            // The same adapter is kept in the adapter field, which reload and onClickCell use.
            adapter = ImageListViewAdapter(
                this@MemoListActivity, mImageSetting, mGridSetting, mMemoListSetting,
                mMeasARNoteMemoImage.sortedImages
            ).also { this@MemoListActivity.adapter = it }
            // position counts every grid cell, action cells included; onClickCell sorts them out.
            setOnItemClickListener { _, _, position, _ -> onClickCell(position) }
        }

        binding.footerView.listener = this
        binding.footerView.setup(mMemoListSetting, canShowArMeasureButton)
    }

    override fun onResume() {
        super.onResume()
        // reload runs on every resume, so memos added or changed while another screen was on top
        // show on return.
        ScreenReceiver.sendBroadcast(this, Screen.MemoList)
        reload()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written even when null, which restores as null.
        outState.putString(KEY_PENDING_IMAGE_PATH, pendingImagePath)
        outState.putString(KEY_PENDING_THUMBNAIL_PATH, pendingThumbnailPath)
    }

    private fun reload() {
        // Read once, so the adapter and the footer count see the same list.
        val images = mMeasARNoteMemoImage.sortedImages
        adapter.setItems(images)
        binding.footerView.updateImageCountText(
            mMemoListSetting.footerTextFormat, images.size, mGlobalSetting.maxNumberOfImages
        )
    }

    /**
     * The sample images are stored as memos that cannot be edited while the list is empty.
     */
    private fun importSampleImages() {
        val samples = mSampleImageSetting.sampleImages
        // Samples go only into an empty list, so this runs once; if every memo is later removed,
        // the next onCreate imports them again.
        if (samples.isEmpty() || mMeasARNoteMemoImage.sortedImages.isNotEmpty()) {
            return
        }
        for (resId in samples) {
            val utils = Utils(context = this)
            val bitmap = BitmapFactory.decodeResource(resources, resId)
            FileOutputStream(utils.outputMediaFilePath).use {
                // Each sample is re-encoded as JPEG at jpegQuality into the memo file.
                bitmap.compress(Bitmap.CompressFormat.JPEG, mImageSetting.jpegQuality, it)
            }
            mMeasARNoteMemoStore.storeMemo(this, utils.outputMediaFilePath, false, utils.thumbnailFilePath)
            // Index 0 of sortedImages is taken as the memo just stored, so this depends on that
            // order putting the newest memo first.
            mMeasARNoteMemoImage.sortedImages[0].let {
                it.editable = false
                mMeasARNoteMemoImage.update(it)
            }
        }
    }

    private fun setUpToolbar() {
        // Cleared first so that a second call does not add the buttons twice.
        binding.toolBarButtonView.removeAllViews()
        for (action in mMemoListSetting.actions) {
            // The toolbar shows icons; the footer button title of the same action names it.
            val sameAction = HeaderFooterButtonType.List.valueOf(action.name)
            val button = MemoImageViewerButton(this)
            button.setImageResource(mMemoListSetting.provideToolbarActionDrawableResource(action))
            button.contentDescription = getString(mMemoListSetting.provideFooterButtonStringResource(sameAction))
            button.hideButtonText()
            button.showButtonImage()
            button.setBackgroundColor(Color.TRANSPARENT)
            button.setOnClickListener { handleToolbarAction(action) }
            binding.toolBarButtonView.addView(button)
        }
    }

    private fun handleToolbarAction(action: ToolbarButtonType.List) {
        when (action) {
            ToolbarButtonType.List.CLOSE -> finish()
            ToolbarButtonType.List.SHOW_HELP -> showHelp()
            ToolbarButtonType.List.IMPORT -> showImportDialog()
        }
    }

    override fun onFooterButtonClick(buttonType: HeaderFooterButtonType.List) {
        when (buttonType) {
            HeaderFooterButtonType.List.CLOSE -> finish()
            HeaderFooterButtonType.List.SHOW_HELP -> showHelp()
            HeaderFooterButtonType.List.IMPORT -> showImportDialog()
            // These three skip the dialog; startImport repeats the full check for them.
            HeaderFooterButtonType.List.AR_MEASURE -> startImport(ImageSource.AR_MEASURE)
            HeaderFooterButtonType.List.CAMERA -> startImport(ImageSource.CAMERA)
            HeaderFooterButtonType.List.PHOTO_LIBRARY -> startImport(ImageSource.PHOTO_LIBRARY)
        }
    }

    private fun onClickCell(position: Int) {
        // Maps a grid position to an image index, or to the PositionForAction marker for an action
        // cell.
        val imagePosition = adapter.getImageItemPosition(position)
        if (imagePosition == ImageListViewAdapter.PositionForAction) {
            when (adapter.getAction(position)) {
                ImageListAction.NONE -> Unit
                ImageListAction.SHOW_HELP -> showHelp()
                ImageListAction.IMPORT -> showImportDialog()
            }
            return
        }
        EventReceiver.sendBroadcast(this, Event.MemoList.SelectMemo)
        // Opens the viewer at the image index, not at the grid position.
        MemoImageActivity.startViewerActivity(this, imagePosition)
    }

    private fun showHelp() {
        EventReceiver.sendBroadcast(this, Event.MemoList.ShowHelp)
        MeasARNoteSDK.openHelpPage(this)
    }

    /**
     * 取り込み元の選択。AR採寸はできる端末でのみ選べる。
     */
    private fun showImportDialog() {
        // Checked before the Add broadcast, so a full list sends no event.
        if (isFull) {
            Toast.makeText(this, R.string.mn_01_max_number_of_images_message, Toast.LENGTH_SHORT).show()
            return
        }
        EventReceiver.sendBroadcast(this, Event.MemoList.Add)
        // which indexes this filtered list, so titles and sources stay aligned when AR_MEASURE is
        // left out.
        val sources = ImageSource.entries.filter { it != ImageSource.AR_MEASURE || canShowArMeasureButton }
        AlertDialog.Builder(this)
            .setItems(sources.map { mMemoListSetting.provideImageSourceTitleString(it) }.toTypedArray()) { _, which ->
                startImport(sources[which])
            }
            .setNegativeButton(R.string.mn_string_cancel) { _, _ ->
                EventReceiver.sendBroadcast(this, Event.MemoList.FromCancel)
            }
            .show()
    }

    private fun startImport(source: ImageSource) {
        // Checked again because footer buttons reach here without the dialog.
        if (isFull) {
            Toast.makeText(this, R.string.mn_01_max_number_of_images_message, Toast.LENGTH_SHORT).show()
            return
        }
        when (source) {
            ImageSource.AR_MEASURE -> {
                ScreenReceiver.sendBroadcast(this, Screen.MemoARMeasure)
                // No result is awaited; the list refreshes in onResume when this activity returns
                // to the front.
                startActivity(Intent(this, ARMeasureActivity::class.java))
            }
            ImageSource.CAMERA -> {
                EventReceiver.sendBroadcast(this, Event.MemoList.FromCamera)
                // The camera starts only from the permission callback, and a denial does nothing
                // more.
                requestCameraPermission.launch(Manifest.permission.CAMERA)
            }
            ImageSource.PHOTO_LIBRARY -> {
                EventReceiver.sendBroadcast(this, Event.MemoList.FromLibrary)
                ScreenReceiver.sendBroadcast(this, Screen.PhotoLibrary)
                pickImage.launch("image/*")
            }
        }
    }

    private fun launchCamera() {
        ScreenReceiver.sendBroadcast(this, Screen.Camera)
        val utils = Utils(context = this)
        // Saved before launching so that onCameraResult and onSaveInstanceState know where the
        // picture goes.
        pendingImagePath = utils.outputMediaFilePath
        pendingThumbnailPath = utils.thumbnailFilePath
        // For package a.b the authority is a.b.measarnote.fileprovider, which must match the
        // provider the manifest declares.
        val uri = FileProvider.getUriForFile(this, "$packageName$FILE_PROVIDER_SUFFIX", File(utils.outputMediaFilePath))
        takePicture.launch(uri)
    }

    private fun onCameraResult(saved: Boolean) {
        // Without pending paths, as when no capture was started, the result is ignored.
        val imagePath = pendingImagePath ?: return
        val thumbnailPath = pendingThumbnailPath ?: return
        // Cleared before storing, so a repeated callback cannot store the same file twice.
        pendingImagePath = null
        pendingThumbnailPath = null
        val file = File(imagePath)
        // Both the camera's flag and a non-empty file are needed; a cancelled capture gives false,
        // and its file is deleted.
        if (saved && file.length() > 0) {
            mMeasARNoteMemoStore.storeMemo(this, imagePath, false, thumbnailPath)
            reload()
        } else {
            file.delete()
        }
    }

    /** The picked image is copied as it is (with its Exif) into the memo folder. */
    private fun onLibraryResult(uri: Uri?) {
        uri ?: return
        val utils = Utils(context = this)
        // A provider that gives no stream ends the import with nothing written.
        val input = contentResolver.openInputStream(uri) ?: return
        // Both streams are closed by use, even if copying fails.
        input.use { stream -> FileOutputStream(utils.outputMediaFilePath).use { stream.copyTo(it) } }
        mMeasARNoteMemoStore.storeMemo(this, utils.outputMediaFilePath, false, utils.thumbnailFilePath)
        reload()
    }

    companion object {
        private const val KEY_PENDING_IMAGE_PATH = "KEY_PENDING_IMAGE_PATH"
        private const val KEY_PENDING_THUMBNAIL_PATH = "KEY_PENDING_THUMBNAIL_PATH"

        /** The camera's FileProvider authority is the package name with this suffix. */
        const val FILE_PROVIDER_SUFFIX = ".measarnote.fileprovider"
    }
}
