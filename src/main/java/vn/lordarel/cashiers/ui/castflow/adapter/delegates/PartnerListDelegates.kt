/*
 * Draws Partner items as search rows with an initial-letter avatar and shows chosen partners in a
 * different text color. isForViewType claims Partner items, onCreateViewHolder inflates the row,
 * and onBindViewHolder passes the partner to the holder's bin method. The holder finds its views
 * once when it is created. bin rewrites every shown field on each bind, so recycled rows carry
 * nothing over from earlier partners.
 */
package vn.lordarel.cashiers.ui.castflow.adapter.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.amulyakhare.textdrawable.TextDrawable
import com.amulyakhare.textdrawable.util.ColorGenerator
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.Partner

class PartnerListDelegates(private val mActivity: Activity, private val normalClick: (position:Int,partner: Partner) -> Unit) : AdapterDelegate<List<Any>>() {

    private val mInflater: LayoutInflater = mActivity.layoutInflater

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.item_partner_search, parent, false)
        return ViewHolder(view)
    }

    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is Partner
    }

    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        val vh = holder as ViewHolder
        val item = items[position] as Partner
        vh.bin(item)
    }

    /**
     * Views are found once per holder and reused on each bind. The name view is selected so that
     * it can marquee if its layout allows it.
     */
    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val layoutRoot = itemView.findViewById<ConstraintLayout>(R.id.layoutRoot)
        val namePartner = itemView.findViewById<TextView>(R.id.tvNamePartner)
        val phonePartner = itemView.findViewById<TextView>(R.id.tvPhonePartner)
        val codePartner = itemView.findViewById<TextView>(R.id.tvCodePartner)
        val addressPartner = itemView.findViewById<TextView>(R.id.tvAddressPartner)
        val imgPartner = itemView.findViewById<ImageView>(R.id.imagePartner)
        init {
            namePartner.isSelected=true
        }

        fun bin(partner: Partner) {
            // adapterPosition is read when the tap happens, so the callback gets the row's current
            // position. That position may be NO_POSITION if the row is being removed.
            view.setOnClickListener {
                normalClick(adapterPosition, partner)
            }
            namePartner.text = partner.name
            // An empty phone shows the placeholder string instead, and both branches set the view
            // visible.
            if(partner.phone.isEmpty()) {
                phonePartner.visibility = View.VISIBLE
                phonePartner.text = mActivity.resources.getString(R.string.chua_cap_nhat)
            }else {
                phonePartner.visibility = View.VISIBLE
                phonePartner.text = partner.phone
            }
            codePartner.text = partner.code
            // Addresses follow the same rule as the phone: an empty address shows the placeholder.
            if (partner.address.isEmpty()) {
                addressPartner.visibility = View.VISIBLE
                addressPartner.text = mActivity.resources.getString(R.string.chua_cap_nhat)
            }else {
                addressPartner.visibility = View.VISIBLE
                addressPartner.text = partner.address
            }
            val generator = ColorGenerator.MATERIAL
            // The avatar text is the first character, upper-cased with the default locale, so "an"
            // gives "A". An empty name gives empty avatar text.
            val s = if (partner.name.isEmpty()) "" else partner.name.substring(0, 1).toUpperCase()
            // MATERIAL picks a color from the key's hash, so all partners with the same initial
            // get the same color.
            val color = generator.getColor(s)
            // 70 is the corner radius of the rounded rectangle.
            val drawable = TextDrawable.builder().buildRoundRect(s, color, 70)
            // isChooseState changes only the color of the four text views, and the avatar is the
            // same in both branches.
            if (partner.isChooseState) {
                imgPartner.setImageDrawable(drawable)
                namePartner.setTextColor(mActivity.resources.getColor(R.color.colorDialogNegative))
                phonePartner.setTextColor(mActivity.resources.getColor(R.color.colorDialogNegative))
                codePartner.setTextColor(mActivity.resources.getColor(R.color.colorDialogNegative))
                addressPartner.setTextColor(mActivity.resources.getColor(R.color.colorDialogNegative))
            } else {
                imgPartner.setImageDrawable(drawable)
                namePartner.setTextColor(mActivity.resources.getColor(R.color.colorStateTextNotChoose))
                phonePartner.setTextColor(mActivity.resources.getColor(R.color.colorStateTextNotChoose))
                codePartner.setTextColor(mActivity.resources.getColor(R.color.colorStateTextNotChoose))
                addressPartner.setTextColor(mActivity.resources.getColor(R.color.colorStateTextNotChoose))
            }
        }
    }
}
