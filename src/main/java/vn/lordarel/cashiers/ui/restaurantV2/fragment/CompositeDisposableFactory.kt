/*
 * A stateless function object that returns a new, empty CompositeDisposable on each call, so
 * callers never share one instance.
 */
package vn.lordarel.cashiers.ui.restaurantV2.fragment

import io.reactivex.disposables.CompositeDisposable

import kotlin.jvm.internal.Lambda

internal object CompositeDisposableFactory: Lambda<CompositeDisposable>(0), Function0<CompositeDisposable> {
    override fun invoke(): CompositeDisposable {
        return CompositeDisposable()
    }
}
