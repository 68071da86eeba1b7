/*
 * Adapts a no-argument action into a one-argument callback that discards its argument.
 */
package vn.lordarel.cashiers.ui.restaurantV2

class DeleteConfirmCallback(
    private val doSomething: () -> Unit
) : (Any) -> Unit {
    override fun invoke(it: Any) {
        doSomething()
    }
}
