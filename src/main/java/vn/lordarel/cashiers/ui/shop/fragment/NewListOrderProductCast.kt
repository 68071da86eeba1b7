package vn.lordarel.cashiers.ui.shop.fragment

import vn.lordarel.cashiers.data.model.Product

/** map { it as Product } — matches `{ p -> p as Product }`. */
internal object NewListOrderProductCast : Function1<Any?, Product> {
    /**
     * Throws ClassCastException on null or a non-Product, so run this only after the filter.
     */
    override fun invoke(p: Any?): Product = p as Product
}
