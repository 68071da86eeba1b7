/*
 * Error callback for the multi-product price request that logs the failure, then runs the injected
 * action, so callers continue even without server prices.
 */
package vn.lordarel.cashiers.ui.shop

import timber.log.Timber

internal class ManyProductPriceOnError(private val doSomething: () -> Unit) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Timber.e("manyProductPrice onError: ${throwable.printStackTrace()}")
        doSomething.invoke()
    }
}
