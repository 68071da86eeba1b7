/*
 * Gives a get/set handle on SettingFragment.rootActivity bound to one fragment. The name and JVM
 * getter signature passed to the Kotlin runtime base identify the property, so they must match the
 * real rootActivity getter. Each call casts the stored receiver back to SettingFragment.
 */
package vn.lordarel.cashiers.ui.main.fragment.setting

import kotlin.jvm.internal.MutablePropertyReference0Impl
import vn.lordarel.cashiers.ui.main.MainActivity

/**
 * Property reference to the fragment's rootActivity, read and written through the bound receiver
 * rather than captured once, so it tracks later reassignment.
 */
internal class PrintHtmlRootActivityRef(
    receiver: SettingFragment
) : MutablePropertyReference0Impl(receiver,
        SettingFragment::class.java,
        "rootActivity",
        "getRootActivity()Lvn/lordarel/cashiers/ui/main/MainActivity;",
        0) {

    override fun get(): Any? {
        return (receiver as SettingFragment).rootActivity
    }

    /**
     * A value that is not a MainActivity fails the cast and throws ClassCastException.
     */
    override fun set(value: Any?) {
        (receiver as SettingFragment).rootActivity = value as MainActivity
    }
}
