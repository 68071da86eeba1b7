/*
 * Renders CastFlowResult entries of a mixed List<Any?> as item_cashflow_v2 rows for an
 * AdapterDelegates-based RecyclerView adapter. isForViewType claims the positions holding a
 * CastFlowResult, onCreateViewHolder inflates the row with the activity's inflater and hands the
 * holder the click callback, and onBindViewHolder casts the item and passes it to binResult.
 * binResult fills the text fields, picks colours and the value title by transaction type, and
 * routes a row tap to normalClick.
 */
package vn.lordarel.cashiers.ui.cashflowV2.adapter.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.CastFlowResult
import vn.lordarel.cashiers.util.extension.formatPriceTimeDescription

/**
 * activity supplies the inflater, strings and colours; normalClick receives the bound item when
 * its row is tapped.
 */
class CashFlowAdapterDelegatesV2(val activity: Activity, private val normalClick: (CastFlowResult) -> Unit) : AdapterDelegate<List<Any?>>() {

    private val mInflater: LayoutInflater = activity.layoutInflater;

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view: View = mInflater.inflate(R.layout.item_cashflow_v2, parent, false)
        return ViewHolder(view, normalClick)
    }

    override fun isForViewType(items: List<Any?>, position: Int): Boolean {
        // The safe cast gives null both for other types and for null entries, so a null item is
        // never claimed by this delegate.
        return items[position] as? CastFlowResult != null
    }

    /**
     * The hard cast relies on isForViewType having matched this position; payloads are ignored, so
     * every bind redraws the whole row.
     */
    override fun onBindViewHolder(items: List<Any?>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        (holder as ViewHolder).binResult(items[position] as CastFlowResult)
    }

    /**
     * Declared inner so binResult can reach the outer activity for strings and colours.
     */
    inner class ViewHolder(val view: View, val normalClick: (CastFlowResult) -> Unit) :
            RecyclerView.ViewHolder(view) {

        fun binResult(cashFlowResult: CastFlowResult) {
            val tvPartner: TextView = view.findViewById(R.id.tv_Partner)
            // A partnerId of 0 shows the khach_le string instead of the partner name, so
            // castflowPartner is not read in that case.
            tvPartner.text = if (cashFlowResult.partnerId != 0) cashFlowResult.castflowPartner.name 
                                else activity.getString(R.string.khach_le)
                val tvDocumentCode: TextView = view.findViewById(R.id.tv_DocumentCode)
                tvDocumentCode.text = cashFlowResult.code
                val tvTransDate: TextView = view.findViewById(R.id.tv_TransDate)
                tvTransDate.text = cashFlowResult.transDateDisplay
                val tvAccountingTransactionType: TextView = view.findViewById(R.id.tv_AccountingTransactionType)
                tvAccountingTransactionType.text = cashFlowResult.accountGroupName
                // Type 2 is a payment (outgoing) voucher, anything else a receipt
                if (cashFlowResult.accountingTransactionType == 2) {
                    val tvDocumentCode: TextView = view.findViewById(R.id.tv_DocumentCode)
                    tvDocumentCode.setTextColor(activity.getResources().getColor(R.color.red_tomato))
                    val tvValue: TextView = view.findViewById(R.id.tv_Value)
                    tvValue.setTextColor(activity.getResources().getColor(R.color.red_tomato))
                    val tvTitleValue: TextView = view.findViewById(R.id.tv_TitleValue)
                    tvTitleValue.text = activity.getResources().getString(R.string.gia_tri_phieu_chi)
                } else {
                    val tvDocumentCode: TextView = view.findViewById(R.id.tv_DocumentCode)
                    tvDocumentCode.setTextColor(activity.getResources().getColor(R.color.greenish_teal))
                    val tvValue: TextView = view.findViewById(R.id.tv_Value)
                    tvValue.setTextColor(activity.getResources().getColor(R.color.greenish_teal))
                    val tvTitleValue: TextView = view.findViewById(R.id.tv_TitleValue)
                    tvTitleValue.text = activity.getResources().getString(R.string.gia_tri_phieu_thu)
                }
                val tvValue: TextView = view.findViewById(R.id.tv_Value)
                // The amount is formatted after the branch, which only changes colour and title,
                // so both types share the same number format.
                tvValue.text = formatPriceTimeDescription(cashFlowResult.amount)

                // The listener is replaced on every bind and captures the current item, so a tap
                // reports this row's present data rather than an earlier binding.
                itemView.setOnClickListener{
                    normalClick(cashFlowResult)
                }
        }


    }
}
