/*
 * Mutable property reference bound to a given ShopActivity's mSearchPageAdapter. get returns the
 * field as it stands, and set assigns through the stored receiver after a cast. The field is
 * nullable on the activity, so reads may return null.
 */
package vn.lordarel.cashiers.ui.shop

import kotlin.jvm.internal.MutablePropertyReference0Impl

import vn.lordarel.cashiers.ui.search.adapter.SearchPagerAdapter

/**
 * Bound mutable reference to mSearchPageAdapter, identical in behaviour to SearchPageAdapterNonNullRef
 * but a separate class.
 */
internal class SearchPageAdapterNonNullRefCopy(shopActivity: ShopActivity) : MutablePropertyReference0Impl(
    shopActivity,
    ShopActivity::class.java,
    "mSearchPageAdapter",
    "getMSearchPageAdapter()Lvn/lordarel/cashiers/ui/search/adapter/SearchPagerAdapter;",
    0
) {
    /**
     * Returns the nullable field unchanged, so null comes back before the adapter is assigned.
     */
    override fun get(): Any? {
        return (receiver as ShopActivity).mSearchPageAdapter
    }

    /**
     * The cast rejects anything that is not a SearchPagerAdapter, null included.
     */
    override fun set(value: Any?) {
        (receiver as ShopActivity).mSearchPageAdapter = value as SearchPagerAdapter
    }
}
