/*
 * Completion callback that only writes "onComplete" to the error log.
 */
package vn.lordarel.cashiers.ui.servedV2.fragment


import timber.log.Timber

internal object CompleteLogger : Function0<Unit> {
    override fun invoke() {
        Timber.e("onComplete")
    }
}
