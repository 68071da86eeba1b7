/*
 * Exposes one SettingForPhoneFragment's rootActivity as a mutable property reference: the fragment
 * becomes the receiver, and get and set cast it back before touching the property. Owner class,
 * property name and getter signature go to the superclass constructor.
 */
package vn.lordarel.cashiers.ui.setting.fragment.overall

import kotlin.jvm.internal.MutablePropertyReference0Impl

import vn.lordarel.cashiers.ui.setting.SettingActivity

/**
 * Same bound reference as PrintTempRootActivityRef, built with a secondary constructor. Name and
 * signature must stay in step with the getter.
 */
private class PrintHtmlRootActivityRef: MutablePropertyReference0Impl {
    constructor(fragment: SettingForPhoneFragment) : super(
        fragment,
        SettingForPhoneFragment::class.java,
        "rootActivity",
        "getRootActivity()Lvn/lordarel/cashiers/ui/setting/SettingActivity;",
        0
    )

    /**
     * Reads through the receiver on every call, so it returns the current rootActivity, not one
     * captured at construction.
     */
    override fun get(): Any {
        return (this.receiver as SettingForPhoneFragment).rootActivity
    }

    /**
     * A null or wrongly typed value fails the cast and throws before rootActivity changes.
     */
    override fun set(value: Any?) {
        (this.receiver as SettingForPhoneFragment).rootActivity = value as SettingActivity
    }
}
