/*
 * Shows the signed-in member's primary card: a barcode and grouped card number, point balances,
 * and a rank panel with progress toward the next rank, all drawn from the point entity stored in
 * PreferencesManager. reflectSavedData is the one renderer. It runs once in onViewCreated and
 * again after a point fetch, which onResume starts only when the navigation argument asks for one.
 * onResume first sends users without a primary card to another tab, then may refresh the token. A
 * menu list opens web pages, the member-info update (through a login result launcher) and logout.
 * The rank-up bottom sheet is shown from the renderer and guarded by stored flags that are set
 * when it appears, so later renders skip it.
 */
package com.seldedex.ma2.custom.view.membership

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.bumptech.glide.Glide
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.custom.AppEnvUtil
import com.seldedex.ma2.custom.CustomUtility
import com.seldedex.ma2.custom.DialogUtil
import com.seldedex.ma2.custom.MemberCardStatus
import com.seldedex.ma2.custom.amplitude.CustomAnalyticsEvent
import com.seldedex.ma2.custom.logic.GetNitoriPoint
import com.seldedex.ma2.custom.logic.TokenRefresh
import com.seldedex.ma2.custom.logic.handleCommonError
import com.seldedex.ma2.custom.logic.isNetworkError
import com.seldedex.ma2.custom.view.browser.InternalBrowserActivity
import com.seldedex.ma2.custom.view.login.LoginActivity
import com.seldedex.ma2.databinding.FragmentPrimaryCardBinding
import com.seldedex.ma2.databinding.FragmentRankUpBinding
import com.lv.imanara.core.base.manager.PreferencesManager
import com.lv.imanara.core.base.util.CoreUtil
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import jp.co.lorvavio.api.NitoriAuthInteract
import jp.co.lorvavio.api.response.NitoriPointEntity
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PrimaryCardFragment : Fragment() {

    companion object {
        private val TAG = "PrimaryCardFragment"

        @JvmStatic
        fun newInstance() = PrimaryCardFragment()
    }

    /**
     * Non-null only between onCreateView and onDestroyView; every access goes through a safe call,
     * so callbacks arriving after the view is gone do nothing.
     */
    private var viewBinding: FragmentPrimaryCardBinding? = null

    // 画面輝度を上げたかどうか判断するフラグ
    private var isBrightness = false

    // ポイント再検索の要否判定（エントリーフラグ制御）
    private var needsPointUpdating = false

    /**
     * onViewCreated copies needsPointUpdating from these arguments into the field, so it can be
     * cleared locally after one fetch without touching the arguments.
     */
    private val args: PrimaryCardFragmentArgs by navArgs()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        viewBinding = FragmentPrimaryCardBinding.inflate(inflater, container, false)
        return viewBinding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Leaving the card gives the window back the user's brightness.
        isBrightness = false
        CustomUtility.backToUserSetBrightness()
        // Dropping the binding here lets the view tree be collected while the fragment instance
        // stays alive.
        viewBinding = null
    }

    /**
     * Redraws every card field from the stored point entity without network access. It is called
     * once from onViewCreated and again after each point fetch. Missing values show "--" or hide
     * their row instead of failing.
     */
    fun reflectSavedData() {
        val savedData = PreferencesManager.getNitoriPointEntity()
        val point = savedData?.point
        val pointDisplay = if (point != null) {
            // Negative balances are shown as 0, e.g. -120 becomes "0". Formatting uses the device
            // locale's grouping, so 12345 becomes "12,345" in a Japanese locale.
            val validPoint = if (point < 0) 0 else point
            try {
                NumberFormat.getNumberInstance().format(validPoint)
            } catch (e: NumberFormatException) {
                null
            }
        } else null
        // A null point and a failed format both fall back to "--".
        viewBinding?.nitoriPoint?.text = pointDisplay ?: "--"
        val expirePoint = savedData?.expirePoint
        val expirePointDisplay = expirePoint?.let { ex ->
            val validExPoint = if (ex < 0) 0 else ex
            try {
                NumberFormat.getNumberInstance().format(validExPoint)
            } catch (e: NumberFormatException) {
                null
            }
        }
        viewBinding?.pointExpiredDate?.text = expirePointDisplay ?: "--"
        val period = savedData?.campaignPoint
        val periodFormat = period?.let { px ->
            val validFixedPoint = if (px < 0) 0 else px
            try {
                NumberFormat.getNumberInstance().format(validFixedPoint)
            } catch (e: NumberFormatException) {
                null
            }
        }
        viewBinding?.pointLimited?.text = periodFormat ?: "--"
        // The limited-time row is hidden entirely when there is no campaign point, while the other
        // two fields show "--".
        viewBinding?.pointLimitedLayout?.visibility = if (periodFormat == null) View.GONE else View.VISIBLE

        // ランクステータスの表示処理
        // 日付フォーマット
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.JAPAN)

        // statusChangeDateの処理
        val statusChangeDate = savedData?.rankChangeDate ?: ""
        // A missing date becomes the empty string, which makes parse throw. The catch turns that,
        // and any malformed value, into null, which skips the whole rank block below and later
        // hides rankView.
        val changeDate = try {
            dateFormat.parse(statusChangeDate)
        } catch (e: Exception) {
            null
        }

        viewBinding?.apply {
            if (statusChangeDate != null && changeDate != null) {
                // 30日以内ならテキストカラーを設定
                if ((changeDate.time - System.currentTimeMillis()) <= 30L * 24 * 60 * 60 * 1000) {
                    // Red is chosen when the change date is at most 30 days after now, measured in
                    // milliseconds; a date already past gives a negative difference and so is also
                    // red.
                    rankChangeDateTextView.setTextColor(resources.getColor(R.color.shimaho_nitori_sub_color_red, null))
                } else {
                    rankChangeDateTextView.setTextColor(resources.getColor(R.color.shimaho_text_default_color, null))
                }
                val displayFormat = SimpleDateFormat("M月d日", Locale.JAPAN)
                // The year is dropped here; only month and day go into the update-date string.
                rankChangeDateTextView.text = getString(R.string.shimaho_nitori_member_ship_rank_update_date, displayFormat.format(changeDate))

                // 進捗率計算用のデータ取得
                val purchasedAmountFloat = savedData?.purchasedAmount?.toFloat() ?: 0f
                val totalAmountFloat = savedData?.totalAmountToRankUp
                totalAmountFloat?.let {
                    // Progress is purchased over total scaled by 1000, e.g. 30000 of 120000 gives
                    // 250. The max keeps a minimum of 1, so 0 purchased still shows a sliver. A
                    // total of 0 gives an infinite or NaN float, whose toInt is Int.MAX_VALUE or
                    // 0.
                    val percentage = (purchasedAmountFloat / it * 1000f)
                    rankProgressBar.progress = max(percentage.toInt(), 1)

                    savedData?.remainingAmountToRankUp?.let { remainingAmount ->
                        remainAmountTextView.text = try {
                            // For rank codes 1 and 2 this plain number is replaced further down by
                            // makeRankAmountText.
                            NumberFormat.getNumberInstance().format(remainingAmount)
                        } catch (e: NumberFormatException) {
                            ""
                        }

                        // Zero or negative remaining means the threshold is met, so the layout
                        // with the no-remaining labels replaces the amount.
                        if (remainingAmount <= 0) {
                            remainAmountLayout.visibility = View.GONE
                            noRemainAmountLayout.visibility = View.VISIBLE
                        } else {
                            remainAmountLayout.visibility = View.VISIBLE
                            noRemainAmountLayout.visibility = View.GONE
                        }

                        // ランクアップボトムシート表示要否のチェック
                        showRankUpBottomSheetIfNeeded(savedData?.rankCd, changeDate, remainingAmount)
                        // Reached only with a parsed date, a total and a remaining amount, which
                        // is also the only path into the bottom-sheet check. The click listener is
                        // set again on every render, replacing the previous one.
                        infoButton.setOnClickListener {
                            val targetUri = Uri.parse("https://www.retail-store.example/app/rankup.html")
                            if (targetUri != null) {
                                // Opens the rank explanation page in the in-app browser with an
                                // empty title and, unlike the menu pages, no token extra.
                                startActivity(Intent(activity, InternalBrowserActivity::class.java)
                                    .putExtra("EXTRA_KEY_TITLE", "")
                                    .putExtra("EXTRA_KEY_URL", "https://www.retail-store.example/app/rankup.html")
                                )
                            }
                        }
                    }
                }
            }
        }

        if (savedData != null) {
            // Rank 1 and rank 2 differ only in icon, rank name and progress colours. Both set the
            // same no-remaining labels and rebuild the remaining text with a rank-specific label.
            // Other rank codes leave the previous styling as it was.
            if (savedData.rankCd == 1) {
                viewBinding?.apply {
                    rankIcon.setImageResource(R.drawable.rank_r)
                    rankCdTextView.text = getString(R.string.shimaho_nitori_member_ship_regular)
                    rankProgressBar.setTrackColor(resources.getColor(R.color.ranking_indicator_regular_track, null))
                    rankProgressBar.setIndicatorColor(resources.getColor(R.color.ranking_indicator_regular, null))
                    noRemainAmountUpdateDateTextView.text = getString(R.string.shimaho_nitori_member_ship_regular_no_remain_label)
                    noRemainAmountRankCdTextView.text = getString(R.string.shimaho_nitori_member_ship_regular_no_remain_status)
                    // Overwrites the number set earlier with styled text; this block must stay
                    // after that one or the plain number would win.
                    remainAmountTextView.text = makeRankAmountText(savedData)
                }
            } else if (savedData.rankCd == 2) {
                viewBinding?.apply {
                    rankIcon.setImageResource(R.drawable.rank_g)
                    rankCdTextView.text = getString(R.string.shimaho_nitori_member_ship_gold)
                    rankProgressBar.setTrackColor(resources.getColor(R.color.ranking_indicator_gold_track, null))
                    rankProgressBar.setIndicatorColor(resources.getColor(R.color.ranking_indicator_gold, null))
                    noRemainAmountUpdateDateTextView.text = getString(R.string.shimaho_nitori_member_ship_regular_no_remain_label)
                    noRemainAmountRankCdTextView.text = getString(R.string.shimaho_nitori_member_ship_regular_no_remain_status)
                    remainAmountTextView.text = makeRankAmountText(savedData)
                }
            }
        }

        // ランクカードの表示可否
        if (savedData != null) {
            val rankCd = savedData.rankCd
            // The card is shown only under the same conditions that let the rank block above fill
            // its views.
            if ((rankCd == 1 || rankCd == 2) &&
                changeDate != null &&
                savedData.purchasedAmount != null &&
                savedData.totalAmountToRankUp != null &&
                savedData.remainingAmountToRankUp != null) {
                viewBinding?.rankView?.visibility = View.VISIBLE
            } else {
                viewBinding?.rankView?.visibility = View.GONE
            }
        } else {
            viewBinding?.rankView?.visibility = View.GONE
        }
    }

    /** ランクカード「次のランクまで」の文字列生成 */
    private fun makeRankAmountText(savedData: NitoriPointEntity): SpannableString? {
        // Builds "label, two spaces, grouped amount, unit, tax note", with the amount bold at 20dp
        // and the unit bold at 12dp. It returns null when there is no remaining amount, which
        // clears the text view. For rank codes other than 1 and 2 the label part is empty.
        val remainingAmount = savedData.remainingAmountToRankUp ?: return null
        val amountText = try {
            NumberFormat.getNumberInstance().format(remainingAmount)
        } catch (e: NumberFormatException) {
            ""
        }
        var displayText = ""
        if (savedData.rankCd == 1) {
            displayText = getString(R.string.shimaho_nitori_member_ship_regular_remain_label)
        } else if (savedData.rankCd == 2) {
            displayText = getString(R.string.shimaho_nitori_member_ship_gold_remain_label)
        }
        val unitText = getString(R.string.shimaho_nitori_member_ship_remain_amount_unit)
        val taxText = getString(R.string.shimaho_nitori_member_ship_remain_amount_tax)
        displayText += "  $amountText $unitText $taxText"
        val rankAmountText = SpannableString(displayText)
        // Span ranges are found by searching the assembled text, not by tracking offsets; a -1
        // result skips that styling.
        var index = displayText.indexOf(amountText)
        if (index != -1) {
            rankAmountText.setSpan(StyleSpan(Typeface.BOLD), index, index + amountText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            rankAmountText.setSpan(AbsoluteSizeSpan(20, true), index, index+amountText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        index = displayText.indexOf(unitText)
        if (index != -1) {
            rankAmountText.setSpan(StyleSpan(Typeface.BOLD), index, index + unitText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            rankAmountText.setSpan(AbsoluteSizeSpan(12, true), index, index+unitText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return rankAmountText
    }

    // 年度の文字列取得
    private fun formatYear(date: Date): String {
        // Compares calendar years in Tokyo time. The current year gives the this-year prefix, the
        // next year gives the next-year word, and any other year gives its number followed by 年.
        // One Calendar is reused, so the current year must be read before its time is reassigned.
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"), Locale.JAPAN)
        val currentYear = calendar.get(Calendar.YEAR)
        calendar.time = date
        val targetYear = calendar.get(Calendar.YEAR)
        return when (targetYear) {
            currentYear -> "今年の"
            currentYear + 1 -> "翌年"
            else -> "$targetYear" + "年"
        }
    }

    /**
     * Order matters: the nav argument is copied before onResume reads it, the barcode is drawn,
     * reflectSavedData fills the card, and only then is the menu adapter attached.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // ポイントの更新要否エントリーフラグをNavArgsと同期
        needsPointUpdating = args.needsPointUpdating

        viewBinding?.apply {
            // スクロール位置を先頭に戻す
            progressBar.post {
                // Posting defers the scroll until after the first layout pass, when the scroll
                // view has measured its content.
                scrollview.scrollTo(0, 0)
            }

            // The spinner starts hidden; updatePoint shows it only while a fetch is running.
            progressBar.visibility = View.GONE

            // 画面輝度の切り替え
            brightnessButton.setOnClickListener {
                activity?.let {
                    // The flag records which brightness call was made last, so the next tap does
                    // the opposite. onDestroyView restores the user's brightness and clears the
                    // flag.
                    if (isBrightness) {
                        isBrightness = false
                        CustomUtility.backToUserSetBrightness()
                    } else {
                        isBrightness = true
                        CustomUtility.brightnessIncrease(it)
                    }
                }
            }

            // Without a stored card number, neither the text nor the barcode is set and the layout
            // defaults remain.
            PreferencesManager.getNitoriMemberCardNum().let { memberCardNum ->
                if (memberCardNum.isNotEmpty()) {
                    viewBinding?.barcodeText?.text = formatCardNumberString(memberCardNum)
                    activity?.let {
                        // Create barcode image bitmap.
                        val bitmap = CoreUtil.createBarcodeImage(memberCardNum)
                        if (bitmap != null) {
                            Glide
                                .with(it)
                                .asBitmap()
                                .load(bitmap)
                                .into(barcodeImage)
                        }
                    }
                }
            }
            // メンバーカードの情報をセットする
            reflectSavedData()
            // Each menu item maps to one action. Both history pages send EXTRA_KEY_TOKEN with the
            // value SET to the in-app browser, and the URLs are built from the environment
            // endpoint loaded at tap time.
            recycler.let { mainRecycler ->
                mainRecycler.adapter = PrimaryCardMenuAdapter { item ->
                    when(item) {
                        PrimaryCardMenuItems.POINT_HISTORY -> {
                            NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TapPointHistory())
                            activity?.let {
                                it.startActivity(Intent(requireActivity(), InternalBrowserActivity::class.java)
                                    .putExtra("EXTRA_KEY_TITLE", "")
                                    .putExtra("EXTRA_KEY_URL", "${AppEnvUtil.load().apiEndPoint}/ec/my-account/pointshistory")
                                    .putExtra("EXTRA_KEY_TOKEN", "SET")
                                )
                            }
                        }
                        PrimaryCardMenuItems.PURCHASE_HISTORY -> {
                            NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TapPurchaseHistory())
                            activity?.let {
                                it.startActivity(Intent(requireActivity(), InternalBrowserActivity::class.java)
                                    .putExtra("EXTRA_KEY_TITLE", "")
                                    .putExtra("EXTRA_KEY_URL", "${AppEnvUtil.load().apiEndPoint}/ec/my-account/orders?label=lorvavio")
                                    .putExtra("EXTRA_KEY_TOKEN", "SET")
                                )
                            }
                        }
                        PrimaryCardMenuItems.UPDATE_MEMBER_INFO -> {
                            NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TapChangeMemberInformation())
                            // The login screen's result comes back to launcher, which opens the
                            // profile page only on RESULT_OK.
                            launcher.launch(LoginActivity.createIntent(requireActivity()))
                        }
                        PrimaryCardMenuItems.LOGOUT -> {
                            activity?.let {
                                AlertDialog.Builder(it)
                                    .setTitle(R.string.shimaho_nitori_member_sip_logout_dialog_title)
                                    .setMessage(R.string.shimaho_nitori_member_sip_logout_dialog_message)
                                    .setPositiveButton(R.string.shimaho_nitori_member_sip_logout_positive
                                    ) { _, _ ->
                                        CoroutineScope(Dispatchers.Main).launch {
                                            // The scope is not tied to this fragment, so if the
                                            // fragment has been detached, requireContext throws
                                            // inside runCatching and lands in onFailure.
                                            runCatching {
                                                NitoriAuthInteract.instance().logoutSuspend(requireContext())
                                            }.onSuccess {
                                                // Local logout runs only after the server logout
                                                // succeeds. The navigation carries isFromLogout so
                                                // the destination can tell this arrival apart.
                                                CustomUtility.logout()
                                                NautilusAnalytics.sendEvent(
                                                    CustomAnalyticsEvent.TapLogout()
                                                )
                                                val action =
                                                    PrimaryCardFragmentDirections.actionPrimaryCardFragmentToNavigateFragment()
                                                        .setIsFromLogout(true)
                                                findNavController().navigate(action)
                                            }.onFailure { e ->
                                                if (e.isNetworkError()) {
                                                    DialogUtil.showNoNetworkDialog(it)
                                                    return@launch
                                                }
                                                it.handleCommonError(e) {
                                                    it.findViewById<BottomNavigationView>(R.id.home_navigation).selectedItemId = MainActivity.nav_graph.dest.tab2
                                                }
                                            }
                                        }
                                    }
                                    .setNegativeButton(R.string.shimaho_nitori_member_sip_logout_negative, null) // None-op
                                    .create().show()
                            }
                        }
                    }
                }
                // Fixed size lets the list skip measuring itself again when item content changes.
                mainRecycler.setHasFixedSize(true)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Prevent following flow from other than Primary card
        if (CustomUtility.memberCardStatus() != MemberCardStatus.PRIMARY_CARD) {
            // Other card states are sent to the second tab and return before any token refresh or
            // point fetch.
            activity?.let {
                it.findViewById<BottomNavigationView>(R.id.home_navigation)?.selectedItemId = MainActivity.nav_graph.dest.tab2
            }
            return
        }

        // The force-refresh flag is cleared only on success, so a failed refresh is tried again on
        // the next resume. This coroutine and the point fetch below start independently; the fetch
        // does not wait for the refresh.
        if (PreferencesManager.needForceTokenRefresh()) {
            CoroutineScope(Dispatchers.Main).launch {
                runCatching {
                    TokenRefresh.refresh(requireActivity())
                }.onSuccess {
                    PreferencesManager.setNeedForceTokenRefresh(false)
                }.onFailure { e ->
                    // Nothing is shown once the screen has been left.
                    val host = activity ?: return@launch
                    if (e.isNetworkError()) {
                        DialogUtil.showNoNetworkDialog(host)
                        return@launch
                    }
                    // The handler's block looks the activity up again before selecting the second
                    // tab, since the screen may have been left by then.
                    host.handleCommonError(e) {
                        activity?.let {
                            it.findViewById<BottomNavigationView>(R.id.home_navigation)?.selectedItemId = MainActivity.nav_graph.dest.tab2
                        }
                    }
                }
            }
        }

        // ポイント再検索要否制御
        updatePointIfNeeded()
    }

    // ポイント再検索要否制御
    private fun updatePointIfNeeded() {
        // ポイント再検索の要否判定
        if (!needsPointUpdating) return
        // ポイント再検索が必要なケースのみで実行
        updatePoint()
    }

    // ポイント再検索
    private fun updatePoint() {
        // The spinner is visible for the length of the fetch; both outcomes hide it.
        viewBinding?.progressBar?.visibility = View.VISIBLE
        CoroutineScope(Dispatchers.Main).launch {
            runCatching {
                // The result is not read. Success redraws from PreferencesManager, so new values
                // appear only through what this call stores there.
                GetNitoriPoint.getRegularMemberPoint(requireContext())
            }.onSuccess {
                // ポイント再検索不要状態に戻す
                needsPointUpdating = false
                viewBinding?.progressBar?.visibility = View.GONE
                // 画面のデータ表示のみ更新
                lifecycleScope.launch {
                    // Launched on lifecycleScope so the redraw is cancelled along with the
                    // fragment.
                    reflectSavedData()
                }
            }.onFailure {
                // ポイント再検索不要状態に戻す
                needsPointUpdating = false
                viewBinding?.progressBar?.visibility = View.GONE
                // 画面のデータ更新は行わない（画面を離れていれば何も表示しない）
                val activity = activity ?: return@launch
                // The block passed to the common handler redraws from stored data; when it runs is
                // decided by handleCommonError.
                activity.handleCommonError(it) {
                    lifecycleScope.launch {
                        reflectSavedData()
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        viewBinding = null
        super.onDestroy()
    }

    /**
     * Adds a space after the 4th and 8th characters, e.g. 1234567890123 becomes 1234 5678 90123.
     * Shorter numbers get fewer spaces, and an empty string stays empty.
     */
    private fun formatCardNumberString(cardNumber: String): String {
        var displayCardNumber = "" // 表示用のカード番号文字列
        cardNumber.forEachIndexed { index, c ->
            displayCardNumber += c
            if (listOf(3, 7).contains(index)) {
                displayCardNumber += ' '
            }
        }
        return displayCardNumber
    }

    /**
     * Registered in a property initializer, so registration happens during construction, before
     * the fragment starts, as the Activity Result API requires. On RESULT_OK it switches the
     * bottom navigation to the second tab, then opens the profile edit page with a localized
     * title. Other results do nothing.
     */
    private val launcher: ActivityResultLauncher<Intent> = this.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // マイページへ遷移
            (activity as MainActivity).findViewById<BottomNavigationView>(R.id.home_navigation)?.selectedItemId = MainActivity.nav_graph.dest.tab2
            activity?.let {
                it.startActivity(Intent(requireActivity(), InternalBrowserActivity::class.java)
                    .putExtra("EXTRA_KEY_TITLE", it.getString(R.string.shimaho_webview_title_update_member_info))
                    .putExtra("EXTRA_KEY_URL", "${AppEnvUtil.load().apiEndPoint}/ec/my-account/profileEditSelect")
                    .putExtra("EXTRA_KEY_TOKEN", "SET")
                )
            }
        }
    }

    // ランクアップ案内専用ボトムシート
    private fun showRankUpBottomSheetIfNeeded(rankCd: Int?, changeDate: Date, remainAmount: Int) {
        // Regular会員で未確認かつ残り0円以下、または Gold会員で一度も通知を見ていない場合に表示
        if ((rankCd == 1 && (PreferencesManager.getConfirmedRankUpDialog() || (remainAmount > 0))) ||
            (rankCd == 2 && PreferencesManager.getShowedRankUpDialog()) ||
            (rankCd != 1 && rankCd != 2)) {
            // Returns for rank 1 when already confirmed or still short of the threshold, for rank
            // 2 once shown, and for every other code. So rank 1 shows only when remaining is at or
            // below 0, and rank 2 shows whatever the amount, each only while its stored flag is
            // unset.
            return
        }

        // A new dialog is built on every call that gets past the guard.
        val bottomSheetDialog = BottomSheetDialog(requireContext(), R.style.AppBottomSheetDialogTheme)
        val rankUpBinding = FragmentRankUpBinding.inflate(layoutInflater)

        bottomSheetDialog.setContentView(rankUpBinding.root)
        // After setContentView, the root sits inside the dialog's sheet container, whose behavior
        // is fetched here; before setContentView the root has no parent.
        val bottomSheet = rankUpBinding.root.parent as View
        val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
        // The sheet opens fully expanded and cannot be hidden or dragged away. With outside
        // touches also disabled below, the close button dismisses it.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheetBehavior.isHideable = false
        bottomSheetBehavior.isDraggable = false

        rankUpBinding.closeButton.setOnClickListener {
            bottomSheetDialog.dismiss()
        }

        with(rankUpBinding) {
            val monthDayFormat = SimpleDateFormat("M月d日", Locale.JAPAN)
            when (rankCd) {
                1 -> {
                    rankLabel.text = getString(R.string.shimaho_nitori_member_ship_rank_up_modal_regular_label)
                    // Rank 1 shows the change date itself, prefixed by formatYear.
                    val year = formatYear(changeDate)
                    val displayChangeDate = "${year}${monthDayFormat.format(changeDate)}"
                    rankUpDateText.text = getString(R.string.shimaho_nitori_member_ship_rank_up_scheduled, displayChangeDate)
                    // The flag is written before show, so a redraw right afterwards already skips
                    // the sheet.
                    PreferencesManager.setConfirmedRankUpDialog(true) // 表示済みに設定
                }
                2 -> {
                    rankLabel.text = getString(R.string.shimaho_nitori_member_ship_rank_up_modal_gold_label)
                    val calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"), Locale.JAPAN)
                    calendar.time = changeDate
                    // Rank 2 shows the day before the change date, e.g. a change on the 1st shows
                    // the last day of the previous month. The year prefix is taken from that
                    // shifted date, so a change on the first day of a year reads as the year
                    // before.
                    calendar.add(Calendar.DATE, -1) // 1日前
                    val updatedChangeDate = calendar.time
                    val year = formatYear(updatedChangeDate)

                    val displayChangeDate = "${year}${monthDayFormat.format(calendar.time)}"
                    rankUpDateText.text = getString(R.string.shimaho_nitori_member_ship_rank_up_continues, displayChangeDate)
                    PreferencesManager.setShowedRankUpDialog(true) // 表示済みに設定
                }
            }
            bottomSheetDialog.setCanceledOnTouchOutside(false)
            bottomSheetDialog.show()
        }
    }
}
