/*
 * Logs, at debug level through Plank, the simple class name of each activity passed to it; nothing
 * else is done with the activity.
 */
package com.seldedex.ma2.app.maintenance

import android.app.Activity
import com.seldedex.ma2.tools.logging.Plank

/**
 * Told of every activity the app creates.
 */
object MAMaintenanceManager {
    fun onActivityCreated(activity: Activity) {
        Plank.d("MAMaintenanceManager.onActivityCreated: ${activity.javaClass.simpleName}")
    }
}
