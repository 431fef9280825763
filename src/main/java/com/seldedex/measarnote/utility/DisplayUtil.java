/*
 * Reads screen and system bar sizes in pixels from the window manager, the theme and the platform
 * dimension resources. Each method falls back to 0 (or a (0,0) point) when the service or resource
 * is missing; the two screen size methods share getDisplaySize.
 */
package com.seldedex.measarnote.utility;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.WindowManager;

public class DisplayUtil {
    /**
     * @param context Activityのコンテキスト
     * @return スクリーンの幅を返す
     */
    public static int getScreenWidth(final Context context) {
        // Stays 0 when the context gives no WindowManager.
        int screenWidth = 0;
        final WindowManager windowManager =
                (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        if(windowManager == null)
            return screenWidth;

        final Point p = getDisplaySize(windowManager, new Point());

        return p.x;
    }

    /**
     * @param context Activityのコンテキスト
     * @return スクリーンの縦横を返す
     */
    public static Point getScreenDimensions(final Context context) {
        final WindowManager windowManager =
                (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        final Point p = new Point();
        // Without a WindowManager the caller gets a zeroed point, not null.
        if(windowManager == null)
            return p;

        return getDisplaySize(windowManager, p);
    }

    /**
     * @param activity アクティビティ
     * @return ステータスバーの高さ
     */
    public static int getStatusBarHeightPx(final Activity activity) {
        final Resources resources = activity.getResources();
        // ステータスバーの高さ取得
        final int resourceId = resources
                .getIdentifier("status_bar_height", "dimen", "android");

        // getIdentifier returns 0 when no such resource exists, so a missing dimension gives a
        // height of 0.
        return (resourceId > 0)? resources.getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * @param activity アクティビティ
     * @return ツールバーの高さ
     */
    public static int getToolBarHeightPx(final Activity activity) {
        final TypedArray styledAttributes = activity.getTheme().obtainStyledAttributes(
                new int[] { android.R.attr.actionBarSize }
        );
        // Defaults to 0 when the theme has no actionBarSize; the cast truncates, so 56.7 becomes
        // 56.
        final int toolBarHeight = (int) styledAttributes.getDimension(0, 0);
        // The TypedArray is recycled only after the value has been copied out, and must not be
        // read after this.
        styledAttributes.recycle();

        return toolBarHeight;
    }

    /**
     * @param activity アクティビティ
     * @return ナビゲーションバーの高さ
     */
    public static int getNavigationBarHeightPx(final Activity activity) {
        final Resources resources = activity.getResources();
        // ナビゲーションバーの高さ取得
        final int resourceId = resources
                .getIdentifier("navigation_bar_height", "dimen", "android");

        return (resourceId > 0)? resources.getDimensionPixelSize(resourceId) : 0;
    }

    private static Point getDisplaySize(final WindowManager windowManager,
                                 final Point p) {
        // From API level 31 the size is the current window's bounds, not the default display's
        // size; abs keeps the width and height positive if the rect is inverted, e.g. left 0 and
        // right 1080 give 1080.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            final Rect bounds = windowManager.getCurrentWindowMetrics().getBounds();

            p.x = Math.abs(bounds.right - bounds.left);
            p.y = Math.abs(bounds.top - bounds.bottom);
        } else {
            // Older levels write the default display size straight into p, which is also returned.
            windowManager.getDefaultDisplay().getSize(p);
        }

        return p;
    }
}
