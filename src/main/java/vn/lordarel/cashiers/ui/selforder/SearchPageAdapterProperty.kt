/*
 * Mutable property reference bound to one activity's mSearchPageAdapter, so reads and writes go
 * straight to that field.
 */
package vn.lordarel.cashiers.ui.selforder

import kotlin.jvm.internal.MutablePropertyReference0Impl
import vn.lordarel.cashiers.ui.searchself.adapter.SearchSelfPagerAdapter

internal class SearchPageAdapterProperty(activity: SelfOrderActivity) : MutablePropertyReference0Impl(
    activity, SelfOrderActivity::class.java, "mSearchPageAdapter",
    "getMSearchPageAdapter()Lvn/lordarel/cashiers/ui/searchself/adapter/SearchSelfPagerAdapter;", 0
) {
    override fun get() = (receiver as SelfOrderActivity).mSearchPageAdapter

    /**
     * The value is cast to the adapter type, so a value of another type, or null, throws.
     */
    override fun set(value: Any?) {
        (receiver as SelfOrderActivity).mSearchPageAdapter = value as SearchSelfPagerAdapter
    }
}
