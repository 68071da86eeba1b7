/*
 * Picks the first product of each emitted list; an empty list throws NoSuchElementException.
 */
package vn.lordarel.cashiers.ui.selforder

import io.reactivex.functions.Function
import vn.lordarel.cashiers.data.model.Product

internal object ActionTimeProductFirst : Function<List<Product>, Product> {
    override fun apply(
        listProduct: List<Product>
    ) = listProduct.first()
}
