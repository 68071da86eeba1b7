/*
 * Mutable property reference over mDrawerToggle of one ShopActivity. The field is filled by
 * ShopActivity.createVariableView from setupDrawerToggle, so get returns the toggle only after
 * that has run.
 */
package vn.lordarel.cashiers.ui.shop

import androidx.appcompat.app.ActionBarDrawerToggle
import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Bound mutable reference to mDrawerToggle on one ShopActivity; get and set read and write that
 * field.
 */
internal class DrawerToggleRef(shopActivity: ShopActivity) : MutablePropertyReference0Impl(
    shopActivity,
    ShopActivity::class.java,
    "mDrawerToggle",
    "getMDrawerToggle()Landroidx/appcompat/app/ActionBarDrawerToggle;",
    0
) {
    /**
     * Reads the field at call time; before createVariableView assigns it, the stored value is
     * returned as is.
     */
    override fun get(): Any? {
        return (receiver as ShopActivity).mDrawerToggle
    }

    /**
     * Throws ClassCastException unless value is an ActionBarDrawerToggle.
     */
    override fun set(value: Any?) {
        (receiver as ShopActivity).mDrawerToggle = value as ActionBarDrawerToggle
    }
}
