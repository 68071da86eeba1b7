/*
 * Turns print jobs into bytes and delivers them to a printer. Each transport opens a stream (a LAN
 * socket, a Bluetooth RFCOMM socket, or an in-memory buffer that usbWrite then sends in bulk
 * transfers) and passes it to write. write parks it in mOutputStream, runs a print step such as
 * printWebView or printText that writes to it, then flushes and clears it. printBitmap and
 * printTemp pick the transport from the printer's id, and printBitmap falls back to the iMin or
 * AidlUtil built-in printer. Label jobs are plain strings: one label per ordered unit filled from
 * a template, or TSPL built by labelText. printKitchen turns products into queued HTML tickets
 * numbered by a daily counter.
 */
package vn.lordarel.cashiers.print

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.graphics.Bitmap
import android.hardware.usb.UsbConstants
import android.os.Build
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.net.InetSocketAddress
import java.net.Socket
import java.util.Date
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.math.ceil
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.PrintService
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.local.USBHelper
import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.Partner
import vn.lordarel.cashiers.data.model.PrintCook
import vn.lordarel.cashiers.data.model.Printer
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.QueueDataPrint
import vn.lordarel.cashiers.data.model.ServerEvents
import vn.lordarel.cashiers.data.model.TempObject
import vn.lordarel.cashiers.data.model.VoucherResult
import vn.lordarel.cashiers.print.imin.IminPrintManager
import vn.lordarel.cashiers.print.sunmi.utils.AidlUtil
import vn.lordarel.cashiers.print.sunmi.utils.ESCUtil
import vn.lordarel.cashiers.print.sunmi.utils.K1AidlUtil
import vn.lordarel.cashiers.util.extension.convertTimeZoneToString
import vn.lordarel.cashiers.util.extension.convertToStringDateFormat
import vn.lordarel.cashiers.util.extension.convertToTimeZone
import vn.lordarel.cashiers.util.extension.convertUTF8ToLatin
import vn.lordarel.cashiers.util.extension.numberFormat
import vn.lordarel.cashierspos365.injection.ApplicationContext

/**
 * Sends ESC/POS data to the printers: over LAN to the printer's address (host or host:port, port
 * 9100 by default), over Bluetooth (serial port profile) and over USB (bulk transfer). Label
 * (temp) jobs are built here as text for the label printer (TSPL) or from the user's template.
 */
@Singleton
class EscPosManager @Inject constructor(
    private val preferencesHelper: PreferencesHelper,
    private val usbHelper: USBHelper,
    @ApplicationContext private val mContext: Context
) {
    /** Where the print steps write while a connection is open. */
    private var mOutputStream: OutputStream? = null

    /** Label size in mm, from the temp printer setting (width * 100 + height). */
    private var tempWidth = 0
    /**
     * Both stay 0 until setTempSize runs, which printTemp does before filling labels. At 0, the
     * width math in getTempContent falls back to 8 characters per line and the footer rows come
     * out at -60 and -35.
     */
    private var tempHeight = 0

    /** Opens the LAN printer at address, runs the print step on it and closes it. */
    @Synchronized
    fun connectAndWrite(action: () -> Unit, address: String): Boolean {
        // Any failure, such as an unreachable host, a timeout or a write error, is caught, printed
        // and reported as false. @Synchronized on this and the other transports keeps two jobs
        // from sharing mOutputStream at once.
        return try {
            val host = address.substringBefore(":").trim()
            // Example: "printer:9101" gives host "printer" and port 9101. "printer" alone has no
            // colon, so substringAfter returns the empty default, toIntOrNull gives null and
            // LAN_PORT 9100 is used; a non-numeric port also falls back to 9100.
            val port = address.substringAfter(":", "").trim().toIntOrNull() ?: LAN_PORT
            // use closes the socket whether the print step returns or throws, and only after write
            // has flushed.
            Socket().use { socket ->
                socket.connect(InetSocketAddress(host, port), CONNECT_TIMEOUT)
                write(socket.getOutputStream(), action)
            }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /** Opens the paired Bluetooth printer at address, runs the print step on it and closes it. */
    @Synchronized
    fun connectAndWriteBluetooth(action: () -> Unit, address: String, bluetoothAdapter: BluetoothAdapter, uuid: UUID): Boolean {
        return try {
            // Connects to the service record with this uuid on the device at address.
            // getRemoteDevice throws on a malformed address, which lands in the catch and returns
            // false.
            bluetoothAdapter.getRemoteDevice(address).createRfcommSocketToServiceRecord(uuid).use { socket ->
                socket.connect()
                write(socket.outputStream, action)
            }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Parks the stream so print steps can reach it without a parameter, and clears it in finally
     * so a failing step leaves nothing behind for the next job. On failure the flush is skipped
     * and the exception goes on to the caller's catch.
     */
    private fun write(outputStream: OutputStream, action: () -> Unit) {
        mOutputStream = outputStream
        try {
            action()
            outputStream.flush()
        } finally {
            mOutputStream = null
        }
    }

    /**
     * The bitmap on the open connection, then the cut if set; an invoice (type 10) is printed
     * twice when set, and opens the cash drawer when set.
     */
    fun printWebView(bitmap: Bitmap, typePrint: Int) {
        // A print step called with no open connection writes nothing.
        val out = mOutputStream ?: return
        val isPrintInvoice = typePrint == QueueDataPrint.VALUE_PRINT_CASHIER
        // Example: an invoice with printTwoForInvoice set gives two full copies, each with its own
        // init, image, 3-line feed and optional cut. Any other type prints once.
        val copies = if (isPrintInvoice && preferencesHelper.printTwoForInvoice) 2 else 1
        val raster = ESCUtil.rasterBitmap(bitmap)
        repeat(copies) {
            out.write(ESCUtil.init())
            out.write(raster)
            out.write(ESCUtil.feed(3))
            if (preferencesHelper.printIsCut) {
                out.write(ESCUtil.cutter())
            }
        }
        // The drawer command is sent once, after all copies.
        if (isPrintInvoice && preferencesHelper.openCashBoxAfterPay) {
            out.write(ESCUtil.cashBox())
        }
    }

    /**
     * Bluetooth writes to the same kind of stream, so it shares the LAN step.
     */
    fun printWebViewBluetooth(bitmap: Bitmap, typePrint: Int) {
        printWebView(bitmap, typePrint)
    }

    /** The text as it is (label printer commands) on the open connection, then the cut if asked. */
    fun printText(content: String, isCut: Boolean) {
        val out = mOutputStream ?: return
        // Sent as UTF-8 bytes. Label text from labelText and getTempContent has already had its
        // values made accent-free by tspl.
        out.write(content.toByteArray(Charsets.UTF_8))
        if (isCut) {
            out.write(ESCUtil.cutter())
        }
    }

    fun usbWriteBitmap(deviceName: String, bitmap: Bitmap, typePrint: Int, callback: (Boolean) -> Unit) {
        // usbWrite runs to the end before returning, so the callback fires synchronously with its
        // result.
        callback(usbWrite(deviceName) { printWebView(bitmap, typePrint) })
    }

    fun usbWriteText(deviceName: String, content: String, callback: (Boolean) -> Unit) {
        callback(usbWrite(deviceName) { printText(content, false) })
    }

    /** Runs the print step into a buffer and sends it to the USB printer's bulk OUT endpoint. */
    @Synchronized
    private fun usbWrite(deviceName: String, action: () -> Unit): Boolean {
        return try {
            val usbManager = usbHelper.usbManager
            // deviceName is the key in UsbManager.deviceList. A missing device, or one whose
            // permission is not granted, gives false without a permission request.
            val device = usbManager.deviceList[deviceName] ?: return false
            if (!usbManager.hasPermission(device)) return false
            // Takes the first interface that has a bulk OUT endpoint. Because the interface was
            // chosen for having one, the first() call on the next line always finds it.
            val usbInterface = (0 until device.interfaceCount).map { device.getInterface(it) }.firstOrNull { intf ->
                (0 until intf.endpointCount).any { bulkOut(intf.getEndpoint(it)) }
            } ?: return false
            val endpoint = (0 until usbInterface.endpointCount).map { usbInterface.getEndpoint(it) }.first { bulkOut(it) }
            val connection = usbManager.openDevice(device) ?: return false
            try {
                // Passing true asks Android to detach any kernel driver holding the interface.
                connection.claimInterface(usbInterface, true)
                val buffer = ByteArrayOutputStream()
                // The whole job is rendered into memory first, so the print steps never touch the
                // USB connection directly.
                write(buffer, action)
                val data = buffer.toByteArray()
                var offset = 0
                // Example: 40000 bytes go out as 16384, 16384 and 7232. A negative result from any
                // chunk returns false, but chunks already sent stay sent.
                while (offset < data.size) {
                    val length = minOf(USB_CHUNK, data.size - offset)
                    if (connection.bulkTransfer(endpoint, data, offset, length, USB_TIMEOUT) < 0) return false
                    offset += length
                }
                true
            } finally {
                connection.releaseInterface(usbInterface)
                connection.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    private fun bulkOut(endpoint: android.hardware.usb.UsbEndpoint) =
        endpoint.type == UsbConstants.USB_ENDPOINT_XFER_BULK && endpoint.direction == UsbConstants.USB_DIR_OUT

    /**
     * Looked up on each call. It is null on a device without Bluetooth, which turns Bluetooth jobs
     * into false.
     */
    private fun bluetoothAdapter(): BluetoothAdapter? =
        mContext.getSystemService(BluetoothManager::class.java)?.adapter

    /** Prints a rendered page on the given printer by its type; false when it was not sent. */
    fun printBitmap(bitmap: Bitmap, printer: Printer, typePrint: Int): Boolean {
        // printer.id is matched against the PrintType values; LOCAL_PRINT and any unlisted id go
        // to the built-in printer.
        return when (printer.id) {
            PrintType.NO_PRINT.value -> false
            PrintType.LAN_PRINT.value -> connectAndWrite({ printWebView(bitmap, typePrint) }, printer.value)
            PrintType.BLUETOOTH_PRINT.value -> bluetoothAdapter()?.let {
                connectAndWriteBluetooth({ printWebViewBluetooth(bitmap, typePrint) }, printer.value, it, SPP_UUID)
            } ?: false
            // usbWriteBitmap calls back before it returns, so isSent already holds the result when
            // read.
            PrintType.USB_PRINT.value -> {
                var isSent = false
                usbWriteBitmap(printer.value, bitmap, typePrint) { isSent = it }
                isSent
            }
            else -> {
                // For the built-in printer the result is whether the printer was connected, not
                // whether the page printed. When not connected, nothing is printed and false comes
                // back.
                if (IminPrintManager.getInstance().isIminDevice()) {
                    IminPrintManager.getInstance().isConnect().also {
                        if (it) IminPrintManager.getInstance().printBitmap(bitmap, typePrint)
                    }
                } else {
                    // AidlUtil is the field type, so the K1 singleton and the base singleton are
                    // used the same way.
                    val service: AidlUtil = if (Build.MODEL == "K1") K1AidlUtil.getInstance() else AidlUtil.getInstance()
                    service.isConnect.also {
                        if (it) service.printBitmap(bitmap, typePrint)
                    }
                }
            }
        }
    }

    /** Sends label printer text to the temp printer set; false when it was not sent. */
    fun printTemp(content: String): Boolean {
        // Only LAN, Bluetooth and USB can take labels; NO_PRINT, LOCAL_PRINT and other ids give
        // false.
        val temp = preferencesHelper.printerSetting.temp
        return when (temp.id) {
            PrintType.LAN_PRINT.value -> connectAndWrite({ printText(content, false) }, temp.value)
            PrintType.BLUETOOTH_PRINT.value -> bluetoothAdapter()?.let {
                connectAndWriteBluetooth({ printText(content, false) }, temp.value, it, SPP_UUID)
            } ?: false
            PrintType.USB_PRINT.value -> usbWrite(temp.value) { printText(content, false) }
            else -> false
        }
    }

    /**
     * Reads the label size from the temp printer setting; gives the label printer's dots per mm
     * and dots per inch.
     */
    fun setTempSize(): Pair<Double, Double> {
        // Example: size 5030 gives a 50 mm wide by 30 mm high label. The height must stay below
        // 100 for this packing to hold.
        val size = preferencesHelper.printerSetting.temp.size
        tempWidth = size / 100
        tempHeight = size % 100
        // The returned pair is the same constants whatever the size.
        return DOTS_PER_MM to DPI
    }

    /**
     * One label per unit of each product not labelled yet, numbered over the order; each is handed
     * to onPrint, and the products are marked as labelled.
     */
    fun printTemp(jsonContent: JsonContent, tableInfo: String, cardNumber: String?, content: String, onPrint: (String) -> Unit) {
        setTempSize()
        // Example: quantity 2.5 with labelPrinted 1.0 gives ceil(1.5) = 2 labels. A product
        // already labelled, or one whose quantity has dropped, gives a count of 0 or less, clamped
        // to no labels.
        val labels = jsonContent.orderDetails.orEmpty().flatMap { product ->
            val count = ceil(product.quantity - (product.labelPrinted ?: 0.0)).toInt()
            // Mutates the product inside jsonContent, so a later call for the same order labels
            // only units added since.
            product.labelPrinted = product.quantity
            List(maxOf(count, 0)) { product }
        }
        // Numbering runs across all products: with 3 labels in all, they are numbered 1 to 3 of 3.
        labels.forEachIndexed { index, product ->
            onPrint(getTempContent(jsonContent, product, tableInfo, cardNumber, "${index + 1}", "${labels.size}", content))
        }
    }

    /**
     * Fills one label from the template: an HTML template (printed as a picture) or label printer
     * text, whose values are written without accents.
     */
    fun getTempContent(
        jsonContent: JsonContent,
        product: Product,
        tableInfo: String,
        cardNumber: String?,
        stt: String,
        total: String,
        content: String
    ): String {
        val retailer = preferencesHelper.currentRetailer
        val time = Date().convertToTimeZone().convertTimeZoneToString()
        // A template containing the HTML doctype is filled with the raw values, and tspl is not
        // applied. Every other template is treated as label printer text.
        if (content.contains("<!DOCTYPE html>")) {
            return mapOf(
                "{Chieu_Rong}" to "$tempWidth",
                "{Chieu_Cao}" to "$tempHeight",
                "{Ten_Cua_Hang}" to retailer.name,
                "{Dia_Chi_Cua_Hang}" to retailer.address,
                "{Dien_Thoai_Cua_Hang}" to retailer.phone,
                "{Ma_Chung_Tu}" to jsonContent.code.orEmpty(),
                "{Ten_Phong_Ban}" to tableInfo,
                "{Gio_Hien_Tai}" to time,
                "{Ten_Thuc_Don}" to product.name,
                "{Ghi_Chu_Thuc_Don}" to product.description.orEmpty(),
                "{STT_Tem}" to stt,
                "{Tong_So_Tem}" to total,
                "{Tong_Cong}" to product.price.numberFormat(),
                "{Don_gia_goc}" to product.basePrice.numberFormat()
            ).entries.fold(content) { html, it -> html.replace(it.key, it.value) }
        }
        // Characters per line come from the label width. A 50 mm label is 400 dots; take away a
        // 20-dot margin and divide by 12-dot characters, and integer division gives 31. The result
        // is never below 8.
        val maxChars = maxOf((tempWidth * DOTS_PER_MM.toInt() - 20) / FONT_2_WIDTH, 8)
        val name = tspl(product.name)
        // The name breaks at the last space at or before index maxChars, or hard at maxChars when
        // there is none (a space at index 0 does not count). The remainder goes whole to the
        // second line.
        val cut = if (name.length <= maxChars) name.length
            else name.lastIndexOf(' ', maxChars).takeIf { it > 0 } ?: maxChars
        // Example: a 30 mm label is 240 dots high, so the footer placeholders become 180 and 205.
        val heightDots = tempHeight * DOTS_PER_MM.toInt()
        val text = mapOf(
            "{Text_Size}" to TEXT_SIZE,
            "{Ten_Cua_Hang}" to tspl(retailer.name),
            "{Product_Name}" to name.substring(0, cut).trim(),
            "{Product_Name_Downline}" to name.substring(cut).trim(),
            "{Product_Price}" to product.price.numberFormat(),
            "{Table_Infor}" to tspl(tableInfo),
            "{Card_Number}" to tspl(cardNumber.orEmpty()),
            "{Number_Invoice}" to "$stt/$total",
            "{Current_time}" to time,
            "{Height_FOOTER_60}" to "${heightDots - 60}",
            "{Height_FOOTER_35}" to "${heightDots - 35}"
        ).entries.fold(content) { text, it -> text.replace(it.key, it.value) }
        // the first topping takes the template's line, the others follow it one row apart
        return text.lines().joinToString("\n") { line ->
            if (!line.contains("{Product_Topping}")) return@joinToString line
            // splitToppingToString hands the first topping to the callback and returns the rest as
            // extra lines. If the line does not parse as a text object, the placeholder is simply
            // emptied.
            var firstTopping = ""
            val more = TempObject.convertToTextObject(line)
                ?.splitToppingToString(product, TOPPING_ROW) { firstTopping = it }.orEmpty()
            // Trimming the trailing newline keeps the join from adding a blank line after the
            // extra toppings.
            line.replace("{Product_Topping}", tspl(firstTopping)) + if (more.isEmpty()) "" else "\n" + more.trimEnd('\n')
        }
    }

    /** A product label: name, barcode of its code and price; quantity labels. */
    fun printTempBarcode(width: Int, height: Int, product: Product, quantity: Double, price: Double, onPrint: (String) -> Unit) {
        // The quantity is rounded up, so 2.3 prints 3 copies; labelText turns 0 or less into one
        // copy.
        onPrint(labelText(width, height, listOf(product.name), product.code.orEmpty(), price.numberFormat(), ceil(quantity).toInt()))
    }

    /** A customer card label: name, phone and barcode of the customer code. */
    fun printTempPartner(width: Int, height: Int, partner: Partner, onPrint: (String) -> Unit) {
        onPrint(labelText(width, height, listOf(partner.name), "PN-${partner.code}", partner.phone, 1))
    }

    /** A voucher label: store, value, barcode of the voucher code and expiry date. */
    fun printTempVoucher(width: Int, height: Int, voucher: VoucherResult, onPrint: (String) -> Unit) {
        val value = voucher.value.numberFormat() + if (voucher.isPercent) "%" else ""
        // An empty expiryDate leaves the footer empty instead of reading expiryDateDisplay.
        onPrint(labelText(width, height, listOf(preferencesHelper.currentRetailer.name, "VOUCHER $value"),
            "VC-${voucher.code}", if (voucher.expiryDate.isEmpty()) "" else voucher.expiryDateDisplay, 1))
    }

    /**
     * Builds one TSPL job: page setup, then one text row per line, 25 dots apart from y = 10. A
     * Code 128 barcode follows below them, reaching down to 70 dots above the bottom and at least
     * 20 dots tall. A footer row sits 35 dots above the bottom, then PRINT gives the copy count.
     */
    private fun labelText(width: Int, height: Int, lines: List<String>, barcode: String, footer: String, copies: Int): String {
        val heightDots = height * DOTS_PER_MM.toInt()
        val text = StringBuilder("SIZE $width mm,$height mm\nGAP 2 mm,0 mm\nDIRECTION 1\nREFERENCE 0,0\nCLS\n")
        lines.forEachIndexed { index, line ->
            text.append("TEXT 10,${10 + index * TOPPING_ROW},\"$TEXT_SIZE\",0,1,1,\"${tspl(line)}\"\n")
        }
        val top = 10 + lines.size * TOPPING_ROW
        // Example: a 40 mm label is 320 dots high. With two lines, top is 60, so the barcode is
        // 320 - 60 - 70 = 190 dots tall.
        text.append("BARCODE 10,$top,\"128\",${maxOf(heightDots - top - 70, 20)},1,0,2,2,\"${tspl(barcode)}\"\n")
        text.append("TEXT 10,${heightDots - 35},\"$TEXT_SIZE\",0,1,1,\"${tspl(footer)}\"\n")
        text.append("PRINT ${maxOf(copies, 1)},1\n")
        return text.toString()
    }

    /** Label printer text holds no accents and no quotes. */
    private fun tspl(value: String): String = value.convertUTF8ToLatin().replace("\"", "'")

    /**
     * The kitchen tickets of the products sent to one printer: one ticket for them all, or one per
     * product when set; each ticket is one print job per copy (two when set).
     */
    fun printKitchen(serverEvents: ServerEvents, jsonContent: JsonContent, printer: String?, products: List<Product>): List<List<QueueDataPrint>> {
        // With no printer name, the tickets go to KitchenA and its wait-for-confirmation setting.
        val printerName = if (printer.isNullOrEmpty()) "KitchenA" else printer
        val target = preferencesHelper.getPrinterWaitForConfirmation(printerName)
        // Example: three products give three one-product tickets when printCookSeparateMenu is
        // set, otherwise one ticket holding all three.
        val tickets = if (preferencesHelper.printCookSeparateMenu) products.map { listOf(it) } else listOf(products)
        return tickets.map { items ->
            val printCook = PrintCook(
                jsonContent.roomName, jsonContent.pos, printerName = printerName,
                code = jsonContent.code.orEmpty(), listProduct = items
            )
            // The counter resets on a new day and rises once per ticket, not per copy. It is saved
            // back through preferencesHelper before the ticket is built, so later calls continue
            // the numbering.
            val printCookCache = preferencesHelper.printCookCache
            val currentDateString = Date().convertToStringDateFormat()
            if (currentDateString != printCookCache.date) {
                printCookCache.date = currentDateString
                printCookCache.count = 0
            }
            printCookCache.count += 1
            preferencesHelper.putPrintCookCache(printCookCache)
            printCook.count = printCookCache.count
            // Two copies are numbered 1 and 2, with the lien text; a single copy uses 0 and an
            // empty lien. Only the last copy is built with isProcess true.
            val copies = if (preferencesHelper.printTwoForCook) listOf(1, 2) else listOf(0)
            copies.map { copy ->
                printCook.lien = if (copy == 0) "" else String.format(mContext.getString(R.string.lien_ff1s), copy)
                val html = PrintService.getHtmlPrintCook(
                    mContext, preferencesHelper, printCook, preferencesHelper.htmlPrintCook,
                    isProcess = copy == copies.last()
                )
                QueueDataPrint(html, QueueDataPrint.VALUE_PRINT_COOK, target)
            }.filter { it.html.isNotEmpty() }
        }
    }

    companion object {
        const val LAN_PORT = 9100
        const val CONNECT_TIMEOUT = 5000
        const val USB_CHUNK = 16384
        const val USB_TIMEOUT = 5000
        const val DOTS_PER_MM = 8.0
        const val DPI = 203.0
        const val TEXT_SIZE = "2"
        const val FONT_2_WIDTH = 12
        const val TOPPING_ROW = 25

        /** Serial port profile, the service of Bluetooth receipt printers. */
        val SPP_UUID: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
    }
}
