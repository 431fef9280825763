/*
 * Supplies the colours and font size for showing a comment.
 */
package com.seldedex.measarnote.settings;

/**
 * コメント(ノート)表示時の設定
 */
public interface CommentSetting {
    int getBackgroundColor();

    int getTextColor();

    float getTextFontSize();
}
