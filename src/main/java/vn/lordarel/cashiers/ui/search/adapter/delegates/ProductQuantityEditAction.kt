/*
 * Callback given to setupActionQuantityView by ProductBindSelectAction: it shows the choose row
 * and reports the product to the listener.
 */
package vn.lordarel.cashiers.ui.search.adapter.delegates

internal class ProductQuantityEditAction(private val selectAction: ProductBindSelectAction, private val showChooseLayout: (isShowChooseLayout: Boolean) -> Unit) : () -> Unit{
    override fun invoke() {
        // This always shows the choose layout, whatever the current quantity is.
        showChooseLayout.invoke(true)
        // The quantity the listener returns is not used here.
        selectAction.holder.listener.invoke(selectAction.product)
    }
}
