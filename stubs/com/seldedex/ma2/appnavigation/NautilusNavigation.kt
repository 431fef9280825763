// Stand-in for the maker's platform SDK (appnavigation): routes screen paths ("coupon_list",
// "url?url=...") to the handlers the app registered: a tab of the current bottom-navigation host first,
// else the handler's screen (intent); also fills a container with a handler's fragment and adds a
// handler's destination to a navigation graph.
package com.seldedex.ma2.appnavigation

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavGraphBuilder
import com.seldedex.ma2.tools.logging.Plank
import java.lang.ref.WeakReference
import java.net.URLDecoder

object NautilusNavigation {
    private val handlers = mutableMapOf<String, Handler>()
    private var application: Application? = null
    /** The activity most recently created, started or resumed. */
    private var current: WeakReference<Activity>? = null

    interface Handler {
        fun createIntent(context: Context, parameters: Map<String, String>): Intent?
        fun createFragment(parameters: Map<String, String>): Fragment?
        fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int)
    }

    fun initialize(app: Application) {
        application = app
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = track(activity)
            override fun onActivityStarted(activity: Activity) = track(activity)
            override fun onActivityResumed(activity: Activity) = track(activity)
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {
                if (current?.get() === activity) current = null
            }
        })
    }

    private fun track(activity: Activity) {
        current = WeakReference(activity)
    }

    fun register(path: String, handler: Handler) {
        handlers[path] = handler
    }

    /** Shows [path]; its query ("path?key=value") becomes parameters. False when nothing can show it. */
    fun navigate(path: String): Boolean = navigate(path, emptyMap())

    fun navigate(path: String, parameters: Map<String, String>): Boolean {
        val (screen, query) = split(path)
        val activity = current?.get()
        if (activity is NautilusBottomNavigationViewHost && activity.navigate(path)) return true
        val handler = handlers[screen] ?: run {
            Plank.d("NautilusNavigation: no route for $path")
            return false
        }
        val context: Context = activity ?: application ?: return false
        val intent = handler.createIntent(context, query + parameters) ?: return false
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        return true
    }

    /** Puts the fragment of [path] into the container view [containerViewId] of the current screen. */
    fun navigate(path: String, containerViewId: Int): Boolean {
        val (screen, query) = split(path)
        val fragment = handlers[screen]?.createFragment(query) ?: return false
        val activity = current?.get() as? FragmentActivity ?: return false
        val manager = managerOf(activity.supportFragmentManager, containerViewId)
            ?: activity.supportFragmentManager.takeIf { activity.findViewById<android.view.View>(containerViewId) != null }
            ?: return false
        manager.beginTransaction().replace(containerViewId, fragment).commit()
        return true
    }

    /** Adds the destination of [path] (its handler's) to the graph under [destId]. */
    fun addFragmentDestination(builder: NavGraphBuilder, path: String, destId: Int) {
        handlers[split(path).first]?.addFragmentDestination(builder, destId)
            ?: Plank.d("NautilusNavigation: no route for $path")
    }

    /** The child manager of the fragment whose view holds the container, searching nested fragments. */
    private fun managerOf(manager: FragmentManager, containerViewId: Int): FragmentManager? {
        for (fragment in manager.fragments) {
            if (fragment.view?.findViewById<android.view.View>(containerViewId) != null) {
                return managerOf(fragment.childFragmentManager, containerViewId) ?: fragment.childFragmentManager
            }
        }
        return null
    }

    private fun split(path: String): Pair<String, Map<String, String>> {
        val at = path.indexOf('?')
        if (at < 0) return path to emptyMap()
        val query = path.substring(at + 1).split('&').filter { it.isNotEmpty() }.associate {
            val eq = it.indexOf('=')
            val key = if (eq < 0) it else it.substring(0, eq)
            val value = if (eq < 0) "" else it.substring(eq + 1)
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }
        return path.substring(0, at) to query
    }
}
