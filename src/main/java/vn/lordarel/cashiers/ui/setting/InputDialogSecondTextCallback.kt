/*
 * Forwards the input's toString() text, unchanged, to the wrapped action.
 */
package vn.lordarel.cashiers.ui.setting

internal class InputDialogSecondTextCallback(
    private val action: (test: String) -> Unit,
) : (Any) -> Unit {
    override fun invoke(it: Any) {
        action.invoke(it.toString())
    }
}
