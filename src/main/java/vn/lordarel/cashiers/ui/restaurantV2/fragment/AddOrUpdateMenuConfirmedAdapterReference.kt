/*
 * A mutable property reference bound to one PageRestaurantFragment. Reading and writing it go
 * straight to that fragment's adapterMenuConfirmed field, and the receiver is cast back to the
 * fragment on every call.
 */
package vn.lordarel.cashiers.ui.restaurantV2.fragment

import kotlin.jvm.internal.MutablePropertyReference0Impl
import vn.lordarel.cashiers.ui.restaurantV2.adapter.RestaurantMenuAdapter

/** Property reference to [PageRestaurantFragment.adapterMenuConfirmed]. */
private class AddOrUpdateMenuConfirmedAdapterReference(fragment: PageRestaurantFragment) :
    MutablePropertyReference0Impl(fragment, PageRestaurantFragment::class.java, "adapterMenuConfirmed", "getAdapterMenuConfirmed()Lvn/lordarel/cashiers/ui/restaurantV2/adapter/RestaurantMenuAdapter;", 0) {
    /**
     * Reads adapterMenuConfirmed from the receiver fragment; the result may be null.
     */
    override fun get(): RestaurantMenuAdapter? {
        // The receiver is the fragment passed to the constructor, so this cast holds. Because the
        // field carries @JvmField, the read is a plain field access and not a getter call.
        return (this.receiver as PageRestaurantFragment).adapterMenuConfirmed
    }

    /**
     * Writes adapterMenuConfirmed on the receiver fragment; value must be a RestaurantMenuAdapter
     * or null, or the cast throws.
     */
    override fun set(value: Any?) {
        (this.receiver as PageRestaurantFragment).adapterMenuConfirmed = value as RestaurantMenuAdapter?
    }
}
