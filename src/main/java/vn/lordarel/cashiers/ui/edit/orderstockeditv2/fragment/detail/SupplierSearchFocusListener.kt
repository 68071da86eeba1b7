/*
 * Attaches the search watcher when the field gains focus and removes it when focus is lost, so
 * text set while the field is unfocused reaches no watcher.
 */
package vn.lordarel.cashiers.ui.edit.orderstockeditv2.fragment.detail

import android.text.TextWatcher
import android.view.View
import android.widget.EditText

internal class SupplierSearchFocusListener(private val edtSearch: EditText, private val tw: TextWatcher) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus)
            edtSearch.addTextChangedListener(tw)
        else
            edtSearch.removeTextChangedListener(tw)
    }
}
