/*
 * Factory that returns a new, empty CompositeDisposable on each call, so every caller gets its own
 * container.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import io.reactivex.disposables.CompositeDisposable

object MDisposablesInitializer : () -> CompositeDisposable {
    override fun invoke(): CompositeDisposable = CompositeDisposable()
}
