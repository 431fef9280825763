/*
 * Ties each onboarding step to a function that builds its activity intent from the calling
 * activity and a string map of parameters.
 */
package com.seldedex.ma2.navigation

import android.app.Activity
import android.content.Intent
import com.seldedex.ma2.app.TermsOfUseActivity
import com.seldedex.ma2.custom.view.enquetes.EnquetesActivity
import com.seldedex.ma2.introduction.view.IntroductionActivity

sealed class NautilusOnboardingNavigationAdapter(val createIntent: (Activity, Map<String, String>) -> Intent) {
    object Introduction: NautilusOnboardingNavigationAdapter(IntroductionActivity.Companion::createIntent)
    /**
     * TermsOfUse and Registration ignore the parameter map; only Introduction passes it to its
     * createIntent.
     */
    object TermsOfUse: NautilusOnboardingNavigationAdapter({ activity, _ -> TermsOfUseActivity.createOnboardingIntent(activity) })
    object Registration: NautilusOnboardingNavigationAdapter({activity,_ ->
        EnquetesActivity.createOnboardingIntent(activity)
    })
}
