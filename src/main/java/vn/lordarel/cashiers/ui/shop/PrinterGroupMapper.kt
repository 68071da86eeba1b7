/*
 * Splits products into one kitchen print batch per printer name, keeping printers in order of
 * first appearance; null printer names form their own group. Each batch is a list of PrintCook
 * built from the presenter's room name, the event's position and that printer's products.
 */
package vn.lordarel.cashiers.ui.shop

import io.reactivex.functions.Function
import vn.lordarel.cashiers.data.model.PrintCook
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.ServerEvents

internal class PrinterGroupMapper(
    private val serverEventLocal: ServerEvents,
    private val presenter: ShopPresenter
) : Function<List<Product>, List<List<PrintCook>>> {
    override fun apply(it: List<Product>): List<List<PrintCook>> {
        return it.groupBy { it.printer }.map {
            // This key comes from serverEventLocal, not from the product, so all products in a
            // printer group share one key. For example, two products on "KitchenA" and one on
            // "Bar" give two inner lists, each with exactly one PrintCook.
            it.value.groupBy { product ->
                Pair(
                    serverEventLocal.roomId,
                    serverEventLocal.position
                )
            }
        }.map { group ->
            group.entries.map {
                PrintCook(
                    presenter.roomObject.name,
                    it.key.second,
                    listProduct = it.value
                )
            }
        }
    }
}
