/*
 * Binds PaymentData rows of the cloud list: isForViewType claims them, onCreateViewHolder inflates
 * item_cloud, and each ViewHolder fills icon, status, code, partner, date and total, then reports
 * taps through itemClick. Status and total share one color per status, and the total is suffixed
 * with the currency unit from mPreferencesHelper.
 */
package vn.lordarel.cashiers.ui.cloud.adapter.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.PaymentData

class CloudAdapterDelegate(val activity: Activity, private val mPreferencesHelper: PreferencesHelper, private val itemClick: ((Int, PaymentData) -> Unit)) : AdapterDelegate<List<Any>>() {
    /**
     * Taken once from the activity, so rows inflate with its context.
     */
    private val mInflater: LayoutInflater = activity.layoutInflater

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.item_cloud, parent, false)
        return ViewHolder(view, itemClick)
    }

    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is PaymentData
    }

    /**
     * Payloads are ignored, so every bind redraws the whole row; the casts hold because this
     * delegate is only bound to items isForViewType accepted.
     */
    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        val item = items[position]
        (holder as ViewHolder).binOrder(item as PaymentData)
    }

    inner class ViewHolder(val view: View, val itemClick: ((Int, PaymentData) -> Unit)) : RecyclerView.ViewHolder(view) {

        /**
         * Selected state is set once per holder, not per bind, because it does not depend on the
         * row's data.
         */
        init {
            view.findViewById<TextView>(R.id.tvCodeView).isSelected = true
            view.findViewById<TextView>(R.id.totalPaymentView).isSelected = true
            view.findViewById<TextView>(R.id.tvPartnerNameView).isSelected = true
            view.findViewById<TextView>(R.id.tvDateView).isSelected = true
            view.findViewById<TextView>(R.id.roomNameAndPosView).isSelected = true
            view.findViewById<TextView>(R.id.accountView).isSelected = true
        }

        fun binOrder(paymentData: PaymentData) {

            // A null order or any other accountId falls to the gray icon.
            when (paymentData.order?.accountId) {
                978 -> view.findViewById<ImageView>(R.id.statusImageView).setImageResource(R.drawable.ic_qrcode_black_64dp)
                2014 -> view.findViewById<ImageView>(R.id.statusImageView).setImageResource(R.drawable.ic_vnpay_pos_black_64dp)
                else -> view.findViewById<ImageView>(R.id.statusImageView).setImageResource(R.drawable.ic_money_vnpay_gray_64dp)
            }

            // Status 1 and 3 get their own text and color; anything else, including a null order,
            // shows the completed text in green, e.g. status 2 paints status and total green.
            when (paymentData.order?.status) {
                1 -> {
                    view.findViewById<TextView>(R.id.tvStatusView).text = activity.resources.getString(R.string.trang_thai_dang_xu_ly)
                    view.findViewById<TextView>(R.id.tvStatusView).setTextColor(activity.resources.getColor(R.color.tangerine))
                    view.findViewById<TextView>(R.id.totalPaymentView).setTextColor(activity.resources.getColor(R.color.tangerine))
                }
                3 -> {
                    view.findViewById<TextView>(R.id.tvStatusView).text = activity.resources.getString(R.string.trang_thai_huy)
                    view.findViewById<TextView>(R.id.tvStatusView).setTextColor(activity.resources.getColor(R.color.pinkish_red))
                    view.findViewById<TextView>(R.id.totalPaymentView).setTextColor(activity.resources.getColor(R.color.pinkish_red))
                }
                else -> {
                    view.findViewById<TextView>(R.id.tvStatusView).text = activity.resources.getString(R.string.trang_thai_hoan_thanh)
                    view.findViewById<TextView>(R.id.tvStatusView).setTextColor(activity.resources.getColor(R.color.shamrock_green))
                    view.findViewById<TextView>(R.id.totalPaymentView).setTextColor(activity.resources.getColor(R.color.shamrock_green))
                }
            }
            view.findViewById<TextView>(R.id.tvCodeView).text = paymentData.order?.code

            // Both a null and an empty partner name show the khach_le string.
            view.findViewById<TextView>(R.id.tvPartnerNameView).text = if (paymentData.order?.partner?.name.isNullOrEmpty()) {
                activity.resources.getString(R.string.khach_le)
            } else paymentData.order?.partner?.name

            view.findViewById<TextView>(R.id.tvDateView).text = paymentData.createdDateDisplay

            // Price display, a space, then currencyUnit: "120,000" with "VND" gives "120,000 VND".
            view.findViewById<TextView>(R.id.totalPaymentView).text = paymentData.createSumPriceDisplay + " " + mPreferencesHelper.currencyUnit

            // Set on every bind so a recycled holder reports its current item; adapterPosition is
            // read at tap time and is -1 (NO_POSITION) if the row has left the adapter.
            itemView.setOnClickListener { itemClick.invoke(adapterPosition, paymentData) }
        }
    }
}
