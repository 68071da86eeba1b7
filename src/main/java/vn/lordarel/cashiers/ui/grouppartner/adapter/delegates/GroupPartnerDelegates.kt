/*
 * Renders PartnerGroup items in a RecyclerView whose list mixes item types. The adapter asks
 * isForViewType to route a position here, onCreateViewHolder inflates a row, and onBindViewHolder
 * fills that row and wires the click callback.
 */
package vn.lordarel.cashiers.ui.grouppartner.adapter.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import kotlinx.android.synthetic.main.item_group_partner.view.*

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.PartnerGroup
import vn.lordarel.cashiers.util.extension.numberFormat

class GroupPartnerDelegates(val activity: Activity, private val itemClick: (PartnerGroup, Int) -> Unit) :
    AdapterDelegate<List<Any>>() {
    private val mInflater: LayoutInflater =activity.layoutInflater
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view= mInflater.inflate(R.layout.item_group_partner, parent, false)
        return ViewHolder(view, itemClick)
    }

    /**
     * Only PartnerGroup entries claim a position, which is what lets the casts in onBindViewHolder
     * hold.
     */
    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is PartnerGroup
    }

    override fun onBindViewHolder(
        items: List<Any>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        val item= items[position]
        (holder as ViewHolder).binOrder(item as PartnerGroup)
    }


    /**
     * The holder is inner so that binding can read the activity's string resources.
     */
    inner class ViewHolder(val view: View, private val itemClick: (PartnerGroup, Int) -> Unit) : RecyclerView.ViewHolder(view) {
        /**
         * Selection is set once per holder because holders are reused; a TextView with marquee
         * ellipsizing scrolls only while it is selected.
         */
        init {
            view.tvNameGroupPartner.isSelected=true
            view.tvQuantityGroupPartner.isSelected=true
        }
        fun binOrder(partnerGroup: PartnerGroup) {
            view.tvNameGroupPartner.text=partnerGroup.name
            view.tvQuantityGroupPartner.text= "${partnerGroup.countPartner?.numberFormat()} ${activity.resources.getString(R.string.khach_hang)}"
            // adapterPosition is read when the click happens rather than at bind time, so it
            // follows later moves and is RecyclerView.NO_POSITION (-1) once the row has been
            // removed.
            itemView.setOnClickListener { itemClick(partnerGroup, adapterPosition) }
        }
    }
}
