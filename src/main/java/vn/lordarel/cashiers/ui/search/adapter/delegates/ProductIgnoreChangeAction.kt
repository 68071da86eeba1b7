/*
 * Stateless singleton taking an old and a new Product and ignoring both; ProductBindSelectAction
 * passes it as its last callback.
 */
package vn.lordarel.cashiers.ui.search.adapter.delegates

import vn.lordarel.cashiers.data.model.Product

/**
 * Used where a product comparison callback is required but nothing should happen.
 */
internal object ProductIgnoreChangeAction : (Product, Product) -> Unit{
    override fun invoke(old: Product, new: Product) {
        // No-op callback
    }
}
