/*
 * Callback that formats a computed total with numberFormat and stores it in the handler's shared
 * totalDisplay reference.
 */
package vn.lordarel.cashiers.ui.servedV2.fragment


import vn.lordarel.cashiers.util.extension.numberFormat

internal class TotalDisplayUpdater(private val updateTotalPriceHandler: UpdateTotalPriceHandler<*, *>) : Function1<Double, Unit> {
    override fun invoke(p1: Double) {
        updateTotalPriceHandler.totalDisplay.element = p1.numberFormat()
    }
}
