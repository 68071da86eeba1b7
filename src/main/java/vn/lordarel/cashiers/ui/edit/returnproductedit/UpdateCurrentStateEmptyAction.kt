/*
 * No-op callback that does nothing when invoked as () -> Unit.
 */
package vn.lordarel.cashiers.ui.edit.returnproductedit

object UpdateCurrentStateEmptyAction : () -> Unit {
    override fun invoke() {
    }

}
