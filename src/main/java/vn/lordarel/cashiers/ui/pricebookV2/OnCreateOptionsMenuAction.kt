/*
 * Singleton no-argument callback whose invoke body is empty, so calling it does nothing.
 */
package vn.lordarel.cashiers.ui.pricebookV2

object OnCreateOptionsMenuAction: () -> Unit {
    override fun invoke() {

    }
}
