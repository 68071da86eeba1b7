/*
 * Opens the supplier chooser; the chosen supplier's id and object are both stored on the order,
 * its name is shown, and the remove-supplier button is made visible so the choice can be cleared.
 */
package vn.lordarel.cashiers.ui.edit.orderstockeditv2.fragment.detail

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import vn.lordarel.cashiers.R

internal class SupplierClickListener(private val fragment: OrderStockDetailFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.showDialogChooseSupplier {
            fragment.mOrderStockResult.partnerId = it.id
            fragment.mOrderStockResult.partner = it
            fragment.view!!.findViewById<TextView>(R.id.tvSupplier).text = it.name
            fragment.view!!.findViewById<ImageButton>(R.id.btnRemoveSupplier).visibility = View.VISIBLE
        }
    }
}
