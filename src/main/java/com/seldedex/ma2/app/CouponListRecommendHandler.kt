/*
 * Supplies one navigation target in three forms: an intent for the coupon list pager activity
 * tagged with the arrival source "recommend_coupons", a fresh coupon pager fragment, and a
 * fragment destination in a navigation graph. Neither factory reads its parameters map, so every
 * call yields the same screen.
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
import com.seldedex.ma2.coupon.view.CommonCouponListPagerActivity
import com.seldedex.ma2.coupon.view.CommonCouponPagerFragment

class CouponListRecommendHandler : NautilusNavigation.Handler {
    override fun createIntent(context: Context, parameters: Map<String, String>): Intent =
        CommonCouponListPagerActivity.createIntent(context, arrivalSourceTracker = "recommend_coupons")

    override fun createFragment(parameters: Map<String, String>): Fragment? =
        CommonCouponPagerFragment.newInstance()

    override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {
        // Adds a destination under the caller's destId whose fragment class is the same one
        // createFragment builds, using the FragmentNavigator already held by the builder's
        // provider.
        navGraphBuilder.destination(FragmentNavigatorDestinationBuilder(
            navGraphBuilder.provider[FragmentNavigator::class],
            destId,
            CommonCouponPagerFragment::class
        ))
    }
}
