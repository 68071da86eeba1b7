/*
 * Replaces the adapter's customer list with a newly received partner list, clearing it before
 * setting a mutable copy of the new list.
 */
package vn.lordarel.cashiers.ui.edit.returnproductedit.fragment.detail

import vn.lordarel.cashiers.data.model.Partner
import vn.lordarel.cashiers.ui.edit.returnproductedit.adapter.CustomerFilterAdapter

internal class CustomerListUpdater(private val adapterCustomer: CustomerFilterAdapter) : (List<Partner>) -> Unit {
    override fun invoke(listPartner: List<Partner>) {
        adapterCustomer.clearAll()
        adapterCustomer.setList(listPartner.toMutableList())
    }
}
