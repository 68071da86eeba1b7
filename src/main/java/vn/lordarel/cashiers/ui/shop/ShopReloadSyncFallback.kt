/*
 * A no-op callback, used as the reload action's fallback.
 */
package vn.lordarel.cashiers.ui.shop

internal object ShopReloadSyncFallback : Function0<Unit> {
    override fun invoke() {
    }
}
