/*
 * Runs handlerMultiUIwh960 with the completion step and a no-op fallback.
 */
package vn.lordarel.cashiers.ui.shop

import kotlin.Unit

internal class ShopReloadSyncAction(val activity: ShopActivity) : Function0<Unit> {
    override fun invoke() {
        activity.handlerMultiUIwh960(ShopReloadSyncComplete(this), ShopReloadSyncFallback)
    }
}
