/*
 * Binds adapterMenuConfirmed of a given PageRestaurantFragment to a reference object through which
 * the property is read and written.
 */
package vn.lordarel.cashiers.ui.restaurantV2.fragment

import kotlin.jvm.internal.MutablePropertyReference0Impl

import vn.lordarel.cashiers.ui.restaurantV2.adapter.RestaurantMenuAdapter

internal class FindItemMenuConfirmedAdapterReference(fragment: PageRestaurantFragment): MutablePropertyReference0Impl(fragment, PageRestaurantFragment::class.java, "adapterMenuConfirmed", "getAdapterMenuConfirmed()Lvn/lordarel/cashiers/ui/restaurantV2/adapter/RestaurantMenuAdapter;", 0) {
    /**
     * The value comes live from the fragment on every read.
     */
    override fun get(): Any? {
        return (receiver as PageRestaurantFragment).adapterMenuConfirmed
    }

    /**
     * Anything other than a RestaurantMenuAdapter, including null, fails the cast and throws.
     */
    override fun set(value: Any?) {
        (receiver as PageRestaurantFragment).adapterMenuConfirmed = (value as RestaurantMenuAdapter)
    }
}
