/*
 * Looks up the choose row once per holder and stores it in chooseLayout for later binds.
 */
package vn.lordarel.cashiers.ui.search.adapter.delegates

import vn.lordarel.cashiers.R

internal class ProductBindChooseLayout(private val holder: ProductAdapterDelegate.ViewHolder): () -> Unit{
    override fun invoke() {
        // This only caches the view. Nothing is shown or hidden here.
        holder.chooseLayout = holder.view.findViewById(R.id.layoutChoose)
    }
}
