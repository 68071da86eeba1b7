/*
 * An RxJava Function that returns the product list unchanged. It only retypes it as an Iterable of
 * products.
 */
package vn.lordarel.cashiers.ui.pay.fragment.payment

import io.reactivex.functions.Function
import vn.lordarel.cashiers.data.model.Product

object ProductListToIterable : Function<List<Product>, Iterable<Product>> {
    override fun apply(it: List<Product>): Iterable<Product> {
        return it
    }
}
