/*
 * Gives other code get and set access to the fragment's confirmed-menu adapter field, reading and
 * writing it in place.
 */
package vn.lordarel.cashiers.ui.servedV2.fragment

import vn.lordarel.cashiers.ui.servedV2.adapter.ServedMenuConfirmedAdapter

internal class MenuConfirmedAdapterRef(private val fragment: PageServedFragment) {
    fun get() = fragment.adapterMenuConfirmed
    fun set(value: ServedMenuConfirmedAdapter) {
        fragment.adapterMenuConfirmed = value
    }
}
