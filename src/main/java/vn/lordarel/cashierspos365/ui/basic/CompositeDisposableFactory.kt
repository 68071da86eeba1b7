/*
 * Shared function object that hands out RxJava disposable containers on demand and keeps no state
 * between calls.
 */
package vn.lordarel.cashierspos365.ui.basic

import io.reactivex.disposables.CompositeDisposable

import kotlin.jvm.internal.Lambda

/**
 * Each call returns a fresh, empty CompositeDisposable.
 */
object CompositeDisposableFactory : Lambda<CompositeDisposable>(0), Function0<CompositeDisposable> {
    override fun invoke() = CompositeDisposable()
}
