/*
 * Reacts to each edit of the customer search text by saving the new text and requesting the first
 * page of partners for it, then replacing the adapter's contents with the returned list.
 */
package vn.lordarel.cashiers.ui.edit.returnproductedit.fragment.detail

import android.text.Editable
import android.text.TextWatcher

import kotlin.jvm.internal.Ref

import vn.lordarel.cashiers.ui.edit.returnproductedit.adapter.CustomerFilterAdapter

class ChooseCustomerSearchWatcher(
    private val fragment: ReturnProductEditDetailFragment,
    private val keySearch: Ref.ObjectRef<String>,
    private val adapterCustomer: CustomerFilterAdapter
) : TextWatcher {
    override fun afterTextChanged(p0: Editable?) {}

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        // Kept in the shared reference so later page requests can reuse the current query.
        keySearch.element = p0.toString()
        // Offset 0 restarts paging for the new query, and clearing before setting drops rows from
        // the previous search.
        fragment.presenter.getPartnerList(keySearch.element, 0) {
            adapterCustomer.clearAll()
            adapterCustomer.setList(it.toMutableList())
        }
    }
}
