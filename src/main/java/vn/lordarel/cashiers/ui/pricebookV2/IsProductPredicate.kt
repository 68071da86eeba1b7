package vn.lordarel.cashiers.ui.pricebookV2

import vn.lordarel.cashiers.data.model.Product

/**
 * Filter that matches only Product items.
 */
internal object IsProductPredicate : (Any?) -> Boolean
{
    // A null item, or any item that is not a Product, returns false.
    override fun invoke(item: Any?): Boolean = item is Product
}
