/*
 * Opens the customer chooser and applies the pick. The customer's name always fills the label and
 * the remove button is shown, but the partner fields are set only for a positive id.
 */
package vn.lordarel.cashiers.ui.edit.returnproductedit.fragment.detail

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import vn.lordarel.cashiers.R

internal class CustomerButtonClickListener(
    private val fragment: ReturnProductEditDetailFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.showDialogChooseCustomer {
            // An id of zero or below clears both choosePartner and partnerId, so a later save
            // stores no partner, while the label still shows that entry's name.
            if (it.id > 0) {
                fragment.choosePartner = it.convertPartnerOnline()
                fragment.partnerId = it.id
            } else {
                fragment.choosePartner = null
                fragment.partnerId = null
            }
            fragment.requireView().findViewById<TextView>(R.id.tvCustomer).text = it.name
            fragment.requireView().findViewById<ImageButton>(R.id.btnRemoveCustomer).visibility =
                View.VISIBLE
        }
    }
}
