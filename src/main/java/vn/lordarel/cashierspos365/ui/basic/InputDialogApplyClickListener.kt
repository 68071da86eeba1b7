/*
 * Apply handler for a text input dialog. It looks up edtInput in the dialog only at click time, so
 * the callback sees the text as last typed.
 */
package vn.lordarel.cashierspos365.ui.basic

import android.text.Editable
import android.view.View
import android.widget.EditText

import com.afollestad.materialdialogs.MaterialDialog

import vn.lordarel.cashiers.R

class InputDialogApplyClickListener( private val positiveCallback: ((Editable) -> Unit)?,val dialog: MaterialDialog) : View.OnClickListener {
    /**
     * The callback gets the live Editable from edtInput, not a copy, and the dialog closes either
     * way.
     */
    override fun onClick(view: View?) {
        // With no callback the lookup is skipped, so the input field is never touched.
        positiveCallback?.let{
            val result = dialog.findViewById<EditText>(R.id.edtInput).text
            positiveCallback.invoke(result)
        }
        dialog.dismiss()
    }
}
