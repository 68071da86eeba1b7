/*
 * Passes a picked partner to the presenter with PartnerChosenAction as the callback, then
 * dismisses the dialog, and the index is ignored.
 */
package vn.lordarel.cashiers.ui.pay

import vn.lordarel.cashiers.data.model.Partner

internal class PartnerAdapterAction(private val activity: PayActivity) : (Int, Partner) -> Unit {
    override fun invoke(index: Int, partner: Partner) {
        activity.payPresenter.handlerChoosePartner(partner, PartnerChosenAction(activity))
        activity.dismissDialog()
    }
}
