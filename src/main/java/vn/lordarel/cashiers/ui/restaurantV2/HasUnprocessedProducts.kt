/*
 * RxJava predicate that keeps a PrintCook only while at least one of its products has a processed
 * count different from its quantity.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import io.reactivex.functions.Predicate
import vn.lordarel.cashiers.data.model.PrintCook

object HasUnprocessedProducts : Predicate<PrintCook> {
    override fun test(t: PrintCook): Boolean {
        // Keeps products whose processed count is below or above the ordered quantity.
        val filteredProducts =
            t.listProduct.filter {
                it.processed != it.quantity
            }
        // For example, processed 2 of quantity 3 passes; an empty listProduct, or every product at
        // processed equal to quantity, returns false.
        return filteredProducts.isNotEmpty()
    }
}
