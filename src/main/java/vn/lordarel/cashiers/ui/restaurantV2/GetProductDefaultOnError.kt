/*
 * Error callback that prints the stack trace, then logs the getProductDefault failure.
 */
package vn.lordarel.cashiers.ui.restaurantV2

object GetProductDefaultOnError : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        timber.log.Timber.e("getProductDefault onError ${it.printStackTrace()}")
    }
}
