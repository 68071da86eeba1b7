/*
 * Writes one line, at error level, for every item the stream emits.
 */
package vn.lordarel.cashiers.data

import timber.log.Timber

/**
 * onNext handler that only logs; the emitted Unit value is ignored.
 */
internal object InitDataNextLogger : (Unit) -> Unit {
    override fun invoke(it: Unit) {
        Timber.e("getMapServerEvent: onNext")
    }
}
