/*
 * No-argument callback that only logs a handlerChoosePartner onNext message.
 */
package vn.lordarel.cashiers.ui.restaurantV2

object HandlerChoosePartnerOnNext : () -> Unit {
    override fun invoke() {
        timber.log.Timber.e("handlerChoosePartner onNext")
    }
}
