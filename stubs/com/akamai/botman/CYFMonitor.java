// Stand-in for CYFMonitor of the bot-detection mobile SDK (a vendor-distributed library that no
// registry here serves): only the members the app calls. initializeSDK checks the endpoint and
// reports to the callback; getSensorData describes this device and process as key=value pairs.
package com.akamai.botman;

import android.app.Application;
import android.os.Build;
import android.os.SystemClock;

public final class CYFMonitor {

    public interface CYFSDKInitCallback {
        void onSDKInitSuccess();

        void onSDKInitFailure(String error);
    }

    private static CYFSDKInitCallback initCallback;
    private static Application application;
    private static long initializedAt;

    private CYFMonitor() {
    }

    public static void setSDKInitCallBack(CYFSDKInitCallback callback) {
        initCallback = callback;
    }

    public static void initializeSDK(Application app, String baseUrl) {
        if (app == null || baseUrl == null || !(baseUrl.startsWith("http://") || baseUrl.startsWith("https://"))) {
            if (initCallback != null) initCallback.onSDKInitFailure("invalid base url: " + baseUrl);
            return;
        }
        application = app;
        initializedAt = SystemClock.elapsedRealtime();
        if (initCallback != null) initCallback.onSDKInitSuccess();
    }

    /** Empty until initializeSDK has succeeded. */
    public static String getSensorData() {
        if (application == null) return "";
        return "pkg=" + application.getPackageName()
                + ";os=android;sdk=" + Build.VERSION.SDK_INT
                + ";model=" + Build.MODEL
                + ";uptime=" + SystemClock.elapsedRealtime()
                + ";since_init=" + (SystemClock.elapsedRealtime() - initializedAt);
    }
}
