/*
 * Maps each product to the result of its copy() call.
 */
package vn.lordarel.cashiers.ui.selforder.fragment.page

import vn.lordarel.cashiers.data.model.Product

internal object CopyProduct : Function1<Product, Product> {
    override fun invoke(it: Product): Product {
        return it.copy()
    }
}
