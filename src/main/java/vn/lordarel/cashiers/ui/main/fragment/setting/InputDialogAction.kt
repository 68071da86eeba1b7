/*
 * Converts untyped dialog input to a String with toString and passes it to the wrapped action.
 */
package vn.lordarel.cashiers.ui.main.fragment.setting

class InputDialogAction(private val action: (String) -> Unit) : (Any) -> Unit {
    override fun invoke(it: Any) {
        action.invoke(it.toString())
    }
}
