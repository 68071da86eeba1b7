/*
 * Turns the product list into the lists of PrintCook jobs passed on in the stream, using only the
 * presenter's printCookSeparateMenu preference to pick the shape. Room and position come from
 * serverEventLocal, and only the grouped shape carries the order code from jsonContentTemp.
 */
package vn.lordarel.cashiers.ui.pay.fragment.payment

import io.reactivex.functions.Function

import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.PrintCook
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.ServerEvents

class PrintCookGroupsMapper(
    private val serverEventLocal: ServerEvents,
    private val jsonContentTemp: JsonContent,
    private val presenter: PaymentPresenter,
    private val actionDone: () -> Unit
) : Function<List<Product>, List<List<PrintCook>>> {
    // Either one print job per printer and room/position group, or one print job per product
    override fun apply(it: List<Product>): List<List<PrintCook>> = if (!presenter.preferencesHelper.printCookSeparateMenu) {
        // LinkedHashMap keeps printers in first-seen order. A null printer is its own key.
        val mapPrintCook = LinkedHashMap<String?, ArrayList<Product>>()
        // Products are bucketed by printer: printers X, null, X give two buckets, X holding two
        // products and null holding one.
        it.forEach { product ->
            val listMenu = mapPrintCook.getOrPut(product.printer) { arrayListOf() }
            listMenu.add(product)
        }

        // The inner key comes from serverEventLocal, not from the product, so every product of one
        // printer falls into a single group. For example, A(X), B(Y), C(X) gives
        // [[PrintCook(A,C)], [PrintCook(B)]].
        mapPrintCook.map {
            val itemListPrint = LinkedHashMap<Pair<Int?, String?>, ArrayList<Product>>()
            it.value.forEach { product ->
                val itemList = itemListPrint.getOrPut(Pair(serverEventLocal.roomId,serverEventLocal.position)) { arrayListOf() }
                itemList.add(product)
            }
            // The map is returned as it is; the next map turns each entry into a PrintCook, with
            // an empty position string when the key's second part is null.
            itemListPrint
        }.map { map ->
            map.map {
                // Room name comes from jsonContent, unlike the separate branch, which uses
                // serverEventLocal.roomName.
                PrintCook(serverEventLocal.jsonContent.roomName,it.key.second ?: "",listProduct = it.value,code =  jsonContentTemp.code ?: "")
            }
        }
    } else {
        // One single-item list per product. An empty product list yields no jobs.
        it.map {product ->
            listOf(PrintCook(serverEventLocal.roomName,serverEventLocal.position,listProduct = listOf(product)))
        }
    }
}
