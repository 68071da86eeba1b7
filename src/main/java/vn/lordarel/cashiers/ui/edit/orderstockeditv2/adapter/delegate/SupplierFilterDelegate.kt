/*
 * Draws the SupplierResult entries of a mixed item list as supplier rows showing image, name and
 * code, and hands a tapped supplier to the callback given at construction. isForViewType claims
 * only SupplierResult positions, so other items go to other delegates. onCreateViewHolder inflates
 * the row layout, and onBindViewHolder fills it through the holder's bin.
 */
package vn.lordarel.cashiers.ui.edit.orderstockeditv2.adapter.delegate

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import de.hdodenhof.circleimageview.CircleImageView

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.SupplierResult
import vn.lordarel.cashiers.util.extension.loadImage

class SupplierFilterDelegate(val activity: Activity, private val action: (SupplierResult) -> Unit) :
    AdapterDelegate<List<Any>>() {
    private val inflater =
        activity.layoutInflater

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_supplier_filter, parent, false)
        return ViewHolder(view)
    }

    /**
     * Claims a position only when its item is a SupplierResult. The casts in onBindViewHolder
     * depend on this.
     */
    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is SupplierResult
    }

    override fun onBindViewHolder(
        items: List<Any>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payload: MutableList<Any>
    ) {
        val result = (items[position] as SupplierResult)
        (holder as ViewHolder).bin(result)
    }


    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bin(supplierResult: SupplierResult) {
            val imvSupplier = view.findViewById<CircleImageView>(R.id.imvSupplier)
            val image = supplierResult.image
            // A null image is passed on as an empty string, together with the partner drawable.
            imvSupplier.loadImage(image ?: "", R.drawable.ic_partner_round_primary_50dp)

            val tvSupplierName = view.findViewById<TextView>(R.id.tvSupplierName)
            tvSupplierName.text = supplierResult.name

            val tvSupplierCode = view.findViewById<TextView>(R.id.tvSupplierCode)
            tvSupplierCode.text = supplierResult.code

            // The listener is replaced on every bind, so a recycled row reports the supplier it
            // currently shows.
            view.setOnClickListener {
                action(supplierResult)
            }
        }

    }
}
