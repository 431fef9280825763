/*
 * Builds the other-menu screen. onCreateView inflates the binding, onViewCreated attaches one
 * click handler per menu row, and onDestroyView drops the binding. Six rows open a page in the
 * in-app browser through NautilusWebHelper, chosen by a redirect-key string resource and carrying
 * the current user's pId and cId. Each of those six needs NautilusIdentify.currentUser to be
 * non-null when tapped. The other rows navigate by graph action or NautilusNavigation path, start
 * an activity by Intent, start the size-memo SDK, or open a plain URL.
 */
package com.seldedex.ma2.custom.view.others

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.custom.amplitude.CustomAnalyticsEvent
import com.seldedex.ma2.custom.measarnote.MeasARNoteSDKManager
import com.seldedex.ma2.custom.view.enquetes.EnquetesActivity
import com.seldedex.ma2.databinding.FragmentOthersBinding
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.navigation.CoreAppNavigation
import com.seldedex.ma2.view.browser.NautilusWebHelper
import com.seldedex.ma2.view.browser.URLBrowseType
import com.seldedex.ma2.view.in_app_browser.NautilusInAppBrowserOption
import com.seldedex.ma2.view.in_app_browser.NautilusInAppBrowserSetting

class OthersFragment : Fragment() {

    companion object {
        private const val TAG = "OthersFragment"

        @JvmStatic
        fun newInstance() =
                OthersFragment()
    }

    /**
     * Non-null only between onCreateView and onDestroyView, because the fragment instance can
     * outlive its view.
     */
    private var viewBinding: FragmentOthersBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewBinding = FragmentOthersBinding.inflate(inflater, container, false)
        return viewBinding?.root
    }

    /**
     * Cleared before super so no reference to the destroyed view tree survives while the fragment
     * itself stays alive.
     */
    override fun onDestroyView() {
        viewBinding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Handlers are attached each time a view is created; onCreateView has just set the
        // binding, so run executes here.
        viewBinding?.run {
            backButtonLayout.backButton.setOnClickListener {
                //このActivityの画面遷移アニメーションは無効化されているので、ここも無効化する必要あり
                requireActivity().finish()
                // Must follow finish(). Together they match OthersActivity.onBackPressed, so both
                // ways out look the same.
                requireActivity().overridePendingTransition(0, 0)
            }

            // 店舗を探す
            othersMenuStoreSearch.setOnClickListener {
                // Goes through the app-wide NautilusNavigation by path, not through this
                // fragment's NavController.
                NautilusNavigation.navigate(CoreAppNavigation.SHOP_SEARCH.path)
            }
            // サイズメモ
            othersMenuSizeMemo.setOnClickListener {
                MeasARNoteSDKManager.start()
            }
            // お気に入りの店舗
            othersMenuFavoriteShop.setOnClickListener {
                // this@OthersFragment is needed because inside run the receiver is the binding.
                // The action id must exist in the graph that hosts this fragment, or navigate
                // throws.
                this@OthersFragment.findNavController().navigate(R.id.action_othersFragment_to_favoriteShopListFragment)
            }
            // 家具修理窓口
            othersMenuFurnitureRepair.setOnClickListener {
                // The event is sent before the activity check, so a tap is counted even if nothing
                // opens.
                NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TapRepairCounter())
                // activity is null once the fragment is detached; the tap then opens nothing.
                activity?.let {
                    // The page is chosen by the redirect key rather than a URL, the user ids
                    // travel in the setting, and the fixed title labels the browser bar.
                    NautilusWebHelper.launchUrl(
                            context = it,
                            redirectKey = getString(R.string.redirect_key_shimahot),
                            inAppBrowserSetting = NautilusInAppBrowserSetting(
                                    pId = NautilusIdentify.currentUser!!.pId,
                                    cId = NautilusIdentify.cId,
                                    app = NautilusApp
                            ),
                            option = NautilusInAppBrowserOption(
                                    title = "家具修理窓口",
                                    hideDeveloperUI = true
                            )
                    )
                }
            }
            // 使い方
            othersMenuHowToUse.setOnClickListener {
                NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TapHowToUse())
                activity?.let {
                    NautilusWebHelper.launchUrl(
                            context = it,
                            redirectKey = getString(R.string.redirect_key_howto),
                            inAppBrowserSetting = NautilusInAppBrowserSetting(
                                    pId = NautilusIdentify.currentUser!!.pId,
                                    cId = NautilusIdentify.cId,
                                    app = NautilusApp
                            ),
                            option = NautilusInAppBrowserOption(
                                    title = "使い方",
                                    hideDeveloperUI = true
                            )
                    )
                }
            }
            // よくあるご質問
            othersMenuFaq.setOnClickListener {
                NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TapFrequentlyAskedQuestions())
                activity?.let {
                    NautilusWebHelper.launchUrl(
                            context = it,
                            redirectKey = getString(R.string.redirect_key_faq),
                            inAppBrowserSetting = NautilusInAppBrowserSetting(
                                    pId = NautilusIdentify.currentUser!!.pId,
                                    cId = NautilusIdentify.cId,
                                    app = NautilusApp
                            ),
                            option = NautilusInAppBrowserOption(
                                    title = "よくあるご質問",
                                    hideDeveloperUI = true
                            )
                    )
                }
            }
            // 利用規約
            othersMenuTermsOfUse.setOnClickListener {
                // Unlike the rows above, this row and the privacy policy row send no analytics
                // event.
                activity?.let {
                    NautilusWebHelper.launchUrl(
                            context = it,
                            redirectKey = getString(R.string.redirect_key_rule),
                            inAppBrowserSetting = NautilusInAppBrowserSetting(
                                    pId = NautilusIdentify.currentUser!!.pId,
                                    cId = NautilusIdentify.cId,
                                    app = NautilusApp
                            ),
                            option = NautilusInAppBrowserOption(
                                    title = "利用規約",
                                    hideDeveloperUI = true
                            )
                    )
                }
            }
            // プライバシーポリシー
            othersMenuPrivacyPolicy.setOnClickListener {
                activity?.let {
                    NautilusWebHelper.launchUrl(
                            context = it,
                            redirectKey = getString(R.string.redirect_key_privacy),
                            inAppBrowserSetting = NautilusInAppBrowserSetting(
                                    pId = NautilusIdentify.currentUser!!.pId,
                                    cId = NautilusIdentify.cId,
                                    app = NautilusApp
                            ),
                            option = NautilusInAppBrowserOption(
                                    title = "プライバシーポリシー",
                                    hideDeveloperUI = true
                            )
                    )
                }
            }
            // アンケート
            othersMenuQuestionnaire.run {
                setOnClickListener {
                    NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TapSurvey())
                    // Inside run the receiver is the row view, so context is the view's context,
                    // while startActivity resolves to the fragment's method.
                    startActivity(Intent(context, EnquetesActivity::class.java))
                }
            }
            // お問い合わせ
            othersMenuOtherContact.setOnClickListener {
                // Unlike the redirect-key rows, this parses a full URL from a string resource and
                // opens it in Chrome Custom Tabs, without reading currentUser.
                NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TapInquiries())
                activity?.let {
                    Uri.parse(getString(R.string.url_contact_us))?.let { url ->
                        NautilusWebHelper.launchUrl(it, url, URLBrowseType.CHROME_CUSTOM_TABS)
                    }
                }
            }
            // 公式サイト
            othersMenuOfficialSite.run {
                setOnClickListener {
                    NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TapOfficialSite())
                    activity?.let {
                        // Nested in run on the row view, but the browser still receives the
                        // hosting activity as its context.
                        NautilusWebHelper.launchUrl(
                                context = it,
                                redirectKey = getString(R.string.redirect_key_sitetop),
                                inAppBrowserSetting = NautilusInAppBrowserSetting(
                                        pId = NautilusIdentify.currentUser!!.pId,
                                        cId = NautilusIdentify.cId,
                                        app = NautilusApp
                                ),
                                option = NautilusInAppBrowserOption(
                                        title = "公式サイト",
                                        hideDeveloperUI = true
                                )
                        )
                    }
                }
            }

            // OSSライセンス
            othersMenuOssLicenses.run {
                setOnClickListener {
                    // The title is set on the library's activity class before it is started, so
                    // the licenses screen shows it; getString here uses the row view's context.
                    OssLicensesMenuActivity.setActivityTitle(
                        context.getString(R.string.oss_licenses_title)
                    )
                    startActivity(Intent(context, OssLicensesMenuActivity::class.java))
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }
}
