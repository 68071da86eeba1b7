/*
 * Error handler for a single-product price request. It prints the stack trace and logs, then calls
 * doSomething without rethrowing.
 */
package vn.lordarel.cashiers.ui.selforder

import timber.log.Timber

/**
 * Runs the same follow-up on error, so the existing price is kept.
 */
internal class ProductPriceErrorCallback(private val doSomething: () -> Unit) :
    Function1<Throwable, Unit> {
    override fun invoke(p1: Throwable) {
        p1.printStackTrace()
        Timber.e("productPrice onError $Unit")
        doSomething()
    }
}
