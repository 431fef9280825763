// Stand-in for the maker's platform SDK (appnavigation): the launch (onboarding) sequence. Holds the
// launch screen that registered itself and the app's onboarding screens, and forwards the SDK's steps
// (update dialog, start, failure, abort) to that screen.
package com.seldedex.ma2.appnavigation

import android.app.Activity
import android.content.Intent
import java.lang.ref.WeakReference

object NautilusOnboardingNavigation {
    private var activity: WeakReference<Activity>? = null
    /** A step asked for before any launch screen registered; given to the first one that does. */
    private var pending: ((NautilusOnboardingNavigationListener) -> Unit)? = null
    private val screens = mutableMapOf<Step, (Activity, Map<String, String>) -> Intent>()

    /** The launch screen's side of the sequence. */
    interface NautilusOnboardingNavigationListener : OnboardingNavigationListener

    enum class Step {
        INTRODUCTION,
        TERMS_OF_USE,
        REGISTRATION
    }

    /** The app's screen for an onboarding step, built from the launch screen and string parameters. */
    fun register(step: Step, createIntent: (Activity, Map<String, String>) -> Intent) {
        screens[step] = createIntent
    }

    /** [activity] must implement NautilusOnboardingNavigationListener to receive the steps. */
    fun registerActivity(activity: Activity) {
        this.activity = WeakReference(activity)
        val listener = activity as? NautilusOnboardingNavigationListener ?: return
        pending?.let {
            pending = null
            it(listener)
        }
    }

    /** The terms-of-use screen's intent, or null when none is registered or no launch screen is there. */
    fun navigateTermsOfUse(): Intent? {
        val activity = activity?.get() ?: return null
        return screens[Step.TERMS_OF_USE]?.invoke(activity, emptyMap())
    }

    fun showAppUpdateDialog(type: NautilusAppUpdateType) = forward { it.showAppUpdateDialog(type) }

    fun startOnboarding() = forward { it.resumeOnboarding() }

    fun showUpdateCheckFailedDialog(message: String?) = forward { it.showUpdateCheckFailedDialog(message) }

    fun abortOnboaring() = forward { it.abortOnboaring() }

    private fun forward(step: (NautilusOnboardingNavigationListener) -> Unit) {
        val listener = activity?.get() as? NautilusOnboardingNavigationListener
        if (listener != null) step(listener) else pending = step
    }
}
