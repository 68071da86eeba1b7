package vn.lordarel.cashiers.ui.servedV2.fragment


import vn.lordarel.cashiers.data.model.Product

/**
 * Maps each product to a new instance equal to the original, so edits don't touch the source
 * object.
 */
internal object ResetProductCopier : Function1<Product, Product> {
    // Plain copy of the product with all fields kept
    override fun invoke(p1: Product) = with(p1) {
        copy()
    }
}
