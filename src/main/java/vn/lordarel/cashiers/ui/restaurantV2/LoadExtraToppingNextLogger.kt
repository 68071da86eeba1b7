/*
 * Next-item callback for the extra topping load that logs a fixed line and ignores the emitted
 * value.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import kotlin.Unit
import timber.log.Timber

object LoadExtraToppingNextLogger : (Unit?) -> Unit {
    override fun invoke(unit: Unit?) {
        Timber.e("loadExtraToppingFromDb onNext")
    }
}
