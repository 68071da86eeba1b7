/*
 * Completion callback that only logs, at error level, that getProductDefault finished.
 */
package vn.lordarel.cashiers.ui.restaurantV2

object GetProductDefaultOnComplete : () -> Unit {
    override fun invoke() {
        timber.log.Timber.e("getProductDefault onComplete")
    }
}
