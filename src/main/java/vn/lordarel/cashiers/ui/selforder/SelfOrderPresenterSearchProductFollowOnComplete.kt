/*
 * Completion callback whose only effect is logging one fixed line through Timber's error level.
 */
package vn.lordarel.cashiers.ui.selforder

import timber.log.Timber

internal object SelfOrderPresenterSearchProductFollowOnComplete : () -> Unit {
    override fun invoke() {
        Timber.e("searchProductFollow onComplete")
    }
}
