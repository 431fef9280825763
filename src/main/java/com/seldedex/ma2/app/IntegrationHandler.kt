/*
 * Supplies one navigation target in three forms: an intent for the integration activity, a new
 * integration fragment, and a fragment destination in a navigation graph. Neither factory reads
 * its parameters map, so every route call yields the same screen.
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
import com.seldedex.ma2.custom.view.integration.IntegrationActivity
import com.seldedex.ma2.custom.view.integration.IntegrationFragment

class IntegrationHandler : NautilusNavigation.Handler {
    override fun createIntent(context: Context, parameters: Map<String, String>): Intent =
        IntegrationActivity.createIntent(context)

    override fun createFragment(parameters: Map<String, String>): Fragment? =
        IntegrationFragment.newInstance()

    override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {
        // Registers IntegrationFragment, the class createFragment returns, under the caller's
        // destId, using the provider's FragmentNavigator.
        navGraphBuilder.destination(FragmentNavigatorDestinationBuilder(
            navGraphBuilder.provider[FragmentNavigator::class],
            destId,
            IntegrationFragment::class
        ))
    }
}
