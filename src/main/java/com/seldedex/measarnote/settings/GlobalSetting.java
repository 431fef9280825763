package com.seldedex.measarnote.settings;

/**
 * メモ全体に関わる設定
 */
public interface GlobalSetting {
    /** 保存できるメモ画像の最大枚数 */
    int getMaxNumberOfImages();
}
