/*
 * Handles a tap on the account button: it opens the account chooser on the current account id,
 * using 0 when none is set, then writes the chosen account's name to the button and its id to the
 * return record.
 */
package vn.lordarel.cashiers.ui.edit.returnproductedit.fragment.detail

import android.view.View
import android.widget.TextView
import vn.lordarel.cashiers.R

internal class AccountButtonClickListener(
    private val fragment: ReturnProductEditDetailFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (fragment.mResultReturnProduct.accountId == null) {
            fragment.mResultReturnProduct.accountId = 0
        }
        fragment.showDialogChooseAccount(fragment.mResultReturnProduct.accountId!!) {
            fragment.requireView().findViewById<TextView>(R.id.btn_Account).text = it.name
            fragment.mResultReturnProduct.accountId = if (it.id != null) it.id else null
        }
    }
}
