/*
 * Maps the editor screen's resources to the ImageViewEditSetting calls. Title and colors are plain
 * lookups, button lists come from string arrays parsed into Editor enum values, and the provide
 * methods turn each button type into its label or drawable. Toolbar buttons and header/footer
 * buttons use separate resource sets, so changing how one action looks means editing both sets.
 * Every method reads resources again when called.
 */
package com.seldedex.measarnote.app_settings

import android.content.Context
import android.graphics.Color
import com.seldedex.measarnote.R
import com.seldedex.measarnote.settings.ImageViewEditSetting
import com.seldedex.measarnote.utility.HeaderFooterButtonType
import com.seldedex.measarnote.utility.ToolbarButtonType

/**
 * Supplies the image editor screen's settings from the app's mn_04_ resources.
 */
class ApplicationMeasARNoteImageViewEditSetting(private val context: Context) : ImageViewEditSetting {
    override fun getScreenTitle(): String {
        return context.resources.getString(R.string.mn_04_screen_title)
    }

    override fun getBackgroundColor(): Int {
        return context.resources.getColor(R.color.mn_04_background_color, null)
    }

    // MARK: - Toolbar

    override fun getToolbarRightActions(): List<ToolbarButtonType.Editor> {
        // Array order is button order: each entry is parsed by ToolbarButtonType.Editor.from, so
        // the list has one element per array item, duplicates included, and an empty array gives
        // no right-side buttons.
        return context.resources.getStringArray(R.array.mn_04_toolbar_right_items).map {
            ToolbarButtonType.Editor.from(it)
        }
    }

    override fun getToolbarButtonTextColor(): Int {
        return context.resources.getColor(R.color.mn_04_toolbar_button_text_color, null)
    }

    /**
     * The when is an expression over the enum with no else branch, so adding an Editor value stops
     * compilation here until that value gets a label string.
     */
    override fun provideToolbarActionText(toolbarButtonType: ToolbarButtonType.Editor): String {
        return when (toolbarButtonType) {
            ToolbarButtonType.Editor.CLOSE -> context.resources.getString(R.string.mn_04_toolbar_button_title_close)
            ToolbarButtonType.Editor.SAVE -> context.resources.getString(R.string.mn_04_toolbar_button_title_save)
            ToolbarButtonType.Editor.SHOW_HELP -> context.resources.getString(R.string.mn_04_toolbar_button_title_show_help)
            ToolbarButtonType.Editor.ADD_ARROW -> context.resources.getString(R.string.mn_04_toolbar_button_title_add_arrow)
            ToolbarButtonType.Editor.ADD_NOTE -> context.resources.getString(R.string.mn_04_toolbar_button_title_add_note)
        }
    }

    /**
     * Returns a drawable resource id, not a loaded drawable. Like the label map, it must cover
     * every Editor value.
     */
    override fun provideToolbarActionDrawableResource(toolbarButtonType: ToolbarButtonType.Editor): Int {
        return when (toolbarButtonType) {
            ToolbarButtonType.Editor.CLOSE -> R.drawable.mn_04_toolbar_button_image_close
            ToolbarButtonType.Editor.SAVE -> R.drawable.mn_04_toolbar_button_image_save
            ToolbarButtonType.Editor.SHOW_HELP -> R.drawable.mn_04_toolbar_button_image_show_help
            ToolbarButtonType.Editor.ADD_ARROW -> R.drawable.mn_04_toolbar_button_image_add_arrow
            ToolbarButtonType.Editor.ADD_NOTE -> R.drawable.mn_04_toolbar_button_image_add_note
        }
    }

    // MARK: - Header/Footer

    override fun getHeaderFooterBackgroundColor(): Int {
        return context.resources.getColor(R.color.mn_04_header_footer_view_background_color, null)
    }

    override fun getHeaderButtons(): List<HeaderFooterButtonType.Editor> {
        // Header buttons come from their own array and are parsed by
        // HeaderFooterButtonType.Editor.from in array order; the same value may appear in both the
        // header and the footer arrays.
        return context.resources.getStringArray(R.array.mn_04_header_buttons).map {
            HeaderFooterButtonType.Editor.from(it)
        }
    }

    override fun getFooterButtons(): List<HeaderFooterButtonType.Editor> {
        return context.resources.getStringArray(R.array.mn_04_footer_buttons).map {
            HeaderFooterButtonType.Editor.from(it)
        }
    }

    override fun getHeaderFooterButtonBackgroundColor(): Int {
        // As in the viewer, the buttons show only their content over the bar's background.
        return Color.TRANSPARENT
    }

    /**
     * These drawables are separate from the toolbar's even for the same action: SAVE maps to
     * mn_04_header_footer_button_image_save here but to mn_04_toolbar_button_image_save in the
     * toolbar.
     */
    override fun provideHeaderFooterButtonDrawableResource(buttonType: HeaderFooterButtonType.Editor): Int {
        return when (buttonType) {
            HeaderFooterButtonType.Editor.CLOSE -> R.drawable.mn_04_header_footer_button_image_close
            HeaderFooterButtonType.Editor.SAVE -> R.drawable.mn_04_header_footer_button_image_save
            HeaderFooterButtonType.Editor.SHOW_HELP -> R.drawable.mn_04_header_footer_button_image_show_help
            HeaderFooterButtonType.Editor.ADD_ARROW -> R.drawable.mn_04_header_footer_button_image_add_arrow
            HeaderFooterButtonType.Editor.ADD_NOTE -> R.drawable.mn_04_header_footer_button_image_add_note
        }
    }

    /**
     * Exhaustive over HeaderFooterButtonType.Editor like the toolbar maps, so a new value needs a
     * string resource here too.
     */
    override fun provideHeaderFooterButtonText(buttonType: HeaderFooterButtonType.Editor): String {
        return when (buttonType) {
            HeaderFooterButtonType.Editor.CLOSE -> context.resources.getString(R.string.mn_04_header_footer_button_title_close)
            HeaderFooterButtonType.Editor.SAVE -> context.resources.getString(R.string.mn_04_header_footer_button_title_save)
            HeaderFooterButtonType.Editor.SHOW_HELP -> context.resources.getString(R.string.mn_04_header_footer_button_title_show_help)
            HeaderFooterButtonType.Editor.ADD_ARROW -> context.resources.getString(R.string.mn_04_header_footer_button_title_add_arrow)
            HeaderFooterButtonType.Editor.ADD_NOTE -> context.resources.getString(R.string.mn_04_header_footer_button_title_add_note)
        }
    }
}
