/*
 * Turns a product list into print jobs, with one inner list per printer. Each inner list holds a
 * PrintCook titled with the localized prefix and number and carrying the presenter's pay code.
 */
package vn.lordarel.cashiers.ui.selforder

import io.reactivex.functions.Function
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.PrintCook
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.ServerEvents

internal class HandlerDataPrinterMapper internal constructor(
    private val serverEventLocal: ServerEvents,
    private val presenter: SelfOrderPresenter,
    private val number: String?
) : Function<List<Product>, List<List<PrintCook>>> {
    override fun apply(listProduct: List<Product>): List<List<PrintCook>> {
        // groupBy keeps the order in which each printer first appears.
        return listProduct.groupBy {
            it.printer
        }.map { entryPrinter ->
            entryPrinter.value.groupBy {
                // This key ignores the product, so every printer group yields exactly one inner
                // group and therefore one PrintCook.
                serverEventLocal.roomId to serverEventLocal.position
            }.map { entryPosition ->
                val productByPos = entryPosition.value
                PrintCook(
                    "${(presenter.context.getString(R.string.so))}: ${number}",
                    presenter.mPayCode,
                    listProduct = productByPos
                )
            }
        }
    }
}
