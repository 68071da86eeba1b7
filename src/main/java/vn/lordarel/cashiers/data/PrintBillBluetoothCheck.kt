/*
 * A callback given to connectAndWriteBluetooth that passes the bitmap and the parent's typePrint
 * to printWebViewBluetooth.
 */
package vn.lordarel.cashiers.data

import android.graphics.Bitmap

internal class PrintBillBluetoothCheck(
    private val parent: PrintBillSubscriber,
    private val bitmapScale: Bitmap
) : () -> Unit {
    override fun invoke() {
        parent.service.mEscPosManager.printWebViewBluetooth(bitmapScale, parent.typePrint)
    }
}
