/*
 * Supplies the viewer screen's title, colours, whether a toolbar is shown, the buttons on both
 * toolbar sides and in the header and footer, and each button's text and drawable.
 */
package com.seldedex.measarnote.settings;

import com.seldedex.measarnote.utility.HeaderFooterButtonType;
import com.seldedex.measarnote.utility.ToolbarButtonType;

import java.util.List;

/**
 * メモ詳細画像表示(ビューア)の設定
 */
public interface ImageViewSetting {
    String getScreenTitle();

    int getBackgroundColor();

    /**
     * Unlike the editor settings, the viewer can hide its toolbar and has actions on the left as
     * well.
     */
    boolean getShowToolbar();

    List<ToolbarButtonType.Viewer> getToolbarLeftActions();

    List<ToolbarButtonType.Viewer> getToolbarRightActions();

    int getToolbarButtonTextColor();

    String provideToolbarActionText(ToolbarButtonType.Viewer toolbarButtonType);

    int provideToolbarActionDrawableResource(ToolbarButtonType.Viewer toolbarButtonType);

    int getHeaderFooterBackgroundColor();

    List<HeaderFooterButtonType.Viewer> getHeaderButtons();

    List<HeaderFooterButtonType.Viewer> getFooterButtons();

    int getHeaderFooterButtonBackgroundColor();

    int provideHeaderFooterButtonDrawableResource(HeaderFooterButtonType.Viewer buttonType);

    String provideHeaderFooterButtonText(HeaderFooterButtonType.Viewer buttonType);
}
