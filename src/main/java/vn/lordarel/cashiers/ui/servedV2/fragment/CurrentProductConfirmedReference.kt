/*
 * Exposes the fragment's adapterMenuConfirmed property as a mutable property reference; reads and
 * writes go straight through to the fragment.
 */
package vn.lordarel.cashiers.ui.servedV2.fragment

import kotlin.reflect.KMutableProperty0

import vn.lordarel.cashiers.ui.servedV2.adapter.ServedMenuConfirmedAdapter

class CurrentProductConfirmedReference(fragment: PageServedFragment) : KMutableProperty0<ServedMenuConfirmedAdapter> by fragment::adapterMenuConfirmed{

}
