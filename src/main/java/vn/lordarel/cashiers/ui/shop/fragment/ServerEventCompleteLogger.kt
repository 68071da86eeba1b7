/*
 * Completion callback that writes one error-level Timber line for updateCurrentServerEvent.
 */
package vn.lordarel.cashiers.ui.shop.fragment

import timber.log.Timber

/** subscribe { ... } onComplete callback — matches `{ Timber.e("...onComplete") }`. */
internal object ServerEventCompleteLogger : Function0<Unit> {
    override fun invoke() {
        Timber.e("updateCurrentServerEvent: onComplete")
    }
}
