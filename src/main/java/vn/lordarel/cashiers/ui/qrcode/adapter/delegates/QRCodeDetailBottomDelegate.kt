/*
 * Renders the invoice summary footer in a RecyclerView whose items form a mixed list, claiming
 * only positions that hold a PayResult. onCreateViewHolder inflates the footer layout through the
 * activity, and onBindViewHolder casts the holder and item and hands them to bin. bin reads the
 * payment response carried in the PayResult and fills each amount field. Each amount is formatted
 * with formatPriceTimeDescription and suffixed with the currency unit stored in preferencesHelper.
 */
package vn.lordarel.cashiers.ui.qrcode.adapter.delegates

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.PayResult
import vn.lordarel.cashiers.util.extension.formatPriceTimeDescription

class QRCodeDetailBottomDelegate(
    private val activity: Activity,
    private val preferencesHelper: PreferencesHelper
) : AdapterDelegate<List<Any>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = activity.layoutInflater.inflate(R.layout.item_bottom_invoice_detail, parent, false)
        return ViewHolder(view)
    }

    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is PayResult
    }

    override fun onBindViewHolder(
        items: List<Any>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payload: MutableList<Any>
    ) {
        holder as ViewHolder
        val result = items[position] as PayResult
        holder.bin(result)
    }

    /**
     * Inner class so bin can reach preferencesHelper and activity of the enclosing delegate.
     */
    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bin(payResult: PayResult) {
            val currencyUnit = preferencesHelper.currencyUnit
            // No view is written when jsonContent is null. The subtotal is recomputed from
            // orderDetails, using priceLargeUnit for large-unit lines and price otherwise: 2 large
            // units at 50 plus 3 units at 10 give 130.
            payResult.jsonContent?.let { paymentResponse ->
                view.findViewById<TextView>(R.id.tvSubTotal).text =
                    "${paymentResponse.orderDetails.sumByDouble { if (it.isLargeUnit) it.quantity * (it.priceLargeUnit) else (it.quantity * it.price) }.formatPriceTimeDescription()}$currencyUnit"
                // A null shippingCost is shown as zero.
                view.findViewById<TextView>(R.id.tvShippingCost).text = "+${(paymentResponse.shippingCost?.toDouble() ?: 0.0).formatPriceTimeDescription()}$currencyUnit"
                // The minus here and the plus on shipping and VAT are fixed text prefixes, not the
                // sign of the value.
                view.findViewById<TextView>(R.id.discountView).text =
                    "-${paymentResponse.discount.formatPriceTimeDescription()}$currencyUnit"
                view.findViewById<TextView>(R.id.tvVat).text = "+${paymentResponse.vat.formatPriceTimeDescription()}$currencyUnit"
                // Shows the name of the session account whose id matches accountId, or the
                // thanh_toan_qrcode string when none matches.
                view.findViewById<TextView>(R.id.accountView).text =
                    preferencesHelper.sessionSetting.accounts.find { it.id == paymentResponse.accountId }?.name ?: activity.getString(
                        R.string.thanh_toan_qrcode
                    )
                view.findViewById<TextView>(R.id.tvTotal).text = "${paymentResponse.total.formatPriceTimeDescription()}$currencyUnit"
                // A failed payment shows a literal 0 with the currency unit instead of the
                // formatted totalPayment.
                view.findViewById<TextView>(R.id.totalPaymentView).text =
                    if (payResult.status) "${paymentResponse.totalPayment.formatPriceTimeDescription()}$currencyUnit" else "0$currencyUnit"
            }
        }
    }
}
