/*
 * Supplies the editor screen's title, colours and button layout: which toolbar, header and footer
 * buttons appear, and for each button type its text and drawable.
 */
package com.seldedex.measarnote.settings;

import com.seldedex.measarnote.utility.HeaderFooterButtonType;
import com.seldedex.measarnote.utility.ToolbarButtonType;

import java.util.List;

/**
 * メモ詳細画像編集(エディタ)の設定
 */
public interface ImageViewEditSetting {
    String getScreenTitle();

    int getBackgroundColor();

    /**
     * The editor has toolbar actions on the right side only.
     */
    List<ToolbarButtonType.Editor> getToolbarRightActions();

    int getToolbarButtonTextColor();

    String provideToolbarActionText(ToolbarButtonType.Editor toolbarButtonType);

    int provideToolbarActionDrawableResource(ToolbarButtonType.Editor toolbarButtonType);

    int getHeaderFooterBackgroundColor();

    List<HeaderFooterButtonType.Editor> getHeaderButtons();

    /**
     * Header and footer share the Editor button type, so one type can appear in either list.
     */
    List<HeaderFooterButtonType.Editor> getFooterButtons();

    int getHeaderFooterButtonBackgroundColor();

    int provideHeaderFooterButtonDrawableResource(HeaderFooterButtonType.Editor buttonType);

    String provideHeaderFooterButtonText(HeaderFooterButtonType.Editor buttonType);
}
