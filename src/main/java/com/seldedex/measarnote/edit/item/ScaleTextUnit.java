/*
 * Lists the units a scale label can carry, each with the raw string used to store it and a string
 * resource for what is shown.
 */
package com.seldedex.measarnote.edit.item;

import android.content.Context;

import com.seldedex.measarnote.R;

/**
 * スケールのテキストに付ける単位
 */
public enum ScaleTextUnit {
    MM("mm", R.string.mn_string_unit_mm),
    CM("cm", R.string.mn_string_unit_cm),
    M("m", R.string.mn_string_unit_m),
    INCH("inch", R.string.mn_string_unit_inch);

    /** 設定値・DBに保存する文字列 */
    private final String rawValue;

    /** 表示する文字列 */
    private final int textResId;

    ScaleTextUnit(String rawValue, int textResId) {
        this.rawValue = rawValue;
        this.textResId = textResId;
    }

    public String getRawValue() {
        return rawValue;
    }

    public String getUnitText(Context context) {
        // The shown text comes from resources, so it can differ from rawValue and by locale.
        return context.getString(textResId);
    }

    /**
     * 文字列から単位を解析する。どの単位にも当たらない文字列（nullを含む）の場合はnullを返す。
     */
    public static ScaleTextUnit from(String value) {
        // Matching is exact and case-sensitive: "cm" gives CM, "CM" gives null.
        for (ScaleTextUnit unit : values()) {
            if (unit.rawValue.equals(value)) {
                return unit;
            }
        }
        return null;
    }
}
