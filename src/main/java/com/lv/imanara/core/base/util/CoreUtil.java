/*
 * Helpers for the app's User-Agent, barcode bitmaps and storing one serializable object per
 * private app file. Each method catches its own failures. The version lookup and the file write
 * only log them, while barcode creation and file reading return null, so callers must handle a
 * null result.
 */
package com.lv.imanara.core.base.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.webkit.WebSettings;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.lv.imanara.core.base.manager.PreferencesManager;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class CoreUtil {

	private static final int BARCODE_WIDTH = 600;
	private static final int BARCODE_HEIGHT = 150;

	/**
	 * User-Agent for the API requests: the WebView's default agent followed by app tag/version.
	 */
	public static String getUserAgentForAkamai(Context context) {
		String version = "";
		try {
			// When the package lookup fails, the version part stays empty and the agent ends right
			// after the slash.
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.e(e.toString());
		}
		return WebSettings.getDefaultUserAgent(context) + " " + PreferencesManager.TAG + "/" + version;
	}

	/**
	 * Barcode bitmap of a card or coupon number: JAN (EAN-13) for 13 digits, CODE128 otherwise.
	 * Null when the value can't be encoded.
	 */
	public static Bitmap createBarcodeImage(String value) {
		try {
			// Exactly 13 digits picks EAN_13; 12 digits, letters or spaces pick CODE_128. A null
			// value throws here and also ends in the catch.
			BarcodeFormat format = value.matches("\\d{13}") ? BarcodeFormat.EAN_13 : BarcodeFormat.CODE_128;
			BitMatrix matrix = new MultiFormatWriter().encode(value, format, BARCODE_WIDTH, BARCODE_HEIGHT);
			// Sizes come from the matrix rather than the requested 600 by 150, so the pixel array
			// always matches what the writer produced.
			int width = matrix.getWidth();
			int height = matrix.getHeight();
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					// Row-major index: with width 600, module (x 5, y 2) lands at 2 * 600 + 5 =
					// 1205.
					pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
		} catch (Exception e) {
			LogUtil.e("barcode failed: " + value + " " + e);
			return null;
		}
	}

	/**
	 * Reads an object saved by saveSerialData; null when the file is absent or unreadable.
	 */
	public static Object loadSerialData(Context context, String fileName) {
		// Any failure reads as null, including a stream whose class no longer matches; callers
		// cast the result.
		try (ObjectInputStream in = new ObjectInputStream(context.openFileInput(fileName))) {
			return in.readObject();
		} catch (Exception e) {
			return null;
		}
	}

	public static void saveSerialData(Context context, Object data, String fileName) {
		try (ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE))) {
			out.writeObject(data);
		} catch (Exception e) {
			LogUtil.e("save failed: " + fileName + " " + e);
		}
	}
}
