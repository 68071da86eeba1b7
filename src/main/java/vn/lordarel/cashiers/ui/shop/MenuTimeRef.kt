/*
 * Property reference bound to a ShopActivity that reads and writes its mItemTimeView; set casts to
 * MenuItem, so null or another type throws.
 */
package vn.lordarel.cashiers.ui.shop

import android.view.MenuItem
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class MenuTimeRef(shopActivity: ShopActivity) : MutablePropertyReference0Impl(
    shopActivity,
    ShopActivity::class.java,
    "mItemTimeView",
    "getMItemTimeView()Landroid/view/MenuItem;",
    0
) {
    override fun get(): Any? {
        return (receiver as ShopActivity).mItemTimeView
    }

    override fun set(value: Any?) {
        (receiver as ShopActivity).mItemTimeView = value as MenuItem
    }
}
