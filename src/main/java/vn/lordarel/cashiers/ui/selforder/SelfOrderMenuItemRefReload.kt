/*
 * Get and set pass straight through to the activity's mCurrentMenuItem, and setting null clears
 * it.
 */
package vn.lordarel.cashiers.ui.selforder

import android.view.MenuItem

internal class SelfOrderMenuItemRefReload(
    private val activity: SelfOrderActivity,
) {
    fun get(): MenuItem? {
        return activity.mCurrentMenuItem
    }

    fun set(value: MenuItem?) {
        activity.mCurrentMenuItem = value
    }
}
