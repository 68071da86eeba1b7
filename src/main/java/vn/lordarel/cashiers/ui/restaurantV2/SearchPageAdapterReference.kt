/*
 * Binds to a single RestaurantV2Activity and reads or writes its mSearchPageAdapter through the
 * Kotlin mutable property reference API. The string arguments name the property and its JVM getter
 * signature.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import kotlin.jvm.internal.MutablePropertyReference0Impl
import vn.lordarel.cashiers.ui.search.adapter.SearchPagerAdapter

private class SearchPageAdapterReference(receiver: RestaurantV2Activity) :
    MutablePropertyReference0Impl(
        receiver,
        RestaurantV2Activity::class.java,
        "mSearchPageAdapter",
        "getMSearchPageAdapter()Lvn/lordarel/cashiers/ui/search/adapter/SearchPagerAdapter;",
        0
    ) {
    override fun get(): Any? = (this.receiver as RestaurantV2Activity).mSearchPageAdapter

    /**
     * The cast accepts null, which clears the adapter, and throws ClassCastException for any other
     * type.
     */
    override fun set(value: Any?) {
        (this.receiver as RestaurantV2Activity).mSearchPageAdapter = value as SearchPagerAdapter?
    }
}
