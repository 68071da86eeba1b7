/*
 * Applies the expanded dialog's result to the fragment's customer order at the captured position.
 */
package vn.lordarel.cashiers.ui.servedV2.fragment


import vn.lordarel.cashiers.data.model.Product

internal class ExpandedDialogResultHandler(private val opener: ExpandedDialogOpener, private val position: Int) : Function1<Product, Unit> {
    override fun invoke(p1: Product) {
        when (p1.quantity) {
            // A quantity of exactly 0.0 removes the line; any other value replaces it with the
            // returned product.
            0.0 -> opener.fragment.deleteCustomerOrder(position)
            else -> opener.fragment.updateCustomerOrder(position, p1)
        }
    }
}
