/*
 * Completion step that updates the percent guideline with true, then opens the shop overall
 * fragment.
 */
package vn.lordarel.cashiers.ui.shop

import kotlin.Unit

internal class ShopReloadSyncComplete(private val outer: ShopReloadSyncAction) : Function0<Unit> {
    override fun invoke() {
        this.outer.activity.updateUIPercentGuideLine(true)
        this.outer.activity.goShopOverAllFragment()
    }
}
