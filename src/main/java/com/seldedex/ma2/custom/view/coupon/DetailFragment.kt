/*
 * Shows one coupon's detail screen inside a DetailActivity and lets the user favorite it, use it,
 * or open links from its HTML text. setData takes a Coupon, stores the derived use info, loads the
 * image, and picks one of five status layouts. It then fills in the expiry date, the barcodes, the
 * title and the notes. The favorite and use buttons call NautilusCoupon and report each tap to
 * analytics; on success or failure they hand control back to DetailActivity. viewBinding,
 * couponUseInfo, idList and the countdown timer all live only between onCreateView and
 * onDestroyView, so setData and every layout helper return early once the view is gone.
 */
package com.seldedex.ma2.custom.view.coupon

import android.app.AlertDialog
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.core.datetime.DatetimeUtil
import com.seldedex.ma2.coupon.CouponApiError
import com.seldedex.ma2.coupon.Coupon
import com.seldedex.ma2.coupon.CouponImage
import com.seldedex.ma2.coupon.CouponLog
import com.seldedex.ma2.coupon.CouponLogType
import com.seldedex.ma2.coupon.CouponUseInfo
import com.seldedex.ma2.coupon.CouponUseType
import com.seldedex.ma2.coupon.NautilusCoupon
import com.seldedex.ma2.coupon.NautilusCouponIdInfo
import com.seldedex.ma2.custom.CustomUtility
import com.seldedex.ma2.custom.amplitude.CustomAnalyticsEvent
import com.seldedex.ma2.databinding.FragmentDetailBinding
import com.seldedex.ma2.view.browser.NautilusWebHelper
import com.seldedex.ma2.view.browser.URLBrowseType
import com.lv.imanara.core.base.manager.PreferencesManager
import com.lv.imanara.core.base.util.CoreUtil
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import jp.co.lorvavio.Util
import kotlinx.coroutines.launch

class DetailFragment: Fragment() {

    companion object {
        private val TAG = "DetailFragment"

        /**
         * ISO-8601 parse pattern whose XXX part reads offsets such as +09:00. Each use builds a
         * new SimpleDateFormat, parses with this pattern, then switches the same formatter to a
         * display pattern from resources. Formatting then uses the formatter's default time zone,
         * not the parsed offset.
         */
        private const val PATTERN = "yyyy-MM-dd'T'HH:mm:ssXXX"

        @JvmStatic
        fun newInstance(): DetailFragment {
            return DetailFragment()
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView. Callbacks and coroutines go through it
     * with ?. or an early return, so a late network or timer result does nothing after the view is
     * destroyed.
     */
    var viewBinding: FragmentDetailBinding? = null

    /**
     * Built by setData from the coupon. The use button sends it to NautilusCoupon.useCoupon, and
     * the link spans and analytics events read its coupon; while it is null, those taps send no
     * analytics and the use call is skipped.
     */
    var couponUseInfo: CouponUseInfo? = null

    /**
     * Local favorite state. setData loads it from the coupon, and each favorite tap flips it as
     * soon as the request is sent, without waiting for the server response.
     */
    private var isFavorite: Boolean = false
    /**
     * Countdown timer for a coupon inside its use window; it is replaced on each new countdown and
     * cancelled in onDestroyView.
     */
    private var timer: Timer? = null
    /**
     * Holds the single coupon id sent in the latest favorite request.
     */
    private var idList: ArrayList<Int>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewBinding = FragmentDetailBinding.inflate(inflater, container, false)
        return viewBinding?.root
    }

    override fun onDestroyView() {
        // Everything tied to the view is cleared here. Cancelling the timer stops the TimerTask
        // from posting to a label that is being destroyed.
        viewBinding = null
        couponUseInfo = null
        idList = null
        timer?.cancel()
        timer = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a binding there are no views to set up, so nothing below runs.
        val binding = viewBinding ?: return

        with( binding ) {
            // Status-dependent views start hidden; setData and the layout helpers decide which
            // ones to show once the coupon is known.
            favoriteButton.visibility = View.GONE
            exchangePanelLayout.visibility = View.GONE
            couponNotesLabel.visibility = View.GONE
            couponNotesTextLabel.visibility = View.GONE
            useLimitDateLabel.visibility = View.GONE
            countDownLabel.visibility = View.GONE
            useCouponButton.visibility = View.GONE
            usedScreenView.visibility = View.GONE

            // closeButton
            closeButtonLayout.closeButton.setOnClickListener {
                activity?.finish()
            }

            // favoriteButton
            favoriteButton.setOnClickListener {
                // The button stays disabled until the update request answers. onSuccess enables it
                // again, and couponGetError does so on either failure path.
                favoriteButton.isEnabled = false
                idList = ArrayList()
                // Assumes the host is a DetailActivity; its detailCouponId is the only id sent.
                idList!!.add((activity as DetailActivity).detailCouponId)
                if (isFavorite) {
                    // お気に入りを解除した時のAnalytics処理
                    couponUseInfo?.coupon?.let { coupon ->
                        val couponId: String = coupon.couponId.toString()
                        val couponTitle: String = coupon.couponTitle.toString()
                        val couponCategoryIds: String = (activity as DetailActivity).couponCategoryIds(coupon)
                        val couponType: String = coupon.couponType.toString()
                        /**
                         * nautilus analytics送信
                         */
                        NautilusAnalytics.sendEvent(
                            CustomAnalyticsEvent.TapCouponFavoriteDeleteCouponDetail(
                                couponId,
                                couponTitle,
                                couponCategoryIds,
                                couponType
                            )
                        )
                    }
                    // The icon swaps to the add image before the request goes out. Nothing here
                    // sets it back if the call fails.
                    favoriteButton.setImageResource(R.drawable.ma_coupon_favorite_list_cell_add_favorite_button)
                    // When removing, the id list is the second argument and the first is null; the
                    // add branch below passes them the other way round.
                    NautilusCoupon.updateFavorite(
                        null,
                        idList!!.map { NautilusCouponIdInfo(it, null) },
                        object : NautilusCoupon.UpdateFavoriteResponseListener {
                            override fun onSuccess(result: Unit) {
                                viewBinding?.favoriteButton?.isEnabled = true
                            }

                            override fun onApiProcessFailure(error: CouponApiError) {
                                couponGetError()
                            }

                            override fun onFailure(exception: Exception) {
                                couponGetError()
                            }
                        }
                    )
                    isFavorite = false
                } else {
                    // お気に入り登録した時のAnalytics処理
                    couponUseInfo?.coupon?.let { coupon ->
                        val couponId: String = coupon.couponId.toString()
                        val couponTitle: String = coupon.couponTitle.toString()
                        val couponCategoryIds: String = (activity as DetailActivity).couponCategoryIds(coupon)
                        val couponType: String = coupon.couponType.toString()
                        /**
                         * nautilus analytics送信
                     */
                        NautilusAnalytics.sendEvent(
                            CustomAnalyticsEvent.TapCouponFavoriteAddCouponDetail(
                                couponId,
                                couponTitle,
                                couponCategoryIds,
                                couponType
                            )
                        )
                    }
                    // Adding a favorite shows the remove icon, so the icon always offers the
                    // opposite of the current state.
                    favoriteButton.setImageResource(R.drawable.ma_coupon_favorite_list_cell_remove_favorite_button)
                    NautilusCoupon.updateFavorite(
                        idList!!.map { NautilusCouponIdInfo(it, null) },
                        null,
                        object : NautilusCoupon.UpdateFavoriteResponseListener {
                            override fun onSuccess(result: Unit) {
                                viewBinding?.favoriteButton?.isEnabled = true
                            }

                            override fun onApiProcessFailure(error: CouponApiError) {
                                couponGetError()
                            }

                            override fun onFailure(exception: Exception) {
                                couponGetError()
                            }
                        }
                    )
                    isFavorite = true
                }
            }

            // useCouponButton
            useCouponButton.setOnClickListener {
                // Disabled while the confirm dialog is open, so a double tap cannot open two
                // dialogs.
                useCouponButton.isEnabled = false
                lifecycleScope.launch {
                    // The dialog needs an Activity context; if the fragment is detached, nothing
                    // is shown and the button stays disabled.
                    activity?.apply {
                        val builder = AlertDialog.Builder(this, R.style.baseAlertDialogStyle)
                        builder.setMessage(getString(R.string.coupon_use_coupon_confirm_dialog_message))
                        // Not cancelable, so the dialog can only be closed with one of its two
                        // buttons, and each of them decides the button's next state.
                        builder.setCancelable(false)
                        // Going back re-enables the use button and leaves the coupon untouched.
                        builder.setNegativeButton("戻る"){dialog, _ ->
                            viewBinding?.useCouponButton?.isEnabled = true
                            dialog?.dismiss()
                        }
                        // Confirming hides the use button before the request. On failure,
                        // couponUseError shows and enables it again; on success, the activity's
                        // refresh is asked for.
                        builder.setPositiveButton("はい"){dialog, _ ->
                            viewBinding?.useCouponButton?.visibility = View.GONE

                            couponUseInfo?.coupon?.let { coupon ->
                                val couponId: String = coupon.couponId.toString()
                                val couponTitle: String = coupon.couponTitle.toString()
                                val couponCategoryIds: String = (activity as DetailActivity).couponCategoryIds(coupon)
                                val couponType: String = coupon.couponType.toString()

                                /**
                                 * nautilus analytics送信
                                 */
                                NautilusAnalytics.sendEvent(
                                    CustomAnalyticsEvent.TapCouponUseCouponDetail(
                                        couponId,
                                        couponTitle,
                                        couponCategoryIds,
                                        couponType
                                    )
                                )
                            }

                            // If setData has not run yet, there is no use info, so no request is
                            // made and the dialog just closes.
                            couponUseInfo?.let {
                                NautilusCoupon.useCoupon(it, null, null,
                                    object : NautilusCoupon.UseCouponResponseListener {
                                        override fun onSuccess(result: Unit) {
                                            // The activity is asked to refresh after a successful
                                            // use; the null check covers a response that arrives
                                            // after the fragment is detached.
                                            if (activity != null) (activity as DetailActivity).refresh()
                                            viewBinding?.useCouponButton?.isEnabled = true
                                        }

                                        override fun onApiProcessFailure(error: CouponApiError) {
                                            couponUseError()
                                        }

                                        override fun onFailure(exception: java.lang.Exception) {
                                            couponUseError()
                                        }
                                    }
                                )
                            }
                            dialog?.dismiss()
                        }
                        builder.create().show()
                    }
                }
            }
        }
    }

    /**
     * Only calls through to the superclass.
     */
    override fun onResume() {
        super.onResume()
    }

    /**
     * Fills the whole screen from one coupon. It runs in lifecycleScope and returns if there is no
     * view or activity, so calling it before onCreateView or after onDestroyView has no effect. It
     * may be called again for a fresh coupon, and each section sets its own visibility both ways
     * for that reason.
     */
    fun setData( coupon: Coupon ) {
        lifecycleScope.launch {
            val binding  = viewBinding ?: return@launch
            val activity = activity    ?: return@launch

            // Must be stored before the buttons are pressed, because the use and link handlers
            // read it.
            couponUseInfo = DetailUtil.couponUseInfo(coupon)

            // Runs before the layout choice; an image that loads later goes through
            // setCouponImage, which checks the binding again.
            loadCouponImage(coupon)

            binding.exchangePanelLayout.visibility = View.VISIBLE
            // Status to layout: PUBLISH shows the before-publish overlay, USED the used screen,
            // and EXPIRE the expired overlay. CAN_USE with a use time starts the countdown.
            // CAN_USE without a use time shows an enabled use button only for EXCHANGE coupons;
            // any other use type gets the barcode-only layout. Any other status leaves the panel
            // with only the defaults from onViewCreated.
            when (DetailUtil.couponUseStatus(coupon)) {
                UseStatus.PUBLISH -> couponExchangePublishLayout()
                UseStatus.CAN_USE -> {
                    // A coupon that already has a use time is inside its use window whatever its
                    // use type, so it always gets the countdown layout.
                    if (coupon.couponUseDateTime != null) {
                        couponExchangeCanUseLayout(coupon)
                    } else {
                        when(coupon.useType) {
                            CouponUseType.EXCHANGE -> couponExchangeCanUseLayout(coupon)
                            else -> couponNoExchangeLayout()
                        }
                    }
                }
                UseStatus.USED -> couponExchangeUsedLayout()
                UseStatus.EXPIRE -> couponExchangeExpireLayout()
                else -> Unit
            }

            // expirationDateLabel
            val useEndDateTime = coupon.useEndDateTime
            // With no end date, the label keeps whatever text it already has.
            if (null != useEndDateTime) {
                val sdf  = SimpleDateFormat(PATTERN, Locale.JAPAN)
                val date = sdf.parse(useEndDateTime.dateTimeString)
                sdf.applyPattern(activity.getString(R.string.expiration_date_label_format))
                binding.expirationDateLabel.text = sdf.format(date)
            }

            // favoriteButton
            isFavorite = true == coupon.isFavorited
            when( isFavorite ) {
                true    -> binding.favoriteButton.setImageResource(R.drawable.ma_coupon_favorite_list_cell_remove_favorite_button)
                else    -> binding.favoriteButton.setImageResource(R.drawable.ma_coupon_favorite_list_cell_add_favorite_button)
            }
            binding.favoriteButton.visibility = View.VISIBLE

            // memberBarcode
            val memberCardNum = PreferencesManager.getNitoriMemberCardNum()
            // The member card number wins. The temporary card number is used only when the member
            // number is empty, and the barcode block is hidden when both are empty.
            if( memberCardNum.isNotEmpty() ) {
                binding.memberBarcodeText.text = Util.formatCardNumberString(memberCardNum)
                // If the barcode image cannot be made, the number text still shows with an empty
                // image.
                CoreUtil.createBarcodeImage(memberCardNum)?.let {
                    Glide.with(activity).asBitmap().load(it).into(binding.memberBarcodeImage)
                }
                binding.memberBarcodeLayout.visibility = View.VISIBLE
            } else {
                val temporaryCardNum = PreferencesManager.getTemporaryCardNum()
                if( temporaryCardNum.isNotEmpty() ) {
                    binding.memberBarcodeText.text = Util.formatCardNumberString(temporaryCardNum)
                    CoreUtil.createBarcodeImage(temporaryCardNum)?.let {
                        Glide.with(activity).asBitmap().load(it).into(binding.memberBarcodeImage)
                    }
                    binding.memberBarcodeLayout.visibility = View.VISIBLE
                } else {
                    binding.memberBarcodeLayout.visibility = View.GONE
                }
            }

            // couponBarcode
            val barcodeText = coupon.barcodeText
            // The coupon barcode is independent of the member barcode; either, both or neither may
            // be shown.
            if( barcodeText != null ) {
                binding.couponBarcodeText.text = Util.formatCardNumberString(barcodeText)
                CoreUtil.createBarcodeImage(barcodeText)?.let {
                    Glide.with(activity).asBitmap().load(it).into(binding.couponBarcodeImage)
                }
                binding.couponBarcodeLayout.visibility = View.VISIBLE
            } else {
                binding.couponBarcodeLayout.visibility = View.GONE
            }

            // couponTitle
            val couponTitle = coupon.couponTitle
            if( couponTitle != null ) {
                binding.couponTitleLabel.text = couponTitle
            } else {
                binding.couponTitleLabel.visibility = View.GONE
            }

            // couponHtmlText
            val couponText = coupon.couponText
            if( couponText != null ) {
                // HTML text goes through setTextViewHTML so its links open through this fragment's
                // click handler and not the default URL handler.
                binding.couponHtmlTextLabel.setTextViewHTML(couponText)
            } else {
                binding.couponHtmlTextLabel.visibility = View.GONE
            }

            // noticeText
            val noticeText = coupon.noticeText
            if( noticeText != null ) {
                binding.couponNotesTextLabel.text = noticeText
                binding.couponNotesLabel.visibility = View.VISIBLE
                binding.couponNotesTextLabel.visibility = View.VISIBLE
            } else {
                binding.couponNotesLabel.visibility = View.GONE
                binding.couponNotesTextLabel.visibility = View.GONE
            }
        }
    }

    /**
     * Swaps one URLSpan for a ClickableSpan over the same start, end and flags. The URLSpan is
     * then removed so a tap triggers only this handler.
     */
    private fun makeLinkClickable(strBuilder: SpannableStringBuilder, span: URLSpan) {
        val start = strBuilder.getSpanStart(span)
        val end   = strBuilder.getSpanEnd(span)
        val flags = strBuilder.getSpanFlags(span)
        val clickable = object : ClickableSpan() {
            override fun onClick(view: View) {
                // A tap sends an analytics event and a TAP_COUPON_URL coupon log, then opens the
                // URL. The logging needs couponUseInfo, but the URL opens even when it is null.
                activity?.let { activity ->
                    span?.let { span ->
                        couponUseInfo?.coupon?.let { coupon ->
                            val couponId: String = coupon.couponId.toString()
                            val couponTitle: String = coupon.couponTitle.toString()
                            val couponCategoryIds: String = (activity as DetailActivity).couponCategoryIds(coupon)
                            val couponType: String = coupon.couponType.toString()
                            val couponWebUrl: String = span.url

                            /**
                             * nautilus analytics送信
                             */
                            NautilusAnalytics.sendEvent(
                                CustomAnalyticsEvent.TapCouponWebCouponDetail(
                                    couponId,
                                    couponTitle,
                                    couponCategoryIds,
                                    couponType,
                                    couponWebUrl
                                )
                            )

                            /**
                             * nautilus sdk のログ送信
                             */
                            val couponLog = CouponLog(
                                coupon,
                                DatetimeUtil.convertNautilusZonedDateTime(DatetimeUtil.now()),
                                CouponLogType.TAP_COUPON_URL
                            )
                            // The log is sent without waiting: every listener method is empty, so
                            // a failed log never blocks or changes the navigation below.
                            NautilusCoupon.sendCouponLog(
                                listOf(couponLog),
                                object : NautilusCoupon.SendCouponLogResponseListener {
                                    override fun onSuccess(result: Unit) {
                                    }

                                    override fun onApiProcessFailure(error: CouponApiError) {
                                    }

                                    override fun onFailure(exception: Exception) {
                                    }
                                }
                            )
                        }

                        // The URL opens in the custom tabs browse type through NautilusWebHelper,
                        // not inside this screen.
                        val uri = Uri.parse(span.url)
                        if( uri != null ) {
                            NautilusWebHelper.launchUrl(activity, uri, URLBrowseType.CHROME_CUSTOM_TABS)
                        }
                    }
                }
            }
        }
        strBuilder.setSpan(clickable, start, end, flags)
        strBuilder.removeSpan(span)
    }

    /**
     * Parses the HTML, then rewrites every URLSpan in the whole text before setting it.
     * LinkMovementMethod is required, because without it a TextView does not pass taps to
     * ClickableSpans.
     */
    private fun TextView.setTextViewHTML(html: String) {
        val htmlText = Html.fromHtml(html)
        val strBuilder = SpannableStringBuilder(htmlText)
        val urls = strBuilder.getSpans(0, htmlText.length, URLSpan::class.java)
        for (span in urls) {
            makeLinkClickable(strBuilder, span)
        }
        text = strBuilder
        movementMethod = LinkMovementMethod.getInstance()
    }

    private fun loadCouponImage( coupon: Coupon ) {
        // A null image list returns with no change, so the image view keeps its current content.
        // Only an empty list or a null first URL shows the no-image placeholder.
        val couponImages: List<CouponImage> = coupon.couponImages ?: return
        if (couponImages.isEmpty()) {
            couponImageLoadError()
            return
        }

        // Only the first image is shown; any others in the list are ignored.
        val url = coupon.couponImages?.get(0)?.imageUrl
        if (url == null)
            couponImageLoadError()
        else
            Glide.with(this).load(url).listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    couponImageLoadError()
                    // Returning false tells Glide the listener did not fully handle the event, so
                    // its default handling still runs.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    setCouponImage(resource)
                    return false
                }
            }).submit()
    }

    private fun couponImageLoadError() {
        // Goes through lifecycleScope and checks the binding and activity, so a Glide result that
        // arrives after onDestroyView is dropped.
        lifecycleScope.launch {
            val binding = viewBinding ?: return@launch
            if (activity == null) return@launch
            binding.couponImage.setImageResource(R.drawable.ma_coupon_list_cell_no_image)
        }
    }

    private fun setCouponImage(drawable: Drawable) {
        lifecycleScope.launch {
            val binding = viewBinding ?: return@launch
            if (activity == null) return@launch
            binding.couponImage.setImageDrawable(drawable)
        }
    }

    /**
     * 発行前用レイアウトに遷移する
     *
     *
     */
    private fun couponExchangePublishLayout() {
        // Before-publish layout: a dark shade and overlay on the image, plus a disabled use button
        // that still shows the enabled title.
        lifecycleScope.launch {
            val binding  = viewBinding ?: return@launch
            val activity = activity    ?: return@launch

            // The shade drawable is set as the image's foreground, so it darkens the image without
            // replacing it.
            binding.couponImage.foreground = ContextCompat.getDrawable(activity, R.drawable.shape_black_shade)
            binding.couponDetailOverlay.setImageResource(R.drawable.ma_coupon_detail_overlay_before_publish)
            binding.couponDetailOverlay.visibility = View.VISIBLE

            binding.useCouponButton.isEnabled = false
            binding.useCouponButton.text = activity.getString(R.string.use_coupon_button_enable_title)
            binding.useCouponButton.visibility = View.VISIBLE

            binding.usedScreenView.visibility = View.GONE
        }
    }

    /**
     * 利用可用レイアウトに遷移する。<br></br>
     * 利用日時が有る場合は利用期限とカウントダウンを表示し、無い場合は利用ボタンを表示する。
     *
     */
    private fun couponExchangeCanUseLayout(coupon: Coupon) {
        lifecycleScope.launch {
            // This layout also serves a coupon already in its use window. Either the countdown or
            // the enabled button is shown, never both.
            val binding = viewBinding ?: return@launch

            activity?.let { activity ->
                // 利用日時が有る場合は利用期限を表示。
                val couponUseDateTime = coupon.couponUseDateTime
                val hasUseDateTime = null != couponUseDateTime

                if (hasUseDateTime) {
                    val sdf = SimpleDateFormat(PATTERN, Locale.JAPAN)
                    // The non-null assertion holds because hasUseDateTime was checked on the line
                    // above.
                    val date = sdf.parse(couponUseDateTime!!.dateTimeString)
                    /* 利用可能な時間は20分なので、指定した日付に、20分(1200秒)を加算する*/
                    val calendar = Calendar.getInstance()
                    calendar.time = date
                    // For example, a use time of 10:00:00 gives a limit of 10:20:00, shown with
                    // the format from use_limit_date_label_format.
                    calendar.add(Calendar.SECOND, 1200)
                    sdf.applyPattern(activity.getString(R.string.use_limit_date_label_format))
                    binding.useLimitDateLabel.text = sdf.format(calendar.time)
                    binding.useLimitDateLabel.visibility = View.VISIBLE
                    binding.countDownLabel.visibility = View.VISIBLE

                    binding.useCouponButton.visibility = View.GONE
                    // Any earlier countdown is cancelled first, so repeated setData calls never
                    // leave two timers writing to the label.
                    timer?.cancel()
                    timer = null

                    timer = Timer()
                    // Runs every 1000 ms on the timer's own thread, starting at once. The label is
                    // updated through post, so the view is only touched on the UI thread.
                    timer?.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            // Once the fragment is detached, each tick returns without touching
                            // the label.
                            val currentActivity = this@DetailFragment.activity ?: return
                            binding.countDownLabel.post {
                                // Milliseconds left until the limit, minus 1. With a limit of
                                // 10:20:00 and now 10:18:30, diff is 89999 ms, which gives 1
                                // minute; then 89999 - 60000 = 29999 ms gives 29 seconds, so the
                                // label reads 1 and 29.
                                val diff = calendar.time.time - CustomUtility.currentDate().time - 1
                                val diffMinutes = TimeUnit.MILLISECONDS.toMinutes(diff)
                                val diffSeconds = TimeUnit.MILLISECONDS.toSeconds(diff - diffMinutes * 60 * 1000)

                                // Any overrun lands here too: -1500 ms gives 0 min and -1 s,
                                // -125000 ms gives -2 min and -5 s. This task is cancelled, so
                                // refresh is asked for once; setData starts a new countdown if the
                                // coupon can still be used.
                                if (diffMinutes <= 0L && diffSeconds <= 0L) {
                                    // cancel() here belongs to the TimerTask, so this task stops
                                    // but the Timer object is left in the field.
                                    cancel()
                                    binding.countDownLabel.text = String.format(currentActivity.getString(R.string.use_count_down_label_format), 0, 0)

                                    this@DetailFragment.activity?.let {
                                        (it as DetailActivity).refresh()
                                    }
                                } else {
                                    binding.countDownLabel.text = String.format(currentActivity.getString(R.string.use_count_down_label_format), diffMinutes, diffSeconds)
                                }
                            }
                        }
                    }, 0, 1000)
                }

                // With no use time the coupon is usable but not yet used, so the use button is
                // enabled for the confirm dialog.
                if (!hasUseDateTime) {
                    binding.useCouponButton.isEnabled = true
                    binding.useCouponButton.text = activity.getString(R.string.use_coupon_button_enable_title)
                    binding.useCouponButton.visibility = View.VISIBLE
                }
            }

            // Runs on both branches, unlike the activity-dependent steps above, which need an
            // attached activity.
            binding.usedScreenView.visibility = View.GONE
        }
    }

    /**
     * 利用済レイアウトに遷移する
     *
     *
     */
    private fun couponExchangeUsedLayout() {
        // Used layout: a disabled button with the disabled title, the used screen shown, and the
        // time labels hidden.
        lifecycleScope.launch {
            val binding  = viewBinding ?: return@launch
            val activity = activity    ?: return@launch

            binding.useCouponButton.isEnabled = false
            // The string resource name is written as it stands in the resources.
            binding.useCouponButton.text = activity.getString(R.string.use_coupon_button_desable_title)
            binding.useCouponButton.visibility = View.VISIBLE

            binding.usedScreenView.visibility = View.VISIBLE

            binding.useLimitDateLabel.visibility = View.GONE
            binding.countDownLabel.visibility = View.GONE
        }
    }

    /**
     * 利用期限切れレイアウトに遷移する
     *
     *
     */
    private fun couponExchangeExpireLayout() {
        // Expired layout: the same shade as before-publish but with the expire overlay. The timer
        // is not cancelled here, only its labels are hidden.
        lifecycleScope.launch {
            val binding  = viewBinding ?: return@launch
            val activity = activity    ?: return@launch

            binding.couponImage.foreground = ContextCompat.getDrawable(activity, R.drawable.shape_black_shade)
            binding.couponDetailOverlay.setImageResource(R.drawable.ma_coupon_detail_overlay_expire)
            binding.couponDetailOverlay.visibility = View.VISIBLE

            binding.useCouponButton.isEnabled = false
            binding.useCouponButton.text = activity.getString(R.string.use_coupon_button_enable_title)
            binding.useCouponButton.visibility = View.VISIBLE

            binding.usedScreenView.visibility = View.GONE

            binding.useLimitDateLabel.visibility = View.GONE
            binding.countDownLabel.visibility = View.GONE
        }
    }

    /**
     * バーコードのみの非利用券のレイアウトに遷移する
     *
     *
     */
    private fun couponNoExchangeLayout() {
        // For usable coupons that are not EXCHANGE and have no use time. The button is disabled
        // and shows a message, so only the barcodes are left to present.
        lifecycleScope.launch {
            val binding  = viewBinding ?: return@launch
            val activity = activity    ?: return@launch

            // Clears any shade or overlay left by an earlier layout when the coupon is shown
            // again.
            binding.couponImage.foreground = null
            binding.couponDetailOverlay.visibility = View.GONE

            binding.useCouponButton.isEnabled = false
            binding.useCouponButton.text = activity.getString(R.string.fragment_coupon_detail_coupon_message_text_label)
            binding.useCouponButton.visibility = View.VISIBLE

            binding.usedScreenView.visibility = View.GONE

            binding.useLimitDateLabel.visibility = View.GONE
            binding.countDownLabel.visibility = View.GONE
        }
    }

    /**
     * Shared failure path for both favorite update calls. It re-enables the favorite button,
     * leaves isFavorite and the icon as they are, and lets DetailActivity report the error.
     */
    internal fun couponGetError() {
        viewBinding?.favoriteButton?.isEnabled = true
        if( activity != null ) {
            (activity as DetailActivity).couponGetError()
        }
    }

    /**
     * Undoes the positive dialog step, which hid the button, by showing and enabling it again
     * before DetailActivity reports the use failure.
     */
    internal fun couponUseError() {
        viewBinding?.useCouponButton?.isEnabled = true
        viewBinding?.useCouponButton?.visibility = View.VISIBLE
        if( activity != null ) {
            (activity as DetailActivity).couponUseError()
        }
    }

}
