/*
 * Completion handler for the many-product price request: it logs one line, then calls doSomething
 * once.
 */
package vn.lordarel.cashiers.ui.selforder

import timber.log.Timber

/**
 * Runs the follow-up after all prices have been applied.
 */
internal class ManyProductPriceCompleteCallback(private val doSomething: () -> Unit) :
    Function0<Unit> {
    override fun invoke() {
        Timber.e("manyProductPrice onComplete")
        doSomething()
    }
}
