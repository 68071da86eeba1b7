/*
 * Passes each Boolean result from a USB bitmap write to the emitter's onNext.
 */
package vn.lordarel.cashiers.data

import io.reactivex.ObservableEmitter

internal class PrintBillResultCallback(private val result: ObservableEmitter<Boolean>) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        result.onNext(p1)
    }
}
