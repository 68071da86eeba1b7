/*
 * Error callback that logs a fixed message and does nothing else with the Throwable.
 */
package vn.lordarel.cashiers.ui.restaurantV2

object HandlerChoosePartnerOnError : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        timber.log.Timber.e("handlerChoosePartner onError")
    }
}
