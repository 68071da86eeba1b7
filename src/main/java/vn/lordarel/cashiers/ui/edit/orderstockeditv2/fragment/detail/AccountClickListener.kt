/*
 * Opens the account chooser with the current account id preselected; the pick is shown on the
 * account button and stored on the order, with a null id stored as 0.
 */
package vn.lordarel.cashiers.ui.edit.orderstockeditv2.fragment.detail

import android.view.View
import android.widget.TextView
import vn.lordarel.cashiers.R

internal class AccountClickListener(private val fragment: OrderStockDetailFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.showDialogChooseAccount(fragment.mOrderStockResult.accountId) {
            fragment.view!!.findViewById<TextView>(R.id.btn_Account).text = it.name
            fragment.mOrderStockResult.accountId = it.id ?: 0
        }
    }
}
