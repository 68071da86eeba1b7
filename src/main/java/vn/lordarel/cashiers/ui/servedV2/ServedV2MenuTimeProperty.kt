/*
 * Bound mutable property reference to the activity's mItemTimeView menu item, reading and writing
 * that field through the receiver given at construction.
 */
package vn.lordarel.cashiers.ui.servedV2

import android.view.MenuItem
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class ServedV2MenuTimeProperty(activity: ServedV2Activity) :
    MutablePropertyReference0Impl(activity, ServedV2Activity::class.java, "mItemTimeView", "getMItemTimeView()Landroid/view/MenuItem;", 0) {
    override fun get(): Any? {
        return (this.receiver as ServedV2Activity).mItemTimeView
    }

    /**
     * Null is accepted; a non-MenuItem value throws ClassCastException.
     */
    override fun set(value: Any?) {
        (this.receiver as ServedV2Activity).mItemTimeView = value as MenuItem?
    }
}
