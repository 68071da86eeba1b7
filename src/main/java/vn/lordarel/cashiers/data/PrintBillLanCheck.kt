/*
 * A callback given to connectAndWrite that passes the bitmap and the parent's typePrint to
 * printWebView.
 */
package vn.lordarel.cashiers.data

import android.graphics.Bitmap

internal class PrintBillLanCheck(
    private val parent: PrintBillSubscriber,
    private val bitmapScale: Bitmap
) : () -> Unit {
    override fun invoke() {
        parent.service.mEscPosManager.printWebView(bitmapScale, parent.typePrint)
    }
}
