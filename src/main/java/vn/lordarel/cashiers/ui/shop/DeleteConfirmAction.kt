/*
 * Adapts a no-argument callback to a one-argument callback and discards the argument.
 */
package vn.lordarel.cashiers.ui.shop

internal class DeleteConfirmAction(
    private val doSomething: () -> Unit
) : (Any) -> Unit {
    override fun invoke(it: Any) {
        doSomething()
    }
}
