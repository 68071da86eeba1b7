/*
 * Callback that writes each received number into timeValue of the held PriceConfig, mutating it in
 * place.
 */
package vn.lordarel.cashiers.ui.menuv2.detail

import vn.lordarel.cashiers.data.model.PriceConfig

internal class SetTimeValueAction(private val priceConfigCoppy: PriceConfig) : (Double) -> Unit {
    override fun invoke(value: Double) {
        priceConfigCoppy.timeValue = value
    }
}
