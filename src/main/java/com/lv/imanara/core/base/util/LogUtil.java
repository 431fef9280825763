/*
 * Logs at debug, error or info under one tag. tag() is read on every call, so messages sent before
 * TAG is set use the fallback tag, and a null message is logged as the text null.
 */
package com.lv.imanara.core.base.util;

import android.util.Log;

import com.lv.imanara.core.base.manager.PreferencesManager;

/**
 * android.util.Log wrappers under the app's tag (PreferencesManager.TAG, set by its init).
 */
public class LogUtil {

	private static String tag() {
		return PreferencesManager.TAG != null ? PreferencesManager.TAG : "LogUtil";
	}

	public static void d(String message) {
		Log.d(tag(), String.valueOf(message));
	}

	public static void e(String message) {
		Log.e(tag(), String.valueOf(message));
	}

	public static void i(String message) {
		Log.i(tag(), String.valueOf(message));
	}
}
