/*
 * Reruns the supplier search on every text change: it stores the text in the shared keySearch
 * holder, which SupplierEndlessScrolling reads for later pages, then fetches from 0 and replaces
 * the adapter's rows with the result.
 */
package vn.lordarel.cashiers.ui.edit.orderstockeditv2.fragment.detail

import android.text.Editable
import android.text.TextWatcher
import kotlin.jvm.internal.Ref
import vn.lordarel.cashiers.ui.edit.orderstockeditv2.adapter.SupplierFilterAdapter

class SupplierSearchWatcher(
        private val fragment: OrderStockDetailFragment,
        private val keySearch: Ref.ObjectRef<String>,
        private val adapterSP: SupplierFilterAdapter
) : TextWatcher {
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        keySearch.element = s.toString()
        fragment.presenter.getSupplierList(keySearch.element, 0){
            adapterSP.clearAll()
            adapterSP.setList(it.toMutableList())
        }
    }
    override fun afterTextChanged(s: Editable?) {
    }
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }
}
