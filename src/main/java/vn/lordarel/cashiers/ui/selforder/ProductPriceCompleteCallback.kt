/*
 * Completion handler for a single-product price request: it logs one line, then calls doSomething
 * once.
 */
package vn.lordarel.cashiers.ui.selforder

import timber.log.Timber

/**
 * Runs the follow-up once pricing finishes.
 */
internal class ProductPriceCompleteCallback(private val doSomething: () -> Unit) :
    Function0<Unit> {
    override fun invoke() {
        Timber.e("productPrice onComplete")
        doSomething()
    }
}
