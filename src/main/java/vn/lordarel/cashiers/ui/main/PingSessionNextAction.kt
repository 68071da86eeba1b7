/*
 * Handles each ping emission by giving handlerTypeScreen three callbacks. The first two capture
 * this action and the emitted value, and reach the presenter and activity through it.
 */
package vn.lordarel.cashiers.ui.main

import timber.log.Timber
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

class PingSessionNextAction(val presenter: MainPresenter, val activity: BaseActivity) : (Any) -> Unit{
    override fun invoke(it: Any) {
        Timber.e("pingSession onNext")
        presenter.mDataManager.handlerTypeScreen(
            PingSessionOnlineAction(this, it),
            PingSessionPullPushAction(this, it),
            PingSessionEmptyAction
        )
    }
}
