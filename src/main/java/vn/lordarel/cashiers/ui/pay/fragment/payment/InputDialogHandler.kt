/*
 * Writes the dialog's date and description onto the shared JsonContent before running the action
 * with the date, so the action sees both fields already set.
 */
package vn.lordarel.cashiers.ui.pay.fragment.payment

import vn.lordarel.cashiers.data.model.JsonContent

internal class InputDialogHandler(
    private val content: JsonContent,
    private val fragment: PaymentFragment,
    private val action: (String) -> Unit
) : (String, String) -> Unit {
    override fun invoke(dateOut: String, description: String) {
        content.description = description
        content.purchaseDate = dateOut
        action(dateOut)
    }
}
