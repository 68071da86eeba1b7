/*
 * An RxJava map step. Whatever ChangeTable arrives, it passes on the exact list captured at
 * construction, so later changes to that list show up downstream.
 */
package vn.lordarel.cashiers.data

import io.reactivex.functions.Function

import vn.lordarel.cashiers.data.model.ChangeTable
import vn.lordarel.cashiers.data.model.Product

/**
 * Ignores the ChangeTable value and always emits the product list given to the constructor.
 */
internal class PrintChangtableProducts(val listProduct: List<Product>) : Function<ChangeTable, List<Product>> {
    override fun apply(it: ChangeTable): List<Product>{
        return listProduct
    }


}
