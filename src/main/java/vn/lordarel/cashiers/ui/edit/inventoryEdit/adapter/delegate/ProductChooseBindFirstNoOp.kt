/*
 * Singleton () -> Unit that does nothing when invoked.
 */
package vn.lordarel.cashiers.ui.edit.inventoryEdit.adapter.delegate

internal object ProductChooseBindFirstNoOp : (() -> Unit) {
    override fun invoke() {
    }
}
