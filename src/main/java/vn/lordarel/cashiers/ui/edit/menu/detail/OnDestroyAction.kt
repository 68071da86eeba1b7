/*
 * A shared no-argument callback that does nothing when invoked.
 */
package vn.lordarel.cashiers.ui.edit.menu.detail

object OnDestroyAction : () -> Unit {
    override fun invoke() {

    }

}
