/*
 * Used as a no-argument function. Each call builds a separate container, so disposing one never
 * disposes another returned earlier.
 */
package vn.lordarel.cashiers.ui.selforder

import io.reactivex.disposables.CompositeDisposable

/**
 * Factory returning a new, empty disposable container on every call.
 */
internal object WaitDisposablesFactory : Function0<CompositeDisposable> {
    override fun invoke(): CompositeDisposable {
        return CompositeDisposable()
    }
}
