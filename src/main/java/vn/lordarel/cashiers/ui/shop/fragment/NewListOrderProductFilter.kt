package vn.lordarel.cashiers.ui.shop.fragment

import vn.lordarel.cashiers.data.model.Product

/** filter { it is Product } — matches `{ p -> p is Product }`. */
internal object NewListOrderProductFilter : Function1<Any?, Boolean> {
    /**
     * Null and any non-Product value give false, so the filter also drops nulls.
     */
    override fun invoke(p: Any?): Boolean = p is Product
}
