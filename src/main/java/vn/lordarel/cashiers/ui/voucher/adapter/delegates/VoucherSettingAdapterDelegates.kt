/*
 * Renders voucher rows in a delegate-based RecyclerView list. It claims every position that holds
 * a VoucherResult, inflates the row layout, and fills in the quantity, dates, value and code. A
 * row click invokes the callback passed to the constructor, which is handed on to each ViewHolder
 * it creates.
 */
package vn.lordarel.cashiers.ui.voucher.adapter.delegates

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
import vn.lordarel.cashiers.util.extension.numberFormat

class VoucherSettingAdapterDelegates(val activity: Activity, private val preferencesHelper: PreferencesHelper, private val itemClick: (VoucherResult) -> Unit) : AdapterDelegate<List<*>>() {

    private val mInflater: LayoutInflater = activity.layoutInflater

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.item_voucher_setting, parent, false)

        return ViewHolder(view, this.itemClick)
    }

    override fun isForViewType(items: List<*>, position: Int): Boolean {
        // Positions holding any other item type are left to the other registered delegates.
        return items[position] is VoucherResult
    }

    override fun onBindViewHolder(items: List<*>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        // These unchecked casts rely on isForViewType having accepted this position and on
        // onCreateViewHolder having built this delegate's ViewHolder.
        val viewHolder = holder as ViewHolder
        val item = items[position] as VoucherResult

        viewHolder.binOrder(item)

    }

    /**
     * Declared inner so the binding code can reach the outer preferencesHelper for the currency
     * unit.
     */
    inner class ViewHolder(val view: View, private val itemClick: (VoucherResult) -> Unit) : RecyclerView.ViewHolder(view) {


        fun binOrder(voucherResult: VoucherResult) {

            view.findViewById<TextView>(R.id.tvQuantity).text = voucherResult.quantity.numberFormat()

            // An empty expiry date clears the field so a recycled row does not keep the previous
            // voucher's date.
            if(voucherResult.expiryDate.isEmpty()){
                view.findViewById<TextView>(R.id.tvExpiryDate).text = ""
            }else {
                view.findViewById<TextView>(R.id.tvExpiryDate).text = voucherResult.expiryDateDisplay

            }
            view.findViewById<TextView>(R.id.tvCreateDate).text = voucherResult.createdDateDisplay
            // Percent vouchers get a % suffix. Other vouchers get the currency unit from
            // preferences. Both cases first format the value with formatPriceTimeDescription.
            view.findViewById<TextView>(R.id.tvValueVoucher).text = if (voucherResult.isPercent)
                "${voucherResult.value.formatPriceTimeDescription()}%"  else "${voucherResult.value.formatPriceTimeDescription()}${preferencesHelper.getCurrencyUnit()}"

            view.findViewById<TextView>(R.id.tvCodeVoucher).text = voucherResult.code


            // The listener is replaced on each bind, so a recycled view reports the voucher
            // currently shown rather than one bound earlier.
            view.setOnClickListener {
                itemClick(voucherResult)
            }

        }

    }




}
