/*
 * Opens the given DrawerLayout's left drawer on any click, whatever view fired it; Gravity.LEFT
 * stays left in right-to-left layouts.
 */
package vn.lordarel.cashiers.ui.main

import android.view.Gravity
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout

internal class MainDrawerOpenClickListener(private val drawerLayout: DrawerLayout) :
    View.OnClickListener {
    override fun onClick(view: View) {
        drawerLayout.openDrawer(Gravity.LEFT)
    }

}
