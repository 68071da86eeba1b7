/*
 * Wraps one MainActivity's mCurrentMenuItem as a mutable property reference. The name and JVM
 * getter signature passed to the base identify the property, while get and set act on the live
 * field.
 */
package vn.lordarel.cashiers.ui.main

import android.view.MenuItem
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class MenuItemSelectDrawerRef(
    activity: MainActivity,
) : MutablePropertyReference0Impl(
    activity,
    MainActivity::class.java,
    "mCurrentMenuItem",
    "getMCurrentMenuItem()Landroid/view/MenuItem;",
    0,
) {
    override fun get(): Any? = (receiver as MainActivity).mCurrentMenuItem

    override fun set(value: Any?) {
        (receiver as MainActivity).mCurrentMenuItem = value as MenuItem?
    }
}
