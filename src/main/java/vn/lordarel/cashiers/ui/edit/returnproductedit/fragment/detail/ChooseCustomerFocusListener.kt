/*
 * Attaches the customer search watcher to the search field while it has focus and removes it on
 * focus loss, so text changes made while unfocused start no partner lookups.
 */
package vn.lordarel.cashiers.ui.edit.returnproductedit.fragment.detail

import android.view.View
import android.widget.EditText

internal class ChooseCustomerFocusListener(
    private val edtSearch: EditText,
    private val tw: ChooseCustomerSearchWatcher
) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (hasFocus) edtSearch.addTextChangedListener(tw) else edtSearch.removeTextChangedListener(
            tw
        )
    }
}
