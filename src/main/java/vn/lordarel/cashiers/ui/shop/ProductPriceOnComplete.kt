/*
 * Completion callback for the single-product price request that logs, then runs the injected
 * action.
 */
package vn.lordarel.cashiers.ui.shop

import timber.log.Timber

internal class ProductPriceOnComplete(private val doSomething: () -> Unit) : () -> Unit {
    override fun invoke() {
        Timber.e("productPrice onComplete")
        doSomething.invoke()
    }
}
