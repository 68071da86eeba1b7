/*
 * Bound mutable property reference to the activity's mSearchPageAdapter field. It behaves exactly
 * like ServedV2GetListSearchAdapterProperty: get reads the field from the receiver.
 */
package vn.lordarel.cashiers.ui.servedV2

import kotlin.jvm.internal.MutablePropertyReference0Impl
import vn.lordarel.cashiers.ui.search.adapter.SearchPagerAdapter

internal class ServedV2ShowCategoriesAdapterProperty(activity: ServedV2Activity) :
    MutablePropertyReference0Impl(activity, ServedV2Activity::class.java, "mSearchPageAdapter", "getMSearchPageAdapter()Lvn/lordarel/cashiers/ui/search/adapter/SearchPagerAdapter;", 0) {
    override fun get(): Any? {
        return (this.receiver as ServedV2Activity).mSearchPageAdapter
    }

    /**
     * Writing null clears the adapter; any value that is not a SearchPagerAdapter throws
     * ClassCastException.
     */
    override fun set(value: Any?) {
        (this.receiver as ServedV2Activity).mSearchPageAdapter = value as SearchPagerAdapter?
    }
}
