/*
 * Reference to the activity's mSearchPageAdapter property, bound to one activity. Getting it reads
 * the property from that activity, and setting it writes the property back.
 */
package vn.lordarel.cashiers.ui.shop

import vn.lordarel.cashiers.ui.search.adapter.SearchPagerAdapter

private class SearchPageAdapterRef(activity: ShopActivity) :
    kotlin.jvm.internal.MutablePropertyReference0Impl(
        activity,
        ShopActivity::class.java,
        "mSearchPageAdapter",
        "getMSearchPageAdapter()Lvn/lordarel/cashiers/ui/search/adapter/SearchPagerAdapter;",
        0
    ) {
    override fun get(): Any? = (receiver as ShopActivity).mSearchPageAdapter
    /**
     * A value that is neither a SearchPagerAdapter nor null fails the cast with a
     * ClassCastException.
     */
    override fun set(value: Any?) {
        (receiver as ShopActivity).mSearchPageAdapter = value as SearchPagerAdapter?
    }
}
