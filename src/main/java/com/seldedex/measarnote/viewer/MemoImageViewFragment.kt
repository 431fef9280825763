/*
 * One viewer page. createInstance stores the image id in the arguments, onAttach fills the
 * injected fields, and onCreateView gives the memo view that id and its annotation items from
 * measARNoteMemo. Export and removal are started from outside through the two public request
 * methods, and both look up the image record in measARNoteMemoImage.sortedImages by id. Removal
 * deletes the files, the memo items, the image record and the SDK entry, then tells the parent's
 * pager adapter to drop this page.
 */
package com.seldedex.measarnote.viewer

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.seldedex.measarnote.MeasARNoteSDK
import com.seldedex.measarnote.R
import com.seldedex.measarnote.dagger.DaggerMeasARNoteComponent
import com.seldedex.measarnote.databinding.FragmentMemoImageViewBinding
import com.seldedex.measarnote.receiver.Event
import com.seldedex.measarnote.receiver.EventReceiver
import com.seldedex.measarnote.repositories.MeasARNoteMemo
import com.seldedex.measarnote.repositories.MeasARNoteMemoImage
import com.seldedex.measarnote.settings.CommentSetting
import com.seldedex.measarnote.settings.DirectorySetting
import com.seldedex.measarnote.settings.EditMenuViewSetting
import com.seldedex.measarnote.settings.GlobalSetting
import com.seldedex.measarnote.settings.ImageSetting
import com.seldedex.measarnote.settings.ImageViewEditSetting
import com.seldedex.measarnote.settings.ImageViewSetting
import com.seldedex.measarnote.settings.ScaleSetting
import com.seldedex.measarnote.utility.DisplayUtil
import com.seldedex.measarnote.utility.ImageExportUtil
import java.io.File
import javax.inject.Inject

/**
 * ビューアの1ページ: メモ画像1枚を注釈付きで表示し、エクスポートと削除を行う。
 */
class MemoImageViewFragment : Fragment() {

    /**
     * These are lateinit, so reading any of them before onAttach has run throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var globalSetting: GlobalSetting
    @Inject lateinit var directorySetting: DirectorySetting
    @Inject lateinit var imageSetting: ImageSetting
    @Inject lateinit var imageViewSetting: ImageViewSetting
    @Inject lateinit var imageViewEditSetting: ImageViewEditSetting
    @Inject lateinit var scaleSetting: ScaleSetting
    @Inject lateinit var commentSetting: CommentSetting
    @Inject lateinit var editMenuViewSetting: EditMenuViewSetting
    @Inject lateinit var measARNoteMemoImage: MeasARNoteMemoImage
    @Inject lateinit var measARNoteMemo: MeasARNoteMemo
    @Inject lateinit var exportUtil: ImageExportUtil

    /**
     * Set in onCreateView. requestExportImage reads it, so calling that method before the view
     * exists throws.
     */
    private lateinit var binding: FragmentMemoImageViewBinding

    /** The imageId of the memo image this page shows. */
    val imageId: Int
        get() = requireArguments().getInt(KEY_IMAGE_ID)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A new component is built on every attach, and injection must finish before onCreateView
        // reads measARNoteMemo.
        DaggerMeasARNoteComponent.builder().context(context).build().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMemoImageViewBinding.inflate(inflater, container, false)
        binding.memoImageView.setImageId(imageId)
        // A null item list from getItems becomes an empty one, so the image shows without
        // annotations; the ArrayList copy gives the view a list of its own.
        binding.memoImageView.setItemList(ArrayList(measARNoteMemo.getItems(imageId).orEmpty()))
        binding.imageLoadProgress.visibility = View.GONE
        return binding.root
    }

    /**
     * 注釈付きの画像を表示中の大きさで書き出す。
     */
    fun requestExportImage() {
        // An id missing from sortedImages ends here quietly: nothing is exported, reported or
        // toasted.
        val memoImage = measARNoteMemoImage.sortedImages.firstOrNull { it.imageId == imageId } ?: return
        val view = binding.memoImageView
        val screen = DisplayUtil.getScreenDimensions(requireContext())
        // A page that is not yet laid out has width or height 0 and then exports at screen size;
        // for example, an unmeasured view on a 1080 × 2340 screen gives 1080 × 2340.
        val width = if (view.width > 0) view.width else screen.x
        val height = if (view.height > 0) view.height else screen.y
        // The annotations are read again from the repository, not taken from the view.
        exportUtil.exportImage(memoImage, measARNoteMemo.getItems(imageId).orEmpty(), width, height)

        MeasARNoteSDK.exportMemoImage(imageId.toString())
        Toast.makeText(requireContext(), R.string.mn_05_export_done_message, Toast.LENGTH_SHORT).show()
    }

    /**
     * 確認のうえメモ画像を削除する。
     */
    fun requestRemoveMemoImage() {
        // Dismissing the dialog without a button, for example with back, sends neither DeleteOk
        // nor DeleteCancel.
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.mn_05_confirm_dialog_title_remove)
            .setMessage(R.string.mn_05_confirm_dialog_message_remove)
            .setPositiveButton(R.string.mn_string_yes) { _, _ ->
                EventReceiver.sendBroadcast(requireContext(), Event.MemoView.DeleteOk)
                removeMemoImage()
            }
            .setNegativeButton(R.string.mn_string_no) { _, _ ->
                EventReceiver.sendBroadcast(requireContext(), Event.MemoView.DeleteCancel)
            }
            .show()
    }

    /**
     * The file paths come from the image record, so they are looked up before
     * measARNoteMemoImage.remove drops that record. The memo items are removed even when no record
     * matched.
     */
    private fun removeMemoImage() {
        val id = imageId
        measARNoteMemoImage.sortedImages.firstOrNull { it.imageId == id }?.let {
            File(it.path).delete()
            File(it.thumbnailPath).delete()
        }
        measARNoteMemo.remove(id)
        measARNoteMemoImage.remove(id)
        MeasARNoteSDK.removeMemoImage(id.toString())

        // The pager drops this page; when it was the last one, the viewer closes itself.
        val pager = parentFragment?.view?.findViewById<ViewPager>(R.id.image_pager)
        (pager?.adapter as? MemoImageViewFragmentStatePagerAdapter)?.removeImage(id)
    }

    companion object {
        private const val KEY_IMAGE_ID = "KEY_IMAGE_ID"

        fun createInstance(imageId: Int): MemoImageViewFragment {
            // The id sits in the arguments, which the framework restores when it recreates the
            // fragment; the imageId getter reads it back from there.
            return MemoImageViewFragment().apply { arguments = bundleOf(KEY_IMAGE_ID to imageId) }
        }
    }
}
