/*
 * Renders Voucher items in an AdapterDelegates-based RecyclerView, showing each voucher's code,
 * its discount amount and, for percent vouchers, the percentage. The adapter asks isForViewType
 * which items this delegate handles, then uses onCreateViewHolder and onBindViewHolder for them.
 * Tapping a row's image flips the voucher's isChooseState on the item itself, redraws the row and
 * passes the voucher to the listener.
 */
package vn.lordarel.cashiers.ui.pay.fragment.adapter.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import kotlin.math.roundToInt
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.Voucher
import vn.lordarel.cashiers.ui.pay.PayActivity
import vn.lordarel.cashiers.util.extension.numberFormat

/**
 * The activity must be a PayActivity, because each ViewHolder casts it to read typefaceLight;
 * realPrice stays fixed for the delegate's lifetime.
 */
class VoucherDeleteAdapterDelegate(
    val activity: Activity,
    val realPrice: Double,
    val listener: (voucher: Voucher) -> Unit
) :
    AdapterDelegate<List<Any>>() {
    private val mInflater: LayoutInflater = activity.layoutInflater

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.item_voucher_delete, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(
        items: List<Any>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any?>
    ) {
        (holder as ViewHolder).binTreeView(items[position] as Voucher)
    }

    /**
     * Only Voucher items are claimed, which keeps the casts in onBindViewHolder valid.
     */
    override fun isForViewType(items: List<Any>, position: Int) = items[position] is Voucher

    inner class ViewHolder(itemVew: View) : RecyclerView.ViewHolder(itemVew) {
        val tvCode = itemVew.findViewById<TextView>(R.id.tvVoucherCode)
        val tvPrice = itemVew.findViewById<TextView>(R.id.tvVoucherPrice)
        val tvPercent = itemVew.findViewById<TextView>(R.id.tvPercent)
        val image = itemVew.findViewById<ImageView>(R.id.imageChoose)

        init {
            tvCode.isSelected = true
            tvCode.typeface = (activity as PayActivity).typefaceLight

            tvPrice.isSelected = true
        }

        /**
         * A percent voucher with value 10 and realPrice 250000 shows 25000, rounded to a whole
         * number.
         */
        fun binTreeView(voucher: Voucher) {
            tvCode.text = voucher.code
            // Percent vouchers show the discount amount taken from realPrice
            tvPrice.text =
                if (voucher.isPercent) (realPrice / 100 * voucher.value).roundToInt()
                    .numberFormat() else voucher.value.numberFormat()

            tvPercent.visibility = if (voucher.isPercent) View.VISIBLE else View.GONE

            tvPercent.text = "${voucher.value.numberFormat()}%"
            image.setOnClickListener {
                // The state flips before the listener runs, so the listener sees the new choice;
                // rebinding also replaces this click listener.
                voucher.isChooseState = !voucher.isChooseState
                binTreeView(voucher)
                listener(voucher)
            }
        }
    }
}
