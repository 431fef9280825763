package com.seldedex.measarnote.settings;

import android.util.Size;

/**
 * 画像登録時の設定
 */
public interface ImageSetting {
    /** サムネイル画像のサイズ(px) */
    Size getThumbnailSize();

    /** JPEGで保存する際の画質(0-100) */
    int getJpegQuality();
}
