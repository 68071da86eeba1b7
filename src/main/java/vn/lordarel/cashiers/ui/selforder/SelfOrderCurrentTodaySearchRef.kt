package vn.lordarel.cashiers.ui.selforder

import vn.lordarel.cashiers.ui.searchself.adapter.SearchSelfPagerAdapter

/**
 * Reads and writes the same activity search pager adapter field as the page reference.
 */
internal class SelfOrderCurrentTodaySearchRef(
    private val activity: SelfOrderActivity,
) {
    fun get(): SearchSelfPagerAdapter? {
        return activity.mSearchPageAdapter
    }

    fun set(value: SearchSelfPagerAdapter?) {
        activity.mSearchPageAdapter = value
    }
}
