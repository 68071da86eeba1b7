/*
 * Confirm handler of the add-group dialog: it reads the trimmed edtAdd text into a new
 * PartnerGroup of type 1 and sends it to the presenter with an AddGroupCallback.
 */
package vn.lordarel.cashiers.ui.partner.fragment.detail

import android.view.View
import android.widget.EditText
import com.afollestad.materialdialogs.MaterialDialog
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.PartnerGroup

class AddGroupClickListener(val fragment: PartnerDetailFragment, private val dialog: MaterialDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        val newGroup = PartnerGroup()
        newGroup.type = 1
        val edt = dialog.findViewById<EditText>(R.id.edtAdd)
        newGroup.name = edt.text.toString().trim()
        fragment.presenter.addNewPartnerGroup(
            newGroup,
            doAction = AddGroupCallback(clickListener = this@AddGroupClickListener, newGroup = newGroup)
        )
        // The dialog closes as soon as the request is handed over, without waiting for the
        // callback.
        dialog.dismiss()
    }
}
