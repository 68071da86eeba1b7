/*
 * Wraps the fragment's adapterMenuConfirmed property so that get reads it and set writes it
 * straight back on the same fragment.
 */
package vn.lordarel.cashiers.ui.restaurantV2.fragment

import vn.lordarel.cashiers.ui.restaurantV2.adapter.RestaurantMenuAdapter

private class AdapterMenuConfirmedAccessor(
    private val fragment: PageRestaurantFragment
) {
    fun get(): RestaurantMenuAdapter? = fragment.adapterMenuConfirmed
    fun set(value: RestaurantMenuAdapter?) {
        fragment.adapterMenuConfirmed = value
    }
}
