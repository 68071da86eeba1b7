/*
 * Passes the argument's toString() result straight to the wrapped action.
 */
package vn.lordarel.cashiers.ui.setting

internal class InputDialogTextCallback(
    private val action: (test: String) -> Unit,
) : (Any) -> Unit {
    override fun invoke(it: Any) {
        action.invoke(it.toString())
    }
}
