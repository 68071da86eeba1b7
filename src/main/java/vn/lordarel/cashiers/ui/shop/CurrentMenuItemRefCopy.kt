/*
 * Bound reference to mCurrentMenuItem of a given ShopActivity. Both accessors cast the stored
 * receiver each time, so they always act on that activity's current field.
 */
package vn.lordarel.cashiers.ui.shop

import android.view.MenuItem
import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Bound mutable reference to mCurrentMenuItem, same behaviour as CurrentMenuItemRef in a separate
 * class.
 */
internal class CurrentMenuItemRefCopy(shopActivity: ShopActivity) : MutablePropertyReference0Impl(
    shopActivity,
    ShopActivity::class.java,
    "mCurrentMenuItem",
    "getMCurrentMenuItem()Landroid/view/MenuItem;",
    0
) {
    /**
     * Nothing is cached here; each call returns whatever the field holds then, null included.
     */
    override fun get(): Any? {
        return (receiver as ShopActivity).mCurrentMenuItem
    }

    /**
     * Throws ClassCastException if value is not a MenuItem, including null.
     */
    override fun set(value: Any?) {
        (receiver as ShopActivity).mCurrentMenuItem = value as MenuItem
    }
}
