/*
 * Registers a member number as both manage code and external ID, then turns the callback-based
 * identify, push and attribute APIs into one suspend call. On identify success it sets the
 * analytics user ID, registers the current user's pId as a push target, and in a Main-dispatcher
 * coroutine loads, edits and uploads the OPTION1 and OPTION2 user attributes before resuming the
 * caller. If there is no current user, the caller resumes as soon as identify succeeds. For
 * provisional members a prize coupon is also requested without being awaited, and its outcome only
 * updates a retry flag in CustomUtility.
 */
package com.seldedex.ma2.custom.logic

import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.core.RegistrationTarget
import com.seldedex.ma2.coupon.CouponApiError
import com.seldedex.ma2.coupon.CouponPublishTrigger
import com.seldedex.ma2.coupon.NautilusCoupon
import com.seldedex.ma2.coupon.PrizeCoupon
import com.seldedex.ma2.custom.CustomUtility
import com.seldedex.ma2.custom.amplitude.CustomAnalyticsEvent
import com.seldedex.ma2.custom.api.AppApiException
import com.seldedex.ma2.identify.IdentifyApiError
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.notification.NautilusNotification
import com.seldedex.ma2.notification.NotificationApiError
import com.seldedex.ma2.userinfo.NautilusUserAttributeUpdater
import com.seldedex.ma2.userinfo.NautilusUserInfo
import com.seldedex.ma2.userinfo.entity.NautilusUserOptionalAttributeKey
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * 会員番号の登録
 */
object SetManageCode {
    /**
     * Suspends until identify, push-target registration and the attribute upload have all
     * finished. Any identify, push API or attribute load/upload failure is rethrown to the caller.
     */
    suspend fun setManageCode(
        memberNo: String,
        isRegularMember: Boolean = true
    ): Unit = suspendCancellableCoroutine { continuation ->
        NautilusIdentify.setManageCode(
            memberNo,
            memberNo, // 親IDに連携するextermalIdはカード番号になっている。pIdを使いたい場合は実装を変更する。
            object : NautilusIdentify.SetManageCodeAndExternalIdListener {
                // The analytics user ID and completion event are sent before push registration, so
                // they are recorded even if a later step fails.
                override fun onSuccess(result: Boolean) {
                    NautilusAnalytics.setUserId(memberNo)
                    NautilusAnalytics.sendEvent(CustomAnalyticsEvent.DoneSetManegeCode())

                    // With no current user, push registration and the attribute upload are skipped
                    // and the caller resumes with success at once.
                    NautilusIdentify.getCurrentUser()?.let {
                        NautilusNotification.registerPushTarget(
                            RegistrationTarget.PId(it.pId),
                            object : NautilusNotification.RegisterPushTargetResponseListener {
                                override fun onSuccess(result: Unit) {
                                    // The push listener callback is not a suspend context, so a
                                    // fresh Main scope is needed to call the suspending load and
                                    // upload. A failure there is rethrown to the caller.
                                    CoroutineScope(Job() + Dispatchers.Main).launch(CoroutineExceptionHandler { _, e -> continuation.resumeWithException(e) }) {
                                        val userInfo = NautilusUserInfo
                                        // Attributes are loaded fresh and edited through the
                                        // updater, so the edits made here touch only OPTION1 and
                                        // OPTION2 of the stored values.
                                        val mUserAttribute = userInfo.loadUserAttribute()
                                        val mUserAttributeUpdater = NautilusUserAttributeUpdater(mUserAttribute)

                                        // OPTION1 holds the membership label: the regular-member
                                        // text when isRegularMember is true (the default),
                                        // otherwise the provisional-member text.
                                        if (isRegularMember) {
                                            mUserAttributeUpdater.setOption(
                                                NautilusUserOptionalAttributeKey.OPTION1,
                                                "本会員"
                                            )
                                        } else {
                                            mUserAttributeUpdater.setOption(
                                                NautilusUserOptionalAttributeKey.OPTION1,
                                                "仮会員"
                                            )
                                        }

                                        //仮会員登録日の保存 (OPTION2)
                                        mUserAttributeUpdater.setOption(
                                            NautilusUserOptionalAttributeKey.OPTION2,
                                            CustomUtility.getTemporaryRegistrationDateTime()
                                        )

                                        // build() may return null; then nothing is uploaded, but
                                        // the caller is still resumed with success.
                                        val mBuiltUserAttribute = mUserAttributeUpdater.build()
                                        if (mBuiltUserAttribute != null) {
                                            userInfo.uploadUserAttribute(mBuiltUserAttribute)
                                        }

                                        // This runs only after the load and upload calls return;
                                        // an exception from either skips this line and reaches the
                                        // exception handler instead.
                                        continuation.resume(Unit)
                                    }
                                }

                                // Push API errors are wrapped in AppApiException, while exceptions
                                // delivered to onFailure are passed through unchanged.
                                override fun onApiProcessFailure(error: NotificationApiError) {
                                    continuation.resumeWithException(AppApiException(error))
                                }

                                override fun onFailure(exception: Exception) {
                                    continuation.resumeWithException(exception)
                                }
                            })
                    } ?: continuation.resume(Unit)

                    // The coupon request runs alongside push registration and is not awaited, so
                    // the caller may resume before it finishes. Its result only sets the retry
                    // flag: false on success, true on any API or transport failure.
                    if (isRegularMember.not()) {
                        NautilusCoupon.publishPrizeCoupon(CouponPublishTrigger.CouponPublishTriggerInitialMemberRegistration(),
                            object : NautilusCoupon.PublishCouponResponseListener {
                                override fun onSuccess(result: List<PrizeCoupon>) {
                                    CustomUtility.setPublishPrizeCouponReTryStatus(false)
                                }

                                override fun onApiProcessFailure(error: CouponApiError) {
                                    CustomUtility.setPublishPrizeCouponReTryStatus(true)
                                }

                                override fun onFailure(exception: Exception) {
                                    CustomUtility.setPublishPrizeCouponReTryStatus(true)
                                }
                            })
                    }
                }

                // When identify fails, no analytics, push registration, attribute or coupon work
                // happens; the identify error is wrapped in AppApiException.
                override fun onApiProcessFailure(error: IdentifyApiError) {
                    continuation.resumeWithException(AppApiException(error))
                }

                override fun onFailure(exception: Exception) {
                    continuation.resumeWithException(exception)
                }
            })
    }
}
