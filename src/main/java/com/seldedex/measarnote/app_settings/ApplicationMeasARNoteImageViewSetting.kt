/*
 * Supplies the image viewer screen's title, colors and button layout, reading strings, colors,
 * booleans and arrays from app resources through the held Context. String arrays list the toolbar
 * and header/footer buttons in order and are converted to button types. The provide methods then
 * map each type back to its label and drawable. Nothing is cached, so every getter does a fresh
 * resource lookup on each call.
 */
package com.seldedex.measarnote.app_settings

import android.content.Context
import android.graphics.Color
import com.seldedex.measarnote.R
import com.seldedex.measarnote.settings.ImageViewSetting
import com.seldedex.measarnote.utility.HeaderFooterButtonType
import com.seldedex.measarnote.utility.ToolbarButtonType

class ApplicationMeasARNoteImageViewSetting(private val context: Context): ImageViewSetting {
    override fun getScreenTitle(): String {
        return context.resources.getString(R.string.mn_05_screen_title)
    }

    override fun getBackgroundColor(): Int {
        // A null theme means the color is resolved without theme attributes; the same holds for
        // every getColor call in this class.
        return context.resources.getColor(R.color.mn_05_background_color, null)
    }

    // MARK: - Toolbar

    override fun getShowToolbar(): Boolean {
        return context.resources.getBoolean(R.bool.mn_05_show_toolbar)
    }

    override fun getToolbarLeftActions(): List<ToolbarButtonType.Viewer> {
        // List order follows array order, so an array of three names yields three buttons, each
        // converted by Viewer.from.
        return context.resources.getStringArray(R.array.mn_05_toolbar_left_items).map {
            ToolbarButtonType.Viewer.from(it)
        }
    }

    override fun getToolbarRightActions(): List<ToolbarButtonType.Viewer> {
        // Read from its own array, so the two sides are configured independently and may share
        // button types.
        return context.resources.getStringArray(R.array.mn_05_toolbar_right_items).map {
            ToolbarButtonType.Viewer.from(it)
        }
    }

    override fun getToolbarButtonTextColor(): Int {
        return context.resources.getColor(R.color.mn_05_toolbar_button_text_color, null)
    }

    override fun provideToolbarActionText(toolbarButtonType: ToolbarButtonType.Viewer): String {
        // Because this when is the return value, it must cover every Viewer value, so adding a
        // value fails compilation until a label branch is added here and an image branch below.
        return when (toolbarButtonType) {
            ToolbarButtonType.Viewer.CLOSE -> context.resources.getString(R.string.mn_05_toolbar_button_title_close)
            ToolbarButtonType.Viewer.EDIT -> context.resources.getString(R.string.mn_05_toolbar_button_title_edit)
            ToolbarButtonType.Viewer.EXPORT -> context.resources.getString(R.string.mn_05_toolbar_button_title_export)
            ToolbarButtonType.Viewer.SHOW_HELP -> context.resources.getString(R.string.mn_05_toolbar_button_title_show_help)
            ToolbarButtonType.Viewer.REMOVE -> context.resources.getString(R.string.mn_05_toolbar_button_title_remove)
        }
    }

    override fun provideToolbarActionDrawableResource(toolbarButtonType: ToolbarButtonType.Viewer): Int {
        // Returns a drawable resource id, not a loaded drawable, so loading is left to the caller.
        return when (toolbarButtonType) {
            ToolbarButtonType.Viewer.CLOSE -> R.drawable.mn_05_toolbar_button_image_close
            ToolbarButtonType.Viewer.EDIT -> R.drawable.mn_05_toolbar_button_image_edit
            ToolbarButtonType.Viewer.EXPORT -> R.drawable.mn_05_toolbar_button_image_export
            ToolbarButtonType.Viewer.SHOW_HELP -> R.drawable.mn_05_toolbar_button_image_show_help
            ToolbarButtonType.Viewer.REMOVE -> R.drawable.mn_05_toolbar_button_image_remove
        }
    }

    // MARK: - Header/Footer

    override fun getHeaderFooterBackgroundColor(): Int {
        return context.resources.getColor(R.color.mn_05_header_footer_view_background_color, null)
    }

    override fun getHeaderButtons(): List<HeaderFooterButtonType.Viewer> {
        // Header and footer read separate arrays, so a button type can appear in both, either or
        // neither.
        return context.resources.getStringArray(R.array.mn_05_header_buttons).map {
            HeaderFooterButtonType.Viewer.from(it)
        }
    }

    override fun getFooterButtons(): List<HeaderFooterButtonType.Viewer> {
        return context.resources.getStringArray(R.array.mn_05_footer_buttons).map {
            HeaderFooterButtonType.Viewer.from(it)
        }
    }

    override fun getHeaderFooterButtonBackgroundColor(): Int {
        // Fixed in code rather than read from resources, unlike the header/footer background color
        // above.
        return Color.TRANSPARENT
    }

    override fun provideHeaderFooterButtonDrawableResource(buttonType: HeaderFooterButtonType.Viewer): Int {
        // Header and footer share this mapping, so a type gets the same image in both places; it
        // is kept apart from the toolbar image mapping.
        return when (buttonType) {
            HeaderFooterButtonType.Viewer.CLOSE -> R.drawable.mn_05_header_footer_button_image_close
            HeaderFooterButtonType.Viewer.EXPORT -> R.drawable.mn_05_header_footer_button_image_export
            HeaderFooterButtonType.Viewer.EDIT -> R.drawable.mn_05_header_footer_button_image_edit
            HeaderFooterButtonType.Viewer.REMOVE -> R.drawable.mn_05_header_footer_button_image_remove
            HeaderFooterButtonType.Viewer.SHOW_HELP -> R.drawable.mn_05_header_footer_button_image_show_help
        }
    }

    override fun provideHeaderFooterButtonText(buttonType: HeaderFooterButtonType.Viewer): String {
        return when (buttonType) {
            HeaderFooterButtonType.Viewer.CLOSE -> context.resources.getString(R.string.mn_05_header_footer_button_title_close)
            HeaderFooterButtonType.Viewer.EXPORT -> context.resources.getString(R.string.mn_05_header_footer_button_title_export)
            HeaderFooterButtonType.Viewer.EDIT -> context.resources.getString(R.string.mn_05_header_footer_button_title_edit)
            HeaderFooterButtonType.Viewer.REMOVE -> context.resources.getString(R.string.mn_05_header_footer_button_title_remove)
            HeaderFooterButtonType.Viewer.SHOW_HELP -> context.resources.getString(R.string.mn_05_header_footer_button_title_show_help)
        }
    }
}
