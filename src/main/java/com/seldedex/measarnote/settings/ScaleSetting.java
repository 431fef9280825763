/*
 * Supplies how scales look and start: colours, label box and text, allowed units, initial text and
 * position, and arrow head sizes.
 */
package com.seldedex.measarnote.settings;

import androidx.annotation.Nullable;

import com.seldedex.measarnote.edit.item.ScaleTextUnit;

import java.util.List;

/**
 * スケール(矢印)の設定
 */
public interface ScaleSetting {
    int getMaxNumberOfScales();

    int getScaleColor();

    int getTextColor();

    int getBackgroundColor();

    int getBorderColor();

    /**
     * ScaleText draws a border only when this is above 0.
     */
    float getBorderWidth();

    float getCornerRadius();

    int getMaxTextLength();

    List<ScaleTextUnit> getAllowableTextUnits();

    String getInitialText();

    ScaleTextUnit getInitialTextUnit();

    /** 設定値が解析できない場合はnull */
    @Nullable
    InitialPositionUtil getInitialPositionUtil();

    float getInitialOffsetX();

    float getInitialOffsetY();

    float getInitialWidth();

    float getInitialHeight();

    float getTextFontSize();

    float getScaleHeadWidth();

    float getScaleTailWidth();

    /**
     * Head places its wings this far back from the tip.
     */
    float getScaleHeadLength();
}
