/*
 * Second property reference to the activity's mSearchPageAdapter; get reads the field and set
 * writes it.
 */
package vn.lordarel.cashiers.ui.selforder

import kotlin.jvm.internal.MutablePropertyReference0Impl
import vn.lordarel.cashiers.ui.searchself.adapter.SearchSelfPagerAdapter

internal class ShowCategoriesSearchPageProperty(activity: SelfOrderActivity) : MutablePropertyReference0Impl(
        activity, SelfOrderActivity::class.java, "mSearchPageAdapter",
        "getMSearchPageAdapter()Lvn/lordarel/cashiers/ui/searchself/adapter/SearchSelfPagerAdapter;", 0
) {
    override fun get() = (receiver as SelfOrderActivity).mSearchPageAdapter

    /**
     * The incoming value must be a non-null SearchSelfPagerAdapter, or the cast throws.
     */
    override fun set(value: Any?) {
        (receiver as SelfOrderActivity).mSearchPageAdapter = value as SearchSelfPagerAdapter
    }
}
