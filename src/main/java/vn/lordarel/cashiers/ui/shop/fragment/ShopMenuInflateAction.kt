/*
 * Defers inflating the shop menu resource until the action runs; the inflater and the target menu
 * are bound when it is constructed.
 */
package vn.lordarel.cashiers.ui.shop.fragment

import android.view.Menu
import android.view.MenuInflater
import vn.lordarel.cashiers.R

internal class ShopMenuInflateAction(
    private val menuInflater: MenuInflater,
    private val menu: Menu
) : () -> Unit {
    override fun invoke() {
        // Inflates the shop menu into the given menu; items already present stay.
        menuInflater.inflate(R.menu.shop, menu)
    }
}
