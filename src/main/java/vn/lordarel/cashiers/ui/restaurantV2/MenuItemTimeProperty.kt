/*
 * A mutable property reference bound to one activity that reads and writes its mItemTimeView menu
 * item. The name and getter signature passed to the base class describe that same property.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import android.view.MenuItem
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class MenuItemTimeProperty(
    activity: RestaurantV2Activity,
) : MutablePropertyReference0Impl(
    activity,
    RestaurantV2Activity::class.java,
    "mItemTimeView",
    "getMItemTimeView()Landroid/view/MenuItem;",
    0,
) {
    override fun get(): Any? = (receiver as RestaurantV2Activity).mItemTimeView

    override fun set(value: Any?) {
        (receiver as RestaurantV2Activity).mItemTimeView = value as MenuItem?
    }
}
