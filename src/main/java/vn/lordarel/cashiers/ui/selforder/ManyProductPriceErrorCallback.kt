/*
 * Error handler for the many-product price request. It prints the stack trace and logs a fixed
 * line, then calls doSomething once without rethrowing.
 */
package vn.lordarel.cashiers.ui.selforder

import timber.log.Timber

/**
 * Runs the same follow-up on error, so the flow continues with local prices.
 */
internal class ManyProductPriceErrorCallback(private val doSomething: () -> Unit) :
    Function1<Throwable, Unit> {
    override fun invoke(p1: Throwable) {
        p1.printStackTrace()
        Timber.e("manyProductPrice onError: $Unit")
        doSomething()
    }
}
