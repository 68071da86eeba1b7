/*
 * Starts a temporary print of the current table's order: it builds a compact room label, reads the
 * temp printer setting and asks escPosManager to render the order, and the rendered data comes
 * back through PrintTempDataSender.
 */
package vn.lordarel.cashiers.ui.restaurantV2.fragment

import java.util.Locale
import vn.lordarel.cashiers.util.extension.convertUTF8ToLatin

internal class PrintTempMenuAction(private val fragment: PageRestaurantFragment) : () -> Unit {
    override fun invoke() {
        // action print temp
        val jsonContent = fragment.mServerEvents.jsonContent
        // Spaces are removed and the text upper-cased, e.g. "Ban 5" becomes "BAN5".
        val roomNameRaw = convertUTF8ToLatin(jsonContent.roomName).replace(" ", "")
            .uppercase(Locale.getDefault())
        // The printer for temporary prints is read from the preferences on every run, so a changed
        // setting applies to the next print.
        val mPrinter = fragment.preferencesHelper.tempPrint
        // Once printTemp hands back the print data, PrintTempDataSender sends
        // it to the printer service.
        fragment.escPosManager.printTemp(
            jsonContent, roomNameRaw, null,
            mPrinter, PrintTempDataSender(fragment)
        )
    }
}
