package vn.lordarel.cashiers.ui.servedV2.fragment

import vn.lordarel.cashiers.ui.servedV2.adapter.ServedCustomerOrderAdapter

/**
 * Reads and writes the fragment's customer order adapter field directly.
 */
internal class SetupCustomerOrderAdapterRef(private val fragment: PageServedFragment) {
    fun get() = fragment.adapterCustomerOrder
    fun set(value: ServedCustomerOrderAdapter) {
        fragment.adapterCustomerOrder = value
    }
}
