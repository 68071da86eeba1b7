/*
 * Keeps the add-group dialog's btnDone button in step with the typed text: enabled with white text
 * when a non-blank character is present, otherwise disabled with light grey text.
 */
package vn.lordarel.cashiers.ui.partner.fragment.detail

import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import com.afollestad.materialdialogs.MaterialDialog
import vn.lordarel.cashiers.R

class AddGroupTextWatcher(private val dialog: MaterialDialog) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {}

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val btnNext = dialog.findViewById<Button>(R.id.btnDone)
        // Null, empty and whitespace-only text all disable the button.
        btnNext.isEnabled = !(s == null || s.isBlank())
        btnNext.setTextColor(btnNext.resources.getColor(if (btnNext.isEnabled) R.color.white else R.color.light_grey))
    }
}
