/*
 * Binds one phone picker row. The minus, count and plus views edit product's quantity, and the row
 * tap and the clear button get listeners that share one ShowChooseLayout action. The last step
 * shows the choose row only when product already holds more than 0.0.
 */
package vn.lordarel.cashiers.ui.searchoneproduct.adapter.delegate

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.Product

/**
 * Phone binding of a picker row: item is the listed product, product holds the picked quantity.
 */
internal class ViewHolderBindSelectAction(
        val item: Product,
        val holder: SearchOneProductAdapterDelegate.ViewHolder,
        val product: Product
) : () -> Unit {
    override fun invoke() {
        // One instance is shared by the update callback and both click listeners, so each of them
        // toggles the rows of this same holder.
        val showChooseLayout = ViewHolderShowChooseLayoutAction(holder)
        holder.delegate.setupActionQuantityView(
                false, false, product,
                holder.view.findViewById(R.id.btnDescending),
                holder.etCountView,
                holder.view.findViewById(R.id.btnAscending),
                ViewHolderUpdateAction(this, showChooseLayout),
                ViewHolderEmptyAction,
                ViewHolderIgnoreChangeAction
        )
        holder.normalLayout.findViewById<ConstraintLayout>(R.id.layoutPress)
                .setOnClickListener(ViewHolderChooseClickListener(this, showChooseLayout))
        holder.view.findViewById<View>(R.id.btnClear)
                .setOnClickListener(ViewHolderResetClickListener(this, showChooseLayout))
        showChooseLayout.invoke(product.quantity > 0)
    }
}
