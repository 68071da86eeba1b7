/*
 * Adapts an Account callback to an (Int, Account) action; a null account id is passed on as 0.
 */
package vn.lordarel.cashiers.ui.pay.fragment.payment

import vn.lordarel.cashiers.data.model.Account

internal class ChooseActiveHandler(
    private val action: (Int, Account) -> Unit
) : (Account) -> Unit {
    override fun invoke(it: Account) {
        action(it.id ?: 0, it)
    }
}
