/*
 * Wires up the payment-method list. setListener hands the account list, the calculator flag and
 * six callbacks to one PaymentMethodAdapterDelegate and registers it on the inherited
 * delegateManager. Every row event the delegate raises then reaches the caller through these
 * lambdas.
 */
package vn.lordarel.cashiers.ui.pay.fragment.adapter

import android.app.Activity
import android.widget.EditText
import javax.inject.Inject
import vn.lordarel.cashiers.data.model.Account
import vn.lordarel.cashiers.data.model.PaymentMethod
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.pay.fragment.adapter.delegates.PaymentMethodAdapterDelegate

class PaymentMethodAdapter @Inject constructor(
    val activity: Activity
) : BaseRecycleAdapter() {

    /**
     * This method only adds a delegate and never replaces one, so the accounts and lambdas passed
     * here stay bound to the delegate it creates.
     */
    fun setListener(
        accounts: List<Account>,
        accountClick: (item: Int, PaymentMethod) -> Unit,
        changeValue: (isAdd: Int, value: Double) -> Unit,
        displayCalculator: (EditText) -> Unit,
        removeItem: (Int, PaymentMethod) -> Unit,
        calculate: (Int, PaymentMethod) -> Unit,
        getBalanceValue: (Int) -> Double,
        useCalculator: Boolean
    ): PaymentMethodAdapter {
        delegateManager.addDelegate(
            PaymentMethodAdapterDelegate(
                activity = activity,
                accountClick = accountClick,
                changeValue = changeValue,
                displayCalculator = displayCalculator,
                removeItem = removeItem,
                calculate = calculate,
                useCalculator = useCalculator,
                getBalanceValue = getBalanceValue,
                accounts = accounts
            )
        )
        return this
    }

}
