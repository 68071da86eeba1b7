/*
 * Error callback for the many-product price load: it logs, prints the stack trace, then runs
 * doSomething, so a follow-up step still runs after a failure.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import timber.log.Timber

class ManyProductPriceOnError(val doSomething: () -> Unit) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        Timber.e("manyProductPrice onError: ${it.printStackTrace()}")
        doSomething()
    }

}
