/*
 * Supplies a navigation target that exists only as a fragment: createFragment and
 * addFragmentDestination both use MembershipFragment, while createIntent returns null for every
 * input, so this route has no activity form.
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
import com.seldedex.ma2.custom.view.membership.MembershipFragment

class MembershipHandler : NautilusNavigation.Handler {
    override fun createFragment(parameters: Map<String, String>): Fragment? =
        MembershipFragment.newInstance()

    override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {
        // The destination id comes from the caller, and the fragment class matches the one
        // createFragment builds.
        navGraphBuilder.destination(FragmentNavigatorDestinationBuilder(
            navGraphBuilder.provider[FragmentNavigator::class],
            destId,
            MembershipFragment::class
        ))
    }

    override fun createIntent(context: Context, parameters: Map<String, String>): Intent? {
        return null
    }
}
