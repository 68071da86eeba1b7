/*
 * Callback taking no arguments that does nothing when invoked.
 */
package vn.lordarel.cashiers.ui.restaurantV2

internal object ExpandedDialogNoOp : () -> Unit {
    override fun invoke() {}
}
