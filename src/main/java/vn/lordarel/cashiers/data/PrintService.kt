/*
 * Turns receipts, kitchen tickets and other documents into printed output through one job queue.
 * HTML is rendered in a WebView, captured as a Picture, scaled to the printer's width and sent to
 * EscPosManager as a bitmap. Content without an HTML doctype goes straight to printTemp. The queue
 * and its progress fields (queuePrint, listPrintBack, isPrinting, currentTypePrint,
 * currentTypeAndValuePrinter) live on CashierApplication and are shared by every caller. Each
 * startAction method enqueues a QueueDataPrint and starts handlerPrint only when nothing is
 * printing, and each finished or failed job calls handlerPrint again, so one chain drains the
 * queue once setWebview has supplied a WebView. The companion functions build that HTML by
 * replacing placeholder tokens in templates with order, partner and store data.
 */
package vn.lordarel.cashiers.data

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Picture
import android.os.Build
import android.os.Handler
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.math.roundToLong
import timber.log.Timber
import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.constants.Pos365Constants
import vn.lordarel.cashiers.data.local.BluetoothHelper
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.Account
import vn.lordarel.cashiers.data.model.CastFlowResult
import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.OrderStockListDetail
import vn.lordarel.cashiers.data.model.OrderStockResult
import vn.lordarel.cashiers.data.model.Partner
import vn.lordarel.cashiers.data.model.PrintCook
import vn.lordarel.cashiers.data.model.PrintTransform
import vn.lordarel.cashiers.data.model.Printer
import vn.lordarel.cashiers.data.model.QueueDataPrint
import vn.lordarel.cashiers.data.model.ResultReturnProduct
import vn.lordarel.cashiers.data.model.ReturnProductDetail
import vn.lordarel.cashiers.data.model.VoucherResult
import vn.lordarel.cashiers.print.EscPosManager
import vn.lordarel.cashiers.print.PrintType
import vn.lordarel.cashiers.ui.custom.toast.DisplayToast
import vn.lordarel.cashiers.util.extension.convertToStringDateFormat
import vn.lordarel.cashiers.util.extension.convertTimeZoneToString
import vn.lordarel.cashiers.util.extension.convertToTimeZone
import vn.lordarel.cashiers.util.extension.convertTimeZoneToDateString
import vn.lordarel.cashiers.util.extension.convertTimeZoneToDateTime
import vn.lordarel.cashiers.util.extension.convertToStringDateTime
import vn.lordarel.cashiers.util.extension.numberFormat
import vn.lordarel.cashiers.util.extension.formatQuantity
import vn.lordarel.cashiers.util.extension.formatPriceTimeDescription
import vn.lordarel.cashiers.util.extension.roundUpPercent
import vn.lordarel.cashiers.util.extension.roundDownUnitK
import vn.lordarel.cashiers.util.extension.generateBarcode128
import vn.lordarel.cashiers.util.extension.toStringBase64
import vn.lordarel.cashierspos365.injection.ApplicationContext

/**
 * One shared instance holds the single WebView and host layout, so every print job in the app goes
 * through the same render-and-capture pipeline, one job at a time.
 */
@Singleton
class PrintService @Inject constructor(
    internal val mPreferencesHelper: PreferencesHelper,
    internal val mEscPosManager: EscPosManager,
    internal val mBluetoothHelper: BluetoothHelper,
    @ApplicationContext private val applicationContext: Context
) {
    /**
     * Renders each HTML job. While it is null, handlerPrint returns at once and queued jobs wait.
     */
    var webPrint: WebView? = null
    /**
     * Made visible while a page loads and hidden again right after the capture, in both the
     * printed and the skipped case.
     */
    var layout: View? = null
    /**
     * Created with the looper of the thread that constructs the service. It posts the
     * print-failure toasts.
     */
    private var mHandler: Handler = Handler()

    /**
     * Must be called before anything prints. The installed client makes every finished page load
     * trigger a capture and print, including loads from startActionPrintReport, so any page loaded
     * into this WebView is printed.
     */
    fun setWebview(webPrint: WebView?, layout: View?) {
        this.webPrint = webPrint
        this.layout = layout
        webPrint?.apply {
            this.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    handleActionTakePicture(view)
                }
            }
        }
        // Jobs parked in listPrintBack by startActionPrintCashier or startActionPrintCook with
        // isSaveBack are moved into the queue in their saved order. The list is then emptied so
        // they are not queued twice, and the chain is started.
        if (webPrint != null) {
            // kiểm tra lệnh in trong backlist có không nếu có thì in nốt
            val cashierApplication = applicationContext as CashierApplication
            for (item: QueueDataPrint in cashierApplication.listPrintBack) {
                cashierApplication.queuePrint.enqueue(item)
            }
            cashierApplication.listPrintBack.clear()
            handlerPrint()
        }
    }

    /**
     * Captures the rendered page once a load finishes. A null view skips straight to the next job,
     * so the chain never stalls waiting for a page.
     */
    private fun handleActionTakePicture(webView: WebView?) {
        if (webView != null) {
            // The 150 ms timer gives the WebView time to draw after onPageFinished. observeOn
            // moves the capture onto the main thread, where WebView must be used. A timer error
            // also moves on to the next job.
            Observable.timer(150, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = {
                        it.printStackTrace()
                        Timber.e("handleActionTakePicture onError " + Unit)
                        handlerPrint()
                    }, onComplete = {
                        Timber.e("handleActionTakePicture onComplete")
                        val picture = webView.capturePicture()

                        layout?.visibility = View.GONE

                        if (picture.width > 0 && picture.height > 0) {
                            // Only a capture with non-zero width and height is printed. This also
                            // guarantees the division by picture.width in getBitmapScale is valid.
                            // An empty capture is dropped and the chain continues.
                            handlerPrintBill(picture)
                        } else {
                            handlerPrint()
                        }
                    }, onNext = {

                    }
                )
        } else {
            handlerPrint()
        }
    }

    private fun saveImage(picture: Picture) {
        val b = Bitmap.createBitmap(picture.width, picture.height, Bitmap.Config.ARGB_8888)
        val c = Canvas(b)
        picture.draw(c)
        var fos: FileOutputStream?
        try {
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
            val filePath = "/sdcard/saveImage_$timeStamp.jpg"
            fos = FileOutputStream(filePath)
            b.compress(Bitmap.CompressFormat.JPEG, 90, fos)
            fos.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Chooses the pixel width the capture is scaled to. Only the built-in printer (LOCAL_PRINT)
     * has overrides: listed Build.MODEL values map to 560 or 385. Any other model, and every other
     * printer type, uses printer.size.
     */
    private fun getWidthImage(printer: Printer): Int {
        return if (printer.id == PrintType.NO_PRINT.value) {
            printer.size
        } else if (printer.id == PrintType.LOCAL_PRINT.value) {
            val model = Build.MODEL
            when (model) {
                "T1-G" -> 560
                "T2" -> 560
                "K1" -> 560
                "V1s-G" -> 385
                "V2_PRO" -> 385
                "P1_4G-EU" -> 385
                else -> printer.size
            }
        } else if (printer.id == PrintType.LAN_PRINT.value || printer.id == PrintType.BLUETOOTH_PRINT.value) {
            printer.size
        } else if (printer.id == PrintType.USB_PRINT.value) {
            printer.size
        } else {
            printer.size
        }
    }

    /**
     * Draws the picture onto a white RGB_565 bitmap, so transparent areas print as blank paper,
     * then scales it to the printer width while keeping the aspect ratio. For a 1000 x 2000
     * capture and width 560, the height is 2000 * 560 / 1000 = 1120. Multiplying before the
     * integer division keeps that precision.
     */
    fun getBitmapScale(picture: Picture, printer: Printer): Bitmap {
        val resizeWidth = getWidthImage(printer)

        val b = Bitmap.createBitmap(picture.width, picture.height, Bitmap.Config.RGB_565)
        val c = Canvas(b)
        c.drawColor(Color.WHITE)
        c.drawBitmap(b, 0f, 0f, null)
        picture.draw(c)
        return Bitmap.createScaledBitmap(
            b,
            resizeWidth,
            picture.height * resizeWidth / picture.width,
            true
        )
    }


    /**
     * Returns the index of the exact, case-sensitive text "<!DOCTYPE html>", or -1 when it is
     * absent. Leading whitespace does not matter, so templates that start with a newline still
     * count as HTML.
     */
    private fun isPrintHtml(content: String): Int {
        return content.indexOf("<!DOCTYPE html>")
    }

    /**
     * Takes the next job and records its type, printer and HTML on CashierApplication, because the
     * capture step later reads them from there. With an empty queue it resets the fields and sets
     * isPrinting to false, which lets the next startAction call restart the chain.
     */
    private fun handlerPrint() {
        webPrint ?: return
        var dataPrint =
            (applicationContext as CashierApplication).queuePrint.dequeue() as QueueDataPrint?
        if (dataPrint == null) {
            (applicationContext as CashierApplication).isPrinting = false
            (applicationContext as CashierApplication).currentTypePrint = 11
            (applicationContext as CashierApplication).currentTypeAndValuePrinter = null
        } else {
            (applicationContext as CashierApplication).isPrinting = true
            (applicationContext as CashierApplication).currentTypePrint = dataPrint.typePrint
            (applicationContext as CashierApplication).currentTypeAndValuePrinter = dataPrint.printer
            (applicationContext as CashierApplication).currentHtmlPrinter = dataPrint.html
            // HTML jobs only start a page load here; printing resumes from onPageFinished.
            // Anything else prints at once through handlerPrintTemp.
            if (isPrintHtml(dataPrint.html) == -1) {
                // không phải HTML: in tem
                handlerPrintTemp(dataPrint.html)
            } else {
                handlerPrintBill(dataPrint.html)
            }
        }
    }

    /**
     * Shows the layout and loads the HTML with a null base URL on the main thread. The load result
     * is discarded; the job continues when onPageFinished fires. webPrint is non-null here because
     * handlerPrint returns early otherwise.
     */
    private fun handlerPrintBill(html: String) {
        layout?.visibility = View.VISIBLE
        // subscribeOn(mainThread) makes the load itself run on the main thread. The later
        // observeOn only affects the empty callbacks.
        Observable.just(webPrint!!)
            .subscribeOn(AndroidSchedulers.mainThread())
            .map { it.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null) }
            .observeOn(Schedulers.single())
            .subscribeBy(
                onError = { it.printStackTrace() },
                onComplete = {},
                onNext = {}
            )
    }

    /**
     * Prints the captured page for the current job. Jobs queued without a printer, such as cashier
     * and provisional bills, use the printer from getPrinterWaitForConfirmation(). Both completion
     * and error call handlerPrint, so one failed job never blocks the jobs behind it.
     */
    private fun handlerPrintBill(picture: Picture) {
        var printTem = (applicationContext as CashierApplication).currentTypeAndValuePrinter
        if (printTem == null) {
            printTem = mPreferencesHelper.getPrinterWaitForConfirmation()
        }
        getHandlerPrintBill(
            picture,
            printTem,
            (applicationContext as CashierApplication).currentTypePrint
        )
            .subscribeOn(Schedulers.single())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { it.printStackTrace(); handlerPrint() },
                onComplete = {
                    Timber.e("handlerPrint picture onComplete")
                    handlerPrint()
                },
                onNext = {
                    Timber.e("handlerPrint picture onNext")
                    if (!it) {
                        // A false result from the printer builds a failure message for the printer
                        // that was used. The message is shown as a toast while the chain keeps
                        // going.
                        val printOrderContent =
                            mPreferencesHelper.getMessagePrintFail(
                                (applicationContext as CashierApplication).resources,
                                printTem
                            )
                        mHandler.post(DisplayToast(applicationContext, false, 4,
                            printOrderContent))
                    }
                }
            )
    }
    /**
     * Deferred: the bitmap is built and sent only on subscription. The caller places that on
     * Schedulers.single(), so jobs never print in parallel. It emits the printer's boolean result
     * once and then completes. An exception thrown while printing reaches the subscriber's onError
     * instead, which also advances the chain.
     */
    private fun getHandlerPrintBill(picture: Picture, typeAndValuePrinter : Printer, typePrint: Int): Observable<Boolean> {
        return Observable.create<Boolean> { result ->
            val bitmap = getBitmapScale(picture, typeAndValuePrinter)
            result.onNext(mEscPosManager.printBitmap(bitmap, typeAndValuePrinter, typePrint))
            result.onComplete()
        }
    }

    /**
     * Follows the same flow as the picture path but sends the raw content to printTemp. When the
     * job has no printer, it falls back to the printer saved under "Temp". printerWarning keeps
     * the chosen printer in a val for the failure message built inside the callback.
     */
    private fun handlerPrintTemp(content: String) {
        var printTem = (applicationContext as CashierApplication).currentTypeAndValuePrinter
        if (printTem == null) {
            printTem = mPreferencesHelper.getPrinterWaitForConfirmation("Temp")
        }
        val printerWarning = printTem
        getHandlerPrintTemp(content)
            .subscribeOn(Schedulers.single())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { it.printStackTrace(); handlerPrint() },
                onComplete = {
                    Timber.e("handlerPrintTemp onComplete")
                    handlerPrint()
                },
                onNext = {
                    Timber.e("handlerPrintTemp onNext $content")
                    if (!it) {
                        val printOrderContent =
                            mPreferencesHelper.getMessagePrintFail(
                                (applicationContext as CashierApplication).resources,
                                printerWarning
                            )
                        mHandler.post(DisplayToast(applicationContext, false, 4,
                            printOrderContent))
                    }
                }
            )
    }

    /**
     * Deferred like getHandlerPrintBill: printTemp runs on subscription, and its boolean is
     * emitted once before completion.
     */
    private fun getHandlerPrintTemp(content: String):  Observable<Boolean> {
        return  Observable.create<Boolean> { result ->
            result.onNext(mEscPosManager.printTemp(content))
            result.onComplete()
        }
    }

    /**
     * tempSize / 100 is integer division, so 500 and 550 both give 5. Then 5 * 8.2 = 41.0, which
     * rounds to 41.
     */
    private fun convertTempSizemmToWidthDpi(tempSize: Int): Int {
        return Math.round(tempSize / 100 * 8.2).toInt()
    }

    /**
     * Queues a cashier bill as type 10 with no printer, so the capture step uses the default
     * printer.
     */
    fun startActionPrintCashier(html: String, isSaveBack: Boolean = false) {
        val dataQueuePrint =
            QueueDataPrint(html, 10, null)
        // With isSaveBack set and hidden mode off, the job is only parked in listPrintBack. It
        // waits there until setWebview is next called with a WebView.
        if (isSaveBack && !mPreferencesHelper.printHiddenMode) {
            val cashierApplication = applicationContext as CashierApplication
            cashierApplication.listPrintBack.add(dataQueuePrint)
        } else {
            (applicationContext as CashierApplication).queuePrint.enqueue(dataQueuePrint)
            // Starting only when idle keeps a single chain. A running chain reaches the new job
            // through its own handlerPrint call after the current job ends.
            if (!(applicationContext as CashierApplication).isPrinting) {
                handlerPrint()
            }
        }
    }

    /**
     * In phần webview
     */
    fun startActionPrintProvisional(context: Context, html: String) {
        (applicationContext as CashierApplication).queuePrint.enqueue(
            QueueDataPrint(
                html, 11, null
            )
        )
        // A provisional bill is queued as type 11 with no printer and starts the chain only when
        // it is idle.
        if (!(applicationContext as CashierApplication).isPrinting) {
            handlerPrint()
        }
    }

    /**
     * In phần webview
     */
    fun startActionPrintReport(url: String) {
        // Loads the URL straight into the WebView, bypassing the queue. onPageFinished still
        // captures and prints the page, using whatever printer the current job fields hold or the
        // default printer. The !! throws at call time if no WebView was set.
        Observable.just(webPrint!!)
            .subscribeOn(AndroidSchedulers.mainThread())
            .map { it.loadUrl(url) }
            .observeOn(Schedulers.single())
            .subscribeBy(
                onError = { it.printStackTrace() },
                onComplete = {},
                onNext = {}
            )
    }

    /**
     * Looks up the "Temp" printer and converts its size with convertTempSizemmToWidthDpi. The
     * content is queued as type 13 with that printer object, so later steps see the converted
     * size.
     */
    fun startActionPrintTemp(context: Context, content: String) {
        val printer = mPreferencesHelper.getPrinterWaitForConfirmation("Temp")
        printer.size = convertTempSizemmToWidthDpi(printer.size)
        (applicationContext as CashierApplication).queuePrint.enqueue(
            QueueDataPrint(
                content, 13, printer
            )
        )
        if (!(applicationContext as CashierApplication).isPrinting) {
            handlerPrint()
        }
    }

    /**
     * Queues a type 12 job for the printer saved under namePrinter. Like startActionPrintCashier,
     * isSaveBack parks the job in listPrintBack unless hidden mode is on.
     */
    private fun startActionPrintCook(
        context: Context,
        html: String,
        namePrinter: String,
        isSaveBack: Boolean = false
    ) {
        val printer = mPreferencesHelper.getPrinterWaitForConfirmation(namePrinter)
        val dataQueuePrint = QueueDataPrint(
            html, 12, printer
        )
        if (isSaveBack && !mPreferencesHelper.printHiddenMode) {
            val cashierApplication = applicationContext as CashierApplication
            cashierApplication.listPrintBack.add(dataQueuePrint)
        } else {
            (applicationContext as CashierApplication).queuePrint.enqueue(
                dataQueuePrint
            )
            if (!(applicationContext as CashierApplication).isPrinting) {
                handlerPrint()
            }
        }
    }

    /**
     * Báo bếp
     */
    fun startActionPrintCookV2(
        context: Context,
        preferencesHelper: PreferencesHelper,
        printCook: PrintCook,
        message: String = ""
    ) {
        // The ticket counter resets to 0 on the first call of a new date string, then increments
        // and is saved before any HTML is built. The first ticket of a day therefore gets number
        // 1, and every call takes the next number, even one that ends up printing nothing.
        val printCookCache = preferencesHelper.printCookCache
        val currentDateString = Date().convertToStringDateFormat()
        if (!currentDateString.equals(printCookCache.date)) {
            printCookCache.date = currentDateString
            printCookCache.count = 0
        }
        printCookCache.count += 1
        preferencesHelper.putPrintCookCache(printCookCache)
        printCook.count = printCookCache.count
        // Two copies are printed. The first is built with isProcess false, so the products'
        // processed amounts stay unchanged. The second then shows the same unsent quantities and
        // marks them processed. If the first copy marked them instead, every quantity in the
        // second would be zero, its HTML would be empty, and it would be skipped.
        if (preferencesHelper.printTwoForCook) {
            printCook.lien = String.format(context.getString(R.string.lien_ff1s), 1)
            val html1 = getHtmlPrintCook(
                context,
                preferencesHelper,
                printCook,
                preferencesHelper.htmlPrintCook,
                message,
                isProcess = false
            )
            if (html1.isNotEmpty()) {
                // printCook.printerName is read after getHtmlPrintCook. That function fills it
                // from the first untimed product when it was empty.
                startActionPrintCook(context, html1, printCook.printerName)
            }

            printCook.lien = String.format(context.getString(R.string.lien_ff1s), 2)
            val html = getHtmlPrintCook(
                context,
                preferencesHelper,
                printCook,
                preferencesHelper.htmlPrintCook,
                message
            )
            // An empty result means no product had an unsent quantity, so nothing is queued for
            // that copy.
            if (html.isNotEmpty()) {
                startActionPrintCook(context, html, printCook.printerName)
            }
        } else {
            val html =
                getHtmlPrintCook(context, preferencesHelper, printCook, preferencesHelper.htmlPrintCook, message)
            // Single-copy path: one build that also marks quantities as processed, then queued
            // only when a row was produced.
            if (html.isNotEmpty()) {
                startActionPrintCook(context, html, printCook.printerName)
            }
        }
    }

    /**
     * Chuyển bàn
     */
    fun startActionPrintTransform(
        context: Context,
        preferencesHelper: PreferencesHelper,
        printTransform: PrintTransform,
        isSaveBack: Boolean = false
    ) {
        // The transfer page is never empty, so it is queued without a check. isSaveBack passes
        // through to the parking rule in startActionPrintCook.
        val html = getHtmlPrintTransform(context, preferencesHelper, printTransform)
        startActionPrintCook(context, html, printTransform.printerName, isSaveBack)
    }

    /**
     * Queues prebuilt jobs in list order and starts the chain if it is idle. Any exception raised
     * here is caught and dropped, and jobs enqueued before it stay queued.
     */
    fun startActionEnqueuePrint(context: Context, queueDataPrints: List<QueueDataPrint>) {
        try {
            queueDataPrints.forEach {
                (applicationContext as CashierApplication).queuePrint.enqueue(it)
            }
            if (!(applicationContext as CashierApplication).isPrinting) {
                handlerPrint()
            }
        } catch (exception: Exception) {

        }

    }

    companion object {
        /**
         * Fills a kitchen ticket from a template. Only products with a non-zero unsent quantity
         * get a row, and timer products are skipped. Returns "" when no row is produced, including
         * when the template lacks two markers, and callers treat that as nothing to print. With
         * isProcess true it also advances each product's processed amount.
         */
        fun getHtmlPrintCook(
            context: Context,
            preferencesHelper: PreferencesHelper,
            printCook: PrintCook,
            html: String,
            message: String = "",
            isProcess: Boolean = true
        ): String {
            var htmlResult: String = html
            // servedByName wins when set; otherwise the logged-in user's name is printed.
            val userName = if (printCook.servedByName.isNullOrEmpty()) {
                preferencesHelper.currentUser.name
            } else {
                printCook.servedByName
            }

            // The part between the first and second "<!--Body Table-->" markers is the row
            // template. One filled copy is made per row, and the joined copies later replace that
            // part, leaving the marker comments in place.
            val listHtmlRawPrint = htmlResult.split("<!--Body Table-->")
            val stringHtmlPrint: String = if (listHtmlRawPrint.size >= 2) {
                listHtmlRawPrint[1]
            } else {
                ""
            }
            var stringBodyTableContent = ""
            var i = 0
            // jsonContent wraps the same product list so sumPriceDisplay can read order-wide data
            // when pricing each row.
            val jsonContent = JsonContent(orderDetails = printCook.listProduct)
            printCook.listProduct.forEach {
                if (!it.isTimer) {
                    // The first untimed product's printer becomes the ticket's printer when none
                    // was given. The caller reads it back afterwards.
                    if (printCook.printerName.isNullOrEmpty()) {
                        printCook.printerName = it.printer
                    }

                    // A description equal to the literal text "null" counts as empty. Semicolons
                    // become line breaks, so "no ice;less sugar" prints on two lines.
                    val noteProduct = if (it.description.isNullOrEmpty()) {
                        ""
                    } else if (it.description!!.trim() != "null") {
                        "<br>" + it.description!!.replace(";", "<br>")
                    } else {
                        ""
                    }

                    val unitProduct = if (it.currentUnitString().isNullOrEmpty()) {
                        ""
                    } else {
                        it.currentUnitString()
                    }

                    // Only the part not yet sent prints: quantity 3 with processed 1 prints 2. A
                    // negative value means the quantity dropped after sending. For example, 1 with
                    // processed 3 gives -2, which prints struck through with the cancel note.
                    val quantity = it.quantity - it.processed

                    // Zero means nothing changed, so the row and its number are skipped; i counts
                    // only printed rows.
                    if (quantity != 0.0) {
                        i += 1
                        // A caller message replaces the cancel note but keeps the product note
                        // ahead of it.
                        val descriptionPrint = if (message.isNotEmpty()) {
                            "$noteProduct<br>$message"
                        } else if (quantity < 0) {
                            val huySoLuong =
                                "<br>${context.getString(R.string.SL_huy_tra)}"
                            huySoLuong
                        } else {
                            noteProduct
                        }
                        // Adding the unsent quantity makes processed equal quantity, so the next
                        // ticket prints only later changes. A negative value lowers processed the
                        // same way.
                        if (isProcess) {
                            it.processed += quantity
                        }
                        // A negative quantity gets the line-through style. The original price
                        // shows only when basePriceCustomAndTopping exceeds price, and the
                        // discount cell collapses when the ratio is zero.
                        stringBodyTableContent += stringHtmlPrint.replace("{STT_Hang_Hoa}", "$i")
                            .replace(
                                "{So_Luong_Check}",
                                if (quantity > 0) {
                                    ""
                                } else {
                                    "text-decoration: line-through;"
                                }
                            )
                            .replace("{Ten_Hang_Hoa}", it.name)
                            .replace("{Ghi_Chu_Hang_Hoa}", descriptionPrint)
                            .replace("{So_Luong}", quantity.numberFormat())
                            .replace("{DVT_Hang_Hoa}", unitProduct)
                            .replace(
                                "{Don_Gia_Goc_Hien_Thi_Check}",
                                "style=\"display:${if (it.basePriceCustomAndTopping > it.price) "block" else "none"};\""
                            )
                            .replace(
                                "{Don_Gia_Goc_Hien_Thi}",
                                it.basePriceCustomAndTopping.numberFormat()
                            )
                            .replace("{Don_Gia}", it.priceDisplay)
                            .replace(
                                "{Thanh_Tien_Hang_Hoa}",
                                it.sumPriceDisplay(
                                    context.resources,
                                    preferencesHelper.checkCurrencyVnd(),
                                    jsonContent
                                )
                            )
                            .replace("{Chiet_Khau_Hang_Hoa%}", "${it.discountRatio.numberFormat()}%")
                            .replace(
                                "{Chiet_Khau_Hang_Hoa_Check}",
                                "style=\"visibility:${if (it.discountRatio > 0) "unset" else "collapse"};\""
                            )
                    }
                }
            }
            // No printed row means no ticket, so the header is never filled for an empty order.
            if (stringBodyTableContent.isEmpty()) {
                return ""
            } else {
                // Entries are applied in insertion order to the whole document, with the row
                // template last. Header tokens are therefore replaced everywhere first, and the
                // row template must still appear verbatim when its turn comes. The Lien, bill-code
                // and order-code lines collapse when their text is empty.
                val listFakePrint: Map<String, String> = mutableMapOf(
                    "{Gio_Hien_Tai}" to Date().convertToTimeZone().convertTimeZoneToString(),
                    "{STT_Don_Hang}" to printCook.count.toString(),
                    "{Lien_check}" to "style=\"visibility:${if (printCook.lien.isNotEmpty()) "unset" else "collapse"};\"",
                    "{Lien}" to printCook.lien,
                    "{Ten_Phong_Ban}" to " ${printCook.roomName} [${printCook.pos}]",
                    "{Nhan_Vien}" to userName,
                    "{Ma_Hoa_Don_Check}" to "style=\"visibility:${if (printCook.code.isNotEmpty()) "unset" else "collapse"};\"",
                    "{Ma_Hoa_Don}" to printCook.code,
                    "{Ma_Don_Hang_Check}" to "style=\"visibility:${if (printCook.orderCode.isNotEmpty()) "unset" else "collapse"};\"",
                    "{Code_Ma_Don_Hang}" to printCook.orderCode,
                    stringHtmlPrint to stringBodyTableContent
                )
                listFakePrint.forEach {
                    htmlResult = htmlResult.replace(it.key, it.value)
                }
                return htmlResult
            }
        }

        /**
         * Fills a bill template. It builds product rows from the marked row template, computes
         * totals, VAT visibility, dates, points and payment method, then replaces every token.
         * typeHeader decides whether the VietQR block is added and whether its placeholders are
         * cleared.
         */
        fun getHtmlPrintCustom(
            context: Context,
            preferencesHelper: PreferencesHelper,
            dataManager: DataManager,
            jsonContent: JsonContent,
            typeHeader: String,
            code: String,
            number: String,
            html: String
        ): String {
            var htmlResult = html
            val retailerLocal = (preferencesHelper.sessionSetting.currentRetailer)

            // The walk-in label is used when the partner or its name is missing. The phone gets a
            // " - " prefix only when it is present, so an empty phone adds nothing after the name.
            val printName = jsonContent.partner?.name.orEmpty().ifEmpty {
                context.getString(R.string.khach_le)
            }
            val printTelephoneNumber = jsonContent.partner?.phone.orEmpty()
                .let { if (it.isEmpty()) "" else " - ".plus(it) }
            val printAddress = jsonContent.partner?.address.orEmpty()
            // New balance and earned points come from getPointToPrint and fill the reward-point
            // tokens.
            val (newPoint, earnedPoint) = getPointToPrint(dataManager, jsonContent)

            // Uses the account matching accountId; otherwise a cash Account is built from the
            // string resource, so a payment method always prints.
            val paymentName =
                preferencesHelper.sessionSetting.accounts.firstOrNull { jsonContent.accountId == it.id }
                    ?: Account(
                        name = context.getString(R.string.tien_mat)
                    )

            // The VNPay footer text, when non-empty, replaces the default thank-you line in
            // {Chan_Trang}.
            val footerVNPay = preferencesHelper.getPrintInformationFooter(context.resources)

            // The QR row and VNPay footer row are added only for a payment bill that has a
            // document code. Their tokens enter the page through the "</body>" replacement below
            // and are not filled in this function.
            val htmlVietQr = if (code.isNotEmpty() && typeHeader == context.getString(R.string.hoa_don_thanh_toan))
                """
                            <tr>
                                <td style="text-align: center; border: none;">
                                    <img src='{IMAGE_PLACEHOLDER}'/>
                                </td>
                            </tr>
                            {FOOTER_VN_PAY}
                        """
            else
                ""

            val listHtmlRawPrint = htmlResult.split("<!--Body Table-->")
            val stringHtmlPrint: String = if (listHtmlRawPrint.size >= 2) {
                listHtmlRawPrint[1]
            } else {
                ""
            }
            var stringBodyTableContent = ""
            // Row numbers start at 1. Unlike the kitchen ticket, every product prints with its
            // full display quantity.
            for ((index, product) in jsonContent.orderDetails.withIndex()) {
                val noteProduct = if (product.description.isNullOrEmpty()) {
                    ""
                } else if (product.description!!.trim() != "null") {
                    "<br>" + product.description!!.replace(";", "<br>")
                } else {
                    ""
                }
                stringBodyTableContent += stringHtmlPrint.replace(
                    "{STT_Hang_Hoa}",
                    (index + 1).numberFormat()
                )
                    .replace("{Ten_Hang_Hoa}", product.name)
                    .replace("{Ghi_Chu_Hang_Hoa}", noteProduct)
                    .replace("{So_Luong}", product.quantityDisplayPrint)
                    .replace(
                        "{DVT_Hang_Hoa}",
                        if (product.isLargeUnit) product.largeUnit else product.unit
                    )
                    .replace(
                        "{Don_Gia_Goc_Hien_Thi_Check}",
                        "style=\"display:${if (product.basePriceCustomAndTopping > product.price) "block" else "none"};\""
                    )
                    .replace(
                        "{Don_Gia_Goc_Hien_Thi}",
                        product.basePriceCustomAndTopping.numberFormat()
                    )
                    .replace("{Don_Gia}", product.priceDisplay)
                    .replace(
                        "{Topping_Check}",
                        if (product.topping.isNullOrEmpty()) "style=\"visibility:collapse;\"" else "style=\"visibility:unset;\""
                    )
                    .replace("{Don_Gia_Tru_Topping}", (product.price - product.totalTopping).numberFormat())
                    .replace(
                        "{Thanh_Tien_Hang_Hoa}",
                        product.sumPriceDisplay(
                            context.resources,
                            preferencesHelper.checkCurrencyVnd(),
                            jsonContent
                        )
                    )
                    .replace("{Chiet_Khau_Hang_Hoa%}", "${product.discountRatio.numberFormat()}%")
                    .replace(
                        "{Chiet_Khau_Hang_Hoa_Check}",
                        "style=\"visibility:${if (product.discountRatio > 0) "unset" else "collapse"};\""
                    )
            }

            // A missing partner counts as zero old points.
            val partner = jsonContent.partner ?: Partner(point = 0.0)

            // Prices count as VAT-inclusive only when the setting is on and the shop screen is
            // active. That choice feeds totalOrderDetail and the VAT line.
            val isIncludeVAT = preferencesHelper.sessionSetting.settings.priceIncludeVAT
                    && dataManager.isScreenShop()
            val totalOrderDetail = jsonContent.totalOrderDetail(isIncludeVAT)
            // VND totals round to whole units, so 12345.6 shows as 12346. Other currencies go
            // through roundUpPercent.
            val sumPriceFormat = if (preferencesHelper.checkCurrencyVnd()) {
                totalOrderDetail.roundToLong().numberFormat()
            } else {
                totalOrderDetail.roundUpPercent().numberFormat()
            }
            // This is equivalent to vat > 0 and (vatRates is set or isIncludeVAT). With vat 10000
            // and a rate present the VAT line shows; with vat 0 it never does.
            val includeVAT = (jsonContent.vatRates.isNullOrEmpty() && isIncludeVAT.not())
                .not() && jsonContent.vat > 0

            val totalFormat = if (preferencesHelper.checkCurrencyVnd()) {
                jsonContent.total.roundToLong().numberFormat()
            } else {
                jsonContent.total.numberFormat()
            }

            val activeDate = jsonContent.activeDate
            val purchaseDate = jsonContent.purchaseDate
            // Missing dates fall back to the current time. The exit time is then clamped so it is
            // never earlier than the entry time.
            val dateStart = if (activeDate.isNullOrEmpty()) {
                Date()
            } else {
                jsonContent.activeDate.orEmpty().convertTimeZoneToDateTime()
            }
            var dateEnd = if (purchaseDate.isNullOrEmpty()) {
                Date()
            } else {
                jsonContent.purchaseDate.convertTimeZoneToDateTime()
            }
            if (dateEnd.before(dateStart)) {
                dateEnd = dateStart
            }
            val pointDiscount = jsonContent.moreAttributesLocal.pointDiscount
            // Entries are applied in insertion order over the whole document, so the composite
            // "{Ngay}/..." keys must appear in the template exactly as written. The "</body>"
            // entry inserts the VietQR table (empty for other bills) and blank lines before every
            // closing body tag.
            val listFakePrint: MutableMap<String, String>? = mutableMapOf(
                "{Logo_Full}" to retailerLocal.logo,
                "{Logo_Full_Check}" to "style=\"visibility:${if (retailerLocal.logo.isNullOrEmpty()) "collapse" else "unset"};\"",
                "{Ten_Cua_Hang}" to preferencesHelper.printInformationName,
                "{Dia_Chi_Cua_Hang}" to preferencesHelper.printInformationAddress,
                "{Dien_Thoai_Cua_Hang}" to preferencesHelper.printInformationPhone,
                "{Loai_Hoa_Don}" to typeHeader,
                "{Ma_Chung_Tu_Check}" to "style=\"visibility:${if (code.isNotEmpty()) "unset" else "collapse"};\"",
                "{Ma_Chung_Tu}" to "$number: $code",
                "{Ngay_Tao_Karaoke}" to (if (purchaseDate.isNullOrEmpty()) {
                    Date().convertToTimeZone()
                } else {
                    jsonContent.purchaseDate
                }).convertTimeZoneToDateString(),
                "{Ngay}/{Thang}/{Nam}-{Gio}:{Phut}-Vao" to (if (activeDate.isNullOrEmpty()) {
                    Date().convertToTimeZone()
                } else {
                    jsonContent.activeDate.orEmpty()
                }).convertTimeZoneToString(),
                "{Ngay}/{Thang}/{Nam}-{Gio}:{Phut}-Ra" to dateEnd.convertToStringDateTime(),
                "{Ten_Khach_Hang}" to printName,
                "{Dien_Thoai_Khach_Hang}" to printTelephoneNumber,
                "{Dia_Chi_Khach_Hang}" to printAddress,
                "{Diem_thuong_check}" to "style=\"visibility:${if (pointDiscount > 0) "unset" else "collapse"};\"",
                "{Diem_Thuong_Su_Dung}" to jsonContent.moreAttributesLocal.pointDiscount.numberFormat(),
                "{Tien_Thuong_Su_Dung}" to jsonContent.moreAttributesLocal.pointDiscountValue.numberFormat(),
                "{Diem_Thuong_Cu}" to partner.point.numberFormat(),
                // Cộng thêm điểm được cộng của order
                "{Diem_Thuong_Moi}" to newPoint.numberFormat(),
                "{Diem_Thuong_Phat_Sinh}" to earnedPoint.numberFormat(),
                // Cộng thêm tên nhân viên, bàn+pos, số thẻ cứng karaoke
                "{Nhan_Vien}" to dataManager.getCurrentUserName(),
                // Tên nhóm bàn
                "{Ten_Phong_Ban}" to "${jsonContent.roomName}[${jsonContent.pos}]",
                stringHtmlPrint to stringBodyTableContent,
                "{Tong_Truoc_Chiet_Khau}" to sumPriceFormat,
                "{Chiet_Khau_Check}" to "style=\"visibility:${if (jsonContent.discount > 0) "unset" else "collapse"};\"",
                "{Chiet_Khau}" to jsonContent.discount.numberFormat(),
                "{Chiet_Khau%}" to "${jsonContent.discountRatio}%",
                "{VAT_Check}" to "style=\"visibility:${if (includeVAT) "unset" else "collapse"};\"",
                "{VAT}" to jsonContent.vat.numberFormat(),
                "{VAT%}" to "${jsonContent.vatRates}%",
                "{Tong_Cong}" to totalFormat,
                "{Excess_Cash_Check}" to "style=\"visibility:${if ((jsonContent.excessCash != 0.0 || jsonContent.amountReceived > 0) && typeHeader == context.getString(R.string.hoa_don_thanh_toan)) "unset" else "collapse"};\"",
                "{Tien_Khach_Dua}" to jsonContent.amountReceived.numberFormat(),
                // Tiền thừa trả khách
                "{Tien_Thua_Tra_Khach}" to jsonContent.excessCash.numberFormat(),
                // Cộng them note
                "{Ghi_Chu_Check}" to "style=\"visibility:${if (jsonContent.description.isNullOrEmpty()) "collapse" else "unset"};\"",
                "{Ghi_Chu}" to jsonContent.description.orEmpty(),
                // Cộng thêm hình thức thanh toán
                "{Phuong_Thuc_Thanh_Toan}" to paymentName.name,
                // Thêm số thẻ credit(nếu khách hàng quét thẻ)
                "{So_The_Cung_Check}" to "style=\"visibility:${if (jsonContent.cardNumber.isNullOrEmpty()) "collapse" else "unset"};\"",
                "{So_The_Cung}" to jsonContent.cardNumber.orEmpty(),
                "{Phi_Giao_Hang_Check}" to "style=\"visibility:${if (jsonContent.safeShippingCost > 0) "unset" else "collapse"};\"",
                "{Phi_Giao_Hang}" to jsonContent.safeShippingCost.numberFormat(),
                "{Chan_Trang}" to (
                        footerVNPay.ifEmpty { context.getString(R.string.cam_on_hen_gap_lai) }
                        ).plus("<br>"),
                "{FOOTER_POS_365}" to Pos365Constants.CONTENT_FOOTER_POS365,
                "</body>" to "<table style=\"width:100%; border: none;\" rules=rows>$htmlVietQr</table></body>\n                            <br>\n                            <br>\n                            <br>\n                    "
            )
            listFakePrint?.forEach {
                htmlResult = htmlResult.replace(it.key, it.value)
            }
            // Sales and provisional bills get the QR and VNPay placeholders cleared. For any other
            // header they stay in the returned HTML.
            if (typeHeader == context.getString(R.string.hoa_don_ban_hang) || typeHeader == context.getString(R.string.hoa_don_tam_tinh)) {
                htmlResult = htmlResult.replace("{IMAGE_PLACEHOLDER}", "")
                    .replace("{FOOTER_VN_PAY}", "")
                    .replace("{FOOTER_POS_365}", Pos365Constants.CONTENT_FOOTER_POS365)
            } else if (typeHeader == context.getString(R.string.hoa_don_thanh_toan)) {
            }
            return htmlResult
        }

        /**
         * Returns (new balance, earned points). Earned points are zero when the order has a
         * discount and excludeOrderDiscount is set. Otherwise each product adds price * quantity /
         * valueToPoint, except discounted products when excludeProductDiscount is set, and the sum
         * goes through roundDownUnitK. Example: price 50000, quantity 2 and valueToPoint 10000 add
         * 10.
         */
        private fun getPointToPrint(dataManager: DataManager, jsonContent: JsonContent): Pair<Double, Double> {
            val settings = dataManager.getSessionLocal().settings
            val partner = jsonContent.partner

            val currentPoint = partner?.point ?: 0.0
            // Tính toán điểm được cộng của order
            val earnedPoint = if (settings.excludeOrderDiscount && jsonContent.discountValue > 0) {
                0.0
            } else {
                var totalPoint = 0.0
                jsonContent.orderDetails.forEach { product ->
                    totalPoint += if (settings.excludeProductDiscount && product.discountRatio > 0) {
                        0.0
                    } else {
                        product.price * product.quantity / settings.valueToPoint
                    }
                }
                totalPoint.roundDownUnitK()
            }

            // When points are redeemed, balance = current - used + earned, floored at 0. For
            // example, 100 - 30 + 10 = 80, while 20 - 30 + 5 becomes 0. Without redemption it is
            // current + earned.
            val pointToPrintNext = when (jsonContent.moreAttributesLocal.pointDiscount > 0) {
                true ->
                    (currentPoint - jsonContent.moreAttributesLocal.pointDiscount + earnedPoint)
                        .takeIf { it >= 0 }
                        ?: 0.0
                else -> currentPoint + earnedPoint
            }

            return pointToPrintNext to earnedPoint
        }

        /**
         * Builds a table-transfer slip from a fixed 76 mm page showing the user, the current time,
         * and the old and new room with position. A blank employee falls back to the logged-in
         * user. The text begins with the doctype, so handlerPrint treats it as HTML.
         */
        private fun getHtmlPrintTransform(
            context: Context,
            preferencesHelper: PreferencesHelper,
            printTransform: PrintTransform
        ): String {
            val userName = if (printTransform.employee.isNullOrBlank()) {
                preferencesHelper.currentUser.name
            } else {
                printTransform.employee
            }
            var html = """
                <!DOCTYPE html>
                <html lang="en">
                  <head>
                    <meta charset="UTF-8">
                    <title>Document</title>
                    <style>
                      table, th, td {border-collapse: collapse;font-size:15px;}
                      td {text-align: right;word-wrap: break-word;max-width: 0px;}
                    </style>
                  </head>
                  <body style="width:76mm;" rules=rows align="center">
                    <table style="width:100%; border: none;" rules=rows>
                      <tr>
                        <td style="text-align: center; border: none;font-size:18px">
                          <b>${context.getString(R.string.chuyen_ban).uppercase()}</b>
                        </td>
                      </tr>
                      <tr>
                        <td style="text-align: center; border: none;"> ----------------------------------------</td>
                      </tr>
                      <tr>
                        <td style="text-align: left; border: none;">
                            <b>${context.getString(R.string.nhan_vien)}</b>: $userName<br>
                            <b>${context.getString(R.string.ngay)}</b>: ${Date().convertToTimeZone().convertTimeZoneToString()}<br>
                        </td>
                      </tr>
                      <tr>
                        <td style="text-align: center; border: none;"> ----------------------------------------</td>
                      </tr>
                      <tr>
                        <td style="text-align: center; border: none;font-size:18px">
                            <b>
                                <br>${printTransform.roomName} [${printTransform.pos}] =>  ${printTransform.newRoomName} [${printTransform.newPos}]<br>
                            </b>
                         </td>
                      </tr>

                    </table>
                    <br>
                    <br>
                    <br>
                  </body>
                </html>
            """
            return html
        }

        /**
         * Transaction type 1 gives the receipt title, 2 the payment title, and anything else an
         * empty title. A partnerId of 0 or less prints the walk-in label, while phone and address
         * still come from castflowPartner.
         */
        fun getHtmlprintCastFlow(
            context: Context,
            preferencesHelper: PreferencesHelper,
            castFlowResult: CastFlowResult,
            html: String
        ): String {
            var htmlResult = html
            val retailerLocal = (preferencesHelper.sessionSetting.currentRetailer)

            val titleType = when (castFlowResult.accountingTransactionType) {
                1 -> context.getString(R.string.phieu_thu)
                2 -> context.getString(R.string.phieu_chi)
                else -> ""
            }
            val partnerName =
                if (castFlowResult.partnerId <= 0) {
                    "Khách lẻ"
                } else {
                    castFlowResult.castflowPartner.name
                }
            val listFakePrint: Map<String, String> = mutableMapOf(
                "{Ten_Cua_Hang}" to retailerLocal.name,
                "{Dia_Chi_Cua_Hang}" to retailerLocal.address,
                "{Dien_Thoai_Cua_Hang}" to retailerLocal.phone,
                "{Loai_Phieu_Thu_Chi}" to titleType,
                "{Ma_Chung_Tu}" to castFlowResult.code,
                "{Ngay_Giao_Dich}" to castFlowResult.transDate.convertTimeZoneToDateString(),
                "{Ten_Khach_Hang}" to partnerName,
                "{Dien_Thoai_Khach_Hang}" to castFlowResult.castflowPartner.phone,
                "{Dia_Chi_Khach_Hang}" to castFlowResult.castflowPartner.address,
                "{Ly_Do}" to castFlowResult.description,
                "{So_Tien}" to castFlowResult.amount.numberFormat()
            )

            listFakePrint.forEach {
                htmlResult = htmlResult.replace(it.key, it.value)
            }
            return htmlResult
        }

        /**
         * Renders "PN-" plus the partner code as a Base64 Code 128 image for {IMAGE_PLACEHOLDER}.
         * The image is empty when generation returns null. A partner id of 0 or less prints the
         * walk-in label.
         */
        fun getHtmlPrintCustomer(
            preferencesHelper: PreferencesHelper,
            partner: Partner,
            html: String
        ): String {
            var htmlResult = html
            val retailerLocal = (preferencesHelper.sessionSetting.currentRetailer)

            val partnerName =
                if (partner.id <= 0) {
                    "Khách lẻ"
                } else {
                    partner.name
                }
            val encodedImage =
                "PN-${partner.code}".generateBarcode128()?.toStringBase64().orEmpty()               // barcode code-128
            val listFakePrint: Map<String, String> = mutableMapOf(
                "{Ten_Cua_Hang}" to retailerLocal.name,
                "{Dia_Chi_Cua_Hang}" to retailerLocal.address,
                "{Dien_Thoai_Cua_Hang}" to retailerLocal.phone,
                "{Ten_Chi_Nhanh}" to preferencesHelper.printInformationName,
                "{Ten_Khach_Hang}" to partnerName,
                "{Dien_Thoai_Khach_Hang}" to partner.phone,
                "{Dia_Chi_Khach_Hang}" to partner.address,
                "{Ma_Khach_Hang}" to partner.code,
                "{IMAGE_PLACEHOLDER}" to encodedImage,
                "{Ma_Khach_Hang}" to partner.code
            )

            listFakePrint.forEach {
                htmlResult = htmlResult.replace(it.key, it.value)
            }
            return htmlResult
        }

        /**
         * Fills a voucher template with store details, dates, value and a barcode of "VC-" plus
         * the code. Percent vouchers get a "%" suffix after the formatted value.
         */
        fun getHtmlPrintVoucher(
            preferencesHelper: PreferencesHelper,
            voucherResult: VoucherResult,
            html: String
        ): String {
            var htmlResult = html
            val retailerLocal = (preferencesHelper.sessionSetting.currentRetailer)

            // falls back to the plain code text when no barcode image is produced
            var encodedImage = "VC-${voucherResult.code}"
            // The barcode replaces the plain text only when its Base64 output is non-empty.
            val barcode = encodedImage.generateBarcode128()               // barcode code-128
            if (barcode != null) {
                val base64 = barcode.toStringBase64()
                if (base64.isNotEmpty()) {
                    encodedImage = base64
                }
            } else {
                val emptyBarcode = "".generateBarcode128()
                if (emptyBarcode != null) {
                    encodedImage = emptyBarcode.toStringBase64()
                }
            }

            val listFakePrint: Map<String, String> = mutableMapOf(
                "{Ten_Cua_Hang}" to retailerLocal.name,
                "{Dia_Chi_Cua_Hang}" to retailerLocal.address,
                "{Dien_Thoai_Cua_Hang}" to retailerLocal.phone,
                "{Ten_Chi_Nhanh}" to preferencesHelper.printInformationName,
                "{Ngay_Tao_Voucher}" to if (voucherResult.createdDate.isNullOrEmpty()) voucherResult.createdDate else voucherResult.createdDateDisplay,
                "{Ngay_Het_Han_Voucher}" to if (voucherResult.expiryDate.isNullOrEmpty()) voucherResult.expiryDate else voucherResult.expiryDateDisplay,
                "{Gia_tri_voucher}" to if (voucherResult.isPercent) {
                    voucherResult.value.formatPriceTimeDescription() + "%"
                } else voucherResult.value.formatPriceTimeDescription(),
                "{IMAGE_PLACEHOLDER}" to encodedImage,
                "{VOUCHER_CODE}" to voucherResult.code
            )

            listFakePrint.forEach {
                htmlResult = htmlResult.replace(it.key, it.value)
            }
            return htmlResult
        }

        /**
         * Rows are generated in code, not from a row template, and replace the "<!--Body Table-->"
         * marker itself. The pre-discount total sums quantity * price: 2 x 15000 plus 1 x 30000
         * gives 60000.
         */
        fun getHtmlPrintOrderStockImport(
            preferencesHelper: PreferencesHelper,
            orderStockResult: OrderStockResult,
            listProduct: OrderStockListDetail,
            html: String
        ): String {
            var htmlResult = html
            val retailerLocal = (preferencesHelper.sessionSetting.currentRetailer)
            var bodyTable = ""
            var totalSalePrice = 0.0
            for ((index, orderStock) in listProduct.results.withIndex()) {
                totalSalePrice += orderStock.quantity * orderStock.price
                bodyTable += """
                            <tr>
                            	<td style="text-align:center;">${index + 1}</td>
                            	<td>${orderStock.product.code}</td>
                            	<td style="text-align:center;">${orderStock.product.name}<br />
                            		<em>
                            			<span style="white-space:pre;">${orderStock.product.description}</span>
                            		</em>
                            	</td>
                            	<td style="text-align:center;">${orderStock.quantity.formatQuantity()}</td>
                            	<td style="text-align:center;">${orderStock.price.formatPriceTimeDescription()}</td>
                            	<td style="text-align:center;">${(orderStock.price * orderStock.quantity).formatPriceTimeDescription()}</td>
                            </tr>
                        """
            }
            // Outstanding debt is total minus paid, so 500000 - 300000 = 200000. The supplier
            // address is always blank.
            val listFakePrint: Map<String, String> = mutableMapOf(
                "{Logo_Full_Check}" to retailerLocal.logo,
                "{Ten_Cua_Hang}" to retailerLocal.name,
                "{Dia_Chi_Cua_Hang}" to retailerLocal.address,
                "{Dien_Thoai_Cua_Hang}" to retailerLocal.phone,
                "{Ma_Chung_Tu}" to orderStockResult.code,
                "{Ngay_Giao_Dich}" to orderStockResult.createdDate.convertTimeZoneToDateString(),
                "{Nha_cung_cap}" to orderStockResult.partner.name,
                "{Dia_chi_nha_cung_cap}" to "",
                "{Dien_thoai_nha_cung_cap}" to orderStockResult.partner.phone,
                "<!--Body Table-->" to bodyTable,
                "{Ghi_Chu}" to orderStockResult.description,
                "{Tong_Truoc_Chiet_Khau}" to totalSalePrice.formatPriceTimeDescription(),
                "{Chiet_Khau}" to orderStockResult.discount.formatPriceTimeDescription(),
                "{Tong_Cong}" to orderStockResult.total.formatPriceTimeDescription(),
                "{Da_tra}" to orderStockResult.totalPayment.formatPriceTimeDescription(),
                "{Du_no}" to (orderStockResult.total - orderStockResult.totalPayment).formatPriceTimeDescription()
            )
            listFakePrint.forEach {
                htmlResult = htmlResult.replace(it.key, it.value)
            }
            return htmlResult
        }

        /**
         * Builds the same rows as the import note, but with the description and both price cells
         * left empty. Only header, partner and row tokens are replaced.
         */
        fun getHtmlPrintOrderStockReceipt(
            preferencesHelper: PreferencesHelper,
            orderStockResult: OrderStockResult,
            listProduct: OrderStockListDetail,
            html: String
        ): String {
            var htmlResult = html
            val retailerLocal = (preferencesHelper.sessionSetting.currentRetailer)
            var bodyTable = ""
            for ((index, orderStock) in listProduct.results.withIndex()) {
                bodyTable += """
                    <tr>
                        <td style="text-align:center;">${index + 1}</td>
                        <td style="text-align:center;">${orderStock.product.code}</td>
                        <td style="text-align:center;">${orderStock.product.name}<br />
                            <i><span style="white-space: pre;"></span></i>
                        </td>
                        <td style="text-align:center;">${orderStock.quantity.formatQuantity()}</td>
                        <td style="text-align:center;"></td>
                        <td style="text-align:center;"></td>
                    </tr>
                """
            }
            val listFakePrint: Map<String, String> = mutableMapOf(
                "{Logo_Full_Check}" to retailerLocal.logo,
                "{Ten_Cua_Hang}" to retailerLocal.name,
                "{Dia_Chi_Cua_Hang}" to retailerLocal.address,
                "{Dien_Thoai_Cua_Hang}" to retailerLocal.phone,
                "{Ma_Chung_Tu}" to orderStockResult.code,
                "{Ngay_Giao_Dich}" to orderStockResult.createdDate.convertTimeZoneToDateString(),
                "{Nha_cung_cap}" to orderStockResult.partner.name,
                "{Dia_chi_nha_cung_cap}" to "",
                "{Dien_thoai_nha_cung_cap}" to orderStockResult.partner.phone,
                "<!--Body Table-->" to bodyTable
            )
            listFakePrint.forEach {
                htmlResult = htmlResult.replace(it.key, it.value)
            }
            return htmlResult
        }

        /**
         * Mirrors the import note for returned goods. The partner name is empty when no partner is
         * attached, and the customer address is always blank.
         */
        fun getHtmlPrintReturnProduct(
            preferencesHelper: PreferencesHelper,
            returnProductResult: ResultReturnProduct,
            listProduct: ReturnProductDetail,
            html: String
        ): String {
            var htmlResult = html
            val retailerLocal = (preferencesHelper.sessionSetting.currentRetailer)
            var bodyTable = ""
            var totalSalePrice = 0.0
            for ((index, orderStock) in listProduct.results.withIndex()) {
                totalSalePrice += orderStock.quantity * orderStock.price
                bodyTable += """
                            <tr>
                            	<td style="text-align:center;">${index + 1}</td>
                            	<td>${orderStock.product.code}</td>
                            	<td style="text-align:center;">${orderStock.product.name}<br />
                            		<em>
                            			<span style="white-space:pre;">${orderStock.product.description}</span>
                            		</em>
                            	</td>
                            	<td style="text-align:center;">${orderStock.quantity.formatQuantity()}</td>
                            	<td style="text-align:center;">${orderStock.price.formatPriceTimeDescription()}</td>
                            	<td style="text-align:center;">${(orderStock.price * orderStock.quantity).formatPriceTimeDescription()}</td>
                            </tr>
                        """
            }
            val listFakePrint: Map<String, String?> = mutableMapOf(
                "{Logo_Full_Check}" to retailerLocal.logo,
                "{Ten_Cua_Hang}" to retailerLocal.name,
                "{Dia_Chi_Cua_Hang}" to retailerLocal.address,
                "{Dien_Thoai_Cua_Hang}" to retailerLocal.phone,
                "{Ten_Khach_Hang}" to (returnProductResult.partner?.name.orEmpty()),
                "{Dia_Chi_Khach_Hang}" to "",
                "{Ngay_Giao_Dich}" to returnProductResult.returnDate.convertTimeZoneToDateString(),
                "{Ghi_Chu}" to returnProductResult.description,
                "<!--Body Table-->" to bodyTable,
                "{Tong_Truoc_Chiet_Khau}" to totalSalePrice.formatPriceTimeDescription(),
                "{Chiet_Khau}" to returnProductResult.discount.formatPriceTimeDescription(),
                "{Tong_Cong}" to returnProductResult.total.formatPriceTimeDescription(),
                "{Da_tra}" to returnProductResult.totalPayment.formatPriceTimeDescription()
            )
            listFakePrint.forEach {
                htmlResult = htmlResult.replace(it.key, it.value!!)
            }
            return htmlResult
        }
    }
}
