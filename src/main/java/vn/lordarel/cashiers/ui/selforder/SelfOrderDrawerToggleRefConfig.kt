/*
 * Reads and writes the activity's mDrawerToggle directly, so a value set here is the one the
 * activity sees, and null is allowed.
 */
package vn.lordarel.cashiers.ui.selforder

import androidx.appcompat.app.ActionBarDrawerToggle

internal class SelfOrderDrawerToggleRefConfig(
    private val activity: SelfOrderActivity,
) {
    fun get(): ActionBarDrawerToggle? {
        return activity.mDrawerToggle
    }

    fun set(value: ActionBarDrawerToggle?) {
        activity.mDrawerToggle = value
    }
}
