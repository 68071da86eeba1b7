/*
 * Refreshes a row after a quantity change: it shows the choose layout only for a positive product
 * quantity, then notifies the listener with item.
 */
package vn.lordarel.cashiers.ui.searchoneproduct.adapter.delegate

internal class ViewHolderUpdateAction(
        private val selectAction: ViewHolderBindSelectAction,
        private val showChooseLayout: ViewHolderShowChooseLayoutAction
): () -> Unit {
        override fun invoke() {
            showChooseLayout.invoke(selectAction.product.quantity > 0)

            selectAction.holder.listener.invoke(selectAction.item)
        }
}
