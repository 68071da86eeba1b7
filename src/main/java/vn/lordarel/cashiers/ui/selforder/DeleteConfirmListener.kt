/*
 * Turns a no-argument action into a one-argument callback by ignoring the argument.
 */
package vn.lordarel.cashiers.ui.selforder

internal class DeleteConfirmListener(private val doSomething: () -> Unit) : (Any) -> Unit {
    override fun invoke(it: Any) {
        doSomething()
    }
}
