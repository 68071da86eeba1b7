/*
 * Parses dialog input as an Int and passes it to the callback.
 */
package vn.lordarel.cashiers.ui.main.fragment.setting

class TempSizeInputAction(private val doAction: (Int) -> Unit) : (Any) -> Unit {
    override fun invoke(it: Any) {
        val textInput = it.toString()
        try {
            doAction.invoke(textInput.toInt())
        } catch (ex: Exception) {
            doAction.invoke(385)
        }
    }
}
