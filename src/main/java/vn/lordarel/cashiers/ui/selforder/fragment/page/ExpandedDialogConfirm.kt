package vn.lordarel.cashiers.ui.selforder.fragment.page

import vn.lordarel.cashiers.data.model.Product

/**
 * Applies the edited product from the expanded dialog at the stored index, then asks the activity
 * to refresh the menu total count.
 */
internal class ExpandedDialogConfirm(
    private val parent: ExpandedDialogAction,
    private val index: Int
) : Function1<Product, Unit>{
    override fun invoke(it: Product) {
        parent.fragment.updateMenuConfirmed(index, it)
        parent.fragment.mSelfActivity.updateMenuTotalCount()
    }
}
