/*
 * Looks up the layoutChoose view and stores it on the holder, so it must run before anything reads
 * chooseLayout.
 */
package vn.lordarel.cashiers.ui.searchoneproduct.adapter.delegate

import vn.lordarel.cashiers.R

internal class ViewHolderBindChooseLayout(
        private val holder: SearchOneProductAdapterDelegate.ViewHolder
) : () -> Unit {

    override fun invoke() {
        holder.chooseLayout = holder.view.findViewById(R.id.layoutChoose)
    }

}
