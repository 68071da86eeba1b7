/*
 * Mutable property reference bound to one PriceBookV2Activity. Get reads its mSearchPageAdapter
 * and set writes it, casting the value to SearchPagerAdapter?, so a non-null value of another type
 * throws ClassCastException.
 */
package vn.lordarel.cashiers.ui.pricebookV2

import kotlin.jvm.internal.MutablePropertyReference0Impl

import vn.lordarel.cashiers.ui.search.adapter.SearchPagerAdapter

/**
 * Property reference to the activity's mSearchPageAdapter.
 */
internal class SearchPageAdapterReference(activity: PriceBookV2Activity) : MutablePropertyReference0Impl(
    activity,
    PriceBookV2Activity::class.java,
    "mSearchPageAdapter",
    "getMSearchPageAdapter()Lvn/lordarel/cashiers/ui/search/adapter/SearchPagerAdapter;",
    0
)
{
    override fun get(): Any? = (receiver as PriceBookV2Activity).mSearchPageAdapter
    override fun set(value: Any?) {
        (receiver as PriceBookV2Activity).mSearchPageAdapter = value as SearchPagerAdapter?
    }
}
