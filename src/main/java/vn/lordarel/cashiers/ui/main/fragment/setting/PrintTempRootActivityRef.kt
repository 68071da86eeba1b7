/*
 * Bound mutable property reference to SettingFragment.rootActivity. The property name and getter
 * signature handed to the base must match the real getter, since they identify the reference.
 */
package vn.lordarel.cashiers.ui.main.fragment.setting

import kotlin.jvm.internal.MutablePropertyReference0Impl
import vn.lordarel.cashiers.ui.main.MainActivity

/**
 * Same bound reference to rootActivity as PrintHtmlRootActivityRef; get and set go to the live
 * field on the receiver.
 */
internal class PrintTempRootActivityRef(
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
     * A value that is not a MainActivity, null included, makes the cast throw.
     */
    override fun set(value: Any?) {
        (receiver as SettingFragment).rootActivity = value as MainActivity
    }
}
