/*
 * Makes the same binding as the other mSearchPageAdapter reference. Its get returns the activity's
 * current adapter and its set stores a nullable SearchPagerAdapter, so both references read and
 * change one shared field.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import kotlin.jvm.internal.MutablePropertyReference0Impl
import vn.lordarel.cashiers.ui.search.adapter.SearchPagerAdapter

internal class SearchPageAdapterPropertyAlt(activity: RestaurantV2Activity) : MutablePropertyReference0Impl(activity, RestaurantV2Activity::class.java, "mSearchPageAdapter", "getMSearchPageAdapter()Lvn/lordarel/cashiers/ui/search/adapter/SearchPagerAdapter;", 0) {
    override fun get(): Any? {
        return (receiver as RestaurantV2Activity).mSearchPageAdapter
    }

    override fun set(value: Any?) {
        (receiver as RestaurantV2Activity).mSearchPageAdapter = value as SearchPagerAdapter?
    }
}
