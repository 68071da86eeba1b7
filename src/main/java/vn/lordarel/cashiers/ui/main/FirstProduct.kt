/*
 * Picks the first product of a list; an empty list makes first throw.
 */
package vn.lordarel.cashiers.ui.main

import io.reactivex.functions.Function
import vn.lordarel.cashiers.data.model.Product

object FirstProduct : Function<List<Product>, Product> {
    override fun apply(list: List<Product>): Product = list.first()
}
