/*
 * Wraps one PageShopFragment's adapterShop as a mutable property reference, so generic code can
 * read or replace that fragment's adapter without touching the fragment directly.
 */
package vn.lordarel.cashiers.ui.shop.fragment

import kotlin.jvm.internal.MutablePropertyReference0Impl

import vn.lordarel.cashiers.ui.shop.adapter.ShopAdapter

/** Bound property reference to PageShopFragment.adapterShop. */
internal class MenuConfirmedAdapterProperty(receiver: PageShopFragment) :
    MutablePropertyReference0Impl(
        receiver,
        PageShopFragment::class.java,
        "adapterShop",
        "getAdapterShop()Lvn/lordarel/cashiers/ui/shop/adapter/ShopAdapter;",
        0,
    ) {
    override fun get(): Any? = (receiver as PageShopFragment).adapterShop

    /**
     * A value that is not a ShopAdapter, null included, fails the cast and throws instead of being
     * stored.
     */
    override fun set(value: Any?) {
        (receiver as PageShopFragment).adapterShop = value as ShopAdapter
    }
}
