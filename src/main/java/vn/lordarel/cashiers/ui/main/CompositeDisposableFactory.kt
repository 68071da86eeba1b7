/*
 * Supplies a new, empty RxJava CompositeDisposable each time it is invoked.
 */
package vn.lordarel.cashiers.ui.main

import io.reactivex.disposables.CompositeDisposable

internal object CompositeDisposableFactory : () -> CompositeDisposable {

    override fun invoke(): CompositeDisposable =
        CompositeDisposable()
}
