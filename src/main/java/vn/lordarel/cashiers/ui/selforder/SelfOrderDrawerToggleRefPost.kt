/*
 * Get and set go straight to the activity's mDrawerToggle with no copy, so both sides always see
 * the same toggle, which may be null.
 */
package vn.lordarel.cashiers.ui.selforder

import androidx.appcompat.app.ActionBarDrawerToggle

internal class SelfOrderDrawerToggleRefPost(
    private val activity: SelfOrderActivity,
) {
    fun get(): ActionBarDrawerToggle? {
        return activity.mDrawerToggle
    }

    fun set(value: ActionBarDrawerToggle?) {
        activity.mDrawerToggle = value
    }
}
