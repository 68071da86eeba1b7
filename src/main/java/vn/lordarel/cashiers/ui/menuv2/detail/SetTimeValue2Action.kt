/*
 * Callback that stores each received number in timeValue2 of the PriceConfig it holds, changing
 * that object in place.
 */
package vn.lordarel.cashiers.ui.menuv2.detail

import vn.lordarel.cashiers.data.model.PriceConfig

internal class SetTimeValue2Action(private val priceConfigCoppy: PriceConfig) : (Double) -> Unit {
    override fun invoke(value: Double) {
        priceConfigCoppy.timeValue2 = value
    }
}
