/*
 * Lets callers read and replace the adapterMenuConfirmed of one bound fragment through a mutable
 * property reference.
 */
package vn.lordarel.cashiers.ui.restaurantV2.fragment

import kotlin.jvm.internal.MutablePropertyReference0Impl

import vn.lordarel.cashiers.ui.restaurantV2.adapter.RestaurantMenuAdapter

internal class GetTotalQuantityProductAdapterReference(fragment: PageRestaurantFragment): MutablePropertyReference0Impl(fragment, PageRestaurantFragment::class.java, "adapterMenuConfirmed", "getAdapterMenuConfirmed()Lvn/lordarel/cashiers/ui/restaurantV2/adapter/RestaurantMenuAdapter;", 0) {
    /**
     * Always reads the fragment's present adapter instead of a stored one.
     */
    override fun get(): Any? {
        return (receiver as PageRestaurantFragment).adapterMenuConfirmed
    }

    /**
     * Null or a non-RestaurantMenuAdapter value throws when cast.
     */
    override fun set(value: Any?) {
        (receiver as PageRestaurantFragment).adapterMenuConfirmed = (value as RestaurantMenuAdapter)
    }
}
