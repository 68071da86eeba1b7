/*
 * Splits products into kitchen print jobs, where each inner list holds PrintCook tickets for the
 * event's position. When the separate-menu preference is off, products are batched by printer.
 * When it is on, each product gets its own ticket. Either way the outer list is ordered by first
 * appearance in the input, because groupBy keeps that order.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import io.reactivex.functions.Function
import vn.lordarel.cashiers.data.model.PrintCook
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.ServerEvents

class HandlerDataPrinterGroup(
    private val serverEventLocal: ServerEvents,
    private val presenter: RestaurantV2Presenter
) : Function<List<Product>, List<List<PrintCook>>> {
    override fun apply(it: List<Product>): List<List<PrintCook>> {
        return if (!presenter.preferencesHelper.printCookSeparateMenu) {
            // The inner key is the same for every item, so each printer group yields exactly one
            // PrintCook; for example, A and B on KitchenA plus C on Bar give [[PrintCook(A,B)],
            // [PrintCook(C)]].
            it.groupBy { item -> item.printer }
                .map { (_, list) ->
                    list
                        .groupBy { item -> Pair((serverEventLocal.roomId), (serverEventLocal.position)) }
                }
                .map { mapMap ->
                    mapMap.map { (key, list) ->
                        PrintCook(
                            presenter.roomObject.name,
                            key.second,
                            listProduct = list
                        )

                    }
                }


        } else {

            // One single-ticket list per product, in input order; here the room name comes from
            // serverEventLocal.roomName, not from presenter.roomObject.
            return it.map {
                listOf(
                    PrintCook(
                        serverEventLocal.roomName,
                        (serverEventLocal.position),
                        listProduct = listOf(it)
                    )
                )
            }
        }
    }

}
