/*
 * A factory function. Every invoke builds a new, empty CompositeDisposable, so no two callers
 * share one, and disposing one leaves the others untouched.
 */
package vn.lordarel.cashiers.data

import io.reactivex.disposables.CompositeDisposable

/**
 * @Description: object khởi tạo khi sử dụng
 * */
internal object CompositeDisposableInitializer : () -> CompositeDisposable {
    /**
     * Each call returns a fresh CompositeDisposable, created only when first used.
     */
    override fun invoke(): CompositeDisposable {
        return CompositeDisposable()
    }
}
