/*
 * Mutable property reference to the fragment's adapterCustomerOrder; get and set go straight to
 * that property.
 */
package vn.lordarel.cashiers.ui.servedV2.fragment

import kotlin.reflect.KMutableProperty0

import vn.lordarel.cashiers.ui.servedV2.adapter.ServedCustomerOrderAdapter

class CurrentProductsSendReference(fragment: PageServedFragment) : KMutableProperty0<ServedCustomerOrderAdapter> by fragment::adapterCustomerOrder {
}
