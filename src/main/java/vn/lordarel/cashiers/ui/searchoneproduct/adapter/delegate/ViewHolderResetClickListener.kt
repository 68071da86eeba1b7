/*
 * Resets a row: it sets product's quantity to 0.0, writes the formatted value into the count
 * field, hides the choose layout and then notifies the listener with item.
 */
package vn.lordarel.cashiers.ui.searchoneproduct.adapter.delegate

import android.view.View

internal class ViewHolderResetClickListener(
        private val selectAction: ViewHolderBindSelectAction,
        private val showChooseLayout: ViewHolderShowChooseLayoutAction
) : View.OnClickListener {

    override fun onClick(view: View) {
        selectAction.product.quantity = 0.0
        selectAction.holder.etCountView.setText(selectAction.product.quantityDisplay)

        showChooseLayout.invoke(false)

        selectAction.holder.listener.invoke(selectAction.item)
    }

}
