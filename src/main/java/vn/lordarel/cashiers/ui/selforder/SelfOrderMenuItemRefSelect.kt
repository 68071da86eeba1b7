/*
 * Reads and writes the activity's mCurrentMenuItem directly, so changes here show on the activity
 * at once.
 */
package vn.lordarel.cashiers.ui.selforder

import android.view.MenuItem

internal class SelfOrderMenuItemRefSelect(
    private val activity: SelfOrderActivity,
) {
    fun get(): MenuItem? {
        return activity.mCurrentMenuItem
    }

    fun set(value: MenuItem?) {
        activity.mCurrentMenuItem = value
    }
}
