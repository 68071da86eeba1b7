/*
 * A singleton factory that builds a fresh, empty CompositeDisposable on every call.
 */
package vn.lordarel.cashiers.ui.pay.fragment.payment

import io.reactivex.disposables.CompositeDisposable

object CompositeDisposableProvider : Function0<CompositeDisposable> {
    override fun invoke(): CompositeDisposable = CompositeDisposable()
}
