package com.seldedex.measarnote.settings;

import java.util.List;

/**
 * サンプル画像の設定
 */
public interface SampleImageSetting {
    /** サンプル画像のdrawable id */
    List<Integer> getSampleImages();
}
