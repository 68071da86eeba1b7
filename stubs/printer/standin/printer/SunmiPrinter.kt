// Stand-in for a Sunmi device's printer services (the device's, not the app's): the built-in printer service
// behind woyou.aidlservice.jiuiv5.IWoyouService and the K1's external printer service behind
// com.sunmi.extprinterservice.ExtPrinterService. It keeps what it receives: the raw ESC/POS bytes, and the
// bitmaps and text the K1's service is given. install() registers it for the intents the app binds, as the
// device has the services installed.
package standin.printer

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import com.sunmi.extprinterservice.ExtPrinterService
import java.io.ByteArrayOutputStream
import org.robolectric.Shadows.shadowOf
import woyou.aidlservice.jiuiv5.ICallback
import woyou.aidlservice.jiuiv5.IWoyouService

class SunmiPrinter {
    private val received = ByteArrayOutputStream()
    private val bitmaps = mutableListOf<Bitmap>()

    private fun keep(data: ByteArray) = synchronized(received) { received.write(data) }

    val woyouService = object : IWoyouService.Stub() {
        // The callback is never called here, while the device's service reports each job's result
        // through it.
        override fun sendRAWData(data: ByteArray, callback: ICallback?) = keep(data)
    }

    val extPrinterService = object : ExtPrinterService.Stub() {
        override fun printBitmap(bitmap: Bitmap?, mode: Int): Int {
            synchronized(received) { bitmap?.let { bitmaps += it } }
            return 0
        }

        override fun printText(text: String?): Int {
            keep(text.orEmpty().toByteArray())
            return 0
        }

        override fun sendRawData(data: ByteArray?): Int {
            keep(data ?: ByteArray(0))
            return 0
        }
    }

    /** The device's services: binding their intents (a package and an action) reaches this printer. */
    fun install(app: Application) {
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent("woyou.aidlservice.jiuiv5.IWoyouService").setPackage("woyou.aidlservice.jiuiv5"),
            ComponentName("woyou.aidlservice.jiuiv5", "woyou.aidlservice.jiuiv5.PrinterService"), woyouService)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent("com.sunmi.extprinterservice.PrinterService").setPackage("com.sunmi.extprinterservice"),
            ComponentName("com.sunmi.extprinterservice", "com.sunmi.extprinterservice.PrinterService"), extPrinterService)
    }

    /** Every raw byte received so far. */
    fun received(): ByteArray = synchronized(received) { received.toByteArray() }

    /** The bitmaps the K1's service was given. */
    fun bitmaps(): List<Bitmap> = synchronized(received) { bitmaps.toList() }
}
