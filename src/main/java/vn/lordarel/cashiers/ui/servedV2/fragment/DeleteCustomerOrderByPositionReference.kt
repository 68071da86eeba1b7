/*
 * Mutable property reference to the fragment's adapterCustomerOrder. It declares no members, so
 * every get and set delegates to it.
 */
package vn.lordarel.cashiers.ui.servedV2.fragment

import kotlin.reflect.KMutableProperty0

import vn.lordarel.cashiers.ui.servedV2.adapter.ServedCustomerOrderAdapter

class DeleteCustomerOrderByPositionReference(fragment: PageServedFragment) : KMutableProperty0<ServedCustomerOrderAdapter> by fragment::adapterCustomerOrder
