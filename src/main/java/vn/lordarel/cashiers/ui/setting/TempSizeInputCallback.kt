/*
 * Turns any input into an Int size for doAction, and uses 385 when parsing fails.
 */
package vn.lordarel.cashiers.ui.setting

internal class TempSizeInputCallback(
    private val doAction: (Int) -> Unit
) : Function1<Any, Unit> {
    /**
     * Any value is turned into text first, so both numbers and edited text go through the same
     * parse path.
     */
    override fun invoke(it: Any) {
        val tempSize = it.toString()
        try {
            // For example "400" passes 400, while "4.5" or blank text throws and falls through to
            // 385.
            doAction(tempSize.toInt())
        } catch (e:Exception) {
            // Fall back to the default size when the input is not a number
            doAction(385)
        }
    }
}
