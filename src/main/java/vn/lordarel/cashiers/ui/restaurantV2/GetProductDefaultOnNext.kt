/*
 * Next callback that logs each emitted product, then hands it on to the supplied action.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import vn.lordarel.cashiers.data.model.Product

class GetProductDefaultOnNext(val action: (Product) -> Unit) : (Product) -> Unit {
    override fun invoke(product: Product) {
        timber.log.Timber.e("getProductDefault onNext")
        action.invoke(product)
    }
}
