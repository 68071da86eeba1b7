/*
 * Opens the activity's expanded product dialog for a list position and gives it a result handler
 * bound to that position, which later updates or deletes the order line.
 */
package vn.lordarel.cashiers.ui.servedV2.fragment


import vn.lordarel.cashiers.data.model.Product

internal class ExpandedDialogOpener(val fragment: PageServedFragment) :
    Function2<Int, Product, Unit> {
    override fun invoke(position: Int, product: Product) {
        fragment.mServedV2Activity.showExpandedDialog(position,
                                                      product,
                                                      ExpandedDialogResultHandler(
                                                              this, position))
    }
}
