/*
 * Ping callback that shows network status 2 when the value is false, and otherwise pings. It may
 * then handle cook confirmations, and always checks QR payments.
 */
package vn.lordarel.cashiers.ui.main

class PingSessionOnlineAction(private val outer: PingSessionNextAction, private val value: Any) : () -> Unit {
    override fun invoke() {
        // Any non-Boolean value, such as a Long tick, counts as true here and leads to ping.
        if (value is Boolean && value == false) {
            outer.activity.showNetworkStatus(2)
        } else {
            outer.presenter.ping(outer.activity)
        }

        if (outer.presenter.preferencesHelper.autoPrintCook) {
            outer.presenter.checkWaitForConfirmation(outer.activity)
            outer.presenter.changeTableOffline(null)
        }

        outer.presenter.checkQRCodePayment()
    }

}
