/*
 * Ping callback that first runs checkPullAndPush. It then makes the same false-means-status-2,
 * otherwise-ping choice as PingSessionOnlineAction.
 */
package vn.lordarel.cashiers.ui.main

class PingSessionPullPushAction(
        private val outer: PingSessionNextAction,
        private val value: Any) : () -> Unit {
    override fun invoke() {
        outer.presenter.mDataManager.checkPullAndPush()
        if (value is Boolean && value == false) {
            outer.activity.showNetworkStatus(2)
        } else {
            outer.presenter.ping(outer.activity)
        }
    }
}
