/*
 * Renders VoucherResult rows as one delegate in an adapter that holds a List<Any>. The delegate
 * claims only the positions that hold a VoucherResult and inflates item_voucher_v2 for them. Its
 * inner ViewHolder fills in the status, quantity, value heading, value and code. The currency unit
 * is read from preferencesHelper on every bind, and a tap on a row passes the bound voucher to
 * itemClick.
 */
package vn.lordarel.cashiers.ui.voucherV2.adapter.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.VoucherResult
import vn.lordarel.cashiers.util.extension.formatPriceTimeDescription

class VoucherV2AdapterDelegates(
    val activity: Activity,
    private val preferencesHelper: PreferencesHelper,
    private val itemClick: (VoucherResult) -> Unit
) : AdapterDelegate<List<Any>>() {

    private val mInflater: LayoutInflater = activity.layoutInflater


    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is VoucherResult
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view: View = mInflater.inflate(R.layout.item_voucher_v2, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(
        items: List<Any>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        // The cast holds because this delegate is only used for rows that isForViewType accepted,
        // and those rows are created by this delegate's onCreateViewHolder.
        holder as ViewHolder
        val item = items[position]
        holder.binOrder(item as VoucherResult)
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        fun binOrder(voucherResult: VoucherResult) {
            // Both labels are set on every bind because holders are recycled, so setting only one
            // could leave the previous voucher's status showing.
            if (voucherResult.isExpired) {
                view.findViewById<TextView>(R.id.tvExpiryDateStatus).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tvStillValidateStatus).visibility = View.GONE
            } else {
                view.findViewById<TextView>(R.id.tvExpiryDateStatus).visibility = View.GONE
                view.findViewById<TextView>(R.id.tvStillValidateStatus).visibility = View.VISIBLE
            }
            view.findViewById<TextView>(R.id.tv_Quantity)
                .setText(formatPriceTimeDescription(voucherResult.quantity))


            // A unit of "đ" gives " (VND)" and any other unit gives " (USD)". A percent voucher
            // always shows " (%)" instead.
            val currency = if (preferencesHelper.currencyUnit == "đ") " (VND)" else " (USD)"
            view.findViewById<TextView>(R.id.tvTitleValueVoucher).setText(

                "${
                    activity.getString(
                        R.string.gia_tri
                    )
                }${if (voucherResult.isPercent) " (%)" else currency}"
            )

            view.findViewById<TextView>(R.id.tvValueVoucherV3)
                .setText(formatPriceTimeDescription(voucherResult.value))


            view.findViewById<TextView>(R.id.tvCodeVoucher).setText(voucherResult.code)
            // The listener is replaced on every bind, so a recycled row reports the voucher it now
            // shows.
            view.setOnClickListener {
                itemClick.invoke(voucherResult)
            }
        }
    }

}
