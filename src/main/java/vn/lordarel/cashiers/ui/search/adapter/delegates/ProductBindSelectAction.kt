/*
 * Wires the phone row: showChooseLayout toggles the choose row and always hides the badge, and
 * that one lambda is shared by the quantity edit, choose and clear handlers, so all three keep the
 * row in step with rowProduct.quantity.
 */
package vn.lordarel.cashiers.ui.search.adapter.delegates

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.Product

/**
 * Phone binding of a search row: a tap on the product picks it, the choose row then sets the
 * quantity with - and + and clears it; every change goes to the listener.
 */
internal class ProductBindSelectAction(
    val product: Product,
    val holder: ProductAdapterDelegate.ViewHolder,
    val rowProduct: Product
) : () -> Unit {
    override fun invoke() {
        val showChooseLayout: (isShowChooseLayout: Boolean) -> Unit = { isShow ->
            holder.chooseLayout?.visibility = if (isShow) View.VISIBLE else View.GONE
            holder.normalLayout.findViewById<View>(R.id.imageSelected).visibility = View.GONE
        }
        // The - and + buttons and the count field are handed over with rowProduct, together with
        // ProductQuantityEditAction and the two no-op callbacks.
        holder.delegate.setupActionQuantityView(
            false, false, rowProduct,
            holder.view.findViewById(R.id.btnDescending),
            holder.etCountView,
            holder.view.findViewById(R.id.btnAscending),
            ProductQuantityEditAction(this, showChooseLayout),
            ProductEmptyAction,
            ProductIgnoreChangeAction
        )
        holder.normalLayout.findViewById<ConstraintLayout>(R.id.layoutPress)
            .setOnClickListener(ProductChooseClickListener(this, showChooseLayout))
        holder.view.findViewById<View>(R.id.btnClear)
            .setOnClickListener(ProductClearClickListener(this, showChooseLayout))
        // Initial state on every bind: the choose row shows only if the product already has a
        // positive quantity.
        showChooseLayout(rowProduct.quantity > 0)
    }
}
