/*
 * A mutable property reference bound to one RestaurantV2Activity, exposing its mSearchPageAdapter
 * through the Kotlin property reference API. Reads return the field directly; writes cast the
 * incoming value to SearchPagerAdapter? before storing it.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import kotlin.jvm.internal.MutablePropertyReference0Impl
import vn.lordarel.cashiers.ui.search.adapter.SearchPagerAdapter

private class SearchPageAdapterPropertyRef(receiver: RestaurantV2Activity) :
    MutablePropertyReference0Impl(
        receiver,
        RestaurantV2Activity::class.java,
        "mSearchPageAdapter",
        "getMSearchPageAdapter()Lvn/lordarel/cashiers/ui/search/adapter/SearchPagerAdapter;",
        0
    ) {
    override fun get(): Any? = (this.receiver as RestaurantV2Activity).mSearchPageAdapter

    /**
     * Null passes the cast and clears the field; any non-SearchPagerAdapter value throws
     * ClassCastException.
     */
    override fun set(value: Any?) {
        (this.receiver as RestaurantV2Activity).mSearchPageAdapter = value as SearchPagerAdapter?
    }
}
