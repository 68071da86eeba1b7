/*
 * Next handler for a stream of Unit values, so every logged line reads the same.
 */
package vn.lordarel.cashiers.ui.selforder

import timber.log.Timber

/**
 * Logs each emitted value at error level and otherwise ignores it.
 */
internal object ExtraToppingLoadNextLogger : Function1<Unit, Unit> {
    override fun invoke(p1: Unit) {
        Timber.e("loadExtraToppingFromDb onNext $p1")
    }
}
