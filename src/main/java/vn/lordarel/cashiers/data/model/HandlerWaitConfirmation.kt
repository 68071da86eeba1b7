/*
 * Folds pending confirmation items into server events, which hold order lines per room and
 * position, and can print labels for the newly added lines. handlerNewServerEvent takes the first
 * event of each group and matches confirmations by roomId and position, skipping isPrinterSecond
 * ones. For each match it either appends a fresh copy of the catalogue product or merges the item
 * into an existing line, then recomputes the total, reserializes the content and bumps version.
 * When printTemp is set it also stores a content copy holding only the new lines; printTemp later
 * sends these to the printer and clears them, so handlerNewServerEvent must run first.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.GsonBuilder
import vn.lordarel.cashiers.data.CashiersService
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.print.EscPosManager
import vn.lordarel.cashiers.print.PrintType
import vn.lordarel.cashiers.util.extension.convertToTimeZone
import vn.lordarel.cashiers.util.extension.convertUTF8ToLatin
import vn.lordarel.cashierspos365.ui.basic.BaseActivity
import java.util.Date
import java.util.HashMap
import java.util.Locale

/**
 * serverEvents is keyed by a nullable int and a string, and only the first event of each list is
 * used; products maps a product id to candidates, of which only the first is copied.
 */
data class HandlerWaitConfirmation(val waitForConfirmation: List<WaitForConfirmation>, val serverEvents: Map<Pair<Int?, String>, List<ServerEvents>>, val products: Map<Int?, List<Product>>, val printTemp:Boolean = false) {

    /**
     * Filled by handlerNewServerEvent only when printTemp is true, and emptied by printTemp.
     */
    var jsonContentPrintTemps:MutableList<JsonContent> = mutableListOf()
    /**
     * For each event rowKey, the copies of catalogue products matched in the last run; a later
     * event with the same rowKey replaces the entry.
     */
    var rowKeyProducts:HashMap<String, List<Product>> =  hashMapOf()

    /**
     * Mutates each chosen event and its order details in place and returns them in the map's
     * iteration order; each call appends to jsonContentPrintTemps again.
     */
    fun handlerNewServerEvent(cashiersService: CashiersService):List<ServerEvents>{
        var serverEvents = serverEvents.map {keyMap ->
            var serverEvent = keyMap.value.first()
            // Mutable copy of the current lines: new products are appended to it, merged ones are
            // changed through shared references, and it replaces orderDetails at the end.
            var oldProductInServerEvent = serverEvent.jsonContent.orderDetails.toMutableList()
            var newProductInServerEvent = mutableListOf<Product>()
            var newProductInOrderLocal = mutableListOf<Product>()
            this.waitForConfirmation.forEach {
                if (it.roomId == serverEvent.roomId && it.position == serverEvent.position && !it.isPrinterSecond) {
                    products.get(it.productId)?.let { productList ->
                        var productLocal = productList.first().copy()
                        newProductInOrderLocal.add(productLocal)
                        var productInServerEvent = oldProductInServerEvent.filter {
                            it.id == productLocal.id
                        }
                        val checkinDate = convertToTimeZone(Date())
                        // No line with this id yet, so the product becomes a new line.
                        if (productInServerEvent.isEmpty()) {
                            productLocal.let { product ->
                                product.isLargeUnit = it.isLargeUnit
                                // Example: with the large unit, priceLargeUnit 50 plus
                                // totalTopping 5 gives price 55; without it, price 20 plus 5 gives
                                // 25.
                                product.price =
                                    if (it.isLargeUnit) product.priceLargeUnit else product.price
                                product.price += it.totalTopping
                                product.description = it.description
                                product.topping = it.topping
                                product.totalTopping = it.totalTopping
                                product.quantity = it.quantity
                                product.countChoose = it.quantity
                                product.processed = it.quantity
                                product.productImages = listOf()
                                product.checkin = checkinDate
                                if (printTemp == true){
                                    // The label list gets a copy taken before labelPrinted is set,
                                    // so only the stored line has labelPrinted equal to quantity.
                                    newProductInServerEvent.add(product.copy())
                                    product.labelPrinted = it.quantity
                                }
                                oldProductInServerEvent.add(product)
                            }
                        } else {
                            // Split products are never merged: each confirmation adds its own line
                            // even when the id is already present.
                            if (productLocal.isSplit) {
                                productLocal.let { product ->
                                    product.isLargeUnit = it.isLargeUnit
                                    product.price=  if (it.isLargeUnit) product.priceLargeUnit else product.price
                                    product.price += it.totalTopping
                                    product.description = it.description
                                    product.topping = it.topping
                                    product.totalTopping = it.totalTopping
                                    product.quantity = it.quantity
                                    product.countChoose = it.quantity
                                    product.processed = it.quantity
                                    product.productImages = listOf()
                                    product.checkin = checkinDate
                                    if (printTemp == true){
                                        newProductInServerEvent.add(product.copy())
                                        product.labelPrinted = it.quantity
                                    }
                                    oldProductInServerEvent.add(product)
                                }
                            } else {
                                // Merge the confirmation into the existing line of the same product
                                var product = productInServerEvent.first()
                                // Separates the new description from the existing one with a
                                // comma, e.g. "less ice" then "no sugar" gives "less ice, no
                                // sugar".
                                if (product.safeDescription.isNotEmpty()) {
                                    product.description += ", "
                                }
                                productLocal.let { splitProduct ->
                                    splitProduct.isLargeUnit = it.isLargeUnit
                                    splitProduct.price =  if (it.isLargeUnit) splitProduct.priceLargeUnit else splitProduct.price
                                    splitProduct.price += it.totalTopping
                                    // splitProduct carries only this confirmation's quantity and
                                    // is used just for the label list, while the stored line
                                    // receives the summed values.
                                    splitProduct.quantity = it.quantity
                                    product.description += it.description
                                    product.topping += it.topping
                                    product.totalTopping += it.totalTopping
                                    product.quantity += it.quantity
                                    product.countChoose += it.quantity
                                    product.processed += it.quantity
                                    if (printTemp == true){
                                        // labelPrinted grows by the new quantity but is capped at
                                        // the line quantity: labelPrinted 2 with a new quantity of
                                        // 3 and a line quantity now 4 gives 4, not 5.
                                        product.labelPrinted = if ((it.quantity + (product.labelPrinted ?: 0.0)) < product.quantity) {
                                            it.quantity + (product.labelPrinted ?: 0.0)
                                        } else {
                                            product.quantity
                                        }
                                        newProductInServerEvent.add(splitProduct)
                                    }
                                    product.productImages = listOf()
                                }
                            }
                        }
                    }
                }
            }
            serverEvent.jsonContent.orderDetails = oldProductInServerEvent
            serverEvent.jsonContent.let {
                // Total is the sum of price times quantity over all lines, with topping already in
                // price, e.g. 2 x 25 plus 1 x 55 gives 105.
                it.total = oldProductInServerEvent.asSequence().map { item -> item.price*item.quantity }.sum()
            }
            // Keeps the serialized string in step with the mutated content before version is
            // increased.
            serverEvent.jsonContentString = serverEvent.jsonContent.toString()
            serverEvent.version += 1
            if (printTemp == true){
                jsonContentPrintTemps.add(serverEvent.jsonContent.copy(orderDetails = newProductInServerEvent))
            }

            rowKeyProducts[serverEvent.rowKey] = newProductInOrderLocal
            serverEvent
        }
        return serverEvents
    }

    /**
     * Sends each stored label content to the printer unless the temp printer setting is NO_PRINT,
     * and empties the list afterwards even when nothing was printed.
     */
    fun printTemp(baseActivity: BaseActivity,preferencesHelper: PreferencesHelper,escPosManager: EscPosManager){
        jsonContentPrintTemps.forEach { item ->
            if (preferencesHelper.printerSetting.temp.id != PrintType.NO_PRINT.value){
                // The room name is transliterated to Latin, stripped of spaces and uppercased
                // before being passed; the callback's value goes to the activity's print service.
                escPosManager.printTemp(item,item.roomName.convertUTF8ToLatin().replace(" ", "").uppercase(Locale.getDefault()),null,preferencesHelper.tempPrint){
                    baseActivity.printServ.startActionPrintTemp(baseActivity, it)
                }
            }
        }
        jsonContentPrintTemps.clear()
    }

    override fun toString(): String {
        // Serializes every field with Gson, including the label list and rowKeyProducts.
        return GsonBuilder().create().toJson(this).toString()
    }
}
