/*
 * Supplies the memo list screen: title and toolbar actions, grid layout, optional action cells
 * before and after the images, colours, and the footer's type, buttons, text and colours.
 */
package com.seldedex.measarnote.settings;

import com.seldedex.measarnote.utility.FooterViewType;
import com.seldedex.measarnote.utility.HeaderFooterButtonType;
import com.seldedex.measarnote.utility.ImageListAction;
import com.seldedex.measarnote.utility.ImageSource;
import com.seldedex.measarnote.utility.ToolbarButtonType;

import java.util.List;

/**
 * メモ一覧画面の設定
 */
public interface MemoListSetting {
    String getScreenTitle();

    List<ToolbarButtonType.List> getActions();

    int getNumberOfCellsPerRow();

    float getMinimumSpacingBetweenCells();

    /**
     * Each show flag pairs with the action getter below it.
     */
    boolean getShowHeadCellAction();

    ImageListAction getHeadCellAction();

    boolean getShowTailCellAction();

    ImageListAction getTailCellAction();

    int getBackgroundColor();

    int getFooterViewBackgroundColor();

    int getFooterViewTextColor();

    float getFooterViewTextSize();

    /**
     * MemoListFooterView reads this to choose what it inflates; NONE hides the footer.
     */
    FooterViewType.List getFooterViewType();

    List<HeaderFooterButtonType.List> getFooterButtons();

    int getFooterViewButtonBackgroundColor();

    int getFooterViewButtonTextColor();

    String getFooterTextFormat();

    int provideToolbarActionDrawableResource(ToolbarButtonType.List toolbarButtonType);

    /**
     * Footer button text comes as a string resource ID, unlike the image source titles, which are
     * returned as strings.
     */
    int provideFooterButtonStringResource(HeaderFooterButtonType.List buttonType);

    int provideFooterButtonDrawableResource(HeaderFooterButtonType.List buttonType);

    String provideImageSourceTitleString(ImageSource imageSource);
}
