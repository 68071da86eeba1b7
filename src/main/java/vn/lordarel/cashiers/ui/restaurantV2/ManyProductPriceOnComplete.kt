/*
 * Completion callback for the many-product price load: it logs, then runs doSomething.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import timber.log.Timber

class ManyProductPriceOnComplete(val doSomething: () -> Unit) : () -> Unit {
    override fun invoke() {
        Timber.e("manyProductPrice onComplete")
        doSomething()
    }

}
