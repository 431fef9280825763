/*
 * Supplies only the background colour of the edit menu.
 */
package com.seldedex.measarnote.settings;

/**
 * 編集メニュー(矢印・ノートのテキスト編集欄)の設定
 */
public interface EditMenuViewSetting {
    int getBackgroundColor();
}
