/*
 * Another singleton () -> Unit whose invoke has no effect.
 */
package vn.lordarel.cashiers.ui.edit.inventoryEdit.adapter.delegate

internal object ProductChooseBindNestedNoOp : (() -> Unit) {
    override fun invoke() {
    }
}
