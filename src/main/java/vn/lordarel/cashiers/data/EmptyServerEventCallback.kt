/*
 * Shared callback whose invocation does nothing and returns Unit.
 */
package vn.lordarel.cashiers.data

object EmptyServerEventCallback : () -> Unit {
    override fun invoke() {

    }
}
