/*
 * Renders Partner items in a RecyclerView built with AdapterDelegates. The delegate claims rows
 * holding a Partner, inflates the item layout, and binds the name, a letter avatar, phone, code,
 * address, an underlined point label and a selection background. Clicks and long clicks go to the
 * two callbacks with the row position and partner. The Activity passed in must extend
 * BaseActivity, because the holder casts it to read typefaceLight.
 */
package vn.lordarel.cashiers.ui.partner.adapter.delegates

import android.app.Activity
import android.text.SpannableString
import android.text.style.UnderlineSpan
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
import vn.lordarel.cashiers.util.extension.numberFormat
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

class PartnerDelegates(private val mActivity: Activity, internal val normalClick: (position: Int, data: Partner) -> Unit, internal val longClick: (position: Int, data: Partner) -> Unit) :
        AdapterDelegate<List<*>>() {
    private val mInflater: LayoutInflater = mActivity.layoutInflater

    /**
     * The delegates manager asks each delegate in turn; this one answers yes only for Partner
     * items, which is what makes the cast in onBindViewHolder hold.
     */
    override fun isForViewType(items: List<*>, position: Int): Boolean {
        return items[position] is Partner
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.item_partner_v2, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(items: List<*>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        (holder as ViewHolder).bin(items[position] as Partner)
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val layoutRoot: ConstraintLayout = itemView.findViewById(R.id.layoutRoot)
        val namePartner: TextView = itemView.findViewById(R.id.tvNamePartner)
        val phonePartner: TextView = itemView.findViewById(R.id.tvPhonePartner)
        val codePartner: TextView = itemView.findViewById(R.id.tvCodePartner)
        val addressPartner: TextView = itemView.findViewById(R.id.tvAddressPartner)
        val imgPartner: ImageView = itemView.findViewById(R.id.imagePartner)
        val pointTitle: TextView = itemView.findViewById(R.id.tvPointTitle)
        val pointCheck: TextView = itemView.findViewById(R.id.tvPoint)

        init {
            // A TextView with marquee ellipsizing only scrolls while selected; nothing in bin
            // clears this, so setting it once per holder is enough.
            namePartner.isSelected = true
            // Unless the Activity extends BaseActivity, this cast throws ClassCastException; the
            // later lines rely on the resulting smart cast of mActivity to read typefaceLight.
            pointTitle.typeface = (mActivity as BaseActivity).typefaceLight
            phonePartner.isSelected = true
            phonePartner.typeface = mActivity.typefaceLight
            codePartner.isSelected = true
            codePartner.typeface = mActivity.typefaceLight
            addressPartner.isSelected = true
            addressPartner.typeface = mActivity.typefaceLight
            pointCheck.isSelected = true
            pointCheck.typeface = mActivity.typefaceLight
        }

        fun bin(partner: Partner) {
            // Listeners are replaced on every bind so they capture this row's partner;
            // adapterPosition is read when the click happens and can be NO_POSITION (-1) while the
            // row is being removed.
            view.setOnClickListener {
                normalClick(adapterPosition, partner)
            }

            view.setOnLongClickListener {
                longClick(adapterPosition, partner)
                true
            }
            namePartner.text = partner.name
            // The colour is keyed on the uppercased first letter, so "anna" and "Alex" both use
            // key "A" and get the same MATERIAL colour; an empty name gives an empty key and a
            // blank badge.
            val color: Int = ColorGenerator.MATERIAL.getColor((if (partner.name.isEmpty()) "" else partner.name[0].toString()).toUpperCase())
            val drawable: TextDrawable = TextDrawable.builder()
                    .buildRoundRect((if (partner.name.isEmpty()) "" else partner.name[0].toString()).toUpperCase(), color, 70)
            imgPartner.setImageDrawable(drawable)

            // An empty phone shows the chua_cap_nhat string instead of a blank line; the address
            // is handled the same way below.
            if (partner.phone.isEmpty()) {
                phonePartner.visibility = View.VISIBLE
                phonePartner.text = mActivity.resources.getString(R.string.chua_cap_nhat)
            } else {
                phonePartner.visibility = View.VISIBLE
                phonePartner.text = partner.phone
            }

            codePartner.text = partner.code

            if (partner.address.isEmpty()) {
                addressPartner.visibility = View.VISIBLE
                addressPartner.text = mActivity.resources.getString(R.string.chua_cap_nhat)
            } else {
                addressPartner.visibility = View.VISIBLE
                addressPartner.text = partner.address
            }

            // The label is the formatted point count, a space, then the lowercased diem_thuong
            // string; the underline covers the whole text, from index 0 to its length.
            val detailString = numberFormat(partner.point) + " " + mActivity.resources.getString(R.string.diem_thuong).toLowerCase()
            val spanString = SpannableString(detailString)
            spanString.setSpan(UnderlineSpan(), 0, spanString.length, 0)

            itemView.findViewById<TextView>(R.id.tvPoint).text = spanString



            val layoutRoot = view.findViewById<ConstraintLayout>(R.id.layoutRoot)
            // When isChooseState is set, the row gets the bordered drawable, otherwise the ripple;
            // because every bind sets one of the two, a recycled row drops an earlier border.
            layoutRoot.background = mActivity.resources.getDrawable(if (partner.isChooseState) R.drawable.bg_btn_white_border_primary_radius_16dp else R.drawable.custom_ripple_effect)
        }
    }
}
