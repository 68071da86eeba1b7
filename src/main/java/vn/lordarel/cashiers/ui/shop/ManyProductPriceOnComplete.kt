/*
 * Completion callback for the multi-product price request that logs, then runs the injected
 * action.
 */
package vn.lordarel.cashiers.ui.shop

import timber.log.Timber

internal class ManyProductPriceOnComplete(private val doSomething: () -> Unit) : () -> Unit {
    override fun invoke() {
        Timber.e("manyProductPrice onComplete")
        doSomething.invoke()
    }
}
