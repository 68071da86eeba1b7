/*
 * Error callback for the single-product price request that logs the failure, then runs the
 * injected action, so the flow continues on failure.
 */
package vn.lordarel.cashiers.ui.shop

import timber.log.Timber

internal class ProductPriceOnError(private val doSomething: () -> Unit) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Timber.e("productPrice onError ${throwable.printStackTrace()}")
        doSomething.invoke()
    }
}
