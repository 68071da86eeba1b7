/*
 * Completion callback for the single-product price load: it logs, then runs doSomething.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import timber.log.Timber

class ProductPriceOnComplete(val doSomething: () -> Unit) : () -> Unit {
    override fun invoke() {
        Timber.e("productPrice onComplete")
        doSomething()
    }

}
