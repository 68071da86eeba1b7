/*
 * Renders the summary footer of an invoice-detail list. The delegate claims each PaymentData item
 * in the shared list and inflates the bottom-detail layout. Its view holder then fills the
 * subtotal, shipping, discount, VAT, payment account, total and amount paid from the payment's
 * order. Every amount is formatted and suffixed with the currency unit from preferences. When the
 * order is null nothing is set, so a recycled holder keeps whatever text it showed before.
 */
package vn.lordarel.cashiers.ui.cloud.adapter.delegates

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import kotlinx.android.synthetic.main.item_bottom_invoice_detail.view.*

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.PaymentData
import vn.lordarel.cashiers.util.extension.formatPriceTimeDescription

/**
 * The activity supplies both the layout inflater and the fallback string.
 */
class CloudDetailBottomDelegate(private val activity: Activity, private val preferencesHelper: PreferencesHelper) : AdapterDelegate<List<Any>>() {

    /**
     * Only PaymentData matches; order-detail rows in the same list fall to other delegates.
     */
    override fun isForViewType(items: List<Any>, position: Int) = items[position] is PaymentData


    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = ViewHolder(activity.layoutInflater.inflate(R.layout.item_bottom_invoice_detail, parent, false))

    /**
     * Payloads are ignored, so every bind redraws all fields.
     */
    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) = (holder as ViewHolder).bin(items[position] as PaymentData)


    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        @SuppressLint("SetTextI18n")
        fun bin(paymentData: PaymentData) {

            val currentcyUnit = preferencesHelper.currencyUnit
            val order = paymentData.order
            // A null shipping cost shows as zero. The account name comes from the session accounts
            // whose id equals the order's accountId, or else the R.string.tien_mat text when none
            // matches.
            order?.let {
                //subtotal view
                view.tvSubTotal.text = (it.orderDetails.sumByDouble {
                    // The subtotal is recomputed from the lines rather than read from the order: 2
                    // large units at 50 plus 3 units at 10 gives 130.
                    if (it.isLargeUnit)
                        it.quantity * it.priceLargeUnit
                    else
                        it.quantity * it.price
                }).formatPriceTimeDescription() + currentcyUnit

                //shipping cost view
                view.tvShippingCost.text = "+" + (it.shippingCost?.toDouble() ?: 0.0).formatPriceTimeDescription() + currentcyUnit

                // discount view
                view.discountView.text = "-" + it.discount.formatPriceTimeDescription() + currentcyUnit

                // vat
                view.tvVat.text = "+" + it.vat.formatPriceTimeDescription() + currentcyUnit

                // payment view
                view.accountView.text = preferencesHelper.getSessionSetting().accounts.firstOrNull { it.id == order.accountId }?.name ?: activity.getString(R.string.tien_mat)

                // final total
                view.tvTotal.text = it.total.formatPriceTimeDescription() + currentcyUnit

                // total payment view
                view.totalPaymentView.text = it.totalPayment.formatPriceTimeDescription() + currentcyUnit
            }
        }


    }
}
