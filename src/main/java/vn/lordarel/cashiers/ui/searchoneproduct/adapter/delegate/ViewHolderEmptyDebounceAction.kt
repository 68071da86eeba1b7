/*
 * A second, separate do-nothing singleton of the same () -> Unit type.
 */
package vn.lordarel.cashiers.ui.searchoneproduct.adapter.delegate

// No-op action.
internal object ViewHolderEmptyDebounceAction : () -> Unit {
    override fun invoke() {
    }
}
