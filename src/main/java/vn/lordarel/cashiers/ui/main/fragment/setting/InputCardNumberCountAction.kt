/*
 * Turns untyped dialog input into a card-number count, capped at 99, and passes it to the supplied
 * callback.
 */
package vn.lordarel.cashiers.ui.main.fragment.setting

import vn.lordarel.cashiers.util.extension.convertTextNumberToInt

class InputCardNumberCountAction(private val doAction: (Int) -> Unit) : (Any) -> Unit {
    override fun invoke(it: Any) {
        val textInput = it.toString()
        // Empty text becomes 0 without calling the conversion.
        val count = if (textInput.isEmpty()) {
            0
        } else {
            textInput.convertTextNumberToInt()
        }
        try {
            // Counts above 99 are capped: 150 becomes 99, while 42 passes through unchanged.
            val countChange = when {
                count > 99 -> {
                    99
                }
                else -> {
                    count
                }
            }
            doAction.invoke(countChange)
        } catch (ex: Exception) {
            doAction.invoke(0)
        }
    }
}
