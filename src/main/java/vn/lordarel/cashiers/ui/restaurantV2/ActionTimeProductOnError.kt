/*
 * Error callback that prints the stack trace, then logs the searchTimeProduct failure.
 */
package vn.lordarel.cashiers.ui.restaurantV2

object ActionTimeProductOnError : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        timber.log.Timber.e("searchTimeProduct onError ${it.printStackTrace()}")
    }
}
