/*
 * Error callback for the single-product price load: it logs, prints the stack trace, then still
 * runs doSomething.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import timber.log.Timber

class ProductPriceOnError(val doSomething: () -> Unit) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        Timber.e("productPrice onError ${it.printStackTrace()}")
        doSomething()
    }

}
