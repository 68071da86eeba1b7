/*
 * Predicate that keeps only the Product rows of the mixed confirmed-menu list, as
 * checkListBeforeAction uses it.
 */
package vn.lordarel.cashiers.ui.restaurantV2.fragment

import vn.lordarel.cashiers.data.model.Product

/**
 * True only for Product, so nulls and other rows are dropped.
 */
class CheckListProductFilter : Function1<Any?, Boolean> {
    override fun invoke(it: Any?): Boolean {
        return it is Product
    }
}
