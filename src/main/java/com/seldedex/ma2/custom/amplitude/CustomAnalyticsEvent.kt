/*
 * Defines the app's custom analytics events as a sealed hierarchy under NautilusAnalyticsEvent,
 * with one nested class per tracked user action. Every event supplies a fixed eventName string.
 * Events without parameters stop there. Events with parameters keep their constructor values in
 * private fields and override buildEventProperties: each override first passes all six context
 * arguments unchanged to the base implementation, then writes its own Japanese-keyed entries into
 * the inherited _eventProperties. Coupon events pass the raw coupon type through
 * CustomUtility.couponTypeString rather than storing it directly.
 */
package com.seldedex.ma2.custom.amplitude

import com.seldedex.ma2.analytics.EventDateTime
import com.seldedex.ma2.analytics.Latitude
import com.seldedex.ma2.analytics.Longitude
import com.seldedex.ma2.analytics.NautilusAnalyticsEvent
import com.seldedex.ma2.analytics.PreviousEvent
import com.seldedex.ma2.analytics.SegmentId
import com.seldedex.ma2.analytics.SessionId
import com.seldedex.ma2.custom.CustomUtility

/**
 * Being sealed, the subclasses are limited to these nested ones, so a when over
 * CustomAnalyticsEvent can be exhaustive without an else branch. Adding an event here makes such
 * whens fail to compile until they handle it.
 */
sealed class CustomAnalyticsEvent: NautilusAnalyticsEvent() {

    /**
     * Parameterless events only override eventName and leave property building to the base class;
     * this one carries no data of its own.
     */
    class TapTemporaryAccount: CustomAnalyticsEvent() {
        override val eventName: String = "tap temporary account"
    }

    // バナー挙動
    class TapBannerItem(
        private val bannerId: String,
        private val bannerTitle: String,
        private val bannerCategoryName: String,
        private val destination: String,
    ): CustomAnalyticsEvent() {
        /**
         * The eventName string is the identifier recorded for the event, so editing it changes how
         * the event is reported.
         */
        override val eventName: String = "tap banner"

        /**
         * Invoked with the shared context values. This class neither reads nor alters those
         * values, only forwards them.
         */
        override fun buildEventProperties(
            previousEvent: PreviousEvent?,
            latitude: Latitude?,
            longitude: Longitude?,
            sessionId: SessionId?,
            eventDateTime: EventDateTime?,
            segmentId: SegmentId?
        ) {
            // Runs before the banner keys are written, so these four assignments land after
            // anything the base step puts into _eventProperties. A base entry under the same key
            // would be replaced.
            super.buildEventProperties(
                previousEvent,
                latitude,
                longitude,
                sessionId,
                eventDateTime,
                segmentId
            )
            // Keys are Japanese labels (banner ID, title, category, destination). They are written
            // as literals here and in other events, so a key must be spelled identically
            // everywhere it is reused.
            _eventProperties["バナーID"] = bannerId
            _eventProperties["バナータイトル"] = bannerTitle
            _eventProperties["バナーカテゴリ"] = bannerCategoryName
            // The same destination key appears in the flyer and web-coupon events, so destination
            // values from different screens are grouped under one property name.
            _eventProperties["遷移先"] = destination
        }
    }

    // ログイン
    class DoneLogin: CustomAnalyticsEvent() {
        /**
         * The login group marker above covers the account, membership, point and settings events
         * that follow, all parameterless.
         */
        override val eventName: String = "done login"
    }

    class TapLogin: CustomAnalyticsEvent() {
        override val eventName: String = "tap login"
    }

    class TapNewRegistration: CustomAnalyticsEvent() {
        override val eventName: String = "tap new registration"
    }

    class TapAlreadyRegisteredEmail: CustomAnalyticsEvent() {
        override val eventName: String = "tap already registered email"
    }

    class TapNitoriMembershipTab: CustomAnalyticsEvent() {
        override val eventName: String = "tap nitori membership tab"
    }

    class TapTPoint: CustomAnalyticsEvent() {
        override val eventName: String = "tap t-point"
    }

    class DoneTemporaryAccount: CustomAnalyticsEvent() {
        override val eventName: String = "done temporary account"
    }

    class ShowSurvey: CustomAnalyticsEvent() {
        override val eventName: String = "show survey"
    }

    /**
     * The four answers are positional: answer1 to answer4 map to fixed questions 1 to 4 in
     * buildEventProperties, so callers must pass them in that order.
     */
    class TapSurveyAnswerConstructor(
        private val answer1: String,
        private val answer2: String,
        private val answer3: String,
        private val answer4: String
    ): CustomAnalyticsEvent() {
        override val eventName: String = "tap survey answer"

        override fun buildEventProperties(
            previousEvent: PreviousEvent?,
            latitude: Latitude?,
            longitude: Longitude?,
            sessionId: SessionId?,
            eventDateTime: EventDateTime?,
            segmentId: SegmentId?
        ) {
            // The base step comes first here as well, so the survey keys are added on top of the
            // shared properties.
            super.buildEventProperties(
                previousEvent,
                latitude,
                longitude,
                sessionId,
                eventDateTime,
                segmentId
            )
            // Each question is stored as a label/answer pair. Question 1 is gender, 2 is birth
            // year and month, 3 is residence, 4 is categories of interest. For example,
            // TapSurveyAnswerConstructor(a, b, c, d) records b under the question-2 answer key
            // next to the fixed label 生年月.
            _eventProperties["アンケート設問1"] = "性別"
            _eventProperties["アンケート設問1の回答"] = answer1
            _eventProperties["アンケート設問2"] = "生年月"
            _eventProperties["アンケート設問2の回答"] = answer2
            _eventProperties["アンケート設問3"] = "住居"
            _eventProperties["アンケート設問3の回答"] = answer3
            // The question labels are constant strings. Only the answers vary per event, and any
            // string passed in, including an empty one, is stored as given.
            _eventProperties["アンケート設問4"] = "興味のあるカテゴリ"
            _eventProperties["アンケート設問4の回答"] = answer4
        }
    }

    class TapRegisterNitoriMember: CustomAnalyticsEvent() {
        override val eventName: String = "tap register nitori member"
    }

    class TapPointHistory: CustomAnalyticsEvent() {
        override val eventName: String = "tap point history"
    }

    class TapPurchaseHistory: CustomAnalyticsEvent() {
        override val eventName: String = "tap purchase history"
    }

    class TapChangeMemberInformation: CustomAnalyticsEvent() {
        override val eventName: String = "tap change member information"
    }

    class TapHomeTab: CustomAnalyticsEvent() {
        override val eventName: String = "tap home tab"
    }

    class TapInquiries: CustomAnalyticsEvent() {
        override val eventName: String = "tap inquiries"
    }

    class TapOfficialSite: CustomAnalyticsEvent() {
        override val eventName: String = "tap official site"
    }

    class TapArMeasure: CustomAnalyticsEvent() {
        override val eventName: String = "tap AR Measure"
    }

    class TapRepairCounter: CustomAnalyticsEvent() {
        override val eventName: String = "tap repair counter"
    }

    /**
     * The class name says tap, but the reported eventName is "done logout"; reports and queries
     * see only that string.
     */
    class TapLogout: CustomAnalyticsEvent() {
        override val eventName: String = "done logout"
    }

    class TapShimahoNetTab: CustomAnalyticsEvent() {
        override val eventName: String = "tap SHIMAHO NET tab"
    }

    class TapAddFavoriteStore: CustomAnalyticsEvent() {
        override val eventName: String = "tap add favorite store"
    }

    /**
     * Class name and event string share the same spelling, so a search by either finds both.
     */
    class DoneSetManegeCode: CustomAnalyticsEvent() {
        override val eventName: String = "done set manege code"
    }

    // 回遊挙動
    class TapStoreDetailFromTopConstructor(
        private val shopId: String,
        private val shopName: String,
    ): CustomAnalyticsEvent() {
        /**
         * Starts the browsing-behaviour group marked above: store, flyer and coupon navigation
         * events.
         */
        override val eventName: String = "tap store detail from top"

        override fun buildEventProperties(
            previousEvent: PreviousEvent?,
            latitude: Latitude?,
            longitude: Longitude?,
            sessionId: SessionId?,
            eventDateTime: EventDateTime?,
            segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                previousEvent,
                latitude,
                longitude,
                sessionId,
                eventDateTime,
                segmentId
            )
            // Store ID and store name are recorded together. The flyer event reuses these keys, so
            // both events can be filtered by the same store properties.
            _eventProperties["店舗ID"] = shopId
            _eventProperties["店舗名"] = shopName
        }
    }

    class TapFlyerFromTopConstructor(
        private val shopId: String,
        private val shopName: String,
        private val destination: String,
    ): CustomAnalyticsEvent() {
        /**
         * Adds a destination alongside the store keys, for a three-entry payload after the base
         * properties.
         */
        override val eventName: String = "tap flyer from top"

        override fun buildEventProperties(
            previousEvent: PreviousEvent?,
            latitude: Latitude?,
            longitude: Longitude?,
            sessionId: SessionId?,
            eventDateTime: EventDateTime?,
            segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                previousEvent,
                latitude,
                longitude,
                sessionId,
                eventDateTime,
                segmentId
            )
            _eventProperties["店舗ID"] = shopId
            _eventProperties["店舗名"] = shopName
            // Same destination key as the banner and web-coupon events.
            _eventProperties["遷移先"] = destination
        }
    }

    /**
     * Unlike the other coupon events, this one has no coupon fields and sends only its name.
     */
    class TapCouponFromTop: CustomAnalyticsEvent() {
        override val eventName: String = "tap coupon from top"
    }

    /**
     * The four coupon fields recur across the use, web, favorite add/delete, detail-view and
     * from-top events, each with the same four keys written the same way.
     */
    class TapCouponUseCouponDetail(
        private val couponId: String,
        private val couponTitle: String,
        private val couponCategoryName: String,
        private val couponType: String
    ): CustomAnalyticsEvent() {
        override val eventName: String = "tap coupon use"

        override fun buildEventProperties(
            previousEvent: PreviousEvent?,
            latitude: Latitude?,
            longitude: Longitude?,
            sessionId: SessionId?,
            eventDateTime: EventDateTime?,
            segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                previousEvent,
                latitude,
                longitude,
                sessionId,
                eventDateTime,
                segmentId
            )
            _eventProperties["クーポンID"] = couponId
            _eventProperties["クーポンタイトル"] = couponTitle
            _eventProperties["クーポンカテゴリ名"] = couponCategoryName
            // The type entry holds the result of CustomUtility.couponTypeString, not the raw
            // couponType argument; every coupon event here stores its type this way.
            _eventProperties["クーポン種別"] = CustomUtility.couponTypeString(couponType)
        }
    }

    class TapCouponWebCouponDetail(
        private val couponId: String,
        private val couponTitle: String,
        private val couponCategoryName: String,
        private val couponType: String,
        private val url: String,
    ): CustomAnalyticsEvent() {
        override val eventName: String = "tap coupon web"

        override fun buildEventProperties(
            previousEvent: PreviousEvent?,
            latitude: Latitude?,
            longitude: Longitude?,
            sessionId: SessionId?,
            eventDateTime: EventDateTime?,
            segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                previousEvent,
                latitude,
                longitude,
                sessionId,
                eventDateTime,
                segmentId
            )
            _eventProperties["クーポンID"] = couponId
            _eventProperties["クーポンタイトル"] = couponTitle
            _eventProperties["クーポンカテゴリ名"] = couponCategoryName
            _eventProperties["クーポン種別"] = CustomUtility.couponTypeString(couponType)
            // The url argument is stored under the destination key, the key the banner and flyer
            // events use for their destination.
            _eventProperties["遷移先"] = url
        }
    }

    class TapCouponFavoriteAddCouponDetail(
        private val couponId: String,
        private val couponTitle: String,
        private val couponCategoryName: String,
        private val couponType: String
    ): CustomAnalyticsEvent() {
        override val eventName: String = "tap coupon favorite add"

        override fun buildEventProperties(
            previousEvent: PreviousEvent?,
            latitude: Latitude?,
            longitude: Longitude?,
            sessionId: SessionId?,
            eventDateTime: EventDateTime?,
            segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                previousEvent,
                latitude,
                longitude,
                sessionId,
                eventDateTime,
                segmentId
            )
            _eventProperties["クーポンID"] = couponId
            _eventProperties["クーポンタイトル"] = couponTitle
            _eventProperties["クーポンカテゴリ名"] = couponCategoryName
            _eventProperties["クーポン種別"] = CustomUtility.couponTypeString(couponType)
            // Records the screen the favorite action came from as a fixed coupon-detail label,
            // since this class has no argument for the source screen.
            _eventProperties["お気に入り登録した画面"] = "クーポン詳細"
        }
    }

    class TapCouponFavoriteDeleteCouponDetail(
        private val couponId: String,
        private val couponTitle: String,
        private val couponCategoryName: String,
        private val couponType: String
    ): CustomAnalyticsEvent() {
        /**
         * Shares its payload layout, including the favorite-screen key and fixed coupon-detail
         * value, with the add event; only eventName tells the two apart.
         */
        override val eventName: String = "tap coupon favorite delete"

        override fun buildEventProperties(
            previousEvent: PreviousEvent?,
            latitude: Latitude?,
            longitude: Longitude?,
            sessionId: SessionId?,
            eventDateTime: EventDateTime?,
            segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                previousEvent,
                latitude,
                longitude,
                sessionId,
                eventDateTime,
                segmentId
            )
            _eventProperties["クーポンID"] = couponId
            _eventProperties["クーポンタイトル"] = couponTitle
            _eventProperties["クーポンカテゴリ名"] = couponCategoryName
            _eventProperties["クーポン種別"] = CustomUtility.couponTypeString(couponType)
            _eventProperties["お気に入り登録した画面"] = "クーポン詳細"
        }
    }

    class ShowCouponDetail(
        private val couponId: String,
        private val couponTitle: String,
        private val couponCategoryName: String,
        private val couponType: String
    ): CustomAnalyticsEvent() {
        /**
         * Uses the same four coupon keys as the tap events, so views and taps on one coupon line
         * up by coupon ID.
         */
        override val eventName: String = "show coupon detail"

        override fun buildEventProperties(
            previousEvent: PreviousEvent?,
            latitude: Latitude?,
            longitude: Longitude?,
            sessionId: SessionId?,
            eventDateTime: EventDateTime?,
            segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                previousEvent,
                latitude,
                longitude,
                sessionId,
                eventDateTime,
                segmentId
            )
            _eventProperties["クーポンID"] = couponId
            _eventProperties["クーポンタイトル"] = couponTitle
            _eventProperties["クーポンカテゴリ名"] = couponCategoryName
            _eventProperties["クーポン種別"] = CustomUtility.couponTypeString(couponType)
        }
    }

    class TapCouponDetailFromTopConstructor(
        private val couponId: String,
        private val couponTitle: String,
        private val couponCategoryName: String,
        private val couponType: String
    ): CustomAnalyticsEvent() {
        /**
         * Differs from ShowCouponDetail only in eventName; the payload keys and the type
         * conversion are the same.
         */
        override val eventName: String = "tap coupon detail from top"

        override fun buildEventProperties(
            previousEvent: PreviousEvent?,
            latitude: Latitude?,
            longitude: Longitude?,
            sessionId: SessionId?,
            eventDateTime: EventDateTime?,
            segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                previousEvent,
                latitude,
                longitude,
                sessionId,
                eventDateTime,
                segmentId
            )
            _eventProperties["クーポンID"] = couponId
            _eventProperties["クーポンタイトル"] = couponTitle
            _eventProperties["クーポンカテゴリ名"] = couponCategoryName
            _eventProperties["クーポン種別"] = CustomUtility.couponTypeString(couponType)
        }
    }

    class TapCouponTab: CustomAnalyticsEvent() {
        override val eventName: String = "tap coupon tab"
    }

    /**
     * Event strings are written as is, including case, so "done Image storage" keeps its capital
     * letter.
     */
    class DoneImageStorage: CustomAnalyticsEvent() {
        override val eventName: String = "done Image storage"
    }

    class TapSurvey: CustomAnalyticsEvent() {
        override val eventName: String = "tap survey"
    }

    class TapSurveyCancel: CustomAnalyticsEvent() {
        override val eventName: String = "tap survey cancel"
    }

    class TapNitoriPointSelection: CustomAnalyticsEvent() {
        override val eventName: String = "tap nitori point selection"
    }

    /**
     * Floating-button taps are separate events from TapTPoint and TapNitoriPointSelection, so each
     * entry point is counted on its own.
     */
    class TapTPointFloating: CustomAnalyticsEvent() {
        override val eventName: String = "tap t-point floating"
    }

    class TapRefreshButton: CustomAnalyticsEvent() {
        override val eventName: String = "tap refresh button"
    }

    class TapPointCardSelection: CustomAnalyticsEvent() {
        override val eventName: String = "tap point card selection"
    }

    class TapNoticeTab: CustomAnalyticsEvent() {
        override val eventName: String = "tap notice tab"
    }

    class TapHowToUse: CustomAnalyticsEvent() {
        override val eventName: String = "tap how to use"
    }

    class TapFrequentlyAskedQuestions: CustomAnalyticsEvent() {
        override val eventName: String = "tap frequently asked questions"
    }

    /**
     * The last event in the hierarchy. Any new event goes inside this sealed class to stay part of
     * it.
     */
    class TapNitoriFloating: CustomAnalyticsEvent() {
        override val eventName: String = "tap nitori floating"
    }
}
