package com.seldedex.measarnote.settings;

import com.seldedex.measarnote.edit.item.ScaleTextUnit;

/**
 * AR採寸の設定
 */
public interface ARMeasureSetting {
    /** 計測した距離(m)に掛ける係数。例えば100なら表示はcm単位 */
    float getMeasurementCoefficient();

    /** 計測した距離に付ける単位 */
    ScaleTextUnit getMeasurementUnit();
}
