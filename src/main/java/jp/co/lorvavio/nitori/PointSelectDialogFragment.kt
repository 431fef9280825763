/*
 * Shows a frameless dialog offering two point kinds and places its window either beside a source
 * view or just below the toolbar. A tap logs an analytics event, calls the matching callback on
 * the listener (or the hosting activity when it implements the interface), then dismisses the
 * dialog. onCreate sets the style, onCreateView builds the content and positions the window, and
 * onResume sizes, dims and clears the window background.
 */
package jp.co.lorvavio.nitori

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.DialogFragment
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.custom.amplitude.CustomAnalyticsEvent

/**
 * ポイントの種類を選択するダイアログ
 */
class PointSelectDialogFragment private constructor(val source: View?, private val listener: PointSelectDialogListener?) : DialogFragment() {
    constructor() : this(null, null) // the one the fragment manager re-creates a shown dialog with

    companion object {
        const val TAG = "PointSelectDialogFragment"

        @JvmStatic
        fun newInstance(source: View?, listener: PointSelectDialogListener?): PointSelectDialogFragment {
            // source and listener are held only as constructor fields; nothing is put into the
            // arguments bundle. A dialog re-created by the fragment manager has neither: it shows
            // under the toolbar and answers the activity, when that is a listener.
            return PointSelectDialogFragment(
                    source,
                    listener
            )
        }
    }

    /**
     * Each callback receives this dialog instance; the dialog dismisses itself after the callback
     * returns.
     */
    interface PointSelectDialogListener {
        fun onTPointSelected(dialogFragment: DialogFragment)
        fun onNITORIPointSelected(dialogFragment: DialogFragment)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no frame, only the layout's own background shows, because onResume also makes the
        // window background transparent.
        setStyle(STYLE_NO_FRAME, R.style.Theme_MaterialComponents_Dialog)
    }

    override fun onResume() {
        super.onResume()

        dialog?.window?.apply {
            // The window spans the full screen width while its height follows the content.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            attributes = attributes?.apply {
                // 0.6 darkens whatever lies behind the dialog to 60 percent.
                dimAmount = 0.6f
            }

            setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view is inflated with no parent, so the container argument is never used.
        val view = requireActivity().layoutInflater.inflate(R.layout.dialog_fragment_point_select, null).apply {
            // The heading text and its divider appear only when there is no source view.
            val isBottomSheetInitialShow = (source == null)

            findViewById<TextView>(R.id.point_select_text)
                    .visibility = if (isBottomSheetInitialShow) { View.VISIBLE } else { View.GONE }
            findViewById<View>(R.id.divider1)
                    .visibility = if (isBottomSheetInitialShow) { View.VISIBLE } else { View.GONE }

            findViewById<LinearLayoutCompat>(R.id.nitori_layout_item)
                .setOnClickListener {
                    NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TapNitoriPointSelection())
                    (listener ?: activity as? PointSelectDialogListener)?.onNITORIPointSelected(this@PointSelectDialogFragment)
                    dialog?.dismiss()
                }

            findViewById<LinearLayoutCompat>(R.id.tpoint_layout_item)
                    .setOnClickListener {
                        NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TapTPoint())
                        (listener ?: activity as? PointSelectDialogListener)?.onTPointSelected(this@PointSelectDialogFragment)
                        dialog?.dismiss()
                    }
        }

        // DialogFragment creates its dialog before onCreateView, so the window attributes can be
        // changed here.
        setDialogPosition()

        return view
    }

    private fun setDialogPosition() {
        dialog?.window?.apply {
            // START|TOP gravity makes params.x and params.y offsets from the screen's top-left
            // corner.
            setGravity(Gravity.START or Gravity.TOP)
        }
        val params = dialog?.window?.attributes

        // ツールバーのサイズを取得
        val tv = TypedValue()
        // The actionBarSize attribute is expected to resolve to a dimension resource id.
        context?.theme?.resolveAttribute(R.attr.actionBarSize, tv, true)
        val toolBarSize = resources.getDimensionPixelSize(tv.resourceId)

        // ここから位置調整
        source?.apply {
            val coordinateArray = IntArray(2)
            getLocationOnScreen(coordinateArray)
            val x = coordinateArray[0]
            var y = coordinateArray[1]

            // This moves y to the source's vertical centre; for example, a top of 400px and a
            // height of 120px give 460.
            y += height / 2
            // At density 2.0, an x of 100px becomes 100 - 32 = 68.
            params?.x = x - dpToPx(16f) // 左寄せ。pxでの値なのでデバイスのピクセル密度に依存した補正値を引いている
            params?.y = y

        } ?: run {
            // sourceがない場合にはツールバーの真下に表示する
            params?.x = // 左寄せなんだけどpxでの値になっている。よって最終的にデバイスのピクセル密度に依存した補正値を足し込んでいる
                    dpToPx(16f)
            // For example, a 168px toolbar at density 3.0 gives 168 + 24 = 192.
            params?.y =
                    toolBarSize + dpToPx(8f) // ツールバーの高さ + 8dipsぐらいにPadding
        }

        // Reassigning the attributes makes the window apply the changed gravity offsets.
        dialog?.window?.attributes = params
    }

    /**
     * dipsをpxに変換する
     */
    private fun dpToPx(valueInDp: Float): Int {
        val metrics = requireActivity().resources.displayMetrics
        // The dp value is multiplied by the screen density and then truncated; 16dp at 2.625 gives
        // 42.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics).toInt()
    }

}
