/*
 * Receives a supplier list and replaces the adapter's contents with a mutable copy of it, clearing
 * the old entries first so none remain.
 */
package vn.lordarel.cashiers.ui.edit.orderstockeditv2.fragment.detail

import vn.lordarel.cashiers.data.model.SupplierResult
import vn.lordarel.cashiers.ui.edit.orderstockeditv2.adapter.SupplierFilterAdapter

internal class SupplierListCallback(private val adapterSP: SupplierFilterAdapter) : Function1<List<SupplierResult>, Unit> {

    override fun invoke(list: List<SupplierResult>) {
        adapterSP.clearAll()
        adapterSP.setList(list.toMutableList())
    }
}
