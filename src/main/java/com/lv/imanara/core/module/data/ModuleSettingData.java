/*
 * Keeps one module's key-to-value map by reference, as passed.
 */
package com.lv.imanara.core.module.data;

import java.util.Map;

/**
 * 1モジュールの設定（キーと値）。
 */
public class ModuleSettingData {
	private final Map<String, String> map;

	public ModuleSettingData(Map<String, String> map) {
		this.map = map;
	}
}
