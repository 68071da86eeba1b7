/*
 * Applies a chosen account everywhere it is held: the fragment's mSendChangePayment (id and list
 * index), the enabled state of the paid field, the first payment method, the order's serialized
 * attributes, the account label and the order itself. The order is fetched once at click time, and
 * the dialog callback later changes that same object.
 */
package vn.lordarel.cashiers.ui.pay.fragment.payment

import android.view.View
import android.widget.EditText
import android.widget.TextView
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.Account

/**
 * Account picker click: returns at once when there is no order content.
 */
class AccountsViewClickListener(var f: PaymentFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        val jsonContent = f.presenter.getJsonContent() ?: return ;
        f.showDialogChooseActive(jsonContent.accountId) { index: Int, account: Account ->
            f.mSendChangePayment.accountId = account.id
            // The index from the dialog is kept next to the id.
            f.mSendChangePayment.indexAccountId = index
            // Accounts 978 and 2014 lock the paid-amount field; every other account unlocks it.
            when (f.mSendChangePayment.accountId) {
                978 -> {
                    f.requireView().findViewById<EditText>(R.id.etPaymentPaid)?.isEnabled = false
                }

                2014 -> {
                    f.requireView().findViewById<EditText>(R.id.etPaymentPaid)?.isEnabled = false
                }

                else -> {
                    f.requireView().findViewById<EditText>(R.id.etPaymentPaid)?.isEnabled = true
                }
            }
            val queryAccounts = jsonContent.moreAttributesLocal.paymentMethods
            // With no payment methods the received amount is recalculated; otherwise only the
            // first method takes the new account.
            if(queryAccounts.isNullOrEmpty()){
                jsonContent.calculateAmountReceive()
            }
            val queryFirst = queryAccounts?.firstOrNull()
            // With an empty or null list firstOrNull is null, so this step is skipped.
            queryFirst?.accountId = account.id
            // Serialized again after the method change so the stored attribute string matches the
            // edited list.
            jsonContent.convertMoreAttributesLocalToString()
            f.requireView().findViewById<TextView>(R.id.tvAccountsView)?.text = account.name
            jsonContent.accountId = account.id
            // Runs last so the totals use the account id just set.
            f.presenter.calculator(jsonContent, f.mIsVnd)
        }
    }
}
