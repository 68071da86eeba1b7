/*
 * Turns the input's text into a count clamped to 0..99 and passes it to doAction, retrying once
 * with 0 if that call throws.
 */
package vn.lordarel.cashiers.ui.setting

import vn.lordarel.cashiers.util.extension.convertTextNumberToInt

internal class InputCardNumberCountCallback(
    private val doAction: (i: Int) -> Unit,
) : (Any) -> Unit {
    override fun invoke(it: Any) {
        val text = it.toString()
        var atempNumber = if (text.isEmpty()) 0 else text.convertTextNumberToInt()
        // For example, 150 becomes 99 and -3 becomes 0; empty text gives 0 without being parsed.
        atempNumber = when {
            atempNumber > 99 -> 99
            atempNumber < 0 -> 0
            else -> atempNumber
        }
        try {
            doAction(atempNumber)
        } catch (ex: Exception) {
            doAction(0)
        }
    }
}
