/*
 * Inflates a container layout and, once its view exists, finds which tab the activity's navigation
 * host is showing, reads that tab's configured screen URL and opens it in an in-app browser inside
 * the container. The lookup goes through the activity's fragment manager rather than this
 * fragment's children. The activity layout must therefore hold a NavHostFragment under
 * home_main_content_view, or the cast throws.
 */
package com.seldedex.ma2.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment

import com.seldedex.ma2.R
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.config.NautilusConfig

class InAppBrowserContainerFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_in_app_browser_container, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // スクリーンの遷移先URLを取得する
        val navHostFragment =
            requireActivity().supportFragmentManager.findFragmentById(R.id.home_main_content_view) as NavHostFragment
        // This is null when the controller has no current destination, and then no URL is read and
        // nothing opens.
        val currentDestination = navHostFragment.navController.currentDestination

        var screenUrl: String? = null

        if (currentDestination != null) {
            // Each tab destination (MainActivity's graph ids) maps to its one-based config index,
            // so the third tab gives 3 and the key read is "app_tab_bar_item_3_screen". Other
            // destinations give no URL.
            val index = when (currentDestination.id) {
                MainActivity.nav_graph.dest.tab1 -> 1
                MainActivity.nav_graph.dest.tab2 -> 2
                MainActivity.nav_graph.dest.tab3 -> 3
                MainActivity.nav_graph.dest.tab4 -> 4
                MainActivity.nav_graph.dest.tab5 -> 5
                MainActivity.nav_graph.dest.tab6 -> 6
                else -> null
            }

            if (index != null) {
                // The default of an empty string means a missing key yields an empty URL, which
                // the check below treats the same as no URL.
                screenUrl = NautilusConfig.getValueForKey("app_tab_bar_item_${index}_screen", "").stringValue
            }
        }

        // URLが存在する場合はInAppブラウザを表示
        if (!screenUrl.isNullOrEmpty()) {
            // This runs in onViewCreated, so the layout inflated in onCreateView already exists
            // when the browser is opened into the container id.
            NautilusNavigation.navigate(screenUrl, R.id.container_in_app_browser)
        }
    }
}
