/*
 * Shared no-op () -> Unit; calling it has no effect.
 */
package vn.lordarel.cashiers.ui.main

internal object EmptyGoToTableAction : () -> Unit {
    override fun invoke() = Unit
}
