/*
 * Handles a tap on the choose control. When item's quantity is exactly 0.0, it sets product's
 * quantity, shows the choose layout if that quantity is positive, and then notifies the listener
 * with item.
 */
package vn.lordarel.cashiers.ui.searchoneproduct.adapter.delegate

import android.view.View

internal class ViewHolderChooseClickListener(
        private val selectAction : ViewHolderBindSelectAction,
        private val showChooseLayout: ViewHolderShowChooseLayoutAction
            ) : View.OnClickListener {
    override fun onClick(view: View) {
        if (selectAction.item.quantity == 0.0) {
            selectAction.product.setQuantityWhenChooseProduct()
            showChooseLayout.invoke(selectAction.product.quantity > 0)

            selectAction.holder.listener.invoke(selectAction.item)
        }
    }
}
