/*
 * Wraps one SettingForPhoneFragment as a mutable property reference whose get and set reach its
 * rootActivity directly. Each call casts the stored receiver, so the reference follows the live
 * fragment. The superclass gets the owner class and property name.
 */
package vn.lordarel.cashiers.ui.setting.fragment.overall

import kotlin.jvm.internal.MutablePropertyReference0Impl

import vn.lordarel.cashiers.ui.setting.SettingActivity

/**
 * Bound reference to the fragment's rootActivity. The signature string must match the getter
 * exactly, or reflective lookups of this property fail.
 */
private class PrintTempRootActivityRef(fragment: SettingForPhoneFragment) :
    MutablePropertyReference0Impl(
        fragment,
        SettingForPhoneFragment::class.java,
        "rootActivity",
        "getRootActivity()Lvn/lordarel/cashiers/ui/setting/SettingActivity;",
        0
    ) {
    /**
     * The value is looked up when get runs, so a later assignment to rootActivity is seen here.
     */
    override fun get(): Any {
        return (receiver as SettingForPhoneFragment).rootActivity
    }

    /**
     * The cast throws on null or on any value that is not a SettingActivity, so nothing is
     * assigned.
     */
    override fun set(value: Any?) {
        (receiver as SettingForPhoneFragment).rootActivity = value as SettingActivity
    }
}
