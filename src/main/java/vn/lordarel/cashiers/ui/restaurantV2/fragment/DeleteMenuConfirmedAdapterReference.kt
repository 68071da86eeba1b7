/*
 * Exposes the adapterMenuConfirmed property of one PageRestaurantFragment as a mutable property
 * reference, so it can be read and assigned through the reference.
 */
package vn.lordarel.cashiers.ui.restaurantV2.fragment

import kotlin.jvm.internal.MutablePropertyReference0Impl

import vn.lordarel.cashiers.ui.restaurantV2.adapter.RestaurantMenuAdapter

internal class DeleteMenuConfirmedAdapterReference(fragment: PageRestaurantFragment): MutablePropertyReference0Impl(fragment, PageRestaurantFragment::class.java, "adapterMenuConfirmed", "getAdapterMenuConfirmed()Lvn/lordarel/cashiers/ui/restaurantV2/adapter/RestaurantMenuAdapter;", 0) {
    /**
     * Reads the fragment's current adapter each time rather than keeping its own copy.
     */
    override fun get(): Any? {
        return (receiver as PageRestaurantFragment).adapterMenuConfirmed
    }

    /**
     * A null or non-adapter value makes the cast throw.
     */
    override fun set(value: Any?) {
        (receiver as PageRestaurantFragment).adapterMenuConfirmed = (value as RestaurantMenuAdapter)
    }
}
