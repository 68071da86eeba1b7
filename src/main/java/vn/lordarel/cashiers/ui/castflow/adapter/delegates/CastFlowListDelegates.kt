/*
 * Draws CastFlowResult items in a RecyclerView whose shared item list holds values of type Any.
 * isForViewType claims the CastFlowResult positions, onCreateViewHolder inflates the row, and
 * onBindViewHolder hands the item to the holder, which fills the views and wires the tap callback.
 * The account list given at construction is searched on every bind to show the account name for
 * each row.
 */
package vn.lordarel.cashiers.ui.castflow.adapter.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.Account
import vn.lordarel.cashiers.data.model.CastFlowResult
import vn.lordarel.cashiers.util.extension.formatPriceTimeDescription

class CastFlowListDelegates(
    val activity: Activity, private val itemClick: (resultCastFlow:CastFlowResult)->Unit,
    private val listAccount: List<Account>
) : AdapterDelegate<List<Any>>() {
    private val mInflater: LayoutInflater = activity.layoutInflater

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.item_castflow, parent, false)
        return ViewHolder(view,itemClick)
    }

    /**
     * Only positions whose item is a CastFlowResult are handled here, and other items fall to the
     * other registered delegates.
     */
    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is CastFlowResult
    }

    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        val vh = holder as ViewHolder
        val item = items[position] as CastFlowResult
        vh.binOrder(item)
    }

    inner class ViewHolder(val view: View,val itemClick:(resultCastFlow:CastFlowResult)->Unit) : RecyclerView.ViewHolder(view) {

        /**
         * Marks the text views as selected once per holder, because a TextView runs marquee
         * scrolling only while selected, and only if its layout asks for it.
         */
        init {
            view.findViewById<TextView>(R.id.tvCastFlowCode).isSelected = true
            view.findViewById<TextView>(R.id.tvTotalMoney).isSelected = true
            view.findViewById<TextView>(R.id.tvTransDate).isSelected = true
            view.findViewById<TextView>(R.id.tvCategories).isSelected = true
            view.findViewById<TextView>(R.id.tvCastFlowPartner).isSelected = true
        }

        fun binOrder(castflowListResult: CastFlowResult) {
            // Matches on account id and treats a null id as 0. When no account matches, the label
            // is left empty.
            val account = listAccount.firstOrNull { (it.id?:0) == castflowListResult.accountId }
            view.findViewById<TextView>(R.id.tvCastFlowPartner).text = account?.name ?:""
            // Types 1 and 2 set the icon, amount and category. Any other type leaves those views
            // as they were from an earlier bind.
            when (castflowListResult.accountingTransactionType) {
                //thu
                1 -> {
                    view.findViewById<ImageView>(R.id.statusImageView).setImageResource(R.drawable.ic_redo_blue_24dp)
                    view.findViewById<TextView>(R.id.tvTotalMoney).setTextColor(activity.resources.getColor(R.color.colorMainSearchTextPriceNormal))
                    view.findViewById<TextView>(R.id.tvTotalMoney).text = castflowListResult.amount.formatPriceTimeDescription()
                    view.findViewById<TextView>(R.id.tvCategories).text = activity.getString(R.string.phieu_thu)
                }
                //chi
                2 -> {
                    view.findViewById<ImageView>(R.id.statusImageView).setImageResource(R.drawable.ic_undo_green_24dp)
                    view.findViewById<TextView>(R.id.tvTotalMoney).setTextColor(activity.resources.getColor(R.color.colorMainSearchTextPriceNormal))
                    // Type 2 shows the amount negated before formatting, so 50000.0 becomes
                    // -50000.0.
                    view.findViewById<TextView>(R.id.tvTotalMoney).text = (0.0 - castflowListResult.amount).formatPriceTimeDescription()
                    view.findViewById<TextView>(R.id.tvCategories).text = activity.getString(R.string.phieu_chi)
                }
            }
            view.findViewById<TextView>(R.id.tvCastFlowCode).text = castflowListResult.code
            view.findViewById<TextView>(R.id.tvTransDate).text = castflowListResult.transDateDisplay
            // The listener is set on every bind, so a tap reports the item that is currently bound
            // and not one from the row's earlier use.
            itemView.setOnClickListener {
                itemClick(castflowListResult)
            }
        }
    }
}
