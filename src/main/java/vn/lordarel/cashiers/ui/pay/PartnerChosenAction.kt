/*
 * Callback that wraps the chosen partner in a PartnerChooseCompleted event and passes it directly
 * to the activity.
 */
package vn.lordarel.cashiers.ui.pay

import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.model.Partner

internal class PartnerChosenAction(private val activity: PayActivity) : (Partner) -> Unit {
    override fun invoke(partner: Partner) {
        activity.onPartnerChooseCompleted(BusEvent.PartnerChooseCompleted(partner))
    }
}
