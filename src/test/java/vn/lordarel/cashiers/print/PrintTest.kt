/*
 * Robolectric tests that launch the program through ProgramRun, set printers through the
 * activity's preferences and ask its printService to print, then read what each printer received.
 * LAN printers are LanPrinter objects listening on local ports. lanPrinter records each one, so
 * @After stops them all, even after a failed test. Printing finishes asynchronously, so results
 * are awaited with ProgramRun.waitFor. printingDone waits for the application's isPrinting flag to
 * clear before any check that nothing was sent. Device tests set Build fields through ShadowBuild,
 * or install a Sunmi printer, and then relaunch with startOnTheDevice, so the device's own printer
 * is bound when the program starts.
 */
package vn.lordarel.cashiers.print

import android.content.Context
import com.imin.printerlib.IminPrintUtils
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowToast
import standin.printer.LanPrinter
import standin.printer.ShadowPrintWebView
import standin.printer.SunmiPrinter
import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.ProgramRun
import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.PrintCook
import vn.lordarel.cashiers.data.model.Printer
import vn.lordarel.cashiers.data.model.Printer365
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.TempPrint
import vn.lordarel.cashiers.data.model.VoucherResult
import vn.lordarel.cashiers.print.imin.IminPrintManager
import vn.lordarel.cashiers.print.sunmi.utils.AidlUtil
import vn.lordarel.cashiers.print.sunmi.utils.BitmapUtil
import vn.lordarel.cashiers.print.sunmi.utils.ESCUtil
import vn.lordarel.cashiers.print.sunmi.utils.K1AidlUtil
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

/**
 * Printing from the program's start: the print service and the print view every screen is given,
 * printers set as the user sets them (a LAN printer at 127.0.0.1 and its port).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowPrintWebView::class])
class PrintTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            // Starts the server once for the class, before any activity is launched.
            ProgramRun.startServer()
        }

        /**
         * A small HTML bill used by every cashier print. Its rendered height is what produces the
         * 72 rows checked in the first test.
         */
        const val BILL = "<!DOCTYPE html><html><body>HOÁ ĐƠN<br>Cà phê đen 25.000<br></body></html>"
    }

    /**
     * Every LanPrinter made by lanPrinter, kept here so that stop() runs on each one after every
     * test.
     */
    private val printers = mutableListOf<LanPrinter>()
    private lateinit var screen: BaseActivity
    /**
     * These are getters, not stored values, so they follow screen after startOnTheDevice launches
     * a new activity.
     */
    private val prefs get() = screen.preferencesHelper
    private val print get() = screen.printService

    @Before
    fun start() {
        screen = ProgramRun.launch() as BaseActivity
    }

    @After
    fun stop() = printers.forEach { it.stop() }

    /** A LAN printer stand-in, and the printer setting that points at it. */
    private fun lanPrinter(size: Int = 576): Pair<LanPrinter, Printer> {
        val printer = LanPrinter().also { printers += it }
        return printer to Printer(PrintType.LAN_PRINT.value, "127.0.0.1:${printer.start()}", size)
    }

    /**
     * Reads the current Printer365, applies the change and writes it back, so printers set earlier
     * in a test stay in place.
     */
    private fun setPrinters(change: Printer365.() -> Unit) = prefs.putPrinterSetting(prefs.printerSetting.apply(change))

    /**
     * Returns whether any bytes arrived before waitFor gave up.
     */
    private fun received(printer: LanPrinter) = ProgramRun.waitFor { printer.received().isNotEmpty() }

    /**
     * A check that nothing was received means something only after this returns true. Before that,
     * the job may still be running.
     */
    private fun printingDone() = ProgramRun.waitFor { !(screen.application as CashierApplication).isPrinting }

    @Test
    fun billReachesTheLanPrinterAsBitmapAndCut() {
        val (printer, cashier) = lanPrinter()
        setPrinters { this.cashier = cashier }
        print.startActionPrintCashier(BILL)
        assertTrue(received(printer))
        val bytes = printer.received()
        // ESC @, then GS v 0 of 72 bytes (576 dots) by 72 rows (three lines of the page)
        assertArrayEquals(byteArrayOf(0x1B, 0x40, 0x1D, 0x76, 0x30, 0, 72, 0, 72, 0), bytes.copyOfRange(0, 10))
        // The stream ends with GS V 66 0, the ESC/POS command to feed and cut the paper.
        assertArrayEquals(byteArrayOf(0x1D, 0x56, 66, 0), bytes.copyOfRange(bytes.size - 4, bytes.size))
    }

    @Test
    fun kitchenTicketGoesToThePrinterOfItsProductsGroup() {
        val (kitchenA, printerA) = lanPrinter()
        val (kitchenB, printerB) = lanPrinter()
        setPrinters { this.kitchenA = printerA; this.kitchenB = printerB }
        prefs.putHtmlPrintCook("<!DOCTYPE html><html><body>{Ten_Phong_Ban}<table><!--Body Table-->" +
                "<tr><td>{Ten_Hang_Hoa} {So_Luong}</td></tr><!--Body Table--></table></body></html>")
        // printer = "KitchenB" routes the line to the printer stored in kitchenB.
        val pho = Product(id = 5, name = "Phở bò", quantity = 2.0, printer = "KitchenB")
        print.startActionPrintCookV2(screen, prefs, PrintCook("Bàn 1", "1", listProduct = listOf(pho)))
        assertTrue(received(kitchenB))
        // kitchenA is checked only after printing has finished, so an empty result cannot just
        // mean its bytes have not arrived yet.
        assertTrue(printingDone())
        assertEquals(0, kitchenA.received().size)
    }

    @Test
    fun labelsOfAnOrderAndAVoucherPrintOnTheLabelPrinter() {
        val (labels, temp) = lanPrinter()
        // The label printer keeps the LAN address but with size 5030 instead of 576.
        setPrinters { this.temp = temp.copy(size = 5030) }
        val order = JsonContent(roomName = "Bàn 1", orderDetails = listOf(Product(name = "Trà đào", quantity = 2.0, price = 35000.0)))
        val escPos = print.mEscPosManager
        // Both calls pass their output to startActionPrintTemp through the callback. The voucher
        // label contains "VC-KM50", so waiting for that text waits for the second job.
        escPos.printTemp(order, "BAN1", null, TempPrint().content) { print.startActionPrintTemp(screen, it) }
        escPos.printTempVoucher(50, 30, VoucherResult(code = "KM50", value = 50000.0)) { print.startActionPrintTemp(screen, it) }
        assertTrue(ProgramRun.waitFor { String(labels.received()).contains("VC-KM50") })
        val text = String(labels.received())
        // Quantity 2 gives two labels named "Tra dao", the name without accents, numbered [1/2]
        // and [2/2].
        assertEquals(2, Regex("\"Tra dao\"").findAll(text).count())
        assertTrue(text.contains("[1/2]") && text.contains("[2/2]"))
    }

    @Test
    fun aQrCodeBitmapIsMade() {
        val qr = BitmapUtil.generateBitmap("https://hoasen.example/HD000001", 9, 200, 200)
        // Only the size of the bitmap is checked, not its content.
        assertTrue(qr != null && qr.width == 200 && qr.height == 200)
    }

    @Test
    fun withPrinterTypeNoneNothingIsSent() {
        val (printer, lan) = lanPrinter()
        // Both printers keep the address of the listening port but get id NO_PRINT. Only the type
        // can then explain why nothing is sent.
        setPrinters { cashier = lan.copy(id = PrintType.NO_PRINT.value); temp = lan.copy(id = PrintType.NO_PRINT.value) }
        print.startActionPrintCashier(BILL)
        print.mEscPosManager.printTempVoucher(50, 30, VoucherResult(code = "KM50")) { print.startActionPrintTemp(screen, it) }
        assertTrue(printingDone())
        // After printing is reported done, a further 200 ms gives any late bytes time to arrive
        // before the test checks that none did.
        Thread.sleep(200)
        assertEquals(0, printer.received().size)
    }

    @Test
    fun aPrinterAddressWhereNoPrinterAnswersShowsTheConnectionCheck() {
        val (printer, cashier) = lanPrinter()
        // The printer is stopped before it is used, so its port no longer accepts connections.
        printer.stop()
        setPrinters { this.cashier = cashier }
        print.startActionPrintCashier(BILL)
        assertTrue(printingDone())
        // The latest toast must be exactly the message getMessagePrintFail builds for this printer
        // setting.
        assertEquals(prefs.getMessagePrintFail(screen.resources, cashier), ShadowToast.getTextOfLatestToast())
    }

    /** The program starts on the device (its built-in printer bound), the drawer set to open after a payment. */
    private fun startOnTheDevice() {
        screen = ProgramRun.launch() as BaseActivity
        // commit writes the drawer setting synchronously, before any print is started.
        screen.getSharedPreferences("android_boilerplate_pref_file", Context.MODE_PRIVATE).edit().putBoolean("pref_open_cash_box_after_pay", true).commit()
    }

    /** A kitchen ticket of a product of the first kitchen. */
    private fun printKitchenTicket() {
        prefs.putHtmlPrintCook("<!DOCTYPE html><html><body>{Ten_Phong_Ban}<table><!--Body Table-->" +
                "<tr><td>{Ten_Hang_Hoa} {So_Luong}</td></tr><!--Body Table--></table></body></html>")
        print.startActionPrintCookV2(screen, prefs, PrintCook("Bàn 1", "1", listProduct = listOf(Product(id = 5, name = "Phở bò", quantity = 2.0, printer = "KitchenA"))))
    }

    /**
     * Counts how often part occurs in bytes by checking every start index, overlapping matches
     * included. It gives 0 when bytes is shorter than part, because the range is then empty.
     */
    private fun count(bytes: ByteArray, part: ByteArray) = (0..bytes.size - part.size).count { i -> part.indices.all { bytes[i + it] == part[it] } }

    @Test
    fun withTheDefaultSettingTheSunmiPrinterPrintsTheBillAndTheKitchenTicketAndOpensTheDrawer() {
        // The printer is installed before startOnTheDevice, so the relaunched program finds it
        // when it binds.
        val sunmi = SunmiPrinter().also { it.install(screen.application) }
        startOnTheDevice()
        assertTrue(ProgramRun.waitFor { AidlUtil.getInstance().isConnect })
        print.startActionPrintCashier(BILL)
        // The test waits for one drawer command before printing the ticket, so the drawer is known
        // to open after the bill and before the ticket.
        assertTrue(ProgramRun.waitFor { count(sunmi.received(), ESCUtil.cashBox()) == 1 })
        printKitchenTicket()
        // two pages (ESC @ then GS v 0 each), the drawer opened once, after the bill
        assertTrue(ProgramRun.waitFor { count(sunmi.received(), byteArrayOf(0x1B, 0x40, 0x1D, 0x76, 0x30)) == 2 })
        assertTrue(printingDone())
        // Counted again after all printing: the kitchen ticket must not add a second drawer
        // command.
        assertEquals(1, count(sunmi.received(), ESCUtil.cashBox()))
    }

    @Test
    fun onASunmiK1TheBillReachesItsExternalPrinterServiceAndTheDrawerOpens() {
        // The model is set before the relaunch so that the program binds through K1AidlUtil, which
        // the next wait checks.
        ShadowBuild.setModel("K1")
        val sunmi = SunmiPrinter().also { it.install(screen.application) }
        startOnTheDevice()
        assertTrue(ProgramRun.waitFor { K1AidlUtil.getInstance().isConnect })
        print.startActionPrintCashier(BILL)
        assertTrue(ProgramRun.waitFor { count(sunmi.received(), ESCUtil.cashBox()) == 1 })
        printKitchenTicket()
        // On this model, pages arrive as bitmaps: two, one for the bill and one for the ticket.
        assertTrue(ProgramRun.waitFor { sunmi.bitmaps().size == 2 })
        assertTrue(printingDone())
        assertEquals(1, count(sunmi.received(), ESCUtil.cashBox()))
    }

    @Test
    fun onAnIminDeviceTheBillReachesItsPrinterAndTheDrawerOpens() {
        // With the manufacturer set to iMin, IminPrintManager must already be connected when
        // startOnTheDevice returns, so this check needs no wait.
        ShadowBuild.setManufacturer("iMin")
        startOnTheDevice()
        assertTrue(IminPrintManager.getInstance().isConnect)
        val imin = IminPrintUtils.getInstance(screen)
        print.startActionPrintCashier(BILL)
        printKitchenTicket()
        assertTrue(ProgramRun.waitFor { imin.printedBitmaps().size == 2 })
        assertTrue(printingDone())
        // The bill and the ticket have both printed, and exactly one drawer command reached the
        // iMin printer.
        assertEquals(1, count(imin.received(), ESCUtil.cashBox()))
    }
}
