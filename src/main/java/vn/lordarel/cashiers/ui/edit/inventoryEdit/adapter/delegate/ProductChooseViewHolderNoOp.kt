/*
 * Singleton () -> Unit whose invoke performs no work.
 */
package vn.lordarel.cashiers.ui.edit.inventoryEdit.adapter.delegate

internal object ProductChooseViewHolderNoOp : (() -> Unit) {
    override fun invoke() {
    }
}
