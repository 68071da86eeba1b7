/*
 * Renders SupplierResult items of a mixed list as supplier rows. isForViewType claims only those
 * items, onCreateViewHolder inflates the row layout, and onBindViewHolder casts the item and fills
 * the holder. The holder shows the image, name, formatted total and debt, tax code and phone. It
 * adds a currency label to the debt title from the stored currency unit and reports clicks with
 * the holder's current adapter position.
 */
package vn.lordarel.cashiers.ui.supplier.adapter.delegates

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import kotlinx.android.synthetic.main.item_supplier.view.*
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.SupplierResult
import vn.lordarel.cashiers.util.extension.formatPriceTimeDescription
import vn.lordarel.cashiers.util.extension.loadImage

class SupplierDelegate(
    private val activity: Activity,
    private val preferencesHelper: PreferencesHelper,
    private val itemClick: (position: Int, result: SupplierResult) -> Unit
) : AdapterDelegate<List<*>>() {
    private val mInflater: LayoutInflater = activity.layoutInflater

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.item_supplier, parent, false)
        return ViewHolder(view, itemClick)
    }

    override fun isForViewType(items: List<*>, position: Int): Boolean {
        return items[position] is SupplierResult
    }

    override fun onBindViewHolder(
        items: List<*>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        // The cast holds because the delegate manager binds a position here only after
        // isForViewType returned true for that item.
        val indexResult = items[position] as SupplierResult
        (holder as ViewHolder).binResult(indexResult)
    }


    @SuppressLint("SetTextI18n")
    inner class ViewHolder(
        val view: View,
        val itemClick: (position: Int, result: SupplierResult) -> Unit) :
        RecyclerView.ViewHolder(view) {

        /**
         * Selection state is set once when the holder is created, not again on each bind.
         */
        init {
            view.imv_Supplier.isSelected = true
            view.tv_SupplierName.isSelected = true
            view.tv_TitleTotalDeal.isSelected = true
            view.tv_TotalDeal.isSelected = true
            view.tv_TitleDebit.isSelected = true
            view.tv_Debit.isSelected = true
            view.tv_TaxCode.isSelected = true
            view.tv_PhoneNumber.isSelected = true
        }

        fun binResult(result: SupplierResult) {
            loadImage(itemView.imv_Supplier, result.image ?: "")
            view.tv_SupplierName.text = result.name
            view.tv_TotalDeal.text =
                formatPriceTimeDescription(result.totalTransactionvalue)
            view.tv_Debit.text = formatPriceTimeDescription(result.debt)
            // Currency suffix for the debt title, based on the configured currency symbol
            var s = ""
            // Only the symbols "đ" and "$" map to a label. Any other unit leaves s empty, so the
            // title becomes the du_no string followed by a trailing space.
            if (preferencesHelper.currencyUnit == "đ"){
                s = "(VND)"
            }else if (preferencesHelper.currencyUnit == "$"){
                s = "(USD)"
            }
            view.tv_TitleDebit.text = activity.getString(R.string.du_no) + " "+ s
            view.tv_TaxCode.text = result.taxCode
            view.tv_PhoneNumber.text = result.phone
            // The listener is replaced on every bind so it captures this row's result.
            // adapterPosition is read at click time, so it reflects moves made after binding.
            view.setOnClickListener { itemClick(adapterPosition, result) }
        }
    }
}
