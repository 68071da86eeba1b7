package vn.lordarel.cashiers.ui.selforder

import vn.lordarel.cashiers.data.model.Product

/**
 * Matches list items that are products.
 */
internal object SelfOrderCurrentTodayProductFilter : (Any?) -> Boolean {
    /**
     * Any non-product item, including null, is rejected.
     */
    override fun invoke(e: Any?): Boolean {
        return e is Product
    }
}
