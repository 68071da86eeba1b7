/*
 * Returns a new, empty CompositeDisposable on each call, so subscriptions can be grouped and
 * disposed together.
 */
package vn.lordarel.cashiers.ui.shop

import io.reactivex.disposables.CompositeDisposable

internal object DisposablesFactory : () -> CompositeDisposable {
    override fun invoke(): CompositeDisposable {
        return CompositeDisposable()
    }
}
