/*
 * Draws a Partner as a tappable customer row in a list of mixed items. isForViewType claims a
 * position only when its item is a Partner, so row creation and binding for those items come here.
 * onBindViewHolder casts the holder and the item, then bin fills the image, name and code and
 * attaches the click handler.
 */
package vn.lordarel.cashiers.ui.edit.returnproductedit.adapter.delegate

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import kotlinx.android.synthetic.main.item_customer_filter.view.*
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.Partner
import vn.lordarel.cashiers.util.extension.loadImage

class CustomerFilterDelegate(val activity: Activity, private val action: (partner: Partner) -> Unit) : AdapterDelegate<List<Any>>() {
    private val inflater = activity.layoutInflater

    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is Partner
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_customer_filter, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(
        items: List<Any>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payload: MutableList<Any>
    ) {
        // Both casts depend on isForViewType having matched this position; a different holder or
        // item type would throw ClassCastException.
        val viewHolder = holder as ViewHolder
        val partner = items[position]
        viewHolder.bin(partner as Partner)
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bin(partner: Partner) {
            // A null image is passed as an empty path, together with the round partner drawable.
            view.imvCustomer.loadImage(partner.image ?: "", R.drawable.ic_partner_round_primary_50dp)
            view.tvCustomerName.text = partner.name
            view.tvCustomerCode.text = partner.code
            // The listener is set again on every bind, so a recycled row reports the Partner it
            // shows now.
            view.setOnClickListener {
                action.invoke(
                    partner
                )
            }
        }
    }
}
