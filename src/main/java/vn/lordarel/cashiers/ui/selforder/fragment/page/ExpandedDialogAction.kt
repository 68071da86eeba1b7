/*
 * Opens the activity's expanded product dialog for a list position, passing a callback bound to
 * that same position.
 */
package vn.lordarel.cashiers.ui.selforder.fragment.page

import vn.lordarel.cashiers.data.model.Product

internal class ExpandedDialogAction(
    val fragment: PageSelfFragment
) : Function2<Int, Product, Unit>{
    override fun invoke(i: Int, product: Product) {
        fragment.mSelfActivity.showExpandedDialog(i, product, ExpandedDialogConfirm(this, i))
    }
}
