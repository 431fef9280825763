/*
 * Grid adapter that turns a list of MemoImage into cells, with an optional leading and trailing
 * action cell taken from MemoListSetting. Each cell is bound by configure: action cells show a
 * fixed drawable, and image cells load a thumbnail through Picasso with a progress bar shown
 * meanwhile. Callers map a clicked position back to an image index with getImageItemPosition, or
 * to an action with getAction. setItems rebuilds the list and refreshes the grid, and it is also
 * run once from init.
 */
package com.seldedex.measarnote.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.seldedex.measarnote.R
import com.seldedex.measarnote.databinding.MemoImageAdapterLayoutBinding
import com.seldedex.measarnote.settings.GridSetting
import com.seldedex.measarnote.settings.ImageSetting
import com.seldedex.measarnote.settings.MemoListSetting
import com.seldedex.measarnote.utility.ImageListAction
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

class ImageListViewAdapter(private val activity: Activity,
                           private val imageSetting: ImageSetting,
                           private val gridSetting: GridSetting,
                           private val memoListSetting: MemoListSetting,
                           images: List<MemoImage>
) : BaseAdapter() {

    private enum class ItemType {
        ACTION, IMAGE
    }

    /**
     * For ACTION the value is an ImageListAction, and for IMAGE it is a MemoImage; the casts in
     * getAction and configure depend on this pairing.
     */
    private data class Item(val type: ItemType, val value: Any?)

    private val items: MutableList<Item> = mutableListOf()

    init {
        setItems(images)
    }

    companion object {
        /**
         * Sentinel returned by getImageItemPosition for action cells; it is never a valid image
         * index.
         */
        @JvmStatic
        val PositionForAction = -1
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    /**
     * The ID is just the position, so IDs shift whenever setItems rebuilds the list.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        var view: View
        // Only newly inflated views are sized from gridSetting. The binding is stored in the tag
        // so that recycled views can skip inflation.
        if (convertView == null) {
            val binding = MemoImageAdapterLayoutBinding.inflate(LayoutInflater.from(activity), parent, false)
            binding.idViewGridAdapter.layoutParams.width = gridSetting.imageGridSize.width
            binding.idViewGridAdapter.layoutParams.height = gridSetting.imageGridSize.height
            binding.getRoot().tag = binding
            view = binding.root

            configure(binding, position)
        } else {
            // A recycled view keeps the size it was given when inflated and is only rebound.
            val binding = convertView.tag as MemoImageAdapterLayoutBinding
            view = binding.root

            configure(binding, position)
        }

        return view
    }

    /**
     * With the head action shown, position 0 gives -1 and position 3 gives image index 2. Without
     * it, image positions pass through unchanged. A tail action cell also gives -1.
     */
    fun getImageItemPosition(position: Int): Int {
        var p = position
        when (items[position].type) {
            ItemType.ACTION -> p = PositionForAction
            ItemType.IMAGE -> {
                if (memoListSetting.showHeadCellAction) {
                    p -= 1
                }
            }
        }

        return p
    }

    /**
     * Image cells give NONE, so callers can tell them apart from real actions.
     */
    fun getAction(position: Int): ImageListAction {
        val item = items[position]
        return when (item.type) {
            ItemType.ACTION -> item.value as ImageListAction
            else -> ImageListAction.NONE
        }
    }

    fun setItems(images: List<MemoImage>) {
        items.clear()

        // The order is head action, then images, then tail action. Two images with both actions
        // enabled give four items: action, image, image, action.
        val temp = mutableListOf<Item>()
        if (memoListSetting.showHeadCellAction) {
            temp.add(Item(ItemType.ACTION, memoListSetting.headCellAction))
        }
        temp.addAll(images.map { image -> Item(ItemType.IMAGE, image) })
        if (memoListSetting.showTailCellAction) {
            temp.add(Item(ItemType.ACTION, memoListSetting.tailCellAction))
        }
        items.addAll(temp)

        // Tells the grid that the contents changed so that visible cells are rebound.
        notifyDataSetChanged()
    }

    private fun configure(binding: MemoImageAdapterLayoutBinding, position: Int) {
        // The background is set before branching, so both kinds of cell receive it.
        binding.actionImageView.setBackgroundColor(memoListSetting.backgroundColor)

        val item = items[position]
        when (item.type) {
            ItemType.ACTION -> {
                binding.idActionViewGridAdapter.visibility = View.VISIBLE
                binding.idProgressBarGridAdapter.visibility = View.GONE

                val action = item.value as ImageListAction
                when (action) {
                    // NONE leaves the action view visible but sets no drawable.
                    ImageListAction.NONE -> return
                    ImageListAction.SHOW_HELP -> {
                        binding.actionImageView.setImageResource(R.drawable.mn_01_list_action_image_show_help)
                    }
                    ImageListAction.IMPORT -> {
                        binding.actionImageView.setImageResource(R.drawable.mn_01_list_action_image_import)
                    }
                }
            }
            ItemType.IMAGE -> {
                val image = item.value as MemoImage

                binding.idActionViewGridAdapter.visibility = View.GONE
                // The spinner stays visible until Picasso calls back; both success and error hide
                // it.
                binding.idProgressBarGridAdapter.visibility = View.VISIBLE

                // サムネイル読み込み
                Picasso.get()
                        .load("file://" + image.thumbnailPath)
                        .resize(imageSetting.thumbnailSize.width, imageSetting.thumbnailSize.height)
                        .centerCrop()
                        .into(binding.idImageViewGridAdapter, object : Callback {
                            override fun onSuccess() {
                                binding.idProgressBarGridAdapter.visibility = View.GONE
                            }

                            override fun onError(e: Exception?) {
                                binding.idProgressBarGridAdapter.visibility = View.GONE
                            }
                        })
            }
        }
    }
}
