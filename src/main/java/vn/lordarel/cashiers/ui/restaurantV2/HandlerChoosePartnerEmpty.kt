/*
 * Error fallback that maps any Throwable to an empty PartnerGroup list and discards the error.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import io.reactivex.functions.Function
import vn.lordarel.cashiers.data.model.PartnerGroup

object HandlerChoosePartnerEmpty : Function<Throwable, List<PartnerGroup>> {
    override fun apply(it: Throwable): List<PartnerGroup> {
        return emptyList()
    }

}
