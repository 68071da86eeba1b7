/*
 * Turns a batch of wait-for-confirmation items into kitchen print tickets, after first folding the
 * items that are not printOnly into the stored server events for their tables. It looks up each
 * distinct table and product once, hands both maps to HandlerWaitConfirmation, then reprices,
 * applies promotions to, sends and saves each event it returns, and merges the loaded product data
 * back into the items. The presenter supplies the data manager, preferences and printer objects.
 * Every Rx call is awaited with blockingFirst, so apply returns only after all lookups, sends and
 * writes have finished.
 */
package vn.lordarel.cashiers.ui.main

import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.UUID
import vn.lordarel.cashiers.data.CashiersService
import vn.lordarel.cashiers.data.model.HandlerWaitConfirmation
import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.PrintCook
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.SendDataChangePartner
import vn.lordarel.cashiers.data.model.ServerEvents
import vn.lordarel.cashiers.data.model.WaitForConfirmation
import vn.lordarel.cashiers.util.extension.convertToStringTimestampFormat
import vn.lordarel.cashiers.util.extension.convertToTimeZone

internal class WaitForConfirmationPrintMapper(
    private val presenter: MainPresenter,
    val cashiersService: CashiersService
) :
    Function<List<WaitForConfirmation>, List<List<PrintCook>>> {

    override fun apply(originalData: List<WaitForConfirmation>): List<List<PrintCook>> {
        // Each distinct (roomId, position) table is looked up once, waiting for the first
        // emission, and the results are grouped back into a map keyed by that same pair.
        val data = originalData.filter { ele -> !ele.printOnly }.map { wait ->
            Pair(wait.roomId, wait.position)
        }.distinct().map { ele ->
            val results =
                presenter.mDataManager.getServerEvent(ele.first, ele.second)
                    .take(1)
                    .subscribeOn(Schedulers.newThread())
                    .blockingFirst()
            // Only the first stored event is used; an event with no order details gets a fresh
            // activeDate before new items are added.
            if (results.isNotEmpty()) {
                if (results.first().jsonContent.orderDetails.isEmpty()) {
                    results.first().jsonContent.activeDate =
                        Date().convertToTimeZone()
                }
                results.first()
            } else {
                // No stored event for this table yet, so start a new empty one
                val table = JsonContent(offlineId = UUID.randomUUID().toString(),
                    roomId = ele.first,
                    pos = ele.second,
                    activeDate = Date().convertToTimeZone())
                // A new event's rowKey joins room and position, so roomId 3 and position "A1" give
                // "3_A1".
                ServerEvents(
                    roomId = ele.first,
                    jsonContent = table,
                    position = ele.second,
                    partitionKey = presenter.mDataManager.getPartitionKey(),
                    rowKey = "${ele.first}_${ele.second}",
                    timestamp = Date().convertToStringTimestampFormat(),
                    eTag = "W/\"datetime'${Date().convertToTimeZone()}'\"",
                    jsonContentString = table.toString(),
                )
            }

        }
            .groupBy { ele -> Pair<Int?, String>(ele.roomId, ele.position) }

        // Each distinct productId is loaded once, blocking; the map is keyed by safeId, which the
        // merge loop below matches against item.productId.
        val products =
            originalData.filter { ele ->
                !ele.printOnly
            }.asSequence().map { ele -> ele.productId }.distinct().map { ele ->
                val results =
                    presenter.mDataManager.getProduct(ele).subscribeOn(Schedulers.newThread())
                        .blockingFirst()
                if (results.isNotEmpty()) {
                    results.first()
                } else {
                    // Placeholder for a product that is not stored locally
                    Product(-1)
                }
            }
                .groupBy<Product, Int?> { it.safeId }

        // If every item is printOnly, both maps are empty and the server-event update is skipped;
        // the ticket building below still runs.
        if (data.isNotEmpty() && products.isNotEmpty()) {
            // Read once so the handler and the final printTemp decision see the same setting.
            val auto = presenter.preferencesHelper.autoPrintTempFromServed
            val obj = HandlerWaitConfirmation(
                originalData,
                data,
                products,
                auto
            )

            // Each event returned by the handler is repriced, run through promotions, sent and
            // given a fresh JSON string, in that order, before all are saved together.
            val res = obj.handlerNewServerEvent(cashiersService).map { s ->
                val listDetails = s.jsonContent.orderDetails
                val listIds = listDetails.map { it.safeId }
                val pricebookId = s.jsonContent.safePriceBookId
                val sendDataChangePartner =
                    SendDataChangePartner(pricebookId, listIds)
                // With no positive pricebook id, the order details keep their current prices.
                if (pricebookId > 0) {
                    presenter.mDataManager.manyProductPrice(
                        pricebookId,
                        sendDataChangePartner
                    ).map { priceModel -> priceModel.priceList }
                        .map { list ->
                            s.jsonContent.orderDetails.forEach { productOrder ->
                                if (productOrder.isLargeUnit) {
                                    // Base price plus toppings: unitPrice 30000 and totalTopping
                                    // 5000 give 35000; large-unit items use priceLargeUnit
                                    // instead.
                                    productOrder.price =
                                        productOrder.priceLargeUnit + productOrder.totalTopping
                                } else {
                                    productOrder.price =
                                        productOrder.unitPrice + productOrder.totalTopping
                                }
                                // Flagged items instead take the pricebook price for a matching
                                // productId, and their discount ratio is cleared.
                                if (productOrder.isCheckPriceServer) {
                                    list.forEach { productPrice ->
                                        if (productPrice.productId == productOrder.id) {
                                            if (productOrder.isLargeUnit) {
                                                productOrder.price =
                                                    productPrice.priceLargeUnit + productOrder.totalTopping
                                            } else {
                                                productOrder.price =
                                                    productPrice.price + productOrder.totalTopping
                                            }
                                            productOrder.discountRatio = 0.0
                                        }
                                    }
                                }
                            }
                            // The same event, mutated in place, is emitted, and blockingFirst
                            // waits for it.
                            s
                        }
                        .subscribeOn(Schedulers.newThread())
                        .blockingFirst()
                }
                // Promotions are applied after repricing, so they see the updated prices.
                presenter.checkAndUpdatePromotions(obj, s)
                cashiersService.sendMessage(serverEvents = s.copy(), isSend = true)
                // Rebuilt so the stored string matches the repriced and promoted jsonContent.
                s.jsonContentString = s.jsonContent.toString()
                return@map s
            }
            // All events are written in one call, and the mapper waits for it before merging
            // products.
            presenter.mDataManager.insertOrUpdateServerEvent(
                res,
                ServerEventInsertCallback(this)
            ).blockingFirst()
            originalData.forEach { item ->
                val product = products[item.productId]?.firstOrNull()
                product?.let {
                    item.mergeProduct(product)
                }
            }
            // Temporary bills print only when the auto setting read above is on.
            if (auto) {
                obj.printTemp(
                    presenter.baseActivity,
                    presenter.preferencesHelper,
                    presenter.escPosManager
                )
            }
        }
        // Both branches include printOnly items, unlike the server-event update above.
        var result = emptyList<List<PrintCook>>()
        if (!presenter.preferencesHelper.printCookSeparateMenu) {
            // Items are grouped by printer and then by table, so each printer gets one list
            // holding one ticket per table; a printer with items at positions 1 and 2 of one room
            // yields a list of two PrintCooks.
            result = originalData.groupBy { printer -> printer.printer }
                .map { ele ->
                    ele.value.groupBy { j ->
                        Pair(
                            j.roomId,
                            j.position
                        )
                    }
                }.map { ele ->
                    ele.map { p ->
                        var nameRoom = ""
                        var nameMaster = ""
                        var nameOrderCode = ""
                        var listFood = mutableListOf<Product>()
                        p.value.forEach { item ->
                            if (nameOrderCode.isEmpty()) {
                                nameOrderCode = item.orderCode
                            }
                            nameMaster = item.servebyName
                            if (nameRoom.isEmpty()) {
                                nameRoom = item.roomName
                            }
                            listFood.add(item.convertToProduct())
                        }
                        PrintCook(
                            roomName = nameRoom,
                            pos = p.key.second,
                            servedByName = nameMaster,
                            orderCode = nameOrderCode,
                            listProduct = listFood
                        )
                    }
                }
        } else {
            // Printing by separate menu gives every item its own single-ticket list, in input
            // order.
            result = originalData.map {
                listOf(
                    PrintCook(
                        roomName = it.roomName,
                        pos = it.position,
                        servedByName = it.servebyName,
                        orderCode = it.orderCode,
                        listProduct = listOf(it.convertToProduct())
                    )
                )
            }
        }
        return result
    }
}
