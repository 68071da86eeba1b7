/*
 * Reference to mSearchPageAdapter bound to one activity. It reads the property on get and writes
 * it on set, in the same way as SearchPageAdapterRef.
 */
package vn.lordarel.cashiers.ui.shop

import vn.lordarel.cashiers.ui.search.adapter.SearchPagerAdapter

private class SearchPageAdapterRefCopy(activity: ShopActivity) :
    kotlin.jvm.internal.MutablePropertyReference0Impl(
        activity,
        ShopActivity::class.java,
        "mSearchPageAdapter",
        "getMSearchPageAdapter()Lvn/lordarel/cashiers/ui/search/adapter/SearchPagerAdapter;",
        0
    ) {
    override fun get(): Any? = (receiver as ShopActivity).mSearchPageAdapter
    /**
     * Setting anything other than a SearchPagerAdapter or null throws a ClassCastException at the
     * cast.
     */
    override fun set(value: Any?) {
        (receiver as ShopActivity).mSearchPageAdapter = value as SearchPagerAdapter?
    }
}
