/*
 * Shows Partner items from a mixed RecyclerView list as item_partner rows. The delegate manager
 * asks isForViewType which positions belong here, creates holders with onCreateViewHolder and
 * fills them with onBindViewHolder, which hands the Partner to bin. ViewHolder looks up its views
 * once in init, where it also selects the text views and gives them the light typeface of the
 * host. The host must be a PartnerV2Activity, or creating a holder throws ClassCastException. bin
 * then sets the click handlers, the texts, an initial-letter avatar, and colors that depend on
 * isChooseState.
 */
package vn.lordarel.cashiers.ui.partnerV2.adapter.delegates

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
import java.util.Locale
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.Partner
import vn.lordarel.cashiers.ui.partnerV2.PartnerV2Activity
import vn.lordarel.cashiers.util.extension.numberFormat

class PartnerAdapterDelegate(private val mActivity: Activity, internal val normalClick: (position: Int, item: Partner) -> Unit,
                             internal val longClick: (position: Int, item: Partner) -> Unit) : AdapterDelegate<List<*>>() {

    /**
     * Taken from the activity once and reused for every row inflated.
     */
    private val mInflater: LayoutInflater = mActivity.layoutInflater
    //Create ViewHolder
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // The parent is passed so layout params resolve, and attachToRoot is false because
        // RecyclerView attaches the row itself.
        val view = mInflater.inflate(R.layout.item_partner, parent, false)
        return ViewHolder(view)
    }

    override fun isForViewType(items: List<*>, position: Int): Boolean {
        // This delegate claims only Partner elements, so the delegate manager leaves other items,
        // such as the load-more row, to other delegates.
        return items[position] is Partner
    }
    //Bind ViewHolder
    override fun onBindViewHolder(items: List<*>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        // The holder came from this delegate's onCreateViewHolder, so the cast holds. Payloads are
        // ignored, so every bind redraws the whole row.
        val holders = holder as ViewHolder
        val item = items[position]
        holders.bin(item as Partner)
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

         val layoutRoot: ConstraintLayout
         val namePartner: TextView
         val phonePartner: TextView
         val codePartner: TextView
         val addressPartner: TextView
         val imgPartner: ImageView
        val pointTitle: TextView
        val pointCheck: TextView


        init {
            layoutRoot = itemView.findViewById(R.id.layoutRoot)
            namePartner = itemView.findViewById(R.id.tvNamePartner)
            phonePartner = itemView.findViewById(R.id.tvPhonePartner)
            codePartner = itemView.findViewById(R.id.tvCodePartner)
            addressPartner = itemView.findViewById(R.id.tvAddressPartner)
            imgPartner = itemView.findViewById(R.id.imagePartner)
            pointTitle = itemView.findViewById(R.id.tvPointTitle)
            pointCheck = itemView.findViewById(R.id.tvPoint)
            // Selecting a TextView is what lets marquee ellipsizing scroll when the layout asks
            // for it.
            namePartner.isSelected = true
            pointTitle.typeface = (mActivity as PartnerV2Activity).typefaceLight
            phonePartner.isSelected = true
            phonePartner.typeface = (mActivity as PartnerV2Activity).typefaceLight
            codePartner.isSelected = true
            codePartner.typeface = (mActivity as PartnerV2Activity).typefaceLight
            addressPartner.isSelected = true
            addressPartner.typeface = (mActivity as PartnerV2Activity).typefaceLight
            pointCheck.isSelected = true
            pointCheck.typeface = (mActivity as PartnerV2Activity).typefaceLight

        }

        fun bin(partner: Partner) {
            // adapterPosition is read when the click happens, not at bind time, so it follows
            // later moves. It is RecyclerView.NO_POSITION (-1) if the item is gone.
            view.setOnClickListener {
                normalClick.invoke(adapterPosition, partner)
            }

            view.setOnLongClickListener {
                longClick.invoke(adapterPosition, partner)
                // Returning true consumes the long press, so no normal click fires after it.
                true
            }
            namePartner.text = partner.name
            // An empty phone shows the chua_cap_nhat string. Both branches set VISIBLE, so a
            // recycled row always shows the field.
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
            val tvPoint = itemView.findViewById<TextView>(R.id.tvPoint)
            // Points go through the numberFormat extension rather than being shown raw.
            tvPoint.text = numberFormat(partner.point)
            val generator = ColorGenerator.MATERIAL;
            var name = ""
            // The avatar key is the first character, uppercased in the default locale. An empty
            // name leaves the key as "".
            if (partner.name.length > 0) {
                name = partner.name[0].toString().uppercase(Locale.getDefault())
            }
            // ColorGenerator picks a material color from the key's hash, so names with the same
            // initial, such as "Lan" and "Long", share one color on every bind.
            val color = generator.getColor(name)

            val textDrawable = TextDrawable.builder()
                    .buildRoundRect(name, color, 70);

            // Chosen partners use colorDialogNegative and the rest use colorStateTextNotChoose.
            // Both branches set all six texts and the avatar, so a recycled row never keeps the
            // previous row's look.
            if (partner.isChooseState) {
                imgPartner.setImageDrawable(textDrawable)
                namePartner.setTextColor(mActivity.resources.getColor(R.color.colorDialogNegative))
                phonePartner.setTextColor(mActivity.resources.getColor(R.color.colorDialogNegative))
                codePartner.setTextColor(mActivity.resources.getColor(R.color.colorDialogNegative))
                addressPartner.setTextColor(mActivity.resources.getColor(R.color.colorDialogNegative))
                pointTitle.setTextColor(mActivity.resources.getColor(R.color.colorDialogNegative))
                pointCheck.setTextColor(mActivity.resources.getColor(R.color.colorDialogNegative))
            } else {
                imgPartner.setImageDrawable(textDrawable)
                namePartner.setTextColor(mActivity.resources.getColor(R.color.colorStateTextNotChoose))
                phonePartner.setTextColor(mActivity.resources.getColor(R.color.colorStateTextNotChoose))
                codePartner.setTextColor(mActivity.resources.getColor(R.color.colorStateTextNotChoose))
                addressPartner.setTextColor(mActivity.resources.getColor(R.color.colorStateTextNotChoose))
                pointTitle.setTextColor(mActivity.resources.getColor(R.color.colorStateTextNotChoose))
                pointCheck.setTextColor(mActivity.resources.getColor(R.color.colorStateTextNotChoose))
            }
        }
    }
}
