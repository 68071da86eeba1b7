package vn.lordarel.cashiers.ui.servedV2.fragment

import vn.lordarel.cashiers.ui.servedV2.adapter.ServedCustomerOrderAdapter

/**
 * Same access as the setup ref: gets and sets the fragment's customer order adapter.
 */
internal class UpdateCustomerOrderAdapterRef(private val fragment: PageServedFragment) {
    fun get() = fragment.adapterCustomerOrder
    fun set(value: ServedCustomerOrderAdapter) {
        fragment.adapterCustomerOrder = value
    }
}
