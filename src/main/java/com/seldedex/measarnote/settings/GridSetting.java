package com.seldedex.measarnote.settings;

import android.util.Size;

/**
 * メモ一覧のグリッド設定
 */
public interface GridSetting {
    /** グリッド1セルのサイズ(px) */
    Size getImageGridSize();
}
