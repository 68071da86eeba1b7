/*
 * Passes the checked radio button's label and id to a supplied action, then closes the dialog.
 */
package vn.lordarel.cashiers.ui.partner.fragment.detail

import android.widget.RadioButton
import android.widget.RadioGroup

import com.afollestad.materialdialogs.MaterialDialog

internal class CityRadioCheckListener(private val dialog: MaterialDialog, private val action: (String, Int) -> Unit) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // The button is looked up through the dialog's view, so the group is expected to live
        // inside that view.
        val radioButton: RadioButton? = dialog.view.findViewById(group!!.checkedRadioButtonId)
        action.invoke(radioButton!!.text.toString(), group.checkedRadioButtonId)
        dialog.dismiss()
    }

}
