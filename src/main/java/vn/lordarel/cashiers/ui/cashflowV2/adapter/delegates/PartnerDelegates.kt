/*
 * Renders Partner entries of a mixed List<Any?> as item_partner_v2 rows and reports a tapped row
 * through actionChoose. isForViewType matches Partner items, each holder looks up its views once
 * when it is created, and binData writes name, phone, code, address and points into them on every
 * bind.
 */
package vn.lordarel.cashiers.ui.cashflowV2.adapter.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.Partner
import vn.lordarel.cashiers.util.extension.numberFormat

/**
 * actionChoose receives the row's adapter position at click time together with the bound partner.
 */
class PartnerDelegates(private val mActivity: Activity, val actionChoose: (position: Int, item: Partner) -> Unit) : AdapterDelegate<List<Any?>>() {

    private val mInflater: LayoutInflater = mActivity.layoutInflater

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view: View = mInflater.inflate(R.layout.item_partner_v2, parent, false)
        return ViewHolder(view)
    }

    override fun isForViewType(items: List<Any?>, position: Int): Boolean {
        // Null entries and other types fail the safe cast and are left to other delegates.
        return items[position] as? Partner != null
    }

    override fun onBindViewHolder(items: List<Any?>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        (holder as ViewHolder).binData(items[position] as Partner)
    }

    /**
     * Views are resolved once per holder here instead of on each bind, because holders are reused
     * across many items.
     */
    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val tvName: TextView = itemView.findViewById(R.id.tvNamePartner)
        val tvPhone: TextView = itemView.findViewById(R.id.tvPhonePartner)
        val tvCode: TextView = itemView.findViewById(R.id.tvCodePartner)
        val tvAddress: TextView = itemView.findViewById(R.id.tvAddressPartner)
        val tvImage: ImageView = itemView.findViewById(R.id.imagePartner)
        val pointCheck : TextView  = itemView.findViewById(R.id.tvPoint)

        fun binData(partner: Partner) {
            // adapterPosition is read when the tap happens, not at bind time, so it reflects later
            // moves; during removal it can be RecyclerView.NO_POSITION.
            view.setOnClickListener {
                actionChoose(adapterPosition,partner)
            }
            tvName.text = partner.name
            // Phone and address are cleared when empty, so a recycled row never keeps the
            // previous partner's values.
            if (partner.phone.isNotEmpty()) tvPhone.text = partner.phone else tvPhone.text = ""
            tvCode.text = partner.code
            if (partner.address.isNotEmpty())
            tvAddress.text = partner.address
            else tvAddress.text = ""
            // Points go through the numberFormat extension rather than raw toString.
            pointCheck.text = partner.point.numberFormat()
        }
    }

}
