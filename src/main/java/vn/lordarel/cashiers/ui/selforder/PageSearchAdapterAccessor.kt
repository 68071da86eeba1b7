/*
 * Gives other helpers get and set access to SelfOrderActivity.mSearchPageAdapter. Setting null
 * makes the activity's next showCategories run its pager setup again.
 */
package vn.lordarel.cashiers.ui.selforder

import vn.lordarel.cashiers.ui.searchself.adapter.SearchSelfPagerAdapter

/**
 * Reads and writes the activity's search pager adapter field; null clears it.
 */
internal class PageSearchAdapterAccessor(
    private val activity: SelfOrderActivity,
) {
    fun get(): SearchSelfPagerAdapter? {
        return activity.mSearchPageAdapter
    }

    fun set(value: SearchSelfPagerAdapter?) {
        activity.mSearchPageAdapter = value
    }
}
