/*
 * Zero-argument callback object whose invoke performs no work when called.
 */
package vn.lordarel.cashiers.ui.pricebookV2

object ShowCategoriesAction: () -> Unit {
    override fun invoke() {

    }
}
