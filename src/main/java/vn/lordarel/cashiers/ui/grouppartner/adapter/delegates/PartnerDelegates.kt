/*
 * Renders Partner items as rows in the same mixed List<Any> adapter scheme, showing each partner's
 * name and code, with no click handling wired.
 */
package vn.lordarel.cashiers.ui.grouppartner.adapter.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import kotlinx.android.synthetic.main.item_member_partner_group.view.*

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.Partner

class PartnerDelegates(val activity: Activity) : AdapterDelegate<List<Any>>() {
    private val mInflater: LayoutInflater =activity.layoutInflater
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view= mInflater.inflate(R.layout.item_member_partner_group, parent, false)
        return ViewHolder(view)
    }

    /**
     * Claims only Partner entries, so the cast to Partner in onBindViewHolder cannot fail for the
     * positions routed here.
     */
    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is Partner
    }

    override fun onBindViewHolder(
        items: List<Any>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        val item= items[position]
        (holder as ViewHolder).binOrder(item as Partner)
    }


    /**
     * Marquee selection is switched on once, when the holder is created; reuse keeps it, so
     * binding only swaps the text.
     */
    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        init {
            view.tvNameMemberPartner.isSelected=true
            view.tvCodeMemberPartner.isSelected=true
        }
        fun binOrder(partner: Partner) {
            view.tvNameMemberPartner.text=partner.name
            view.tvCodeMemberPartner.text=partner.code
        }
    }
}
