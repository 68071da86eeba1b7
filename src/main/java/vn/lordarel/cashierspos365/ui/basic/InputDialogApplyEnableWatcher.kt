/*
 * Ties the enabled state of the dialog's btnApply to the input text, and only onTextChanged acts.
 * The button is looked up again on every change. It is not set before the first edit, so the
 * layout's own state holds until then.
 */
package vn.lordarel.cashierspos365.ui.basic

import android.text.Editable
import android.text.TextWatcher
import android.widget.Button

import com.afollestad.materialdialogs.MaterialDialog

import vn.lordarel.cashiers.R

class InputDialogApplyEnableWatcher (val dialog:MaterialDialog) : TextWatcher {
    override fun afterTextChanged(s: Editable?) = Unit

    override fun beforeTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    /**
     * Apply is enabled only while the input holds a non-whitespace character; null, empty or
     * all-blank text disables it.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Example: two spaces disable Apply, while " a" enables it.
        dialog.findViewById<Button>(R.id.btnApply).isEnabled = !(s == null || s.isBlank())
    }
}
