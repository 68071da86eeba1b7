/*
 * Exposes MainActivity's mDrawerToggle as a mutable property reference bound to one activity. get
 * reads the field live; set writes it, accepting null but throwing ClassCastException for any
 * other type.
 */
package vn.lordarel.cashiers.ui.main

import androidx.appcompat.app.ActionBarDrawerToggle
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class DrawerToggleConfigurationRef(
    activity: MainActivity,
) : MutablePropertyReference0Impl(
    activity,
    MainActivity::class.java,
    "mDrawerToggle",
    "getMDrawerToggle()Landroidx/appcompat/app/ActionBarDrawerToggle;",
    0,
) {
    override fun get(): Any? = (receiver as MainActivity).mDrawerToggle

    override fun set(value: Any?) {
        (receiver as MainActivity).mDrawerToggle = value as ActionBarDrawerToggle?
    }
}
