/*
 * Renders SupplierResult items as rows in the same delegate-based list, one row per supplier of a
 * group. Each row shows the supplier's image, name and code. Binding only copies these fields into
 * the row's views. It starts no request and sets no click handling.
 */
package vn.lordarel.cashiers.ui.groupsupplier.adapter.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.SupplierResult
import vn.lordarel.cashiers.util.extension.loadImage

class SupplierGroupDetailDelegate(val activity: Activity) : AdapterDelegate<List<Any>>() {

    private val mInflater: LayoutInflater = activity.layoutInflater

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.item_supplier_group_detail, parent, false))
    }

    /**
     * Claims only SupplierResult items, so a list that mixes them with other item types sends just
     * these rows to this delegate.
     */
    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is SupplierResult
    }

    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        (holder as ViewHolder).binOrder(items[position] as SupplierResult)
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        fun binOrder(supplierResult: SupplierResult) {
            // A null image is passed to loadImage as an empty string, so every bind sets the image
            // view.
            view.findViewById<ImageView>(R.id.imageSupplier).loadImage(supplierResult.image ?: "")
            view.findViewById<TextView>(R.id.tvNameMemberSupplier).text = supplierResult.name
            view.findViewById<TextView>(R.id.tvCodeMemberSupplier).text = supplierResult.code
        }

    }
}
