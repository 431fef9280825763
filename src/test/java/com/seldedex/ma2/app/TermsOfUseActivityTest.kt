/*
 * Checks that agreeing to the terms in onboarding ties a stored member card number to the platform
 * user. The agree helper launches the onboarding terms screen, taps the agree button, waits up to
 * 15 seconds for the screen to finish and checks RESULT_OK. The test calls agree twice, first with
 * no card number and then after storing one. The second call therefore runs on top of the state
 * the first left behind.
 */
package com.seldedex.ma2.app

import android.app.Activity
import com.lv.imanara.core.base.manager.PreferencesManager
import com.seldedex.ma2.custom.CustomUtility
import com.seldedex.ma2.custom.MemberCardStatus
import com.seldedex.ma2.testing.AndroidProcessRunner
import com.seldedex.ma2.testing.AppDriver
import com.seldedex.ma2.testing.MemberTab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidProcessRunner::class)
class TermsOfUseActivityTest {
    companion object {
        @BeforeClass @JvmStatic fun start() { AppDriver.startServer() }
    }

    private fun agree(): Activity {
        val terms = AppDriver.launch<TermsOfUseActivity>(TermsOfUseActivity.createOnboardingIntent(MemberTab.app))
        AppDriver.click(terms, "同意する")
        assertTrue(AppDriver.waitUntil(15000) { terms.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(terms).resultCode)
        return terms
    }

    /** Job 7: agreeing in onboarding with a stored card number sets the manage code and stores the card status and point type. */
    @Test
    fun agreeingWithAStoredCardNumberSetsTheManageCodeAndCardState() {
        // With no card number stored, agreeing leaves the card status NONE and gives the platform
        // user no manageCode.
        MemberTab.normalLaunch()
        agree()
        assertEquals(MemberCardStatus.NONE, CustomUtility.memberCardStatus())
        assertFalse(MemberTab.platformUser().has("manageCode"))

        // After the same number is stored, it is expected back as the platform user's manageCode.
        // The primary card status and the point type follow from it.
        PreferencesManager.setNitoriMemberCardNum("2900000000018")
        agree()
        assertEquals("2900000000018", MemberTab.platformUser().get("manageCode").asString)
        assertEquals("本会員", MemberTab.platformUser().getAsJsonObject("attributes").getAsJsonObject("options").get("option1").asString)
        assertEquals(MemberCardStatus.PRIMARY_CARD, CustomUtility.memberCardStatus())
        assertEquals("NITORI_POINT", PreferencesManager.getLastSelectedPointType())
    }
}
