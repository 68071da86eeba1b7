/*
 * Wraps the fragment's adapterShop as a bound, mutable property reference; get and set read and
 * write the field directly.
 */
package vn.lordarel.cashiers.ui.shop.fragment

import kotlin.jvm.internal.MutablePropertyReference0Impl
import vn.lordarel.cashiers.ui.shop.adapter.ShopAdapter

/**
 * Bound property reference to the fragment's `adapterShop`.
 */
internal class AdapterShopReference(private val fragment: PageShopFragment) : MutablePropertyReference0Impl(
    fragment,
    PageShopFragment::class.java,
    "adapterShop",
    "getAdapterShop()Lvn/lordarel/cashiers/ui/shop/adapter/ShopAdapter;",
    0
) {
    override fun get(): Any? = fragment.adapterShop

    override fun set(value: Any?) {
        // The cast fails for null or any non-ShopAdapter value.
        fragment.adapterShop = value as ShopAdapter
    }
}
