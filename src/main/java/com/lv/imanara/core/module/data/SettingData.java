/*
 * Two-level string map; getSettingMap returns the field itself, or null when it was never filled.
 */
package com.lv.imanara.core.module.data;

import java.util.Map;

/**
 * モジュール種別ごとの設定。
 */
public class SettingData {
	private Map<String, Map<String, String>> settingMap;

	public Map<String, Map<String, String>> getSettingMap() {
		return settingMap;
	}
}
