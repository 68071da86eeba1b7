/*
 * Next-value callback for the offline server-events update: it logs, then may resend the stored
 * events through the service it was built with.
 */
package vn.lordarel.cashiers.ui.pay.fragment.payment

import timber.log.Timber
import vn.lordarel.cashiers.data.CashiersService
import vn.lordarel.cashiers.data.model.ServerEvents

internal class UpdateServerEventsOfflineOnNext(
        private val cashiersService: CashiersService,
        private val serverEvents: ServerEvents
) : Function1<Boolean, Unit> {

    override fun invoke(isPreventRealTime: Boolean) {
        Timber.e("updateServerEvents onNext:")
        // A false value sends nothing; only true sends a copy of the stored events.
        if (isPreventRealTime.not()) return
        cashiersService.sendMessage(serverEvents = serverEvents.copy())
    }
}
