/*
 * Supplies the top page in three forms the navigation layer can ask for: an activity intent, a
 * fragment, or a graph destination.
 */
package com.seldedex.ma2.app

import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment
import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import androidx.navigation.get

import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.view.TopFragment

/**
 * Route "top": the top page. As an activity it brings back the main screen already in the task
 * (or starts it); parameters are ignored.
 */
class TopRouteHandler : NautilusNavigation.Handler {
    /**
     * With CLEAR_TOP and SINGLE_TOP, screens above an existing MainActivity are finished, and
     * MainActivity gets the intent through onNewIntent instead of being recreated.
     */
    override fun createIntent(context: Context, parameters: Map<String, String>): Intent? =
        MainActivity.createIntent(context).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)

    /**
     * Returns a new fragment on every call; parameters are ignored here too.
     */
    override fun createFragment(parameters: Map<String, String>): Fragment? =
        TopFragment.newInstance()

    /**
     * The destination class matches the fragment createFragment returns.
     */
    override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {
        // Looks up the FragmentNavigator from the graph's own provider.
        navGraphBuilder.destination(FragmentNavigatorDestinationBuilder(
            navGraphBuilder.provider[FragmentNavigator::class],
            destId,
            TopFragment::class
        ))
    }
}
