/*
 * A LAN write callback that prints the parent's content with printText, passing false.
 */
package vn.lordarel.cashiers.data

internal class PrintTempLanCheck(private val parent: PrintTempSubscriber) : () -> Unit {
    override fun invoke() {
        parent.service.mEscPosManager.printText(parent.content, false)
    }
}
