/*
 * Opens the account chooser with the method's current account id, and on a pick writes the new id
 * into the method at the given position of the presenter's order, then refreshes the account view;
 * the dialog's own index is not used.
 */
package vn.lordarel.cashiers.ui.pay.fragment.payment

import vn.lordarel.cashiers.data.model.Account
import vn.lordarel.cashiers.data.model.PaymentMethod

/**
 * Changes the account of the payment method at the given position.
 */
class PaymentMethodAccountClickHandler(var f: PaymentFragment) : (Int, PaymentMethod) -> Unit {
    override fun invoke(index: Int, paymentMethod: PaymentMethod) {
        f.showDialogChooseActive(paymentMethod.accountId) { _: Int, account: Account ->
            val jsonContent = f.presenter.getJsonContent()
            if (jsonContent != null) {
                val listPaymentMethod = jsonContent.moreAttributesLocal.paymentMethods
                // An index beyond the list throws; only a null list is skipped.
                listPaymentMethod?.get(index)?.accountId = account.id
                // Saves the change back to the stored attributes string.
                jsonContent.convertMoreAttributesLocalToString()
                f.updateAccountView()
            }
        }
    }
}
