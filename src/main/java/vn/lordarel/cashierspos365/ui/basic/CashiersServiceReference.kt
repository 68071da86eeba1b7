/*
 * Mutable property reference bound to a single BaseActivity as its receiver. The property name and
 * JVM getter signature passed to the base let reflection describe cashiersService. Both accessors
 * cast the receiver back to BaseActivity before touching the field.
 */
package vn.lordarel.cashierspos365.ui.basic

import kotlin.jvm.internal.MutablePropertyReference0Impl

import vn.lordarel.cashiers.data.CashiersService

/**
 * Property reference to cashiersService on the given activity; get and set go straight to that
 * field.
 */
internal class CashiersServiceReference(activity: BaseActivity) : MutablePropertyReference0Impl(activity, BaseActivity::class.java, "cashiersService", "getCashiersService()Lvn/lordarel/cashiers/data/CashiersService;", 0) {
    public override fun get() = (receiver as BaseActivity).cashiersService

    /**
     * A value that is not a CashiersService or null fails the cast with an exception.
     */
    public override fun set(value: Any?) {
        (receiver as BaseActivity).cashiersService = value as CashiersService
    }
}
