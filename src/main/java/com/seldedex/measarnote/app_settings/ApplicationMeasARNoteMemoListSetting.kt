/*
 * Supplies the memo list screen's title, toolbar, grid layout, head and tail cell actions and
 * footer styling, mostly from app resources read through the held Context. String arrays list
 * toolbar and footer buttons in order and are converted to button types. The provide methods map
 * those types back to drawables or string resource ids, and map image sources to dialog labels.
 * The head and tail show flags are derived from the configured actions, and the footer text format
 * is fixed in code.
 */
package com.seldedex.measarnote.app_settings

import android.content.Context
import com.seldedex.measarnote.R
import com.seldedex.measarnote.settings.MemoListSetting
import com.seldedex.measarnote.utility.FooterViewType
import com.seldedex.measarnote.utility.HeaderFooterButtonType
import com.seldedex.measarnote.utility.ImageListAction
import com.seldedex.measarnote.utility.ImageSource
import com.seldedex.measarnote.utility.ToolbarButtonType

class ApplicationMeasARNoteMemoListSetting(private val context: Context): MemoListSetting {
    // MARK: - Screen settings
    override fun getScreenTitle(): String {
        return context.resources.getString(R.string.mn_01_screen_title)
    }
    override fun getActions(): List<ToolbarButtonType.List> {
        // Array order becomes list order; these toolbar types get their images from the toolbar
        // drawable mapping further down.
        return context.resources.getStringArray(R.array.mn_01_toolbar_items).map {
            ToolbarButtonType.List.from(it)
        }
    }


    // MARK: - Memo list settings
    override fun getNumberOfCellsPerRow(): Int {
        return context.resources.getInteger(R.integer.mn_01_images_per_row)
    }

    override fun getMinimumSpacingBetweenCells(): Float {
        // getDimension scales the resource to pixels for the display density, so 4dp at a density
        // of 2.0 yields 8.0f.
        return context.resources.getDimension(R.dimen.mn_01_spacing_between_images)
    }

    override fun getShowHeadCellAction(): Boolean {
        // Derived rather than stored: true for any action except NONE. An action string that
        // converts to NONE therefore hides the head cell without a separate flag.
        return getHeadCellAction() != ImageListAction.NONE
    }

    override fun getHeadCellAction(): ImageListAction {
        return ImageListAction.from(context.resources.getString(R.string.mn_01_list_action_head))
    }

    override fun getShowTailCellAction(): Boolean {
        // Same rule as the head cell, and the tail action is read anew on each call.
        return getTailCellAction() != ImageListAction.NONE
    }

    override fun getTailCellAction(): ImageListAction {
        return ImageListAction.from(context.resources.getString(R.string.mn_01_list_action_tail))
    }

    override fun getBackgroundColor(): Int {
        return context.resources.getColor(R.color.mn_01_background_color, null)
    }


    // MARK: - Settings Footer View
    override fun getFooterViewBackgroundColor(): Int {
        return context.resources.getColor(R.color.mn_01_footer_view_background_color, null)
    }

    override fun getFooterViewTextColor(): Int {
        return context.resources.getColor(R.color.mn_01_footer_view_text_color, null)
    }

    override fun getFooterViewTextSize(): Float {
        // Returned in pixels after density scaling, not in sp or dp.
        return context.resources.getDimension(R.dimen.mn_01_footer_view_text_size)
    }

    override fun getFooterViewType(): FooterViewType.List {
        val footerViewType = context.resources.getString(R.string.mn_01_footer_view_type)
        return FooterViewType.List.from(footerViewType)
    }

    override fun getFooterButtons(): List<HeaderFooterButtonType.List> {
        // Entries are converted in order; each resulting type is labelled and given an image by
        // the two provide methods below.
        return context.resources.getStringArray(R.array.mn_01_footer_view_buttons).map {
            HeaderFooterButtonType.List.from(it)
        }
    }

    override fun getFooterViewButtonBackgroundColor(): Int {
        return context.resources.getColor(R.color.mn_01_footer_view_button_background_color, null)
    }

    override fun getFooterViewButtonTextColor(): Int {
        return context.resources.getColor(R.color.mn_01_footer_view_button_text_color, null)
    }

    override fun getFooterTextFormat(): String {
        // Takes two integer arguments, so formatting with 3 and 12 gives "3/12".
        return "%d/%d"
    }
    override fun provideToolbarActionDrawableResource(toolbarButtonType: ToolbarButtonType.List): Int {
        // The exhaustive when shows the List toolbar type has only CLOSE, IMPORT and SHOW_HELP,
        // and any new value forces a branch here.
        return when (toolbarButtonType) {
            ToolbarButtonType.List.CLOSE -> R.drawable.mn_01_toolbar_button_image_close
            ToolbarButtonType.List.IMPORT -> R.drawable.mn_01_toolbar_button_image_import
            ToolbarButtonType.List.SHOW_HELP -> R.drawable.mn_01_toolbar_button_image_show_help
        }
    }

    /**
     * Returns a string resource id rather than a resolved string like the other text getters, so
     * the caller must resolve it.
     */
    override fun provideFooterButtonStringResource(buttonType: HeaderFooterButtonType.List): Int {
        return when (buttonType) {
            HeaderFooterButtonType.List.CLOSE -> R.string.mn_01_footer_view_button_title_close
            HeaderFooterButtonType.List.SHOW_HELP -> R.string.mn_01_footer_view_button_title_show_help
            HeaderFooterButtonType.List.IMPORT -> R.string.mn_01_footer_view_button_title_import
            HeaderFooterButtonType.List.AR_MEASURE -> R.string.mn_01_footer_view_button_title_ar_measure
            HeaderFooterButtonType.List.CAMERA -> R.string.mn_01_footer_view_button_title_camera
            HeaderFooterButtonType.List.PHOTO_LIBRARY -> R.string.mn_01_footer_view_button_title_photo_library
        }
    }

    override fun provideFooterButtonDrawableResource(buttonType: HeaderFooterButtonType.List): Int {
        return when (buttonType) {
            HeaderFooterButtonType.List.CLOSE -> R.drawable.mn_01_footer_view_button_image_close
            HeaderFooterButtonType.List.SHOW_HELP -> R.drawable.mn_01_footer_view_button_image_show_help
            HeaderFooterButtonType.List.IMPORT -> R.drawable.mn_01_footer_view_button_image_import
            HeaderFooterButtonType.List.AR_MEASURE -> R.drawable.mn_01_footer_view_button_image_ar_measure
            HeaderFooterButtonType.List.CAMERA -> R.drawable.mn_01_footer_view_button_image_camera
            HeaderFooterButtonType.List.PHOTO_LIBRARY -> R.drawable.mn_01_footer_view_button_image_photo_library
        }
    }

    override fun provideImageSourceTitleString(imageSource: ImageSource): String {
        // Each image source gets its own label for the buttons of the import confirmation dialog.
        return when (imageSource) {
            ImageSource.AR_MEASURE -> context.resources.getString(R.string.mn_01_confirm_dialog_button_import_image_with_ar_measure)
            ImageSource.CAMERA -> context.resources.getString(R.string.mn_01_confirm_dialog_button_import_image_from_camera)
            ImageSource.PHOTO_LIBRARY -> context.resources.getString(R.string.mn_01_confirm_dialog_button_import_image_from_photo_library)
        }
    }
}
