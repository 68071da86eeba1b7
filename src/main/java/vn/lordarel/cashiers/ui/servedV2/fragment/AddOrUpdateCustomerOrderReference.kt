/*
 * Exposes the fragment's adapterCustomerOrder property as a standalone mutable property reference,
 * so every get and set reaches the fragment.
 */
package vn.lordarel.cashiers.ui.servedV2.fragment

import kotlin.reflect.KMutableProperty0

import vn.lordarel.cashiers.ui.servedV2.adapter.ServedCustomerOrderAdapter

class AddOrUpdateCustomerOrderReference(fragment: PageServedFragment) : KMutableProperty0<ServedCustomerOrderAdapter> by fragment::adapterCustomerOrder {
}
