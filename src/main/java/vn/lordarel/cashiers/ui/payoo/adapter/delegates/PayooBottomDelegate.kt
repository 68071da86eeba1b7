/*
 * Draws the summary row of a payment's details from a PayResult: subtotal, shipping, discount,
 * VAT, account, total and amount paid, each followed by the stored currency unit. It claims any
 * list item that is a PayResult. In the detail list this makes it take the summary, while Product
 * rows go to another delegate.
 */
package vn.lordarel.cashiers.ui.payoo.adapter.delegates

import android.app.Activity
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import kotlinx.android.synthetic.main.item_bottom_invoice_detail.view.*

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.PayResult
import vn.lordarel.cashiers.util.extension.formatPriceTimeDescription

class PayooBottomDelegate(
    private val activity: Activity,
    private val preferencesHelper: PreferencesHelper
) : AdapterDelegate<List<Any>>() {
    override fun isForViewType(items: List<Any>, position: Int): Boolean =
        items[position] is PayResult

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        ViewHolder(
            activity.layoutInflater.inflate(
                R.layout.item_bottom_invoice_detail,
                parent,
                false
            )
        )

    override fun onBindViewHolder(
        items: List<Any>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payload: MutableList<Any>
    ) =
        (holder as ViewHolder).bin(items[position] as PayResult)

    inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        fun bin(payResult: PayResult) {
            val currencyUnit = preferencesHelper.currencyUnit
            // When jsonContent is null nothing is set, so a recycled holder keeps the texts of its
            // last bind.
            payResult.jsonContent?.run {
                // Subtotal adds quantity times priceLargeUnit for large-unit lines and quantity
                // times price otherwise. For example, 2 × 10 plus a large-unit line of 1 × 50
                // gives 70.
                view.tvSubTotal.text =
                    "${orderDetails.sumByDouble { if (it.isLargeUnit) it.quantity * it.priceLargeUnit else it.quantity * it.price }.formatPriceTimeDescription()}$currencyUnit"
                view.tvShippingCost.text =
                    "+${(shippingCost?.toDouble() ?: 0.0).formatPriceTimeDescription()}$currencyUnit"
                view.discountView.text = "-${discount.formatPriceTimeDescription()}$currencyUnit"
                view.tvVat.text = "+${vat.formatPriceTimeDescription()}$currencyUnit"
                // Looks up the account by id in the session setting, falling back to "Payoo" when
                // none matches.
                view.accountView.text =
                    preferencesHelper.sessionSetting.accounts.firstOrNull { it.id == accountId }
                        ?.name ?: "Payoo"
                view.tvTotal.text = "${total.formatPriceTimeDescription()}$currencyUnit"
                view.totalPaymentView.text =
                    if (payResult.status) "${totalPayment.formatPriceTimeDescription()}$currencyUnit" else "0$currencyUnit"
            }
        }
    }
}
