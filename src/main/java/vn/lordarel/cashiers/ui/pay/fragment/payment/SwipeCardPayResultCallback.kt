/*
 * Follows the same steps as the ordinary branch of the cash route: it prints at once or re-enables
 * printing depending on the print-after-pay setting, then runs printTemp, the payment message and
 * the partner update, all against the jsonContent given at construction.
 */
package vn.lordarel.cashiers.ui.pay.fragment.payment

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.PayResult

/**
 * Finishes a card payment once its result arrives; status is not read here.
 */
class SwipeCardPayResultCallback(var jsonContent : JsonContent, var f: PaymentFragment, var status: Int) : (PayResult) -> Unit  {
    override fun invoke(payResult: PayResult) {
        // Hides the card panel before printing or messaging.
        f.getParent().showLayoutPayCard(false)
        var type = f.resources.getString(R.string.hoa_don_thanh_toan)
        if (f.preferencesHelper.getPrintAfterPay()) {
            f.printHandler(type, payResult);
        } else {
            f.updateStateUIButtonPrint(true)
        }
        // The card number is read from the order here, not from the card-number dialog as in the
        // cash route.
        f.printTemp(jsonContent.cardNumber)
        // Unlike the cash flow, this call passes false as the third argument.
        f.presenter.paymentSendMessage(f.baseActivity, jsonContent, false)
        f.presenter.updatePartner(jsonContent);
    }
}
