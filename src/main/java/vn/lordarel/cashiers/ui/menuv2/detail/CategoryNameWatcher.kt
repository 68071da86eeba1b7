/*
 * Keeps the dialog's Done button enabled only while the typed text is non-blank, and sets its
 * colour to match.
 */
package vn.lordarel.cashiers.ui.menuv2.detail

import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import com.afollestad.materialdialogs.MaterialDialog
import vn.lordarel.cashiers.R

class CategoryNameWatcher(private val dialog: MaterialDialog) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(
        s: CharSequence?, start: Int, count: Int, after: Int
    ) {
    }

    override fun onTextChanged(
        s: CharSequence?, start: Int, before: Int, count: Int
    ) {
        // The button is looked up again on every text change; the other two TextWatcher callbacks
        // do nothing.
        val btnDone = dialog.findViewById<Button>(R.id.btnDone)
        // For example, typing only spaces gives blank text, so the button is disabled and turns
        // light grey.
        btnDone.isEnabled = !(s.isNullOrBlank())
        btnDone.setTextColor(
            btnDone.resources.getColor(
                if (btnDone.isEnabled) R.color.white else R.color.light_grey
            )
        )
    }
}
