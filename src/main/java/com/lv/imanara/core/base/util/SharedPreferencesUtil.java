/*
 * Reads and writes single typed values in a private file named after the package plus
 * _preferences, the same file Android's default shared preferences use. Each call looks the file
 * up again. Writes use apply, so a read right after a write already sees the new value while the
 * disk write finishes in the background.
 */
package com.lv.imanara.core.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lv.imanara.core.base.manager.PreferencesManager;

/**
 * Typed access to the app's one preferences file, through the context PreferencesManager.init
 * keeps. A null string value removes the key.
 */
public class SharedPreferencesUtil {

	private static SharedPreferences prefs() {
		// PreferencesManager.context must be set before any call; a null context throws
		// NullPointerException here.
		Context context = PreferencesManager.context;
		return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
	}

	public static String getString(String key) {
		return getString(key, "");
	}

	public static String getString(String key, String defValue) {
		// If a key was stored under another type, the getter throws ClassCastException instead of
		// returning the default.
		return prefs().getString(key, defValue);
	}

	public static void setString(String key, String value) {
		prefs().edit().putString(key, value).apply();
	}

	public static boolean getBoolean(String key) {
		return getBoolean(key, false);
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return prefs().getBoolean(key, defValue);
	}

	// 未保存のキーはtrue
	public static boolean getBooleanNonKeyTrue(String key) {
		return getBoolean(key, true);
	}

	public static void setBoolean(String key, boolean value) {
		prefs().edit().putBoolean(key, value).apply();
	}

	public static int getInt(String key) {
		return getInt(key, 0);
	}

	public static int getInt(String key, int defValue) {
		return prefs().getInt(key, defValue);
	}

	public static void setInt(String key, int value) {
		prefs().edit().putInt(key, value).apply();
	}

	public static long getLong(String key, long defValue) {
		return prefs().getLong(key, defValue);
	}

	public static void setLong(String key, long value) {
		prefs().edit().putLong(key, value).apply();
	}

	public static void setFloat(String key, float value) {
		prefs().edit().putFloat(key, value).apply();
	}

	public static void remove(String key) {
		prefs().edit().remove(key).apply();
	}

	public static boolean contains(String key) {
		return prefs().contains(key);
	}
}
