/*
 * Wraps SelfOrderActivity's mSearchPageAdapter in a get/set pair, so other code can read or
 * replace the search pager adapter without touching the field directly. Null passes through in
 * both directions.
 */
package vn.lordarel.cashiers.ui.selforder

import vn.lordarel.cashiers.ui.searchself.adapter.SearchSelfPagerAdapter

/**
 * Reads and writes the same activity search pager adapter field as PageSearchAdapterAccessor.
 */
internal class TodaySearchAdapterAccessor(
    private val activity: SelfOrderActivity,
) {
    fun get(): SearchSelfPagerAdapter? {
        return activity.mSearchPageAdapter
    }

    fun set(value: SearchSelfPagerAdapter?) {
        activity.mSearchPageAdapter = value
    }
}
