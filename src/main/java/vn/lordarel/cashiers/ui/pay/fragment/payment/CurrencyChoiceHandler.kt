/*
 * Drops the first callback argument and forwards only the unit string to the wrapped action.
 */
package vn.lordarel.cashiers.ui.pay.fragment.payment

internal class CurrencyChoiceHandler(
    private val action: (String) -> Unit
) : (Any, String) -> Unit {
    override fun invoke(which: Any, unit: String) {
        action(unit)
    }
}
