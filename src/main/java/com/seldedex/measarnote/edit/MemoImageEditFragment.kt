/*
 * Edits the annotations of one stored memo image. The position argument picks the image from
 * sortedImages, an ItemManager loads its annotations, and the surface view draws and moves that
 * same list. Touches come back through onSelectItem and onMoveItem, and taps on an item's text
 * come back through the text listeners. These drive an edit panel that shows either a menu (edit
 * or remove) or an edit area. Adds, removals and applied edits change the shared list directly;
 * Save writes it to the database, exports a thumbnail and asks the host to close. Most user steps
 * are broadcast as events and also reported to MeasARNoteSDK.
 */
package com.seldedex.measarnote.edit

import android.app.AlertDialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PointF
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.seldedex.measarnote.BitmapSaveService
import com.seldedex.measarnote.MeasARNoteSDK
import com.seldedex.measarnote.R
import com.seldedex.measarnote.adapter.MemoImage
import com.seldedex.measarnote.dagger.DaggerMeasARNoteComponent
import com.seldedex.measarnote.databinding.FragmentMemoImageEditBinding
import com.seldedex.measarnote.databinding.MemoViewEditButtonBinding
import com.seldedex.measarnote.edit.item.Comment
import com.seldedex.measarnote.edit.item.CommentText
import com.seldedex.measarnote.edit.item.Item
import com.seldedex.measarnote.edit.item.Scale
import com.seldedex.measarnote.edit.item.ScaleText
import com.seldedex.measarnote.edit.item.ScaleTextUnit
import com.seldedex.measarnote.edit.item.Task
import com.seldedex.measarnote.receiver.Event
import com.seldedex.measarnote.receiver.EventReceiver
import com.seldedex.measarnote.receiver.Screen
import com.seldedex.measarnote.receiver.ScreenReceiver
import com.seldedex.measarnote.repositories.MeasARNoteMemo
import com.seldedex.measarnote.repositories.MeasARNoteMemoImage
import com.seldedex.measarnote.settings.CommentSetting
import com.seldedex.measarnote.settings.DirectorySetting
import com.seldedex.measarnote.settings.EditMenuViewSetting
import com.seldedex.measarnote.settings.GlobalSetting
import com.seldedex.measarnote.settings.ImageSetting
import com.seldedex.measarnote.settings.ImageViewEditSetting
import com.seldedex.measarnote.settings.ScaleSetting
import com.seldedex.measarnote.utility.HeaderFooterButtonType
import com.seldedex.measarnote.utility.ViewExporter
import com.seldedex.measarnote.utility.nautilusEdgeToEdgeScope
import com.seldedex.measarnote.viewer.MemoImageViewerButton
import java.io.File
import java.io.FileOutputStream
import javax.inject.Inject

/**
 * メモ画像の編集画面。スケール(矢印)とコメント(ノート)の追加・移動・テキスト編集・削除を行い、
 * 保存するとメモに書き込んでビューアに戻る。
 */
class MemoImageEditFragment : Fragment(),
    MemoImageEditHeaderFooterView.OnClickListener,
    MeasARNoteSurfaceView.OnItemTouchListener,
    Item.ScaleTextOnTouchListener,
    Item.CommentTextOnTouchListener {

    /**
     * 編集画面からホストへの要求
     */
    interface MemoImageEditFragmentListener {
        fun onRequestClearEditorToolbar()
        fun onRequestAddEditorToolbarView(v: View)
        fun onRequestEditorShowHelp()
        fun onRequestEditorClose(currentPosition: Int)
    }

    @Inject lateinit var globalSetting: GlobalSetting
    @Inject lateinit var directorySetting: DirectorySetting
    @Inject lateinit var imageSetting: ImageSetting
    @Inject lateinit var imageViewEditSetting: ImageViewEditSetting
    @Inject lateinit var scaleSetting: ScaleSetting
    @Inject lateinit var commentSetting: CommentSetting
    @Inject lateinit var editMenuViewSetting: EditMenuViewSetting
    @Inject lateinit var measARNoteMemoImage: MeasARNoteMemoImage
    @Inject lateinit var measARNoteMemo: MeasARNoteMemo

    private lateinit var binding: FragmentMemoImageEditBinding
    private lateinit var memoImage: MemoImage
    private lateinit var itemManager: ItemManager

    /** Index into sortedImages of the image being edited. */
    private var position = 0

    /** The annotation the edit panel works on. */
    private var selectedItem: Task? = null

    /** The unit chosen in the edit panel for a scale. */
    private var editingUnit: ScaleTextUnit? = null

    /**
     * Null when the activity does not implement the interface; every host request is then skipped.
     */
    private val listener: MemoImageEditFragmentListener?
        get() = activity as? MemoImageEditFragmentListener

    private val memoID: String
        get() = memoImage.imageId.toString()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        DaggerMeasARNoteComponent.builder().context(context).build().inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A saved position wins over the creation argument, and the fallback is the first image.
        position = savedInstanceState?.getInt(KEY_POSITION) ?: arguments?.getInt(KEY_POSITION) ?: 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMemoImageEditBinding.inflate(inflater, container, false)
        binding.viewContent.setBackgroundColor(imageViewEditSetting.backgroundColor)

        // The position must index an existing image in sortedImages; the list is read again here
        // on every view creation.
        memoImage = measARNoteMemoImage.sortedImages[position]
        itemManager = ItemManager(requireContext(), memoImage.imageId)
        // Items loaded from the database have no text listeners yet, so taps on their text would
        // go unreported without this step.
        itemManager.items.forEach { attachTextListener(it) }

        binding.memoImageView.run {
            isEditable = true
            listener = this@MemoImageEditFragment
            setImageId(memoImage.imageId)
            // The view gets the manager's own list, so adds and removals here show up after an
            // invalidate without handing the list over again.
            setItemList(itemManager.items)
        }
        // The image is decoded synchronously inside setImageId above, so the progress indicator
        // can be hidden straight away.
        binding.imageLoadProgress.visibility = View.GONE

        binding.viewerHeader.setup(imageViewEditSetting, MemoImageEditHeaderFooterView.ViewType.HEADER)
        binding.viewerFooter.setup(imageViewEditSetting, MemoImageEditHeaderFooterView.ViewType.FOOTER)
        binding.viewerHeader.listener = this
        binding.viewerFooter.listener = this

        setUpEditPanel()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        nautilusEdgeToEdgeScope.run { binding.viewerFooter.fitsToBottomEdge() }
    }

    override fun onResume() {
        super.onResume()
        ScreenReceiver.sendBroadcast(requireContext(), Screen.MemoEditor)
        requireActivity().title = imageViewEditSetting.screenTitle

        // Without a listening host, the toolbar is left alone.
        val listener = listener ?: return
        listener.onRequestClearEditorToolbar()
        for (action in imageViewEditSetting.toolbarRightActions) {
            val button = MemoImageViewerButton(requireContext())
            val text = imageViewEditSetting.provideToolbarActionText(action)
            // Actions with no text appear as an icon only; the drawable resource must exist,
            // otherwise the non-null assertion throws.
            if (TextUtils.isEmpty(text)) {
                button.imageDrawable = ContextCompat.getDrawable(requireContext(),
                    imageViewEditSetting.provideToolbarActionDrawableResource(action))!!
                button.hideButtonText()
                button.showButtonImage()
            } else {
                button.buttonText = text
                button.buttonTextColor = imageViewEditSetting.toolbarButtonTextColor
                button.hideButtonImage()
                button.showButtonText()
            }
            button.setBackgroundColor(Color.TRANSPARENT)
            // The toolbar offers the same actions as the header and footer.
            button.setOnClickListener { onClick(HeaderFooterButtonType.Editor.valueOf(action.name)) }
            listener.onRequestAddEditorToolbarView(button)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(KEY_POSITION, position)
        super.onSaveInstanceState(outState)
    }

    /**
     * 編集画面の終了要求。未保存の変更がある場合は破棄してよいか確認する。
     */
    fun requestCloseEditor() {
        EventReceiver.sendBroadcast(requireContext(), Event.MemoEdit.Back)
        // With nothing unsaved, the editor closes at once without a dialog.
        if (!itemManager.hasUnsavedChange()) {
            closeEditor()
            return
        }
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.mn_04_confirm_dialog_title_close)
            .setMessage(R.string.mn_04_confirm_dialog_message_close)
            .setPositiveButton(R.string.mn_string_yes) { _, _ ->
                EventReceiver.sendBroadcast(requireContext(), Event.MemoEdit.BackOk)
                closeEditor()
            }
            .setNegativeButton(R.string.mn_string_no) { _, _ ->
                EventReceiver.sendBroadcast(requireContext(), Event.MemoEdit.BackCancel)
            }
            .show()
    }

    private fun closeEditor() {
        listener?.onRequestEditorClose(position)
    }

    override fun onClick(action: HeaderFooterButtonType.Editor) {
        when (action) {
            HeaderFooterButtonType.Editor.CLOSE -> requestCloseEditor()
            HeaderFooterButtonType.Editor.SAVE -> save()
            HeaderFooterButtonType.Editor.SHOW_HELP -> {
                EventReceiver.sendBroadcast(requireContext(), Event.MemoEdit.ShowHelp)
                listener?.onRequestEditorShowHelp()
            }
            HeaderFooterButtonType.Editor.ADD_ARROW -> addScale()
            HeaderFooterButtonType.Editor.ADD_NOTE -> addComment()
        }
    }

    /**
     * 保存: 注釈をメモに書き込み、注釈入りのサムネイルを保存してビューアに戻る。
     */
    private fun save() {
        EventReceiver.sendBroadcast(requireContext(), Event.MemoEdit.Save)
        // Hiding the panel first drops any text that was typed but not applied, and clears the
        // selection before the data is written.
        hideEditPanel()
        itemManager.save()
        // The save reloads the items as new objects, so the text listeners must be attached again.
        itemManager.items.forEach { attachTextListener(it) }

        val view = binding.memoImageView
        // Before layout the view has no size, so no thumbnail is exported; the memo itself is
        // still saved.
        if (view.width > 0 && view.height > 0) {
            ViewExporter(view, view.width, view.height) { bitmap ->
                val temp = File.createTempFile("thumbnail", ".png", requireContext().cacheDir)
                FileOutputStream(temp).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                BitmapSaveService.saveThumbnail(requireContext(), temp.path, memoImage.thumbnailPath)
            }.exportBitmap()
        }

        MeasARNoteSDK.saveMemoImage(memoID)
        // The editor closes whether or not a thumbnail was produced.
        closeEditor()
    }

    /** The point ScaleSetting's initial position gives on this view, moved by the offset. */
    private fun initialPoint(): PointF {
        val view = binding.memoImageView
        val canvas = PointF(view.width.toFloat(), view.height.toFloat())
        // Without an initialPositionUtil, the view centre is used; a 1000×800 view gives
        // (500,400), before the offsets are added.
        val point = scaleSetting.initialPositionUtil?.calculateInitialPosition(canvas)
            ?: PointF(canvas.x / 2, canvas.y / 2)
        return PointF(point.x + scaleSetting.initialOffsetX, point.y + scaleSetting.initialOffsetY)
    }

    /**
     * 矢印の追加。ScaleSettingの最大数に達している場合は追加しない。
     */
    private fun addScale() {
        // A maxNumberOfScales of 0 or less means no scale can ever be added.
        if (itemManager.scaleCount >= scaleSetting.maxNumberOfScales) {
            return
        }
        val start = initialPoint()
        val scale = Scale(BConf(Item.eType.SCALE), requireContext(), 0)
        // The far end of the new scale is the start point moved by the configured initial width
        // and height.
        scale.setPosition(start.x, start.y, start.x + scaleSetting.initialWidth, start.y + scaleSetting.initialHeight)
        scale.mScaleText.text = scaleSetting.initialText
        scale.mScaleText.unit = scaleSetting.initialTextUnit
        // The listener has to be attached before adding, so that a text tap on the new scale
        // reaches showEditArea.
        attachTextListener(scale)
        itemManager.add(scale)
        binding.memoImageView.invalidate()

        EventReceiver.sendBroadcast(requireContext(), Event.MemoEdit.AddArrow)
        MeasARNoteSDK.editMemoImage(memoID, MeasARNoteSDK.EditEvent.ADD_ARROW)
    }

    /**
     * ノートの追加。追加したノートはそのままテキスト編集を始める。
     */
    private fun addComment() {
        val start = initialPoint()
        val comment = Comment(BConf(Item.eType.COMMENT), requireContext(), 0)
        comment.setPosition(start.x, start.y)
        attachTextListener(comment)
        itemManager.add(comment)

        EventReceiver.sendBroadcast(requireContext(), Event.MemoEdit.AddNote)
        MeasARNoteSDK.editMemoImage(memoID, MeasARNoteSDK.EditEvent.ADD_NOTE)

        // Only the new comment stays focused, and selectedItem is set so that applyEdit writes
        // into it.
        itemManager.items.forEach { it.setFocus(0) }
        comment.updateFocus()
        selectedItem = comment
        showEditArea(comment)
    }

    private fun attachTextListener(item: Task) {
        // Other item types get no text listener.
        when (item) {
            is Scale -> item.setScaleTextOnTouchListener(this)
            is Comment -> item.setCommentTextOnTouchListener(this)
        }
    }

    // MARK: - Touches on the image

    override fun onSelectItem(item: Task?) {
        // A null item means a tap on empty space, which closes the panel; any annotation opens the
        // menu first, not the edit area.
        selectedItem = item
        if (item == null) {
            hideEditPanel()
        } else {
            showMenu()
        }
    }

    override fun onMoveItem(item: Task) {
        editEvent(item)
    }

    /**
     * The item that is edited is selectedItem, not the text passed in; the surface view reports
     * the selection before the item reports the tap, so it is already set.
     */
    override fun onTouchScaleText(scaleText: ScaleText, vType: Int) {
        selectedItem?.let { showEditArea(it) }
    }

    override fun onTouchCommentText(commentText: CommentText, vType: Int) {
        selectedItem?.let { showEditArea(it) }
    }

    private fun editEvent(item: Task) {
        if (item is Scale) {
            EventReceiver.sendBroadcast(requireContext(), Event.MemoEdit.EditArrow)
            MeasARNoteSDK.editMemoImage(memoID, MeasARNoteSDK.EditEvent.EDIT_ARROW)
        } else {
            EventReceiver.sendBroadcast(requireContext(), Event.MemoEdit.EditNote)
            MeasARNoteSDK.editMemoImage(memoID, MeasARNoteSDK.EditEvent.EDIT_NOTE)
        }
    }

    // MARK: - Edit panel

    private val panel get() = binding.viewEditMemo.editMenu

    private fun setUpEditPanel() {
        // The panel starts hidden and appears only once an annotation is selected or a note is
        // added.
        binding.editMemoView.visibility = View.GONE
        panel.root.setBackgroundColor(editMenuViewSetting.backgroundColor)

        // The menu shown for a tapped annotation: edit its text, or remove it.
        val inflater = LayoutInflater.from(requireContext())
        MemoViewEditButtonBinding.inflate(inflater, panel.editMemoMenuButtons, true).root.run {
            setText(R.string.mn_04_edit_menu_button_title_edit)
            // Buttons do nothing when nothing is selected.
            setOnClickListener { selectedItem?.let { showEditArea(it) } }
        }
        MemoViewEditButtonBinding.inflate(inflater, panel.editMemoMenuButtons, true).root.run {
            setText(R.string.mn_04_edit_menu_button_title_remove)
            setOnClickListener { selectedItem?.let { removeItem(it) } }
        }

        panel.editMemoBtnUnit.setOnClickListener {
            // Each tap moves on to the next allowed unit.
            val units = scaleSetting.allowableTextUnits
            if (units.isNotEmpty()) {
                // With units [A,B,C], B moves to C and C wraps to A. A unit outside the list, or
                // null, gives indexOf -1 and therefore starts at A.
                editingUnit = units[(units.indexOf(editingUnit) + 1) % units.size]
                // The unit is only held in editingUnit until Save is tapped in the panel; Cancel
                // leaves the scale's unit unchanged.
                panel.editMemoBtnUnit.text = editingUnit?.getUnitText(requireContext()) ?: ""
            }
        }
        panel.editMemoBtnSave.setOnClickListener { applyEdit() }
        panel.editMemoBtnCancel.setOnClickListener { hideEditPanel() }
    }

    private fun showMenu() {
        binding.editMemoView.visibility = View.VISIBLE
        panel.editMemoMenuButtons.visibility = View.VISIBLE
        panel.editMemoEditArea.visibility = View.GONE
    }

    private fun showEditArea(item: Task) {
        binding.editMemoView.visibility = View.VISIBLE
        panel.editMemoMenuButtons.visibility = View.GONE
        panel.editMemoEditArea.visibility = View.VISIBLE
        if (item is Scale) {
            EventReceiver.sendBroadcast(requireContext(), Event.MemoEdit.Size)
            // Only scale text is limited in length; the empty filter array for comments removes
            // the limit set by an earlier scale.
            panel.editMemoEditText.filters = arrayOf(InputFilter.LengthFilter(scaleSetting.maxTextLength))
            panel.editMemoEditText.setText(item.mScaleText.text ?: "")
            editingUnit = item.mScaleText.unit
            panel.editMemoAreaUnit.visibility = View.VISIBLE
            panel.editMemoBtnUnit.text = editingUnit?.getUnitText(requireContext()) ?: ""
        } else if (item is Comment) {
            EventReceiver.sendBroadcast(requireContext(), Event.MemoEdit.Comment)
            // The filter is cleared before setText, so a long comment is not cut to a scale's
            // limit.
            panel.editMemoEditText.filters = arrayOf()
            panel.editMemoEditText.setText(item.mCommentText.comment)
            panel.editMemoAreaUnit.visibility = View.GONE
        }
        binding.memoImageView.invalidate()
    }

    private fun hideEditPanel() {
        binding.editMemoView.visibility = View.GONE
        // Closing the panel always unfocuses every annotation and ends the selection.
        itemManager.items.forEach { it.setFocus(0) }
        selectedItem = null
        binding.memoImageView.invalidate()
    }

    private fun applyEdit() {
        // With no selection there is nothing to apply, and the panel is simply closed.
        val item = selectedItem ?: return hideEditPanel()
        val text = panel.editMemoEditText.text.toString()
        when (item) {
            is Scale -> {
                item.mScaleText.text = text
                item.mScaleText.unit = editingUnit
            }
            is Comment -> item.mCommentText.comment = text
        }
        // The manager needs to be told explicitly, because the items cannot detect text changes by
        // themselves.
        itemManager.markChanged()
        editEvent(item)
        hideEditPanel()
    }

    private fun removeItem(item: Task) {
        // The item leaves the shared list, so the view stops drawing it once hideEditPanel
        // invalidates.
        itemManager.remove(item)
        if (item is Scale) {
            EventReceiver.sendBroadcast(requireContext(), Event.MemoEdit.RemoveArrow)
            MeasARNoteSDK.editMemoImage(memoID, MeasARNoteSDK.EditEvent.REMOVE_ARROW)
        } else {
            EventReceiver.sendBroadcast(requireContext(), Event.MemoEdit.RemoveNote)
            MeasARNoteSDK.editMemoImage(memoID, MeasARNoteSDK.EditEvent.REMOVE_NOTE)
        }
        hideEditPanel()
    }

    companion object {
        private const val KEY_POSITION = "KEY_POSITION"

        /**
         * @param position index of the image in sortedImages
         */
        @JvmStatic
        fun createInstance(position: Int): MemoImageEditFragment {
            // The position is stored in the arguments so that onCreate can read it back, and a
            // saved state can later override it.
            return MemoImageEditFragment().apply { arguments = bundleOf(KEY_POSITION to position) }
        }
    }
}
