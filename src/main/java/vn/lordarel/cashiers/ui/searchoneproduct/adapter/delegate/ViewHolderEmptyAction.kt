/*
 * Shared stateless singleton for places that need a () -> Unit that does nothing.
 */
package vn.lordarel.cashiers.ui.searchoneproduct.adapter.delegate

// No-op action.
internal object ViewHolderEmptyAction : () -> Unit {
    override fun invoke() {
    }
}
