/*
 * Factory that returns a new, empty CompositeDisposable on every call.
 */
package vn.lordarel.cashiers.ui.servedV2.fragment

import io.reactivex.disposables.CompositeDisposable


internal object NewCompositeDisposable : Function0<CompositeDisposable> {
    override fun invoke() = CompositeDisposable()
}
