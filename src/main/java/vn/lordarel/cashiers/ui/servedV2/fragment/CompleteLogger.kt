package vn.lordarel.cashiers.ui.servedV2.fragment

import kotlin.jvm.functions.Function0

import timber.log.Timber

/**
 * Logs stream completion at error level.
 */
internal object CompleteLogger : Function0<Unit> {
    override fun invoke() {
        Timber.e("onComplete")
    }
}
